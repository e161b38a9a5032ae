/*
 * Shows a shop list of four courses built from parallel arrays. getData turns index i of every
 * array into one map with fixed string keys, and onCreateView hands that list to
 * ShopListViewAdapter on the shop_list view. Tapping any row opens ShopDetail, and the row's
 * position is not passed on.
 */
package com.torsavel.fragment;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.torsavel.adapter.ShopListViewAdapter;
import com.torsavel.main.R;
import com.torsavel.main.ShopDetail;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/************************************************************
 * 功能：商店Fragment
 ***********************************************************/
public class ShopFragment extends Fragment implements AdapterView.OnItemClickListener {

	// Fragment商店全部布局
	private View shopLayout;
	// 课程列表
	private ListView shopList;

	/**
	 * The arrays are read with the same index in getData, so each must be as long as introduce.
	 */
	int image[] = { R.drawable.beautygirl, R.drawable.beautygirl1, R.drawable.beautygirl2, R.drawable.beautygirl3 };
	String introduce[] = { "少儿拉丁舞暑期班", "少儿英语口语课", "创意绘画启蒙", "围棋入门十二课" };
	String type[] = { "少儿舞蹈", "英语外语", "美术手工", "科技体育" };
	String address[] = { "和平区", "沈河区", "皇姑区", "铁西区" };
	String college[] = { "星光舞蹈学校", "启明外语学校", "彩虹美术学校", "弈道棋院" };
	String star[] = { "4.5", "4", "5", "3.5" };
	String evalnumber[] = { "128人评价", "56人评价", "230人评价", "12人评价" };
	String price[] = { "￥680", "￥1200", "￥560", "￥800" };
	String originalcost[] = { "￥980", "￥1500", "￥760", "￥960" };
	String sellnumble[] = { "已售235", "已售15", "已售100", "已售42" };

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		shopLayout = inflater.inflate(R.layout.fragment_shop, container, false);
		shopList = (ListView) shopLayout.findViewById(R.id.shop_list);
		shopList.setAdapter(new ShopListViewAdapter(getActivity(), getData()));
		shopList.setOnItemClickListener(this);
		return shopLayout;
	}

	private List<Map<String, Object>> getData() {
		List<Map<String, Object>> list = new ArrayList<Map<String, Object>>();
		// The loop length comes from introduce alone, so a shorter array would throw
		// ArrayIndexOutOfBoundsException at that index, and a longer one would have its extra
		// entries ignored.
		for (int i = 0; i < introduce.length; i++) {
			Map<String, Object> map = new HashMap<String, Object>();
			// The drawable id is stored as a boxed Integer and every other value as a String; each
			// call builds new maps, so each onCreateView gets a fresh list.
			map.put("image", image[i]);
			map.put("introduce", introduce[i]);
			map.put("type", type[i]);
			map.put("address", address[i]);
			map.put("college", college[i]);
			map.put("star", star[i]);
			map.put("evalnumber", evalnumber[i]);
			map.put("price", price[i]);
			map.put("originalcost", originalcost[i]);
			map.put("sellnumble", sellnumble[i]);
			list.add(map);
		}
		return list;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The same ShopDetail screen starts for every row, with no extras in the intent.
		startActivity(new Intent(getActivity(), ShopDetail.class));
	}
}
