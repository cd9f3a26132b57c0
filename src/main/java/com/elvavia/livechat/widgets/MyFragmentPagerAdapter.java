/*
 * Pager adapter that serves fragments from a list by position, taking the page count from the
 * list's size on each call.
 */
package com.elvavia.livechat.widgets;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

public class MyFragmentPagerAdapter extends FragmentPagerAdapter {
	/**
	 * Raw list: each element must be a Fragment, or getItem throws ClassCastException.
	 */
	private ArrayList fragments;

	public MyFragmentPagerAdapter(FragmentManager fm, ArrayList fragments) {
		super(fm);
		this.fragments = fragments;
	}

	@Override
	public int getCount() {
		return fragments.size();
	}

	@Override
	public Fragment getItem(int position) {
		return (Fragment) fragments.get(position);
	}

	@Override
	public int getItemPosition(Object object) {
		return super.getItemPosition(object);
	}

}
