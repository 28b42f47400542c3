/*
 * Full-screen lock activity with a two-page ViewPager: page 0 is the left fragment and page 1 is
 * the main lock fragment, which is shown first. Swiping to any page other than 1 vibrates and
 * closes the activity. If the intelligence setting is on and at least 20 minutes have passed since
 * starttime, it also gathers app battery usage and shows a toast. A receiver closes the activity
 * when external power is disconnected. onDestroy unregisters that receiver and stores today's
 * yyyyMMdd date through sp_srceen.
 */
package com.cy.batterymanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.BribeNo.battery.R;
import com.cy.batterymanage.adapter.LockFragmentPagerAdapter;
import com.cy.batterymanage.appwidget.AppWidgetToast;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.betterymanage.logic.BatteryInfoThread;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class LockScreenMainActivity extends FragmentActivity {
	private ViewPager mPager;
	LockScreenLeftFragment lockScreenLeftFragment;
	LockScreenFragment lockScreenFragment;

	private ArrayList<Fragment> fragmentsList;
	// 开始屏幕时间
	private long starttime = 0;
	private SimpleDateFormat sdf;

	private SharePrefenceUtil sp;
	private SharePrefenceUtil sp_srceen;

	/**
	 * Unplugging the charger ends the lock screen through Close().
	 */
	private BroadcastReceiver mPower_DisConnectedReceiver = new BroadcastReceiver() {

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_POWER_DISCONNECTED)){
				Close();
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// The window feature must be requested before setContentView, and InitViewPager needs the
		// view hierarchy that setContentView creates.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,    
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		setContentView(R.layout.activity_lock_screen_main);

		InitViewPager();
		// 开始在锁屏的时间
		starttime = System.currentTimeMillis();

		// 获取智能提醒的多任务状态
		sp = new SharePrefenceUtil(this, "intelligence");
		// 获取锁屏状态
		sp_srceen = new SharePrefenceUtil(this, "charge_time");
		sdf = new SimpleDateFormat("yyyyMMdd");

		IntentFilter IntentPower_DisConnected = new IntentFilter(Intent.ACTION_POWER_DISCONNECTED);
		// Registered here and unregistered in onDestroy, so the two calls stay paired for the
		// lifetime of the activity.
		registerReceiver(mPower_DisConnectedReceiver, IntentPower_DisConnected );
	}


	public void Close(){
		finish();
	}

	private void InitViewPager(){
		mPager = (ViewPager) findViewById(R.id.vPager);
		fragmentsList = new ArrayList<Fragment>();

		lockScreenLeftFragment = LockScreenLeftFragment.newInstance();
		// Passes this activity as the context that LockScreenFragment keeps in its static field.
		lockScreenFragment = LockScreenFragment.newInstance(this);

		fragmentsList.add(lockScreenLeftFragment);
		fragmentsList.add(lockScreenFragment);

		mPager.setAdapter(new LockFragmentPagerAdapter(
				getSupportFragmentManager(), fragmentsList));

		// Starts on index 1, the LockScreenFragment, so a swipe toward index 0 counts as
		// unlocking.
		SetCurrentItem(1);


		mPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

			@Override
			public void onPageSelected(int arg0) {
				// finish() only schedules the close, so the code after it still runs on this same
				// call.
				if (arg0 != 1) {
					virbate();
					finish();
					boolean isChecked = sp.getIntelligenceLockerCheck();
					// 1200000 ms is 20 minutes measured from starttime.
					if (System.currentTimeMillis() - starttime >= 1200000) {
						if (isChecked) {

							// 获取软件信息
							BatteryInfoThread mBatteryInfoThread = new BatteryInfoThread(
									LockScreenMainActivity.this);

							// Calling run() directly does the work on the current UI thread, so
							// getList below sees the finished result.
							mBatteryInfoThread.run();

							new Handler().postDelayed(null, 1000);

							List<BatterySipper> tempbatterylist = mBatteryInfoThread
									.getList();

							String gototip = getResources().getString(
									R.string.widget_clear_toast);

							int t=0;

							// With a non-empty list, placeholder 0 receives the app count and
							// placeholder 1 the time from BatteryRule. An empty list shows the
							// "already best" message.
							if (tempbatterylist.size()!=0) {
								gototip = St.replaceSourceString(gototip,0,String.valueOf(tempbatterylist.size()));
								//节省时间
								t = BatteryRule.setAddTime(tempbatterylist.size(), tempbatterylist);
								gototip = St.replaceSourceString(gototip, 1, t+"");
								AppWidgetToast.makeText(LockScreenMainActivity.this, gototip,
										Toast.LENGTH_SHORT).show();
							}else {
								gototip = getResources().getString(R.string.widget_clear_best);
								AppWidgetToast.makeText(LockScreenMainActivity.this, gototip,
										Toast.LENGTH_SHORT).show();
							}
							// Restarts the 20-minute window so the tip is not repeated right away.
							starttime = System.currentTimeMillis();
						}
					}
				}
			}

			@Override
			public void onPageScrolled(int arg0, float arg1, int arg2) {

			}

			@Override
			public void onPageScrollStateChanged(int arg0) {

			}
		});

	}

	public void SetCurrentItem(int item){
		mPager.setCurrentItem(item);
	}


	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Returning true consumes these keys, so the Back key cannot dismiss the lock screen.
		if (keyCode == KeyEvent.KEYCODE_HOME ||
		event.getKeyCode() == KeyEvent.KEYCODE_BACK
		) {
		    return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		super.onWindowFocusChanged(hasFocus);

		// Collapses the status bar through reflection every time focus changes, and any exception
		// is silently ignored.
		try {
		    Object service = getSystemService("statusbar");
		    Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");
		    Method test = statusbarManager.getMethod("collapse");  
		    test.invoke(service);
		} catch (Exception ex) {
		    }
	}




	@Override
	protected void onPause() {
		super.onPause();
	}

	private void virbate(){
		Vibrator vibrator = (Vibrator) getSystemService(Context.VIBRATOR_SERVICE);
		// Short 100 ms buzz as feedback for the unlock swipe.
		vibrator.vibrate(100);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();

		unregisterReceiver(mPower_DisConnectedReceiver);

		// Stores today's date in the "charge_time" preferences each time the lock screen is
		// destroyed.
		String date = sdf.format(new Date());
		sp_srceen.setScreenOneShowTip(date);

	}

}
