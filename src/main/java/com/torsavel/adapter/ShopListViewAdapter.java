/*
 * Binds a list of course maps to rows built from item_shop, one row per map, and reuses recycled
 * rows through a ViewHolder kept in each view's tag. Each bind loads the map's image through Glide
 * into the row's ImageView and copies nine other fields, read by fixed string keys, into text
 * views and a rating bar. The constructor logs the list size, so the list must not be null when
 * the adapter is built.
 */
package com.torsavel.adapter;

import android.app.Activity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

import com.torsavel.main.R;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.List;
import java.util.Map;

public class ShopListViewAdapter extends BaseAdapter {
	private Activity mActivity;
	/**
	 * Course records keyed by field name; each map needs every key read in getView, since a
	 * missing key makes toString() throw NullPointerException.
	 */
	private List<Map<String, Object>> mList;

	public ShopListViewAdapter(Activity mActivity,
			List<Map<String, Object>> mList) {
		this.mActivity = mActivity;
		this.mList = mList;
		init();
	}

	private void init() {
		Log.i("daxiao", "45123132          "+mList.size());
	}

	@Override
	public int getCount() {
		return mList.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position rather than the map; callers index mList themselves.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}


	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder = null;
		// A null convertView means a new row is inflated and its child views are looked up once;
		// otherwise the holder stored in the tag is reused.
		if (convertView == null) {
			convertView = mActivity.getLayoutInflater().inflate(
					R.layout.item_shop, null);
			holder = new ViewHolder();

			holder.image = (ImageView) convertView
					.findViewById(R.id.shop_course_image);
			holder.introduce = (TextView) convertView
					.findViewById(R.id.shop_course_introduction);
			holder.type = (TextView) convertView
					.findViewById(R.id.shop_course_type);
			holder.address = (TextView) convertView
					.findViewById(R.id.shop_course_location);
			holder.college = (TextView) convertView
					.findViewById(R.id.shop_course_school);

			holder.star = (RatingBar) convertView
					.findViewById(R.id.shop_course_star);
			holder.evalnumber = (TextView) convertView
					.findViewById(R.id.shop_course_evaluete);
			holder.price = (TextView) convertView
					.findViewById(R.id.shop_course_price);
			holder.originalcost = (TextView) convertView
					.findViewById(R.id.shop_course_originalcost);
			holder.sellnumble = (TextView) convertView
					.findViewById(R.id.shop_course_numble);


			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();

		}

		// Glide.with ties the request to the activity's lifecycle and DiskCacheStrategy.ALL keeps
		// the loaded images on disk; loading into a recycled ImageView replaces the request left
		// over from its previous row.
		Glide.with(mActivity).load(mList.get(position).get("image")).diskCacheStrategy(DiskCacheStrategy.ALL).into(holder.image);
		holder.introduce.setText(mList.get(position).get("introduce").toString());
		holder.type.setText(mList.get(position).get("type").toString());
		holder.address.setText(mList.get(position).get("address").toString());
		holder.college.setText(mList.get(position).get("college").toString());
		// The star value is parsed from its string form, so "4.5" gives a 4.5 rating; text that is
		// not a number throws NumberFormatException.
		holder.star.setRating(Float.valueOf(mList.get(position).get("star").toString()));
		holder.evalnumber.setText(mList.get(position).get("evalnumber").toString());
		holder.price.setText(mList.get(position).get("price").toString());
		holder.originalcost.setText(mList.get(position).get("originalcost").toString());
		holder.sellnumble.setText(mList.get(position).get("sellnumble").toString());

		return convertView;
	}

	/**
	 * Caches a row's child views so that rebinding skips findViewById.
	 */
	public static class ViewHolder {
		public ImageView image;
		public TextView introduce;
		public TextView type;
		public TextView address;
		public TextView college;
		public RatingBar star;
		public TextView evalnumber;
		public TextView price;
		public TextView originalcost;
		public TextView sellnumble;

	}

}
