/*
 * Lets the user switch the low-battery intelligence feature on or off and pick its charge-left
 * threshold and power-saving mode, all kept in the "intelligence" preferences. onResume loads the
 * stored switch, percent and mode into the views, and setBaseStatus enables or greys out the two
 * detail rows to match the switch. Tapping a detail row opens an IntelligenceDialog. The dialog's
 * OnUpdateUI callback re-reads the preferences, refreshes the labels and turns the switch on if it
 * was off, so saving a choice in the dialog also enables the feature.
 */
package com.cy.batterymanage.activity;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.callback.IntelligenceICallBack;
import com.cy.batterymanage.view.IntelligenceDialog;
import com.cy.batterymanagement.BaseActivity;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

public class IntelligenceSwitchActivity extends BaseActivity implements
		View.OnClickListener {
	private TextView title;
	private RelativeLayout lower_rl, lower_chargeleft_rl, lower_mode_rl;
	private TextView left_tip, left_tv, mode_tip, mode_tv;
	private CheckBox switch_chk;
	private SharePrefenceUtil sp;
	private Context self;

	/**
	 * Dialog type codes passed to IntelligenceDialog to choose which setting it edits.
	 */
	private static final int TYPE_LEFT = 1;
	private static final int TYPE_MODE = 2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.intelligence_lowerswitch);
		this.self = this;
		this.sp = new SharePrefenceUtil(this.self, "intelligence");
		initView();
		bindClick();
	}

	private void bindClick() {
		lower_rl.setOnClickListener(this);
		lower_chargeleft_rl.setOnClickListener(this);
		lower_mode_rl.setOnClickListener(this);

	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.activity_title);
		title.setText(self.getString(R.string.savepower_lowerswitch));
		lower_rl = (RelativeLayout) this.findViewById(R.id.intelligence_lower);
		lower_chargeleft_rl = (RelativeLayout) this
				.findViewById(R.id.intelligence_chargeleft_ll);
		lower_mode_rl = (RelativeLayout) this
				.findViewById(R.id.intelligence_mode_ll);
		switch_chk = (CheckBox) this.findViewById(R.id.intelligence_ck);
		mode_tip = (TextView) this.findViewById(R.id.intelligence_mode_tip);
		left_tip = (TextView) this.findViewById(R.id.intelligence_chargeleft_tip);
		left_tv = (TextView) this.findViewById(R.id.intelligence_chargeleft_tv);
		mode_tv = (TextView) this.findViewById(R.id.intelligence_mode_tv);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

	public void BackEvent(View v) {
		this.finish();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.intelligence_lower:
			// The checkbox only mirrors the state, since the whole row is the tap target; the
			// stored flag is written alongside the view state.
			if (switch_chk.isChecked()) {
				switch_chk.setChecked(false);
				setBaseStatus(false);
				sp.setIntelligenceLowerCheck(false);
			} else {
				//检查数据是否为空
				int type = sp.getIntelligenceMode();
				// A mode of -1 means none is stored yet, so the switch stays off and the mode
				// dialog opens instead; its callback turns the switch on once a mode is saved.
				if (type == -1) {					
					ShowDialog(IntelligenceSwitchActivity.TYPE_MODE);
					return;
				}
				switch_chk.setChecked(true);
				setBaseStatus(true);
				sp.setIntelligenceLowerCheck(true);
			}
			break;
		// The isEnabled checks keep the dialogs closed while setBaseStatus has the rows turned
		// off.
		case R.id.intelligence_chargeleft_ll:
			//判断是否可用
			if (lower_chargeleft_rl.isEnabled())
				ShowDialog(IntelligenceSwitchActivity.TYPE_LEFT);
			break;
		case R.id.intelligence_mode_ll:
			if (lower_mode_rl.isEnabled())
				ShowDialog(IntelligenceSwitchActivity.TYPE_MODE);
			break;
		}

	}

	/**
	 * Turns focus, clicks and enabled state on or off together for both detail rows and their four
	 * texts, so the rows look greyed and ignore taps while the feature is off.
	 */
	private void setBaseStatus(boolean status) {
		if (status) {
			lower_chargeleft_rl.setFocusable(true);
			lower_chargeleft_rl.setClickable(true);
			lower_chargeleft_rl.setEnabled(true);
			lower_mode_rl.setFocusable(true);
			lower_mode_rl.setClickable(true);
			lower_mode_rl.setEnabled(true);
			left_tip.setEnabled(true);
			mode_tip.setEnabled(true);
			left_tv.setEnabled(true);
			mode_tv.setEnabled(true);
		} else {
			lower_chargeleft_rl.setFocusable(false);
			lower_chargeleft_rl.setClickable(false);
			lower_chargeleft_rl.setEnabled(false);
			lower_mode_rl.setFocusable(false);
			lower_mode_rl.setClickable(false);
			lower_mode_rl.setEnabled(false);
			left_tip.setEnabled(false);
			mode_tip.setEnabled(false);
			left_tv.setEnabled(false);
			mode_tv.setEnabled(false);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean ischk = sp.getIntelligenceLowerCheck();
		if (ischk) {
			switch_chk.setChecked(true);
			setBaseStatus(true);
		}else{
			switch_chk.setChecked(false);
			setBaseStatus(false);
		}
		String left = sp.getIntelligencePercent();
		int type = sp.getIntelligenceMode();
		String mode="";
		// Only modes 3 and 4 have a label here; for any other value mode stays empty and the tip
		// keeps its previous text.
		switch (type) {
		case 3:
			mode =self.getResources().getString(R.string.save_typename3);
			break;
		case 4:
			mode =self.getResources().getString(R.string.save_typename4);
			break;
		}
		if(!St.IsNullOrEmpty(mode))
			mode_tip.setText(mode);
		left_tip.setText(left);
	}

	/**
	 * The callback below repeats onResume's label refresh, because the dialog changes the
	 * preferences while this activity stays resumed.
	 */
	private void ShowDialog(int type) {
		IntelligenceDialog dialog = new IntelligenceDialog(this.self, type,
				new IntelligenceICallBack() {
					@Override
					public void OnUpdateUI() {
						String left = sp.getIntelligencePercent();
						int type = sp.getIntelligenceMode();
						String mode="";
						switch (type) {
						case 3:
							mode =self.getResources().getString(R.string.save_typename3);
							break;
						case 4:
							mode =self.getResources().getString(R.string.save_typename4);
							break;
						}
						if(!St.IsNullOrEmpty(mode))
							mode_tip.setText(mode);
						left_tip.setText(left);
						boolean flag=sp.getIntelligenceLowerCheck();
						if(!flag){
							switch_chk.setChecked(true);
							setBaseStatus(true);
							sp.setIntelligenceLowerCheck(true);//默认打开智能功能
						}
					}
				});
		dialog.show();
	}
}
