/*
 * Binds BatterySipper entries to ranking rows. setData swaps in the list and asks the attached
 * view to redraw. getView then fills each row from the sipper at that position, through a holder
 * cached on the view's tag so recycled rows skip the lookups.
 */
package com.cy.batterymanage.fragment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.batteryinfo.BatterySipper;

import java.util.List;

/**
 * Rows of the ranking tab, in the order of the list handed to setData: icon, name and share of
 * use.
 */
class customAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<BatterySipper> mList;

	public customAdapter(Context context, List<String> pkglist) {
		inflater = LayoutInflater.from(context);
	}

	public void setData(List<BatterySipper> list) {
		mList = list;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// Zero until setData has been called, so the list can be attached before any data arrives.
		return mList == null ? 0 : mList.size();
	}

	@Override
	public BatterySipper getItem(int position) {
		return mList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		Holder holder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.tab_ranking_listitem, parent, false);
			holder = new Holder();
			holder.appIcon = (ImageView) convertView.findViewById(R.id.ranking_app_icon);
			holder.appName = (TextView) convertView.findViewById(R.id.ranking_app_name);
			holder.txtProgress = (TextView) convertView.findViewById(R.id.ranking_progress);
			holder.progress = (ProgressBar) convertView.findViewById(R.id.ranking_item_progress);
			// Storing the holder on the new view lets a recycled view skip all four findViewById
			// calls.
			convertView.setTag(holder);
		} else {
			holder = (Holder) convertView.getTag();
		}
		BatterySipper sipper = mList.get(position);
		holder.appIcon.setImageDrawable(sipper.getIcon());
		holder.appName.setText(sipper.getName());
		// One decimal place with a percent sign in the default locale's format, e.g. 12.34 shows
		// as 12.3%.
		holder.txtProgress.setText(String.format("%.1f%%", sipper.getPercentOfTotal()));
		// Rounded up for the bar, so 12.3 fills 13 and any share above zero shows at least 1.
		holder.progress.setProgress((int) Math.ceil(sipper.getPercentOfTotal()));
		return convertView;
	}
}
