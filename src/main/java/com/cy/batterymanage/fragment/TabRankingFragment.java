/*
 * Shows a ranked list of apps by battery use. onCreateView inflates the layout, shows a loading
 * panel and starts a background thread that asks BatterymanageInfo for per-app entries, while the
 * adapter is first filled with package names from IConstants.userapplist. The thread reports back
 * through mHandler with message 1 (entries found) or 2 (none). The handler then either gives the
 * entries to the adapter or shows the empty-list text, and in both cases hides the loading panel.
 * Tapping a row opens the system app-details settings screen for that entry's package.
 */
package com.cy.batterymanage.fragment;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.provider.Settings;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.BribeNo.battery.R;
import com.cy.batterymanage.batteryinfo.BatterySipper;
import com.cy.batterymanage.batteryinfo.BatterymanageInfo;
import com.cy.common.IConstants;

import java.util.ArrayList;
import java.util.List;

public class TabRankingFragment extends BaseFragment {

	private LinearLayout ranking_Applist;
	private ListView list;
	private TextView txtNoApp;
	private customAdapter adapter;

	private List<BatterySipper> mList;
	private RelativeLayout rl_loading;
	private View view;
	private List<String> pkglist;
	private Context context;
	private BatterymanageInfo info;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		view = inflater.inflate(R.layout.tab_ranking, container, false);
		list = (ListView) view.findViewById(R.id.ranking_applist);
		txtNoApp = (TextView) view.findViewById(R.id.ranking_Appno);
		rl_loading = (RelativeLayout) view
				.findViewById(R.id.rangking_rl_loading);
		ranking_Applist=(LinearLayout) view.findViewById(R.id.ranking_Applist);

		this.context = this.getActivity();
		pkglist = new ArrayList<String>();
		info = new BatterymanageInfo(getActivity());

		// Set before getBatteryStats starts the thread, so the query runs with this threshold.
		info.setMinPercentOfTotal(0.01);
		rl_loading.setVisibility(View.VISIBLE);

		// The thread may finish before setAdapter runs, but its message is handled on the main
		// looper only after onCreateView returns, so adapter is assigned by then.
		getBatteryStats();
		setPkgname();
		setAdapter();
		onItemClick();
		return view;
	}

	private void setAdapter() {
		adapter = new customAdapter(getActivity(), pkglist);
		list.setAdapter(adapter);
	}

	private void setPkgname() {
		for (int i = 0; i < IConstants.userapplist.size(); i++) {
			pkglist.add(IConstants.userapplist.get(i).getPackageName());
		}
	}

	private void onItemClick() {
		list.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@TargetApi(9)
			@Override
			public void onItemClick(AdapterView<?> arg0, View arg1,
					int position, long arg3) {
				// The row position indexes mList, the list produced by the stats thread, and a
				// "package:" URI names the app for the settings screen.
				BatterySipper temp = mList.get(position);
				String packageName = temp.getPkgName();
				Intent intent = new Intent();

				intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
				Uri uri = Uri.fromParts("package", packageName, null);
				intent.setData(uri);
				startActivity(intent);
			}
		});
	}

	private void getBatteryStats() {
		Thread getDataThread = new Thread() {
			public void run() {

				// Runs off the main thread, so views are touched only through mHandler.
				mList = info.getAppListCpuTime();
				if (mList.size() > 0) {
					mHandler.sendEmptyMessage(1);
				} else {
					mHandler.sendEmptyMessage(2);
				}
			}
		};
		getDataThread.start();
	}

	/**
	 * Created in a field initializer with the no-argument constructor, so it binds to the looper
	 * of the thread that constructs the fragment.
	 */
	private Handler mHandler = new Handler() {
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				txtNoApp.setVisibility(View.GONE);
				ranking_Applist.setVisibility(View.VISIBLE);
				adapter.setData(mList);
				rl_loading.setVisibility(View.GONE);
				break;
			case 2:
				txtNoApp.setVisibility(View.VISIBLE);
				ranking_Applist.setVisibility(View.GONE);
				rl_loading.setVisibility(View.GONE);
				break;
			}
		};
	};

	@Override
	public void onDestroy() {
		super.onDestroy();
	}

	@Override
	public void onResume() {
		super.onResume();
		// adapter is created in onCreateView, which runs before onResume.
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onPause() {
		super.onPause();
	}

}
