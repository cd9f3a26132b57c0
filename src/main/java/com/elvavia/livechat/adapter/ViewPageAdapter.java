/*
 * Pages a ViewPager through a caller-filled list of prebuilt views, with each page's key object
 * being the view itself. Every page is reported as changed, so a data change rebuilds all pages.
 * No page state is saved.
 */
package com.elvavia.livechat.adapter;

import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.List;

public class ViewPageAdapter extends PagerAdapter {
	/**
	 * Public and assigned directly by the caller; null counts as zero pages.
	 */
	public List views;
	@Override
	public void destroyItem(View container, int position, Object object) {
		// The page object is its view, which the list may no longer hold at this position.
		((ViewPager)container).removeView((View)object);


	}
	@Override
	public int getCount() {
		if(views != null)
			return views.size();
		return 0;
	}
	@Override
	public Object instantiateItem(View container, int position) {
		((ViewPager)container).removeView((View)views.get(position));
		((ViewPager)container).addView((View)views.get(position));
		return views.get(position);
	}
	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view== object;
	}
	@Override
	public int getItemPosition(Object object) {
		// POSITION_NONE for every page makes the pager destroy and re-instantiate all pages on
		// notifyDataSetChanged, so edits to the list show up.
		return POSITION_NONE;
	}

	@Override
	public void startUpdate(View container) {
		super.startUpdate(container);
	}

	@Override
	public void finishUpdate(View container) {
	}

	@Override
	public void restoreState(Parcelable state, ClassLoader loader) {
	}

	@Override
	public Parcelable saveState() {
		// Returning null keeps no page state across saves, and restoreState ignores what it is
		// given.
		return null;
	}
}
