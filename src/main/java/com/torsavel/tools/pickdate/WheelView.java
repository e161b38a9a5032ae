package com.torsavel.tools.pickdate;

import android.content.Context;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * Vertical wheel over a WheelViewAdapter. VISIBLE_ITEMS rows fill the view's height, the current
 * item in the middle between two lines. A drag moves the items, a fling runs on and slows down,
 * and the wheel always settles on an item; the first and the last item stop it. The item views
 * are kept in a LinearLayout that is not attached and is drawn shifted by the scrolling offset.
 */
public class WheelView extends View {
	private static final int VISIBLE_ITEMS = 5;
	// The visible items and one more above and below, which come in while scrolling
	private static final int BUILT_ITEMS = VISIBLE_ITEMS + 2;
	private static final int SETTLE_TIME = 300;

	private WheelViewAdapter viewAdapter;
	private int currentItem;
	private int itemHeight;
	// How far the items are moved down from their places; under one item height between moves
	private int scrollingOffset;
	private boolean isScrollingPerformed;
	private int lastScrollY;

	private final LinearLayout itemsLayout;
	private final Scroller scroller;
	private final GestureDetector gestureDetector;
	private final Paint linePaint = new Paint();

	private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();
	private final List<OnWheelScrollListener> scrollingListeners = new ArrayList<OnWheelScrollListener>();
	private final List<OnWheelClickedListener> clickingListeners = new ArrayList<OnWheelClickedListener>();

	// A changed item count keeps the current item inside the new range
	private final DataSetObserver dataObserver = new DataSetObserver() {
		@Override
		public void onChanged() {
			setCurrentItem(currentItem);
		}
	};

	// One step of a fling or of settling, run once a frame until the scroller is done
	private final Runnable scrolling = new Runnable() {
		@Override
		public void run() {
			boolean more = scroller.computeScrollOffset();
			doScroll(scroller.getCurrY() - lastScrollY);
			lastScrollY = scroller.getCurrY();
			if (more) {
				postOnAnimation(this);
			} else {
				justify();
			}
		}
	};

	public WheelView(Context context, AttributeSet attrs) {
		super(context, attrs);
		itemsLayout = new LinearLayout(context);
		itemsLayout.setOrientation(LinearLayout.VERTICAL);
		scroller = new Scroller(context);
		linePaint.setColor(0xFF12B7F5);
		linePaint.setStrokeWidth(2);
		gestureDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
			@Override
			public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
				doScroll((int) -distanceY);
				return true;
			}

