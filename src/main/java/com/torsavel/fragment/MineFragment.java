/*
 * Shows the profile screen and changes the profile picture through a chain of activity results.
 * Portrait and account taps need Const.IsLogined and otherwise open Login. Choosing a picture
 * opens a dialog offering the camera, which writes to a fixed Portrait.jpg under external storage,
 * or the gallery; both results go to cropPhoto, and onActivityResult tells the steps apart by
 * request code. The cropped 300×300 bitmap is saved as CutPortrait.jpg, shown in the circular
 * image, and the dialog is then dismissed.
 */
package com.torsavel.fragment;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.torsavel.circularimage.CircularImage;
import com.torsavel.main.Const;
import com.torsavel.main.Login;
import com.torsavel.main.MineAccount;
import com.torsavel.main.MineOrder;
import com.torsavel.main.R;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/************************************************************
 * 功能：个人信息Fragment
 ***********************************************************/
public class MineFragment extends Fragment implements View.OnClickListener{

	private String TAG = "MineFragment";

	// Fragment个人信息全部布局
	private View mineLayout;

	// 头像
	private CircularImage imagePortrait;
	// 头像视图
	private RelativeLayout portrait;
	// 个人设置
	private RelativeLayout information;
	// 昵称
	private TextView nickName;
	// 我的订单
	private RelativeLayout order;
	// 待付款
	private LinearLayout stayPay;
	// 待使用
	private LinearLayout stayUse;
	// 待评价
	private LinearLayout stayEvaluate;
	// 待退款
	private LinearLayout stayRefund;
	// 我的优惠券
	private RelativeLayout voucher;
	// 我的积分
	private RelativeLayout point;
	// 我的收藏
	private RelativeLayout collection;
	/**
	 * Directory created in savePicToView under getExternalStorageDirectory(), the same place the
	 * camera and crop file paths are built in.
	 */
	private static String path = "/TorsaVel/Portrait/";
	/**
	 * Holds the latest bitmap returned by the crop activity; it is both written to storage and set
	 * on imagePortrait.
	 */
	private Bitmap headPortrait;
	// CUT 头像
	private static final int PHOTO_REQUEST_CUT = 2;
	// 从Album中挑选一张照片
	private static final int PHOTO_REQUEST_ALBUM = 3;
	// 拍照修改个人信息
	private static final int PHOTO_REQUEST_CAMERA = 1;
	// 账号设置昵称
	private static final int MINE_ACCOUNT_NICKNAME = 4;
	// AlertDialog
	private AlertDialog alert ;


	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		mineLayout = inflater.inflate(R.layout.fragment_mine, container, false);
		// 绑定布局组件
		initBindView();
		//处理组件数据
		initViewData();
		// 控件监听事件
		initListener();
		return mineLayout;
	}

	// 绑定布局组件
	private void initBindView() {
		// 个人信息布局
		imagePortrait = (CircularImage) mineLayout.findViewById(R.id.mine_imageportrait);
		portrait = (RelativeLayout) mineLayout.findViewById(R.id.mine_portrait);
		nickName = (TextView) mineLayout.findViewById(R.id.mine_nickname);
		information = (RelativeLayout) mineLayout.findViewById(R.id.mine_information);
		order = (RelativeLayout) mineLayout.findViewById(R.id.mine_order);
		stayPay = (LinearLayout) mineLayout.findViewById(R.id.mine_stay_pay);
		stayUse = (LinearLayout) mineLayout.findViewById(R.id.mine_stay_use);
		stayEvaluate = (LinearLayout) mineLayout.findViewById(R.id.mine_stay_evaluate);
		stayRefund = (LinearLayout) mineLayout.findViewById(R.id.mine_stay_refund);
		voucher = (RelativeLayout) mineLayout.findViewById(R.id.mine_voucher);
		point = (RelativeLayout) mineLayout.findViewById(R.id.mine_point);
		collection = (RelativeLayout) mineLayout.findViewById(R.id.mine_collection);
	}

	// 处理组件数据
	private void initViewData() {
		// 个人设置
		portrait.setOnClickListener(this);
		nickName.setOnClickListener(this);
		information.setOnClickListener(this);
		order.setOnClickListener(this);
		stayPay.setOnClickListener(this);
		stayUse.setOnClickListener(this);
		stayEvaluate.setOnClickListener(this);
		voucher.setOnClickListener(this);
		point.setOnClickListener(this);
		collection.setOnClickListener(this);
	}

	// 控件监听事件
	private void initListener() {
	}

	@Override
	public void onClick(View v) {
		// Const.IsLogined is read at tap time, so a login made elsewhere takes effect without
		// recreating this fragment.
		switch (v.getId()) {
		// 设置头像
		case R.id.mine_portrait:
			if (Const.IsLogined) {
				selectPortrait();
			} else {
				Intent portrait = new Intent(getActivity(),Login.class);
				startActivity(portrait);
			}
			break;
		// 账号管理
		case R.id.mine_information:
			if (Const.IsLogined) {
				Intent information = new Intent(getActivity(),MineAccount.class);
				// Started for a result with MINE_ACCOUNT_NICKNAME so onActivityResult can
				// recognise the return from the account screen.
				startActivityForResult(information, MINE_ACCOUNT_NICKNAME);
			} else {
				Intent information = new Intent(getActivity(),Login.class);
				startActivity(information);
			}
			break;
		// 全部订单
		case R.id.mine_order:
			Intent order = new Intent(getActivity(),MineOrder.class);
			startActivity(order);
			break;

		}
	}

	private void selectPortrait() {
		// setContentView runs after show() so the custom layout replaces the content the dialog
		// builds when first shown; the dialog is kept in alert so the crop result can dismiss it.
		alert = new AlertDialog.Builder(getActivity()).create();
		alert.show();
		Window window = alert.getWindow();
		window.setContentView(R.layout.alertdialog_mine_portrait);
		LinearLayout photoCamera = (LinearLayout)window.findViewById(R.id.mine_portrait_photocamera);
		LinearLayout photoAlbum = (LinearLayout)window.findViewById(R.id.mine_portrait_photoalbum);
		photoCamera.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent photoCameraIntent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
				// The camera cannot create the folder of its output file.
				new File(Environment.getExternalStorageDirectory() + path).mkdirs();
				// The camera writes the full image to this file, so the PHOTO_REQUEST_CAMERA
				// branch reads the same path back instead of using the result intent.
				photoCameraIntent.putExtra(MediaStore.EXTRA_OUTPUT,
						Uri.fromFile(new File(Environment.getExternalStorageDirectory()+ "/TorsaVel/Portrait",
								"/Portrait.jpg")));
				startActivityForResult(photoCameraIntent, PHOTO_REQUEST_CAMERA);
			}
		});
		photoAlbum.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {

				// ACTION_PICK on the external images collection returns the chosen picture's
				// content Uri as the result's data.
				Intent photoAlbumIntent = new Intent(Intent.ACTION_PICK, null);
				photoAlbumIntent.setDataAndType(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, "image/*");
				startActivityForResult(photoAlbumIntent, PHOTO_REQUEST_ALBUM);
			}
		});
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode,
			Intent intent) {

		switch (requestCode) {

			case PHOTO_REQUEST_CAMERA:
				// Only a successful capture continues; a cancelled one leaves the file unread and
				// nothing is cropped.
				if (getActivity().RESULT_OK == resultCode) {
					// 获取到拍照图片
					File temp = new File(Environment.getExternalStorageDirectory()+ "/TorsaVel/Portrait",
							"/Portrait.jpg");
					// 拍照后进行Cut图片
					cropPhoto(Uri.fromFile(temp));
				}
				break;

			case PHOTO_REQUEST_CUT:
				
				// Crop returns the bitmap in the "data" extra because return-data is true. A cancelled
				// crop gives no result, and the dialog stays open.
				if (getActivity().RESULT_OK == resultCode && intent != null) {
					// 获取到CUT图片
					headPortrait = intent.getExtras().getParcelable("data");
					// A null bitmap leaves the old portrait and the open dialog as they were.
					if (headPortrait != null) {
						// 保存CUT图片到本地
						savePicToView(headPortrait);
						// 显示修改后的图片
						imagePortrait.setImageBitmap(headPortrait);
						// 替换头像关闭选择对话框
						alert.dismiss();
					}
				}
				break;

			case PHOTO_REQUEST_ALBUM:
				// The picked image's Uri goes to the same crop step as the camera photo.
				if (getActivity().RESULT_OK == resultCode) {
					// 相册选择图片 进行Cut
					cropPhoto(intent.getData());
				}
				break;

			case MINE_ACCOUNT_NICKNAME:
				if (getActivity().RESULT_OK == resultCode) {
				}
				break;
		}

		// Passed on to the superclass after every case, including unknown request codes.
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * CUT头像图片
	 */
	public void cropPhoto(Uri uri) {
		// 启动照片剪裁
		Intent intentCut = new Intent("com.android.camera.action.CROP");
		// The crop activity is addressed by its action string and gets the source Uri; the 1:1
		// aspect and 300×300 output keep the portrait square at a fixed size.
		intentCut.setDataAndType(uri, "image/*");
		// 下列照片剪裁的一些参数
		intentCut.putExtra("crop", "true");
		// 设置照片剪裁宽高比例
		intentCut.putExtra("aspectX", 1);
		intentCut.putExtra("aspectY", 1);
		// 设置照片剪裁生成图片宽高
		intentCut.putExtra("outputX", 300);
		intentCut.putExtra("outputY", 300);
		intentCut.putExtra("return-data", true);
		// 启动照片剪裁
		startActivityForResult(intentCut, PHOTO_REQUEST_CUT);
	}

	/**
	 * 存储CUT图片到本地
	 */
	private void savePicToView(Bitmap mBitmap) {

		/**
		 * 保存图片到SD卡
		 */
		if (Environment.getExternalStorageState().equals(
				Environment.MEDIA_MOUNTED)) {
			// Reached only when external storage is mounted; otherwise nothing is written and the
			// portrait is only displayed.
			File file = new File(Environment.getExternalStorageDirectory() + path);
			FileOutputStream fos = null;
			file.mkdirs();// 创建文件夹
			// Every save overwrites the same CutPortrait.jpg inside the path directory.
			String fileName = Environment.getExternalStorageDirectory()
					+ "/TorsaVel/Portrait/CutPortrait.jpg";

			try {
				fos = new FileOutputStream(fileName);
				// Quality 100 is the highest JPEG setting; if the file cannot be opened the error
				// is printed and nothing is saved.
				mBitmap.compress(Bitmap.CompressFormat.JPEG, 100, fos);
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			} finally {
				// fos stays null when the stream could not be opened, so only an opened stream is
				// flushed and closed; close errors are printed, not thrown.
				if (fos != null) {
					try {
						fos.flush();
						fos.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
