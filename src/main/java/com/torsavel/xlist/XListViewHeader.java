/*
 * Header row for XListView whose visible height follows the pull. The inflated layout sits in a
 * container that starts at height 0. setVisibleHeight resizes that container while the content
 * inside keeps its own height. setState swaps the arrow for a progress bar while refreshing and
 * turns the arrow for the ready state. getContentHeight reports the content's laid-out height,
 * which is 0 before layout.
 */
package com.torsavel.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.torsavel.main.R;

/** XListView的头部：箭头、提示、上次刷新时间，高度随下拉变化 */
class XListViewHeader extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_REFRESHING = 2;

	private View mContainer;
	private View mContent;
	private ImageView mArrowImageView;
	private ProgressBar mProgressBar;
	private TextView mHintTextView;
	private TextView mTimeTextView;

	XListViewHeader(Context context) {
		super(context);
		// 容器初始高度为0，下拉时增加，内容贴底显示
		mContainer = LayoutInflater.from(context).inflate(R.layout.xlistview_header, null);
		// Height 0 keeps the header collapsed until the list opens it.
		addView(mContainer, new LayoutParams(LayoutParams.MATCH_PARENT, 0));
		mContent = findViewById(R.id.xlistview_header_content);
		mArrowImageView = (ImageView) findViewById(R.id.xlistview_header_arrow);
		mProgressBar = (ProgressBar) findViewById(R.id.xlistview_header_progressbar);
		mHintTextView = (TextView) findViewById(R.id.xlistview_header_hint_textview);
		mTimeTextView = (TextView) findViewById(R.id.xlistview_header_time);
	}

	void setState(int state) {
		mArrowImageView.setVisibility(state == STATE_REFRESHING ? View.INVISIBLE : View.VISIBLE);
		mProgressBar.setVisibility(state == STATE_REFRESHING ? View.VISIBLE : View.INVISIBLE);
		// 松开可刷新时箭头朝上
		mArrowImageView.setRotation(state == STATE_READY ? 180 : 0);
		mHintTextView.setText(state == STATE_NORMAL ? R.string.xlistview_header_hint_normal
				: state == STATE_READY ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_loading);
	}

	void setTime(String time) {
		mTimeTextView.setText(time);
	}

	int getContentHeight() {
		return mContent.getHeight();
	}

	void setVisibleHeight(int height) {
		LayoutParams lp = (LayoutParams) mContainer.getLayoutParams();
		// Negative heights clamp to 0; this includes the negative MATCH_PARENT and WRAP_CONTENT
		// constants, so only pixel heights can be set here.
		lp.height = Math.max(height, 0);
		mContainer.setLayoutParams(lp);
	}

	int getVisibleHeight() {
		// Reads the layout parameter rather than the measured height, so it returns the last
		// setVisibleHeight value even before a layout pass.
		return mContainer.getLayoutParams().height;
	}
}
