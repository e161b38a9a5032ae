/*
 * Footer row for XListView that shows either a hint or a progress bar, with an inner content view
 * whose bottom margin grows as the list is pulled up. hide and show toggle only that inner
 * content, so the footer view itself stays visible.
 */
package com.torsavel.xlist;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavel.main.R;

/** XListView的底部：提示或加载进度，上拉时底边距增加 */
class XListViewFooter extends LinearLayout {
	static final int STATE_NORMAL = 0;
	static final int STATE_READY = 1;
	static final int STATE_LOADING = 2;

	private View mContent;
	private View mProgressBar;
	private TextView mHintView;

	XListViewFooter(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.xlistview_footer, this);
		mContent = findViewById(R.id.xlistview_footer_content);
		mProgressBar = findViewById(R.id.xlistview_footer_progressbar);
		mHintView = (TextView) findViewById(R.id.xlistview_footer_hint_textview);
	}

	void setState(int state) {
		mProgressBar.setVisibility(state == STATE_LOADING ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(state == STATE_LOADING ? View.GONE : View.VISIBLE);
		// Every state but READY sets the normal hint, including LOADING, where the hint is hidden
		// anyway.
		mHintView.setText(state == STATE_READY ? R.string.xlistview_footer_hint_ready : R.string.xlistview_footer_hint_normal);
	}

	void setBottomMargin(int height) {
		LayoutParams lp = (LayoutParams) mContent.getLayoutParams();
		// Negative heights clamp to 0, so the margin never goes below zero.
		lp.bottomMargin = Math.max(height, 0);
		mContent.setLayoutParams(lp);
	}

	int getBottomMargin() {
		return ((LayoutParams) mContent.getLayoutParams()).bottomMargin;
	}

	void show() {
		mContent.setVisibility(View.VISIBLE);
	}

	void hide() {
		mContent.setVisibility(View.GONE);
	}
}
