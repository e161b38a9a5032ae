/*
 * Shows a shop detail screen under the shared custom title bar, recoloured and without its divider
 * line. Tapping the title text closes the screen, and each of the three course rows opens
 * CourseDetail. The intents carry no extras, so the three rows open CourseDetail the same way.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ShopDetail extends Activity implements View.OnClickListener {
	
	private RelativeLayout theme;//界面Theme
	private TextView tBack;//返回按钮
	private TextView tRight;
	private LinearLayout tCenter;
	private View line;

	private LinearLayout courseOne;
	private LinearLayout courseTwo;
	private LinearLayout courseThree;
	
	
	private String TAG = "ShopDetail";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView and filled with setFeatureInt
		// after it.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //请求自定义标题栏
        setContentView(R.layout.activity_shop_detail);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle); //设置自定义标题栏
        
        initBindView();
        initViewData();
        initListener();
	}
	
	private void initBindView(){//将布局各个控件的Id与实例绑定
        // theme and line belong to the shared title layout, so this screen restyles the title bar
        // rather than its own content.
        theme = (RelativeLayout) findViewById(R.id.headtitle);
        line = findViewById(R.id.headtitle_line);
        tBack = (TextView) findViewById(R.id.headtitle_left_txt);
        
        courseOne = (LinearLayout) findViewById(R.id.shop_detail_courseone);
        courseTwo = (LinearLayout) findViewById(R.id.shop_detail_coursetwo);
        courseThree = (LinearLayout) findViewById(R.id.shop_detail_coursethree);
	}

	private void initViewData(){
		tBack.setText("商家详情");
		// Overrides the title bar background for this screen only; parseColor accepts the #RRGGBB
		// form used here.
		theme.setBackgroundColor(Color.parseColor("#4CA1C8"));
		line.setVisibility(View.GONE);
	}
	private void initListener(){
		tBack.setOnClickListener(this);
		
		courseOne.setOnClickListener(this);
		courseTwo.setOnClickListener(this);
		courseThree.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.headtitle_left_txt:
			finish();
			break;
		// No extras are put on any of the three intents, so CourseDetail receives nothing to tell
		// the rows apart.
		case R.id.shop_detail_courseone:
			Intent courseDetail = new Intent(this,CourseDetail.class);
			startActivity(courseDetail);
			break;
		case R.id.shop_detail_coursetwo:
			Intent courseDetail1 = new Intent(this,CourseDetail.class);
			startActivity(courseDetail1);
			break;
		case R.id.shop_detail_coursethree:
			Intent courseDetail2 = new Intent(this,CourseDetail.class);
			startActivity(courseDetail2);
			break;
		default:
			break;
			
		}
	}


}
