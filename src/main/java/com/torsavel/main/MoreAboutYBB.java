/*
 * Displays the about screen: a header title, a subtitle carrying the installed version name, a
 * fixed description, and a service phone number that can be tapped. onCreate sets up the custom
 * title window, then binds views, fills them and attaches listeners, in that order, because the
 * later steps use the bound fields. Tapping the number hands it to the system dialer, and tapping
 * the back text closes the screen.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * 关于云贝贝
 * @category com.torsavel.main
 * activity_more_aboutybb.xml
 *
 */
public class MoreAboutYBB extends Activity implements OnClickListener{
	
	private TextView tBack,tCenter,subTitle,serviceTel,content;
	private ImageView tShare,tCollect;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_more_aboutybb);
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
		subTitle = (TextView) findViewById(R.id.more_about_name);
		content = (TextView) findViewById(R.id.more_about_content);
		serviceTel = (TextView) findViewById(R.id.more_about_phone);
	}	
	
	private void initViewData(){
		tCenter.setText("关于云贝贝");
		// The shared header layout carries share and collect icons, which this screen hides.
		tShare.setVisibility(View.GONE);
		tCollect.setVisibility(View.GONE);
		// The version name from getVersion goes inside the v prefix and the full-width
		// parentheses; if the lookup fails, the fallback resource string appears there instead.
		subTitle.setText("云贝贝  for Android（v" + getVersion() + "）");
		content.setText("本软件适用于Android操作系统的手机，对于iOS用户可以到AppStore下载，建议您使用Android手机，平板或其他Android平台不保证兼容性。\n本软件的下载、安装及使用是免费的，但是在使用过程中会产生数据流量，由运营商收取。");
	}
	
	private void initListener(){
		tBack.setOnClickListener(this);
		serviceTel.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View mView) {
		switch (mView.getId()) {
		case R.id.headtitle_left_txt:
			finish();
			break;
		case R.id.more_about_phone:
			//客服电话
			Intent callphone = new Intent("android.intent.action.DIAL",Uri.parse("tel:"+serviceTel.getText().toString()));
			callphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			startActivity(callphone);
			break;

		}	
	}
	/**
	 * 获取应用程序版本名称信息
	 * @return 当前应用的版本名称
	 */
	public String getVersion() {
	    // Looks up this app's own package with flags 0 and reads its versionName. Any exception is
	    // printed and replaced by the can_not_find_version_name string instead of reaching the
	    // caller.
	    try {
	         PackageManager manager = this.getPackageManager();
	         PackageInfo info = manager.getPackageInfo(this.getPackageName(), 0);
	         String version = info.versionName;
	         return version;
	     } catch (Exception e) {
	        e.printStackTrace();
	        return this.getString(R.string.can_not_find_version_name);
	     }
	 }
   

}
