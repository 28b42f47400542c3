/*
 * Confirms a switch to a power-saving mode given as an int type, of which 1, 3 and 4 are handled
 * here. onCreate fills the list with SaveModeItemAdapter, then initView sets the title by type and
 * shows the estimated change in usage time: 30% of the remaining minutes from BatteryRule,
 * prefixed with a sign that depends on the previously recorded mode and the selected one. OK
 * applies modes 3 and 4 through ModeManager, records the selected type as the last mode, runs the
 * optional callback and dismisses. The constructor only stores state; the views exist only after
 * onCreate.
 */
package com.cy.batterymanage.view;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.os.Vibrator;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.view.Window;
import android.widget.ListView;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.adapter.SaveModeItemAdapter;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.betterymanage.logic.ModeManager;
import com.cy.common.IConstants;
import com.cy.common.SharePrefenceUtil;

public class SetSaveModeDialog extends Dialog implements
		View.OnClickListener {
	/**
	 * Chosen by the caller; it drives the title, the sign of the time text and which mode OK
	 * applies.
	 */
	private int selectType = 0 ;
	private Context _context;
	private ListView lvlist;
	private SaveModeItemAdapter adapter ;
	private TextView tv_time;
	private AudioManager mAudioManager;
	/**
	 * Minutes shown as the change, 30% of leftMinute.
	 */
	private int LastModeTime;
	private AQuery aq;
	private int leftMinute; 
	SharePrefenceUtil sp; 
	/**
	 * May be null; run on OK just before dismissing.
	 */
	private Runnable _callback;
	public SetSaveModeDialog(Context context ,int _selectType ,final Runnable callBack) {
		super(context);
		_context = context;
		selectType = _selectType;
		mAudioManager = (AudioManager) _context.getSystemService(Context.AUDIO_SERVICE);	
		_callback = callBack;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {  
		super.onCreate(savedInstanceState);  
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);  
		this.setContentView(R.layout.dialog_savemode);   

		aq = new AQuery(findViewById(R.id.dialog_savemode_layout));

		lvlist = (ListView)findViewById(R.id.savemode_item_list);


		sp = new SharePrefenceUtil(_context,"charge_time");
		adapter = new SaveModeItemAdapter(_context,selectType);
		lvlist.setAdapter(adapter);

		// initView reads the stored last mode type, so it has to run after the preferences object
		// above is created.
		initView();
		adapter.notifyDataSetChanged();

	}  

	@SuppressLint("NewApi") 
	private void initView() {

		aq.id(R.id.dialog_savemode_btn_ok).clicked(this);
		aq.id(R.id.dialog_savemode_btn_canncel).clicked(this);
		aq.id(R.id.savemode_name).text(GetTitleName());



		tv_time = (TextView)this.findViewById(R.id.dialog_savetime_detail);

		// The remaining time is also written to the shared IConstants.avid_time before it is
		// copied locally.
		IConstants.avid_time = BatteryRule.getValidAllTime();
		leftMinute = IConstants.avid_time;
		
		// With no time left the text is cleared, and the time layout's visibility is left as the
		// layout defines it.
		if(leftMinute <= 0){
			tv_time.setText("");
		}else{
			// Truncated, e.g. 250 minutes left gives 75, and 3 minutes left gives 0, which appends
			// no number below.
			LastModeTime = (int) (leftMinute *0.3);
			
			// The type recorded by the last OK press; together with selectType it decides which
			// text and sign are shown.
			int LastModeType = sp.getLastModeType();
			aq.id(R.id.dialog_savetime_layout).visibility(View.VISIBLE);
			//当前也是省电模式	
			if((LastModeType == 0 ||
					LastModeType == 1||
					LastModeType ==4)&&	
					(selectType ==4||
					selectType == 1)){
				// Moving between types 0, 1 and 4 shows only the no-change text, with no number.
				tv_time.append(" "+_context.getString(R.string.dialog_usetime_nochange));	
				
			}else{	
				// Moving to 3 from 0, 1, 4 or 3 gets "＋", and moving from 3 to 1 or 4 gets "-";
				// any other pair shows the number without a sign.
				if((LastModeType == 0 ||
						LastModeType == 1||
						LastModeType ==4||
						LastModeType ==3)&&	
						selectType ==3){
					tv_time.append("＋");
				}
				if(LastModeType ==3
						&&(selectType ==1||
						selectType == 4)){
					tv_time.append("-");	
				}

				// For 75 minutes, hour is "1" and min is "15"; exactly 60 shows only the hour
				// part.
				String hour = String.valueOf(LastModeTime/60);
				String min = String.valueOf(LastModeTime%60);
				if(LastModeTime/60>0)	{	
					SpannableString hourString = new SpannableString(hour);  
					// true makes 24 a dip size, so the digits scale with density.
					AbsoluteSizeSpan  spanhour = new AbsoluteSizeSpan(24, true);  
					hourString.setSpan(spanhour, 0, hour.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 

					tv_time.append(hourString);  
					tv_time.append(_context.getString(R.string.savepower_hour));
				}

				if(LastModeTime%60>0){
					SpannableString minString = new SpannableString(min);  
					AbsoluteSizeSpan  spanmin = new AbsoluteSizeSpan(24, true);  
					minString.setSpan(spanmin, 0, min.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE); 
					tv_time.append(minString);  
					tv_time.append(_context.getString(R.string.savepower_minute));
				}
			}

		}

	}	


	/**
	 * Any type other than 3 or 4, including 1, gets the first title.
	 */
	private String GetTitleName() {
		String ResultStr = _context.getString(R.string.save_typename1);

		if(selectType ==3)
		{
			ResultStr = _context.getString(R.string.save_typename3);
		}else if(selectType ==4)
		{
			ResultStr =  _context.getString(R.string.save_typename4);

		}
		
		return ResultStr;
	}

	@Override
	public void onClick(View v) {		
		switch(v.getId()){
		case R.id.dialog_savemode_btn_canncel:
			dismiss();
			break;
		case R.id.dialog_savemode_btn_ok:

			// Only types 3 and 4 change settings here; any other type is only recorded.
			if(selectType ==3)
			{	
				ModeManager.SaveChargeMode(_context, 3, mAudioManager);
			}else if(selectType ==4){					
				//对于自定义需要单独处理

				ModeManager.SaveChargeMode(_context, 4, mAudioManager);
				
			}
			// Recorded so the next dialog chooses its sign from this type.
			sp.setLastModeType(selectType);
			if(_callback !=null)
			{
				_callback.run();
			}
			dismiss();
			break;		
		}
	}

	private void virbate(){
		Vibrator vibrator = (Vibrator) _context.getSystemService(_context.VIBRATOR_SERVICE);
		vibrator.vibrate(100);
	}
}
