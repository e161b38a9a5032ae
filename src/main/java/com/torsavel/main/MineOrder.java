/*
 * Shows the user's order list with an edit mode in which each row reveals a delete control.
 * onCreate binds the header and list views, fills a list of five sample order maps, and installs
 * an adapter that holds that same list object. The header's right text toggles the edit flag and
 * swaps in a fresh adapter built with the new flag. A row's delete control calls back into the
 * activity, which removes the entry from the shared list and refreshes the view, so that list is
 * the one piece of state both the activity and the adapter read and change.
 */
package com.torsavel.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MineOrder extends Activity implements OnClickListener,OnItemClickListener{

	private TextView tBack,tRight;
	private ListView orderList;
	private List<Map<String ,Object>> mData;//适配器的参数
	private boolean isDelete = false;//是否在编辑状态
	private int delIndex;//删除项索引值
	private MineOrderListViewAdapter adapter;//自定义适配器
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title feature must be requested before setContentView, which otherwise
		// throws, and the title layout can only be installed with setFeatureInt after the content
		// view is set.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_mine_order);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle);
		// Binding has to run first, because initViewData and initListener use the bound view
		// fields.
		initBindView();
		initViewData();
		initListener();
	}
	
	/**
	 * 初始化控件绑定
	 */
	private void initBindView(){
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		tRight = (TextView) findViewById(R.id.headtitle_right_txt);
		orderList = (ListView) findViewById(R.id.mine_order_list);
	}
	
	/**
	 * 初始化数据赋值
	 */
	private void initViewData(){
		tBack.setText("我的订单");
		tRight.setText("编辑");
		mData = new ArrayList<Map<String ,Object>>();
		// Builds five placeholder rows, each a map with only a "title" key; for example, i = 3
		// gives "订单3". getView reads nothing else from the map.
		for (int i = 1; i <= 5; i++) {
			Map<String ,Object> map = new HashMap<String ,Object>();
			map.put("title", "订单" + i);
			mData.add(map);
		}
		adapter = new MineOrderListViewAdapter(MineOrder.this, mData, isDelete);
		orderList.setAdapter(adapter);
	}
	
	/**
	 * 控件监听事件
	 */
	private void initListener(){
		tBack.setOnClickListener(this);
		tRight.setOnClickListener(this);
		orderList.setOnItemClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		case R.id.headtitle_right_txt:
			if(!isDelete){
				isDelete = true;
				tRight.setText("完成");
				// The adapter copies the flag when it is constructed, so toggling means building a
				// new adapter and setting it, which redraws every row with the new flag.
				adapter = new MineOrderListViewAdapter(MineOrder.this, mData, isDelete);
				orderList.setAdapter(adapter);
			}else{
				isDelete = false;
				tRight.setText("编辑");
				adapter = new MineOrderListViewAdapter(MineOrder.this, mData, isDelete);
				orderList.setAdapter(adapter);
				
			}
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View mView, int arg2, long arg3) {
		
	}
	
	/**
	 * Removes the row at mDelIndex from the given list, which is the same list object the adapter
	 * holds, so getCount drops by one. With five rows, index 1 removes "订单2" and the later titles
	 * shift up one place. Resetting the adapter and notifying then redraw the list from the
	 * shorter list.
	 */
	private void itemDelete(List<Map<String ,Object>> mData,int mDelIndex){
		mData.remove(mDelIndex);
		orderList.setAdapter(adapter);
		adapter.notifyDataSetChanged();
		
	}
	/**
	 * 订单列表适配器
	 */
	public class MineOrderListViewAdapter extends BaseAdapter{

		private Activity mContext;
		private List<Map<String , Object>> mData;
		/**
		 * Fixed for the adapter's lifetime; the activity builds a new adapter instead of changing
		 * this value.
		 */
		private boolean isDelete;
		/**
		 * Holds the holder of the most recently bound row and is reassigned on every getView call;
		 * each row's own holder lives in that row view's tag.
		 */
		private ViewHolder holder = null;
		public MineOrderListViewAdapter(Activity mContext,List<Map<String ,Object>> mData,boolean isDelete){
			this.mContext = mContext;
			this.isDelete = isDelete;
			this.mData = mData;
		}
		@Override
		public int getCount() {
			return mData.size();
		}

		@Override
		public Object getItem(int arg0) {
			// Returns the position itself, boxed, not the row's map.
			return arg0;
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View mView, ViewGroup mViewGroup) {
			// A null mView means there is no recycled row, so a row is inflated, its child views
			// are looked up once, and they are cached in a ViewHolder stored as the tag. Recycled
			// rows take their holder back from the tag.
			if(mView == null){
				mView = mContext.getLayoutInflater().inflate(R.layout.item_mine_order, null);
				holder = new ViewHolder();
				holder.title = (TextView) mView.findViewById(R.id.mine_order_title);
				holder.status = (TextView) mView.findViewById(R.id.mine_order_status);
				holder.content = (ImageView) mView.findViewById(R.id.mine_order_content);
				holder.count = (TextView) mView.findViewById(R.id.mine_order_count);
				holder.price = (TextView) mView.findViewById(R.id.mine_order_price);
				holder.handle = (TextView) mView.findViewById(R.id.mine_order_handler);
				holder.delete = (TextView) mView.findViewById(R.id.mine_order_delete);
				holder.deleteLay = (LinearLayout) mView.findViewById(R.id.mine_order_delete_lay);
				mView.setTag(holder);
			}else{
				holder = (ViewHolder) mView.getTag();
			}
			holder.title.setText(mData.get(position).get("title").toString());
			if(isDelete){
				holder.deleteLay.setVisibility(View.VISIBLE);
				// The listener captures this call's final position, so a click deletes the row at
				// the index it was bound for.
				holder.deleteLay.setOnClickListener(new OnClickListener() {
		
					@Override
					public void onClick(View v) {
						delIndex = position;
						itemDelete(mData,delIndex);
					}
				});
				holder.handle.setVisibility(View.GONE);
			}
			return mView;
		}
		public class ViewHolder{
			TextView title,status,count,price,handle,delete;
			ImageView content;
			LinearLayout deleteLay;
		}
		
		
		
	}
}
