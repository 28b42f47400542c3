/*
 * Owns two broadcast receivers, one for Wi-Fi state changes and one for airplane-mode changes, and
 * forwards each event to a callback supplied by the caller. Each receiver calls its callback
 * without a null check. Set the callback with setWIfiCallBack or setFlyCallBack before registering
 * the matching receiver. Both receivers are registered on the context given to the constructor.
 */
package com.cy.betterymanage.logic;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.wifi.WifiManager;

import com.cy.batterymanage.callback.FlyStateCallBack;
import com.cy.batterymanage.callback.WifiStateCallBack;
import com.cy.common.IConstants;

public class BetterySettings {
	private Context context;
    WifiManager wifiManager;
    private WifiStateCallBack wifiStateCallBack;
    private FlyStateCallBack flyStateCallBack;
	public BetterySettings(Context context) {
		this.context = context;
		wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
	}

	private BroadcastReceiver wifireceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(WifiManager.WIFI_STATE_CHANGED_ACTION)) {
				// The extra falls back to 0 when it is absent, and the raw WifiManager state value
				// is passed on unchanged.
				int wifistate = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);
				wifiStateCallBack.wifiStateChange(wifistate);
				
			}
		}
	};
	private BroadcastReceiver flyreceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent.getAction().equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				// Reads the current setting through IConstants instead of from the intent, so the
				// callback gets the mode as it is stored after the change.
				boolean isFlyMode = IConstants.getAirplaneModeOn(context);
				flyStateCallBack.flyStateChange(isFlyMode);
			}
			
		}
	};
	
	public void registWifiReciver() {
		IntentFilter filter = new IntentFilter();
		//监听wifi网络状态变化
		filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		context.registerReceiver(wifireceiver, filter);
	}
	public void registFlyReciver() {
		//监听飞行模式变化
		IntentFilter filter = new IntentFilter();
		filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		context.registerReceiver(flyreceiver, filter);
	}
	
	/**
	 * Android throws IllegalArgumentException when unregistering a receiver that is not
	 * registered, so call this only after registWifiReciver.
	 */
	public void unWifiRegistReciver() {
		context.unregisterReceiver(wifireceiver);
	}
	
	public void setWIfiCallBack(WifiStateCallBack callBack) {
		this.wifiStateCallBack = callBack;
	}
	public void setFlyCallBack(FlyStateCallBack callBack) {
		this.flyStateCallBack = callBack;
	}
}
