/*
 * Shows the receiver addresses collected while this activity lives and opens NewAddress to add
 * another. onCreate binds the views, creates the map and list, and gives list to a
 * ChooseAddressListViewAdapter. When NewAddress returns RESULT_OK, onActivityResult reads seven
 * extras into value, copies them into a new map under the matching keys of type and adds it to list.
 * onRestart then puts list into a fresh adapter so the ListView shows what was added.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.torsavel.adapter.ChooseAddressListViewAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ChooseAddress extends Activity implements View.OnClickListener {
	private TextView tBack;
	private Button addAddressBtn;
	private String TAG = "ChooseAddress";
	private ListView addressList;
	private List<Map<String, Object>> list = null;
	private Map<String, Object> map = null;
	/**
	 * type and value are parallel arrays: value[i] is stored under key type[i], so both must keep
	 * the same seven-entry order.
	 */
	private String[] type = null;
	private String[] value = null;
	/**
	 * Request code that tags the NewAddress launch so onActivityResult can recognise its reply.
	 */
	private static final int NEW_ADDRESS = 0x10;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_choose_address);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		initViewBind();
		initViewData();
		initListener();
	}

	private void initViewBind() {
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		addAddressBtn = (Button) findViewById(R.id.add_address_btn);
		addressList = (ListView) findViewById(R.id.add_address_list);
	}

	private void initViewData() {
		tBack.setText("选择收货人信息");
		map = new HashMap<String, Object>();
		list = new ArrayList<Map<String, Object>>();
		type = new String[] { "Name", "Tel", "Province", "City", "Area",
				"Street", "PostalCode" };
		if (list != null) {
			ChooseAddressListViewAdapter addAd = new ChooseAddressListViewAdapter(
					this, list);
			addressList.setAdapter(addAd);
		}
	}

	private void initListener() {
		tBack.setOnClickListener(this);
		addAddressBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		case R.id.add_address_btn:
			Intent newAddress = new Intent(ChooseAddress.this, NewAddress.class);
			startActivityForResult(newAddress, NEW_ADDRESS);
			break;
		default:
			break;
		}
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case NEW_ADDRESS:
			if (resultCode == RESULT_OK) {
				// The key order here matches type; for example, the Tel extra lands in value[1]
				// and is stored under type[1], which is Tel.
				value = new String[] { data.getStringExtra("Name"),
						data.getStringExtra("Tel"),
						data.getStringExtra("Province"),
						data.getStringExtra("City"),
						data.getStringExtra("Area"),
						data.getStringExtra("Street"),
						data.getStringExtra("PostalCode") };
			}
			break;
		default:
			break;
		}
		// value is set only by an accepted result and cleared once stored, so a cancelled form
		// stores nothing; each address gets its own map.
		if (value != null) {
			map = new HashMap<String, Object>();
			for (int i = 0; i < value.length; i++) {
				map.put(type[i], value[i]);// map添加进值
			}
			list.add(map);// List添加进地址信息
			value = null;
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	protected void onRestart() {
		super.onRestart();
		// A new adapter over the same list is set each time the activity comes back, which redraws
		// the rows added while NewAddress was on top.
		ChooseAddressListViewAdapter addAd = new ChooseAddressListViewAdapter(
				this, list);
		addressList.setAdapter(addAd);
	}
}
