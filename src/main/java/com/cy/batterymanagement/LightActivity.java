/*
 * Turns the screen into a light: a full-screen window with no title bar that keeps the screen on
 * and forces the window's brightness to full.
 */
package com.cy.batterymanagement;

import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;

import com.BribeNo.battery.R;

/**
 * Screen torch for devices without a camera flash: a bright screen at full brightness.
 */
public class LightActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, or the window feature request throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN
				| WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.activity_light);
		WindowManager.LayoutParams params = getWindow().getAttributes();
		params.screenBrightness = WindowManager.LayoutParams.BRIGHTNESS_OVERRIDE_FULL;
		getWindow().setAttributes(params);
	}
}
