/*
 * Shows a list of course maps in item_main rows, one row per map. The constructor copies five
 * string fields from every map into parallel arrays, and getView reads those arrays by position,
 * so later edits to the maps' contents do not reach the rows. Every row gets the same fixed
 * drawable as its image background.
 */
package com.torsavel.adapter;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.torsavel.main.R;

import java.util.HashMap;
import java.util.List;

public class TabCourseListViewAdapter extends BaseAdapter {

	/**
	 * getCount reads this list's current size while row text comes from arrays filled at
	 * construction, so adding entries afterwards makes getView index past the arrays.
	 */
	private List<HashMap<String, Object>> mList;
	private Activity mContext;
	private Drawable img;
	/**
	 * Parallel arrays, each sized to the list at construction; index i holds the field of map i.
	 */
	private String content[],title[],price[],originalcost[],numble[];
	public TabCourseListViewAdapter(Activity mContext,
			List<HashMap<String, Object>> mList) {
		this.mContext = mContext;
		Log.i("XListViewAdapter", String.valueOf(mList.size()));
		this.mList = mList;
		int lenght = mList.size();
		img = mContext.getResources().getDrawable(R.drawable.beautygirl1);
		title = new String[lenght];
		content = new String[lenght];
		price = new String[lenght];
		originalcost = new String[lenght];
		numble = new String[lenght];
		// Each map must hold all five keys; a missing one throws NullPointerException on
		// toString() here, so the constructor fails.
		for (int i = 0; i < mList.size(); i++) {
			title[i] = mList.get(i).get("title").toString();
			content[i] = mList.get(i).get("content").toString();
			price[i] = mList.get(i).get("price").toString();
			originalcost[i] = mList.get(i).get("originalcost").toString();
			numble[i] = mList.get(i).get("numble").toString();
		}
	}

	@Override
	public int getCount() {
		return mList.size();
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
		ViewHolder holder = null;

		// A new row is inflated only when no recycled view is passed in; a recycled row gets its
		// holder back from the tag.
		if (mView == null) {
			mView = mContext.getLayoutInflater().inflate(R.layout.item_main,
					null);
			holder = new ViewHolder();

			holder.image = (ImageView) mView
					.findViewById(R.id.main_course_image);
			holder.title = (TextView) mView.findViewById(R.id.main_course_name);
			holder.content = (TextView) mView
					.findViewById(R.id.main_course_introduction);
			holder.price = (TextView) mView.findViewById(R.id.main_course_price);
			holder.originalcost = (TextView) mView
					.findViewById(R.id.main_course_originalcost);
			holder.numble = (TextView) mView.findViewById(R.id.main_course_numble);
			mView.setTag(holder);
		} else {
			holder = (ViewHolder) mView.getTag();
		}
		// The same drawable is set on every row regardless of its data.
		holder.image.setBackgroundResource(R.drawable.beautygirl1);
		holder.title.setText(title[position]);
		holder.content.setText(content[position]);
		holder.price.setText(price[position]);
		holder.originalcost.setText(originalcost[position]);
		holder.numble.setText(numble[position]);

		return mView;
	}

	/**
	 * Holds a row's child views so a recycled row needs no new lookups.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView title;
		public TextView content;
		public TextView originalcost;
		public TextView numble;
		public TextView price;

	}
}
