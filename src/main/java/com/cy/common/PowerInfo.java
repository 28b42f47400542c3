/*
 * Hands battery readings to the one registered ICallBack as a Json with percent, supplyState and
 * trickleState; readings arriving while no callback is set are dropped.
 */
package com.cy.common;

public class PowerInfo {
	private static ICallBack mCallBack;

	public static void setICallBack(ICallBack callBack) {
		mCallBack = callBack;
	}

	public static void setPowerInfo(int percent, boolean supplyState,
			boolean trickleState) {
		if (mCallBack != null) {
			Json json = new Json();
			json.setInt("percent", percent);
			json.setBoolean("supplyState", supplyState);
			json.setBoolean("trickleState", trickleState);
			mCallBack.result(json);
		}
	}

}
