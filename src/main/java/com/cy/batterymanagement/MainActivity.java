/*
 * Hosts a four-tab battery screen: onCreate builds the Save, Charge, Save-mode and Ranking
 * fragments and hands them, with the tab RadioGroup, to FragmentTabAdapter. It also registers a
 * receiver that records charger plug and unplug in IConstants.isCharging. UpdateThread posts a
 * message every second, and the handler answers each one with setStatus, which keeps the screen
 * brightness in step with the system setting. Notification intents, whether they arrive at launch
 * or through onNewIntent, select the Save tab. A back press needs a second press within two
 * seconds to stop the loop, save the exit date and finish.
 */
package com.cy.batterymanagement;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.adapter.FragmentTabAdapter;
import com.cy.batterymanage.batteryinfo.BatterymanageInfo;
import com.cy.batterymanage.fragment.TabChargeFragment;
import com.cy.batterymanage.fragment.TabRankingFragment;
import com.cy.batterymanage.fragment.TabSaveFragment;
import com.cy.batterymanage.fragment.TabSavemodeFragment;
import com.cy.betterymanage.logic.AppProvider;
import com.cy.common.CacheManager;
import com.cy.common.CyApplication;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;
import com.cy.plugin.common.UpdateApp;
import com.google.analytics.tracking.android.GAServiceManager;

