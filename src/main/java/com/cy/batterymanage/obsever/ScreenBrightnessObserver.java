/*
 * Watches for content changes and, on each one, reads the auto-brightness setting through
 * IConstants and posts it to the supplied handler as message code 0 with the object 1 (on) or 0
 * (off).
 */
package com.cy.batterymanage.obsever;

import android.content.Context;
import android.database.ContentObserver;
import android.os.Handler;
import android.util.Log;

import com.cy.common.IConstants;

public class ScreenBrightnessObserver extends ContentObserver {
	private Context mContext;
	private Handler mHandler;
	private int what = 0;

	public ScreenBrightnessObserver(Context mContext, Handler mHandler) {
		super(mHandler);
		this.mContext = mContext;
		this.mHandler = mHandler;
	}

	public ScreenBrightnessObserver(Handler handler) {
		super(handler);
	}

	public void onChange(boolean selfChange) {
		Log.i("亮度改变", selfChange+"");
		int value = IConstants.getAutoBrightness(mContext) ? 1 : 0;
		// The receiver tells on from off by the message's obj, a boxed Integer, because what is 0
		// for every change.
		mHandler.obtainMessage(what, value).sendToTarget();
	}
}
