/*
 * Hosts four tab fragments under a custom header and switches between them with one
 * FragmentTransaction per switch. onCreate binds views, recovers fragments a rebuilt activity
 * already holds by tag, and selects the main tab. Each switch resets all four tab icons and colors
 * to the idle state, hides every fragment that exists, then adds the chosen one on its first use
 * or shows it afterwards, and the caller makes just one of the four header bars visible.
 * MainFragment can ask for the shop tab through onShopSelectListener, and the city picker's result
 * updates the location text in onActivityResult.
 */
package com.torsavel.main;

import android.app.Activity;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavel.fragment.MainFragment;
import com.torsavel.fragment.MainFragment.OnShopSelectListener;
import com.torsavel.fragment.MineFragment;
import com.torsavel.fragment.MoreFragment;
import com.torsavel.fragment.ShopFragment;

/**
 * 描述：MainActivity界面
 */
public class Main extends Activity implements OnClickListener, OnShopSelectListener {

	// 选择城市标记常量
	private static final int LIVE_CITY = 0x110;

	// 声明4个Fragment对象
	private MainFragment mainFragment;
	/**
	 * Each fragment field is null until its tab is first selected or the fragment is recovered by
	 * tag; hideFragments and setTabSelection treat null as not yet added.
	 */
	private ShopFragment shopFragment;
	private MineFragment mineFragment;
	private MoreFragment moreFragment;

	// 声明控件变量
	private RelativeLayout mainTitle, shopTitle, mineTitle, moreTitle;
	private TextView location;
	private LinearLayout search;
	private TextView buyPrompt;

	// 声明四个切换按钮变量
	private View mainLayout;
	private View shopLayout;
	private View mineLayout;
	private View moreLayout;

	// 声明四个切换图标对象
	private ImageView mainImage;
	private ImageView shopImage;
	private ImageView mineImage;
	private ImageView moreImage;

	// 声明四个切换文本变量
	private TextView mainText;
	private TextView shopText;
	private TextView mineText;
	private TextView moreText;

	// 声明FragmentManager对象
	private FragmentManager fragmentManager;

