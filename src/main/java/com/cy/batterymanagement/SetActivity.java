/*
 * Settings screen. onCreate sets up a feedback agent, an AQuery helper and the "charge_time"
 * preferences, routes clicks on six rows to onClick, and loads the saved switch states and the
 * version text. Each switch row toggles its checkbox in code, reports the change through
 * St.onEvent, then stores the new state, so the stored value follows the toggle. onResume
 * refreshes the protected-app subtitle from the rule whitelist each time the screen returns. The
 * rating row is shown only when CommentHelper.judgeMarks returns true.
 */
package com.cy.batterymanagement;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.CheckBox;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.protectapp.ProtectApplicationActivity;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.comment.CommentHelper;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;
import com.cy.plugin.common.UpdateApp;
import com.umeng.fb.FeedbackAgent;

public class SetActivity extends BaseActivity implements View.OnClickListener {

	private Activity _context;
	private Boolean screen_auto,system_complete;
	private FeedbackAgent agent;
	private AQuery aq;
	SharePrefenceUtil sp;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.tab_set);
		agent = new FeedbackAgent(this);
		agent.sync();
		aq = new AQuery(this);
		_context = this;
		// This preference file is read in InitData and written in onClick, so both sides rely on
		// the same name.
		sp = new SharePrefenceUtil(_context, "charge_time");
		aq.id(R.id.activity_title).text(getString(R.string.Menu_Set));
		aq.id(R.id.set_system_complete_layout).clicked(this);
		aq.id(R.id.set_screen_auto_layout).clicked(this);
		aq.id(R.id.set_other_update_layout).clicked(this);
		aq.id(R.id.set_protect_app_rl).clicked(this);
		aq.id(R.id.set_other_fb_layout).clicked(this);
		aq.id(R.id.set_other_good_layout).clicked(this);
		InitData();
		CommentHelper commentHelper = new CommentHelper(this);
		aq.id(R.id.set_other_good_layout).visibility(commentHelper.judgeMarks()?View.VISIBLE:View.GONE);
	}
	
	@Override
	public void onResume(){ 
		super.onResume();
		// Read in onResume rather than onCreate so the count is taken again every time the screen
		// comes back to the front, for instance after ProtectApplicationActivity. A count of zero
		// uses the separate "no count" string. Otherwise the count is put into the
		// set_protect_app_count template through St.replaceSourceString.
		int count = BatteryRule.getWhiteList().size();
		if(count == 0){
			String msg = getResources().getString(R.string.set_protect_app_nocount);
			aq.id(R.id.set_protect_app_subtitle).text(msg);
		}else {
			String msg = getResources().getString(R.string.set_protect_app_count);
			msg = St.replaceSourceString(msg, 0, String.valueOf(count));
			aq.id(R.id.set_protect_app_subtitle).text(msg);
		}
	}
	@Override
	public void onClick(View v) {
	switch (v.getId()) {
	case R.id.set_system_complete_layout:
		// The click lands on the row, not the checkbox, so SelectChanged flips the box first. The
		// isChecked value read afterwards is the new state that gets saved. Example: a box shown
		// checked becomes unchecked and false is stored.
		SelectChanged(v.findViewById(R.id.set_system_complete_tiptime_chk),"system_complete");
		CheckBox chk2 = (CheckBox)v.findViewById(R.id.set_system_complete_tiptime_chk);
		sp.setSystem_complete(chk2.isChecked());
		break;
	case R.id.set_protect_app_rl:
		Intent intent = new Intent(_context,ProtectApplicationActivity.class);
		// CLEAR_TOP brings an instance already in the task to the top, clearing those above it,
		// instead of stacking another copy.
		intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		break;
	case R.id.set_screen_auto_layout:
		SelectChanged(v.findViewById(R.id.set_screen_auto_chk),"screen_auto");
		CheckBox chk3 = (CheckBox)v.findViewById(R.id.set_screen_auto_chk);
		sp.setScreen_auto(chk3.isChecked());
		break;
	case R.id.set_other_good_layout:
		CommentHelper com = new CommentHelper(this);
		com.jumpToMarks();
        
        break;
	case R.id.set_other_update_layout:
		UpdateApp updateApp = new UpdateApp(_context, R.drawable.ic_launcher, 2);
		updateApp.checkUpdate();
		break;
	
	case R.id.set_other_fb_layout:
	    agent.startFeedbackActivity();
		break;

	default:
		break;
	}
	}

	
	public void BackEvent(View v){
		finish();
		
	}
	
	private void InitData(){
		// Both switches show as on when nothing has been stored yet, because true is passed as the
		// default.
		system_complete = sp.getSystem_complete(true);
		aq.id(R.id.set_system_complete_tiptime_chk).checked(system_complete);
		screen_auto = sp.getScreen_auto(true);
		aq.id(R.id.set_screen_auto_chk).checked(screen_auto);

		aq.id(R.id.set_other_update_current).text(getVersion());
	}
	
	/**
	 * Builds the version label from the package's versionName followed by the
	 * set_other_version_value string. If the package lookup fails, that string is used in place of
	 * the name as well.
	 */
	private String getVersion() {
        String vername = "";
        PackageManager packageManager = _context.getPackageManager();
        try {
            PackageInfo packInfo = packageManager.getPackageInfo(_context.getPackageName(), 0);
            vername = packInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            vername = _context.getResources().getString(R.string.set_other_version_value);
        }
        return vername+_context.getResources().getString(R.string.set_other_version_value);
    }
	/**
	 * Expects v to be a CheckBox, or the cast throws. Flips its state, then logs an analytics
	 * event whose name marks the switch as turned on or off and whose value is the label from
	 * getValueName.
	 */
	public void SelectChanged(View v,String SharedName){
		CheckBox chk = (CheckBox)v;
		chk.setChecked(chk.isChecked()?false:true);
		St.onEvent(_context, "开关"+(chk.isChecked()?"打开":"关闭"), getValueName(SharedName));
	}
	
	/**
	 * Maps a preference key to a fixed event label; any key not listed gives an empty string.
	 */
	private String getValueName(String sharedName) {
	    String name = "";
	    if ("system_charge".equals(sharedName)) {
	        name = "开启充电提醒";
        }else if ("system_complete".equals(sharedName)) {
            name = "完成充电提醒";
        }else if ("screen_auto".equals(sharedName)) {
            name = "完成时自动打开屏保";
        }
        return name;
    }
	
	/**
	 * Writes str at error level under a fixed tag.
	 */
	public static void writeLog(String str){
		Log.e("LYtest", str);
	}
}
