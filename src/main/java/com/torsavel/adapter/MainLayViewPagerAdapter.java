package com.torsavel.adapter;

import android.view.View;

import java.util.List;

/**
 * PagerAdapter over the given page views.
 */
public class MainLayViewPagerAdapter extends MainPicViewPagerAdapter {

	public MainLayViewPagerAdapter(List<View> views) {
		super(views);
	}
}
