/*
 * Keeps a home-screen battery widget in step with the phone's mobile data, wifi, ring volume and
 * vibrate settings. onCreate builds one shared RemoteViews, starts a polling thread, and registers
 * wifi and airplane-mode receivers. The polling thread compares fresh readings with cached flags
 * and broadcasts a per-setting update for each change; through the main-thread handler it also
 * sends a widget-wide update broadcast. A widget redraw happens in onStartCommand only for intents
 * whose "from" extra is "widget_clicked", which the wifi and airplane callbacks send. When the
 * debugMode meta-data flag is set, a second handler also posts error logs every half hour.
 */
package com.cy.batterymanage.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.appwidget.AppWidgetManager;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.media.AudioManager;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.view.View;
import android.widget.RemoteViews;

import com.BribeNo.battery.R;
import com.cy.batterymanage.appwidget.BatteryAppWidgetProvider;
import com.cy.batterymanage.appwidget.WifiSettingsReceive;
import com.cy.batterymanage.callback.WifiStateCallBack;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.common.CrashHandler;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;
import com.cy.common.WebClient;

public class BetteryWidgetService extends Service implements WifiStateCallBack {
	private AudioManager mAudioManager;
	private UpdateThread mUpdateThread;
	/**
	 * Polling interval in milliseconds for UpdateThread.
	 */
	private static final int UPDATE_TIME = 1500;
	private Context context;
	private final String ACTION_UPDATE_ALL = "com.skywang.widget.UPDATE_ALL";
	private final String ACTION_UPDATE_ACTIVITY = "com.skywang.activity.UPDATE_TIME";
	FlyBradcastReciver flyreceiver;

	/**
	 * Last seen states, all starting false, so the first poll reports every setting that is
	 * already on; only setStatus updates them.
	 */
	private boolean is3G = false;
	private boolean isshake = false;
	private boolean volumn = false;
	private boolean iswifi = false;
	private Handler handlerErrorLog;

	@Override
	public void onCreate() {
		context = getApplicationContext();
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// remoteView must exist before the manual wifiStateChange call below, since that call
		// draws onto it.
		remoteView = new RemoteViews(context.getPackageName(),
				R.layout.appwidget);
		mUpdateThread = new UpdateThread();
		mUpdateThread.start();
		// The callback is set before the manual wifi update and before registration, so the widget
		// shows the current wifi icon even before any wifi broadcast arrives.
		wifiReceive = new WifiSettingsReceive(context);
		wifiReceive.setWIfiCallBack(this);
		// 手动更新一次wifi的状态
		boolean wifistate = IConstants.getWifiEnable(context);
		if (wifistate) {
			this.wifiStateChange(WifiManager.WIFI_STATE_ENABLED);
		} else {
			this.wifiStateChange(WifiManager.WIFI_STATE_DISABLED);
		}

		wifiReceive.registReciver();
		RegistFlyModeBradcast();
		
		if(St.GetMetaData(getApplicationContext(), "debugMode"))
		{
			// Message 0 is posted at once and re-posted each time it is handled, giving an upload
			// attempt every 30 minutes until onDestroy removes the pending message.
			handlerErrorLog = new Handler()
			{
				@SuppressLint("HandlerLeak")
				@Override
				public void handleMessage(Message msg) {
					if (msg.what == 0) {
						StartPostLogThread();
						handlerErrorLog.sendEmptyMessageDelayed(0, 30 * 60 * 1000);  // 每30分钟检查一下
					}
				}
			};
			handlerErrorLog.sendEmptyMessage(0);
		}
		super.onCreate();
	}
	
	private void StartPostLogThread()
	{
		// When offline, the upload is skipped and the next try comes only with the next 30-minute
		// message.
		if(WebClient.isNetworkConnected(BetteryWidgetService.this))
		{
			CrashHandler.PostErrorLogThread postThread = new CrashHandler.PostErrorLogThread(BetteryWidgetService.this);
			postThread.start();
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		return null;
	}

	/**
	 * A single RemoteViews is reused for every widget update, so icons set by one path, such as
	 * wifi, stay in later full updates.
	 */
	RemoteViews remoteView;

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Only intents tagged "widget_clicked" redraw the widget, and only while
		// IConstants.isWidgetExist is set; other starts just keep the service sticky.
		if (intent != null
				&& IConstants.isWidgetExist
				&& !St.IsNullOrEmpty(intent.getStringExtra("from"))
				&& "widget_clicked".equals(intent.getStringExtra("from"))) {
			// getRemoteViews splits this value again into hours and minutes: a remaining time of
			// 7500 becomes 125, drawn as 2 and 5.
			int time = BatteryPower.getBatteryPower().getRemainingTime() / 60;
				getRemoteViews(context, remoteView, time, mAudioManager);
				AppWidgetManager appwidget_manager = AppWidgetManager.getInstance(context);
				ComponentName component_name = new ComponentName(context, BatteryAppWidgetProvider.class);
				appwidget_manager.updateAppWidget( component_name, remoteView);
		}
		// The system recreates a sticky service after killing it and passes a null intent, which
		// the null check above handles.
		return START_STICKY;
	}

