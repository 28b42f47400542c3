/*
 * A background service that reacts to battery level updates, charger plug and unplug, and screen
 * on and off. It turns these into status-bar notifications, a lock-screen activity, low-battery
 * mode switches and widget refreshes. Levels arrive through start intents carrying "level".
 * Remaining-time and time-to-full estimates arrive through BatteryPower callbacks, which are
 * posted to the Handler. Shared state lives in static IConstants fields (percent, isCharging), the
 * "charge_time" preferences (first/second notification flags, timestamps) and the trickle
 * countdown fields. onCreate must run first, because the receivers and updates use sp, sdf,
 * keyguardLock and lockIntent, which are set there.
 */
package com.cy.batterymanage.service;

import android.annotation.SuppressLint;
import android.app.KeyguardManager;
import android.app.NotificationManager;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.cy.batterymanage.activity.NullActivity;
import com.cy.batterymanage.appwidget.AppWidgetToast;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.callback.IbetteryListener;
import com.cy.batterymanage.callback.IbetteryListenerLeftTime;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.notification.NotificationBar;
import com.cy.batterymanage.notification.NotificationComsumer;
import com.cy.batterymanage.notification.NotificationHundredBar;
import com.cy.batterymanage.notification.NotificationLowWaringBar;
import com.cy.batterymanage.receiver.ChargeLevelReceiver;
import com.cy.batterymanage.receiver.ChargeRecordReceiver;
import com.cy.batterymanagement.LockScreenMainActivity;
import com.cy.batterymanagement.LowWarningActivity;
import com.cy.betterymanage.logic.BatteryInfoThread;
import com.cy.betterymanage.logic.ModeManager;
import com.cy.common.DateFromat;
import com.cy.common.ICallBack;
import com.cy.common.ICallBackComplete;
import com.cy.common.IConstants;
import com.cy.common.Json;
import com.cy.common.PowerInfo;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * 电池服务类
 */
public class BetteryService extends Service {
	/**
	 * One minute in milliseconds; the trickle countdown in setMainNotification drops by at most
	 * one step per this interval.
	 */
	private static final int DES_TIME = 60 * 1000;// 每分钟

	// 剩余时间
	private static int remainng_time = 0;

	// 充满时间
	private static int complete_time = 0;

	// 通知栏
	private NotificationBar notifaication;

	// 充满通知栏
	private NotificationHundredBar notification_hundred;

	// 耗电软件通知栏
	private NotificationComsumer notification_consumer;

	// 电量低于20%，提醒通知栏
	private NotificationLowWaringBar notification_lowwarning;

	// 当前是否处于9点到21点之间
	private boolean isRangetime;

	// 充电记录广播接受器
	private ChargeRecordReceiver chargeRecordReceiver;

	// 充电电量广播接受器
	ChargeLevelReceiver betteryReceiver;

	/**
	 * Formats the day as yyyyMMdd, which is then parsed as an integer, so a later day always
	 * compares greater than an earlier one.
	 */
	SimpleDateFormat sdf;

	private SharePrefenceUtil sp;

	private KeyguardManager keyguardManager = null;

	/**
	 * Disabled while the user's auto lock-screen setting is on, and re-enabled in onDestroy.
	 */
	private KeyguardManager.KeyguardLock keyguardLock = null;

	/**
	 * Only widget_level is set to -1 here; onCreate resets all three to -1. charge_level and
	 * forward_level record the level at which the warning or restore activity was last launched,
	 * so each fires once per level.
	 */
	private int charge_level, forward_level, widget_level = -1;// 针对智能省电模式，当前是否已按设定执行模式操作

	private Boolean screen_auto;

	private AudioManager mAudioManager;

	private static final int TRICK_NOTIFICATION = 2;

	private static final int FULL_NOTIFICATION = 1;

	private static final int MSG_REMAINING_TIME = 1;

	private static final int MSG_COMPLETE_TIME = 2;

	private static final int BEYOND_PERCENT = 100;

	private static final int BEYOND_CONSUMERPERCENT = 50;

