/*
 * Drives tab switching for a RadioGroup whose children line up, by position, with a list of
 * fragments placed in one container. The constructor highlights the first button and adds the
 * first fragment, leaving currentTab at 0. Each check change resets all button backgrounds and
 * highlights the checked one. It then pauses the current fragment, adds or resumes the target,
 * hides the rest in one transaction and records the new index, and finally calls any extra
 * listener.
 */
package com.cy.batterymanage.adapter;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.widget.RadioGroup;

import com.BribeNo.battery.R;
import com.cy.common.St;

import java.util.List;

public class FragmentTabAdapter implements
		RadioGroup.OnCheckedChangeListener {
	Context context;
	private List<Fragment> fragments;
	private RadioGroup group;
	/**
	 * Index into fragments of the shown tab. It starts at 0 to match the fragment the constructor
	 * adds, and it changes only in showTab.
	 */
	private int currentTab;
	private OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener;
	private FragmentActivity fragmentActivity;
	private int fragmentContentId;

	public FragmentTabAdapter(FragmentActivity fragmentActivity,
			List<Fragment> fragments, int fragmentContentId, RadioGroup rgs) {
		this.context = fragmentActivity;
		this.fragments = fragments;
		this.group = rgs;
		this.fragmentActivity = fragmentActivity;
		this.fragmentContentId = fragmentContentId;
		group.getChildAt(0).setBackgroundColor(context.getResources().getColor(R.color.drawer_bg));
		// 默认显示第一页
		FragmentTransaction ft = fragmentActivity.getSupportFragmentManager().beginTransaction();
		ft.add(fragmentContentId, fragments.get(0));
		ft.commit();
		// 当前tab 为第一个位置，并设置监听事件
		group.setOnCheckedChangeListener(this);
	}

	public void onCheckedChanged(RadioGroup group, int checkedId) {
		setBackGroud();
		// Child position i is used directly as the fragment index, so the group must hold its
		// buttons in the same order as the list; for example, the third button shows
		// fragments.get(2).
		for (int i = 0; i < group.getChildCount(); i++) {
			if (group.getChildAt(i).getId() == checkedId) {				
				group.getChildAt(i).setBackgroundColor(context.getResources().getColor(R.color.drawer_bg));
				Fragment fragment = fragments.get(i);
				FragmentTransaction ft = fragmentActivity
						.getSupportFragmentManager().beginTransaction();
				getCurrentFragment().onPause();// 暂停当前tab
				// A fragment is added to the container only on its first visit; later visits reuse
				// the added instance and only call its onResume.
				if (fragment.isAdded()) {
					fragment.onResume(); // 启动目标tab的onResume()
				} else {
					ft.add(fragmentContentId, fragment);
				}
				showTab(ft, i); // 显示目标tab
				ft.commit();
				if (onRgsExtraCheckedChangedListener != null) {
					onRgsExtraCheckedChangedListener.OnRgsExtraCheckedChanged(
							group, checkedId, i);
				}
			}
		}
	}
	
	/**
	 * Assumes the group has at least four children, since it resets positions 0 to 3 to the plain
	 * background.
	 */
	private void setBackGroud(){
		group.getChildAt(0).setBackgroundColor(context.getResources().getColor(R.color.savepwer_bg));
		group.getChildAt(1).setBackgroundColor(context.getResources().getColor(R.color.savepwer_bg));
		group.getChildAt(2).setBackgroundColor(context.getResources().getColor(R.color.savepwer_bg));
		group.getChildAt(3).setBackgroundColor(context.getResources().getColor(R.color.savepwer_bg));
	}
	
	/**
	 * Any index outside 0 to 3 falls back to the label of index 0.
	 */
	private String GetFragmentName(int index){
		String Name="首页";
		switch(index){
		case 0:
			Name="首页";
			break;
		case 1:
			Name="充电";
			break;
		case 2:
			Name="模式";
			break;
		case 3:
			Name="排行";
			break;
		}
		return Name;
	}

	// 切换tab
	private void showTab(FragmentTransaction ft, int index) {
		String FragmentName=GetFragmentName(index);
		//统计页面
		St.onEvent(context, "页面浏览", FragmentName);
		
		for (int i = 0; i < fragments.size(); i++) {
			Fragment fragment = fragments.get(i);

			if (index == i) {
				ft.show(fragment);
			} else {
				ft.hide(fragment);
			}

		}
		this.currentTab = index;
	}

	public int getCurrentTab() {
		return currentTab;
	}

	private Fragment getCurrentFragment() {
		return fragments.get(currentTab);
	}

	public OnRgsExtraCheckedChangedListener getoCheckedChangedListener() {
		return onRgsExtraCheckedChangedListener;
	}

	public void setOnRgsExtraCheckedChangedListener(
			OnRgsExtraCheckedChangedListener onRgsExtraCheckedChangedListener) {
		this.onRgsExtraCheckedChangedListener = onRgsExtraCheckedChangedListener;
	}

	// 切换tab是的响应监听事件
	public static class OnRgsExtraCheckedChangedListener {
		/**
		 * The default does nothing; a subclass overrides it to react after a tab has been shown,
		 * receiving the checked id and its position.
		 */
		public void OnRgsExtraCheckedChanged(RadioGroup radioGroup,
				int checkedId, int index) {

		}
	}
}
