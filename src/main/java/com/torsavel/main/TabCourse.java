/*
 * Shows three course lists as swipeable pages under matching tabs. A LocalActivityManager starts
 * the T4, T2 and T3 activities, and their window decor views become the ViewPager pages. The
 * TabHost holds three tabs, A, B and C, whose own content is an Empty activity, so the pages carry
 * the visible content. Page swipes select the matching tab and tab taps select the matching page.
 * The activity lifecycle callbacks pass pause, resume, stop and destroy on to the child
 * activities.
 */
package com.torsavel.main;

import android.app.Activity;
import android.app.LocalActivityManager;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TabHost;
import android.widget.TextView;

import com.torsavel.adapter.TabPagerAdapter;
import com.torsavel.tabhost.Empty;
import com.torsavel.tabhost.T2;
import com.torsavel.tabhost.T3;
import com.torsavel.tabhost.T4;

import java.util.ArrayList;

@SuppressWarnings("deprecation")
public class TabCourse extends Activity implements ViewPager.OnPageChangeListener,TabHost.OnTabChangeListener,View.OnClickListener{
	//头模块
	private TextView tBack;//返回按钮
	private ImageView tShare,tCollect;
	//滑动模块
	private TabHost tabHost;
	private ViewPager viewPager;
	//管理页面
	private ArrayList<View> list;//ViewPager的数据主体数据
	/**
	 * Owns the three child activities; its dispatch methods must be called from this activity's
	 * lifecycle callbacks or the children never pause, resume or get destroyed.
	 */
	private LocalActivityManager manager;//ViewPager的管理类，将每一页通过它添加到到ViewPager 
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //请求自定义标题栏
        setContentView(R.layout.activity_tab_course);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle); //设置自定义标题栏
        
        initViewBind();
        initViewData(savedInstanceState);
        initListener();
	}
	private void initViewBind(){
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		tShare = (ImageView) findViewById(R.id.headtitle_right_share);
		tCollect = (ImageView) findViewById(R.id.headtitle_right_collect);
		tabHost = (TabHost) findViewById(R.id.tabhost);
		viewPager = (ViewPager) findViewById(R.id.tabhost_viewpager);
	}
	private void initViewData(Bundle savedInstanceState){
		tBack.setText("近期课程");
		tShare.setVisibility(View.GONE);
		tCollect.setVisibility(View.GONE);
		
		list = new ArrayList<View>(); // 创建list
		// 页面与Tab内容各用自己的id：同一id再启动别的Activity会销毁前一个
		manager = new LocalActivityManager(this, true); //创建ActivityManager
		// Must run before any child is started, so children can restore state saved under their
		// ids.
		manager.dispatchCreate(savedInstanceState);
		//预热
		Intent intentPreheat = new Intent(this,T4.class);
		// The order of adds fixes the page index: T4 is 0, T2 is 1, T3 is 2, matching tabs A, B
		// and C.
		list.add(getView("T4", intentPreheat));
		//报名中
		Intent intentEnrolling = new Intent(this,T2.class);
		list.add(getView("T2", intentEnrolling));
		//已下架
		Intent intentOffShelf = new Intent(this,T3.class);
		list.add(getView("T3", intentOffShelf));
		
		
		// 初始化TabHost
		tabHost.setup();
		// Tabs whose content is an Intent need an activity group; without this second setup,
		// addTab with setContent(intent) throws.
		tabHost.setup(manager); //tab选项+内容绑定
					
		
		// 初始化每个Tab标签
		RelativeLayout tabIndicator1 = (RelativeLayout) LayoutInflater.from(TabCourse.this).inflate(R.layout.tabwidget, null);
		TextView tvTitle1 = (TextView) tabIndicator1.findViewById(R.id.tv_title);
		tvTitle1.setText("预热中");
		
		RelativeLayout tabIndicator2 = (RelativeLayout) LayoutInflater.from(TabCourse.this).inflate(R.layout.tabwidget, null);
		TextView tvTitle2 = (TextView) tabIndicator2.findViewById(R.id.tv_title);
		tvTitle2.setText("报名中");
		
		RelativeLayout tabIndicator3 = (RelativeLayout) LayoutInflater.from(TabCourse.this).inflate(R.layout.tabwidget, null);
		TextView tvTitle3 = (TextView) tabIndicator3.findViewById(R.id.tv_title);
		tvTitle3.setText("已下架");
		
		// All three tabs share this one intent; what the user sees comes from the ViewPager page,
		// not from the tab content.
		Intent intent = new Intent(this,Empty.class);
		// Tab按钮添加显示视图和内容
		tabHost.addTab(tabHost.newTabSpec("A").setIndicator(tabIndicator1).setContent(intent)); 
		tabHost.addTab(tabHost.newTabSpec("B").setIndicator(tabIndicator2).setContent(intent)); 
		tabHost.addTab(tabHost.newTabSpec("C").setIndicator(tabIndicator3).setContent(intent)); 
		
		
		// 绑定ViewPager数据
		viewPager.setAdapter(new TabPagerAdapter(list));
		
	}
	private void initListener(){
		tBack.setOnClickListener(this);
		// Each listener drives the other. The loop stops because setting a tab or page that is
		// already current does not fire its change callback again.
		viewPager.setOnPageChangeListener(this); 
		tabHost.setOnTabChangedListener(this);
	}
	// 子Activity随本页暂停、恢复、停止和销毁
	@Override
	protected void onResume() {
		super.onResume();
		manager.dispatchResume();
	}
	@Override
	protected void onPause() {
		super.onPause();
		manager.dispatchPause(isFinishing());
	}
	@Override
	protected void onStop() {
		super.onStop();
		manager.dispatchStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		manager.dispatchDestroy(isFinishing());
	}
	private View getView(String id, Intent intent) { //加载activity，并返回视图
		// Starts the child under its own id (or brings back the one already running under that id)
		// and returns its decor view for use as a page.
		return manager.startActivity(id, intent).getDecorView();
	}
	

	//当ViewPager的onPageSelected执行时，同时启动Tab
	@Override
	public void onPageSelected(int position) {tabHost.setCurrentTab(position);}
	//当ViewPager的滚动状态改变时执行
	@Override
	public void onPageScrollStateChanged(int state) {}
	//处理ViewPager被滚动时的变化
	@Override
	public void onPageScrolled(int position, float positionOffset,int positionOffsetPixels) {}

	/**
	 * 切换Tab时，切换ViewPager的页面
	 */
	@Override
	public void onTabChanged(String tabId) {
		// Tab ids map to page indexes: A to 0, B to 1, C to 2. An unknown id leaves the page
		// unchanged.
		if("A".equals(tabId)){
			viewPager.setCurrentItem(0);
		}
		if("B".equals(tabId)){
			viewPager.setCurrentItem(1);
		}
		if("C".equals(tabId)){
			viewPager.setCurrentItem(2);
		}
	}
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.headtitle_left_txt:
			finish();
			break;
		}
	}



	
	

}
