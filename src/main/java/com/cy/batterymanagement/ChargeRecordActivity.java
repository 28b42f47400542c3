/*
 * Shows a month calendar of charge records inside a ViewFlipper, one month per page, along with
 * the counts of healthy and normal charges for the month on screen. onCreate parses today's date
 * before init(), because init builds the first CalendarAdapter from year_c, month_c and day_c.
 * Swipes and the arrow buttons both change jumpMonth and append a new page. The flipper then
 * animates to that page and drops the old one, so it holds a single page between moves. After
 * every page change, addTextToTopTextView reads the displayed year and month from the newest
 * adapter and queries Db for that month's records.
 */
package com.cy.batterymanagement;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.os.Bundle;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.BribeNo.battery.R;
import com.cy.batterymanage.appwidget.AppWidgetToast;
import com.cy.batterymanage.calender.CalendarAdapter;
import com.cy.common.Db;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * Implements OnGestureListener so the GestureDetector built with this activity delivers flings to
 * onFling below.
 */
@SuppressLint("SimpleDateFormat") public class ChargeRecordActivity extends BaseActivity implements  GestureDetector.OnGestureListener{
	/** 滑动类 */
	private GestureDetector gestureDetector = null;
	/** 日历适配器 */
	private CalendarAdapter calV = null;
	/** 显示日期的年份 月份 */
	private int jumpMonth = 0; // 每次滑动，增加或减去一个月,默认为0
	private int jumpYear = 0; // 滑动跨越一年，则增加或者减去一年,默认为0
	/** 今天的 年、月、日 */
	private int year_c = 0;
	/**
	 * month_c and day_c come from the unpadded "yyyy-M-d" string, so they are parsed without any
	 * leading zero.
	 */
	private int month_c = 0;
	private int day_c = 0;
	/** 显示年月的TextView */
	private TextView topText;
	/** 显示健康充电的次数的TextView */
	private TextView healthrecord;
	/** 显示普通充电的次数的TextView */
	private TextView normalrecord;
	/** 向左的LinearLayout */
	private LinearLayout pre;
	/** 向右的LinearLayout */
	private LinearLayout next;
	/** 标题 */
	private TextView title;
	/** ViewFlipper */
	private ViewFlipper vflipper;
	/** 健康充电的LinearLayout */
	private LinearLayout ll_health;
	/** 普通充电的LinearLayout */
	private LinearLayout ll_normal;
	/** 现在的实际日期 */
	private String currentDate = "";
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.charge_calendar);
		Date date = new Date();
		// With this pattern, month and day have no zero padding, and split("-") always yields
		// three parts for parseInt.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-M-d");
		//初始化一个日期
		currentDate = sdf.format(date);
		//获得当前的年份
		year_c = Integer.parseInt(currentDate.split("-")[0]);
		//获得当前的月份
		month_c = Integer.parseInt(currentDate.split("-")[1]);
		//获得当前的日
		day_c = Integer.parseInt(currentDate.split("-")[2]);
		// init must run before onEvent, because the listeners are attached to views that init
		// looks up.
		init();
		onEvent();
	}
	private void onEvent() {
		// 点击向左的LinearLayout，跳转到上一端
		pre.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// setPreView appends the new page, so the flipper briefly has two children.
				// showPrevious wraps from index 0 to the new last child, and removeViewAt(0) then
				// discards the old page.
				setPreView();
				vflipper.setInAnimation(AnimationUtils.loadAnimation(ChargeRecordActivity.this, R.anim.right_in));
				vflipper.setOutAnimation(AnimationUtils.loadAnimation(ChargeRecordActivity.this, R.anim.right_out));
				vflipper.showPrevious();
				vflipper.removeViewAt(0);
			}
		});
		// 点击向右的LinearLayout，跳转到下一段
		next.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				// Same sequence as the left arrow: the new page is appended, showNext moves onto
				// it, and removing index 0 leaves it as the only child.
				setNextView();
				vflipper.setInAnimation(AnimationUtils.loadAnimation(ChargeRecordActivity.this, R.anim.left_in));
				vflipper.setOutAnimation(AnimationUtils.loadAnimation(ChargeRecordActivity.this, R.anim.left_out));
				vflipper.showNext();
				vflipper.removeViewAt(0);
			}
		});
		// Tapping either legend shows an explanatory toast, and the displayed month does not
		// change.
		ll_health.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String text = getResources().getString(R.string.health_record_tip);
				AppWidgetToast.makeText(ChargeRecordActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
		ll_normal.setOnClickListener(new View.OnClickListener() {
			public void onClick(View arg0) {
				String text = getResources().getString(R.string.normal_record_tip);
				AppWidgetToast.makeText(ChargeRecordActivity.this, text, Toast.LENGTH_SHORT).show();
			}
		});
	}
	/**
	 * 实例化控件
	 */
	private void init() {
		title = (TextView)findViewById(R.id.activity_title);
		title.setText(getResources().getString(R.string.activity_title_chargerecord));
		// 健康充电记录
		healthrecord = (TextView)findViewById(R.id.charge_record_healthrecord);
		// 普通充电记录
		normalrecord = (TextView)findViewById(R.id.charge_record_normalrecord);
		// 向左小图标
		pre = (LinearLayout)findViewById(R.id.charge_calender_leftimg);
		// 向右小图标
		next = (LinearLayout)findViewById(R.id.charge_calender_rightimg);
		// 装录日历的ViewFlipper
		vflipper = (ViewFlipper)findViewById(R.id.charge_record_vflipper);
		// label的LinearLayout
		ll_health = (LinearLayout)findViewById(R.id.ll_health);
		ll_normal = (LinearLayout)findViewById(R.id.ll_normal);
		// 将原来的内容删除掉
		vflipper.removeAllViews();
		// 初始化手势类
		gestureDetector = new GestureDetector(this);
		// 加入一个日历
		addGridView();
		// 顶部“年月”的控件
		topText = (TextView)findViewById(R.id.tv_month);
		// 将日历和“年月”绑定在一起
		addTextToTopTextView(topText);
	}
	/**
	 * 标题上面的返回
	 * @param v
	 */
	public void BackEvent(View v){
		finish();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the flipper when the activity is torn down.
		vflipper.removeAllViews();
		finish();
	}
	
	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		boolean ret = false;
		// Horizontal distance alone decides the direction, and velocity is ignored. For example, a
		// drag from x=400 to x=250 gives 150 > 120 and moves to the next month. A drag from 250 to
		// 400 gives -150 < -120 and moves back, while anything within ±120 is not consumed.
		if (e1.getX() - e2.getX() > 120) {
			// 像左滑动
			setNextView();
			vflipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.left_in));
			vflipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.left_out));
			vflipper.showNext();
			vflipper.removeViewAt(0);
			ret = true;
		} else if (e1.getX() - e2.getX() < -120) {
			// 向右滑动
			setPreView();
			vflipper.setInAnimation(AnimationUtils.loadAnimation(this, R.anim.right_in));
			vflipper.setOutAnimation(AnimationUtils.loadAnimation(this, R.anim.right_out));
			vflipper.showPrevious();
			vflipper.removeViewAt(0);
			ret = true;
		}
		return ret;
	}
	/**
	 * 跳转到下一页
	 */
	private void setNextView() {
		// jumpMonth is an unbounded offset from the current month, and addGridView passes it to
		// the new adapter.
		jumpMonth++;
		// 新建一个日历页
		addGridView();
		// 是年月文字标题和显示的月份重叠
		addTextToTopTextView(topText);
	}
	/**
	 * 跳转到上一页
	 */
	private void setPreView() {
		jumpMonth--;
		// 新建一个日历页
		addGridView();
		// 是年月文字标题和显示的月份重叠
		addTextToTopTextView(topText);
	}
	/**
	 * 添加一个日历页
	 */
	private void addGridView() {
		// Inflated without a parent because vflipper.addView attaches it below.
		View grid_view = LayoutInflater.from(this).inflate(R.layout.charge_calendar_gridview, null);
		GridView gridView = (GridView)grid_view.findViewById(R.id.gridview);
		// calV is replaced on every page, and addTextToTopTextView reads the shown year and month
		// from it, so this must run before the header is updated.
		calV = new CalendarAdapter(this, getResources(), jumpMonth, jumpYear, year_c, month_c, day_c);
		gridView.setAdapter(calV);
		grid_view.setTag(jumpMonth);
		vflipper.addView(grid_view);
		// The GridView would otherwise consume touches, so they are forwarded to the detector to
		// let swipes over the calendar change months.
		gridView.setOnTouchListener(new View.OnTouchListener() {
			public boolean onTouch(View arg0, MotionEvent event) {
				return gestureDetector.onTouchEvent(event);
			}
		});
	}
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Touches outside the grid reach the same detector.
		return gestureDetector.onTouchEvent(event);
	}
	@Override
	public boolean onDown(MotionEvent e) {
		// Returning false leaves the DOWN event unclaimed by the detector, so the grid's own
		// handling still receives it.
		return false;
	}
	@Override
	public void onLongPress(MotionEvent e) {
	}
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}
	@Override
	public void onShowPress(MotionEvent e) {
	}
	@Override
	public boolean onSingleTapUp(MotionEvent e) {
		return false;
	}
	/**
	 * 添加头部的年份和月份的标题
	 * 
	 * @param view
	 */
	public void addTextToTopTextView(TextView view) {
		// 显示的年份月份
		StringBuffer textDate = new StringBuffer();
		// The header shows year-month, for example year 2024 and month 3 become "2024-3".
		textDate.append(calV.getShowYear()).append("-").append(calV.getShowMonth());
		// 将月份设置到textView
		view.setText(textDate);
		//设置文字的颜色
		view.setTextColor(Color.WHITE);
		// 获得健康充电的次数
		String time = calV.getShowYear() + calV.getShowMonth();
		// Rows with _state 1 are counted as healthy charges and rows with _state 0 as normal
		// charges, both filtered by the _yearmonth built above.
		String sql = "select * from chargerecord where _yearmonth ="+time +" and _state =1";
		String sql2 = "select * from chargerecord where _yearmonth ="+time +" and _state =0";
		int health_record = 0;
		int normal_record = 0;
		// A null query result counts as zero rows, and otherwise the returned array's length is
		// the count. Each query runs twice, once for the check and once for the length.
		if (Db.query(sql)==null ) {
			health_record = 0;
		}else {
			health_record = Db.query(sql).length;
		}
		if (Db.query(sql2) == null) {
			normal_record = 0;
		}else {
			normal_record = Db.query(sql2).length;
		}
		healthrecord.setText(String.valueOf(health_record));
		normalrecord.setText(String.valueOf(normal_record));
	}
}
