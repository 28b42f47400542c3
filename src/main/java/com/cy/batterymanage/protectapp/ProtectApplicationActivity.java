/*
 * Shows the current battery white list with every row prechecked, so the user can untick entries
 * to remove them, and opens ProtectAllUserActivity from the add button. The adapter holds only
 * package names and fills icon and label by searching the static list of all user apps. pkgname
 * collects the unticked names, and back deletes each of them from the white list. onResume
 * rebuilds the adapter from the white list and clears pkgname, or shows the empty view when the
 * list has no entries.
 */
package com.cy.batterymanage.protectapp;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.androidquery.AQuery;
import com.cy.batterymanage.rule.BatteryRule;
import com.cy.batterymanagement.BaseActivity;
import com.cy.betterymanage.logic.AppInfo;
import com.cy.betterymanage.logic.AppProvider;
import com.cy.common.CyApplication;
import com.cy.common.IConstants;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class ProtectApplicationActivity extends BaseActivity implements
		View.OnClickListener {
	private AQuery aq;
	/**
	 * Names the user has unticked, which is the reverse of the checked set kept by
	 * ProtectAllUserActivity.
	 */
	private static List<String> pkgname;
	private WhiteListAdapter whitedapter;
	private ArrayList<String> appinfos;
	private Context context;
	private static List<AppInfo> list;

	public static class WhiteListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<String> appinfos;
		/**
		 * Although private, it is reachable from the enclosing activity's click listener because
		 * the class is nested.
		 */
		private static HashMap<Integer, Boolean> isSelected;


		public WhiteListAdapter(Context context, ArrayList<String> appinfos) {
			this.context = context;
			this.appinfos = appinfos;
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		/**
		 * Every row starts checked, since each entry is already on the white list.
		 */
		private void initDate() {
			for (int i = 0; i < appinfos.size(); i++) {

				isSelected.put(i, true);
			}
		}

		@Override
		public int getCount() {
			return appinfos.size();
		}

		@Override
		public Object getItem(int position) {
			return appinfos.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			View view = null;
			ViewHolder viewholder;
			if (convertView != null) {
				if (convertView instanceof RelativeLayout) {
					view = convertView;
					viewholder = (ViewHolder) view.getTag();
				} else {
					view = View.inflate(context,
							R.layout.protectedapp_item_added, null);

					viewholder = new ViewHolder();
					viewholder.lv_image_logo = (ImageView) view
							.findViewById(R.id.protectapp_icon);
					viewholder.lv_tv_lock = (TextView) view
							.findViewById(R.id.protectapp_name);
					viewholder.cb = (CheckBox) view
							.findViewById(R.id.protectapp_ck);
					view.setTag(viewholder);
				}
			} else {
				view = View.inflate(context, R.layout.protectedapp_item_added,
						null);

				viewholder = new ViewHolder();
				viewholder.lv_image_logo = (ImageView) view
						.findViewById(R.id.protectapp_icon);
				viewholder.lv_tv_lock = (TextView) view
						.findViewById(R.id.protectapp_name);
				viewholder.cb = (CheckBox) view
						.findViewById(R.id.protectapp_ck);
				view.setTag(viewholder);
			}
			// A linear scan over all user apps. A white-listed name with no match leaves the row's
			// views as they were inflated or recycled, and its box unset.
			for (AppInfo a : list) {
				if (appinfos.get(position).equals(a.getPackageName())) {
					viewholder.lv_image_logo.setImageDrawable(a.getIcon());
					viewholder.lv_tv_lock.setText(a.getName());
					viewholder.cb.setChecked(isSelected.get(position));
				}
			}
			return view;
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protectedapp);
		context = this;
		aq = new AQuery(findViewById(R.id.protectapp_main));
		pkgname = new ArrayList<String>();
		initEvent();
		if (IConstants.userapplist.size() == 0) {
			IConstants.userapplist = AppProvider.GetAppinfo(CyApplication
					.getContext());
		}
		// WhiteListAdapter.getView reads this static list.
		list = IConstants.userapplist;
		SetListViewItemClick();
		appinfos = BatteryRule.getWhiteArrayList();
		whitedapter = new WhiteListAdapter(context, appinfos);
		aq.id(R.id.protectapp_applist).adapter(whitedapter);
	}

	/**
	 * The listener reads the field appinfos when clicked, so it follows whatever list onResume
	 * assigns later.
	 */
	private void SetListViewItemClick() {
		appinfos = BatteryRule.getWhiteArrayList();
		whitedapter = new WhiteListAdapter(context, appinfos);
		aq.id(R.id.protectapp_applist).adapter(whitedapter);
		aq.id(R.id.protectapp_applist).itemClicked(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						ViewHolder holder = (ViewHolder) view.getTag();
						holder.cb.toggle();
						String name = appinfos.get(position);
						WhiteListAdapter.isSelected.put(position,
								holder.cb.isChecked());
						// Checked means keep, so the name leaves the pending-removal list;
						// unchecked queues it for deletion.
						if (holder.cb.isChecked()) {
							if (pkgname.contains(name))
								pkgname.remove(name);
						} else {
							pkgname.add(name);
						}
					}
				});

	}

	public void onResume() {
		super.onResume();
		// Reloading on resume picks up entries added in ProtectAllUserActivity. The new adapter
		// resets every row to checked, so the earlier untick choices are dropped with it.
		appinfos = BatteryRule.getWhiteArrayList();
		if (appinfos.size() > 0) {
			aq.id(R.id.protected_noapp).visibility(View.GONE);
			whitedapter = new WhiteListAdapter(context, appinfos);
			pkgname.clear();
			aq.id(R.id.protectapp_applist).visibility(View.VISIBLE);
			aq.id(R.id.protectapp_applist).adapter(whitedapter);
		} else {
			// On this path pkgname is not cleared, so earlier pending removals stay queued.
			aq.id(R.id.protected_noapp).visibility(View.VISIBLE);
			aq.id(R.id.protectapp_applist).visibility(View.GONE);
		}

	}

	protected void onPause() {
		super.onPause();
	}

	private void initEvent() {
		aq.id(R.id.protectapp_back).clicked(this);
		aq.id(R.id.protectapp_add).clicked(this);
	}

	static class ViewHolder {
		ImageView lv_image_logo;
		TextView lv_tv_lock;
		CheckBox cb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.protectapp_back:
			// Only unticked names are deleted. For example, white list [a, b, c] with b unticked
			// gives pkgname [b], and back calls deleteWhiteList(b) only.
			for (int i = 0; i < pkgname.size(); i++) {
				BatteryRule.deleteWhiteList(pkgname.get(i));
			}
			finish();
			break;
		case R.id.protectapp_add:
			Intent intent = new Intent(context, ProtectAllUserActivity.class);
			// If ProtectAllUserActivity is already in the task, the activities above it are
			// finished and that instance is brought forward.
			intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			break;
		default:
			break;
		}

	}
}
