/*
 * Shows a course page with an image carousel that turns on its own and a buy action that opens
 * OrdersDetail. initViewPager builds one ImageView page and one indicator dot per drawable, and
 * PageChangeListener keeps the dot of the selected page focused. initViewDate starts a background
 * thread that works while isContinue is true: it posts the index in what to a Handler, then steps
 * what forward and sleeps four seconds. The Handler moves the ViewPager, and the touch listener
 * clears isContinue while a finger is down or moving.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavel.adapter.CourseViewPagerAdapter;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class CourseDetail extends Activity implements View.OnClickListener {

	private TextView titleLeftTxt, courseBuy,
			titleCenterTxt, titleRightTxt;
	private LinearLayout  titleLeft,  titleRight,
			titleCenter;
	private ViewPager viewPager;
	private List<View> viewsPager;
	private ViewGroup viewGroup;
	private ImageView[] viewsGroup;
	/**
	 * Index of the next page to show. Only the rotation thread reads and advances it; the Handler
	 * gets a copy of its value in msg.what.
	 */
	private AtomicInteger what = new AtomicInteger(0);
	/**
	 * Written by the touch listener on the main thread and read by the rotation thread, which
	 * skips posting and advancing while this is false.
	 */
	private volatile boolean isContinue = true;
	// 自动滚动线程，onDestroy 时置空，线程随之结束
	private volatile Thread turner;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_course_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		initBindView();
		initViewPager();
		initViewDate();
		initListener();
	}

	private void initBindView() {
		titleLeft = (LinearLayout) findViewById(R.id.headtitle_left);
		titleLeftTxt = (TextView) findViewById(R.id.headtitle_left_txt);
		viewPager = (ViewPager) findViewById(R.id.course_detail_viewPager);
		viewGroup = (ViewGroup) findViewById(R.id.course_detail_viewGroup);
		courseBuy = (TextView) findViewById(R.id.course_detail_buy);
	}

	private void initViewPager() {
		int[] intViews = new int[] { R.drawable.beautygirl,
				R.drawable.beautygirl1, R.drawable.beautygirl2,
				R.drawable.beautygirl3 };
		viewsPager = new ArrayList<View>();
		viewsGroup = new ImageView[intViews.length];
		for (int i = 0; i < intViews.length; i++) {
			ImageView viewPage = new ImageView(this);
			viewPage.setBackgroundResource(intViews[i]);
			viewsPager.add(viewPage);
			ImageView viewGroups = new ImageView(this);
			// Each dot is 20 by 20 pixels, and only the first starts focused, to match page 0.
			viewGroups.setLayoutParams(new ViewGroup.LayoutParams(20, 20));
			viewGroups.setPadding(5, 5, 5, 5);
			viewsGroup[i] = viewGroups;
			if (i == 0)
				viewsGroup[i]
						.setBackgroundResource(R.drawable.banner_dian_focus);// 设置背景
			else
				viewsGroup[i]
						.setBackgroundResource(R.drawable.banner_dian_blur);// 设置背景
			viewGroup.addView(viewsGroup[i]);
		}
		viewPager.setAdapter(new CourseViewPagerAdapter(viewsPager));
		viewPager.setOnPageChangeListener(new PageChangeListener(viewsGroup));
		viewPager.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				switch (event.getAction()) {
				case MotionEvent.ACTION_DOWN:
					isContinue = false;
					break;
				case MotionEvent.ACTION_UP:
					isContinue = true;
					break;
				case MotionEvent.ACTION_MOVE:
					isContinue = false;
					break;
				default:
					isContinue = true;
					break;
				}
				// Returning false leaves the event to the ViewPager, so swiping still works.
				return false;
			}
		});
	}

	private void initViewDate() {
		titleLeftTxt.setText("课程详情");
		// Created here on the main thread, so handleMessage runs there and may change the
		// ViewPager even though the messages come from the worker thread.
		Handler viewHandler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				viewPager.setCurrentItem(msg.what);
				super.handleMessage(msg);
			}
		};
		turner = new Thread(new Runnable() {
			@Override
			public void run() {
				while (turner == Thread.currentThread()) {
					if (isContinue) {
						viewHandler.sendEmptyMessage(what.get());
						whatOption();
					}
				}
			}
		});
		turner.start();
	}

	@Override
	protected void onDestroy() {
		turner = null;
		super.onDestroy();
	}

	private void initListener() {
		courseBuy.setOnClickListener(this);
		titleLeft.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left:
			finish();
			break;
		case R.id.course_detail_buy:
			Intent ordersDetail = new Intent(CourseDetail.this,
					OrdersDetail.class);
			startActivity(ordersDetail);
			break;
		default:
			break;
		}
	}

	private void whatOption() {
		what.incrementAndGet();
		// Wraps the index: past the last page, subtracting the page count brings it back to 0.
		if (what.get() > viewsPager.size() - 1) {
			what.getAndAdd(-viewsPager.size());
		}
		try {
			Thread.sleep(4000);
		} catch (InterruptedException e) {
		}
	}

	private class PageChangeListener implements ViewPager.OnPageChangeListener {
		private ImageView[] viewsGroup;

		public PageChangeListener(ImageView[] viewsGroup) {
			this.viewsGroup = viewsGroup;
		}

		@Override
		public void onPageSelected(int arg0) {
			for (int i = 0; i < viewsGroup.length; i++) {
				// Every dot is first set to focused, then all but the selected one are set back to
				// blur, which leaves exactly one dot focused.
				viewsGroup[i].setBackgroundResource(R.drawable.banner_dian_focus);

				if (i != arg0) {
					viewsGroup[i]
							.setBackgroundResource(R.drawable.banner_dian_blur);
				}
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {
		}

		@Override
		public void onPageScrollStateChanged(int arg0) {
		}
	}
}
