package com.torsavel.xlist;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/** SKELETON: to be filled (issue 3). */
public class XListView extends ListView {
	private IXListViewListener mListViewListener;

	public XListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPullLoadEnable(boolean enable) {
	}

	public void setXListViewListener(IXListViewListener l) {
		mListViewListener = l;
	}

	public void stopRefresh() {
	}

	public void stopLoadMore() {
	}

	public void setRefreshTime(String time) {
	}

	public interface IXListViewListener {
		void onRefresh();

		void onLoadMore();
	}
}
