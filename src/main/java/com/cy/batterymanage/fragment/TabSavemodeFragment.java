/*
 * Lists power-saving modes and applies the chosen one. onCreateView builds the adapter from the
 * last mode type saved in the "charge_time" preferences. On first run, when no initial status is
 * stored, it snapshots the current device settings into one comma-separated string and records
 * mode 1 as the last used. Clicking type 1 launches YourModeActivity for result 101, and types 3
 * and 4 open SetSaveModeDialog, whose callback marks that type as selected. A RESULT_OK return
 * applies the "screen" brightness extra and marks type 1 as selected.
 */
package com.cy.batterymanage.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.adapter.SaveModeAdapter;
import com.cy.batterymanage.view.SetSaveModeDialog;
import com.cy.batterymanage.yourmode.YourModeActivity;
import com.cy.batterymanagement.MainActivity;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

public class TabSavemodeFragment extends BaseFragment implements
		AdapterView.OnItemClickListener {

	private View msavemode_view;
	private ListView lv;
	private Context context;
	private AudioManager mAudioManager;
	/**
	 * Mode index taken from the clicked row; the dialog callback reads it when it runs, not when
	 * the dialog is built.
	 */
	private int SelectType = 0;
	private SaveModeAdapter adapter;
	private SetSaveModeDialog setSaveModeDialog;
	SharePrefenceUtil sp;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		msavemode_view = inflater.inflate(R.layout.tab_savemode, container,
				false);
		context = this.getActivity();
		lv = (ListView) msavemode_view.findViewById(R.id.savemode_list);
		sp = new SharePrefenceUtil(context, "charge_time");
		mAudioManager = (AudioManager) context
				.getSystemService(Context.AUDIO_SERVICE);
		// Must follow the assignments of lv and sp, because InitSelectType reads sp and sets lv's
		// adapter.
		InitSelectType();

		SharePrefenceUtil sp = new SharePrefenceUtil(context, "charge_time");
		String status = sp.getInitScreenLightStatus();
		// An empty stored status means the snapshot was never taken, so it is saved only once.
		if (St.IsNullOrEmpty(status)) {
			setInitSettingStatus(this.getActivity());
		}
		return msavemode_view;
	}

	private void setInitSettingStatus(FragmentActivity activity) {
		boolean isAutoBright = IConstants.getAutoBrightness(context);
		SharePrefenceUtil sp = new SharePrefenceUtil(context, "charge_time");
		// 101 is kept while automatic brightness is on; otherwise the current manual brightness
		// replaces it.
		int brightness = 101;
		if (isAutoBright == false) {
			brightness = IConstants.getScreenBrightness(context);
		}
		int screentTime = IConstants.getScreenOutTime(context);
		// Screen timeouts at or above SCREENTIME_10m are stored as SCREENTIME_10m.
		if (screentTime >= IConstants.SCREENTIME_10m) {
			screentTime = IConstants.SCREENTIME_10m;
		}
		boolean data = IConstants.getMobileDataStatus(context);
		boolean wifi = IConstants.getWifiEnable(context);
		boolean blue = IConstants.getBlueTeeth(context);
		boolean ays = IConstants.isSync(context);
		boolean slient = IConstants.getSlientStatus(mAudioManager);
		boolean shake = IConstants.getIsVibrate(mAudioManager, context);

		// Stored order: "1", brightness, timeout, mobile data, WiFi, Bluetooth, sync, silent,
		// vibrate, with each boolean written as true or false.
		String s = "1," + brightness;
		String s1 = "," + screentTime;
		String s2 = "," + data;
		String s3 = "," + wifi;
		String s4 = "," + blue;
		String s5 = "," + ays;
		String s6 = "," + slient;
		String s7 = "," + shake;
		sp.setLastModeType(1);
		sp.setInitScreenLightStatus(s + s1 + s2 + s3 + s4 + s5 + s6 + s7);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
		// Expects the row's tag to be a SaveModeAdapter.ViewHolder whose name view carries an
		// Integer mode index; otherwise the casts throw.
		SaveModeAdapter.ViewHolder holder = (SaveModeAdapter.ViewHolder) arg1.getTag();
		int clickindex = (Integer) holder.name.getTag();
		SelectType = clickindex;

		if (SelectType == 1) {
			// 启动为你定制的界面
			Intent yourmode = new Intent(context, YourModeActivity.class);
			yourmode.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivityForResult(yourmode, 101);
		} else if (SelectType == 3 || SelectType == 4) {
			showSaveModeItem();
		}
	}

	/**
	 * 显示列表中的项目具体设置
	 */
	private void showSaveModeItem() {
		// A new dialog is built only when none exists or the previous one is closed, so two
		// dialogs never stack.
		if (setSaveModeDialog == null || setSaveModeDialog.isShowing() == false) {
			setSaveModeDialog = new SetSaveModeDialog(context, SelectType,
					new Runnable() {

						@Override
						public void run() {
							adapter.InitIsSelect();
							// isSelected is a static map on SaveModeAdapter, so InitIsSelect
							// clears it first and then only the current type is marked.
							SaveModeAdapter.isSelected.put(SelectType, true);
							adapter.notifyDataSetChanged();
						}
					});
			setSaveModeDialog.show();
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// requestCode is not checked, so any RESULT_OK result applies the brightness.
		if (resultCode == Activity.RESULT_OK) {
			// Falls back to 10 when the "screen" extra is missing. The cast requires the host
			// activity to be MainActivity.
			int bright = data.getIntExtra("screen", 10);
			IConstants.SetBrightness(bright, (MainActivity) context);
			adapter.InitIsSelect();
			SaveModeAdapter.isSelected.put(1, true);
			adapter.notifyDataSetChanged();
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

	private void InitSelectType() {
		// 获得最后选择的模式
		int type = sp.getLastModeType();
		SelectType = type;
		adapter = new SaveModeAdapter(context, SelectType);
		lv.setOnItemClickListener(this);
		lv.setAdapter(adapter);
	}

}
