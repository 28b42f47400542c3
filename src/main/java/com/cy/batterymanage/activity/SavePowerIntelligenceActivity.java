/*
 * Shows the intelligence settings screen, with one row that opens IntelligenceSwitchActivity and
 * one row that toggles the locker option. Both rows read and write the same "intelligence"
 * preferences as IntelligenceSwitchActivity, so onResume reloads the locker checkbox and the
 * low-battery row's on/off text each time the user returns.
 */
package com.cy.batterymanage.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.CheckBox;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanagement.BaseActivity;
import com.cy.common.SharePrefenceUtil;

public class SavePowerIntelligenceActivity extends BaseActivity implements
		View.OnClickListener {

	private Context self;
	private TextView title, lower_tip;
	private RelativeLayout lower_rl, locker_rl;
	private CheckBox  locker_ck;

	private SharePrefenceUtil sp;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savepower_intelligence);
		this.self = this;
		this.sp = new SharePrefenceUtil(this.self,"intelligence");
		initView();
	}

	private void initView() {
		title = (TextView) this.findViewById(R.id.activity_title);
		title.setText(self.getString(R.string.savepower_intelligent_title));
		lower_rl = (RelativeLayout) this
				.findViewById(R.id.save_intelligence_lower);
		locker_rl = (RelativeLayout) this
				.findViewById(R.id.save_intelligence_locker);
		lower_tip = (TextView) this
				.findViewById(R.id.save_intelligence_tip);
		locker_ck = (CheckBox) this
				.findViewById(R.id.intelligence_locker_ck);
		lower_rl.setOnClickListener(this);
		locker_rl.setOnClickListener(this);
	}

	@Override
	public void onResume() {
		super.onResume();
		boolean locker = sp.getIntelligenceLockerCheck();
		if(locker)
			locker_ck.setChecked(true);
		else
			locker_ck.setChecked(false);
		
		// This is read on every resume rather than once in onCreate, so a switch changed on the
		// other screen shows here after going back.
		boolean ischk = sp.getIntelligenceLowerCheck();
		if(ischk)
			lower_tip.setText(self.getResources().getString(R.string.interlligence_locker_open));
		else
			lower_tip.setText(self.getResources().getString(R.string.interlligence_locker_close));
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
		case R.id.save_intelligence_lower:
			Intent intentintelligence = new Intent(self,
					IntelligenceSwitchActivity.class);
			// CLEAR_TOP clears the activities above an existing IntelligenceSwitchActivity in the
			// task rather than stacking another copy on top.
			intentintelligence.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intentintelligence);

			break;
		case R.id.save_intelligence_locker:
			// The checkbox and the stored locker flag are flipped together, so the next onResume
			// shows the same state.
			if (locker_ck.isChecked()) {
				locker_ck.setChecked(false);
				sp.setIntelligenceLockerCheck(false);
			} else {
				locker_ck.setChecked(true);
				sp.setIntelligenceLockerCheck(true);
			}
			break;
		}
	}

}
