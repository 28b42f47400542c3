/*
 * Static registry that maps each MessageType to one callback and fires it through a Handler that
 * is created lazily, with an optional delay. Messages are dropped until the first registCallBack
 * creates the handler. The handler binds to the looper of the thread that makes that first call.
 */
package com.cy.betterymanage.logic;

import android.os.Handler;
import android.os.Message;
import android.util.SparseArray;

import com.cy.common.ICallBack;

public class HandlerManager
{
	public static enum MessageType
	{
		SavePowerDelay;
	}

	private static Handler handler;
	private static SparseArray<ICallBack> callBacks = new SparseArray<ICallBack>();

	public static void registCallBack(MessageType messageType, ICallBack callBack)
	{
		checkHandler();
		// Keyed by the enum ordinal, so registering again for the same type replaces the earlier
		// callback.
		callBacks.put(messageType.ordinal(), callBack);
	}

	private static void checkHandler()
	{
		if (handler == null)
		{
			handler = new Handler(new Handler.Callback()
			{
				@Override
				public boolean handleMessage(Message msg)
				{
					if(callBacks.get(msg.what) != null)
					{
						callBacks.get(msg.what).result(null);
					}
					return false;
				}
			});
		}
	}

	public static void sendMessage(MessageType messageType)
	{
		if (handler != null)
		{
			handler.sendEmptyMessage(messageType.ordinal());
		}
	}

	public static void sendMessageDelay(MessageType messageType, int delay)
	{
		if (handler != null)
		{
			handler.sendEmptyMessageDelayed(messageType.ordinal(), delay);
		}
	}
}
