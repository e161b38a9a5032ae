/*
 * Lets the user pick a city, either from a list read from the citys string resource or from the
 * located city shown at the top. onCreate runs initBindView, initViewData and initListener in that
 * order, because the data and listeners need the bound views. A pick returns the name under
 * "liveCity" with RESULT_OK. The back text finishes without setting a result, so the caller gets
 * RESULT_CANCELED.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ArrayAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.torsavel.utils.BaiDuLocation;

/**
 * 描述：选择居住城市界面（顶部是定位到的城市，下面是城市列表，点击返回"liveCity"）
 */
public class ChangeLiveCity extends Activity implements OnClickListener, OnItemClickListener {

	// 声明控件对象
	private TextView tBack, gpsCity;
	private LinearLayout gpsCityLay;
	private ListView cityList;

	private String[] citys;

	// 百度定位
	private BaiDuLocation baiDuLocation;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Android requires the window feature to be requested before setContentView; the custom
		// title layout can only be set once the content exists.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_livecity);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle);

		initBindView();
		initViewData();
		initListener();
	}

	// 实现绑定控件
	private void initBindView() {
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		gpsCityLay = (LinearLayout) findViewById(R.id.gps_city_lay);
		gpsCity = (TextView) findViewById(R.id.lng_city);
		cityList = (ListView) findViewById(R.id.list_view);
	}

	// 实现视图数据
	private void initViewData() {
		tBack.setText("选择城市");
		// Splitting at commas gives one entry per name, so "A,B,C" yields three rows, and a row's
		// position is its index in citys.
		citys = getString(R.string.citys).split(",");
		cityList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, citys));

		// 开始定位，定位到的城市显示在顶部
		baiDuLocation = new BaiDuLocation(this);
		baiDuLocation.getmLocationClient().registerLocationListener(new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// The shown text comes from baiDuLocation.getLocation(), not from the callback's
				// argument; while that is null, the top text is left unchanged.
				if (baiDuLocation.getLocation() != null) {
					gpsCity.setText(baiDuLocation.getLocation());
				}
			}
		});
		baiDuLocation.getmLocationClient().start();
	}

	// 实现触屏监听
	private void initListener() {
		tBack.setOnClickListener(this);
		gpsCityLay.setOnClickListener(this);
		cityList.setOnItemClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		// 定位到城市后才可选
		case R.id.gps_city_lay:
			if (baiDuLocation.getLocation() != null) {
				returnCity(baiDuLocation.getLocation());
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		returnCity(citys[position]);
	}

	// 返回选择的城市
	private void returnCity(String city) {
		Intent data = new Intent();
		data.putExtra("liveCity", city);
		setResult(RESULT_OK, data);
		finish();
	}

	@Override
	protected void onDestroy() {
		// 停止定位
		baiDuLocation.getmLocationClient().stop();
		super.onDestroy();
	}
}
