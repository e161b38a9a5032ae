/*
 * Runs the registration screen: it loads an image code on start and on tap, requests an SMS code,
 * and posts the final sign-up. The SMS request only goes out once the phone number and image code
 * pass a length check; it also starts a worker thread that counts recLen down once a second and
 * posts what=1 messages, and handler redraws the SMS button label on the main thread. A successful
 * SMS reply stores telCodeId and telCode, which doRegisterMetch then compares with the typed code
 * and sends to the server. The agreement checkbox switches both the register and SMS buttons on or
 * off together.
 */
package com.torsavel.main;

import android.app.Activity;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.torsavel.utils.HttpUtil;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.loopj.android.http.BinaryHttpResponseHandler;
import com.loopj.android.http.RequestParams;

import org.apache.http.Header;
import org.json.JSONObject;

public class Register extends Activity implements View.OnClickListener,CompoundButton.OnCheckedChangeListener{

	private TextView tBack;
	private ImageView tShare,tCollect;
	private EditText inputImgcode,telephone,inputTelCode,psw,compsw;
	private ImageView getImgCode;
	
	private TextView getTelCode;
	
	private LinearLayout register;
	private CheckBox isAgree;
	
	
	/**
	 * Filled only by a successful SMS-code reply. Until then both stay null, so the typed code
	 * never equals telCode and doRegisterMetch shows the wrong-code toast instead of posting.
	 */
	protected String telCodeId;
	protected String telCode;
	//显示时间
	private volatile int recLen = 61;
	//handler计时
	final Handler handler = new Handler(){
		// Runs on the main thread for each tick the worker posts. recLen is read when the message
		// is handled: starting from 61, the first tick shows 60 and the last shows 1, and the
		// message sent after recLen hits 0 restores the original label and clickability.
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case 1:
				if(recLen > 0){
					getTelCode.setText("      " + recLen + "秒      ");
					// Set again on every tick, so ticking the agreement box during the countdown
					// cannot re-enable the button for more than a second.
					getTelCode.setClickable(false);
				}else{
					getTelCode.setText("获取验证码");
					getTelCode.setClickable(true);
				}
				break;
			}
			
