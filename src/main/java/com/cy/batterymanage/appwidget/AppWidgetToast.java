/*
 * Builds toasts whose look comes from the app's own inflated layouts rather than the platform's
 * default toast view. Each static factory creates a plain Toast, not an AppWidgetToast, and
 * returns it unshown, so callers must call show(). One variant shows the given text. One places
 * the given text at the left edge of a view. One reads the remaining battery time from
 * BatteryPower and shows it as hours and minutes.
 */
package com.cy.batterymanage.appwidget;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.BribeNo.battery.R;
import com.cy.batterymanage.logic.battery.BatteryPower;

public class AppWidgetToast extends Toast {

	public AppWidgetToast(Context context) {
		super(context);
	}

	public static Toast makeText(Context context, CharSequence text, int duration) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.appwidget_toast, null);
		TextView tv = (TextView) v.findViewById(R.id.wight_toast_tv);
		tv.setText(text);
		result.setView(v);
		result.setDuration(duration);

		return result;
	}

	public static Toast chargemakeText(Context context,View v, CharSequence text,
			int duration) {
			Toast result = new Toast(context);
			
			// The x offset is v.getLeft(), the view's left edge inside its parent. The y offset is
			// a fixed 120.
			result.setGravity(Gravity.LEFT,v.getLeft(), 120);
			
			LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			View views = inflate.inflate(R.layout.appwidget_charge_toast, null);
			TextView tv = (TextView) views.findViewById(R.id.charge_toast_tv);
			tv.setText(text);
			result.setView(views);
			// Always shown long, regardless of the requested duration
			result.setDuration(Toast.LENGTH_LONG);

		return result;
	}
	
	public static Toast makeText(Context context, int duration) {
		Toast result = new Toast(context);
		LayoutInflater inflate = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View v = inflate.inflate(R.layout.avidtime_show_toast, null);
		TextView hourtextview = (TextView) v.findViewById(R.id.toast_hour_tv);
		TextView minutetextview = (TextView) v.findViewById(R.id.toast_minute_tv);
		TextView minute = (TextView) v.findViewById(R.id.toast_minute);
		TextView hour = (TextView) v.findViewById(R.id.toast_hour);
		
		// The divisions below treat this value as seconds. For example, 5400 gives hours 1 and
		// minutes 30. For 3599, hours is 0 and minutes is 59, and the leftover seconds are
		// dropped.
		int time = BatteryPower.getBatteryPower().getRemainingTime();
		int hours =time/60/60;
		int minutes=time/60%60;
		hourtextview.setText(""+hours);
		minutetextview.setText(""+minutes);
		// A zero part is hidden together with its label. So 1800 shows only "30" with the minute
		// label, 7200 shows only the hour part, and any value under 60 hides both parts.
		if(hours==0){
			hour.setVisibility(View.GONE);
			hourtextview.setVisibility(View.GONE);
		}else{
			hour.setVisibility(View.VISIBLE);
			hourtextview.setVisibility(View.VISIBLE);
		}
		if(minutes==0){
			minute.setVisibility(View.GONE);
			minutetextview.setVisibility(View.GONE);
		}else{
			minute.setVisibility(View.VISIBLE);
			minutetextview.setVisibility(View.VISIBLE);
		}
		result.setView(v);
		result.setDuration(duration);

		return result;
	}
}
