package com.torsavel.adapter;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.torsavel.main.R;

/**
 * Adapter for the home list: a fixed number of course rows showing the text of the row layout.
 */
public class MainListViewAdapter extends BaseAdapter {
	private Activity mContext;

	public MainListViewAdapter(Activity mContext) {
		this.mContext = mContext;
	}

	@Override
	public int getCount() {
		// The row count is fixed at 5 and does not depend on any data.
		return 5;
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View mView, ViewGroup parent) {
		if (mView == null) {
			mView = mContext.getLayoutInflater().inflate(R.layout.item_main, null);
		}
		return mView;
	}
}
