/*
 * Wraps a BroadcastReceiver for WIFI_STATE_CHANGED_ACTION and passes the new state integer on.
 * setWIfiCallBack must be called before registReciver. registReciver and unRegistReciver must pair
 * up on the context given to the constructor.
 */
package com.cy.batterymanage.appwidget;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.cy.batterymanage.callback.WifiStateCallBack;

/**
 * Forwards wifi state changes to a callback.
 */
public class WifiSettingsReceive {

	private Context context;
	WifiManager wifiManager;
	private WifiStateCallBack wifiStateCallBack;

	public void registReciver() {
		IntentFilter filter = new IntentFilter();
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifireceiver, filter);
	}

	public void unRegistReciver() {
		context.unregisterReceiver(wifireceiver);
	}

	public WifiSettingsReceive(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	public void setWIfiCallBack(WifiStateCallBack wifiStateCallBack) {
		this.wifiStateCallBack = wifiStateCallBack;
	}

	private BroadcastReceiver wifireceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// If the extra is missing, the default 0 is used, which equals
				// WifiManager.WIFI_STATE_DISABLING.
				int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				// With no callback set, this line throws NullPointerException.
				wifiStateCallBack.wifiStateChange(wifistate);
			}
		}
	};
}
