/*
 * Shows the result of a power-saving pass. onCreate reads hour and minute strings from the
 * "optresult" bundle extra and turns missing values into empty strings. init then binds the views
 * and picks a layout, and Event wires the back button. When both values are empty, the "in five
 * minutes" panel replaces the time panel. Otherwise hour and minute are each shown only when they
 * parse to a non-zero number, while a star image spins.
 */
package com.cy.batterymanagement;

import android.os.Bundle;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.common.St;

public class SavePowerResultActivity extends BaseActivity {

	private ImageView result_star;
	private TextView  title;
	private Button back;
	private TextView hour_tv,minute_tv;
	private TextView tv_hour_text,tv_minute_text;
	private String hour,minute;
	private Bundle result_b;
	private RelativeLayout result_opttime,result_opt_five;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.savepower_opt_result);
		// A missing bundle and missing keys both end up as empty strings, so init only has to tell
		// empty from non-empty.
		result_b = this.getIntent().getBundleExtra("optresult");
		if(result_b!=null){
			hour = result_b.getString("hour");
			minute = result_b.getString("minute");
		}
		else {
			hour = "";
			minute = "";
		}
		if(St.IsNullOrEmpty(hour))
			hour  = "";
		if(St.IsNullOrEmpty(minute))
			minute  = "";
		init();	
		Event();
		
	}

	
	
	private void Event() {
		back.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				SavePowerResultActivity.this.finish();
				
			}
		});
		
	}
 
	
	

	private void init() {
		title  = (TextView) findViewById(R.id.activity_title);
		title.setText(getString(R.string.activity_title_optresult));
		
		back = (Button)findViewById(R.id.sp_opt_resultbtn);
	    hour_tv = (TextView)findViewById(R.id.sp_opt_result_h);
		minute_tv = (TextView)findViewById(R.id.sp_opt_result_m);
	    result_star = (ImageView) findViewById(R.id.opt_result_star);
	    setAnmition(result_star);
	    tv_hour_text = (TextView) findViewById(R.id.sp_opt_result_hour);
		tv_minute_text = (TextView)findViewById(R.id.sp_opt_result_minute);
		result_opttime = (RelativeLayout) findViewById(R.id.save_opt_result_opttime);
	    result_opt_five = (RelativeLayout) findViewById(R.id.save_opt_result_infiveminute); 
	    
	    // Both empty means no time figure was passed. For example, no extra at all gives hour=""
	    // and minute="", so only the five-minute panel is visible.
	    if("".equals(hour) && "".equals(minute)){
	    	result_opttime.setVisibility(View.GONE);
	    	result_opt_five.setVisibility(View.VISIBLE);
	    }
	    else {
	    	result_opt_five.setVisibility(View.GONE);	
	    	// Here at least one value is set, and the other defaults to "0" so parseInt below
	    	// never sees empty text. Values must be decimal integer text, or parseInt throws
	    	// NumberFormatException. Example: hour="" and minute="25" hides the hour views and
	    	// shows 25 with its unit label.
	    	if(St.IsNullOrEmpty(hour))
			 hour = "0";
			 if(St.IsNullOrEmpty(minute))
			 minute = "0";
			 if(Integer.parseInt(hour) == 0 ){
				 hour_tv.setVisibility(View.GONE);
				 tv_hour_text.setVisibility(View.GONE);
			 }
			 else {
				 hour_tv.setText(hour);
				 hour_tv.setVisibility(View.VISIBLE);
				 tv_hour_text.setVisibility(View.VISIBLE);
			 }
			 if(Integer.parseInt(minute) == 0 ){
				 minute_tv.setVisibility(View.GONE);
				 tv_minute_text.setVisibility(View.GONE);
			 }
			 else {
				 minute_tv.setText(minute);
				 minute_tv.setVisibility(View.VISIBLE);
				 tv_minute_text.setVisibility(View.VISIBLE);
			 }
	    	
	    	
	    }
	    
	}

	
	/**
	 * Loads the rotate_opt animation resource and starts it on the given image at once.
	 */
	private void setAnmition(ImageView result_star2) {
		/* 设置旋转动画 */  
         Animation myAnimation = AnimationUtils.loadAnimation(this, R.anim.rotate_opt);
         result_star2.startAnimation(myAnimation);  
		
	}



	/**
	 * Its public (View) signature is the shape an XML android:onClick handler needs. It closes the
	 * screen the same way the back button does.
	 */
	public void BackEvent(View v) {
		finish();
		
	}

}
