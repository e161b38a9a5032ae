/*
 * Wraps a location client so an Activity can read a street address that is refreshed while the
 * client runs. The constructor builds the client, registers the inner listener and applies the
 * request options. The listener writes the address of each GPS, network or offline fix into a
 * field that getLocation returns, and shows a short toast on a server, network or criteria error.
 * Nothing here starts the client; callers reach it through getmLocationClient.
 */
package com.torsavel.utils;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;

public class BaiDuLocation {

	private LocationClient mLocationClient = null;
	public BDLocationListener myListener;
	private Activity context;
	/**
	 * Null until the first successful fix. After that it holds the address of the latest such fix,
	 * and error callbacks leave it unchanged.
	 */
	private String location = null;
	private String TAG = "BaiDuLocation";

	/**
	 * The listener must exist before it is registered. The options are applied last, once the
	 * client has been built.
	 */
	public BaiDuLocation(Activity context) {
		this.context = context;
		myListener = new LocationListener();
		mLocationClient = new LocationClient(context);
		mLocationClient.registerLocationListener(myListener);
		initLocation();
	}

	public LocationClient getmLocationClient() {
		return mLocationClient;
	}

	/**
	 * Replacing the client here neither registers the listener on the new client nor applies the
	 * options to it.
	 */
	public void setmLocationClient(LocationClient mLocationClient) {
		this.mLocationClient = mLocationClient;
	}

	public String getLocation() {
		return location;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	private void initLocation() {
		LocationClientOption option = new LocationClientOption();
		option.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);// 可选，默认高精度，设置定位模式，高精度，低功耗，仅设备
		option.setCoorType("bd09ll");// 可选，默认gcj02，设置返回的定位结果坐标系
		// The span is in milliseconds. Because it is non-zero, the client keeps reporting, so
		// onReceiveLocation runs about once per second while the client is running.
		int span = 1000;
		option.setScanSpan(span);// 可选，默认0，即仅定位一次，设置发起定位请求的间隔需要大于等于1000ms才是有效的
		option.setIsNeedAddress(true);// 可选，设置是否需要地址信息，默认不需要
		option.setOpenGps(true);// 可选，默认false，设置是否使用gps
		option.setLocationNotify(true);// 可选，默认false，设置是否当gps有效时按照1S1次频率输出GPS结果
		option.setIsNeedLocationDescribe(true);// 可选，默认false，设置是否需要位置语义化结果，可以在BDLocation.getLocationDescribe里得到，结果类似于“在北京天安门附近”
		option.setIsNeedLocationPoiList(true);// 可选，默认false，设置是否需要POI结果，可以在BDLocation.getPoiList里得到
		option.setIgnoreKillProcess(false);// 可选，默认true，定位SDK内部是一个SERVICE，并放到了独立进程，设置是否在stop的时候杀死这个进程，默认杀死
		option.SetIgnoreCacheException(false);// 可选，默认false，设置是否收集CRASH信息，默认收集
		option.setEnableSimulateGps(false);// 可选，默认false，设置是否需要过滤gps仿真结果，默认需要
		mLocationClient.setLocOption(option);
	}

	private class LocationListener implements BDLocationListener {

		@Override
		public void onReceiveLocation(BDLocation locationList) {

			// Runs for every callback, including successful fixes.
			Log.d(TAG, "error code:" + locationList.getLocType());

			// The three success types all store the same address text. Result types not matched by
			// any branch fall through with no effect.
			if (locationList.getLocType() == BDLocation.TypeGpsLocation) {// GPS定位结果
																			// 61
				location = locationList.getAddrStr();
			} else if (locationList.getLocType() == BDLocation.TypeNetWorkLocation) {// 网络定位结果
																						// 161
				location = locationList.getAddrStr();
			} else if (locationList.getLocType() == BDLocation.TypeOffLineLocation) {// 离线定位结果
																						// 66
				location = locationList.getAddrStr();
			} else if (locationList.getLocType() == BDLocation.TypeServerError) {// 167
				Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			} else if (locationList.getLocType() == BDLocation.TypeNetWorkException) {// 63
				Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			} else if (locationList.getLocType() == BDLocation.TypeCriteriaException) {// 62
				Toast.makeText(context, "\ufffd\ufffd\ufffd\ufffd\ufffd\ucce3\ufffd\ufffd\ufffd\ufffd", Toast.LENGTH_SHORT).show();
			}
		}

	}

}
