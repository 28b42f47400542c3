/*
 * Shows the battery state on a charging screen: a wave view with the level, three charge-stage
 * indicators (quick, continuous, trickle) with their animations, the estimated time to full, and,
 * when unplugged, a hint text and this month's charge-record counts. Data comes from the shared
 * IConstants.percent and IConstants.isCharging values, read when the view is built, on every
 * BetteryService callback registered in onResume, and on plug or unplug broadcasts, which update
 * IConstants.isCharging and call setStatus. Each setStatus call also installs a PowerInfo callback
 * that moves the display into the trickle stage. Tapping a stage row shows a hint popup that the
 * handler dismisses after 2500 ms. Tapping or swiping the screen image opens the lock-screen
 * activity.
 */
package com.cy.batterymanage.fragment;

import android.annotation.SuppressLint;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.GestureDetector;
import android.view.GestureDetector.OnGestureListener;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.View.OnTouchListener;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.callback.IbetteryListenerLeftTime;
import com.cy.batterymanage.logic.battery.BatteryPower;
import com.cy.batterymanage.service.BetteryService;
import com.cy.batterymanagement.ChargeRecordActivity;
import com.cy.batterymanagement.LockScreenMainActivity;
import com.cy.common.CalenderFromat;
import com.cy.common.Db;
import com.cy.common.ICallBack;
import com.cy.common.IConstants;
import com.cy.common.Json;
import com.cy.common.PowerInfo;
import com.cy.common.WaveView;

/**
 * Suppresses the lint check on resource ids passed where color ints are expected; the color calls
 * here first resolve ids through getResources().getColor.
 */
