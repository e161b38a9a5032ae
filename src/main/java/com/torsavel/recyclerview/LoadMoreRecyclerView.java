/*
 * Pull-up-to-load-more for a RecyclerView whose last laid-out item is a RecyclerViewFooter.
 * Dragging up past the end grows the footer's bottom margin, damped by OFFSET_RADIO. Releasing
 * beyond PULL_LOAD_MORE_DELTA calls startLoadMore, which reports to the MyRecyclerListener. The
 * margin is then animated back to zero by a Scroller, which computeScroll applies frame by frame.
 * Footer states 0 to 4 are set through setState and read from the static
 * RecyclerViewFooter.STATE_CURRENT. initLinearLayoutManagere must be given the same manager as the
 * view before touch or layout, and the host calls stopLoadMore when the data arrives.
 */
package com.torsavel.recyclerview;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.DecelerateInterpolator;
import android.widget.Scroller;

public class LoadMoreRecyclerView extends RecyclerView {

	/**
	 * -1 means no previous touch Y is known; a release resets it to -1.
	 */
	private float mLastY = -1;
	/**
	 * Damping of the drag: 18 px of upward finger travel adds 10 px of footer margin.
	 */
	private static final float OFFSET_RADIO = 1.8f;
	private Scroller mScroller;
	private static final int SCROLL_DURATION = 600;
	/**
	 * Given in dp and converted to pixels once in initview; at density 2, 40 becomes 80 px.
	 */
	private int PULL_LOAD_MORE_DELTA = 40;
	private boolean mEnablePullLoad = true;
	private boolean mPullLoading = false;
	Context context;
	int width;
	/**
	 * Screen height in pixels, compared in computeScroll against the last item's top.
	 */
	int height;
	private LinearLayoutManager linearLayoutManager;

	public LoadMoreRecyclerView(Context context) {
		super(context);
		initview(context);
	}

	public LoadMoreRecyclerView(Context c, AttributeSet attrs) {
		super(c, attrs);
		initview(c);
	}

	public LoadMoreRecyclerView(Context c, AttributeSet attrs, int defStyle) {
		super(c, attrs, defStyle);
		initview(c);
	}

	public void initLinearLayoutManagere(
			LinearLayoutManager linearLayoutManager) {
		this.linearLayoutManager = linearLayoutManager;
	}

	private void initview(Context context) {
		this.context = context;
		mScroller = new Scroller(context, new DecelerateInterpolator());
		// The listener is the Context itself, so the view must be inflated in an Activity that
		// implements MyRecyclerListener, as T1 does.
		myRecyclerListener = (MyRecyclerListener) context;
		WindowManager wm = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);

		width = wm.getDefaultDisplay().getWidth();
		height = wm.getDefaultDisplay().getHeight();

