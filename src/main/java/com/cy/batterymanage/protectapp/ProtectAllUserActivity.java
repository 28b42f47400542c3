/*
 * Lists every user app with a checkbox, prechecks those already on the battery white list, and
 * rewrites the white list from the checked set when back is tapped. onCreate must fill the static
 * protectedapp and pkgname before the adapter is built, because the adapter's initDate reads the
 * first and appends to the second. Item clicks toggle the row's box, store its state by position
 * in the adapter's static isSelected map and add or remove the package in pkgname. Back then
 * deletes the whole white list and adds each pkgname entry.
 */
package com.cy.batterymanage.protectapp;

import android.annotation.SuppressLint;
import android.content.Context;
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

public class ProtectAllUserActivity extends BaseActivity implements
		View.OnClickListener {
	private AQuery aq;
	private Context context;
	/**
	 * Package names currently checked. It is static so the nested adapter can seed it, and
	 * onCreate resets it to empty.
	 */
	private static List<String> pkgname;
	private UserAppListAdapter userappdapter;
	private static ArrayList<String> protectedapp;
	private ArrayList<AppInfo> appinfos;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.protectallapp);
		context = this;
		aq = new AQuery(findViewById(R.id.protectallapp_main));
		// Both lists must exist before SetListViewItemClick creates the adapter, or initDate would
		// hit a null list.
		pkgname = new ArrayList<String>();
		protectedapp = BatteryRule.getWhiteArrayList();
		initEvent();
		SetListViewItemClick();
	}

	private void SetListViewItemClick() {
		// The shared app list is loaded only while it is empty. The cast below throws at runtime
		// unless the stored list really is an ArrayList.
		if (IConstants.userapplist.size() == 0) {
			IConstants.userapplist = AppProvider.GetAppinfo(CyApplication
					.getContext());
		}
		appinfos = (ArrayList<AppInfo>) IConstants.userapplist;
		userappdapter = new UserAppListAdapter(context, appinfos);
		aq.id(R.id.protectallapp_applist).adapter(userappdapter);
		aq.id(R.id.protectallapp_applist).itemClicked(
				new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> arg0, View view,
							int position, long arg3) {
						// Toggling the box and saving its state by position keeps a recycled row
						// from showing another app's old tick.
						ViewHolder holder = (ViewHolder) view.getTag();
						holder.cb.toggle();
						String name = appinfos.get(position).getPackageName();
						UserAppListAdapter.isSelected.put(position,
								holder.cb.isChecked());
						if (holder.cb.isChecked()) {
							pkgname.add(name);
						} else {
							if (pkgname.contains(name))
								pkgname.remove(name);
						}
					}
				});

	}

	public void onPause() {
		super.onPause();
	}

	public void onResume() {
		super.onResume();
		// Redraws the rows from isSelected so the boxes match the saved states.
		userappdapter.notifyDataSetChanged();
	}

	private void initEvent() {
		aq.id(R.id.protectallapp_back).clicked(this);
	}

	public static class UserAppListAdapter extends BaseAdapter {
		private Context context;
		private ArrayList<AppInfo> appinfos;

		/**
		 * Position to checked state. It is static so the activity's click listener can write it,
		 * and each new adapter replaces it.
		 */
		static HashMap<Integer, Boolean> isSelected;

		@SuppressLint("UseSparseArrays")
		public UserAppListAdapter(Context context, ArrayList<AppInfo> appinfos) {
			this.context = context;
			this.appinfos = appinfos;
			isSelected = new HashMap<Integer, Boolean>();
			initDate();
		}

		/**
		 * Every row starts unchecked, then is checked for each white-list entry that equals its
		 * package. For example, apps [a, b] with white list [b] give isSelected {0: false, 1:
		 * true} and pkgname [b].
		 */
		private void initDate() {
			for (int i = 0; i < appinfos.size(); i++) {

				String name = appinfos.get(i).getPackageName();
				isSelected.put(i, false);
				for (int k = 0; k < ProtectAllUserActivity.protectedapp.size(); k++) {
					if (ProtectAllUserActivity.protectedapp.get(k).equals(name)) {
						isSelected.put(i, true);
						pkgname.add(appinfos.get(i).getPackageName());
					}
				}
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
			// Only a RelativeLayout convertView is reused with its tagged holder; any other view
			// is thrown away and a fresh row is inflated.
			if (convertView != null) {
				if (convertView instanceof RelativeLayout) {
					view = convertView;
					viewholder = (ViewHolder) view.getTag();
				} else {
					view = View.inflate(context,
							R.layout.protectallapp_item_added, null);

					viewholder = new ViewHolder();
					viewholder.lv_image_logo = (ImageView) view
							.findViewById(R.id.protectallapp_icon);
					viewholder.lv_tv_lock = (TextView) view
							.findViewById(R.id.protectallapp_name);
					viewholder.cb = (CheckBox) view
							.findViewById(R.id.protectallapp_ck);
					view.setTag(viewholder);
				}
			} else {
				view = View.inflate(context,
						R.layout.protectallapp_item_added, null);

				viewholder = new ViewHolder();
				viewholder.lv_image_logo = (ImageView) view
						.findViewById(R.id.protectallapp_icon);
				viewholder.lv_tv_lock = (TextView) view
						.findViewById(R.id.protectallapp_name);
				viewholder.cb = (CheckBox) view
						.findViewById(R.id.protectallapp_ck);
				view.setTag(viewholder);
			}
			AppInfo app = appinfos.get(position);
			viewholder.lv_image_logo.setImageDrawable(app.getIcon());
			viewholder.lv_tv_lock.setText(app.getName());
			// Unboxing is safe here because initDate put an entry for every position.
			viewholder.cb.setChecked(isSelected.get(position));
			return view;
		}
	}

	static class ViewHolder {
		ImageView lv_image_logo;
		TextView lv_tv_lock;
		CheckBox cb;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.protectallapp_back:

			// Clearing first and re-adding only checked names is what drops unticked apps from the
			// white list.
			BatteryRule.deleteAllWhiteList();
			for (int i = 0; i < pkgname.size(); i++) {
				BatteryRule.addWhiteList(pkgname.get(i));
			}
			finish();
			break;
		default:
			break;
		}

	}
}