			super.handleMessage(msg);
		}
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// A custom title feature must be requested before setContentView, and its layout set with
		// setFeatureInt after it, or the window rejects the request.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE); //请求自定义标题栏
        setContentView(R.layout.activity_register);
        getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.activity_headtitle); //设置自定义标题栏
        
        getImgCodeMetch();
        initViewBind();
        initViewData();
        initListener();
	}
	private void initViewBind(){
		tBack = (TextView) findViewById(R.id.headtitle_left_txt);
		tShare = (ImageView) findViewById(R.id.headtitle_right_share);
		tCollect = (ImageView) findViewById(R.id.headtitle_right_collect);
		inputImgcode = (EditText) findViewById(R.id.register_inputimgcode);
		getImgCode = (ImageView) findViewById(R.id.register_getimgcode);
		telephone = (EditText) findViewById(R.id.register_telephone);
		getTelCode = (TextView) findViewById(R.id.register_gettelcode);
		inputTelCode = (EditText) findViewById(R.id.register_inputtelcode);
		psw = (EditText) findViewById(R.id.register_psw);
		compsw = (EditText) findViewById(R.id.register_compsw);
		register = (LinearLayout) findViewById(R.id.register_register);
		isAgree = (CheckBox) findViewById(R.id.register_checkbox);
	}
	private void initViewData(){
		tBack.setText("注册");
		tShare.setVisibility(View.GONE);
		tCollect.setVisibility(View.GONE);
	}
	private void initListener(){
		tBack.setOnClickListener(this);
		getImgCode.setOnClickListener(this);
		register.setOnClickListener(this);
		getTelCode.setOnClickListener(this);
		isAgree.setOnCheckedChangeListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.headtitle_left_txt:
			finish();
			break;
		case R.id.register_getimgcode:
			getImgCodeMetch(); //调用 获取图形验证码 的方法
			break;
		case R.id.register_gettelcode:
			getTelCodeMetch(); //调语调 获取短信验证码 的方法
			break;
		case R.id.register_register:
			doRegisterMetch(); //调用 注册 的方法
			break;
		}
	}
	
	//获取图形验证码，Get请求
	private void getImgCodeMetch(){
		// The response body is decoded as an image and shown on the same view the user taps to
		// refresh it.
		String urlImgCode = "http://www.app-host.example/api/vcode";
		HttpUtil.get(urlImgCode, new BinaryHttpResponseHandler(){

			@Override
			public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
				BitmapFactory.Options option=new BitmapFactory.Options();
				option.inJustDecodeBounds = false;
				option.outHeight = 1;
				option.outWidth = 1;
				// outHeight and outWidth are outputs that decoding overwrites, and with
				// inJustDecodeBounds false the full bitmap is returned. Bytes that don't decode
				// give null, which clears the image.
				getImgCode.setImageBitmap(BitmapFactory.decodeByteArray(responseBody, 0, responseBody.length, option));
			}

			@Override
			public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
					Throwable error) {
				Toast.makeText(Register.this, "获取图形验证码失败", Toast.LENGTH_SHORT).show();
			}
			
		});
		
	}
	//获取短信验证码，Post请求
	private void getTelCodeMetch() {
		Log.i("Tel_code", "begin");
		// The phone number and image code travel only in the query string; the POST below sends
		// null params.
		String urlTelCode = "http://www.app-host.example/api/yzm?tel_num=" + telephone.getText().toString().trim() + "&vcode=" + inputImgcode.getText().toString().trim();
		// Both values are trimmed first, so "13800000000 " counts as 11 characters. The countdown
		// and request start only when the phone has 11 characters and the image code has 4.
		if(telephone.getText().toString().trim().length() == 11 && inputImgcode.getText().toString().trim().length() == 4){
			
			// Reset to 61 because the worker decrements before its first sleep, so the first label
			// shows 60.
			recLen = 61;
			getTelCode.setClickable(false); // 计时结束前不再响应
			// 开启一个子线程，在子线程里面执行耗时的操作
			new Thread(new Runnable() {
				@Override
				public void run() {
					try {
						while (recLen > 0) {
							recLen--; // 让计时器-1
							Thread.sleep(1000); // 线程休眠1000ms
							Message message = new Message();
							message.what = 1; // 发送信息
							handler.sendMessage(message);
						}
					} catch (InterruptedException e) {
						e.printStackTrace();
					}
				}
			}).start(); 
			
			HttpUtil.post(urlTelCode, null, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String resultTelCode = new String(responseBody,"UTF-8");
						Log.i("json", resultTelCode);
						JSONObject jsonTelCode = new JSONObject(resultTelCode);
						// "data" is read as a string and parsed again, which works whether the
						// server sends an object or an encoded string.
						if(jsonTelCode.getBoolean("flag")){
							JSONObject jsonData = new JSONObject(jsonTelCode.getString("data"));
							Log.i("data", jsonData.toString());
							telCodeId = jsonData.getString("tel_code_id").trim();
							telCode = jsonData.getString("code").trim();
							Toast.makeText(Register.this, jsonTelCode.getString("msg"), Toast.LENGTH_SHORT).show(); 
						}else{
							Toast.makeText(Register.this, jsonTelCode.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Register.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Toast.makeText(Register.this, "获取验证码失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			// The first failing check decides the toast: phone length is tested before the image
			// code length.
			if(telephone.getText().toString().trim().length() != 11){
				Toast.makeText(this, "手机不完善", Toast.LENGTH_SHORT).show();
			}else{
				if(inputImgcode.getText().toString().trim().length() != 4){
					Toast.makeText(this, "请输入图形验证码", Toast.LENGTH_SHORT).show();
				}else{
					Toast.makeText(this, "请输入手机号", Toast.LENGTH_SHORT).show();
				}
			}
		}
		Log.i("Tel_code", "and");
	}
	
	//执行注册，Post请求
	private void doRegisterMetch() {
		String urlRegister = "http://www.app-host.example/api/regDo";
		// Params are built before validation, and code_id is the id from the last SMS reply, or
		// null if none arrived.
		RequestParams params = new RequestParams();
		params.put("tel_num", telephone.getText().toString().trim());
		params.put("password", psw.getText().toString().trim());
		params.put("code", inputTelCode.getText().toString().trim());
		params.put("code_id", telCodeId);
		// All three must hold: passwords match after trimming, the phone has 11 characters, and
		// the typed SMS code equals the one the server returned.
		if(psw.getText().toString().trim().equals(compsw.getText().toString().trim())&&
				telephone.getText().toString().trim().length() == 11&&
				inputTelCode.getText().toString().trim().equals(telCode)){
			HttpUtil.post(urlRegister, params, new AsyncHttpResponseHandler() {
				@Override
				public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
					try {
						String resultRegister = new String(responseBody,"UTF-8");
						Log.i("json", resultRegister);
						JSONObject jsonRegister = new JSONObject(resultRegister);
						if(jsonRegister.getBoolean("flag")){
							JSONObject jsonData = new JSONObject(jsonRegister.getString("data"));
							Log.i("data", jsonData.toString());
							Toast.makeText(Register.this, jsonRegister.getString("msg"), Toast.LENGTH_SHORT).show();
							// On success the screen closes and the previous activity shows again.
							finish();
						}else{
							Toast.makeText(Register.this, jsonRegister.getString("msg"), Toast.LENGTH_SHORT).show();
						}
					} catch (Exception e) {
						e.printStackTrace();
						Toast.makeText(Register.this, "注册失败", Toast.LENGTH_SHORT).show();
					}
				}
				@Override
				public void onFailure(int statusCode, Header[] headers, byte[] responseBody,
						Throwable error) {
					Toast.makeText(Register.this, "注册失败", Toast.LENGTH_SHORT).show();
				}
			});
		}else{
			// Toast priority is wrong SMS code first, then password mismatch, then phone length.
			if(!inputTelCode.getText().toString().trim().equals(telCode))
				Toast.makeText(this, "验证码不正确", Toast.LENGTH_SHORT).show();
			else{
				if(!psw.getText().toString().trim().equals(compsw.getText().toString().trim()))
					Toast.makeText(this, "密码不一致", Toast.LENGTH_SHORT).show();
				else
					Toast.makeText(this, "手机不完善", Toast.LENGTH_SHORT).show();
			}
		}
		
		
	}
	@Override
	protected void onDestroy() {
		// recLen is volatile, so the worker sees 0 and leaves its loop after the current sleep.
		// One last message may still reach the handler.
		recLen = 0; // 结束计时线程
		super.onDestroy();
	}
	@Override
	public void onCheckedChanged(CompoundButton view, boolean isChecked) {
		if(view.getId() == R.id.register_checkbox && isChecked){
			register.setClickable(true);
			getTelCode.setClickable(true);
		}else{
			register.setClickable(false);
			getTelCode.setClickable(false);
		}
	}
}