	/**
	 * Reads the four current settings and compares each with its cached flag. For each one that
	 * changed, it sends ACTION_UPDATE_ACTIVITY with a "setting" extra naming it and stores the new
	 * value; it returns whether anything changed. Example: wifi switched on since the last poll
	 * gives one "wifi" broadcast and a true result.
	 */
	private boolean setStatus() {
		boolean isUpdate = false;

		boolean new3g = IConstants.getMobileDataStatus(context);
		boolean newshake = IConstants.getIsVibrate(mAudioManager, context);
		boolean newvolumn;
		// Any ring volume above zero counts as sound on; 0 counts as off.
		if (mAudioManager.getStreamVolume(AudioManager.STREAM_RING) > 0) {
			newvolumn = true;
		} else {
			newvolumn = false;
		}

		boolean newwifi = IConstants.getWifiEnable(context);

		if (is3G != new3g) {
			// 更新3g的状态面板
			Intent intent = new Intent(ACTION_UPDATE_ACTIVITY);
			intent.putExtra("setting", "3g");
			context.sendBroadcast(intent);
			is3G = new3g;
			isUpdate = true;
		}

		if (iswifi != newwifi) {
			Intent intent = new Intent(ACTION_UPDATE_ACTIVITY);
			intent.putExtra("setting", "wifi");
			context.sendBroadcast(intent);
			iswifi = newwifi;
			isUpdate = true;
		}

		if (volumn != newvolumn) {
			Intent intent = new Intent(ACTION_UPDATE_ACTIVITY);
			intent.putExtra("setting", "volumn");
			context.sendBroadcast(intent);
			volumn = newvolumn;
			isUpdate = true;
		}

		if (isshake != newshake) {
			Intent intent = new Intent(ACTION_UPDATE_ACTIVITY);
			intent.putExtra("setting", "shake");
			context.sendBroadcast(intent);
			isshake = newshake;
			isUpdate = true;
		}

		return isUpdate;
	}