	/**
	 * 20 minutes, that is 1,200,000 ms. The disconnect toast appears only if the charger was
	 * connected at least this long.
	 */
	private static final int powerconntime = 1000 * 60 * 20; // 20分钟

	private static int JUANLIU_INIT_TIME = 10;

	/**
	 * Counts down from JUANLIU_INIT_TIME to 0 while charging at 100%. While it is above 0, the
	 * main bar shows the countdown (mode 3); at 0 the trickle-finished notification is used.
	 */
	private int juan_init_time;

	/**
	 * Timestamp of the last countdown step, or the moment the countdown was last restarted.
	 */
	private long des_time;
	
	private int level = 0; 

	/**
	 * 获得剩余时间
	 */
	private Handler handler = new Handler() {
		// Runs on the service's thread. The BatteryPower callbacks deliver "minutes" as a string
		// inside the message data.
		@Override
		public void handleMessage(Message msg) {

			if (msg.what == MSG_REMAINING_TIME) {
				try {

					// If parsing or the notification update throws, the catch stops and drops the
					// main bar, so the next update builds a fresh one.
					remainng_time = St.toInteger(msg.getData().getString(
							"minutes"));
					if (listener != null) {
						listener.getAvidTime(IConstants.percent,
								IConstants.isCharging, IConstants.chargeType,
								remainng_time);
					}

					// Remaining-use text only applies while discharging below full; the charging
					// case is handled by the MSG_COMPLETE_TIME branch.
					if (!IConstants.isCharging && IConstants.percent < 100) {
						setNotificationBarRemainingText();
					}
				} catch (Exception e) {
					if (notifaication != null) {
						notifaication.stopNB();
						notifaication = null;
					}
				}
			}

			if (msg.what == MSG_COMPLETE_TIME) {
				try {
					complete_time = St.toInteger(msg.getData()
							.getString("minutes"));
					if (listener2 != null) {
						listener2.getCompleteTime(IConstants.percent,
								IConstants.isCharging, IConstants.chargeType,
								complete_time);
					}

					if (IConstants.isCharging && IConstants.percent < 100) {
						setNotificationBarLeftText();
					}
				} catch (Exception e) {
					if (notifaication != null) {
						notifaication.stopNB();
						notifaication = null;
					}
				}
			}

		}
	};

	/**
	 * 锁屏广播接受器
	 */
	private BroadcastReceiver mScreenOffReceiver = new BroadcastReceiver() {
		@Override
		public void onReceive(Context context, Intent intent) {
			// Charger connected: the time stored here is the base for the 20-minute check on
			// disconnect. If the battery is already full, the countdown and its timestamp restart,
			// and the first flag is set so the full notification is not shown again.
			if (intent.getAction().equals("android.intent.action.ACTION_POWER_CONNECTED")) {
				// 如果充电器插入则返回正在充电状态
				try {
					IConstants.isCharging = true;
					sp.setPowerDisconnTip(new Date().getTime());

					if (IConstants.percent >= BEYOND_PERCENT) {
						juan_init_time = JUANLIU_INIT_TIME;
						initNotificationHundred();

						sp.setFirstNotificaiton(true);
						sp.setSecondNotificaiton(false);
						des_time = new Date().getTime();
					}

				} catch (Exception e) {
				}
			}

			// Example: connected for 25 minutes gives 1,500,000 ≥ 1,200,000, so the toast shows.
			// Both flags are then cleared so the next full charge notifies again, and the full
			// notification is removed.
			if (intent.getAction().equals(
					"android.intent.action.ACTION_POWER_DISCONNECTED")) {
				IConstants.isCharging = false;
				try {
					long now = new Date().getTime();
					long save = sp.getPowerDisconnTip();

					if (now - save >= powerconntime)
						AppWidgetToast.makeText(context, 0).show();

					sp.setFirstNotificaiton(false);
					sp.setSecondNotificaiton(false);
					initNotificationHundred();
					juan_init_time = JUANLIU_INIT_TIME;
					setNotificationBarRemainingText();
				} catch (Exception e) {
				}

			}

			// isCricleSettingTime follows the screen: true when on, false when off.
			if (intent.getAction().equals("android.intent.action.SCREEN_ON")) {
				IConstants.isCricleSettingTime = true;
			}

			if (intent.getAction().equals("android.intent.action.SCREEN_OFF")) {
				IConstants.isCricleSettingTime = false;
				// Re-read on every screen-off so a changed setting takes effect without restarting
				// the service.
				screen_auto = sp.getScreen_auto(true);
				if (screen_auto)
					keyguardLock.disableKeyguard();
				else
					keyguardLock.reenableKeyguard();
				// The lock screen opens only while charging, and only if today's day number is
				// greater than the stored one; this receiver does not update the stored day.
				if (screen_auto && IConstants.isCharging) {
					String last = sp.getScreenOneShowTip();
					String curdate = sdf.format(new Date());
					if (Integer.parseInt(curdate) > Integer.parseInt(last)) {
						context.startActivity(lockIntent);
					}
				}
			}

		}
	};
	private Intent lockIntent;

