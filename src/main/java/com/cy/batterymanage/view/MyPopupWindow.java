/*
 * Shows a full-width, toast-like popup whose text and background come from the resource ids passed
 * in, placed above an anchor view, and closes it after two seconds. The constructor does all the
 * work: it inflates the layout, fills it, sets the window options, measures the content to
 * position it, calls showAtLocation and schedules the dismissal, so callers only construct it.
 * Dp2Px converts the fixed dp gap to pixels for the screen's density.
 */
package com.cy.batterymanage.view;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;

public class MyPopupWindow extends PopupWindow {

	/**
	 * Gap in dp between the popup's bottom edge and the anchor's top edge, converted with Dp2Px
	 * before use.
	 */
	private static final float hdp = 70f;
	public MyPopupWindow(Activity context ,View v, int tv_string_id, int rl_bg_id) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(context.LAYOUT_INFLATER_SERVICE);
		View conentView = inflater.inflate(R.layout.appwidget_charge_toast, null);

		TextView tv = (TextView)conentView.findViewById(R.id.charge_toast_tv);
		RelativeLayout rl = (RelativeLayout)conentView.findViewById(R.id.charge_toast_rl);

		tv.setText(tv_string_id);
		rl.setBackgroundResource(rl_bg_id);

		// Screen width in pixels, so the popup spans the whole display.
		int w = context.getWindowManager().getDefaultDisplay().getWidth();

		// 设置弹出窗体的View
		this.setContentView(conentView);
		// 设置弹出窗体的宽
		this.setWidth(w);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可点击  
		this.setFocusable(true);
		this.setOutsideTouchable(true);
		this.update();
		// 实例化一个透明的ColorDrawable
		ColorDrawable dw = new ColorDrawable(Color.TRANSPARENT);
		// 设置弹出窗体的背景  
		this.setBackgroundDrawable(dw);
		// 设置弹出窗体动画效果
		this.setAnimationStyle(R.style.popwin_anim_style);


		// location receives the anchor's screen x and y, used below as the popup's left edge and
		// as the base for its top.
		int[] location= new int[2];
		v.getLocationOnScreen(location);
		//show the toast dialog to the top of dest view 
		int hs = Dp2Px(context,hdp);
		// A spec of 0 is UNSPECIFIED, so the content measures to its natural height before it is
		// shown, which the offset below needs.
		conentView.measure(0, 0);
		// For an anchor at y=800, a content height of 120px and density 2 (gap 140px), the popup's
		// top lands at y=540.
		showAtLocation(v,Gravity.NO_GRAVITY,location[0],location[1]-conentView.getMeasuredHeight()-hs);

		// new Handler() binds to the constructing thread's Looper, so the popup has to be built on
		// a thread with one, such as the UI thread.
		Handler handler = new Handler();
		Runnable r = new Runnable() {            
			@Override
			public void run() {
				// The popup may already be gone through an outside touch or Dismiss.
				if(isShowing()){
					dismiss();
				}
			}
		};

		handler.postDelayed(r, 2000);
	}

	/**
	 * Dismisses only while shown, so repeated calls do nothing.
	 */
	public void Dismiss()
	{
		if(isShowing()){
			dismiss();
		}
	}

	public int Dp2Px(Context context, float dp) {     
		final float scale = context.getResources().getDisplayMetrics().density;   
		// Adding 0.5 before truncating rounds to nearest, e.g. 70dp at density 2.625 gives 183.75,
		// then 184.25, then 184.
		return (int) (dp * scale + 0.5f);  
	} 


}
