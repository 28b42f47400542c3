/*
 * Edits the brightness setting of a custom mode. It reads the YourMode passed as the "yourmode"
 * extra and shows a 0–100 seek bar with an automatic-brightness check box. Each bar move is
 * previewed by changing only this window's brightness. OK returns the label text, the value (101
 * for automatic, otherwise at least 10) and the mode with RESULT_OK. Cancel and back finish
 * without setting a result.
 */
package com.cy.batterymanage.yourmode;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanagement.BaseActivity;

public class ScreenActivity extends BaseActivity implements
		View.OnClickListener, CompoundButton.OnCheckedChangeListener, SeekBar.OnSeekBarChangeListener {
	private TextView title, cancle, ok, pro;
	private CheckBox checkbox;
	private SeekBar seekbar;
	private YourMode yourmode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must come before setContentView, because window features cannot be requested once
		// content is set.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yourmode_screen);
		yourmode = (YourMode) getIntent().getSerializableExtra("yourmode");
		initView();
	}

	private void initView() {
		cancle = (TextView) findViewById(R.id.dialog_yourmodescreen_canncel);
		ok = (TextView) findViewById(R.id.dialog_yourmodescreen_ok);
		pro = (TextView) findViewById(R.id.yourmode_light_pro);
		checkbox = (CheckBox) findViewById(R.id.yourmode_light_chk);
		seekbar = (SeekBar) findViewById(R.id.yourmode_sb);
		cancle.setOnClickListener(this);
		ok.setOnClickListener(this);
		checkbox.setOnCheckedChangeListener(this);
		seekbar.setMax(100);
		// Listeners are attached before the state is set below, so the setChecked and setProgress
		// calls already fire the callbacks that update the label and window brightness.
		seekbar.setOnSeekBarChangeListener(this);
		// 101 means automatic brightness
		int progress = yourmode.getSubValue();
		if (progress == 101) {
			checkbox.setChecked(true);
			seekbar.setEnabled(false);
			// In automatic mode the bar is parked at 30 and disabled.
			seekbar.setProgress(30);
		} else {
			seekbar.setEnabled(true);
			seekbar.setProgress(progress);
		}
		// Runs after the callbacks above have written their text, so this text is what the label
		// keeps. For subValue 101 the label ends as the status string, not "30%".
		if (checkbox.isChecked()) {
			pro.setText(getResources().getString(R.string.brightnessstatus));
		} else {
			pro.setText("" + progress + "%");
		}

	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_yourmodescreen_canncel:
			finish();
			break;
		case R.id.dialog_yourmodescreen_ok:
			Intent intent = new Intent();
			if (checkbox.isChecked()) {
				intent.putExtra("subtitle", pro.getText().toString());
				intent.putExtra("subvalue", 101);
			} else {
				// Values below 10 are raised to 10, so progress 4 is returned as 10.
				int per = seekbar.getProgress();
				if (per < 10) {
					per = 10;
				} else {
					per = seekbar.getProgress();
				}
				intent.putExtra("subtitle", pro.getText().toString());
				intent.putExtra("subvalue", per);
			}
			intent.putExtra("mode", yourmode);
			setResult(Activity.RESULT_OK, intent);
			finish();
			break;
		default:
			break;
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		if (ischecked) {
			pro.setText(getResources().getString(R.string.brightnessstatus));
		} else {
			int per = seekbar.getProgress();
			if (per < 10) {
				per = 10;
			} else {
				per = seekbar.getProgress();
			}
			pro.setText("" + per + "%");
		}
		seekbar.setEnabled(ischecked ? false : true);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		// Progress 0–10 shows and applies 10%. Progress 50 gives 50 * 255 / 100 = 127, and 127/255
		// is a window brightness of about 0.5.
		int percent = progress;
		if (progress <= 10) {
			percent = 10;
		}
		pro.setText("" + percent + "%");
		seekbar.setProgress(progress);
		setScreenBrightness(percent * 255 / 100, this);

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
		
	}

	/**
	 * function: 设置Activity亮度
	 * 
	 * @param brightness
	 *            :0-255 值越大越亮
	 */
	@SuppressLint("NewApi")
	public void setScreenBrightness(int brightness, Activity activity) {
		Window window = activity.getWindow();
		WindowManager.LayoutParams params = activity.getWindow()
				.getAttributes();
		// Scales 0–255 to the 0.0–1.0 range of screenBrightness, which affects this activity's
		// window only.
		float f = brightness / 255f;
		params.screenBrightness = f;
		window.setAttributes(params);
	}
}
