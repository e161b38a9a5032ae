/*
 * Shows the invite-friends screen, which only sets up the shared custom title. It names the
 * header, hides the header's share and collect icons, and closes itself when the back text is
 * tapped. Views are bound before they are filled and before listeners are attached, since both
 * later steps use the bound fields.
 */
package com.torsavel.main;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 邀请好友
 * @category com.torsavel.main
 * activity_more_invitefriends.xml
 *
 */
public class MoreInviteFriends extends Activity implements OnClickListener {

	private TextView tBack,tCenter;
	private ImageView tShare,tCollect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_more_invitefriends);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle);
		initViewBind();
		initViewData();
		initListener();
	}
	/**
	 * 绑定控件
	 */
	private void initViewBind(){
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		tCenter = (TextView) findViewById(R.id.headtitle_center_txt);
		tShare = (ImageView) findViewById(R.id.headtitle_right_share);
		tCollect = (ImageView) findViewById(R.id.headtitle_right_collect);
	}
	/**
	 * 数据注入
	 */
	private void initViewData(){
		tCenter.setText("邀请好友");
		tShare.setVisibility(View.GONE);
		tCollect.setVisibility(View.GONE);
	}
	/**
	 * 控件监听事件
	 */
	private void initListener(){
		tBack.setOnClickListener(this);
	}
	@Override
	public void onClick(View mView) {
		// Only the back text is registered with this listener, so this single case covers every
		// click it can receive.
		switch (mView.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;


		}		
	}
}
