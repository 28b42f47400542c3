/*
 * Lock-screen page that shows the battery level as a number and on a wave view, a clock that
 * refreshes every six seconds, and the estimated time to full charge while charging. onCreateView
 * fills the initial state from the static fields in IConstants. onResume registers a callback with
 * BetteryService that later updates visibility and the remaining time. The Context stored by
 * newInstance is static and is used for string lookups and the app-wall intent, so instances must
 * be created through newInstance. The clock runnable posts itself again on each tick until
 * onDestroy removes it.
 */
package com.cy.batterymanagement;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.callback.IbetteryListenerLeftTime;
import com.cy.batterymanage.fragment.BaseFragment;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.service.BetteryService;
import com.cy.common.IConstants;
import com.cy.common.WaveView;
import com.cy.plugin.CyPluginActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

public class LockScreenFragment extends BaseFragment {
	private static final int COLOR_HIGH = 2;
	/**
	 * Static, so every instance shares the value from the most recent newInstance call, and the
	 * bare constructor does not set it.
	 */
	private static Context mContext;
	public static int MSG_LOCK_SUCESS = 1;
	TextView tv;
	private final String  TAG = "LockScreenActivity";
	private AQuery aq;
	private ImageView iconright;
	LinearLayout FinishTimeLayout;
	private TextView finshtime;
	private WaveView savepower_wave;
	private int time;
	private TextView tv_finishtime;
	private ImageView enter_main;
	/**
	 * application icon
	 */
	private ImageView appview;
	/**
	 * Opens MainActivity when a MSG_LOCK_SUCESS message arrives.
	 */
	private Handler handlerScreen = new Handler(){
		public void handleMessage(Message msg) {
			if (MSG_LOCK_SUCESS == msg.what) {
				startActivity(false);
			}
		};
	};
	SimpleDateFormat timeFormat;
	final Handler handlerTime = new Handler();