		PULL_LOAD_MORE_DELTA = dp2px(PULL_LOAD_MORE_DELTA);
	}

	/**
	 * Only acts when the footer is laid out. Disabling hides it and drops its click handler.
	 * Enabling clears the loading flag, shows it in state 0 and lets a tap start loading.
	 */
	public void setPullLoadEnable(boolean enable) {
		mEnablePullLoad = enable;
		if (getFooterView() != null) {
			Log.e("tag", "setPullLoadEnable");
			if (!mEnablePullLoad) {
				getFooterView().hide();
				getFooterView().setOnClickListener(null);
			} else {
				mPullLoading = false;
				getFooterView().show();
				getFooterView().setState(0);
				getFooterView().setOnClickListener(
						new OnClickListener() {
							@Override
							public void onClick(View v) {
								startLoadMore();
							}
						});
			}
		}
	}

	/**
	 * 加载更多
	 */
	private void startLoadMore() {

		// The flag is set first so that updateFooterViewHeight and onTouchEvent stop changing the
		// footer state while a load runs.
		mPullLoading = true;
		if (getFooterView() != null) {
			getFooterView().setState(2);
			if (myRecyclerListener != null) {
				myRecyclerListener.onLoadMore();
			}
		}
	}

	/**
	 * 处理触摸事件
	 */
	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		// Seeds the last Y when a move arrives without a preceding DOWN.
		if (mLastY == -1) {
			mLastY = ev.getRawY();
		}

		switch (ev.getAction()) {

		case MotionEvent.ACTION_DOWN:
			mLastY = ev.getRawY();
			break;
		case MotionEvent.ACTION_MOVE:
			// Negative when the finger moves up: 30 px up gives -30, and -(-30)/1.8 adds 16 px of
			// margin after truncation.
			final float deltaY = ev.getRawY() - mLastY;

			mLastY = ev.getRawY();

			if (getFooterView() != null
					&& RecyclerViewFooter.STATE_CURRENT != 3
					&& deltaY < 0) {
				updateFooterViewHeight(-deltaY / OFFSET_RADIO);
			}
			// Dragging down more than 5 dp during a load cancels it: footer state 4, and the
			// listener drops its pending work.
			if (mPullLoading && deltaY > dp2px(5)) {
				mPullLoading = false;
				if (getFooterView() != null) {
					getFooterView().setState(4);
					myRecyclerListener.stopLoading();
				}
			}
			break;
		// Release, cancel and any other action end the gesture here.
		default:
			mLastY = -1; // reset
			if (mEnablePullLoad
					&& !mPullLoading
					&& getFooterView() != null
					&& getFooterView().getBottomMargin() > PULL_LOAD_MORE_DELTA) {
				Log.e("tag", "load more");
				startLoadMore();
			}
			// A release that never passed the threshold leaves state 0, which is switched to state
			// 4.
			if (getFooterView() != null
					&& RecyclerViewFooter.STATE_CURRENT == 0) {
				getFooterView().setState(4);
			}
			resetFooterHeight();
			break;
		}
		return super.onTouchEvent(ev);
	}

	/**
	 * Animates the margin from its current value down to 0 over 600 ms; computeScroll applies each
	 * step.
	 */
	private void resetFooterHeight() {
		if (getFooterView() != null) {
			int bottomMargin = getFooterView().getBottomMargin();
			if (bottomMargin > 0) {
				mScroller.startScroll(0, bottomMargin, 0, -bottomMargin,
						SCROLL_DURATION);
				invalidate();
			}
		}
	}

	/**
	 * The new margin is the old one plus the damped drag. While loading is allowed and idle, the
	 * state becomes 1 above the threshold and 0 otherwise.
	 */
	private void updateFooterViewHeight(float deltaY) {
		if (getFooterView() != null) {
			int height = getFooterView().getBottomMargin()
					+ (int) deltaY;
			if (mEnablePullLoad && !mPullLoading) {
				if (height > PULL_LOAD_MORE_DELTA) {
					getFooterView().setState(1);
				} else {
					getFooterView().setState(0);
				}
			}
			if (mEnablePullLoad) {
				getFooterView().setBottomMargin(height);
			}
		}
	}

	/**
	 * 子项附加时检查底部状态
	 */
	@Override
	public void onChildAttachedToWindow(View child) {
		super.onChildAttachedToWindow(child);
		// When the list holds more items than are attached, meaning it overflows the screen, state
		// 3 is replaced by 4.
		if (linearLayoutManager.getItemCount() > linearLayoutManager
				.getChildCount()
				&& RecyclerViewFooter.STATE_CURRENT == 3) {
			if (getFooterView() != null) {
				getFooterView().setState(4);
			}

		}

	}
	@Override
	public void computeScroll() {

		// Advances the animation and writes the margin, and postInvalidate keeps frames coming
		// until the Scroller finishes.
		if (mScroller.computeScrollOffset()) {
			if (getFooterView() != null) {
				getFooterView().setBottomMargin(
						mScroller.getCurrY());
			}
			postInvalidate();
		}

		if (getFooterView() != null) {
			Log.e("tag",
					"--mm-->"
							+ linearLayoutManager.findViewByPosition(
									linearLayoutManager.getItemCount() - 1)
									.getY());
			// This applies the state 4 that stopLoadMore writes straight into the static field.
			if (RecyclerViewFooter.STATE_CURRENT == 4) {
				getFooterView().setState(4);
			}
			// All items are attached and the last item's top sits more than 10 dp above the screen
			// height, for example 1000 against 1920, so the footer is put in state 3.
			if (linearLayoutManager.getChildCount() == linearLayoutManager
					.getItemCount()
					&& height
							- linearLayoutManager.findViewByPosition(
									linearLayoutManager.getItemCount() - 1)
									.getY() > dp2px(10)) {

				getFooterView().setState(3);
				Log.e("tag", "disable");
			}

		}

		super.computeScroll();
	}

	/**
	 * The static state is written directly; the next computeScroll pushes it to the footer view.
	 */
	public void stopLoadMore() {
		RecyclerViewFooter.STATE_CURRENT = 4;
		mPullLoading = false;
	}

	private MyRecyclerListener myRecyclerListener;

	/**
	 * findViewByPosition returns null when the last position is not laid out, which is why every
	 * caller checks for null.
	 */
	private RecyclerViewFooter getFooterView() {
		return (RecyclerViewFooter) linearLayoutManager
				.findViewByPosition(linearLayoutManager.getItemCount() - 1);
	}

	public interface MyRecyclerListener {
		public void onLoadMore();

		public void stopLoading();

	}

	private int dp2px(int dp) {
		return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
				getResources().getDisplayMetrics());
	}

}
