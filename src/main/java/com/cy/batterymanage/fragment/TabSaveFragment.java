/*
 * Drives the battery-saving tab: it shows charge percent and remaining time, runs a timed
 * optimisation with a ring animation and step text, and offers quick toggles for Wi-Fi, vibration,
 * torch, lock time, airplane mode, mobile data, GPS and sound. onCreateView binds views and loads
 * resources. onResume reads device state, hooks the battery service callback and registers the
 * three receivers; onPause cancels the timer, stops the ring and unregisters them. Tapping the
 * status card calls hanlderRoundEvent, whose ring callback and 700 ms timer feed main-thread
 * handlers until the ring reaches 100; the result panel then shows and, after further delays, a
 * result or optimise screen may open. A per-day marker read by isShow switches between the
 * first-visit path and the normal run, and toggle handlers and receivers share cached flags such
 * as isWifi, isShake and screenOffTime with updateSettingIcon.
 */
package com.cy.batterymanage.fragment;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.ContentResolver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.content.pm.FeatureInfo;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.Vibrator;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.activity.SavePowerIntelligenceActivity;
import com.cy.batterymanage.callback.IbetteryListener;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanagement.LightActivity;
import com.cy.batterymanagement.SavePowerOpActivity;
import com.cy.batterymanagement.SavePowerResultActivity;
import com.cy.batterymanagement.SetActivity;
import com.cy.common.IConstants;
import com.cy.common.RoundStatus;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Timer;
import java.util.TimerTask;

import net.simonvt.menudrawer.drawer.MenuDrawer;

/**
 * Fragment whose state lives in fields shared by lifecycle callbacks, click handlers, timer
 * messages and the inner receivers; view fields are filled in onCreateView and used by everything
 * that runs after it.
 */
public class TabSaveFragment extends BaseFragment implements View.OnClickListener {

	/**
	 * 当前电量
	 */
	private TextView tv_currentCharge;

	/**
	 * 圆形状态背景
	 */
	private RoundStatus round;

	/**
	 * 累计存储数据
	 */
	private SharePrefenceUtil sp;

	/**
	 * 加载完成字样
	 */
	private TextView tv_savepower_loadfinish;

	/**
	 * 小时
	 */
	private TextView tv_hour;

	/**
	 * 分钟
	 */
	private TextView tv_minute;

	/**
	 * 流畅字样
	 */
	private TextView tv_savepower_perfect;

	/**
	 * 智能界面上的check
	 */
	private CheckBox intelligence_chk;

	/**
	 * 日期格式（按天）
	 */
	private SimpleDateFormat sdf;

	/**
	 * 界面
	 */
	private View msave_view;

	/**
	 * 优化过程
	 */
	private TextView tv_save_process3;

	/**
	 * 创建handler
	 */
	private Handler mHandler = new Handler();

	/**
	 * 后台定时器
	 */
	private TimerTask mTask;

	/**
	 * 后台定时器
	 */
	private Timer mTimer;

	/**
	 * 上下文环境
	 */
	private Context context;

	/**
	 * 进行线性排列（一组安全状态的卡片，一组优化过程的卡片）
	 */
	private LinearLayout ll_savepower_ll;

	/**
	 * 智能省电条目
	 */
	private LinearLayout intelligence_ll;

	/**
	 * 顶部布局
	 */
	private RelativeLayout top_layout;

	/**
	 * 优化运行集合
	 */
	private LinearLayout ll_savepower_run_ll;

	/**
	 * 时间追加ll
	 */
	private LinearLayout ll_savepower_addtime_ll;

	/**
	 * 小时单元
	 */
	private TextView save_hours;

	/**
	 * 分钟单元
	 */
	private TextView save_minute;

	/**
	 * 滑出面板
	 */
	private MenuDrawer mDrawer;

	/**
	 * 关闭滑出面板的提示
	 */
	private ImageView drawer_tip;

	/**
	 * 顶部wifi
	 */
	private TextView tv_head_wifi;

	/**
	 * 顶部采用震动
	 */
	private TextView tv_head_shake;

	/**
	 * 顶部手电筒
	 */
	private TextView tv_head_light;

	/**
	 * 顶部锁屏
	 */
	private TextView tv_head_lock;

	/**
	 * 顶部飞行模式
	 */
	private TextView tv_head_flaymode;

	/**
	 * 顶部3g场景
	 */
	private TextView tv_head_deteconn;

	/**
	 * 顶部GPS
	 */
	private TextView tv_head_gps;

	/**
	 * 顶部声音
	 */
	private TextView tv_head_sound;

	/**
	 * 设置入口
	 */
	private ImageView tv_tab_save_set;

	/**
	 * 优化过程的数组
	 */
	private String[] backprocess;

	/**
	 * 检测结果的数组
	 */
	private String[] detect_result;

	/**
	 * GPS是否打开
	 */
	private boolean isGpsOpen;

	/**
	 * 进行页面分析
	 */
	private int analyticsNum = 0;

	/**
	 * 音量控制
	 */
	private AudioManager mAudioManager;

	/**
	 * 内容解析器
	 */
	private ContentResolver resolver;

	/**
	 * Created on first registration and reused on later resumes, so Regist and unRegist act on the
	 * same instance.
	 */
	WifiBroadCastReciver wifireceiver;

	/**
	 * 飞行模式广播接收器
	 */
	FlyBradcastReciver flyreceiver;

	/**
	 * 更新Activity
	 */
	private String ACTION_UPDATE_ACTIVITY = "com.skywang.activity.UPDATE_TIME";

	/**
	 * 是否自动亮度
	 */
	private boolean isAutoBrightness;

	/**
	 * 是否为震动
	 */
	private boolean isShake;

	/**
	 * 是否为wifi
	 */
	private boolean isWifi;

	/**
	 * 是否为蓝牙
	 */
	private boolean isBlueTooth;

	/**
	 * 是否为2g3g
	 */
	private boolean is2gOr3g;

	/**
	 * 是否飞行模式
	 */
	private boolean isFlyMode;

	/**
	 * 锁屏时间
	 */
	private int screenOffTime;

	/**
	 * 导航提示
	 */
	private LinearLayout mContentTip_Li;