import java.lang.reflect.Method;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class MainActivity extends FragmentActivity {

	
	/**
	 * Intent actions from notifications; either one sets IConstants.isFromCosummerNotification
	 * before the Save tab is selected.
	 */
	private  static final String action_consumer = "com.cy.batterynotificationconsumerBtn.action";
	private static final String action_lowwarning = "com.cy.batterynotificationlowwarning.action";
	private RadioButton rb_save,rb_charge,rb_savemode,rb_rank;
	private FragmentTabAdapter adapter;
	private TabSaveFragment tabSaveFragment;
	private TabChargeFragment tabChargeFragment;
	private TabSavemodeFragment tabSaveModeFragment;
	private TabRankingFragment tabRankingFragment;
	private SimpleDateFormat sdf;
	private RadioGroup group;
    public List<Fragment> fragments = new ArrayList<Fragment>();
   
	private AQuery aq;
    /**
     * Static, so the power receiver sees whether this activity is paused; it is false from
     * onResume until onPause.
     */
    private static boolean isPause = false;
	private SharePrefenceUtil sp;
	public 	List<RadioButton> rButtons = new ArrayList<RadioButton>();
	 @Override
	protected void onCreate(Bundle savedInstanceState) {
	   super.onCreate(savedInstanceState);
	   setContentView(R.layout.activity_main);
	   IntentFilter IntentPower = new IntentFilter();
	   IntentPower.addAction(Intent.ACTION_POWER_CONNECTED);
	   IntentPower.addAction(Intent.ACTION_POWER_DISCONNECTED);
	   // Unregistered in onDestroy, so the receiver lives as long as the activity.
	   registerReceiver(mPowerReceiver, IntentPower);
	   collapseStatusBar(MainActivity.this);
	   UpdateApp upApp = new UpdateApp(this,R.drawable.ic_launcher,1);
	   upApp.checkUpdate();  //检测更新 
	   
	   InitFargment();
	   // The list order sets each fragment's tab index in FragmentTabAdapter: Save 0, Charge 1,
	   // Save-mode 2, Ranking 3.
	   fragments.add(tabSaveFragment);
	   fragments.add(tabChargeFragment);
	   fragments.add(tabSaveModeFragment);
	   fragments.add(tabRankingFragment);
	
	    // Must run before initView, because setDrawbleTop reads IConstants.widthPixels to pick the
	    // icon shrink.
	    getMetrics();
	    sdf = new SimpleDateFormat("yyyyMMdd");
	    sp = new SharePrefenceUtil(this, "IsFistStart");
	    
	    initView();
	    
        group = (RadioGroup)this.findViewById(R.id.tab_group);
        adapter = new FragmentTabAdapter(this, fragments, R.id.tab_content, group);
        adapter.setOnRgsExtraCheckedChangedListener(new FragmentTabAdapter.OnRgsExtraCheckedChangedListener(){
            @Override
            public void OnRgsExtraCheckedChanged(RadioGroup radioGroup, int checkedId, int index) {
            	super.OnRgsExtraCheckedChanged(radioGroup, checkedId, index);
            }   
        });
        
        GAServiceManager.getInstance().setLocalDispatchPeriod(10);
        // Started only after the adapter is wired, so each first setStatus call runs on a fully
        // built activity.
        mUpdateThread = new UpdateThread();
		mUpdateThread.start();
		// Launch-time handling of notification actions, matching what onNewIntent does for an
		// instance that is already running.
		if("com.cy.batterynotificationhun.action".equals(this.getIntent().getAction())){
			setNotificationInit();
		}else if(action_consumer.equals(this.getIntent().getAction()) || action_lowwarning.equals(this.getIntent().getAction())){
			IConstants.isFromCosummerNotification = true;
			setNotificationInit();
		}
	}
	 
	 /**
	  * Checks the Save tab button in the group and collapses the status bar shade, where
	  * collapseStatusBar does act on this device.
	  */
	 private void setNotificationInit(){
		 ( (RadioButton)this.findViewById(R.id.tab_Save)).setChecked(true);
			collapseStatusBar(this);
	 }
	
	private void initView(){
	    
        rb_save = (RadioButton)this.findViewById(R.id.tab_Save);
        rb_charge = (RadioButton)this.findViewById(R.id.tab_Charge);
        rb_savemode = (RadioButton)this.findViewById(R.id.tab_SaveMode);
        rb_rank = (RadioButton)this.findViewById(R.id.tab_Ranking);
        setDrawbleTop(R.drawable.checksave_menu , rb_save);
        setDrawbleTop(R.drawable.checkcharge_menu , rb_charge);
        setDrawbleTop(R.drawable.checksavemode_menu , rb_savemode);
        setDrawbleTop(R.drawable.checkrank_menu , rb_rank);
       
        // run() is called directly rather than start(), so getBatteryStats executes on the main
        // thread before GetUserAPP is reached.
        BatteryInfoThread thread = new BatteryInfoThread(this);
  		thread.run();
  		
		GetUserAPP(); //获取用户安装的应用列表
		
	}

	@Override
	protected void onResume() {
		super.onResume();
		isPause = false;
	}
	
	/**
	 * On API level 10 and below the app list loads synchronously; above that it loads on a
	 * background thread, so IConstants.userapplist can still hold its old value for a moment after
	 * onCreate returns.
	 */
	private void GetUserAPP(){ 
		if(Build.VERSION.SDK_INT <= Build.VERSION_CODES.GINGERBREAD_MR1){
			IConstants.userapplist = AppProvider.GetAppinfo(CyApplication.getContext());
		}
		else{
		//异步执行
		new Thread(){
			public void run() {
				IConstants.userapplist = AppProvider.GetAppinfo(CyApplication.getContext());
			};
		}.start();
		}
	}
	
	/**
	 * Last-seen brightness state; setStatus compares each new reading with these to decide whether
	 * to act.
	 */
	boolean isAutoBright = false;
	int brightness = 1;
	/**
	 * Called once a second through handler. If auto brightness is on, SetBrightness(101) is sent
	 * only on the change into auto. Otherwise auto is stopped and a manual value is pushed only
	 * when it moved by at least 7. Example: brightness 1 and a reading of 5 differ by 4, so
	 * nothing happens; a reading of 10 differs by 9, so brightness becomes 10 and SetBrightness is
	 * called.
	 */
	public void setStatus() {

		boolean newAutoBright = IConstants.getAutoBrightness(this); //自动调节亮度开启
		if(newAutoBright){
			if(isAutoBright != newAutoBright){ //如果手动已经改变状态，则进入自动
				isAutoBright = newAutoBright;
				IConstants.SetBrightness(101, this);
			}
		}else{
			isAutoBright = false;
			IConstants.stopAutoBrightness(this);
			int newBrigthNess = IConstants.getScreenBrightness(this);
			if(brightness != newBrigthNess)
			{
				//如果改变值超过一定范围 则调整
				if(Math.abs(brightness - newBrigthNess) >= 7)
				{
					brightness = newBrigthNess;
					// The brightness is read again here rather than reusing newBrigthNess, so the
					// value applied is the one current at this moment.
					int pre_bright = IConstants.getScreenBrightness(this);
					IConstants.SetBrightness(pre_bright, this);
				}
			}
		}
		
	}

	public void InitFargment() {
		tabSaveFragment = new TabSaveFragment();
		tabChargeFragment = new TabChargeFragment();
		tabSaveModeFragment = new TabSavemodeFragment();
		tabRankingFragment = new TabRankingFragment();
	}
	
	/**
	 * Time of the last back press that showed the exit toast; starting at 0 means the first press
	 * always shows the toast.
	 */
	long startTime = 0;

	/**
	 * Bound to the looper of the creating thread, so setStatus runs on the UI thread; msg.what is
	 * ignored.
	 */
	Handler handler = new Handler() {  
        @Override
        public void handleMessage(Message msg) {  
            setStatus();
        }  
	};
	
	/**
	 * Loop flag for UpdateThread, cleared on the confirmed back press and when the activity is
	 * destroyed.
	 */
	private boolean mScreenChangeed = true;
	
	/**
	 * Sends one message about every 1000 ms until mScreenChangeed is false; interrupt() ends the
	 * sleep at once and leaves the loop through the catch.
	 */
	private class UpdateThread extends Thread {
		public void run() {
			super.run();
			try {
				while (mScreenChangeed) {
					handler.sendEmptyMessage(10);
					Thread.sleep(1000);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}
	
	private class BatteryInfoThread extends Thread {
	
		private Context mContext;
		public BatteryInfoThread(Context context) {
		
			this.mContext = context;
		}
		
		@Override
		public void run() {
			BatterymanageInfo model = new BatterymanageInfo(mContext);
			model.getBatteryStats();
		}
		
	}
	
	private UpdateThread mUpdateThread;
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
	 
	    // Two presses less than 2000 ms apart exit; a slower second press shows the toast again
	    // and restarts the window.
	    if (keyCode == KeyEvent.KEYCODE_BACK) {
	        long endTime = System.currentTimeMillis();
	    	 if((endTime - startTime) > 2000){
	    		Toast.makeText(getApplicationContext(), R.string.exit_app, Toast.LENGTH_SHORT).show();
	    		startTime = System.currentTimeMillis();
	    	}else{
	    		CacheManager.clearAll();
	    		// Stores today's date as yyyyMMdd under the IsFistStart preferences.
	    		sp.setFirstStart(sdf.format(new Date()));//保存退出时第一次调用日期
	    		mScreenChangeed = false;
	    		if (mUpdateThread != null) {
	    			mUpdateThread.interrupt();
	    			mUpdateThread = null;
	    		}
	    		initGlobelData();
	    		finish();
	    	}
	    }
		// false is returned for every key, with or without the exit steps, and super.onKeyDown is
		// never called.
		return false;
	    	

	}
	
	protected void onPause() {
		super.onPause();
		isPause = true;
	}
	
	private void initGlobelData(){
		IConstants.isFirstSavePower = true;
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		 // Unregistering here matches the registerReceiver call in onCreate; the flag and
		 // interrupt then stop UpdateThread if back did not already stop it.
		 unregisterReceiver(mPowerReceiver);
		mScreenChangeed = false;
		if (mUpdateThread != null) {
			mUpdateThread.interrupt();
		}
	}

	 private BroadcastReceiver mPowerReceiver = new BroadcastReceiver() {
			
			@Override
			public void onReceive(Context context, Intent intent) {
				// On plug-in, the Charge tab is selected only while the activity is in the
				// foreground; unplugging just clears the flag.
				if(intent.getAction().equals(
						Intent.ACTION_POWER_CONNECTED)){
					IConstants.isCharging = true;
					if(isPause == false)
					{
						((RadioButton) findViewById(R.id.tab_Charge)).setChecked(true);
					}
				}
				if(intent.getAction().equals(
						Intent.ACTION_POWER_DISCONNECTED)){
					IConstants.isCharging = false;
				}
			}
		};
		/**
		 * Sets the tab icon above the text, shrunk by 20 px each way, or by 10 px on 320 or 240 px
		 * wide screens. Example: a 60x60 icon gets bounds 40x40, or 50x50 on a narrow screen.
		 */
		public void setDrawbleTop(int Rid,RadioButton radio)
		{
			int dp = 20;
			if(IConstants.widthPixels == 320 || IConstants.widthPixels == 240)
			{
				dp = 10;
			}
			  Drawable drawable= getResources().getDrawable(Rid); 
			  drawable.setBounds(0, 0, drawable.getIntrinsicWidth()-dp, drawable.getIntrinsicHeight()-dp); 
			        //画方向，左上右下 
			  radio.setCompoundDrawables(null,drawable,null, null); 
		}
		

		@Override
		protected void onNewIntent(Intent intent) {
			super.onNewIntent(intent);
			// An intent with no action replaces this instance with a fresh MainActivity, which
			// runs onCreate again.
			if(intent.getAction() == null){
				finish();
				Intent i = new Intent(this,MainActivity.class);
				startActivity(i);
			}
			else if("com.cy.batterynotification.action".equals(intent.getAction())){
			
				collapseStatusBar(this);
			}else if("com.cy.batterynotificationhun.action".equals(intent.getAction())){
			
				setNotificationInit();
			}
			else if(action_consumer.equals(intent.getAction()) || action_lowwarning.equals(intent.getAction())){
				IConstants.isFromCosummerNotification = true;
				setNotificationInit();
			}
		}
		
		public void getMetrics()
		{
			 DisplayMetrics metrics = new DisplayMetrics();
			 getWindowManager().getDefaultDisplay().getMetrics(metrics);
			 IConstants.widthPixels = metrics.widthPixels; // 屏幕宽度（像素）
			 IConstants.heightPixels = metrics.heightPixels; // 屏幕高度（像素）

		}
		
		
		public static void collapseStatusBar( Context context ) {
			    
		        // Collapsing is attempted only when Build.MODEL equals this one string; on any
		        // other device the method does nothing.
		        boolean isGalaxs3 = Build.MODEL.equals("GT-S7562");
		        try{
		            if(isGalaxs3){
						Object statusBarManager = context.getSystemService("statusbar");

						Method collapseStatusBar;

						// Above API 16 the reflected method is collapsePanels, otherwise collapse;
						// any reflection failure is caught and printed.
						if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
							collapseStatusBar = statusBarManager.getClass().getMethod("collapsePanels");
						} else {
							collapseStatusBar = statusBarManager.getClass().getMethod("collapse");
						}

						collapseStatusBar.invoke(statusBarManager);
		            }
					
		        }catch(Exception e){
		            e.printStackTrace();
		        }
		      
		  }
		 
	    public static final void expandStatusBar(Context ctx) {  
         Object sbservice = ctx.getSystemService("statusbar");  
       try {  
             // The reflected method is expandNotificationsPanel from API 17 and expand below it;
             // failures are caught and printed.
             Class<?> statusbarManager = Class.forName("android.app.StatusBarManager");  
              Method expand;  
             if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {  
                 expand = statusbarManager.getMethod("expandNotificationsPanel");  
              } else {  
                 expand = statusbarManager.getMethod("expand");  
                 }  
              expand.invoke(sbservice);  
           } catch (Exception e) {  
               e.printStackTrace();  
             } 
       } 
	
}
