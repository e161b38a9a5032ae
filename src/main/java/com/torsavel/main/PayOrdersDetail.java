/*
 * Shows the payment screen under the shared custom title, labelled through its header text, and
 * closes itself when the header's left area is tapped.
 */
package com.torsavel.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * 支付订单
 * 
 *
 */
public class PayOrdersDetail extends Activity implements OnClickListener {

	private LinearLayout titleLeft, titleCenter, titleRight;
	private TextView titleLeftTxt, titleCenterTxt, titleRightTxt;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_payorder_detail);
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
	}

	/**
	 * 控件赋值
	 */
	private void initViewDate() {
		titleLeftTxt.setText("支付订单");
	}

	/**
	 * 控件监听
	 */
	private void initListener() {
		// The listener is attached to the whole left header layout rather than to its text, so a
		// tap anywhere in that area goes back.
		titleLeft.setOnClickListener(this);
	}

	/**
	 * Every click finishes the screen without checking the id, because titleLeft is the only view
	 * given this listener.
	 */
	@Override
	public void onClick(View v) {
		// 返回上一页
		finish();
	}
}
