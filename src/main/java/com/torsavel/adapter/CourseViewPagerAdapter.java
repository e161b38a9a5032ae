package com.torsavel.adapter;

import android.view.View;

import java.util.List;

/**
 * PagerAdapter over the given page views.
 */
public class CourseViewPagerAdapter extends MainPicViewPagerAdapter {

	public CourseViewPagerAdapter(List<View> views) {
		super(views);
	}
}
