/*
 * Presents an order for submission and forwards to the payment screen. onCreate installs the
 * custom title, binds the name, price, quantity, subtotal, total, telephone and commit views, and
 * labels the header. It then attaches click listeners to the back text, the quantity up and down
 * controls, and the commit text. onClick closes the screen on back and opens PayOrdersDetail on
 * commit.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 订单详情
 * 
 *
 */
public class OrdersDetail extends Activity implements OnClickListener {

	private LinearLayout titleLeft, titleCenter, titleRight, orderDetailTel;
	private TextView titleLeftTxt, titleCenterTxt, titleRightTxt,
			orderDetailName, orderDetailPrice, orderDetailNumber,
			orderDetailNumberUp, orderDetailNumberDown, orderDetailSubTotal,
			orderDetailTotalNum, orderDetailTotal, orderDetailTelTxt,
			orderDetailCommit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_orders_detail);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		initBindView();
		initViewDate();
		initListener();
	}

	/**
	 * 控件初始化
	 */
	private void initBindView() {
		titleLeft = (LinearLayout) findViewById(R.id.headtitle_left);
		titleLeftTxt = (TextView) findViewById(R.id.headtitle_left_txt);
		orderDetailName = (TextView) findViewById(R.id.orders_detail_name);
		orderDetailPrice = (TextView) findViewById(R.id.orders_detail_price);
		orderDetailNumber = (TextView) findViewById(R.id.orders_detail_number);
		orderDetailNumberUp = (TextView) findViewById(R.id.orders_detail_number_up);
		orderDetailNumberDown = (TextView) findViewById(R.id.orders_detail_number_down);
		orderDetailSubTotal = (TextView) findViewById(R.id.orders_detail_subtotal);
		orderDetailTotalNum = (TextView) findViewById(R.id.orders_detail_total_number);
		orderDetailTotal = (TextView) findViewById(R.id.orders_detail_total);
		orderDetailTelTxt = (TextView) findViewById(R.id.orders_detail_telephone_txt);
		orderDetailTel = (LinearLayout) findViewById(R.id.orders_detail_telephone);
		orderDetailCommit = (TextView) findViewById(R.id.orders_detail_commit);
	}

	/**
	 * 控件赋值
	 */
	private void initViewDate() {
		// Only the header text is set here; the order fields keep whatever the layout defines.
		titleLeftTxt.setText("提交订单");

	}

	/**
	 * 控件监听
	 */
	private void initListener() {
		titleLeftTxt.setOnClickListener(this);
		orderDetailNumberUp.setOnClickListener(this);
		orderDetailNumberDown.setOnClickListener(this);
		orderDetailCommit.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		case R.id.orders_detail_commit:
			Intent payOrdersDetail = new Intent(this, PayOrdersDetail.class);
			// This screen is not finished here, so it stays on the back stack and reappears when
			// the payment screen closes.
			startActivity(payOrdersDetail);
			break;
		}
	}
}
