/*
 * Shows the device's position on a MapView and passes every location fix to a callback supplied by
 * the caller. startMap must run first, because it fills the map, client and listener fields that
 * center2myLoc and onStop use. Each fix is stored in myLocation and drawn as the my-location
 * marker. Only on the first fix does the map also animate to it. center2myLoc re-centres on the
 * last stored fix and asks the client for a new one, and onStop unregisters the listener and stops
 * the client.
 */
package com.norveto.maijia;

import android.app.Activity;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MyLocationData;
import com.baidu.mapapi.model.LatLng;

/**
 * 百度定位：在地图上显示我的位置，并把每次定位结果交给监听者
 */
public class BaiduMapService {

	private LocationClient mLocationClient;
	private BDLocationListener myListener;
	private BaiduMap mBaiduMap;
	private BDLocation myLocation;
	/**
	 * The first fix clears this, so later fixes update the marker without moving the camera.
	 */
	private boolean isFirstLoc = true;

	public void startMap(MapView mapView, Activity activity, final setLocationCallBackListening listening) {
		mBaiduMap = mapView.getMap();
		// 开启定位图层
		mBaiduMap.setMyLocationEnabled(true);
		mLocationClient = new LocationClient(activity.getApplicationContext());
		myListener = new BDLocationListener() {
			@Override
			public void onReceiveLocation(BDLocation location) {
				// Kept so center2myLoc can re-centre without waiting for a new fix; it stays null
				// until the first callback arrives.
				myLocation = location;
				MyLocationData locData = new MyLocationData.Builder().accuracy(location.getRadius())
						.latitude(location.getLatitude()).longitude(location.getLongitude()).build();
				mBaiduMap.setMyLocationData(locData);
				// 第一次定位时移到我的位置
				if (isFirstLoc) {
					isFirstLoc = false;
					LatLng ll = new LatLng(location.getLatitude(), location.getLongitude());
					mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
				}
				// The callback runs on every fix, the first one included.
				listening.LocationCallBackListening(location);
			}
		};
		mLocationClient.registerLocationListener(myListener);
		LocationClientOption option = new LocationClientOption();
		option.setOpenGps(true);
		option.setCoorType("bd09ll");
		// 需要地址信息
		option.setIsNeedAddress(true);
		mLocationClient.setLocOption(option);
		mLocationClient.start();
	}

	/**
	 * 地图移到我的位置，并重新定位
	 */
	public void center2myLoc() {
		// Before the first fix there is nothing to centre on, so only a new fix is requested.
		if (myLocation != null) {
			LatLng ll = new LatLng(myLocation.getLatitude(), myLocation.getLongitude());
			mBaiduMap.animateMapStatus(MapStatusUpdateFactory.newLatLng(ll));
		}
		// The new fix arrives through onReceiveLocation, so it also updates the marker and reaches
		// the callback.
		mLocationClient.requestLocation();
	}

	public void onStop() {
		mLocationClient.unRegisterLocationListener(myListener);
		mLocationClient.stop();
		mBaiduMap.setMyLocationEnabled(false);
	}

	public interface setLocationCallBackListening {
		void LocationCallBackListening(BDLocation location);
	}
}
