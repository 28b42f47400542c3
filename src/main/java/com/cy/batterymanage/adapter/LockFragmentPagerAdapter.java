/*
 * Supplies a view pager with the fragments of the list it was given, one per position. The list is
 * held, not copied, so getItem and getCount read it as it is at that moment.
 */
package com.cy.batterymanage.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of the lock screen, in list order.
 */
public class LockFragmentPagerAdapter extends FragmentPagerAdapter {
	private ArrayList<Fragment> fragments;

	public LockFragmentPagerAdapter(FragmentManager fm, ArrayList<Fragment> fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public Fragment getItem(int position) {
		return fragments.get(position);
	}

	@Override
	public int getCount() {
		return fragments.size();
	}
}
