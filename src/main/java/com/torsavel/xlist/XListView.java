/*
 * onTouchEvent tracks finger moves: at the top they change the header's visible height, at the
 * bottom the footer's bottom margin, both divided by OFFSET_RADIO. On release, a header pulled
 * past its content height starts a refresh and a footer pulled past PULL_LOAD_MORE_DELTA starts a
 * load; each calls IXListViewListener, and both spring back with ValueAnimator. The listener's
 * owner ends each with stopRefresh or stopLoadMore, and until then mPullRefreshing and
 * mPullLoading block a second start.
 */
package com.torsavel.xlist;

import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ListView;

/**
 * ListView with a pull-down header that refreshes and a footer that loads more (tap it or pull it up).
 */
public class XListView extends ListView {
	private final static int SCROLL_DURATION = 400; // 回弹时间
	private final static int PULL_LOAD_MORE_DELTA = 50; // 上拉超过此距离松开即加载更多
	private final static float OFFSET_RADIO = 1.8f; // 拉动阻尼

	private IXListViewListener mListViewListener;
	/**
	 * -1 means no last position, since the first event after a release may not be a down;
	 * onTouchEvent then starts from that event's position.
	 */
	private float mLastY = -1;

	// 头部：下拉刷新
	private XListViewHeader mHeaderView;
	private int mHeaderViewHeight;
	private boolean mPullRefreshing = false;

	// 底部：加载更多
	private XListViewFooter mFooterView;
	private boolean mEnablePullLoad;
	private boolean mPullLoading;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		mHeaderView = new XListViewHeader(context);
		addHeaderView(mHeaderView, null, false);
		// 头部内容的高度即刷新所需的下拉距离
		mHeaderView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
			@Override
			public void onGlobalLayout() {
				// Runs after every layout; before the first one the height is 0, so any pull
				// counts as past it.
				mHeaderViewHeight = mHeaderView.getContentHeight();
			}
		});
		mFooterView = new XListViewFooter(context);
		addFooterView(mFooterView, null, false);
		// The footer starts hidden and not clickable until loading more is turned on.
		setPullLoadEnable(false);
	}

	/** 开启或关闭加载更多 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (enable) {
			mPullLoading = false;
			mFooterView.show();
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
			mFooterView.setOnClickListener(new OnClickListener() {
				@Override
				public void onClick(View v) {
					startLoadMore();
				}
			});
		} else {
			mFooterView.hide();
			mFooterView.setOnClickListener(null);
		}
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	/** 结束刷新，收起头部 */
	public void stopRefresh() {
		if (mPullRefreshing) {
			// The flag is cleared before resetHeaderHeight, so the header collapses to 0 instead
			// of staying at its content height.
			mPullRefreshing = false;
			mHeaderView.setState(XListViewHeader.STATE_NORMAL);
			resetHeaderHeight();
		}
	}

	/** 结束加载更多 */
	public void stopLoadMore() {
		if (mPullLoading) {
			mPullLoading = false;
			mFooterView.setState(XListViewFooter.STATE_NORMAL);
		}
	}

	/** 设置上次刷新时间 */
	public void setRefreshTime(String time) {
		mHeaderView.setTime(time);
	}

	private void updateHeaderHeight(float delta) {
		mHeaderView.setVisibleHeight((int) delta + mHeaderView.getVisibleHeight());
		if (!mPullRefreshing) {
			mHeaderView.setState(mHeaderView.getVisibleHeight() > mHeaderViewHeight
					? XListViewHeader.STATE_READY : XListViewHeader.STATE_NORMAL);
		}
		// Keeps the list at its first row while the header grows.
		setSelection(0);
	}

	/** 头部回弹：刷新中停在头部高度，否则收起 */
	private void resetHeaderHeight() {
		int height = mHeaderView.getVisibleHeight();
		// Released at 150 with a content height of 100 while refreshing, the header settles at
		// 100; below 100 it stays where it is, and when not refreshing it goes to 0.
		int finalHeight = mPullRefreshing ? Math.min(height, mHeaderViewHeight) : 0;
		ValueAnimator animator = ValueAnimator.ofInt(height, finalHeight);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mHeaderView.setVisibleHeight((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void updateFooterHeight(float delta) {
		// The margin is the pulled distance; above 50 the footer shows the ready state.
		int height = mFooterView.getBottomMargin() + (int) delta;
		if (mEnablePullLoad && !mPullLoading) {
			mFooterView.setState(height > PULL_LOAD_MORE_DELTA
					? XListViewFooter.STATE_READY : XListViewFooter.STATE_NORMAL);
		}
		mFooterView.setBottomMargin(height);
	}

	private void resetFooterHeight() {
		ValueAnimator animator = ValueAnimator.ofInt(mFooterView.getBottomMargin(), 0);
		animator.setDuration(SCROLL_DURATION);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				mFooterView.setBottomMargin((Integer) animation.getAnimatedValue());
			}
		});
		animator.start();
	}

	private void startLoadMore() {
		// Does nothing while loading more is off or a load is running, so taps and pulls cannot
		// start two loads.
		if (!mEnablePullLoad || mPullLoading) {
			return;
		}
		mPullLoading = true;
		mFooterView.setState(XListViewFooter.STATE_LOADING);
		if (mListViewListener != null) {
			mListViewListener.onLoadMore();
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}
		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Dragging 90 pixels down moves the header by 90 / 1.8 = 50.
			final float deltaY = ev.getRawY() - mLastY;
			mLastY = ev.getRawY();
			if (getFirstVisiblePosition() == 0 && (mHeaderView.getVisibleHeight() > 0 || deltaY > 0)) {
				// 第一项显示时下拉：拉出头部
				updateHeaderHeight(deltaY / OFFSET_RADIO);
			} else if (mEnablePullLoad && getLastVisiblePosition() == getCount() - 1
					&& (mFooterView.getBottomMargin() > 0 || deltaY < 0)) {
				// 最后一项显示时上拉：拉高底部
				updateFooterHeight(-deltaY / OFFSET_RADIO);
			}
			break;
		// Every action other than down and move, such as up or cancel, ends the gesture and
		// decides on a refresh or a load.
		default:
			mLastY = -1;
			if (mHeaderView.getVisibleHeight() > 0) {
				// 拉过头部高度松开：刷新
				if (!mPullRefreshing && mHeaderView.getVisibleHeight() > mHeaderViewHeight) {
					mPullRefreshing = true;
					mHeaderView.setState(XListViewHeader.STATE_REFRESHING);
					if (mListViewListener != null) {
						mListViewListener.onRefresh();
					}
				}
				resetHeaderHeight();
			} else if (mFooterView.getBottomMargin() > 0) {
				if (mFooterView.getBottomMargin() > PULL_LOAD_MORE_DELTA) {
					startLoadMore();
				}
				resetFooterHeight();
			}
			break;
		}
		// The event always reaches ListView as well, so the list keeps scrolling normally.
		return super.onTouchEvent(ev);
	}

	/** 下拉刷新、加载更多的回调 */
	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
