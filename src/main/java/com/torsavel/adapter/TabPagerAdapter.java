package com.torsavel.adapter;

import android.view.View;

import java.util.List;

/**
 * PagerAdapter over the given page views.
 */
public class TabPagerAdapter extends MainPicViewPagerAdapter {

	public TabPagerAdapter(List<View> views) {
		super(views);
	}
}