@SuppressLint("ResourceAsColor")
public class TabChargeFragment extends BaseFragment implements OnTouchListener,OnGestureListener{
	/**
	 * Bound in initView, so none of these views may be touched before onCreateView has run.
	 */
	private TextView tv_quick,tv_continue,tv_full,record_tip,tv_hour,tv_minute,calender_logo,charge_disconnect;
	private TextView tv_chargehour,tv_chargeminute;
	private TextView tv_level;
	private ImageView im_quick,im_continue,im_full,charge_screen;
	private RelativeLayout rl_quick,rl_continue,rl_full,ll1,charge_bottom,charge_bottom_nocharge;
	private LinearLayout ll2;
	private View charge_view,im_nextfirst,im_nextsecond;
	/**
	 * time holds the year-month string and currentDay the day from CalenderFromat; sql and sql2
	 * select this month's charge records with _state 1 and 0, and setStatus rebuilds them on each
	 * call so a month change is picked up.
	 */
	private String time,currentDay="",sql,sql2;
	/**
	 * Row counts from sql and sql2, shown together in record_tip when unplugged.
	 */
	private int health_record, normal_record;
	private WaveView savepower_wave;
	/**
	 * The host activity, captured in onCreateView and used for resources, popup sizing and the
	 * receiver registration that onDestroy undoes.
	 */
	private Context context;
	private View conentView;
	private PopupWindow popup;
	/**
	 * Stage animation images; the rocketing, timepieceing and ingEnd flags track which one is
	 * running so a repeated status update does not restart it.
	 */
	private ImageView rocket_ing,timepiece_ing,blob_ing;
	/**
	 * One Animation instance shared by all three images, which is why the others are cleared
	 * before it is started on one.
	 */
	private Animation animation;
	/**
	 * Level codes handed to WaveView.setBillColor: lower for 1–20 percent when unplugged, middle
	 * for 21–40, high otherwise and always while charging.
	 */
	private static final int COLOR_LOWER = 0;
	private static final int COLOR_MIDDLE = 1;
	private static final int COLOR_HIGH = 2;
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);		
		// Builds the month and day strings and the two record queries once before any view exists;
		// setStatus recomputes the same values later.
		currentDay=CalenderFromat.getdd();
		time = CalenderFromat.getYYYYMM();
		sql = "select * from chargerecord where _yearmonth =" + time+ " and _state =1";
		sql2 = "select * from chargerecord where _yearmonth =" + time+ " and _state =0";
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// attachToRoot is false because the fragment framework attaches the returned view itself.
		charge_view = inflater.inflate(R.layout.security_charge,
				container, false);
		// Must be assigned before initView, because initView loads the animation and runs the
		// first status pass, both of which read context.
		context = getActivity();
		// Order matters: initView's first status pass runs while popup is still null, so the
		// dismiss in setVaule is skipped, and setPopWindow creates it afterwards.
		initView(charge_view);
		setPopWindow();
		bindEvent();
		// Plug and unplug broadcasts drive setStatus; the receiver stays registered until
		// onDestroy.
		IntentFilter IntentPower = new IntentFilter();
		IntentPower
				.addAction(Intent.ACTION_POWER_DISCONNECTED);
		IntentPower.addAction(Intent.ACTION_POWER_CONNECTED);
		context.registerReceiver(powerReceiver,
				IntentPower);
		return charge_view;
	}
	
	/**
	 * Seeds the display from cached values before any service callback arrives. The BatteryPower
	 * completion time is divided by 60 here and then split into hours and minutes, so 5400 becomes
	 * 90, shown as 1 hour 30 minutes.
	 */
	private void GetFirstInfoFromBrodcast()
	{
		savepower_wave.setProgress(IConstants.percent);
		setVaule(IConstants.percent, IConstants.isCharging);
		int time=BatteryPower.getBatteryPower().getCompleteTime();
		time=time / 60;
		setCompleteTime(time);
		
	}
	
	private void setDefaultTime()
	{
	}
	
	/**
	 * Works from IConstants.percent and IConstants.isCharging, updating stage status, the level
	 * text and the wave color.
	 */
	private void setVaule(int percent,boolean isCharging)
	{
		setStatus(IConstants.isCharging,IConstants.percent);
		tv_level.setText(String.valueOf(IConstants.percent));
		if(IConstants.isCharging)
		{
		  savepower_wave.setBillColor(COLOR_HIGH);
		  savepower_wave.setYZoom(8);
		}else
		{
			savepower_wave.setYZoom(8);
			// Bands when unplugged: 20 gives lower, 21 gives middle, 41 gives high; 0 also lands
			// in high because the first band needs a value above 0.
			if(IConstants.percent >0 && IConstants.percent<=20)
			{
				 savepower_wave.setBillColor(COLOR_LOWER);
			}else if(IConstants.percent >20 && IConstants.percent<=40)
			{
				savepower_wave.setBillColor(COLOR_MIDDLE);
			}else
			{
				savepower_wave.setBillColor(COLOR_HIGH);
			}
			// When unplugged, any open stage hint popup is closed, since the hints describe
			// charging stages.
			try {
				if (popup != null && popup.isShowing()) {
					popup.dismiss();
				}
			} catch (Exception e) {
			
			}
			
		}
	}
	
	private void bindEvent() {
		// Each stage row shows the same popup with its own text and background above the tapped
		// row.
		rl_quick.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {				
				getPopupWindow(v,R.string.quicktoast,R.drawable.toast_charge_quickbg);
			}
		});
		rl_continue.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
				{
					return;
				}
				getPopupWindow(v,R.string.continuetoast,R.drawable.toast_charge_continuebg);
			}
		});
		rl_full.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
				{
					return;
				}
				getPopupWindow(v,R.string.fulltoast,R.drawable.toast_charge_juanbg);
			}
		});
		charge_bottom_nocharge.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				calender_logo.setClickable(false);
				// CLEAR_TOP finishes activities above an existing ChargeRecordActivity in the task
				// and brings it forward instead of stacking a second one.
				Intent intent = new Intent(getActivity(),ChargeRecordActivity.class);
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
				startActivity(intent);
			}
		});
		
		charge_screen.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(getActivity()==null)
				{
					return;
				}
				// The same lock-screen launch is also triggered by a horizontal fling on this view
				// in onFling.
				Intent lockIntent=new Intent(getActivity(),LockScreenMainActivity.class);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
				startActivity(lockIntent);
				getActivity().overridePendingTransition(R.anim.left_in,-1);
				
				
			}
		});
	}

	private void setPopWindow() {
		// Created once per view. SetPopupWindow reuses this window and only recreates it if the
		// field is null.
		popup = new PopupWindow(getActivity());		
	}

	/**
	 * Inflates fresh content for each hint, fits it to the full screen width, and places it so it
	 * sits hs (38dp) above the anchor's top. popup.getHeight() returns the WRAP_CONTENT value set
	 * here (-2), so with the row top at 800 px and density 2.0, y = 800 + 2 - 76 = 726.
	 */
	protected void SetPopupWindow(View v, int tv_str_id, int rl_bg_id) {
		LayoutInflater layoutInflater = (LayoutInflater) getActivity()
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View conentView = layoutInflater.inflate(
				R.layout.appwidget_charge_toast, null);
		if (popup == null) {
			popup = new PopupWindow((getActivity()));
			}
		final TextView tv = (TextView) conentView
				.findViewById(R.id.charge_toast_tv);
		final RelativeLayout rl = (RelativeLayout) conentView
				.findViewById(R.id.charge_toast_rl);
		tv.setText(tv_str_id);
		rl.setBackgroundResource(rl_bg_id);
		int w = getActivity().getWindowManager().getDefaultDisplay().getWidth();		
		try {
			// Posting defers the work until the text has been laid out, so getLineCount is valid.
			// One line gets a 5dp top margin and two lines get 2dp; other counts keep the layout's
			// margin.
			tv.post(new Runnable() {

				@Override
				public void run() {

					int num = tv.getLineCount();

					RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) tv
							.getLayoutParams();

					if (num == 1) {
						lp.topMargin = Dp2Px(getActivity(),
								5);
						tv.setLayoutParams(lp);
					} else if (num == 2) {
						lp.topMargin = Dp2Px(getActivity(),
								2);
						tv.setLayoutParams(lp);
					}

				}
			});
		} catch (Exception e) {
		}

		popup.setContentView(conentView);
		popup.setWidth(w);
		popup.setHeight(LayoutParams.WRAP_CONTENT);
		popup.setFocusable(false);
		popup.setOutsideTouchable(true);
		popup.update();
		ColorDrawable dw = new ColorDrawable();
		dw.setColor(Color.TRANSPARENT & 0xbb);

		popup.setBackgroundDrawable(dw);

		popup.setAnimationStyle(R.style.popwin_anim_style);

		int[] location = new int[2];
		// 获取控件在屏幕中的位置
		v.getLocationOnScreen(location);

		int hs = Dp2Px(context, 38);

		popup.showAtLocation(v, Gravity.NO_GRAVITY, location[0], location[1]
				- popup.getHeight() - hs);
		// Any touch on the hint closes it. Returning false leaves the event unconsumed.
		conentView.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View view, MotionEvent event) {
				try {
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
				} catch (Exception e) {

				}
				return false;
			}
		});
		// Dropping the pending message first gives the newest popup its full 2500 ms before the
		// handler closes it.
		handler.removeMessages(1);
		handler.sendEmptyMessageDelayed(1, 2500);

	}

	/**
	 * The handler is created with the no-argument constructor, so it uses the creating thread's
	 * looper. Message 1 closes the popup and other codes are ignored; onPause removes any pending
	 * message 1.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				try {
					if (popup != null && popup.isShowing()) {
						popup.dismiss();
					}
				} catch (Exception e) {
				}

				break;

			default:
				break;
			}
		}
	};

	/**
	 * Closes any visible hint before building the next one. Exceptions from showing are swallowed,
	 * so a failed popup leaves the screen unchanged instead of ending the fragment.
	 */
	private void getPopupWindow(View v, int tv_string,int rl_bg) {
		try {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
			SetPopupWindow(v, tv_string, rl_bg);
		} catch (Exception e) {

		}
	}
	
	/**
	 * Takes minutes and splits them: 135 gives 2 hours and 15 minutes. A zero part is hidden
	 * together with its unit label, so 120 shows only "2" hours and 0 hides both.
	 */
	protected void setCompleteTime(int time) {
		int hour = time / 60;
		int minute = time % 60;
		tv_hour.setText(String.valueOf(hour));
		tv_minute.setText(String.valueOf(minute));
		if(hour==0)
		{
			tv_chargehour.setVisibility(View.GONE);
			tv_hour.setVisibility(View.GONE);
		}else
		{
			tv_chargehour.setVisibility(View.VISIBLE);
			tv_hour.setVisibility(View.VISIBLE);
		}
		
		if(minute==0)
		{
			tv_chargeminute.setVisibility(View.GONE);
			tv_minute.setVisibility(View.GONE);
		}else
		{
			tv_chargeminute.setVisibility(View.VISIBLE);
			tv_minute.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * Rounds to the nearest pixel: 5dp at density 1.5 is 7.5 + 0.5, truncated to 8.
	 */
	public int Dp2Px(Context context, float dp) {
		final float scale = context.getResources().getDisplayMetrics().density;
		return (int) (dp * scale + 0.5f);
	}
	/**
	 * Also loads the shared stage animation and attaches the gesture detector to charge_screen.
	 * The first status pass at the end needs every view above to be bound.
	 */
	private void initView(View view) {
		tv_quick = (TextView) view.findViewById(R.id.charge_quick_tv);
		tv_continue = (TextView) view.findViewById(R.id.charge_continue_tv);
		tv_full = (TextView) view.findViewById(R.id.charge_full_tv);
		im_quick = (ImageView) view.findViewById(R.id.charge_quick_im);
		im_continue = (ImageView) view.findViewById(R.id.charge_continue_im);
		im_full = (ImageView) view.findViewById(R.id.charge_full_im);
		charge_screen = (ImageView) view.findViewById(R.id.charge_screen);
		im_nextfirst = view.findViewById(R.id.charege_next1);
		im_nextsecond=view.findViewById(R.id.charge_next2);
		record_tip = (TextView) view.findViewById(R.id.record_tip);
		tv_chargeminute=(TextView) view.findViewById(R.id.chargeminute);
		tv_chargehour=(TextView) view.findViewById(R.id.chargehours);
		calender_logo = (TextView) view.findViewById(R.id.charge_calender_logo);
		rl_quick = (RelativeLayout) view.findViewById(R.id.security_quickcharge_rl);
		rl_continue = (RelativeLayout) view.findViewById(R.id.security_continuecharge_rl);
		rl_full = (RelativeLayout) view.findViewById(R.id.security_fullcharge_rl);	
		tv_level=(TextView)view.findViewById(R.id.level);	
		charge_disconnect=(TextView)view.findViewById(R.id.charge_disconnect);
		ll1=(RelativeLayout) view.findViewById(R.id.charge_ll1);
		ll2=(LinearLayout) view.findViewById(R.id.charge_ll2);
		charge_bottom=(RelativeLayout) view.findViewById(R.id.charge_bottom);
		charge_bottom_nocharge=(RelativeLayout) view.findViewById(R.id.charge_bottom_nocharge);
		tv_hour = (TextView) view.findViewById(R.id.charge_hour_tv);
		tv_minute = (TextView) view.findViewById(R.id.charge_minute_tv);
		savepower_wave=(WaveView)view.findViewById(R.id.savepower_wave);
		rocket_ing=(ImageView)view.findViewById(R.id.rocket_ing);
		timepiece_ing=(ImageView)view.findViewById(R.id.timepiece_ing);
		blob_ing=(ImageView)view.findViewById(R.id.blob_ing);
		animation = AnimationUtils.loadAnimation(context, R.anim.loading);
		mGestureDetector = new GestureDetector(this);
		charge_screen.setOnTouchListener(this);
		// Being long-clickable makes charge_screen claim the down event even though onDown returns
		// false, so the rest of the gesture still reaches onTouch and flings can be seen.
		charge_screen.setLongClickable(true);
		GetFirstInfoFromBrodcast();
	}
	private BroadcastReceiver powerReceiver = new BroadcastReceiver() {
		public void onReceive(Context context, Intent intent) {
			// IConstants.isCharging is updated before setStatus, so later readers such as setVaule
			// see the new state.
			if (intent.getAction().equals(Intent.ACTION_POWER_CONNECTED)) {// 充电
				IConstants.isCharging=true;
				setStatus(true,IConstants.percent);
			}
			if (intent.getAction().equals(Intent.ACTION_POWER_DISCONNECTED)) {// 停充
				IConstants.isCharging=false;				
				setStatus(false,IConstants.percent);
			}
		}
	};
	IntentFilter intentFilter;
	
	/**
	 * While charging, the stage indicators are reset and then filled in by percent: 0–80 lights
	 * only quick with the rocket animation, 81–99 marks quick done and adds continuous with the
	 * timepiece animation, 100 lights all three and switches to ll2. The rocketing and
	 * timepieceing flags keep a repeated call in the same stage from restarting its animation.
	 */
	public void setStatus(boolean flag,int percent) {		
		currentDay=CalenderFromat.getdd();
		time = CalenderFromat.getYYYYMM();
		sql = "select * from chargerecord where _yearmonth =" + time+ " and _state =1";
		sql2 = "select * from chargerecord where _yearmonth =" + time+ " and _state =0";
		if (flag) {			
			ll1.setVisibility(View.VISIBLE);
			ll2.setVisibility(View.INVISIBLE);	
			charge_bottom.setVisibility(View.VISIBLE);
			charge_bottom_nocharge.setVisibility(View.INVISIBLE);
			setDefaultStatus();
			if (IConstants.percent >= 0 && IConstants.percent <= 80) {		
				if(isAdded())
				{
				tv_quick.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
				 if(!rocketing)
				   {
					 timepiece_ing.clearAnimation();
					 blob_ing.clearAnimation();
                    rocket_ing.startAnimation(animation);		
                    rocketing=true;
				   }
				}
			}else if (IConstants.percent > 80 && IConstants.percent < 100) {	
				if(isAdded())
				{
				tv_quick.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
				tv_continue.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
				im_quick.setImageResource(R.drawable.quickcharge_100);		
				im_nextfirst.setVisibility(View.VISIBLE);
					if(!timepieceing)
					{
						rocket_ing.clearAnimation();
						blob_ing.clearAnimation();
					timepiece_ing.startAnimation(animation);
					timepieceing=true;
					}
				}
			}else
			{
				if(isAdded())
				{
					tv_quick.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
					tv_continue.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
					tv_full.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv_finish));
				}
				im_nextfirst.setVisibility(View.VISIBLE);
				im_nextsecond.setVisibility(View.VISIBLE);
				im_quick.setImageResource(R.drawable.quickcharge_100);
				im_continue.setImageResource(R.drawable.continuitycharge_100);
				ll1.setVisibility(View.INVISIBLE);
				ll2.setVisibility(View.VISIBLE);
			}
		} else {
			// Clearing the stage flags on unplug makes the next charge start its stage animation
			// again.
			rocketing=false;
			timepieceing=false;
			ingEnd=false;
			im_full.setImageResource(R.drawable.tricklecharge_0);
			// A null result from Db.query counts as 0 records, otherwise the array length is the
			// count.
			health_record = Db.query(sql) == null ? 0 :Db.query(sql).length;	
			normal_record = Db.query(sql2) == null ? 0 : Db.query(sql2).length;
			ll1.setVisibility(View.INVISIBLE);
			ll2.setVisibility(View.VISIBLE);
			charge_bottom.setVisibility(View.INVISIBLE);
			charge_bottom_nocharge.setVisibility(View.VISIBLE);
			record_tip.setText(context.getResources().getString(R.string.health_record) + health_record
					+ context.getResources().getString(R.string.normal_record) + normal_record);
			calender_logo.setText(currentDay);

			// Hint bands when unplugged and attached: 1–20 low, 21–50 mid-low, 51–99 normal, 100
			// full; 0 also shows the full text.
			if(IConstants.percent >0 && IConstants.percent<=20 & isAdded())
			{
				charge_disconnect.setText(context.getResources().getString(R.string.ischarge_lower));	
			}else if(IConstants.percent>20 && IConstants.percent<=50 & isAdded()){			
				charge_disconnect.setText(context.getResources().getString(R.string.ischarge_midlower));
			}
			else if(IConstants.percent>50)
			{			
				boolean isFunction= IConstants.percent >=100?false:true;
				if(isAdded() & isFunction)
				{
					charge_disconnect.setText(context.getResources().getString(R.string.ischarge_normal));	
				}
				else
				{
					charge_disconnect.setText(context.getResources().getString(R.string.ischarge_full));					
				}
			}else 
			{
				charge_disconnect.setText(context.getResources().getString(R.string.ischarge_full));		
			}
			
		}
		// Each setStatus call replaces the PowerInfo callback. A non-trickle report starts the
		// blob animation once and sets ingEnd. A later trickle report completes the trickle stage
		// only while ingEnd is set, then clears it so the completion runs once.
		PowerInfo.setICallBack(new ICallBack() {
			@Override
			public void result(Json json) {
				boolean isTrickleState = json.getBoolean("trickleState");
				if (isTrickleState) {	
					if(ingEnd)
					{
					  blob_ing.clearAnimation();
					  timepiece_ing.clearAnimation();
					  rocket_ing.clearAnimation();
					  im_full.setImageResource(R.drawable.tricklecharge_100);		
					  ll1.setVisibility(View.INVISIBLE);
					  ll2.setVisibility(View.VISIBLE);
					  charge_disconnect.setText(context.getResources().getString(R.string.noficationtrickle_bar));	
					  ingEnd=false;
					}
				} else {			
					if(!ingEnd)
					{
						timepiece_ing.clearAnimation();
						rocket_ing.clearAnimation();
					 blob_ing.startAnimation(animation);
					 ingEnd=true;
					}
					ll1.setVisibility(View.INVISIBLE);
					ll2.setVisibility(View.VISIBLE);
					charge_disconnect.setText(context.getResources().getString(R.string.ischarge_full_trick));
				}
			}
		});
	}
	
	/**
	 * Returns the three stages to their uncharged look: base text color (only while attached),
	 * empty stage images and hidden arrows between stages.
	 */
	private void setDefaultStatus() {
		if(isAdded())
		{
		tv_quick.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv));
		tv_continue.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv));
		tv_full.setTextColor(context.getResources().getColor(R.color.charge_bottom_tv));	
		}
		im_quick.setImageResource(R.drawable.quickcharge_0);
		im_continue.setImageResource(R.drawable.continuitycharge_0);
		im_nextfirst.setVisibility(View.INVISIBLE);
		im_nextsecond.setVisibility(View.INVISIBLE);
	}

	/**
	 * Refreshes the level from cached values, then subscribes to BetteryService and starts it. The
	 * callback's time goes to setCompleteTime as given, while the cached BatteryPower value is
	 * first divided by 60.
	 */
	public void onResume() {
		super.onResume();		
		savepower_wave.setProgress(IConstants.percent);
		tv_level.setText(String.valueOf(IConstants.percent));
		int time=BatteryPower.getBatteryPower().getCompleteTime();
		time=time / 60;
		setCompleteTime(time);
		BetteryService.setCallBack(null, new IbetteryListenerLeftTime() {
			
			@Override
			public void getCompleteTime(int percent, boolean isCharging,String tag, int time) {
				savepower_wave.setProgress(IConstants.percent);
				setVaule(IConstants.percent, IConstants.isCharging);
				setCompleteTime(time);
			}
			
			@Override
			public void getBetteryInfo(int percent, boolean isCharging, String type) {
				
			}
		});
		// Calling startService on every resume is harmless if the service is already running,
		// because it only receives another start command.
		Intent service = new Intent(getActivity(),BetteryService.class);
		getActivity().startService(service);
		
	}
	
	@Override
	public void onPause() {
		// Closing the popup and dropping the pending dismiss message means the handler does
		// nothing after the fragment is paused.
		super.onPause();
		try {
			if (popup != null && popup.isShowing()) {
				popup.dismiss();
			}
		} catch (Exception e) {
		}
		handler.removeMessages(1);
	}
	
	@Override
	public void onDestroy() {
       super.onDestroy();
       // Undoes the registration made in onCreateView.
       context.unregisterReceiver(powerReceiver);
	}
	
	private GestureDetector mGestureDetector;
	/**
	 * rocketing and timepieceing mark which charging animation is running, and ingEnd marks the
	 * blob stage; all three are cleared when power is disconnected.
	 */
	private boolean rocketing=false,timepieceing=false,ingEnd=false;
	/**
	 * A fling needs more than 20 px of horizontal travel and any nonzero horizontal speed, since
	 * minVelocity is 0.
	 */
	private int horizontalMinDistance = 20;
	private int minVelocity         = 0;
	@Override
	public boolean onDown(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		// Left and right flings both open the lock screen with the same flags and animation. The
		// method returns false either way.
		if (e1.getX() - e2.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity) {
			if(getActivity()==null)
			{
				return false;
			}
			Intent lockIntent=new Intent(getActivity(),LockScreenMainActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(lockIntent);
			getActivity().overridePendingTransition(R.anim.left_in,-1);
		}
        else if(e2.getX() - e1.getX() > horizontalMinDistance && Math.abs(velocityX) > minVelocity){
        	if(getActivity()==null)
			{
				return false;
			}
			Intent lockIntent=new Intent(getActivity(),LockScreenMainActivity.class);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			lockIntent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
			startActivity(lockIntent);
			getActivity().overridePendingTransition(R.anim.left_in,-1);
        }
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX,
			float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
		
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Feeds every touch on charge_screen to the detector, which calls onFling when it
		// recognises a fling.
		return mGestureDetector.onTouchEvent(event);
	}
}