	@SuppressLint({ "HandlerLeak", "SimpleDateFormat" })
	@Override
	public void onCreate() {
		// Every object used by the broadcast receivers (sp, lockIntent, keyguardLock, sdf) is
		// created before registerReceiver below.
		super.onCreate();

		des_time = new Date().getTime();
		juan_init_time = JUANLIU_INIT_TIME;

		if (betteryReceiver == null) {
			betteryReceiver = new ChargeLevelReceiver(this);
		}
		betteryReceiver.Regist();
		sp = new SharePrefenceUtil(this, "charge_time");
		// Seeds the connect timestamp, so an unplug soon after the service starts gives a small
		// difference and no toast.
		sp.setPowerDisconnTip(new Date().getTime());

		screen_auto = sp.getScreen_auto(true);// 默认自动锁屏
		lockIntent = new Intent(this, LockScreenMainActivity.class);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);

		keyguardManager = (KeyguardManager) getSystemService(Context.KEYGUARD_SERVICE);
		keyguardLock = keyguardManager.newKeyguardLock("");
		// The app's own lock screen takes the system one's place only while the user has it on.
		if (screen_auto)
			keyguardLock.disableKeyguard();
		sdf = new SimpleDateFormat("yyyyMMdd");

		IntentFilter filter = new IntentFilter();
		filter.addAction("android.intent.action.SCREEN_ON");
		filter.addAction("android.intent.action.SCREEN_OFF");
		filter.addAction("android.intent.action.ACTION_POWER_CONNECTED");
		filter.addAction("android.intent.action.ACTION_POWER_DISCONNECTED");
		registerReceiver(mScreenOffReceiver, filter);

		if (chargeRecordReceiver == null) {
			chargeRecordReceiver = new ChargeRecordReceiver(this);
		}
		chargeRecordReceiver.Regist();
		mAudioManager = (AudioManager) getSystemService(AUDIO_SERVICE);
		// -1 matches no real level, so the first qualifying level in SetModeStatus and setWidget
		// always acts.
		charge_level = -1;
		forward_level = -1;
		widget_level = -1;

		// 获得剩余使用时间
		BatteryPower.getBatteryPower().setRemainingTime(new ICallBack() {
			@Override
			public void result(Json json) {
				// Posting to the handler moves the estimate onto the handler's thread before the
				// static fields and the UI are touched.
				handler.sendMessage(St.createMessage(MSG_REMAINING_TIME,
						"minutes", json.getString("minutes")));
			}
		});

