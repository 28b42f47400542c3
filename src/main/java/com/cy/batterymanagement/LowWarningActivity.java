/*
 * Dialog-style activity that warns of low battery and names a saving mode chosen from the
 * "intelligence" preferences. Confirming starts NullActivity with the mode and cur extras, and the
 * other button just closes. The extras are read in onCreate and again in onNewIntent, where the
 * tip text is also rebuilt.
 */
package com.cy.batterymanagement;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.activity.NullActivity;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

public class LowWarningActivity extends Activity implements View.OnClickListener{
	private TextView ok;
	private TextView cancle;
	private TextView tip;
	SharePrefenceUtil sp;
	/**
	 * -1 and 1 are the values used when the intent lacks the "mode" or "cur" extras.
	 */
	private int mode = -1;
	private int cur = 1;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		 requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.activity_lowwaring);

		// The field names are crossed with the ids. onClick dispatches on ids, so the cancel id
		// closes the dialog and the ok id switches modes.
		ok = (TextView) findViewById(R.id.dialog_lowwaring_cancel);
		cancle = (TextView) findViewById(R.id.dialog_lowwaring_ok);
		tip = (TextView)findViewById(R.id.lowwaring_tip);
		sp = new SharePrefenceUtil(this, "intelligence");
		ok.setOnClickListener(this);
		cancle.setOnClickListener(this);
		SetTextTip();


		if (getIntent()!=null) {

			mode = getIntent().getIntExtra("mode", -1);
			cur  = getIntent().getIntExtra("cur", 1);// current mode
		}
	}
	private void SetTextTip(){
		
		
		String msg = getResources().getString(R.string.dialog_low_tip);
		int modeType = sp.getIntelligenceMode();
		String modeName = getResources().getString(R.string.Menu_Savemode);
		String supermode = getResources().getString(R.string.save_typename3);
		String silentmode = getResources().getString(R.string.save_typename4);
		// Mode 3 selects the super-mode name, any value above 3 the silent-mode name, and anything
		// below 3 keeps the generic save-mode name.
		if(modeType >=3){
			if (modeType == 3) {
				modeName = supermode;
			}else {
				modeName = silentmode;
			}
		}

		msg = St.replaceSourceString(msg,0,modeName);
		tip.setText(msg);
		
	}
	public void ConvertIntent(int mode,int type){
		
		Intent intent = new Intent(this, NullActivity.class);
		// NEW_TASK is set on the intent, and the "mode" and "to" extras carry the requested mode
		// and the cur value.
		intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.putExtra("mode", mode);
		intent.putExtra("to", type);
		startActivity(intent);

	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_lowwaring_cancel:
			//no hint
			finish();
			break;
		case R.id.dialog_lowwaring_ok:
			
			//change
			ConvertIntent(mode, cur);
			finish();
			break;
		default:
			break;
		}
	}
	@Override
	protected void onNewIntent(Intent intent) {
		super.onNewIntent(intent);
		// setIntent makes getIntent return the new intent; without it the original extras would be
		// read again.
		setIntent(intent);
		 
		if (getIntent() != null) {
			mode = getIntent().getIntExtra("mode", -1);
			cur = getIntent().getIntExtra("cur", 1);// current mode
		}
		// Rebuilds the tip so it reflects the current preference when the activity is reused.
		SetTextTip();
	}
}
