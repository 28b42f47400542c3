/*
 * Edits a custom mode's brightness, either as a 0–100 bar value or as "follow system", which is
 * stored as 101. initView loads the saved value into the checkbox or the bar. Every bar change
 * shows a percentage floored at 10 and passes it to OnUpdateScreen as a live preview, and OK sends
 * the label and value through OnUpdateModeUI. Callers have to pass a non-null callback, because it
 * is called without a check.
 */
package com.cy.batterymanage.view;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.callback.YourModeICallBack;
import com.cy.batterymanage.yourmode.YourMode;

public class YourModeScreenDialog extends Dialog implements View.OnClickListener ,CompoundButton.OnCheckedChangeListener ,SeekBar.OnSeekBarChangeListener{
	
	private   TextView title;
	private   TextView cancle;
	private	  TextView ok;
	private   SeekBar seekbar;
	private   TextView pro;
	private   CheckBox checkbox;
	private Context self;
	private YourMode yourmode;
	private YourModeICallBack icallBack;
	public YourModeScreenDialog(Context context, int theme) {
		super(context, theme);
	}
	protected YourModeScreenDialog(Context context, boolean cancelable,
			DialogInterface.OnCancelListener cancelListener) {
		super(context, cancelable, cancelListener);
	}
	 
	public YourModeScreenDialog(Context context ,YourMode mode,YourModeICallBack icallBack) {
		super(context);
		self = context;
		yourmode = mode;
		this.icallBack = icallBack;
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.dialog_yourmode_screen);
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
		// The maximum is set before setProgress, so saved values up to 100 are not clipped.
		seekbar.setMax(100);
		seekbar.setOnSeekBarChangeListener(this);
		//根据设置的数据进行填充，101 表示跟随系统
		int progress = yourmode.getSubValue();
		// Listeners are already attached, so these calls can trigger onCheckedChanged or
		// onProgressChanged, including the preview callback.
		if(progress== 101){
			checkbox.setChecked(true);;
			seekbar.setEnabled(false);
		}else{;
			seekbar.setEnabled(true);
			// A saved 5 puts the bar at 5, while the label shows 10%.
			seekbar.setProgress(progress);
		}
		
	}
	
	@Override
	public void onBackPressed() {
		super.onBackPressed();
		this.cancel();
		this.dismiss();
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.dialog_yourmodescreen_canncel:
			this.cancel();
			this.dismiss();
			break;
		case R.id.dialog_yourmodescreen_ok:
			// 将亮度更新到主界面的 showname
			if(checkbox.isChecked()){
				//跟随系统
				icallBack.OnUpdateModeUI(pro.getText().toString(),101);
			}else{
				// the same 10% floor as the label
				icallBack.OnUpdateModeUI(pro.getText().toString(),Math.max(10, seekbar.getProgress()));
			}
			// cancel runs any cancel listener before dismissing.
			this.cancel();
			this.dismiss();
			break;
		}
	}
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean ischecked) {
		if(ischecked){
			pro.setText(self.getResources().getString(R.string.brightnessstatus));
		}else{
			// the label and the preview follow the bar again
			onProgressChanged(seekbar, seekbar.getProgress(), false);
		}
		// A checked box locks the bar, so only the follow-system value can be sent.
		seekbar.setEnabled(!ischecked);
	}
	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {
		int percent = progress;
		// Values up to 10 become 10, e.g. 0 gives "10%" and 55 gives "55%".
		if(progress<=10){
			percent = 10;
		}
		pro.setText(percent+"%");
		// fromUser is ignored, so changes made in code also update the preview.
		icallBack.OnUpdateScreen(percent);
	}
	/**
	 * Empty because the interface requires it; only progress changes matter here.
	 */
	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}
	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}
}
