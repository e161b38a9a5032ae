/*
 * Signs a user in with an account name and password against a remote API, and also offers a QQ
 * login through the Tencent SDK. onCreate creates the SDK instance, binds the views, fills the
 * header and registers this activity as the one click listener, so onClick dispatches by view id.
 * A successful password login stores the returned token in the shared Const fields, then
 * getUserInfo posts that token to fetch the profile, and the activity closes. QQ login results
 * come back through onActivityResult, which hands them to the SDK so the listener set up in
 * loginQQ can fire.
 */
package com.torsavel.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavel.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.RequestParams;
import com.tencent.connect.UserInfo;
import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;
import com.tencent.tauth.UiError;

import org.apache.http.Header;
import org.json.JSONObject;

/**
 * 描述：登陆界面
 */
public class Login extends Activity implements OnClickListener {

	// 声明变量标签(用于打印信息)
	private String TAG = "Login";
	// 创建Tencent实例
	private Tencent mTencent;
	/**
	 * Application id handed to Tencent.createInstance in initTencent; the QQ login in loginQQ
	 * works through the instance created with it.
	 */
	private static final String APP_ID = "YOUR_QQ_APP_ID";
	// 声明UserInfo实例
	private UserInfo mInfo;
	
	// 声明控件变量
	private TextView tBack;
	private ImageView tShare, tCollect;
	private EditText name, psw;
	private LinearLayout login, qqlogin, weixinlogin;
	private TextView register, forgetpsw;

