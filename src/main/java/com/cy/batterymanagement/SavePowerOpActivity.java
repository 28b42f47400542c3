/*
 * Screen that estimates extra battery time from power-saving actions and then carries them out:
 * stopping background user apps, turning Wi-Fi off, shortening the screen timeout and turning
 * Bluetooth off. onCreate reads the current remaining time, and initData fills the app strip and
 * option rows and pre-checks Wi-Fi and the screen timeout, summing their minutes into opt_minute.
 * The checkbox listeners change opt_minute, and setAddTimeStatus and convertTime show the
 * estimate. Pressing the button zooms out the app strip, then StartOptEvent runs each action with
 * staggered row animations on mHandler. Finally ResetTime adds the gain to the shown time and
 * StartActivity opens the result screen.
 */
package com.cy.batterymanagement;

import android.app.ActivityManager;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.view.animation.TranslateAnimation;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.adapter.HorizontalScrollViewAdapter;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.batteryinfo.BatterymanageInfo;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanage.view.AutoRelineView;
import com.cy.betterymanage.logic.AppInfo;
import com.cy.betterymanage.logic.HandlerManager;
import com.cy.betterymanage.logic.UserAPPManagement;
import com.cy.common.ICallBack;
import com.cy.common.IConstants;
import com.cy.common.Json;
import com.cy.common.St;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class SavePowerOpActivity extends BaseActivity {
	private TextView title;
	private TextView avlid_h, avlid_m;
	private TextView add_h, add_m;
	private TextView consume_num;
	private RelativeLayout sp_wifi_rl, sp_screem_rl,sp_blueteeth_rl;
	private Button sp_opt_btnopt;
	private RelativeLayout add_rl;
	private TextView add_hour, add_minute, av_hour, av_minute;
	private Context context;
	private CheckBox ck_wifi, ck_blueteeth, ck_lock;
	private String hour_default;
	private String minute_default;
	private AutoRelineView sp_opt_horizontalRelineView;
	private HorizontalScrollViewAdapter mAdapter;
	private TextView comsumeapp_subtip ;      
	private TextView blue_text;

	/**
	 * Estimated gain in minutes, before convertTime scales it down; it is the sum of the app
	 * figure from setAddTime and the minutes of each checked option.
	 */
	private int opt_minute = 0;
	/**
	 * Holds the option checkboxes that are currently selected, keyed "ck_wifi", "ck_lock" and
	 * "ck_blueteeth"; its size sets how long StartOptEvent waits, and StartActivity reads it.
	 */
	private HashMap<String, Object> mCheckboxs = new HashMap<String, Object>();
	private List<RelativeLayout> rl_list = new ArrayList<RelativeLayout>();
	private BatterymanageInfo betteryInfo;
	private List<BatterySipper> listSipper;
	private List<AppInfo> listUserApp;
	private int size;// 耗电应用数量
	private AdView mAdView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_savepower_opt);
		context = this;
		Bundle bundle = getIntent().getBundleExtra("savetime");
		if (bundle != null) {
			hour_default = bundle.getString("hour");
			minute_default = bundle.getString("minute");
		} else {
			hour_default = "0";
			minute_default = "0";
		}
		if (St.IsNullOrEmpty(hour_default))
			hour_default = "0";
		if (St.IsNullOrEmpty(minute_default))
			minute_default = "0";
		// Remaining time in minutes, the base for the screen and Bluetooth gains; for example,
		// hour "2" and minute "30" give 150.
		fristtime =Integer.parseInt(hour_default)*60+ Integer.parseInt(minute_default);
	
		 mAdView = (AdView) findViewById(R.id.adViewopt);
		  AdRequest adRequest = new AdRequest.Builder().build();
		  mAdView.loadAd(adRequest);

		 
		 
		// init must run before initData, because it finds the views that initData fills and
		// registers the SavePowerDelay callback before initData sends that message; onEvent comes
		// after initData so that the setChecked calls there do not fire the listeners.
		init();
		initData();

		onEvent();
		initAnimation();
	}
    /**
     * Remaining minutes taken from the "savetime" extra; it is 0 when the extra is missing or its
     * fields are empty.
     */
    private int fristtime=0 ;
	private Animation mAnima, mAnima1, mAnima2, mAnima3,mAnima4;

	/**
	 * Loads five copies of the same fade so that each row can run its own instance, and ties each
	 * one to a position code for setoptAnimationListener.
	 */
	private void initAnimation() {
		mAnima = AnimationUtils.loadAnimation(context, R.anim.alpha_opt);
		mAnima1 = AnimationUtils.loadAnimation(context, R.anim.alpha_opt);
		mAnima2 = AnimationUtils.loadAnimation(context, R.anim.alpha_opt);
		mAnima3 = AnimationUtils.loadAnimation(context, R.anim.alpha_opt);
		mAnima4 = AnimationUtils.loadAnimation(context, R.anim.alpha_opt);

		setoptAnimationListener(mAnima, 0);
		setoptAnimationListener(mAnima1, 1);
		setoptAnimationListener(mAnima2, 2);
		setoptAnimationListener(mAnima3, 3);
		setoptAnimationListener(mAnima4, 4);

	}

	/**
	 * When a fade starts, the position code picks the checkbox to lock and the key to drop from
	 * mCheckboxs; when it ends, the code picks the row to hide. Position 0 is the app strip, 1 is
	 * Wi-Fi, 2 is the screen timeout and 4 is Bluetooth.
	 */
	private void setoptAnimationListener(Animation optAnimation,
			final int postion) {

		optAnimation.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationStart(Animation animation) {
				// Removing the key here stops the user from changing an option once its action has
				// run, and it keeps StartActivity from treating that option as still pending.
				if (postion == 1) {
					ck_wifi.setClickable(false);
					mCheckboxs.remove("ck_wifi");
				} else if (postion == 2) {
					ck_lock.setClickable(false);
					mCheckboxs.remove("ck_lock");
				}else if (postion == 4) {
					ck_blueteeth.setClickable(false);
					mCheckboxs.remove("ck_blueteeth");
				}
				mHandler.postDelayed(null, 100);
			}
			

			@Override
			public void onAnimationRepeat(Animation animation) {

			}

			@Override
			public void onAnimationEnd(Animation animation) {

				if (postion == 0) {
					sp_opt_horizontalRelineView.setVisibility(View.GONE);
				} else if (postion == 1) {
					sp_wifi_rl.setVisibility(View.GONE);
				} else if (postion == 2) {
					sp_screem_rl.setVisibility(View.GONE);
				}else if (postion == 4) {
					sp_blueteeth_rl.setVisibility(View.GONE);
				}

			}
		});
	}

	/**
	 * Looks up every view and reads wifitime, the fixed Wi-Fi gain, which initData and the Wi-Fi
	 * listener both add.
	 */
	private void init() {

		title = (TextView) findViewById(R.id.activity_title);
		title.setText(context.getResources().getString(
				R.string.activity_title_savepoweropt));
		sp_opt_horizontalRelineView = (AutoRelineView) findViewById(R.id.sp_opt_horizontalRelineView);

		avlid_h = (TextView) findViewById(R.id.sp_opt_av_h);
		avlid_m = (TextView) findViewById(R.id.sp_opt_av_m);
		add_h = (TextView) findViewById(R.id.sp_opt_add_h);
		add_m = (TextView) findViewById(R.id.sp_opt_add_m);
		consume_num = (TextView) findViewById(R.id.sp_comsumeapp_tip);

		ck_wifi = (CheckBox) findViewById(R.id.sp_opt_wifi_chk);
		ck_lock = (CheckBox) findViewById(R.id.sp_opt_screem_chk);
		ck_blueteeth=(CheckBox) findViewById(R.id.sp_opt_blueteeth_chk);
		
        
		add_rl = (RelativeLayout) findViewById(R.id.sp_opt_add_ll);
		sp_wifi_rl = (RelativeLayout) findViewById(R.id.sp_wifi_rl);
		comsumeapp_subtip = (TextView) findViewById(R.id.sp_comsumeapp_subtip);
		sp_screem_rl = (RelativeLayout) findViewById(R.id.sp_screem_rl);
		sp_blueteeth_rl=(RelativeLayout) findViewById(R.id.sp_blueteeth_rl);
		
		sp_opt_btnopt = (Button) findViewById(R.id.sp_opt_btnopt);
		
		blue_text=(TextView) findViewById(R.id.sp_opt_blueteeth_set);
		
		add_hour = (TextView) findViewById(R.id.sp_opt_add_hour);
		add_minute = (TextView) findViewById(R.id.sp_opt_add_minute);
		av_hour = (TextView) findViewById(R.id.sp_opt_av_hour);
		av_minute = (TextView) findViewById(R.id.sp_opt_av_minute);
		wifitime = BatteryRule.getOptTime(IConstants.wifi_opttime_scale);
		// Binds the app adapter to the strip when the SavePowerDelay message arrives; initData
		// builds mAdapter and then sends this message with a 1500 ms delay.
		HandlerManager.registCallBack(HandlerManager.MessageType.SavePowerDelay,
				new ICallBack() {
					@Override
					public void result(Json json) {
						sp_opt_horizontalRelineView.bindData(mAdapter);
					}
				});

	}

	private void onEvent() {
		
		ck_wifi.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				// Each listener adds or removes its gain and updates mCheckboxs, so that
				// opt_minute always matches the boxes that are ticked, and then it redraws the
				// estimate.
				if (isChecked) {
					mCheckboxs.put("ck_wifi", ck_wifi);
					opt_minute += wifitime;
				} else {
					if (mCheckboxs.containsKey("ck_wifi")) {
						mCheckboxs.remove("ck_wifi");
					}
					opt_minute -= wifitime;
				}
				setAddTimeStatus(mCheckboxs);
			}
		});
		ck_lock.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mCheckboxs.put("ck_lock", ck_lock);
					// The screen-timeout gain is a share of fristtime, cut to an int; the same
					// expression is subtracted on uncheck, so a check followed by an uncheck
					// leaves opt_minute unchanged.
					opt_minute += (int)(fristtime*IConstants.lock_opttime_scale);
				} else {
					if (mCheckboxs.containsKey("ck_lock")) {
						mCheckboxs.remove("ck_lock");
					}
					opt_minute -= (int)(fristtime*IConstants.lock_opttime_scale);
				}
				setAddTimeStatus(mCheckboxs);
			}
		});
		
		ck_blueteeth.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

			@Override
			public void onCheckedChanged(CompoundButton buttonView,
					boolean isChecked) {
				if (isChecked) {
					mCheckboxs.put("ck_blueteeth", ck_blueteeth);
					opt_minute += (int)(fristtime*IConstants.blueteeth_opttime_scale);
					blue_text.setText(getResources().getString(R.string.savepower_opt_close));
					
				} else {
					if (mCheckboxs.containsKey("ck_blueteeth")) {
						mCheckboxs.remove("ck_blueteeth");
					}
					blue_text.setText(getResources().getString(R.string.opt_blue));
					opt_minute -= (int)(fristtime*IConstants.blueteeth_opttime_scale);
				}
				setAddTimeStatus(mCheckboxs);
			}
		});

		// allZoomOut calls back after the app strip's zoom-out, and only then does clearClicked
		// start the actions.
		sp_opt_btnopt.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {

				sp_opt_horizontalRelineView
						.allZoomOut(new ICallBack() {

							@Override
							public void result(Json json) {
								clearClicked();
							}
						});

			}

			private void clearClicked() {
                // add_rl is visible only when there is a non-zero gain to apply, since convertTime
                // makes it INVISIBLE at 0h 0m; disabling the button stops a second run.
                if(add_rl.getVisibility()==View.VISIBLE){
                	 sp_opt_btnopt.setText(context.getResources().getString(R.string.savepower_opt_ing));
                	 sp_opt_btnopt.setClickable(false);
                	 sp_opt_btnopt.setTextColor(getResources().getColor(R.color.setupdarkgrey));  
                	 StartOptEvent();
                }
				
			}
		});

	}

	
	
	// 代开界面
	private void StartActivity() {
		// 叠加优化时间
		IConstants.charge_opttime += opt_minute;
		// 重置优化时间
		if(mCheckboxs.containsKey("ck_wifi"))
		{
			// Adds the accumulated gain to the shared charge-time total, then takes off wifitime
			// while "ck_wifi" is still in mCheckboxs.
			IConstants.charge_opttime -= wifitime;
		}

		// Sends the displayed added hours and minutes to the result screen under "optresult", and
		// finishes this screen so that Back does not return to it.
		String hour = add_h.getText().toString();
		String minute = add_m.getText().toString();

		Intent intent = new Intent();
		intent.setClass(SavePowerOpActivity.this,
				SavePowerResultActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

		Bundle bundl = new Bundle();
		bundl.putString("hour", hour);
		bundl.putString("minute", minute);
		intent.putExtra("optresult", bundl);
		startActivity(intent);

		finish();

	}

	private int index = 0;
	
	
	/**
	 * Schedules everything on mHandler. The time display slides up after mCheckboxs.size() × 1100
	 * ms, and each action gets the next slot of index × 800 ms; for example, with apps, Wi-Fi and
	 * lock all present, the app slot is 800 ms, Wi-Fi is 1600 ms and lock is 2400 ms, and the
	 * slide starts at 2200 ms.
	 */
	protected void StartOptEvent() {
		ActivityManager am = (ActivityManager) getSystemService("activity");
		mHandler.postDelayed(new Runnable() {
			@Override
			public void run() {
				TranslateAnimation mHideAnimation = new TranslateAnimation(
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, 0.0f,
						Animation.RELATIVE_TO_SELF, -0.8f);

				mHideAnimation.setDuration(400);
				mHideAnimation
						.setAnimationListener(new Animation.AnimationListener() {

							@Override
							public void onAnimationStart(
									Animation animation) {

							}

							@Override
							public void onAnimationRepeat(
									Animation animation) {

							}

							@Override
							public void onAnimationEnd(
									Animation animation) {
								
								// Once the old time has slid out, the new total is written in and
								// slid back, the run time is stored in the "isopttime"
								// preferences, and 1100 ms later the result screen opens.
								add_rl.setVisibility(View.INVISIBLE);

								ResetTime();
								setAnimition();

								SharedPreferences sp = getSharedPreferences(
												"isopttime",
												Context.MODE_PRIVATE);
								sp.edit().putLong("opttime",System.currentTimeMillis()).commit();

								mHandler.postDelayed(new Runnable() {
									@Override
									public void run() {
										StartActivity();
									}
								}, 1100);

							}
						});
				avlid_h.startAnimation(mHideAnimation);
				avlid_m.startAnimation(mHideAnimation);

			}
		}, mCheckboxs.size() * 1100);

		// Calls killBackgroundProcesses for each filtered package; every app posts a redraw at the
		// same index × 800 ms delay, and then the strip fades out through mAnima (position 0).
		if (listUserApp.size() > 0) {
			index++;
			for (int i = 0; i < listUserApp.size(); i++) {
				am.killBackgroundProcesses(listUserApp.get(i).getPackageName());
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						setAddTimeStatus(mCheckboxs);
					}
				}, index * 800);
			}

			sp_opt_horizontalRelineView.startAnimation(mAnima);
			mAdapter.notifyDataSetChanged();
		}

		// Each selected option changes the system setting at once; only the row fade is delayed,
		// and that fade removes the option from mCheckboxs when it starts.
		if (mCheckboxs.size() > 0) {
			if (mCheckboxs.containsKey("ck_wifi")) {
				index++;
				IConstants.setWifiStatus(context, false);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sp_wifi_rl.startAnimation(mAnima1);
					}
				}, index * 800);
			}
			
			if (mCheckboxs.containsKey("ck_lock")) {
				index++;
				IConstants.setScreenOutTime(this, IConstants.SCREENTIME_1m);
				mHandler.postDelayed(new Runnable() {
					@Override
					public void run() {
						sp_screem_rl.startAnimation(mAnima2);
					}
				}, index * 800);
			}
			
			
            if(mCheckboxs.containsKey("ck_blueteeth")){
            	index++;
            	IConstants.setBlueTeeth(context, false);
            	 mHandler.postDelayed(new Runnable() {
 					@Override
 					public void run() {
 						sp_blueteeth_rl.startAnimation(mAnima4);
 					}
 				}, index * 800);
            }	
		}

	}

	/**
	 * Slides the time views up from one view height below into place after 100 ms, and
	 * setFillAfter keeps them there.
	 */
	private void setAnimition() {
		TranslateAnimation mShowAnimation = new TranslateAnimation(
				Animation.RELATIVE_TO_SELF, 0.0f, Animation.RELATIVE_TO_SELF,
				0.0f, Animation.RELATIVE_TO_SELF, 1.0f,
				Animation.RELATIVE_TO_SELF, 0.0f);

		mShowAnimation.setDuration(400);
		mShowAnimation.setStartOffset(100);
		mShowAnimation.setFillAfter(true);
		avlid_h.startAnimation(mShowAnimation);
		avlid_m.startAnimation(mShowAnimation);

	}
	private int wifitime=0;
	/**
	 * Adds the shown gain to the shown remaining time, with a single carry from minutes into
	 * hours; for example, 1h 50m plus 0h 20m gives 70 minutes, which becomes 2h 10m. Fields that
	 * are zero hide their number and unit.
	 */
	private void ResetTime() {

		String add_hour = add_h.getText().toString();
		String add_minute = add_m.getText().toString();
		String orgi_hour = avlid_h.getText().toString();
		String orgi_minute = avlid_m.getText().toString();

		int add_h = 0, orgi_h = 0;
		int add_m = 0, orgi_m = 0;

		if (!St.IsNullOrEmpty(add_hour))
			add_h = Integer.parseInt(add_hour);
		if (!St.IsNullOrEmpty(add_minute))
			add_m = Integer.parseInt(add_minute);

		if (!St.IsNullOrEmpty(orgi_hour))
			orgi_h = Integer.parseInt(orgi_hour);
		if (!St.IsNullOrEmpty(orgi_minute))
			orgi_m = Integer.parseInt(orgi_minute);

		int opt_hour = 0;
		int opt_min = 0;

		opt_hour = add_h + orgi_h;
		opt_min = add_m + orgi_m;
		if (opt_min >= 60) {
			opt_hour++;
			opt_min = opt_min - 60;
		}

		avlid_h.setText(String.valueOf(opt_hour));
		avlid_m.setText(String.valueOf(opt_min));

		if (opt_hour == 0) {
			avlid_h.setVisibility(View.GONE);
			av_hour.setVisibility(View.GONE);
		} else {
			avlid_h.setVisibility(View.VISIBLE);
			av_hour.setVisibility(View.VISIBLE);
		}
		if (opt_min == 0) {
			av_minute.setVisibility(View.GONE);
			avlid_m.setVisibility(View.GONE);
		} else {
			av_minute.setVisibility(View.VISIBLE);
			avlid_m.setVisibility(View.VISIBLE);
		}

	}

	

	/**
	 * Has no message handling of its own and is used only for postDelayed runnables on the main
	 * thread.
	 */
	Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
		}
	};

	/**
	 * Builds the app list from battery stats, filtered by UserAPPManagement, then decides which
	 * option rows to show from the current system state.
	 */
	private void initData() {
		// 初始化优化前时间
		InitTimeView();
		// 应用耗电集合
		betteryInfo = new BatterymanageInfo(this);
		listSipper = betteryInfo.getBatteryStats();

		// 过滤应用集合
		listUserApp = UserAPPManagement.GetUnProtectedAndRunnintUserApp(context, listSipper);
		mAdapter = new HorizontalScrollViewAdapter(SavePowerOpActivity.this,
				listUserApp);
		HandlerManager.sendMessageDelay(HandlerManager.MessageType.SavePowerDelay, 1500);
		size = listUserApp.size();
		
		// With no apps to stop, the strip is hidden and the tips switch to the text without a
		// count.
		if(size>0){
			opt_minute = setAddTime(size, listUserApp);
		}else if(size==0)
		{
			sp_opt_horizontalRelineView.setVisibility(View.GONE);
			comsumeapp_subtip.setText(context.getResources().getString(R.string.savepower_opt_speedclose));
			consume_num.setText(context.getResources().getString(R.string.savepower_opt_consumeapp));
		}
		
		
		// 屏幕超时
		isscreem = IConstants.getScreenOutTime(context) > IConstants.SCREENTIME_1m;
		// WIFI 开关
		iswifi = IConstants.isWifiAvailableNoConnected(context);
		//蓝牙开关
		isblue=IConstants.getBlueTeeth(context);
		//自动亮度
		isautolight=IConstants.getAutoBrightness(context);
		sp_wifi_rl.setVisibility(iswifi ? View.VISIBLE : View.GONE);
		sp_screem_rl.setVisibility(isscreem ? View.VISIBLE : View.GONE);
		sp_blueteeth_rl.setVisibility(isblue?View.VISIBLE:View.GONE);

		// The Wi-Fi and screen rows start checked, so their gains and mCheckboxs entries are added
		// here by hand; the listeners are not yet registered. The Bluetooth row is shown but left
		// unchecked and adds nothing.
		if (sp_wifi_rl.getVisibility() == View.VISIBLE) {
			rl_list.add(sp_wifi_rl);
			ck_wifi.setChecked(true);
			mCheckboxs.put("ck_wifi", ck_wifi);
			opt_minute += wifitime;

		}
		if (sp_screem_rl.getVisibility() == View.VISIBLE) {
			rl_list.add(sp_screem_rl);
			ck_lock.setChecked(true);
			mCheckboxs.put("ck_lock", ck_lock);
			opt_minute += (int)(fristtime*IConstants.lock_opttime_scale);
		}
		if (sp_blueteeth_rl.getVisibility() == View.VISIBLE) {
			rl_list.add(sp_blueteeth_rl);
			ck_blueteeth.setChecked(false);
		}
		
		setAddTimeStatus(mCheckboxs);
	}

	/**
	 * Shows the incoming remaining time, hiding the hour or minute parts that are zero; it relies
	 * on onCreate having replaced empty values with "0" before parseInt.
	 */
	private void InitTimeView() {
		if (Integer.parseInt(hour_default) == 0) {
			avlid_h.setVisibility(View.GONE);
			av_hour.setVisibility(View.GONE);

		} else {
			avlid_h.setText(hour_default);
			avlid_h.setVisibility(View.VISIBLE);
			av_hour.setVisibility(View.VISIBLE);
		}
		if (Integer.parseInt(minute_default) == 0) {
			av_minute.setVisibility(View.GONE);
			avlid_m.setVisibility(View.GONE);
		} else {
			avlid_m.setText(minute_default);
			av_minute.setVisibility(View.VISIBLE);
			avlid_m.setVisibility(View.VISIBLE);
		}

	}

	// -------选中
	private void setAddTimeStatus(HashMap<String, Object> mCheckboxs) {
		if (mCheckboxs.size() > -1) {
			// When there are apps, the heading adds the count, for example "(3)".
			if(size>0){
				consume_num.setText(context.getResources().getString(R.string.savepower_opt_consumeapp)+"("+size+")");
			}else
			{
				sp_opt_horizontalRelineView.setVisibility(View.GONE);
				comsumeapp_subtip.setText(context.getResources().getString(R.string.savepower_opt_speedclose));
				consume_num.setText(context.getResources().getString(R.string.savepower_opt_consumeapp));
			}
			add_rl.setVisibility(View.VISIBLE);
			sp_opt_btnopt.setText(context.getResources().getString(
					R.string.savepower_opt_imm));
			convertTime(opt_minute);
		} else {
			add_rl.setVisibility(View.GONE);
			sp_opt_btnopt.setText(context.getResources().getString(
					R.string.opt_noneeditem));
		}

	}

	/**
	 * Scales large gains down before display: 600 minutes or more is multiplied by 0.9, and
	 * 500–599 by 0.85. For example, 550 × 0.85 gives 467 minutes, shown as 7h 47m.
	 */
	private void convertTime(int min) {
		if (min >= 600) {
			min = (int) (min * 0.9);
		} else if (min < 600 && min >= 500) {
			min = (int) (min * 0.85);
		}

		int addh = min / 60;
		int addm = min % 60;
		add_h.setText(String.valueOf(addh));
		add_m.setText(String.valueOf(addm));
		// 优化时间不显示
		if (addh == 0 && addm == 0) {
			// A zero gain hides the whole added-time row, and this is the state that clearClicked
			// checks to block the run.
			add_rl.setVisibility(View.INVISIBLE);
		}
		if (addh == 0) {
			add_hour.setVisibility(View.GONE);
			add_h.setVisibility(View.GONE);

		} else {
			add_hour.setVisibility(View.VISIBLE);
			add_h.setVisibility(View.VISIBLE);
		}
		if (addm == 0) {
			add_minute.setVisibility(View.GONE);
			add_m.setVisibility(View.GONE);
		} else {
			add_minute.setVisibility(View.VISIBLE);
			add_m.setVisibility(View.VISIBLE);
		}

	}

	private boolean isblue;
	private boolean iswifi, isscreem,isautolight;

	// 计算应用叠加耗电总时间
	private int setAddTime(int size, List<AppInfo> list) {
		// Counts six minutes per app; above 60 the total is multiplied by 0.8, and if that is
		// still 120 or more, it becomes size × 0.8 + 70. For example, 15 apps give 90, then 72; 30
		// apps give 180, then 144, then 24 + 70 = 94.
		int minute = list.size() * 6;
		if (minute > 60) {
			minute = (int) (minute * 0.8);
			if (minute >= 120) {
				minute = (int) (size * 0.8) + 70;
			}
		}
		return minute;
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		finish();
	}

	/**
	 * Click handler from the layout's back control; it closes the screen with no further action.
	 */
	public void BackEvent(View v) {
		finish();
	}
}
