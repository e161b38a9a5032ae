/*
 * Lets the user edit a nickname and hands it back to the activity that started this one. The
 * caller's current name arrives in the nickName extra and fills the edit field. The header's left
 * item closes the screen and the right item saves. Saving an empty field only shows a dialog;
 * otherwise the text goes back under the same nickName key with RESULT_OK.
 */
package com.torsavel.main;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

public class ChangeNickName extends Activity implements View.OnClickListener {
	private RelativeLayout headtitle;
	private LinearLayout tBack, tRight;
	private TextView tBackTxt, tRightTxt;
	private EditText nickNameEdt;
	private LinearLayout changeNicknameConfirm;
	private AlertDialog alert;
	private String TAG = "ChangeNickName";

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// The custom title must be requested before setContentView, and the header layout can only
		// be set after it, which fixes the order of these three calls.
		requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		setContentView(R.layout.activity_change_nickname);
		getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
				R.layout.activity_headtitle);
		initBindView();
		initViewData();
		initListener();
	}

	private void initBindView() {
		tBack = (LinearLayout) findViewById(R.id.headtitle_left);
		tBackTxt = (TextView) findViewById(R.id.headtitle_left_txt);
		tRight = (LinearLayout) findViewById(R.id.headtitle_right);
		tRightTxt = (TextView) findViewById(R.id.headtitle_right_txt);
		nickNameEdt = (EditText) findViewById(R.id.change_nickname);
	}

	private void initViewData() {
		tBackTxt.setText("更改昵称");
		tRightTxt.setText("保存");
		nickNameEdt.setText(getIntent().getStringExtra("nickName"));
	}

	private void initListener() {
		tBack.setOnClickListener(this);
		tRight.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.headtitle_left:
			// Finishing without setResult leaves the caller with RESULT_CANCELED.
			finish();
			break;
		case R.id.headtitle_right:
			saveNickname();
			break;
		default:
			break;
		}
	}

	private void saveNickname() {
		// Only an empty field is refused; text made only of spaces passes and is returned as it
		// is.
		if (nickNameEdt.getText().length() <= 0) {
			nickNameConfirm();
		} else {
			Log.i(TAG, nickNameEdt.getText().toString());
			Intent nickName = new Intent();
			nickName.putExtra("nickName", nickNameEdt.getText().toString());
			setResult(RESULT_OK, nickName);
			finish();
		}
	}

	private void nickNameConfirm() {
		alert = new AlertDialog.Builder(this).create();
		alert.show();
		Window window = alert.getWindow();
		// The layout goes into the dialog's window after show(), so the confirm button is looked
		// up through that window and not through the activity.
		window.setContentView(R.layout.alertdialog_change_nickname);
		// 为确认按钮添加事件,关闭对话框
		changeNicknameConfirm = (LinearLayout) window
				.findViewById(R.id.change_nickname_confirm);
		changeNicknameConfirm.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alert.dismiss();
			}
		});
	}

}