	public LockScreenFragment(){
		super();
	}
	public static LockScreenFragment newInstance(Context content){
		LockScreenFragment newFragment = new LockScreenFragment();
		mContext = content;
		return newFragment;
	}
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public View onCreateView(final LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {

		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final View view=inflater.inflate(R.layout.activity_lock_screen, container,false);

		// The AQuery instance looks up ids within this inflated view, which setVaule and the clock
		// depend on.
		aq = new AQuery(view);

		tv = (TextView)view.findViewById(R.id.lock_level);
		iconright = (ImageView) view.findViewById(R.id.lock_screen_icon_right);

		FinishTimeLayout = (LinearLayout) view.findViewById(R.id.screen_charge_finishtime_layout);
		finshtime = (TextView) view.findViewById(R.id.screen_charge_finishtime);
		tv_finishtime = (TextView) view.findViewById(R.id.lockscreen_hours);
		savepower_wave = (WaveView) view.findViewById(R.id.savepower_wave);
		appview = (ImageView) view.findViewById(R.id.lock_appwallview);


		// Runs after all views are found, since it writes to FinishTimeLayout, finshtime and the
		// wave view.
		GetFirstInfoFromBrodcast();

		InitTime();
		// Closes the hosting lock activity, then opens the plugin activity using the stored static
		// context.
		appview.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				//App Wall
				if (getActivity() !=null ) {
					((LockScreenMainActivity)getActivity()).Close();
				}
				Intent intent = new Intent(mContext, CyPluginActivity.class);
				intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);

			}
		});
		enter_main = (ImageView) view.findViewById(R.id.enter_main);
		enter_main.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if (getActivity() !=null ) {
					((LockScreenMainActivity)getActivity()).Close();
				}
				//Open Main Activity
				Intent intent = new Intent(LockScreenFragment.this.getActivity().getApplicationContext(), MainActivity.class);
				startActivity(intent);
				// Replaces the default activity transition with the side animations.
				LockScreenFragment.this.getActivity().overridePendingTransition(R.anim.side_in, R.anim.side_out);  
			}
		});
		iconright.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View arg0) {
			}
		});

		return view;
	}

	private void GetFirstInfoFromBrodcast() {
		setVaule(IConstants.percent);
		// INVISIBLE, not GONE, so the layout keeps its space when not charging.
		FinishTimeLayout.setVisibility(IConstants.isCharging ? View.VISIBLE : View.INVISIBLE);
		// The value from getCompleteTime is divided by 60 before being passed on as minutes. At
		// 100% only the full-charge text is set, whether or not the device is charging.
		if (IConstants.isCharging &&  IConstants.percent < 100) {
			setVaule(IConstants.percent);
			int time = BatteryPower.getBatteryPower().getCompleteTime() / 60;
			setCompleteTime(time);
		} else if(IConstants.percent == 100){
			finshtime.setText(R.string.ischarge_full);
		}

	}

	private void startActivity(boolean flg){
		Intent intent = new Intent(getActivity().getApplicationContext(), MainActivity.class);

		startActivity(intent);
	}

	/**
	 * set finish time
	 * 
	 * @param time left minutes
	 */
	protected void setCompleteTime(int time) {
		// Returns early when the battery is full or no minutes remain, which leaves tv_finishtime
		// with its previous text.
		if (IConstants.percent == 100||time==0) {
			return;
		}
		
		// Example: 135 minutes gives "2" with the hour unit followed by "15" with the minute unit.
		// 120 gives only the hour part, and 45 gives only the minute part.
		int leftMinute = time;
		String hour = String.valueOf(leftMinute / 60);
		String min = String.valueOf(leftMinute % 60);

		tv_finishtime.setText("");
		if (leftMinute / 60 > 0) {
			SpannableString hourString = new SpannableString(hour);
			// The true flag makes 24 a dip size, so the digits scale with screen density while the
			// unit text keeps the view's size.
			AbsoluteSizeSpan spanhour = new AbsoluteSizeSpan(24, true);
			hourString.setSpan(spanhour, 0, hour.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_finishtime.append(hourString);
			tv_finishtime.append(mContext.getString(R.string.savepower_hour));
		}
		if (leftMinute % 60 > 0) {
			SpannableString minString = new SpannableString(min);
			AbsoluteSizeSpan spanmin = new AbsoluteSizeSpan(24, true);
			minString.setSpan(spanmin, 0, min.length(),
					Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
			tv_finishtime.append(minString);
			tv_finishtime.append(mContext.getString(R.string.savepower_minute));
		}
	}
	Runnable task;
	

	private void InitTime() {
		task = new Runnable() {
			@Override
			public void run() {
				// The runnable reposts itself before updating, so the clock keeps ticking every
				// 6000 ms, shown as 24-hour HH:mm.
				handlerTime.postDelayed(this, 6000);
				timeFormat = new SimpleDateFormat("HH:mm");
				aq.id(R.id.lock_time).text(timeFormat.format(new Date()));
			}
		};
		// The first tick runs as soon as possible, without waiting six seconds.
		handlerTime.post(task);
	}
	@Override
	public void onResume() {
		super.onResume();
		setVaule(IConstants.percent);
		// Only the minute argument is taken from the callback. Charging state and percent are read
		// again from IConstants, not from the callback's parameters.
		BetteryService.setCallBack(null,new IbetteryListenerLeftTime() {
			@Override
			public void getCompleteTime(int percent,
					boolean isCharging, String lavel, int minute) {
				
				//init chaing
				FinishTimeLayout.setVisibility(IConstants.isCharging ? View.VISIBLE : View.INVISIBLE);
				
				if (IConstants.isCharging && IConstants.percent < 100) {
					setVaule(IConstants.percent);
					setCompleteTime(minute);
				} else if(IConstants.percent == 100){
					finshtime.setText(R.string.ischarge_full);
				}
				
				
			}
			@Override
			public void getBetteryInfo(int percent, boolean isCharging,
					String lavel) {
				//不需要
			}
		});
	}


	@Override
	public void onPause() {
		super.onPause();
	}
	public  void setVaule(int percent) {
        	 // The level text, the wave progress and the fixed COLOR_HIGH colour are updated
        	 // together on each call.
        	 aq.id(R.id.lock_level).text(String.valueOf(percent));
        	 savepower_wave.setProgress(percent);
     		 savepower_wave.setBillColor(COLOR_HIGH);
		
	}
	private void setDefaultTime(int leftMinute, int percent) {
		
	}
	@Override
	public void onDestroy() {
		super.onDestroy();
		 // Removing the callback stops the self-reposting clock, which would otherwise keep
		 // running after the fragment is destroyed.
		 if (task != null) {
			  handlerTime.removeCallbacks(task);
	     }
	}
}
