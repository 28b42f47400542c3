/*
 * Applies a charge mode or restores a saved status without showing any UI, then finishes. A
 * non-zero "mode" extra is saved through ModeManager and recorded as the last mode in the
 * "charge_time" preferences. When "to" equals 2, or when there is no mode at all, a non-empty
 * stored temporary status is also passed to ModeManager.SetForWardStatus.
 */
package com.cy.batterymanage.activity;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;

import com.cy.betterymanage.logic.ModeManager;
import com.cy.common.SharePrefenceUtil;
import com.cy.common.St;

public class NullActivity extends Activity {
	private AudioManager mAudioManager;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		SharePrefenceUtil sp= new SharePrefenceUtil(this, "charge_time");
		mAudioManager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);	
		if (getIntent() != null) {
			int mode = getIntent().getIntExtra("mode", 0);
			int tag = getIntent().getIntExtra("to", 1);			
			if (mode != 0) {
				ModeManager.SaveChargeMode(this, mode, mAudioManager);
				sp.setLastModeType(mode);
				if(tag==2){
					String status = sp.getTempInitStatus();
					if(!St.IsNullOrEmpty(status))
					{
						ModeManager.SetForWardStatus(this, mAudioManager, status);							
					}
				}				
			}else
			{
				String status = sp.getTempInitStatus();
				if(!St.IsNullOrEmpty(status))
				{
					ModeManager.SetForWardStatus(this, mAudioManager, status);							
				}
			}
			finish();
		}

	}


	@Override
	protected void onDestroy() {
		super.onDestroy();
		this.finish();
	}

}