	/**
	 * 用来标记是是否初始化
	 */
	private boolean isInit;

	/**
	 * 当前显示的优化过程位置
	 */
	private int mPosition = 0;

	/**
	 * 播放动画
	 */
	private Animation mAnimation;

	/**
	 * 判断手电筒是否点亮
	 */
	private boolean isflash;

	/**
	 * Held only while SwitchToLight has the torch lit; released when the torch is turned off or in
	 * onDestroy.
	 */
	private Camera m_Camera;

	/**
	 * 动态开始广告
	 */
	private AdView mAdView;

	/**
	 * 可以使圆环进行运行
	 */
	private boolean isHandRound = false;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		msave_view = inflater.inflate(R.layout.save_power, container, false);
		context = getActivity();
		// yyyyMMdd turns a day into an 8-digit number whose numeric order matches calendar order;
		// isShow relies on this when it compares days with Integer.parseInt.
		sdf = new SimpleDateFormat("yyyyMMdd");
		// Order matters: initView fills the view fields that initGloble's scheduled work and
		// bindEvent both use.
		initView(msave_view);
		initGloble();
		bindEvent();
		// 广告申明信息
		mAdView = (AdView) msave_view.findViewById(R.id.adView);
		// 启动广告;
		mAdView.loadAd(new AdRequest.Builder().build());
		return msave_view;
	}

	/**
	 * Registers the Wi-Fi, airplane-mode and status receivers; called from each onResume and
	 * balanced by the unregistering in onPause.
	 */
	private void RigistBroadcast() {
		RegistWifiChangeBradcast();
		RegistFlyModeBradcast();
		RegistStatusChangeBradcast();
	}

	/**
	 * 注册状态改变广播
	 */
	private void RegistStatusChangeBradcast() {
		// Built lazily so repeated resumes reuse one receiver object; Regist swallows its own
		// failures.
		if (statusSettingsReceiver == null) {
			statusSettingsReceiver = new StatusSettingsReceiver(context);
		}
		statusSettingsReceiver.Regist();
	}

	/**
	 * 注册Wifi改变事件
	 */
	private void RegistWifiChangeBradcast() {
		if (wifireceiver == null) {
			wifireceiver = new WifiBroadCastReciver(context);
		}
		wifireceiver.Regist();
	}

	/**
	 * 启动服务
	 */
	private void StartService() {
		// checkStatus must run first, because updateSettingIcon picks icons from the flags it
		// refreshes.
		checkStatus();
		updateSettingIcon();
	}

	/**
	 * 初始化控件
	 * 
	 * @param view
	 */
	@SuppressLint("WrongViewCast")
	private void initView(View view) {
		tv_currentCharge = (TextView) view.findViewById(R.id.savepower_currentcharge_tv);
		round = (RoundStatus) view.findViewById(R.id.round_status);
		tv_savepower_loadfinish = (TextView) view.findViewById(R.id.savepower_loadfinish_tv);
		tv_hour = (TextView) view.findViewById(R.id.savepower_hour_tv);
		tv_minute = (TextView) view.findViewById(R.id.savepower_minute_tv);
		tv_savepower_perfect = (TextView) view.findViewById(R.id.savepower_perfect_tv);
		intelligence_chk = (CheckBox) view.findViewById(R.id.savepower_intelligence_chk);
		tv_save_process3 = (TextView) view.findViewById(R.id.save_process3);
		ll_savepower_ll = (LinearLayout) view.findViewById(R.id.savepower_ll);
		intelligence_ll = (LinearLayout) view.findViewById(R.id.savepower_intelligence_ll);
		top_layout = (RelativeLayout) view.findViewById(R.id.top_layout);
		ll_savepower_run_ll = (LinearLayout) view.findViewById(R.id.savepower_run_ll);
		ll_savepower_addtime_ll = (LinearLayout) view.findViewById(R.id.savepower_addtime_ll);
		save_hours = (TextView) view.findViewById(R.id.save_hours);
		save_minute = (TextView) view.findViewById(R.id.save_minute);
		tv_head_wifi = (TextView) view.findViewById(R.id.save_head_wifi);
		tv_head_shake = (TextView) view.findViewById(R.id.save_head_shake);
		tv_head_light = (TextView) view.findViewById(R.id.save_head_light);
		// The torch icon starts in its off state, matching isflash being false on a fresh
		// fragment.
		setDrawbleTop(R.drawable.light_default, tv_head_light);
		tv_head_lock = (TextView) view.findViewById(R.id.save_head_lock);
		tv_head_flaymode = (TextView) view.findViewById(R.id.save_head_flymode);
		tv_head_deteconn = (TextView) view.findViewById(R.id.save_head_deteconn);
		tv_head_gps = (TextView) view.findViewById(R.id.save_head_gps);
		tv_head_sound = (TextView) view.findViewById(R.id.save_head_sound);
		mDrawer = (MenuDrawer) view.findViewById(R.id.drawer);
		mDrawer.setTouchMode(2);
		mContentTip_Li = (LinearLayout) view.findViewById(R.id.mContent_tip_ll);
		drawer_tip = (ImageView) view.findViewById(R.id.drawer_tip);
		tv_tab_save_set = (ImageView) view.findViewById(R.id.tab_save_set);
	}

	/**
	 * 初始化控件本地数据
	 */
	private void initGloble() {
		// Holds the last day on which the first-visit path was taken; isShow compares it with
		// today.
		sp = new SharePrefenceUtil(getActivity(), "IsFistStart");
		// Resource arrays are read only while attached; backprocess must hold at least six entries
		// for the timer steps and detect_result at least three for the result text.
		if (isAdded()) {
			// 得到优化的过程
			Resources res = context.getResources();
			backprocess = res.getStringArray(R.array.backprocess);
			detect_result = res.getStringArray(R.array.detect_result);
		}

		// 得到解析器
		resolver = context.getContentResolver();
		// 得到音量控制
		mAudioManager = (AudioManager) context.getSystemService(Context.AUDIO_SERVICE);
		// 初始化滑动面板
		if (isShow()) {
			// On the first visit of the day the optimisation starts by itself one second later
			// through ConvertIntent.
			intiMeDrawer();
		}
		mAnimation = AnimationUtils.loadAnimation(context, R.anim.text_scale_big_small);
	}

	@Override
	public void onResume() {
		super.onResume();
		// The intelligent-saving box reads as checked when either of the two stored intelligence
		// options is on.
		SharePrefenceUtil share = new SharePrefenceUtil(getActivity(), "intelligence");
		boolean locker = share.getIntelligenceLockerCheck();
		boolean ischk = share.getIntelligenceLowerCheck();
		intelligence_chk.setChecked(locker | ischk);
		// Fills charge and time from cached values straight away so the card shows numbers before
		// any service callback arrives.
		setFirstSetValue(IConstants.percent);
		StartService();
		// 获得服务 直接获取当前的电量
		BetteryService.setCallBack(new IbetteryListener() {

			@Override
			public void getLeftTime(int percent, boolean isCharging, String type, int avidTime) {

			}

			@Override
			public void getBetteryInfo(int percent, boolean isCharging, String type) {

			}

			@Override
			public void getAvidTime(int percent, boolean isCharging, String type, int avidTime) {
				// A non-positive estimate falls back to the cached percent and BatteryPower's
				// remaining time instead of showing zero.
				if (avidTime > 0) {
					tv_currentCharge.setText(percent + "");
					setRemainingTime(avidTime);
				} else {
					setFirstSetValue(IConstants.percent);
				}
			}
		}, null);
		// 注册广播
		RigistBroadcast();
		// 再次设置自动打开优化
		if (isShow() && isInit) {
			isHandRound = false;
			ShowRed();
		} else {
			// Resetting isHandRound lets a tap start a new run after onPause stopped the ring
			// partway.
			isHandRound = false;
			round.setAdjustCenterColor(4, true, false);
			ll_savepower_ll.setVisibility(View.VISIBLE);
			ll_savepower_run_ll.setVisibility(View.GONE);
			ll_savepower_addtime_ll.setVisibility(View.GONE);
		}
		// The flag is set outside this class; when true the optimisation run starts without a tap.
		if (IConstants.isFromCosummerNotification) {
			ConvertIntent();
		}

	}

	/**
	 * Clears the flag first so one trigger starts at most one run, and skips starting while a ring
	 * run is already in progress.
	 */
	private void ConvertIntent() {
		// 再次设置自动打开优化
		IConstants.isFromCosummerNotification = false;
		// 执行路径
		if (!isHandRound) {
			ll_savepower_ll.setVisibility(View.GONE);
			ll_savepower_run_ll.setVisibility(View.VISIBLE);
			ll_savepower_addtime_ll.setVisibility(View.GONE);
			hanlderRoundEvent();
		}
	}

	/**
	 * 初始化滑动面板事件
	 */
	private void intiMeDrawer() {
		// 延迟1秒后启动
		handler.postDelayed(new Runnable() {
			public void run() {
				ConvertIntent();
			}
		}, 1000);
	}

	/**
	 * 获取手机的电池的相关信息
	 */
	private void setFirstSetValue(int percent) {
		tv_currentCharge.setText(percent + ""); // 当前的电量
		// Remaining time from BatteryPower is divided by 60 before setRemainingTime treats it as
		// minutes; for example 7200 gives 120 minutes, shown as 2 hours with the minute part
		// hidden.
		int time = BatteryPower.getBatteryPower().getRemainingTime() / 60;
		setRemainingTime(time);
	}

	/**
	 * 检查Status的状态
	 */
	private void checkStatus() {
		// Refreshes the cached toggle flags from the system; click handlers and updateSettingIcon
		// read these copies.
		isWifi = IConstants.getWifiEnable(context);
		isBlueTooth = IConstants.getBlueTeeth(context);
		is2gOr3g = IConstants.getMobileDataStatus(context);
		isFlyMode = IConstants.getAirplaneModeOn(context);
		isShake = IConstants.getIsVibrate(mAudioManager, context);
		isGpsOpen = IConstants.getGpsIsOpen(context);
		screenOffTime = IConstants.getScreenOutTime(context);
		// Values above SCREENTIME_10m are clamped to it, so updateSettingIcon and SwitchToLocktime
		// see at most the 10m step; a smaller value not in the list still reaches their default
		// branches.
		screenOffTime = screenOffTime < IConstants.SCREENTIME_10m ? screenOffTime : IConstants.SCREENTIME_10m;
		isAutoBrightness = IConstants.getAutoBrightness(context);
	}

	private void SetTextViewValue(int time) {

	}

	/**
	 * 给使用时间剩余赋值
	 * 
	 * @param time
	 */
	private void setRemainingTime(int time) {
		// time is in minutes: 135 gives h=2 and m=15. A zero part hides both its number and its
		// unit label, so 45 shows only minutes and 0 hides both.
		int h = time / 60;
		int m = time % 60;
		tv_hour.setText(h + "");
		tv_minute.setText(m + "");
		if (h == 0) {
			save_hours.setVisibility(View.INVISIBLE);
			tv_hour.setVisibility(View.INVISIBLE);
		} else {
			save_hours.setVisibility(View.VISIBLE);
			tv_hour.setVisibility(View.VISIBLE);
		}
		if (m == 0) {
			save_minute.setVisibility(View.INVISIBLE);
			tv_minute.setVisibility(View.INVISIBLE);
		} else {
			save_minute.setVisibility(View.VISIBLE);
			tv_minute.setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 设置绑定事件
	 */
	private void bindEvent() {
		// Every view here routes to onClick; top_layout and the running panel have no case there,
		// so their clicks do nothing.
		mContentTip_Li.setOnClickListener(this);
		drawer_tip.setOnClickListener(this);
		ll_savepower_ll.setOnClickListener(this);
		top_layout.setOnClickListener(this);
		tv_head_wifi.setOnClickListener(this);
		tv_head_shake.setOnClickListener(this);
		tv_head_flaymode.setOnClickListener(this);
		tv_head_deteconn.setOnClickListener(this);
		tv_head_gps.setOnClickListener(this);
		tv_head_light.setOnClickListener(this);
		// 其他下面添加多的
		ll_savepower_run_ll.setOnClickListener(this);
		ll_savepower_addtime_ll.setOnClickListener(this);
		tv_head_sound.setOnClickListener(this);
		tv_head_lock.setOnClickListener(this);
		tv_tab_save_set.setOnClickListener(this);
		intelligence_ll.setOnClickListener(this);
	}

	/**
	 * 设置锁屏时间并更新图标
	 * 
	 * @param resID
	 * @param screentime
	 */
	protected void setScreenTime(int resID, int screentime) {
		// Only the icon and the system value change here; SwitchToLocktime re-reads screenOffTime
		// afterwards.
		setDrawbleTop(resID, tv_head_lock);
		IConstants.setScreenOutTime(context, screentime);
	}

	/**
	 * 开始圆环动画和优化过程
	 */
	protected void hanlderRoundEvent() {
		// Starts two clocks: the ring animation, which calls round_percent as it advances to 100,
		// and the 700 ms step timer; the ring's completion cancels the timer.
		round.setAdjustCenterColor(4, false, false);
		round.runAnimation(100, false, false, null, round_percent);
		handlerBackgroundProcess();
	}

	/**
	 * 圆环进度回调
	 */
	Runnable round_percent = new Runnable() {
		@Override
		public void run() {
			// 得到当前的数据值
			int percent = round.getPercent();
			// 得到当前的执行途中，如果到100就停止
			if (percent == 0) {
				// Any value from 0 to 100 marks a run as in progress, so SwitchToRound and
				// ConvertIntent won't start a second one.
				isHandRound = true;
			} else if (percent <= 100) {
				isHandRound = true;
				if (percent == 100) {
					// At 100 the finish runs one second later: result text, step timer cancelled,
					// time panel shown and run flag cleared; when it isn't the first visit of the
					// day the next screen follows through PostStartActivity.
					mHandler.postDelayed(new Runnable() {
						@Override
						public void run() {
							showPowerStatus();
							// 触发动画
							if (context != null && mAnimation != null) {
								tv_savepower_loadfinish.setAnimation(mAnimation);
							}
							tv_save_process3.setText("");
							// Cancelling also resets mPosition to 0, so the next run replays the
							// steps from the first entry.
							CanleTimer();
							ll_savepower_ll.setVisibility(View.GONE);
							ll_savepower_run_ll.setVisibility(View.GONE);
							ll_savepower_addtime_ll.setVisibility(View.VISIBLE);
							isHandRound = false;
							if (!isShow()) {
								PostStartActivity();
							}
						}
					}, 1000);
				}
			}
		}
	};

	/**
	 * Post启动一个Activity
	 */
	private void PostStartActivity() {
		// Waits 800 ms so the finished panel is seen first; with the one-second delay in
		// round_percent, a screen opens about 1.8 s after the ring reaches 100.
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				// Within 20 minutes of the stored optimisation time the result screen opens;
				// otherwise the optimise screen receives the shown hours and minutes as strings
				// inside the savetime bundle.
				if (isOpt()) {
					Intent intent = new Intent(context, SavePowerOpActivity.class);
					Bundle b = new Bundle();
					b.putString("hour", tv_hour.getText().toString());
					b.putString("minute", tv_minute.getText().toString());

					intent.putExtra("savetime", b);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(intent);
				} else {
					Intent result = new Intent(getActivity(), SavePowerResultActivity.class);
					result.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
					startActivity(result);
				}

			}
		}, 800);
	}

	@Override
	public void onPause() {
		super.onPause();
		// Marks that the fragment has been shown once, which onResume uses to choose the red
		// result over the initial card.
		isInit = true;
		// The timer, ring and receivers are stopped here and restarted in onResume, so the timer
		// and receivers don't update views while paused.
		CanleTimer();
		if (round != null) {
			round.StopAnimition(round_percent);
		}
		// 反注册广播
		if (wifireceiver != null) {
			wifireceiver.unRegist();
		}
		if (statusSettingsReceiver != null) {
			statusSettingsReceiver.unRegist();
		}
		if (flyreceiver != null) {
			flyreceiver.unRegist();
		}
		// 又进行初始化
		analyticsNum = 0;
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// What is still posted would open a screen from a fragment that is gone.
		mHandler.removeCallbacksAndMessages(null);
		// The torch may still be lit at destruction; stopping the preview and releasing frees the
		// camera for other apps.
		if (m_Camera != null) {
			m_Camera.stopPreview();
			m_Camera.release();
		}
	}

	private boolean isOpt() {
		// 判断上次进行优化的时间小于20分钟不进行优化
		SharedPreferences optSharePrefences = getActivity().getSharedPreferences("isopttime", Context.MODE_PRIVATE);
		// 得到上次优化的时间
		long lastOptTime = optSharePrefences.getLong("opttime", 0);
		// A missing opttime reads as 0, so a device that never stored one always counts as due;
		// 1000 * 60 * 20 is 1,200,000 ms.
		long currentTime = System.currentTimeMillis();
		return currentTime - lastOptTime > 1000 * 60 * 20;
	}

	/**
	 * 现检测结果
	 */
	private void showPowerStatus() {

		// On the first visit of the day the fixed red result replaces the count-based one.
		if (isShow()) {
			ShowRed();
		} else {
			// Counts favourable conditions (Wi-Fi not on without a connection, Bluetooth off, lock
			// time of 1 minute or less). 3 selects detect_result[0], 2 selects [1], and 0 or 1 select [2];
			// the same count sets the ring colour.
			int openNum = 0;
			// 手机状态检测结果
			boolean iswificonnected = IConstants.isWifiAvailableNoConnected(context);
			if (!iswificonnected) {
				openNum = openNum + 1;
			}
			if (!isBlueTooth) {
				openNum = openNum + 1;
			}
			if (screenOffTime <= IConstants.SCREENTIME_1m) {
				openNum = openNum + 1;
			}

			switch (openNum) {
			case 2:
				tv_savepower_loadfinish.setText(detect_result[1]);
				break;
			case 3:
				tv_savepower_loadfinish.setText(detect_result[0]);
				break;
			default:
				tv_savepower_loadfinish.setText(detect_result[2]);
				break;
			}
			// Screens exactly 320 or 240 pixels wide get the shorter status text.
			if (IConstants.widthPixels == 320 || IConstants.widthPixels == 240) {
				tv_savepower_perfect.setText(context.getResources().getString(R.string.savepower_perfectstatus_small));
			} else {
				tv_savepower_perfect.setText(context.getResources().getString(R.string.savepower_perfectstatus));
			}
			round.setAdjustCenterColor(openNum, true, false);
		}

	}

	/**
	 * Fixed outcome for the first-visit path: time panel, detect_result[2] text and centre colour
	 * argument 1, whatever the device state.
	 */
	private void ShowRed() {
		ll_savepower_ll.setVisibility(View.GONE);
		ll_savepower_run_ll.setVisibility(View.GONE);
		ll_savepower_addtime_ll.setVisibility(View.VISIBLE);
		tv_savepower_loadfinish.setText(detect_result[2]);
		if (IConstants.widthPixels == 320 || IConstants.widthPixels == 240) {
			tv_savepower_perfect.setText(context.getResources().getString(R.string.savepower_perfectstatus_small));
		} else {
			tv_savepower_perfect.setText(context.getResources().getString(R.string.savepower_perfectstatus));
		}
		round.setAdjustCenterColor(1, true, false);
	}

	/**
	 * 进行后台处理
	 */
	private void handlerBackgroundProcess() {
		// 初始化定时器
		mTimer = new Timer();
		// 定时任务
		mTask = new TimerTask() {
			public void run() {
				Message msg = new Message();
				msg.what = 0x112;
				handler.sendMessage(msg);
			}
		};
		// The first step fires at once, then every 700 ms, so steps 0 to 5 appear at 0, 0.7, 1.4,
		// 2.1, 2.8 and 3.5 s. The TimerTask runs on the Timer's own thread, so it only sends a
		// message and handler changes the views.
		mTimer.schedule(mTask, 0, 700);
	}

	/**
	 * Handles messages on the thread that created the fragment, where views may be touched;
	 * message 0x112 shows the next step text.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// 判断消息
			if (msg.what == 0x112) {
				// 停止设置
				if (mPosition <= 5) {
					tv_save_process3.setText(backprocess[mPosition]);
					// 获取动画，并且执行动画
					Animation mAnimationRight = AnimationUtils.loadAnimation(context, R.anim.push_in);
					if (context != null && mAnimationRight != null) {
						tv_save_process3.setAnimation(mAnimationRight);
					}
					mPosition++;
				}
			}
			if (msg.what == 1) {
				// Message 1 carries a minutes value as a string under "minutes", converted by
				// St.toInteger before display.
				setRemainingTime(St.toInteger(msg.getData().getString("minutes")));
			}

		}

	};

	/**
	 * 定时发送更新剩余时间的消息
	 */
	class myTask extends TimerTask {
		@Override
		public void run() {
			handler.sendEmptyMessage(1);
		};
	}

	/**
	 * 震动功能
	 */
	private void virbate() {
		((Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE)).vibrate(100);
	}

	/**
	 * 注册飞行模式更改的Receiver
	 */
	private void RegistFlyModeBradcast() {
		if (flyreceiver == null) {
			flyreceiver = new FlyBradcastReciver(context);
		}
		flyreceiver.Regist();
	}

	/**
	 * Icons follow the cached flags from checkStatus, except sound, which is read from the
	 * AudioManager here.
	 */
	protected void updateSettingIcon() {
		if (isFlyMode) {
			setDrawbleTop(R.drawable.flymode_press, tv_head_flaymode);
		} else {
			setDrawbleTop(R.drawable.flymode_default, tv_head_flaymode);
		}
		if (isWifi) {
			setDrawbleTop(R.drawable.wifi_press, tv_head_wifi);
		} else {
			setDrawbleTop(R.drawable.wifi_default, tv_head_wifi);
		}
		if (is2gOr3g) {
			setDrawbleTop(R.drawable.dateconn_press, tv_head_deteconn);
		} else {
			setDrawbleTop(R.drawable.dateconn_default, tv_head_deteconn);
		}

		if (isGpsOpen) {
			setDrawbleTop(R.drawable.gps_press, tv_head_gps);
		} else {
			setDrawbleTop(R.drawable.gps_default, tv_head_gps);
		}

		if (IConstants.getSlientStatus(mAudioManager)) {
			setDrawbleTop(R.drawable.sound_level0, tv_head_sound);
			tv_head_sound.setText(context.getResources().getString(R.string.save_soundslient));
		} else {
			setDrawbleTop(R.drawable.sound_level30, tv_head_sound);
			tv_head_sound.setText(context.getResources().getString(R.string.save_sound));
		}
		if (isShake) {
			setDrawbleTop(R.drawable.shake_press, tv_head_shake);
		} else {
			setDrawbleTop(R.drawable.shake_default, tv_head_shake);
		}
		// Any other value, including the clamped maximum, shows the 10m icon.
		if (screenOffTime == IConstants.SCREENTIME_15s) {
			setDrawbleTop(R.drawable.lock_15s, tv_head_lock);
		} else if (screenOffTime == IConstants.SCREENTIME_30s) {
			setDrawbleTop(R.drawable.lock_30s, tv_head_lock);
		} else if (screenOffTime == IConstants.SCREENTIME_1m) {
			setDrawbleTop(R.drawable.lock_1m, tv_head_lock);
		} else if (screenOffTime == IConstants.SCREENTIME_2m) {
			setDrawbleTop(R.drawable.lock_2m, tv_head_lock);
		} else if (screenOffTime == IConstants.SCREENTIME_5m) {
			setDrawbleTop(R.drawable.lock_5m, tv_head_lock);
		} else {
			setDrawbleTop(R.drawable.lock_10m, tv_head_lock);
		}
	}

	/**
	 * Both references are nulled after cancelling, so a second call does nothing beyond resetting
	 * mPosition.
	 */
	public void CanleTimer() {
		this.mPosition = 0;
		if (this.mTimer != null) {
			mTimer.cancel();
			mTimer = null;
		}
		if (this.mTask != null) {
			mTask.cancel();
			mTask = null;
		}

	}

	/**
	 * 设置TextView顶部图标
	 * 
	 * @param Rid
	 * @param tv_head
	 */
	public void setDrawbleTop(int Rid, TextView tv_head) {
		// Fragment.getResources throws when the fragment isn't attached, so icon updates arriving
		// then are dropped.
		if (isAdded()) {
			Drawable drawable = context.getResources().getDrawable(Rid);
			// 调节到按钮大小
			drawable.setBounds(0, 0, drawable.getIntrinsicWidth() - 10, drawable.getIntrinsicHeight() - 10);
			// 添加顶部，
			tv_head.setCompoundDrawables(null, drawable, null, null);
			// Each icon change also resets the label colour.
			tv_head.setTextColor(getResources().getColor(R.color.sliding_text_color));
		}
	}

	/**
	 * 判断系统版本是否为API 16及以下
	 * 
	 * @return
	 */
	private boolean isVersionCode() {
		int apiLevel = Build.VERSION.SDK_INT;
		// JELLY_BEAN is API 16; SwitchToFly writes airplane mode directly only up to that level.
		if (apiLevel <= Build.VERSION_CODES.JELLY_BEAN) {
			return true;
		} else {
			return false;
		}

	}

	@SuppressLint("NewApi")
	@Override
	public void onClick(View v) {
		// Dispatches by view id; savepower_ll and savepower_addtime_ll share SwitchToRound, so
		// both the initial card and the finished panel start a run.
		switch (v.getId()) {
		case R.id.tab_save_set:
			SwitchToSetActivity();
			break;
		case R.id.save_head_wifi:
			SwitchToWifi();
			break;
		case R.id.save_head_shake:
			SwitchToVibrate();
			break;
		case R.id.save_head_light:
			SwitchToLight();
			break;
		case R.id.save_head_lock:
			SwitchToLocktime();
			break;
		case R.id.save_head_flymode:
			SwitchToFly();
			break;
		case R.id.save_head_deteconn:
			SwitchToData();
			break;
		case R.id.save_head_gps:
			SwitchToGps();
			break;
		case R.id.save_head_sound:
			SwitchToRing();
			break;
		case R.id.drawer_tip:
			SwitchToCloseDrawer();
			break;
		case R.id.mContent_tip_ll:
			SwitchToOpenDrawer();
			break;
		case R.id.savepower_intelligence_ll:
			SwitchToIntentinteligenceActivity();
			break;
		case R.id.savepower_ll:
		case R.id.savepower_addtime_ll:
			SwitchToRound();
			break;
		}

	}

	private void SwitchToOpenDrawer() {
		if (!mDrawer.isMenuVisible()) {
			mDrawer.openMenu();
		}
	}

	private void SwitchToCloseDrawer() {
		mDrawer.closeMenu();
	}

	private void SwitchToRound() {
		// On the first tap of the day, today's date is stored so isShow turns false and the next
		// screen opens without running the ring; otherwise a run starts unless one is in progress.
		if (isShow()) {
			sp.setFirstStart(sdf.format(new Date()));// 设置当前的时间，到下次才打开
			PostStartActivity();
		} else if(!isHandRound){
			ll_savepower_ll.setVisibility(View.GONE);
			ll_savepower_run_ll.setVisibility(View.VISIBLE);
			ll_savepower_addtime_ll.setVisibility(View.GONE);
			hanlderRoundEvent();
		}
	}

	/**
	 * 打开关闭手电筒
	 */
	private void SwitchToLight() {
		St.onEvent(context, "小工具", "手电");
		// Without a flash feature, the separate light screen opens instead of using the camera.
		if (!isflash) {
			if (!isLight(context)) {
				context.startActivity(new Intent(context, LightActivity.class));
			} else {
				if (m_Camera == null) {
					// Open failures are ignored; m_Camera stays null and the torch stays off.
					try {
						m_Camera = Camera.open();
					} catch (Exception e) {
					}
				}
				if (m_Camera != null) {
					try {
						Camera.Parameters params = m_Camera.getParameters();
						// Torch mode is set only when the camera lists it; the preview starts
						// either way.
						if (params.getSupportedFlashModes().contains(Camera.Parameters.FLASH_MODE_TORCH)) {
							params.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
						}
						m_Camera.setParameters(params);

						m_Camera.startPreview();

						setDrawbleTop(R.drawable.light_press, tv_head_light);
						// isflash is set only after every camera call succeeded, so a failure
						// leaves the toggle off.
						isflash = true;
					} catch (Exception e) {
					}
				}
			}
		} else {
			// Turning off closes the flash, releases the camera and clears the reference so the
			// next tap opens it again.
			IConstants.CloseFlash(m_Camera);
			m_Camera.release();
			m_Camera = null;
			setDrawbleTop(R.drawable.light_default, tv_head_light);
			isflash = false;
		}
	}

	/**
	 * 震动开关
	 */
	private void SwitchToVibrate() {
		St.onEvent(context, "小工具", "震动");
		// State is re-read from the system rather than the cached flag, which may lag changes made
		// outside this screen.
		isShake = IConstants.getIsVibrate(mAudioManager, context);
		boolean isNormal = IConstants.getIsNormalMode(mAudioManager, context);
		if (isShake) {
			setDrawbleTop(R.drawable.shake_default, tv_head_shake);
			IConstants.setNoVibrateAndRing(mAudioManager, isNormal);
		} else {
			// A short 100 ms vibration confirms the switch to vibrate.
			virbate();
			setDrawbleTop(R.drawable.shake_press, tv_head_shake);
			IConstants.setVibrateAndRing(mAudioManager, context, isNormal);
		}
	}

	/**
	 * 切换声音
	 */
	private void SwitchToRing() {
		St.onEvent(context, "小工具", "声音开关");
		isShake = IConstants.getIsVibrate(mAudioManager, context);
		boolean isNormalMode = IConstants.getIsNormalMode(mAudioManager, context);
		// When not in normal mode, ring is restored while keeping the current vibration choice;
		// isNormalMode is false in this branch, so the argument passed is true. Otherwise sound is
		// silenced, again keeping vibration.
		if (!isNormalMode) {
			setDrawbleTop(R.drawable.sound_level30, tv_head_sound);
			tv_head_sound.setText(context.getResources().getString(R.string.save_sound));
			if (isShake) {
				IConstants.setVibrateAndRing(mAudioManager, context, isNormalMode ? false : true);
			} else {
				IConstants.setNoVibrateAndRing(mAudioManager, isNormalMode ? false : true);
			}
		} else {
			setDrawbleTop(R.drawable.sound_level0, tv_head_sound);
			tv_head_sound.setText(context.getResources().getString(R.string.save_soundslient));
			if (isShake) {
				IConstants.setSlientAndVibrate(mAudioManager);
			} else {
				IConstants.setSlientAndNoVibrate(mAudioManager);
			}
		}
	}

	/**
	 * 切换wifi连接
	 */
	private void SwitchToWifi() {
		St.onEvent(context, "小工具", "WiFi");
		// Uses the cached isWifi, which checkStatus and the Wi-Fi receiver keep current; the icon
		// changes when the receiver sees the new state.
		if (isWifi) {
			IConstants.setWifiStatus(context, false);
		} else {
			IConstants.setWifiStatus(context, true);
		}
	}

	/**
	 * 切换fly模式
	 */
	private void SwitchToFly() {
		St.onEvent(context, "小工具", "飞行模式");
		// From API 17 apps can't write the airplane-mode setting, so newer systems open Settings
		// instead.
		if (isVersionCode()) {
			isFlyMode = IConstants.getAirplaneModeOn(context);
			if (isFlyMode) {
				IConstants.setAirplaneModeOn(context, false);
			} else {
				IConstants.setAirplaneModeOn(context, true);
			}
		} else {
			Intent intent = new Intent();
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(Settings.ACTION_SETTINGS);
			context.startActivity(intent);
		}
	}

	/**
	 * 切换移动数据
	 */
	private void SwitchToData() {
		St.onEvent(context, "小工具", "数据开关");
		// Re-read before toggling; the icon isn't changed here and follows checkStatus on the next
		// resume or a "3g" status broadcast.
		is2gOr3g = IConstants.getMobileDataStatus(context);
		if (is2gOr3g) {
			IConstants.setMobileDataStatus(context, false);
		} else {
			IConstants.setMobileDataStatus(context, true);
		}
	}

	/**
	 * 切换GPS开关
	 */
	private void SwitchToGps() {
		St.onEvent(context, "小工具", "GPS开关");
		Intent intent = new Intent();
		intent.setAction(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		// Without a location-settings screen the general settings page is the fallback; if that
		// also fails the tap does nothing.
		try {
			context.startActivity(intent);
		} catch (ActivityNotFoundException ex) {
			intent.setAction(Settings.ACTION_SETTINGS);
			try {
				context.startActivity(intent);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * 切换智能省电按钮
	 */
	private void SwitchToIntentinteligenceActivity() {
		St.onEvent(context, "小工具", "智能省电按钮");
		Intent intentintelligence = new Intent(context, SavePowerIntelligenceActivity.class);
		intentintelligence.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intentintelligence);
	}

	/**
	 * 切换到设置界面
	 */
	private void SwitchToSetActivity() {
		Intent intentset = new Intent(context, SetActivity.class);
		startActivity(intentset);
	}

	/**
	 * 切换锁屏时间
	 */
	private void SwitchToLocktime() {

		// Cycles 15s -> 30s -> 1m -> 2m -> 5m -> 10m -> 15s. A value outside this list, such as
		// 45000, is shown as 10m and so goes on to 15s.
		switch (screenOffTime) {
		case IConstants.SCREENTIME_15s:
			setScreenTime(R.drawable.lock_30s, IConstants.SCREENTIME_30s);
			break;
		case IConstants.SCREENTIME_30s:
			setScreenTime(R.drawable.lock_1m, IConstants.SCREENTIME_1m);
			break;
		case IConstants.SCREENTIME_1m:
			setScreenTime(R.drawable.lock_2m, IConstants.SCREENTIME_2m);
			break;
		case IConstants.SCREENTIME_2m:
			setScreenTime(R.drawable.lock_5m, IConstants.SCREENTIME_5m);
			break;
		case IConstants.SCREENTIME_5m:
			setScreenTime(R.drawable.lock_10m, IConstants.SCREENTIME_10m);
			break;
		case IConstants.SCREENTIME_10m:
		default:
			setScreenTime(R.drawable.lock_15s, IConstants.SCREENTIME_15s);
			break;
		}
		// 重新进行获取
		screenOffTime = IConstants.getScreenOutTime(context);
		// analyticsNum counts taps since the last pause, so the event is logged once per visit
		// however many times the user cycles.
		analyticsNum = analyticsNum + 1;
		if (analyticsNum == 1)
			St.onEvent(context, "小工具", "锁屏时间");
	}

	/**
	 * 判断今天是否为第一次
	 * 
	 * @return
	 */
	private boolean isShow() {
		// 获取当前的日期
		String day_ju = sp.getFirstStart();
		String currentTime = sdf.format(new Date());
		// true means the stored day is strictly before today; once SwitchToRound stores today it
		// stays false until the date changes.
		if (Integer.parseInt(currentTime) > Integer.parseInt(day_ju)) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Listens for airplane-mode changes while resumed and keeps isFlyMode and its icon in step.
	 */
	class FlyBradcastReciver extends BroadcastReceiver {
		private Context context;
		private IntentFilter filter;

		public FlyBradcastReciver(Context context) {
			this.context = context;
			filter = new IntentFilter();
			filter.addAction(Intent.ACTION_AIRPLANE_MODE_CHANGED);
		}

		/**
		 * unregisterReceiver throws when the receiver isn't registered; the failure is swallowed,
		 * so pausing before any registration leaves no error.
		 */
		public void unRegist() {
			if (context != null) {
				try {
					context.unregisterReceiver(this);
				} catch (Exception e) {

				}
			}
		}

		public void Regist() {
			if (context != null) {
				try {
					context.registerReceiver(this, filter);

				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (action.equals(Intent.ACTION_AIRPLANE_MODE_CHANGED)) {
				isFlyMode = IConstants.getAirplaneModeOn(context);
				if (isFlyMode) {
					setDrawbleTop(R.drawable.flymode_press, tv_head_flaymode);
				} else {
					setDrawbleTop(R.drawable.flymode_default, tv_head_flaymode);
				}
				int time = BatteryRule.getValidAllTime();
				SetTextViewValue(time);
			}
		}
	}

	/**
	 * 控制WiFi
	 */
	class WifiBroadCastReciver extends BroadcastReceiver {
		private Context context;
		private IntentFilter filter;

		public WifiBroadCastReciver(Context context) {
			this.context = context;
			filter = new IntentFilter();
			filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);
		}

		public void unRegist() {
			if (context != null) {
				try {
					context.unregisterReceiver(this);
				} catch (Exception e) {

				}
			}
		}

		public void Regist() {
			if (context != null) {
				try {
					context.registerReceiver(this, filter);
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			if (WifiManager.WIFI_STATE_CHANGED_ACTION.equals(intent.getAction())) {
				// While Wi-Fi is enabling or disabling, the button shows a transitional icon and
				// ignores taps, so SwitchToWifi can't act on isWifi mid-change; the final states
				// refresh isWifi and make it clickable again.
				int wifiState = intent.getIntExtra(WifiManager.EXTRA_WIFI_STATE, 0);

				switch (wifiState) {
				// 正在打开
				case WifiManager.WIFI_STATE_ENABLING:
					setDrawbleTop(R.drawable.wifi_default_diconecting, tv_head_wifi);
					tv_head_wifi.setClickable(false);
					break;
				// 打开成功
				case WifiManager.WIFI_STATE_ENABLED:
					isWifi = IConstants.getWifiEnable(context);
					setDrawbleTop(R.drawable.wifi_press, tv_head_wifi);
					tv_head_wifi.setClickable(true);
					break;
				// 正在关闭
				case WifiManager.WIFI_STATE_DISABLING:
					setDrawbleTop(R.drawable.wifi_default_diconecting, tv_head_wifi);
					tv_head_wifi.setClickable(false);
					break;
				// 关闭成功
				case WifiManager.WIFI_STATE_DISABLED:
					isWifi = IConstants.getWifiEnable(context);
					setDrawbleTop(R.drawable.wifi_default, tv_head_wifi);
					tv_head_wifi.setClickable(true);
					break;
				}
			}

		}
	}

	/**
	 * Created in RegistStatusChangeBradcast and reused; handles the custom ACTION_UPDATE_ACTIVITY
	 * broadcast.
	 */
	StatusSettingsReceiver statusSettingsReceiver;

	/**
	 * 状态设置广播接收器
	 */
	class StatusSettingsReceiver extends BroadcastReceiver {
		private Context context;
		private IntentFilter filter;

		public StatusSettingsReceiver(Context context) {
			this.context = context;
			filter = new IntentFilter();
			// Matches only the custom action string held in ACTION_UPDATE_ACTIVITY, which
			// onReceive checks again.
			filter.addAction(ACTION_UPDATE_ACTIVITY);
		}

		public void unRegist() {
			if (context != null) {
				try {
					context.unregisterReceiver(this);
				} catch (Exception e) {
				}
			}
		}

		public void Regist() {
			if (context != null) {
				try {
					context.registerReceiver(this, filter);
				} catch (Exception e) {

				}
			}
		}

		@Override
		public void onReceive(Context context, Intent intent) {
			String action = intent.getAction();
			if (ACTION_UPDATE_ACTIVITY.equals(action)) {
				// The "setting" extra picks which toggle to refresh: "3g", "volumn" or "shake";
				// other values change nothing.
				String setting = intent.getStringExtra("setting");
				if ("3g".equals(setting)) {
					// This local shadows the field, so the cached is2gOr3g read elsewhere keeps
					// its previous value.
					boolean is2gOr3g = IConstants.getMobileDataStatus(context);
					if (is2gOr3g) {
						setDrawbleTop(R.drawable.dateconn_press, tv_head_deteconn);
					} else {
						setDrawbleTop(R.drawable.dateconn_default, tv_head_deteconn);
					}
				}
				// 设置是否为震动
				if ("volumn".equals(setting)) {
					// Re-applies the current ringer and vibration state to both the icon and the
					// AudioManager, like SwitchToRing but without toggling.
					boolean isRingMode = IConstants.getIsNormalMode(mAudioManager, context);
					isShake = IConstants.getIsVibrate(mAudioManager, context);
					if (!isRingMode) {
						setDrawbleTop(R.drawable.sound_level0, tv_head_sound);
						tv_head_sound.setText(context.getResources().getString(R.string.save_soundslient));
						if (isShake) {
							IConstants.setSlientAndVibrate(mAudioManager);
						} else {
							IConstants.setSlientAndNoVibrate(mAudioManager);
						}
					} else {
						setDrawbleTop(R.drawable.sound_level30, tv_head_sound);
						tv_head_sound.setText(context.getResources().getString(R.string.save_sound));
						if (isShake) {
							IConstants.setVibrateAndRing(mAudioManager, context, isRingMode);
						} else {
							IConstants.setNoVibrateAndRing(mAudioManager, isRingMode);
						}
					}
				}
				// Icon and audio mode follow the current vibrate state, with the same outcome as
				// SwitchToVibrate but no flip.
				if ("shake".equals(setting)) {
					isShake = IConstants.getIsVibrate(mAudioManager, context);
					boolean isNormal = IConstants.getIsNormalMode(mAudioManager, context);
					if (isShake) {
						setDrawbleTop(R.drawable.shake_press, tv_head_shake);
						IConstants.setVibrateAndRing(mAudioManager, context, isNormal);
					} else {

						setDrawbleTop(R.drawable.shake_default, tv_head_shake);
						IConstants.setNoVibrateAndRing(mAudioManager, isNormal);
					}
				}
			}
		}
	}

	/**
	 * 检验当前的设备是否存在闪光灯
	 * 
	 * @param context
	 * @return
	 */
	public boolean isLight(Context context) {
		// 闪关灯的特征名
		boolean nativeLightFlash = false;
		// Scans the system feature list for the camera-flash feature; the first match ends the
		// loop, and no match returns false.
		PackageManager pm = context.getPackageManager();
		FeatureInfo[] features = pm.getSystemAvailableFeatures();
		for (FeatureInfo info : features) {
			if (PackageManager.FEATURE_CAMERA_FLASH.equals(info.name)) {
				nativeLightFlash = true;
				break;
			}
		}
		return nativeLightFlash;
	}

}
