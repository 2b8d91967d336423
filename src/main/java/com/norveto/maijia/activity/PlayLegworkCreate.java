/*
 * Location updates arrive through BaiduMapService's callback into myLocationInfo and the address
 * label. The customer comes back from ContactCheckCustomer with result code 22. Saving requires
 * both a customer and a location. It writes the map snapshot to a cache file and uploads it to
 * "Files", then sends the returned "avatar" as "signmap" in the "Attendancefield" post.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.BDLocation;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.lidroid.xutils.http.RequestParams;
import com.norveto.maijia.BaiduMapService;
import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.manager.BitmapHelper;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 外勤签到
 * Field check-in screen: the user picks a customer while the map tracks the current location.
 * Saving uploads a map snapshot, then posts the check-in and returns result code 93.
 */
public class PlayLegworkCreate extends BaseActivity implements View.OnClickListener{
    private RelativeLayout rl_checkcustomer;
    private TextView tv_refresh;
    private MapView mMapView;
    private TextView tv_location;
    /**
     * Started in init with the map view and a location callback, and stopped in onDestroy before
     * the map itself is destroyed.
     */
    private BaiduMapService bMapLocation;
    private TextView et_desc;
    private TextView tv_customerName;
    private double latitude;
    private double longitude;
    /**
     * Stays null until the customer picker returns result code 22; saving is refused while it is
     * null or empty.
     */
    private String CustomerId;
    /**
     * Held as a field so the snapshot callback can write it and the upload callback can attach it
     * and later delete it.
     */
    private File file;
    private Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }


    };
    /**
     * The most recent location fix; it stays null until the first callback, and the save button
     * checks it before uploading.
     */
    private BDLocation myLocationInfo;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("新建外勤签到");
        tv_left.setVisibility(View.INVISIBLE);
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("保存");
        // The save button is dispatched through this activity's onClick, in the right_tv case.
        right_tv.setOnClickListener(this);
    }

    @Override
    protected void init() {


        // The map SDK must be initialized before the layout containing the MapView is inflated.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_play_legwork_create);
        rl_checkcustomer = (RelativeLayout) findViewById(R.id.rl_checkcustomer);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        tv_location = (TextView) findViewById(R.id.tv_location);
        et_desc = (TextView) findViewById(R.id.et_desc);
        tv_customerName = (TextView) findViewById(R.id.tv_customername);
        rl_checkcustomer.setOnClickListener(this);
        tv_refresh.setOnClickListener(this);
        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        // Finds the MapView's built-in ZoomControls child, stopping at the first one, and hides
        // it.
        View zoom = null;
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);
        bMapLocation = new BaiduMapService();
        // Each location update replaces myLocationInfo and shows its address string; the save
        // handler later reads both.
        bMapLocation.startMap(mMapView, PlayLegworkCreate.this, new BaiduMapService.setLocationCallBackListening() {
            @Override
            public void LocationCallBackListening(BDLocation location) {
                myLocationInfo = location;
                tv_location.setText(myLocationInfo.getAddrStr());
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // This dispatches on resultCode, not requestCode. Code 22 carries the chosen customer's
        // name for display and its id for the check-in post.
        switch (resultCode){
            case 22:
                tv_customerName.setText(data.getStringExtra("customerName"));
                CustomerId = data.getStringExtra("customerId");
                break;
            default:
                break;
        }
    }

    @Override
    protected void onStop() {
        super.onStop();

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Location updates are stopped before the map view is destroyed.
        bMapLocation.onStop();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        mMapView=null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        //在activity执行onResume时必须调用mMapView. onResume ()
        mMapView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        //在activity执行onPause时必须调用mMapView. onPause ()
        mMapView.onPause();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()){
        case R.id.tv_refresh:
            // Shows a dialog, recenters on the current location, and closes the dialog after a
            // fixed one-second sleep on a background thread, whether or not a new fix has arrived.
            showsfdialog("");
            bMapLocation.center2myLoc();
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        Thread.sleep(1000);
                        finishDialog();
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                }
            }).start();
            break;
        case R.id.rl_checkcustomer:
            // Opens the customer picker with request code 1; its reply arrives in
            // onActivityResult.
            UIUtils.startActivity(ContactCheckCustomer.class,"","",1);
            break;
            case R.id.right_tv:
                // TextUtils.isEmpty also covers null. A customer must be picked through
                // rl_checkcustomer, and a location must have arrived, before saving.
                if(CustomerId==null||TextUtils.isEmpty(CustomerId)){
                    Util.showToast(UIUtils.getContext(),"客户不能为空,请重新选择");
                }else if(myLocationInfo==null){
                    Util.showToast(UIUtils.getContext(),"位置不能为空,请重新定位");
                }else{
            // The dialog stays up through both uploads; only the check-in success path finishes
            // the screen.
            showsfdialog("正在上传请稍候...");
            BaiduMap map = mMapView.getMap();
            map.snapshot(new BaiduMap.SnapshotReadyCallback() {
                @Override
                public void onSnapshotReady(Bitmap bitmap) {
                    try{
                        String dir = FileUtils.getCacheDir();
                        // The fixed name "cacheMap.png" is reused on every save; FileOutputStream
                        // truncates any earlier content.
                        file = new File(dir, "cacheMap.png");
                        SuLogUtils.e("sususu","文件存在"+file.getPath());
                        if (!file.exists()) {
                            file.createNewFile();
                        }
                        FileOutputStream out = new FileOutputStream(file);
                        // The snapshot passes through BitmapHelper.comp before it is written; PNG
                        // ignores the quality value of 50.
                        BitmapHelper.comp(bitmap).compress(Bitmap.CompressFormat.PNG, 50, out);
                        out.close();
                    }catch (Exception e){
                        e.printStackTrace();
                    }
            RequestPost requestPost = new RequestPost("Files");
            RequestParams requestParams = new RequestParams();
            requestParams.addBodyParameter("file", file);
            requestPost.addParamFile(requestParams);
            requestPost.send(new BaseRequest.SendRequestInterface() {
                @Override
                public void requestSuccessAndParseJson(JSONObject dataObj) {
                    try {
                        JSONObject jsonObject = dataObj.getJSONObject("data");
                        // The uploaded image's "avatar" value is what the check-in sends as
                        // "signmap".
                        String avatarStr = jsonObject.getString("avatar");
                        HashMap<String,String> hashMap = new HashMap<String, String>();
                        hashMap.put("customerId",CustomerId);
                        hashMap.put("location",tv_location.getText().toString().trim());
                        // Coordinates come from the latest fix and are turned into strings by
                        // concatenation.
                        hashMap.put("lng", "" + myLocationInfo.getLongitude());
                        hashMap.put("lat", "" + myLocationInfo.getLatitude());
                        if(avatarStr==null){
                            avatarStr = "";
                        }
                        hashMap.put("signmap", avatarStr);
                        hashMap.put("desc",et_desc.getText().toString().trim());
                        // The second request posts the check-in fields to "Attendancefield" only
                        // after the image upload has succeeded.
                        RequestPost requestPost = new RequestPost("Attendancefield",hashMap);
                        requestPost.send(new BaseRequest.SendRequestInterface() {
                            @Override
                            public void requestSuccessAndParseJson(JSONObject dataObj) {
                                Util.showToast(UIUtils.getContext(),"新建外勤签到成功");
                                // Result code 93 tells the caller that a check-in was created.
                                setResult(93);
                                finish();
                            }
                            @Override
                            public void requestFailureCallBack() {
                            }
                        });
                        // The cached snapshot is deleted once the check-in request has been handed
                        // to send.
                        file.delete();
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
                @Override
                public void requestFailureCallBack() {
                }
            });


                }

            });
        }
                break;
        default:
            break;
    }
    }
}
