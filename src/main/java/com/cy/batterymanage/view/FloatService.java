/*
 * Shows a fixed 300 by 200 pixel overlay window built from bubble_layout for as long as the
 * service lives: onCreate adds it through the WindowManager, and onDestroy removes the same view.
 */
package com.cy.batterymanage.view;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.BribeNo.battery.R;

public class FloatService extends Service {

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

    @Override
    public void onCreate() {
    	add();
    }

	private View layout;

	private void add() 
    {
    	//获取WindowManager
    	WindowManager mWm = (WindowManager) getSystemService(Context.WINDOW_SERVICE);
        
    	//加载布局 
    	LayoutInflater inflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	layout = inflater.inflate(R.layout.bubble_layout, null);
    	
        final WindowManager.LayoutParams mParams = new WindowManager.LayoutParams();
        
        // TYPE_SYSTEM_OVERLAY places the view above other apps' windows and needs the system alert
        // window permission.
        mParams.type = WindowManager.LayoutParams.TYPE_SYSTEM_OVERLAY;
        mParams.width = 300;
        mParams.height = 200;
        
        mWm.addView(layout, mParams);
    }

	@Override
    public void onStart(Intent intent, int startId) {
        super.onStart(intent, startId);
    }

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Sticky, so the system recreates the service, and with it the overlay, after killing it.
		return START_STICKY;
	}
	
    @Override
    public void onDestroy() {
        super.onDestroy();
        ((WindowManager) getSystemService(Context.WINDOW_SERVICE)).removeView(layout);
    }
}
