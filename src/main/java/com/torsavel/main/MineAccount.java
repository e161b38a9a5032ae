/*
 * Shows the account settings screen, where each row opens an editor or picker and writes its
 * result back into the row's text. Nickname and city editors are started for a result with codes 6
 * and 7 and read back in onActivityResult, while the address chooser is started without a result.
 * The birthday row shows a reusable date dialog whose listener writes the chosen date. Logout
 * opens a confirmation dialog whose confirm button clears the login state in Const along with the
 * app's cache and databases, then closes the screen.
 */
package com.torsavel.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavel.tools.pickdate.ChangeBirthDialog;
import com.torsavel.utils.DataCleanManager;

/**
 * 描述：我的账户界面
 */
public class MineAccount extends Activity implements OnClickListener {

	// 声明更改昵称标记常亮
	private static final int CHANGE_NICKNAME = 6;
	// 声明更改居住城市标记常量
	private static final int CHANGE_LIVECITY = 7;
	// 声明标签（用于打印信息）
	private String TAG = "MineAccount";

	// 声明控件对象
	private TextView tBack, tRight;
	private LinearLayout tCenter;
	private RelativeLayout nickNameLay, liveCityLay, takeAddressLay,
			babyBirthdayLay, bindTelephoneLay;
	private TextView nickName, liveCity, babyBirday, loginOut;

	/**
	 * Built once in initViewData and reused on every tap of the birthday row.
	 */
	private ChangeBirthDialog mChangeBirthDialog;

	/**
	 * Kept in a field so the dialog's anonymous button listeners can dismiss it; doLoginOut
	 * replaces it with a new dialog on each tap.
	 */
	private AlertDialog alert;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_mine_account);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle);
        
        // The binding has to run first, since initViewData and initListener use fields that are
        // null until it does.
        initBindView();
        initViewData();
        initListener();
    }

	// 实现绑定控件
	private void initBindView() {

		// 返回键文本
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);

		// 昵称布局
		nickNameLay = (RelativeLayout) findViewById(R.id.account_nickname);
		// 居住城市布局
		liveCityLay = (RelativeLayout) findViewById(R.id.account_city);
		// 收货地址布局
		takeAddressLay = (RelativeLayout) findViewById(R.id.account_address);
		// 宝贝生日布局
		babyBirthdayLay = (RelativeLayout) findViewById(R.id.account_birthday);
		// 绑定手机布局
		bindTelephoneLay = (RelativeLayout) findViewById(R.id.account_telephone);

		// 昵称
		nickName = (TextView) findViewById(R.id.account_nickname_txt);
		// 居住城市
		liveCity = (TextView) findViewById(R.id.account_city_txt);
		// 宝贝生日
		babyBirday = (TextView) findViewById(R.id.account_birthday_txt_numble);
		// 退出登陆
		loginOut = (TextView) findViewById(R.id.account_loginout);

	}

	// 实现视图数据
	private void initViewData() {
		// 设置头标题文本
		tBack.setText("我的账户");

		// 日期选择器
		mChangeBirthDialog = new ChangeBirthDialog(this);

	}

	// 实现触屏监听
	private void initListener() {

		// 实现返回键触屏监听
		tBack.setOnClickListener(this);
		// 实现昵称布局触屏监听
		nickNameLay.setOnClickListener(this);
		// 实现居住城市布局触屏监听
		liveCityLay.setOnClickListener(this);
		// 收获地址布局触屏监听
		takeAddressLay.setOnClickListener(this);
		// 实现宝贝生日布局触屏监听
		babyBirthdayLay.setOnClickListener(this);
		// 实现绑定手机布局触屏监听
		bindTelephoneLay.setOnClickListener(this);
		// 实现退出登录触屏监听
		loginOut.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 实现返回键监听
		case R.id.headtitle_left_txt:
			finish();
			break;

		// 昵称布局触屏监听
		case R.id.account_nickname:
			// 实例化意图
			Intent changeNickname = new Intent(MineAccount.this,
					ChangeNickName.class);
			// Sends the current nickname under the key "nickName", the same key onActivityResult
			// reads back.
			changeNickname.putExtra("nickName", nickName.getText().toString());
			// 开启此意图
			startActivityForResult(changeNickname, CHANGE_NICKNAME);
			break;
		// 居住城市布局触屏监听
		case R.id.account_city:
			// 实例化意图
			Intent changeCity = new Intent(MineAccount.this,
					ChangeLiveCity.class);
			startActivityForResult(changeCity, CHANGE_LIVECITY);

			break;

		// 收获地址布局触屏监听
		case R.id.account_address:
			// 实例化意图
			Intent addAddress = new Intent(MineAccount.this,
					ChooseAddress.class);
			// 开启此意图
			startActivity(addAddress);
			break;

		// 实现宝贝生日布局触屏监听
		case R.id.account_birthday:
			// 设置生日初始时间
			mChangeBirthDialog.setDate(2015, 3, 29);
			// 显示选择生日弹框
			mChangeBirthDialog.show();
			// The listener is set again on every tap; it joins the three strings with hyphens, so
			// "2015", "3", "29" becomes 2015-3-29.
			mChangeBirthDialog
					.setBirthdayListener(new ChangeBirthDialog.OnBirthListener() {

						@Override
						public void onClick(String year, String month,
								String day) {
							babyBirday.setText(year + "-" + month + "-" + day);
						}
					});

			break;

		// 退出登录触屏监听
		case R.id.account_loginout:
			doLoginOut();
			break;

		default:
			break;
		}
	}

	// 执行退出登陆的弹框
	private void doLoginOut() {
		// 创建AlertDialog
		alert = new AlertDialog.Builder(this).create();
		// 显示弹框
		alert.show();

		Window window = alert.getWindow();

		// The content is set only after show(), and the cancel and confirm views are looked up in
		// this dialog window, not in the activity's layout.
		window.setContentView(R.layout.alertdialog_mine_account_loginout);

		TextView cancel = (TextView) window
				.findViewById(R.id.mine_account_alertdialog_cancel);

		TextView confirm = (TextView) window
				.findViewById(R.id.mine_account_alertdialog_confirm);

		// 取消
		cancel.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				alert.dismiss();

			}
		});

		// 确认 --》执行退出登陆的程序
		confirm.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				// 清空用户数据
				clearUserInformation();

				// 实现finish
				alert.dismiss();
				// The dialog is dismissed before finish so it does not outlive the activity's
				// window.
				finish();

			}
		});
	}

	/**
	 * 描述：清空用户信息
	 */
	protected void clearUserInformation() {
		// 清除临时会话数据
		// token清零
		Const.TelUserToken = null; // 登录后才对此值做赋值

		// 已登录状态
		Const.IsLogined = false;

		// 清空缓存文件 <<谨慎使用！>>
		DataCleanManager.cleanInternalCache(getApplicationContext());
		// 清空数据库数据 <<极高风险，谨慎使用！>>
		DataCleanManager.cleanDatabases(getApplicationContext());

	}

	// 修改昵称和居住城市后的返回监听
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// The codes 6 and 7 are this class's own; the returned Intent is read only on RESULT_OK.
		switch (requestCode) {

		// 修改昵称
		case CHANGE_NICKNAME:
			if (resultCode == RESULT_OK) {
				nickName.setText(data.getStringExtra("nickName"));

			}
			break;
		// 修改居住城市
		case CHANGE_LIVECITY:
			if (resultCode == RESULT_OK) {
				// Reads the key "liveCity", the same key Main uses for results from
				// ChangeLiveCity.
				liveCity.setText(data.getStringExtra("liveCity"));

			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

}