		// 完成剩余充电时间
		BatteryPower.getBatteryPower().setCompleteTime(new ICallBackComplete() {

			@Override
			public void result(Json json) {
				handler.sendMessage(St.createMessage(MSG_COMPLETE_TIME,
						"minutes", json.getString("minutes")));
			}
		});

	}

	@Override
	public IBinder onBind(Intent intent) {
		// Started-only service; binding returns nothing.
		return null;
	}

	/**
	 * 生成剩余充电时间.
	 */
	protected void setNotificationBarLeftText() {
		// The existing bar is reused only if it is still running and shows the current percent;
		// otherwise a new instance replaces it. The same rule is repeated in setMainNotification
		// and setNotificationBarRemainingText.
		if (notifaication == null || !notifaication.isRun()
				|| !(notifaication.getPercent() == IConstants.percent)) {
			notifaication = new NotificationBar(this);
		}
		if (complete_time != 0) {

			notifaication.setTextValue(complete_time, IConstants.percent,
					2);
			notifaication.show();
		}

	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// After a sticky restart the intent can be null; in that case no update runs.
		if (intent != null) {
			 // The default is 0, which setWidget ignores.
			 level = intent.getIntExtra("level", 0);
			setMainNotification(this);
			setConsumerNotifcation(this);
			setLowerWaringNotification(this);
			SetModeStatus(level);
			setWidget(level);
		}
		return START_STICKY;
	}

	/**
	 * 低电提醒通知栏设置
	 * @param context
	 */
	private void setLowerWaringNotification(Context context) {
		// Shown once at exactly 20% while discharging. It stays through lower levels and is
		// removed only once the percent reaches 21 or more.
		if (IConstants.percent == 20 && IConstants.isCharging == false) {
			if (notification_lowwarning == null) {
				notification_lowwarning = new NotificationLowWaringBar(context);
				notification_lowwarning.show();
			}
		} else if (IConstants.percent >= 21 && notification_lowwarning != null) {
			notification_lowwarning.stopNB();
			notification_lowwarning = null;
		}

	}

	/**
	 * 电量变化时刷新桌面小部件
	 * 
	 * @param level
	 */
	private void setWidget(int level) {
		// Refreshes only on a real level change; two updates at 55 start the widget service once.
		if (level != 0 && level != widget_level) {
			widget_level = level;
			
			if (IConstants.isWidgetExist) {
				Intent fly = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
				fly.putExtra("from", "widget_clicked");
				startService(fly);
			}
		}

	}

	/**
	 * 耗电软件通知条
	 */
	private void setConsumerNotifcation(Context context) {

		// The inclusive window is 50 to 60 percent.
		if (IConstants.percent >= BEYOND_CONSUMERPERCENT && IConstants.percent <= (BEYOND_CONSUMERPERCENT+10)) {
			String lastconsumer = sp.getNotificaitonConsumer();
			
			String currentconsumertime = sdf.format(new Date());
			
			// At most once per day: the stored day must be earlier than today.
			if (Integer.parseInt(currentconsumertime) > Integer
					.parseInt(lastconsumer)) {// 表示第二天
				
				int ms = DateFromat.getHHFromNow();
				// Only between 9:00 and 20:59.
				boolean isavidtime = ms >= 9 && ms < 21;
				
				
				// Picks 1..10 once, so the target percent is 51..60; for example, randnum 4 means
				// the report fires at 54. It is reset to -1 once today's report is stored, so the
				// next day draws again.
				if(randnum==-1){
					randnum = new Random().nextInt(10)+1;
				}
				
				boolean rand = IConstants.percent == (BEYOND_CONSUMERPERCENT+randnum);
				
				if (isavidtime && rand &&!IConstants.isCharging) {
					
					if (notification_consumer == null) {
						notification_consumer = new NotificationComsumer(context);
					}
					BatteryInfoThread thread = new BatteryInfoThread(context);
					// run() is called directly, so the scan finishes on this thread before getList
					// reads its result.
					thread.run();
					new Handler().postDelayed(null, 1000);
					List<BatterySipper> list = thread.getList();
					int size = list.size();
					// Today is recorded only when the list is non-empty, so an empty scan lets a
					// later update the same day try again.
					if (size != 0) {
						sp.setNotificaitonConsumer(currentconsumertime);
						notification_consumer.setValue(list);
						notification_consumer.show();
					}
				}
				
			}else{
				randnum = -1;
			}

			
		}

	}
	
	public static int randnum = -1;

	/**
	 * 主通知条
	 * @param context
	 */
	private void setMainNotification(Context context) {

		if (notifaication == null || !notifaication.isRun()
				|| !(notifaication.getPercent() == IConstants.percent)) {
			notifaication = new NotificationBar(context);
		}

		// At 98 or 99 percent, all full-charge state is reset, so reaching 100 again restarts the
		// countdown and the notifications.
		if ((IConstants.percent == (BEYOND_PERCENT - 2))
				|| (IConstants.percent == (BEYOND_PERCENT - 1))) {
			initNotificationHundred();
			juan_init_time = JUANLIU_INIT_TIME;
			sp.setFirstNotificaiton(false);
			sp.setSecondNotificaiton(false);
		}

		if (IConstants.isCharging) {// 充电中

			if (IConstants.percent >= BEYOND_PERCENT) {

				int ms = DateFromat.getHHFromNow();
				// Passed to NotificationHundredBar along with the notification type.
				isRangetime = ms >= 9 && ms < 21;
				if (juan_init_time > 0) {

					notifaication.setTextValue(juan_init_time,
							IConstants.percent, 3);
					notifaication.show();
					setJuanNotification();

				} else {
					notifaication.setTextValue(remainng_time,
							IConstants.percent, 1);
					notifaication.show();
					setJuanFinishNotification();
				}

				long now = new Date().getTime();
				// Steps once per update when a minute has passed. Example: des_time at t, update
				// at t+90s gives one decrement and des_time becomes t+90s.
				if (now - des_time >= DES_TIME && juan_init_time > 0) {
					des_time = new Date().getTime();
					juan_init_time--;
				}

			} else {

				if (complete_time != 0) {

					notifaication.setTextValue(complete_time,
							IConstants.percent, 2);
					notifaication.show();
				}

				// Kept at the current time below 100%, so the first countdown minute starts when
				// full is reached.
				des_time = new Date().getTime();
			}

		} else {// 非充电中
			if (IConstants.percent >= BEYOND_PERCENT) {
				try {
					if (remainng_time != 0) {
						notifaication.setTextValue(remainng_time,
								IConstants.percent, 1);
						notifaication.show();
					}
				} catch (Exception e) {
				}
			}

		}

	}

	/**
	 * 停止并清除充满通知条
	 */
	private void initNotificationHundred() {
		// Removes the full/trickle bar and also cancels the notification with this fixed id
		// through the system manager.
		if (notification_hundred != null) {
			notification_hundred.stopNB();
			notification_hundred = null;
		}
		NotificationManager mNotificationManager = (NotificationManager) getSystemService(Context.NOTIFICATION_SERVICE);
		mNotificationManager
				.cancel(1917261);
	}

	/**
	 * 涓流充电完成的通知
	 */
	private void setJuanFinishNotification() {
		// The second flag makes this fire once per trickle cycle. The full-charge reminder setting
		// decides only whether it is shown; the flags are set either way.
		if (juan_init_time <= 0 && !sp.getSecondNotificaiton()) {
			if (sp.getSystem_complete(true)) {// Settings' full-charge reminder
				notification_hundred = new NotificationHundredBar(this,
						TRICK_NOTIFICATION, isRangetime);
				notification_hundred.show();
			}
			sp.setFirstNotificaiton(true);
			sp.setSecondNotificaiton(true);
		}

		PowerInfo.setPowerInfo(IConstants.percent, true, true);
	}

	/**
	 * 充满后涓流充电的通知
	 */
	private void setJuanNotification() {

		// A countdown at its initial value with the second flag still set means a new cycle, so
		// the previous finish notification is cleared.
		if (juan_init_time == JUANLIU_INIT_TIME
				&& sp.getSecondNotificaiton()) {
			initNotificationHundred();
		}

		if (!sp.getFirstNotificaiton()) {
			if (sp.getSystem_complete(true)) {// Settings' full-charge reminder
				notification_hundred = new NotificationHundredBar(this,
						FULL_NOTIFICATION, isRangetime);
				notification_hundred.show();
			}
			sp.setFirstNotificaiton(true);
		}

		// Cleared on every countdown update, so setJuanFinishNotification fires when the count
		// reaches 0.
		sp.setSecondNotificaiton(false);
		PowerInfo.setPowerInfo(IConstants.percent, true, false);
	}

	private static IbetteryListener listener;
	private static IbetteryListenerLeftTime listener2;

	/**
	 * Static, so the listeners outlive any service instance; the handler skips them while null.
	 */
	public static void setCallBack(IbetteryListener callBack,
			IbetteryListenerLeftTime callBackLeftTime) {
		listener = callBack;
		listener2 = callBackLeftTime;

	}

	/**
	 * Passed as the "cur" and "to" extras to tell the target activity which direction to switch.
	 */
	private int cur = 1, back = 2;

	/**
	 * Uses the "intelligence" preferences; a percent such as "30%" becomes 30. With per 30: at 31
	 * while discharging, the current mode is snapshotted; at 30 while discharging, with a mode
	 * set, LowWarningActivity opens once; at 31 while charging, the snapshot is restored once. At
	 * 29, no branch matches.
	 */
	private void SetModeStatus(int level) {
		SharePrefenceUtil share = new SharePrefenceUtil(this,
				"intelligence");

		Boolean isChecked = share.getIntelligenceLowerCheck();

		if (isChecked) {
			
			String percent = share.getIntelligencePercent().replace("%", "")
					.trim();
			
			int per = Integer.parseInt(percent);

			if (Math.abs(level - per) <= 1) {

				int mode = share.getIntelligenceMode();
				int lastModeType = sp.getLastModeType();

				if (level - per == 1 && !IConstants.isCharging) {
					charge_level = -1;
					forward_level = -1;

					if (lastModeType != 0) {
						sp.setTempLastModeType(lastModeType);
					} else {
						sp.setTempLastModeType(0);
					}

					// Snapshot of the current status, taken one level before the switch so it can
					// be restored later.
					sp.setTempInitStatus(ModeManager.getCurrentStatus(this,
							mAudioManager));

				} else if (level - per == 0
						&& mode != -1
						&& !IConstants.isCharging) {
					forward_level = -1;
					if (charge_level != level) {

						Intent it = new Intent(this, LowWarningActivity.class);
						it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						it.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						it.putExtra("mode", mode);
						it.putExtra("cur", cur);
						startActivity(it);

						charge_level = level;
					}
				} else if (level == per + 1 && IConstants.isCharging) {
					charge_level = -1;
					if (forward_level != level) {
						ConvertIntent(sp.getTempLastModeType(), back);
						forward_level = level;
					}

				}
			}
		}
	}

	public void ConvertIntent(int mode, int type) {
		// NullActivity receives the saved mode type and the direction.
		Intent intent = new Intent(this, NullActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mode", mode);
		intent.putExtra("to", type);
		startActivity(intent);
	}

	@Override
	public void onDestroy() {
		// Releases the receivers and the keyguard and clears the main bar, then starts this
		// service again.
		super.onDestroy();

		// 注销接受器
		unregisterReceiver(mScreenOffReceiver);
		keyguardLock.reenableKeyguard();
		// 停止查询充电记录充电时间服务
		chargeRecordReceiver.unRegist();
		betteryReceiver.unRegist();

		// 清除通知条
		if (notifaication != null) {
			notifaication.stopNB();
			notifaication = null;
		}

		// 重启服务
		Intent it = new Intent(this, BetteryService.class);
		startService(it);
	}

	/**
	 * 生成剩余使用时间.
	 */
	protected void setNotificationBarRemainingText() {

		// Discharging counterpart of setNotificationBarLeftText, using mode 1 and remainng_time.
		if (notifaication == null || !notifaication.isRun()
				|| !(notifaication.getPercent() == IConstants.percent)) {
			notifaication = new NotificationBar(this);
		}

		if (remainng_time != 0) {
			notifaication.setTextValue(remainng_time, IConstants.percent,
					1);
			notifaication.show();
		}

	}

}
