/*
 * Collects a new delivery address from seven text fields and hands it back to the screen that
 * started this one. onCreate installs the custom title, binds the views, labels the back text, and
 * attaches listeners to the back text and the save button. Saving checks that every field holds
 * text, then packs each field into a result intent and finishes. An incomplete form only shows a
 * toast and keeps the screen open.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

/**
 * 新建收货地址
 * 
 * @category com.torsavel.main activity_new_address.xml
 * 
 */
public class NewAddress extends Activity implements OnClickListener {
	private TextView tBack;
	private EditText addressName, addressTel, addressProvince, addressCity,
			addressArea, addressStreet, addressPostalCode;
	private Button addressSave;
	private String TAG = "NewAddress";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_new_address);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		initViewBind();
		initViewData();
		initListener();
	}

	/**
	 * 绑定控件
	 */
	private void initViewBind() {
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		addressName = (EditText) findViewById(R.id.new_address_name);
		addressTel = (EditText) findViewById(R.id.new_address_tel);
		addressProvince = (EditText) findViewById(R.id.new_address_province);
		addressCity = (EditText) findViewById(R.id.new_address_city);
		addressArea = (EditText) findViewById(R.id.new_address_area);
		addressStreet = (EditText) findViewById(R.id.new_address_street);
		addressPostalCode = (EditText) findViewById(R.id.new_address_postalcode);
		addressSave = (Button) findViewById(R.id.new_address_btn);
	}

	private void initViewData() {
		tBack.setText("选择收货人信息");
	}

	private void initListener() {
		tBack.setOnClickListener(this);
		addressSave.setOnClickListener(this);
	}

	@Override
	public void onClick(View arg0) {
		switch (arg0.getId()) {
		case R.id.headtitle_left_txt:
			// Finishing without calling setResult leaves the default canceled result, so the
			// caller receives no address data.
			finish();
			break;
		case R.id.new_address_btn:
			// 将收货人信息返回
			packageAddressInformation();
			break;
		}
	}

	/**
	 * 将地址内容返回并跳出当前
	 */
	private void packageAddressInformation() {
		// Each check only tests for a nonzero length, so a field holding only spaces passes; all
		// seven fields must hold text for the result to be built.
		if (addressName.getText().toString().length() !=0 && addressTel.getText().toString().length() != 0
				&& addressProvince.getText().toString().length() != 0 && addressCity.getText().toString().length() != 0
				&& addressArea.getText().toString().length() != 0 && addressStreet.getText().toString().length() != 0
				&& addressPostalCode.getText().toString().length() != 0) {
			Intent data = new Intent();
			// The keys Name, Tel, Province, City, Area, Street and PostalCode are the names the
			// calling activity must use to read the values back from the result intent.
			data.putExtra("Name", addressName.getText().toString());
			data.putExtra("Tel", addressTel.getText().toString());
			data.putExtra("Province", addressProvince.getText().toString());
			data.putExtra("City", addressCity.getText().toString());
			data.putExtra("Area", addressArea.getText().toString());
			data.putExtra("Street", addressStreet.getText().toString());
			data.putExtra("PostalCode", addressPostalCode.getText().toString());
			// The result must be set before finish so that it reaches the caller's
			// onActivityResult with RESULT_OK.
			setResult(RESULT_OK, data);
			finish();
		} else {
			Toast.makeText(this, "请完善信息…", Toast.LENGTH_SHORT).show();
		}
	}

}