	// 声明四个Fragment选项常量
	private static final int MAIN_FRAGMENT = 0;
	/**
	 * Indexes for setTabSelection; any other value falls through to the more tab through the
	 * default case.
	 */
	private static final int SHOP_FRAGMENT = 1;
	private static final int MINE_FRAGMENT = 2;
	private static final int MORE_FRAGMENT = 3;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_main);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_main_headtitle);

		initViews();
		// Must be set before the tag lookups below and before setTabSelection, which both use it.
		fragmentManager = getFragmentManager();
		// 重建时取回恢复的Fragment，避免再添加一份叠在其上
		mainFragment = (MainFragment) fragmentManager.findFragmentByTag("main");
		shopFragment = (ShopFragment) fragmentManager.findFragmentByTag("shop");
		mineFragment = (MineFragment) fragmentManager.findFragmentByTag("mine");
		moreFragment = (MoreFragment) fragmentManager.findFragmentByTag("more");
		// Only mainTitle is made visible here; the other header bars keep the visibility the
		// layout gives them.
		setTabSelection(MAIN_FRAGMENT);
		mainTitle.setVisibility(View.VISIBLE);
	}

	/**
	 * 初始化要使用的控件
	 */
	private void initViews() {
		// 实现标题栏布局
		mainTitle = (RelativeLayout) findViewById(R.id.fragment_main_headtitle);
		shopTitle = (RelativeLayout) findViewById(R.id.fragment_shop_headtitle);
		mineTitle = (RelativeLayout) findViewById(R.id.fragment_mine_headtitle);
		moreTitle = (RelativeLayout) findViewById(R.id.fragment_more_headtitle);
		// 实现头标题地址
		location = (TextView) findViewById(R.id.headtitle_main_left_txt);
		// 实现头标题搜索框布局
		search = (LinearLayout) findViewById(R.id.headtitle_center);
		// 实现头标题购买提示
		buyPrompt = (TextView) findViewById(R.id.headtitle_main_right_txt);

		// 定位控件触屏监听
		location.setOnClickListener(this);
		// 搜索框布局触屏监听
		search.setOnClickListener(this);
		// 购买提示控件触屏监听
		buyPrompt.setOnClickListener(this);

		// 4个切换按钮变量布局
		mainLayout = findViewById(R.id.main_layout);
		shopLayout = findViewById(R.id.shop_layout);
		mineLayout = findViewById(R.id.mine_layout);
		moreLayout = findViewById(R.id.more_layout);
		// 4个切换图标对象
		mainImage = (ImageView) findViewById(R.id.main_image);
		shopImage = (ImageView) findViewById(R.id.shop_image);
		mineImage = (ImageView) findViewById(R.id.mine_image);
		moreImage = (ImageView) findViewById(R.id.more_image);
		// 4个切换文本
		mainText = (TextView) findViewById(R.id.main_text);
		shopText = (TextView) findViewById(R.id.shop_text);
		mineText = (TextView) findViewById(R.id.mine_text);
		moreText = (TextView) findViewById(R.id.more_text);
		// 实现4个按钮切换监听
		mainLayout.setOnClickListener(this);
		shopLayout.setOnClickListener(this);
		mineLayout.setOnClickListener(this);
		moreLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 实现搜索框触屏监听
		case R.id.headtitle_center:
			// 实例化意图
			Intent searchAll = new Intent(Main.this, SearchAll.class);
			// 开启意图
			startActivity(searchAll);
			break;
		// 实现全部父热点的触屏响应
		case R.id.main_layout:
			// Each tab case pairs setTabSelection with showing exactly one header bar;
			// onShopSelectListener repeats the shop pattern, so a new or changed tab needs both
			// places updated.
			setTabSelection(MAIN_FRAGMENT);
			mainTitle.setVisibility(View.VISIBLE);
			shopTitle.setVisibility(View.GONE);
			mineTitle.setVisibility(View.GONE);
			moreTitle.setVisibility(View.GONE);
			break;
		case R.id.shop_layout:
			setTabSelection(SHOP_FRAGMENT);
			mainTitle.setVisibility(View.GONE);
			shopTitle.setVisibility(View.VISIBLE);
			mineTitle.setVisibility(View.GONE);
			moreTitle.setVisibility(View.GONE);
			break;
		case R.id.mine_layout:
			setTabSelection(MINE_FRAGMENT);
			mainTitle.setVisibility(View.GONE);
			shopTitle.setVisibility(View.GONE);
			mineTitle.setVisibility(View.VISIBLE);
			moreTitle.setVisibility(View.GONE);
			break;
		case R.id.more_layout:
			setTabSelection(MORE_FRAGMENT);
			mainTitle.setVisibility(View.GONE);
			shopTitle.setVisibility(View.GONE);
			mineTitle.setVisibility(View.GONE);
			moreTitle.setVisibility(View.VISIBLE);
			break;
		// 实现定位控件的触屏监听
		case R.id.headtitle_main_left_txt:
			// 实例化意图
			Intent changeLiveCity = new Intent(Main.this, ChangeLiveCity.class);
			// LIVE_CITY is the request code that onActivityResult matches to take the chosen city.
			startActivityForResult(changeLiveCity, LIVE_CITY);
			break;
		// 实现购买提示的触屏监听
		case R.id.headtitle_main_right_txt:
			// 实例化意图
			Intent mineOrder = new Intent(Main.this, MineOrder.class);
			// 开启此意图
			startActivity(mineOrder);
			break;
		default:
			break;
		}
	}

	/**
	 * 根据传入的index参数来设置选中的tab页。
	 * 
	 * @param index
	 *            每个tab页对应的下标。0表示全部，1表示商店，2表示我的，3表示更多。
	 */
	private void setTabSelection(int index) {
		// 每次选中之前先清楚掉上次的选中状态
		clearSelection();
		// 开启一个Fragment事务
		FragmentTransaction transaction = fragmentManager.beginTransaction();
		// 先隐藏掉所有的Fragment，以防止有多个Fragment显示在界面上的情况
		hideFragments(transaction);
		// Runs after every fragment has been hidden in the same transaction, so only the fragment
		// handled here ends up visible.
		switch (index) {
		case MAIN_FRAGMENT:
			// 当点击了全部Fragment时，改变控件的图片和文字颜色
			mainImage.setImageResource(R.drawable.main_hover1);
			mainText.setTextColor(Color.parseColor("#12B7F5"));
			if (mainFragment == null) {
				// 如果mainFragment为空，则新建一个并添加到界面上
				mainFragment = new MainFragment();
				// The tag must match the one onCreate passes to findFragmentByTag; otherwise a
				// rebuilt activity would add a second copy of the fragment on top of the restored
				// one.
				transaction.add(R.id.content, mainFragment, "main");
			} else {
				// 如果mainFragment不为空，则直接将它显示出来
				transaction.show(mainFragment);
			}
			break;
		case SHOP_FRAGMENT:
			// 当点击了商店tab时，改变控件的图片和文字颜色
			shopImage.setImageResource(R.drawable.shop_hover1);
			shopText.setTextColor(Color.parseColor("#12B7F5"));
			if (shopFragment == null) {
				// 如果shopFragment为空，则新建一个并添加到界面上
				shopFragment = new ShopFragment();
				transaction.add(R.id.content, shopFragment, "shop");
			} else {
				// 如果shopFragment不为空，则直接将它显示出来
				transaction.show(shopFragment);
			}
			break;
		case MINE_FRAGMENT:
			// 当点击了我的tab时，改变控件的图片和文字颜色
			mineImage.setImageResource(R.drawable.mine_hover1);
			mineText.setTextColor(Color.parseColor("#12B7F5"));
			if (mineFragment == null) {
				// 如果mineFragment为空，则新建一个并添加到界面上
				mineFragment = new MineFragment();
				transaction.add(R.id.content, mineFragment, "mine");
			} else {
				// 如果mineFragment不为空，则直接将它显示出来
				transaction.show(mineFragment);
			}
			break;
		case MORE_FRAGMENT:
		// Shares its body with MORE_FRAGMENT, so an out-of-range index such as 7 selects the more
		// tab.
		default:
			// 当点击了更多tab时，改变控件的图片和文字颜色
			moreImage.setImageResource(R.drawable.more_hover1);
			moreText.setTextColor(Color.parseColor("#12B7F5"));
			if (moreFragment == null) {
				// 如果moreFragment为空，则新建一个并添加到界面上
				moreFragment = new MoreFragment();
				transaction.add(R.id.content, moreFragment, "more");
			} else {
				// 如果moreFragment不为空，则直接将它显示出来
				transaction.show(moreFragment);
			}
			break;
		}
		// commit schedules the hides and the add or show to run together on the main thread rather
		// than at once.
		transaction.commit();
	}

	/**
	 * 清除掉所有的选中状态。
	 */
	private void clearSelection() {
		// Grey #82858b marks idle tabs; setTabSelection then gives only the chosen tab #12B7F5 and
		// its hover icon.
		mainImage.setImageResource(R.drawable.main);
		mainText.setTextColor(Color.parseColor("#82858b"));
		shopImage.setImageResource(R.drawable.shop);
		shopText.setTextColor(Color.parseColor("#82858b"));
		mineImage.setImageResource(R.drawable.mine);
		mineText.setTextColor(Color.parseColor("#82858b"));
		moreImage.setImageResource(R.drawable.more);
		moreText.setTextColor(Color.parseColor("#82858b"));
	}

	/**
	 * 将所有的Fragment都置为隐藏状态。
	 * 
	 * @param transaction
	 *            用于对Fragment执行操作的事务
	 */
	private void hideFragments(FragmentTransaction transaction) {
		// The null checks skip fragments never created; hiding every existing one before the show
		// keeps exactly one visible.
		if (mainFragment != null) {
			transaction.hide(mainFragment);
		}
		if (shopFragment != null) {
			transaction.hide(shopFragment);
		}
		if (mineFragment != null) {
			transaction.hide(mineFragment);
		}
		if (moreFragment != null) {
			transaction.hide(moreFragment);
		}
	}

	// 点击切换城市后的返回监听
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case LIVE_CITY:
			// 选择城市后返回
			if (resultCode == RESULT_OK) {
				// Reached only on RESULT_OK; a cancelled picker returns RESULT_CANCELED, often
				// with a null Intent, so data is not read then.
				String liveCity = data.getStringExtra("liveCity");
				location.setText(liveCity);

			}
			break;
		default:
			break;
		}
		// The base class is called after this handling, for every request code.
		super.onActivityResult(requestCode, resultCode, data);
	}

	@Override
	public void onShopSelectListener(String tag) {

		// 从MainFragment回调执行此方法
		if (tag.equals("ShopFragment")) {
			setTabSelection(SHOP_FRAGMENT);
			mainTitle.setVisibility(View.GONE);
			shopTitle.setVisibility(View.VISIBLE);
			mineTitle.setVisibility(View.GONE);
			moreTitle.setVisibility(View.GONE);
		}
	}

}
