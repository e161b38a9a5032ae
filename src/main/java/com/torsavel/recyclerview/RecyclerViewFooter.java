/*
 * Footer row holding a progress bar and a hint text. setState switches between the two and picks
 * the hint, show and hide set the content height, and the bottom margin holds how far the footer
 * has been pulled.
 */
package com.torsavel.recyclerview;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.torsavel.main.R;

/**
 * 列表底部加载更多视图
 * 状态：0 上拉加载，1 松开加载，2 正在加载，3 列表不满一屏，4 加载完成
 */
public class RecyclerViewFooter extends LinearLayout {
	/**
	 * Static, so one value is shared by every footer instance and holds the last state set on any
	 * of them.
	 */
	public static int STATE_CURRENT = 0;

	private View mContentView;
	private View mProgressBar;
	private TextView mHintView;

	public RecyclerViewFooter(Context context) {
		super(context);
		// Inflated without attaching, so that addView gives it LinearLayout params, which the
		// other methods cast to.
		mContentView = LayoutInflater.from(context).inflate(R.layout.footerview, this, false);
		addView(mContentView);
		mProgressBar = mContentView.findViewById(R.id.progressbar);
		mHintView = (TextView) mContentView.findViewById(R.id.footerview_hint);
	}

	/**
	 * 设置状态
	 */
	public void setState(int state) {
		STATE_CURRENT = state;
		// Only state 2 shows the progress bar and hides the hint; state 2 and any unlisted number
		// keep the earlier hint text.
		mProgressBar.setVisibility(state == 2 ? View.VISIBLE : View.GONE);
		mHintView.setVisibility(state == 2 ? View.GONE : View.VISIBLE);
		switch (state) {
		case 0:
			mHintView.setText("上拉加载更多");
			break;
		case 1:
			mHintView.setText("松开加载更多");
			break;
		case 3:
			mHintView.setText("没有更多了");
			break;
		case 4:
			mHintView.setText("点击加载更多");
			break;
		}
	}

	/**
	 * 显示底部
	 */
	public void show() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = LayoutParams.WRAP_CONTENT;
		mContentView.setLayoutParams(lp);
	}

	/**
	 * 隐藏底部
	 */
	public void hide() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.height = 0;
		mContentView.setLayoutParams(lp);
	}

	public int getBottomMargin() {
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		return lp.bottomMargin;
	}

	public void setBottomMargin(int height) {
		// A negative height is ignored, leaving the margin where it was.
		if (height < 0) return;
		LinearLayout.LayoutParams lp = (LinearLayout.LayoutParams) mContentView.getLayoutParams();
		lp.bottomMargin = height;
		mContentView.setLayoutParams(lp);
	}
}