	@Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // requestWindowFeature has to run before setContentView or Android throws, and
        // setFeatureInt has to follow it so the custom header layout replaces the default title
        // bar.
        this.requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
        setContentView(R.layout.activity_login);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle);
        
        // Order matters: initViewData and initListener use the view fields, which stay null until
        // initViewBind has run.
        initTencent();
        initViewBind();
        initViewData();
        initListener();
    }

	// 初始化Tencent实例
	private void initTencent() {
		// Receives the application context rather than this activity; the instance is kept in
		// mTencent for loginQQ and onActivityResult.
		mTencent = Tencent.createInstance(APP_ID, getApplicationContext());
	}

	// 实现初始化控件
	private void initViewBind() {

		// 实现头标题文本
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		// 实现头标题分享
		tShare = (ImageView) findViewById(R.id.headtitle_right_share);
		// 实现头标题收藏
		tCollect = (ImageView) findViewById(R.id.headtitle_right_collect);
		// 实现用户名
		name = (EditText) findViewById(R.id.login_txt_name);
		// 实现密码
		psw = (EditText) findViewById(R.id.login_txt_password);
		// 实现登陆按钮
		login = (LinearLayout) findViewById(R.id.login_btn_layout);
		// 实现免费注册文本
		register = (TextView) findViewById(R.id.login_tv_register);
		// 实现忘记密码文本
		forgetpsw = (TextView) findViewById(R.id.login_tv_forget);
		// QQ登陆按钮
		qqlogin = (LinearLayout) findViewById(R.id.login_qq);
		// 微信登陆按钮
		weixinlogin = (LinearLayout) findViewById(R.id.login_weixin);

	}

	// 实现初始化视图数据
	private void initViewData() {
		// 设置头标题文本
		tBack.setText("登录");
		// 设置头标题分享图标不显示
		tShare.setVisibility(View.GONE);
		// 设置头标题收藏图标不显示
		tCollect.setVisibility(View.GONE);
	}

	// 实现初始化控件监听
	private void initListener() {
		// 头标题文本触屏监听
		tBack.setOnClickListener(this);
		// 登陆按钮触屏监听
		login.setOnClickListener(this);
		// 免费注册文本触屏监听
		register.setOnClickListener(this);
		// 忘记密码文本触屏监听
		forgetpsw.setOnClickListener(this);
		// QQ登陆按钮触屏监听
		qqlogin.setOnClickListener(this);
		// 微信登陆按钮触屏监听
		weixinlogin.setOnClickListener(this);

	}

	// 弹出选择QQ的结果
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Log.d(TAG, "-->onActivityResult " + requestCode + " resultCode=" + resultCode);
		if (mTencent != null) {
			// Every result is forwarded to the SDK; the IUiListener passed to mTencent.login in
			// loginQQ gets its callback through this call.
			mTencent.onActivityResult(requestCode, resultCode, data);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// 返回按钮触屏监听
		case R.id.headtitle_left_txt:
			finish();
			break;
		// 用户登陆按钮触屏监听
		case R.id.login_btn_layout:
			loginTel();
			break;
		// 免费注册触屏监听
		case R.id.login_tv_register:
			Intent register = new Intent(Login.this, Register.class);
			startActivity(register);
			break;
		// QQ登陆按钮触屏监听
		case R.id.login_qq:
			loginQQ();
			break;
		// 微信登陆按钮触屏监听
		case R.id.login_weixin:
			loginWeChat();
			break;

		default:
			break;
		}
	}

	/**
	 * 描述：手机账号登录
	 */
	private void loginTel() {

		// 网络连接路径
		String urlLogin = "https://www.shop.example/api/loginDo";

		// 提交服务器参数
		RequestParams params = new RequestParams();
		// 手机
		params.put("login_name", name.getText().toString().trim());
		// 密码
		params.put("login_pwd", psw.getText().toString().trim());
		// The params are built first but sent only when both trimmed fields are non-empty; a name
		// of "  " trims to "" and shows the prompt toast instead.
		if (name.getText().toString().trim().length() > 0
				&& psw.getText().toString().trim().length() > 0) {

			// With this loopj handler, onSuccess runs for a 2xx response and onFailure for any
			// other status or a connection error.
			HttpUtil.post(urlLogin, params, new AsyncHttpResponseHandler() {

				@Override
				public void onSuccess(int statusCode, Header[] headers,
						byte[] responseBody) {
					// A body that is not JSON or lacks "flag", "data" or "msg" throws here and
					// ends in the catch, which shows the same failure toast as onFailure.
					try {
						// 获取返回的数据
						String str = new String(responseBody, "UTF-8");

						// 对字符串进行JSON解析
						JSONObject json = new JSONObject(str);

						// 判断返回的flag
						if (json.getBoolean("flag")) {

							// "data" is read as a string and parsed again, so this works whether
							// the server sends a JSON object or a string holding JSON.
							JSONObject data = new JSONObject(json
									.getString("data"));

							// The token must be stored before getUserInfo, which reads
							// Const.TelUserToken to build its request.
							Const.TelUserToken = data.getString("token");
							getUserInfo();

							Toast.makeText(Login.this, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
							
							// Set only when the server's flag is true;
							// MineAccount.clearUserInformation sets it back to false on logout.
							Const.IsLogined = true;
							
							// The activity closes while the profile request started by getUserInfo
							// may still be in flight.
							finish();

						} else {
							Toast.makeText(Login.this, json.getString("msg"),
									Toast.LENGTH_SHORT).show();
						}

					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
					}

				}

				@Override
				public void onFailure(int statusCode, Header[] headers,
						byte[] responseBody, Throwable error) {
					// Covers non-2xx statuses and network errors alike, with one generic message.
					Toast.makeText(Login.this, "登录失败", Toast.LENGTH_SHORT).show();
				}
			});
		}

		else {
			Toast.makeText(Login.this, "请输入账号密码", Toast.LENGTH_SHORT).show();
		}

	}

	/**
	 * 获取用户信息
	 */
	protected void getUserInfo() {

		// 声明偏好设置文件
		SharedPreferences sp = this.getSharedPreferences("UserInfo",
				Context.MODE_PRIVATE);
		// 获取偏好设置编辑器
		sp.edit();

		// 网络连接路径
		String urlUserInfo = "https://www.shop.example/api/getUserInfo";

		// 提交服务器参数
		RequestParams params = new RequestParams();
		// Uses the token just stored by loginTel; without a prior successful login this value is
		// whatever Const holds.
		params.put("token", Const.TelUserToken);

		HttpUtil.post(urlUserInfo, params, new AsyncHttpResponseHandler() {

			@Override
			public void onSuccess(int statusCode, Header[] headers,
					byte[] responseBody) {
				try {
					// 获取返回的数据
					String str = new String(responseBody, "UTF-8");

					// Logs the raw response body under the tag "json" before it is parsed.
					Log.i("json", str);

					// 对字符串进行JSON解析
					JSONObject json = new JSONObject(str);

					// 判断返回的flag
					if (json.getBoolean("flag")) {

						// Same double parse as in loginTel; the profile is only logged and its
						// message shown, nothing is kept.
						JSONObject data = new JSONObject(json
								.getString("data"));

						Log.i("data", data.toString());

						Toast.makeText(Login.this, json.getString("msg"),
								Toast.LENGTH_SHORT).show();

					} 

				} catch (Exception e) {
					e.printStackTrace();
				}

			}

			// Failures of the profile request are dropped without any message.
			@Override
			public void onFailure(int statusCode, Header[] headers,
					byte[] responseBody, Throwable error) {

			}
		});

	}

	/**
	 * 描述：微信登陆
	 */
	private void loginWeChat() {
	}

	/**
	 * 描述：QQ登陆
	 */
	private void loginQQ() {
		// Starts a login only when the SDK has no valid session; with a valid session a tap does
		// nothing.
		if (!mTencent.isSessionValid()) {

			// The "all" scope asks for every permission; the callbacks below fire after
			// onActivityResult forwards the SDK's result.
			mTencent.login(this, "all", new IUiListener() {

				@Override
				public void onError(UiError e) {
					Log.i("qq_login", "Error" + e.toString());
					Toast.makeText(Login.this, "Error" + e.toString(),
							Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onComplete(Object response) {

					Log.i("qq_login", "Complete");
					// Shows the SDK's response object as text; nothing from it is stored.
					Toast.makeText(Login.this, "Complete" +  response.toString(),
							Toast.LENGTH_SHORT).show();

				}

				@Override
				public void onCancel() {
					
					Log.i("qq_login", "Cencel");
					Toast.makeText(Login.this, "Cencel",
							Toast.LENGTH_SHORT).show();

				}

			});
		}

	}
}
