package com.cy.batterymanage.calender;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.common.Db;
import com.cy.common.Json;
import com.cy.common.St;

import java.util.Calendar;
import java.util.HashMap;

/**
 * Month grid of the charge-record calendar: blank cells up to the first weekday, then one cell a
 * day. Days with a health charge record are green, days with only normal records yellow.
 */
public class CalendarAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Resources res;
	private int showYear;
	private int showMonth;
	private int firstWeekday;
	private int daysInMonth;
	private int today;
	/** day -> 1 when it has a health record, 0 when it has normal records only */
	private HashMap<Integer, Integer> records = new HashMap<Integer, Integer>();

	public CalendarAdapter(Context context, Resources rs, int jumpMonth, int jumpYear,
			int year_c, int month_c, int day_c) {
		inflater = LayoutInflater.from(context);
		res = rs;
		Calendar c = Calendar.getInstance();
		// clear() drops the current time of day and other fields, so only the year, month and day
		// set below decide the date.
		c.clear();
		// Calendar carries a month offset past December or before January into the year.
		c.set(year_c + jumpYear, month_c - 1 + jumpMonth, 1);
		showYear = c.get(Calendar.YEAR);
		showMonth = c.get(Calendar.MONTH) + 1;
		// Number of blank cells before day 1: 0 when the month starts on a Sunday, up to 6 for a
		// Saturday.
		firstWeekday = c.get(Calendar.DAY_OF_WEEK) - Calendar.SUNDAY;
		// Leap years count: February 2024 gives 29.
		daysInMonth = c.getActualMaximum(Calendar.DAY_OF_MONTH);
		// Only the current month marks today; -1 matches no day.
		today = (jumpMonth == 0 && jumpYear == 0) ? day_c : -1;
		// chargerecord._yearmonth holds year and unpadded month, as CalenderFromat.getYYYYMM
		// writes it.
		Json[] rows = Db.query("select _day,_state from chargerecord where _yearmonth=?",
				new String[] { getShowYear() + getShowMonth() });
		for (Json row : rows) {
			// A _day that is not a number becomes 0, a key that no cell asks for.
			int day = St.toInteger(row.getString("_day"));
			// A health record wins whatever the row order: a later normal row never turns 1 back
			// into 0.
			if ("1".equals(row.getString("_state"))) {
				records.put(day, 1);
			} else if (!records.containsKey(day)) {
				records.put(day, 0);
			}
		}
	}

	public String getShowYear() {
		return String.valueOf(showYear);
	}

	public String getShowMonth() {
		return String.valueOf(showMonth);
	}

	@Override
	public int getCount() {
		// The grid has no trailing blanks: a 30-day month starting on a Wednesday gives 3 + 30 =
		// 33 cells.
		return firstWeekday + daysInMonth;
	}

	/**
	 * The day of the month, or null for a blank cell.
	 */
	@Override
	public Integer getItem(int position) {
		return position < firstWeekday ? null : position - firstWeekday + 1;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.charge_calendar_item, parent, false);
		}
		TextView text = (TextView) convertView.findViewById(R.id.tvtext);
		Integer day = getItem(position);
		text.setText(day == null ? "" : String.valueOf(day));
		// Blank cells and days without records fall through to transparent, which also clears the
		// colour a recycled view still carries.
		Integer state = day == null ? null : records.get(day);
		if (state == null) {
			text.setBackgroundColor(res.getColor(R.color.transparent));
		} else {
			text.setBackgroundColor(res.getColor(state == 1 ? R.color.billow_above_green
					: R.color.billow_above_yellow));
		}
		// The null check comes first because day == today unboxes day.
		text.setTextColor(res.getColor(day != null && day == today ? R.color.charge_calender_curday
				: R.color.white));
		return convertView;
	}
}
