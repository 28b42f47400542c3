/*
 * Builds and applies a custom power mode of eight settings, held as YourMode rows in yourmodeList.
 * The rows are brightness, screen-off time and six on/off switches. On create it loads the saved
 * comma-separated status from the "charge_time" preferences. When no status is saved, it reads the
 * live device state and saves that instead, then fills the list shown by YourModeAdapter. Row 0 is
 * edited in ScreenActivity and returns through onActivityResult, row 1 through YourModeDialog, and
 * the other rows toggle on tap. OK writes rows 1–7 to the system, saves the list in the same
 * string layout and returns the brightness value to the caller.
 */
package com.cy.batterymanage.yourmode;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.callback.YourModeICallBack;
import com.cy.batterymanage.view.YourModeDialog;
import com.cy.batterymanage.view.YourModeScreenDialog;
import com.cy.batterymanagement.BaseActivity;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

import java.util.ArrayList;
import java.util.List;

public class YourModeActivity extends BaseActivity implements
		AdapterView.OnItemClickListener, View.OnClickListener {
	private TextView cancle, title, ok;
	private ListView listView;
	private Context context;
	private List<YourMode> yourmodeList;
	private String[] names;
	private YourModeAdapter adapter;
	private AudioManager mAudioManager;
	/**
	 * Working copies of the settings, filled by getStatus or GetFirstStatus and read by setData to
	 * build the rows; brightness 101 stands for automatic brightness.
	 */
	int brightness = 0;
	int screentTime;
	boolean isAutoBright;
	boolean data;
	boolean wifi;
	boolean blue;
	boolean ays;
	boolean shake;
	boolean slient;
	SharePrefenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_yourmode);
		context = YourModeActivity.this;
		mAudioManager = ((AudioManager) getSystemService(Context.AUDIO_SERVICE));
		yourmodeList = new ArrayList<YourMode>();
		sp = new SharePrefenceUtil(context, "charge_time");
		// setData must run before initView, because initView hands yourmodeList to the adapter.
		setData();
		initView();
		onEvent();
	}

	private void onEvent() {
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
	}

	private void initView() {
		title = (TextView) findViewById(R.id.activity_title);
		title.setText(getResources().getString(R.string.save_typename1));
		cancle = (TextView) findViewById(R.id.yourmode_btn_canncel);
		ok = (TextView) findViewById(R.id.yourmode_btn_ok);
		listView = (ListView) findViewById(R.id.yourmode_list);
		adapter = new YourModeAdapter(context, yourmodeList);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);
	}

	private void setData() {
		getStatus();
		yourmodeList.clear();
		names = getResources().getStringArray(R.array.yourmode);
		// Rows are tied to settings by array index, so R.array.yourmode must list at least the
		// eight settings in this order. These indices, those in onClick and the status string
		// layout all have to agree.
		for (int i = 0; i < names.length; i++) {
			YourMode mode = new YourMode();
			mode.setId(i);
			mode.setTitle(names[i]);
			switch (i) {
			case 0:
				// Automatic brightness shows the status string, otherwise brightness 60 shows
				// "60%". The raw value, including 101, is kept as subValue for ScreenActivity.
				mode.setSubtitle(isAutoBright ? getResources().getString(
						R.string.brightnessstatus)
						: brightness + "%");
				mode.setSubValue(brightness);
				mode.setCheck(false);
				break;
			case 1:
				String time = getSreenTime(screentTime);
				mode.setSubtitle(time);
				mode.setSubValue(screentTime);
				mode.setCheck(false);
				break;
			case 2:
				mode.setSubtitle("");
				mode.setCheck(data);
				break;
			case 3:
				mode.setSubtitle("");
				mode.setCheck(wifi);
				break;
			case 4:
				mode.setSubtitle("");
				mode.setCheck(blue);
				break;
			case 5:
				mode.setSubtitle("");
				mode.setCheck(ays);
				break;
			case 6:
				mode.setSubtitle("");
				mode.setCheck(slient);
				break;
			case 7:
				mode.setSubtitle("");
				mode.setCheck(shake);
				break;
			default:
				break;
			}
			yourmodeList.add(mode);
		}
	}

	/**
	 * Maps a screen-off constant to its label; a value matching none of the first five constants
	 * falls through to "10m".
	 */
	private String getSreenTime(int screenOffTime) {
		String time;
		if (screenOffTime == IConstants.SCREENTIME_15s) {
			time = "15s";
		} else if (screenOffTime == IConstants.SCREENTIME_30s) {
			time = "30s";
		} else if (screenOffTime == IConstants.SCREENTIME_1m) {
			time = "1m";
		} else if (screenOffTime == IConstants.SCREENTIME_2m) {
			time = "2m";
		} else if (screenOffTime == IConstants.SCREENTIME_5m) {
			time = "5m";
		} else {
			time = "10m";
		}
		return time;
	}

	@Override
	public void onResume() {
		super.onResume();
		adapter.notifyDataSetChanged();
	}

	/**
	 * 获取状态值，如果为空则表示没有获取状态，获取系统的 状态并更新
	 */

	public void getStatus() {
		// The saved string holds a fixed 1, then brightness, screen-off time and the data, wifi,
		// bluetooth, sync, silent and vibrate flags. A null or empty string means nothing has been
		// saved yet.
		SharePrefenceUtil sp = new SharePrefenceUtil(context, "charge_time");
		String status = sp.getInitScreenLightStatus();
		if (St.IsNullOrEmpty(status)) {
			GetFirstStatus();
		} else {
			String[] set = status.split(",");
			// A "%" is stripped before parsing, so both "60" and "60%" read as 60.
			brightness = Integer.parseInt(set[1].replace("%", ""));
			if (brightness == 101) {
				isAutoBright = true;
			}
			screentTime = Integer.parseInt(set[2]);
			data = Boolean.parseBoolean(set[3]);
			wifi = Boolean.parseBoolean(set[4]);
			blue = Boolean.parseBoolean(set[5]);
			ays = Boolean.parseBoolean(set[6]);
			slient = Boolean.parseBoolean(set[7]);
			shake = Boolean.parseBoolean(set[8]);
		}
	}

	/**
	 * 获取手机当前状态值，作为初始值使用
	 */
	public void GetFirstStatus() {
		isAutoBright = IConstants.getAutoBrightness(context);
		sp = new SharePrefenceUtil(context, "charge_time");
		// 101 is stored when automatic brightness is on, so getStatus can recognize it on the next
		// load.
		brightness = 101;
		if (!isAutoBright) {
			brightness = IConstants.getScreenBrightness(context);
		}

		screentTime = IConstants.getScreenOutTime(context);
		// Caps the timeout at SCREENTIME_10m, the largest value getSreenTime labels.
		screentTime = screentTime < IConstants.SCREENTIME_10m ? screentTime : IConstants.SCREENTIME_10m;
		data = IConstants.getMobileDataStatus(context);
		wifi = IConstants.getWifiEnable(context);
		blue = IConstants.getBlueTeeth(context);
		ays = IConstants.isSync(context);
		slient = IConstants.getSlientStatus(mAudioManager);
		shake = IConstants.getIsVibrate(mAudioManager, context);

		String str = "1," + brightness + "," + screentTime + "," + data + ","
				+ wifi + "," + blue + "," + ays + "," + slient + "," + shake;
		// Saves the captured state at once, so later launches read it back through getStatus
		// instead of the device.
		sp.setLastModeType(1);
		sp.setInitScreenLightStatus(str);
	}

	public void BackEvent(View v) {
		finish();
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if (position == 0) {
			YourMode yourmode = yourmodeList.get(position);
			Intent intent = new Intent(this, ScreenActivity.class);
			// The request code 100 is not checked in onActivityResult; any RESULT_OK result
			// updates row 0.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			intent.putExtra("yourmode", yourmode);
			startActivityForResult(intent, 100);
			
		} else if (position == 1) {
			// 显示弹出框，选择屏幕超时时间
			YourMode yourmode = yourmodeList.get(position);
			// The dialog gets the row object itself and its callback writes into that same object,
			// so the list shows the change after notifyDataSetChanged.
			ShowDialog(position, yourmode);
		} else {
			// Rows 2 and above only flip their flag in the model; nothing reaches the system until
			// OK is pressed.
			boolean isCheck = yourmodeList.get(position).getCheck();
			yourmodeList.get(position).setCheck(isCheck ? false : true);
			adapter.notifyDataSetChanged();
		}
	}

	/**
	 * Same callback pattern as ShowDialog but through YourModeScreenDialog; both of its callbacks
	 * refresh the list.
	 */
	private void ShowScreenDialog(int position, final YourMode yourmode) {
		YourModeScreenDialog dialog = new YourModeScreenDialog(context,
				yourmode, new YourModeICallBack() {

					@Override
					public void OnUpdateModeUI(String mode, int value) {
						yourmode.setSubtitle(mode);
						yourmode.setSubValue(value);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void OnUpdateScreen(int per) {
						adapter.notifyDataSetChanged();
					}

				});
		dialog.show();

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (resultCode == RESULT_OK) {
			String title = data.getStringExtra("subtitle");
			// The value defaults to 10 when the extra is missing.
			int value = data.getIntExtra("subvalue", 10);
			yourmodeList.get(0).setSubtitle(title);
			yourmodeList.get(0).setSubValue(value);
			adapter.notifyDataSetChanged();
		}
	}

	private void ShowDialog(int position, final YourMode yourmode) {
		YourModeDialog dialog = new YourModeDialog(context, yourmode,
				new YourModeICallBack() {
					@Override
					public void OnUpdateModeUI(String mode, int value) {
						yourmode.setSubtitle(mode);
						yourmode.setSubValue(value);
						adapter.notifyDataSetChanged();
					}

					@Override
					public void OnUpdateScreen(int per) {

					}

				});
		dialog.show();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.yourmode_btn_canncel:
			finish();
			break;
		case R.id.yourmode_btn_ok:
			// Brightness in row 0 is not applied here; it is only saved and returned to the caller
			// in the "screen" extra.
			int time = yourmodeList.get(1).getSubValue();
			IConstants.setScreenOutTime(context, time);
			boolean isdata = yourmodeList.get(2).getCheck();
			IConstants.setMobileDataStatus(context, isdata);
			boolean iswifi = yourmodeList.get(3).getCheck();
			IConstants.setWifiStatus(context, iswifi);
			boolean isblue = yourmodeList.get(4).getCheck();
			IConstants.setBlueTeeth(context, isblue);
			boolean isayn = yourmodeList.get(5).getCheck();
			IConstants.setSync(isayn);
			boolean isslient = yourmodeList.get(6).getCheck();
			boolean isshake = yourmodeList.get(7).getCheck();
			setRingerMode(isslient, isshake);
			// Uses the field order that GetFirstStatus writes and getStatus parses, so a change to
			// one must be made in all three.
			String str = "1," + yourmodeList.get(0).getSubValue() + "," + yourmodeList.get(1).getSubValue() + ","
					+ yourmodeList.get(2).getCheck() + ","
					+ yourmodeList.get(3).getCheck() + ","
					+ yourmodeList.get(4).getCheck() + ","
					+ yourmodeList.get(5).getCheck() + ","
					+ yourmodeList.get(6).getCheck() + ","
					+ yourmodeList.get(7).getCheck();
			sp.setLastModeType(1);
			sp.setInitScreenLightStatus(str);
			Intent intent = new Intent();
			intent.putExtra("screen", yourmodeList.get(0).getSubValue());
			setResult(RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	private void virbate() {
		Vibrator vibrator = (Vibrator) context
				.getSystemService(Context.VIBRATOR_SERVICE);
		vibrator.vibrate(100L);

	}

	/**
	 * 恢复铃声，振动
	 * 
	 */
	private void setRingerMode(boolean isSlient, boolean isShake) {
		// Silent plus vibrate selects vibrate mode and gives a 100 ms vibration as feedback;
		// silent alone selects silent mode.
		if (isSlient) {
			mAudioManager.setRingerMode(isShake ? AudioManager.RINGER_MODE_VIBRATE
					: AudioManager.RINGER_MODE_SILENT);
			if (isShake) {
				virbate();
			}
		} else {
			// Leaving silent sets normal ringing, and the ringer vibrate setting then follows the
			// vibrate row. If the device was vibrating and vibrate is off, setNoVibrateAndRing is
			// called first with the current normal-mode state.
			mAudioManager.setRingerMode(AudioManager.RINGER_MODE_NORMAL);
			boolean isVibrate = IConstants.getIsVibrate(mAudioManager, context);
			boolean isRing = IConstants.getIsNormalMode(mAudioManager, context);
			if (isVibrate && !isShake) {
				IConstants.setNoVibrateAndRing(mAudioManager, isRing);
			}
			mAudioManager.setVibrateSetting(AudioManager.VIBRATE_TYPE_RINGER,
					isShake ? AudioManager.VIBRATE_SETTING_ON : AudioManager.VIBRATE_SETTING_OFF);
		}

	}

}
