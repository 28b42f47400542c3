/*
 * Backs a scrolling row of app icons with a list of AppInfo: getView inflates the item layout only
 * for a new view and then sets its logo to the icon of the app at that position.
 */
package com.cy.batterymanage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.BribeNo.battery.R;
import com.cy.betterymanage.logic.AppInfo;

import java.util.List;

/**
 * Icons of the apps that the optimisation will close; each view is a RelativeLayout holding the
 * icon sp_opt_item_logo.
 */
public class HorizontalScrollViewAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<AppInfo> apps;

	public HorizontalScrollViewAdapter(Context context, List<AppInfo> apps) {
		this.inflater = LayoutInflater.from(context);
		this.apps = apps;
	}

	@Override
	public int getCount() {
		return apps.size();
	}

	@Override
	public AppInfo getItem(int position) {
		return apps.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A recycled view already holds the inflated layout, so only a new view is inflated; the
		// icon is set in both cases because a recycled view may still show another app.
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.savapower_opt_vp_item, parent, false);
		}
		ImageView logo = (ImageView) convertView.findViewById(R.id.sp_opt_item_logo);
		logo.setImageDrawable(apps.get(position).getIcon());
		return convertView;
	}
}