	/**
	 * Polls every 1.5 seconds, but only while IConstants.isCricleSettingTime is set. The interrupt
	 * from onDestroy ends the loop through the InterruptedException thrown by sleep; if the
	 * interrupt lands between sleeps, the next sleep throws at once.
	 */
	private class UpdateThread extends Thread {
		public void run() {
			super.run();
			try {
				while (true) {
					if (IConstants.isCricleSettingTime) {
						boolean isUpdate = setStatus();
						if (isUpdate && IConstants.isWidgetExist) {
							// Hands off to the handler so the widget broadcast is sent from the
							// thread that built the service rather than from the polling thread.
							handler.sendEmptyMessage(0);
						}
					}
					Thread.sleep(UPDATE_TIME);
				}
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Created during construction, so it runs on that thread's looper; message 0 sends
	 * ACTION_UPDATE_ALL.
	 */
	Handler handler = new Handler() {

		@Override
		public void handleMessage(Message msg) {
			if (msg.what == 0) {
				Intent widget = new Intent(ACTION_UPDATE_ALL);
				context.sendBroadcast(widget);
			}
		}

	};

	@Override
	public void onDestroy() {
		super.onDestroy();
		if (mUpdateThread != null) {
			mUpdateThread.interrupt();
			mUpdateThread = null;
		}

		wifiReceive.unRegistReciver();

		if (flyreceiver != null) {
			flyreceiver.unRegist();
		}
		if (handlerErrorLog != null) {
			handlerErrorLog.removeMessages(0);
		}
		// This intent carries no "from" extra, so if it reaches this class, onStartCommand skips
		// the redraw and only returns START_STICKY.
		Intent intent = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		context.startService(intent);
	}

	/**
	 * Fills the shared views with the saved mode name, the remaining time split into hours and
	 * minutes, and the data, ring and vibrate icons, then returns the same object. Mode values
	 * outside 1 to 4 leave the mode text null.
	 */
	private RemoteViews getRemoteViews(Context context,
			RemoteViews retRemoteViews, int time, AudioManager mAudioManager) {
		// 获取数据
		SharePrefenceUtil sp = new SharePrefenceUtil(context, "charge_time");
		int mode = sp.getLastModeType();
		String type = null;
		switch (mode) {
		case 1:
			type = context.getApplicationContext().getResources()
					.getString(R.string.save_typename1);
			break;
		case 2:
			type = context.getApplicationContext().getResources()
					.getString(R.string.save_typename2);
			break;
		case 3:
			type = context.getApplicationContext().getResources()
					.getString(R.string.save_typename3);
			break;
		case 4:
			type = context.getApplicationContext().getResources()
					.getString(R.string.save_typename4);
			break;
		}

		// A zero part is hidden together with its unit label: 45 shows only minutes, 120 shows
		// only 2 hours, and 0 hides both.
		int h = time / 60;
		int m = time % 60;

		retRemoteViews.setTextViewText(R.id.wight_mode, type);
		if (h != 0) {
			retRemoteViews
					.setTextViewText(R.id.wight_hour, h + "");
			retRemoteViews.setViewVisibility(R.id.wight_hour, View.VISIBLE);
			retRemoteViews.setViewVisibility(R.id.wight_h, View.VISIBLE);
		} else {
			retRemoteViews.setViewVisibility(R.id.wight_hour, View.GONE);
			retRemoteViews.setViewVisibility(R.id.wight_h, View.GONE);
		}

		if (m != 0) {
			retRemoteViews.setTextViewText(R.id.wight_minute, m + "");
			retRemoteViews.setViewVisibility(R.id.wight_minute, View.VISIBLE);
			retRemoteViews.setViewVisibility(R.id.wight_m, View.VISIBLE);
		} else {
			retRemoteViews.setViewVisibility(R.id.wight_minute, View.GONE);
			retRemoteViews.setViewVisibility(R.id.wight_m, View.GONE);
		}

		boolean isDataEnable = IConstants.getMobileDataStatus(context);
		boolean isShake = IConstants.getIsVibrate(mAudioManager, context);
		int currentColume = mAudioManager
				.getStreamVolume(AudioManager.STREAM_RING);
		boolean isVolumn;
		if (currentColume != 0) {
			isVolumn = true;
		} else {
			isVolumn = false;
		}
		retRemoteViews.setImageViewResource(R.id.wight_data_im,
				isDataEnable ? R.drawable.wight_data_on
						: R.drawable.wight_data_off);
		retRemoteViews.setImageViewResource(R.id.wight_volume_im,
				isVolumn ? R.drawable.wight_volumn_on
						: R.drawable.wight_volumn_off);
		retRemoteViews
				.setImageViewResource(R.id.wight_shake_im,
						isShake ? R.drawable.wight_shake_on
								: R.drawable.wight_shake_off);

		return retRemoteViews;
	}

	@Override
	public void wifiStateChange(int state) {
		// Sets the wifi icon on the shared views, so the full redraw that follows keeps it. States
		// not listed, such as DISABLING, set nothing.
		switch (state) {
		case WifiManager.WIFI_STATE_DISABLED:
			remoteView.setImageViewResource(R.id.wight_wifi_im,
					R.drawable.wight_wifi_off);
			break;
		case WifiManager.WIFI_STATE_ENABLING:
			remoteView.setImageViewResource(R.id.wight_wifi_im,
					R.drawable.wight_wifi_conncting);
			break;
		case WifiManager.WIFI_STATE_ENABLED:
			remoteView.setImageViewResource(R.id.wight_wifi_im,
					R.drawable.wight_wifi_on);
			break;
		}
		// Every wifi change pushes the shared views to all BatteryAppWidgetProvider instances,
		// then requests a "widget_clicked" start so the rest of the widget is redrawn too.
		AppWidgetManager appwidget_manager = AppWidgetManager
				.getInstance(context);
		ComponentName component_name = new ComponentName(context,
				BatteryAppWidgetProvider.class);
		appwidget_manager.updateAppWidget(component_name, remoteView);

		Intent fly = new Intent("android.appwidget.action.APP_WIDGET_SERVICE");
		fly.putExtra("from", "widget_clicked");
		context.startService(fly);
	}

	WifiSettingsReceive wifiReceive;

	/**
	 * Creates the receiver once with the application context and registers it; onDestroy
	 * unregisters it.
	 */
	private void RegistFlyModeBradcast() {
		if (flyreceiver == null) {
			flyreceiver = new FlyBradcastReciver(context);
		}
		flyreceiver.Regist();
	}

	/**
	 * Listens for the airplane mode broadcast and reacts like a wifi change, by requesting a
	 * "widget_clicked" start that redraws the widget.
	 */
	class FlyBradcastReciver extends BroadcastReceiver {
		private Context context;
		private IntentFilter filter;

		public FlyBradcastReciver(Context context) {
			this.context = context;
			filter = new IntentFilter();
			filter.addAction("android.intent.action.AIRPLANE_MODE");
		}

		public void unRegist() {
			if (this.context != null) {
			}
			// Unregistering a receiver that is not registered throws; the exception is swallowed
			// so onDestroy can go on.
			try {
				this.context.unregisterReceiver(this);
			} catch (Exception ex) {
			}
		}

		public void Regist() {
			if (this.context != null) {
				try {
					this.context.registerReceiver(this, filter);
				} catch (Exception ex) {
				}
			}
		}

		@Override
		public void onReceive(final Context context, Intent intent) {
			// 获取系统通知传递来的值
			final String action = intent.getAction();
			if (action.equals("android.intent.action.AIRPLANE_MODE")) {
				// 飞行模式已经被切换
				IConstants.getAirplaneModeOn(context);
				Intent fly = new Intent(
						"android.appwidget.action.APP_WIDGET_SERVICE");
				fly.putExtra("from", "widget_clicked");
				context.startService(fly);
			}
		}
	}
}