			@Override
			public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
				lastScrollY = 0;
				scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -0x7FFFFFF, 0x7FFFFFF);
				postOnAnimation(scrolling);
				return true;
			}

			// A tap reports the item under it; returns false so that the wheel settles after it
			@Override
			public boolean onSingleTapUp(MotionEvent e) {
				float center = itemHeight * (VISIBLE_ITEMS / 2 + 0.5f) + scrollingOffset;
				int index = currentItem + Math.round((e.getY() - center) / itemHeight);
				if (index >= 0 && index < viewAdapter.getItemsCount()) {
					for (OnWheelClickedListener listener : clickingListeners) {
						listener.onItemClicked(WheelView.this, index);
					}
				}
				return false;
			}
		});
	}

	public void setViewAdapter(WheelViewAdapter viewAdapter) {
		if (this.viewAdapter != null) {
			this.viewAdapter.unregisterDataSetObserver(dataObserver);
		}
		this.viewAdapter = viewAdapter;
		viewAdapter.registerDataSetObserver(dataObserver);
		setCurrentItem(currentItem);
	}

	public int getCurrentItem() {
		return currentItem;
	}

	// Moves to the item (kept inside the adapter's range) and tells the changing listeners
	public void setCurrentItem(int index) {
		index = Math.max(0, Math.min(index, viewAdapter.getItemsCount() - 1));
		if (index != currentItem) {
			int oldValue = currentItem;
			currentItem = index;
			for (OnWheelChangedListener listener : changingListeners) {
				listener.onChanged(this, oldValue, currentItem);
			}
		}
		invalidate();
	}

	public void addChangingListener(OnWheelChangedListener listener) {
		changingListeners.add(listener);
	}

	public void addScrollingListener(OnWheelScrollListener listener) {
		scrollingListeners.add(listener);
	}

	public void addClickingListener(OnWheelClickedListener listener) {
		clickingListeners.add(listener);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		if (viewAdapter == null || itemHeight == 0) {
			return true;
		}
		if (event.getAction() == MotionEvent.ACTION_DOWN) {
			scroller.forceFinished(true);
			removeCallbacks(scrolling);
		}
		// An up that starts no fling settles the wheel at once
		if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP) {
			justify();
		}
		return true;
	}

	// Moves the items by delta pixels; every whole item height passed changes the current item
	private void doScroll(int delta) {
		if (!isScrollingPerformed) {
			isScrollingPerformed = true;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingStarted(this);
			}
		}
		scrollingOffset += delta;
		int oldItem = currentItem;
		setCurrentItem(currentItem - scrollingOffset / itemHeight);
		scrollingOffset -= (oldItem - currentItem) * itemHeight;
		if (currentItem == 0 && scrollingOffset > 0
				|| currentItem == viewAdapter.getItemsCount() - 1 && scrollingOffset < 0) {
			scrollingOffset = 0;
			scroller.forceFinished(true);
		}
		invalidate();
	}

	// Scrolls to the nearest item, or ends the scrolling when the wheel already stands on one
	private void justify() {
		int distance = -scrollingOffset;
		if (scrollingOffset > itemHeight / 2) {
			distance = itemHeight - scrollingOffset;
		} else if (scrollingOffset < -itemHeight / 2) {
			distance = -itemHeight - scrollingOffset;
		}
		if (distance != 0) {
			lastScrollY = 0;
			scroller.startScroll(0, 0, 0, distance, SETTLE_TIME);
			postOnAnimation(scrolling);
		} else if (isScrollingPerformed) {
			isScrollingPerformed = false;
			for (OnWheelScrollListener listener : scrollingListeners) {
				listener.onScrollingFinished(this);
			}
		}
	}

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		itemHeight = h / VISIBLE_ITEMS;
		itemsLayout.removeAllViews();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		if (viewAdapter == null || itemHeight == 0) {
			return;
		}
		// Binds the built items, reusing the views of the last draw
		int first = currentItem - VISIBLE_ITEMS / 2 - 1;
		for (int k = 0; k < BUILT_ITEMS; k++) {
			int index = first + k;
			View convertView = itemsLayout.getChildAt(k);
			View item = index >= 0 && index < viewAdapter.getItemsCount()
					? viewAdapter.getItem(index, convertView, itemsLayout)
					: viewAdapter.getEmptyItem(convertView, itemsLayout);
			if (item != convertView) {
				if (convertView != null) {
					itemsLayout.removeViewAt(k);
				}
				itemsLayout.addView(item, k, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, itemHeight));
			}
		}
		itemsLayout.measure(MeasureSpec.makeMeasureSpec(getWidth(), MeasureSpec.EXACTLY),
				MeasureSpec.makeMeasureSpec(BUILT_ITEMS * itemHeight, MeasureSpec.EXACTLY));
		itemsLayout.layout(0, 0, getWidth(), BUILT_ITEMS * itemHeight);
		canvas.save();
		canvas.translate(0, scrollingOffset - itemHeight);
		itemsLayout.draw(canvas);
		canvas.restore();
		int top = itemHeight * (VISIBLE_ITEMS / 2);
		canvas.drawLine(0, top, getWidth(), top, linePaint);
		canvas.drawLine(0, top + itemHeight, getWidth(), top + itemHeight, linePaint);
	}
}
