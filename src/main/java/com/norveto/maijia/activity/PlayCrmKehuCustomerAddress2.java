/*
 * Lets the user search for an address, pick one suggestion, and see it marked on the map.
 * Confirming snapshots the map, uploads the image, and returns coordinates, address text and the
 * uploaded path to the caller with result code 77. The init method wires the map, the suggestion
 * listener and the list adapter together. The listener swaps in each new suggestion list and
 * refreshes the adapter, so the list always reads the latest results. The chosen coordinates stay
 * 0.0 until a suggestion that has a point is picked, and tempView's tag remembers the check mark
 * of the last chosen row.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ZoomControls;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.SDKInitializer;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.BitmapDescriptor;
import com.baidu.mapapi.map.BitmapDescriptorFactory;
import com.baidu.mapapi.map.MapStatusUpdate;
import com.baidu.mapapi.map.MapStatusUpdateFactory;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.MyLocationConfiguration;
import com.baidu.mapapi.map.OverlayOptions;
import com.baidu.mapapi.model.LatLng;
import com.baidu.mapapi.search.geocode.GeoCoder;
import com.baidu.mapapi.search.sug.OnGetSuggestionResultListener;
import com.baidu.mapapi.search.sug.SuggestionResult;
import com.baidu.mapapi.search.sug.SuggestionSearch;
import com.baidu.mapapi.search.sug.SuggestionSearchOption;
import com.lidroid.xutils.http.RequestParams;
import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestPost;
import com.norveto.maijia.utils.FileUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmKehuCustomerAddress2 extends BaseActivity implements View.OnClickListener{
    private MapView mMapView;
    private BaiduMap mBaiduMap;
    private ListView lv_address;
    private EditText et_address;
    private BaseAdapter myAdapter;
    /**
     * 地图选择
     */
    private LocationClient mLocationClient;
    private GeoCoder mSearch;
    private MyLocationConfiguration.LocationMode mCurrentMode = MyLocationConfiguration.LocationMode.NORMAL;
    public float mCurrentAccracy;

    private TextView tv_refresh;
    /**
     * 检索
     */
    private SuggestionSearch mSuggestionSearch;
    /**
     * Replaced as a whole by each non-null suggestion result; it starts as an empty list in init
     * so the adapter reports zero rows before the first search.
     */
    private List<SuggestionResult.SuggestionInfo> allSuggestionsList;
    /**
     * Coordinates of the chosen suggestion, filled in by the list click handler; they stay at the
     * default 0.0 if the user confirms before choosing a row.
     */
    private double la_latitude;
    private double la_longitude;
    /**
     * A bare View never added to the layout; only its tag is used, holding the check-mark
     * ImageView of the currently selected row so that mark can be hidden when another row is
     * chosen.
     */
    private View tempView;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("选择地址");
        tv_left.setText("取消");
        right_tv.setVisibility(View.VISIBLE);
        right_tv.setText("确定");
        // The confirm button in the title bar starts the snapshot-and-upload flow.
        right_tv.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View v) {
                setResultBack();
            }
        });

    }
    /**
     * Shows a progress dialog and takes an asynchronous map snapshot. When the snapshot is ready,
     * it is written to a cache file and posted to the "Files" endpoint. The reply's data.avatar is
     * returned under "filePath", with the coordinates under "latitude" and "longityde" and the
     * typed text under "addressText". The dialog is closed and the screen finished only inside the
     * success callback.
     */
    public void setResultBack() {
        showsfdialog("正在上传请稍候...");
        mBaiduMap.snapshot(new BaiduMap.SnapshotReadyCallback() {
            @Override
            public void onSnapshotReady(Bitmap bitmap) {
                try{
                    String dir = FileUtils.getCacheDir();
                    final File file = new File(dir, "CreateCustomerCacheMap.png");
                    // Any earlier snapshot saved under the same fixed name is removed, then a new
                    // empty file is created for this one.
                    file.delete();
                    if (!file.exists()) {
                        file.createNewFile();
                    }
                    FileOutputStream out = new FileOutputStream(file);
                    // PNG is lossless, so Bitmap.compress ignores the quality value of 80 for this
                    // format.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 80, out);
                    out.close();
                    RequestPost requestPost = new RequestPost("Files");
                    RequestParams requestParams = new RequestParams();
                    requestParams.addBodyParameter("file", file);
                    requestPost.addParamFile(requestParams);
                    requestPost.send(new BaseRequest.SendRequestInterface() {
                        @Override
                        public void requestSuccessAndParseJson(JSONObject dataObj) {
                            try {
                                JSONObject jsonObject = dataObj.getJSONObject("data");
                                // The server's "avatar" value is what the caller receives as
                                // "filePath"; "show" is only logged.
                                String avatarStr = jsonObject.getString("avatar");
                                SuLogUtils.e("sususu",jsonObject.getString("show"));
                                Intent intent = new Intent();
                                Bundle bundle = new Bundle();
                                // Coordinates are sent as strings by concatenation, so a latitude
                                // of 39.9 arrives as "39.9".
                                bundle.putString("latitude","" + la_latitude);
                                bundle.putString("longityde","" + la_longitude);
                                bundle.putString("addressText",et_address.getText().toString().trim());
                                bundle.putString("filePath",avatarStr);
                                intent.putExtras(bundle);
                                finishDialog();
                                setResult(77,intent);
                                finish();
                            } catch (JSONException e) {
                                e.printStackTrace();
                            }
                        }
                        @Override
                        public void requestFailureCallBack() {
                        }
                    });


                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        });

    }

    @Override
    protected void init() {
        // The map SDK must be initialized before setContentView inflates the layout that contains
        // the MapView.
        SDKInitializer.initialize(getApplicationContext());
        setContentView(R.layout.activity_play_crm_kehuguanli_details_map);
        tempView = new View(PlayCrmKehuCustomerAddress2.this);
        FrameLayout fr_replace = (FrameLayout) findViewById(R.id.fl_replace);
        lv_address = (ListView) findViewById(R.id.lv_address_lists);
        tv_refresh = (TextView) findViewById(R.id.tv_refresh);
        et_address = (EditText) findViewById(R.id.et_address);
        tv_refresh.setOnClickListener(this);

        //获取地图控件引用
        mMapView = (MapView) findViewById(R.id.bmapView);
        mBaiduMap = mMapView.getMap();
        //地图初始化
        MapStatusUpdate msu = MapStatusUpdateFactory.zoomTo(16.0f);
        mBaiduMap.setMapStatus(msu);
        //隐藏缩放控件
        View zoom = null;
        // The built-in zoom buttons are one of the MapView's child views; the loop stops at the
        // first ZoomControls it finds and hides it.
        for (int i = 0; i < mMapView.getChildCount(); i++) {
            View child = mMapView.getChildAt(i);
            if (child instanceof ZoomControls) {
                zoom = child;
                break;
            }
        }
        zoom.setVisibility(View.GONE);

        mSuggestionSearch = SuggestionSearch.newInstance();
        OnGetSuggestionResultListener listener = new OnGetSuggestionResultListener() {
            @Override
            public void onGetSuggestionResult(SuggestionResult suggestionResult) {
                // On a null result or a null suggestion list, the user gets a toast and the
                // previous list stays on screen.
                if (suggestionResult == null || suggestionResult.getAllSuggestions() == null) {
                    SuLogUtils.e("sususu","在线建议---没有查询到结果");
                    Util.showToast(UIUtils.getContext(),"输入内容有误，请重新输入");
                } else {
                    SuLogUtils.e("sususu","在线建议---查询到结果");
                    // The list is replaced before notifyDataSetChanged so the ListView re-reads
                    // getCount and getView against the new results.
                    allSuggestionsList = suggestionResult.getAllSuggestions();
                    myAdapter.notifyDataSetChanged();
                    SuLogUtils.e("sususu","在线建议---查询到结果大小=="+allSuggestionsList.size());
                    // This loop only logs each suggestion and, where present, its point.
                    for (SuggestionResult.SuggestionInfo suggestionInfo:allSuggestionsList) {
                        SuLogUtils.e("sususu",suggestionInfo.city+"-"+suggestionInfo.district+"-"+suggestionInfo.key+"-"+suggestionInfo.uid);
                        if(suggestionInfo.pt!=null){
                            SuLogUtils.e("sususu",suggestionInfo.city+"--latitude-"+suggestionInfo.pt.latitude+"---longitude-"+suggestionInfo.pt.longitude+"-");
                        }
                    }
                }
            }
        };
        mSuggestionSearch.setOnGetSuggestionResultListener(listener);
        allSuggestionsList = new ArrayList<SuggestionResult.SuggestionInfo>();
        // The adapter reads allSuggestionsList directly. getItem returns null and every id is 0,
        // so the click handler looks items up by position instead.
        myAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return allSuggestionsList.size();
            }
            @Override
            public Object getItem(int position) {
                return null;
            }
            @Override
            public long getItemId(int position) {
                return 0;
            }
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // A fresh row is inflated on every call instead of reusing convertView, so a
                // redrawn row shows its check mark as the layout defines it.
                View view = View.inflate(UIUtils.getContext(), R.layout.layout_text, null);
                TextView tv_text = (TextView) view.findViewById(R.id.tv_state_chubu);
                final ImageView iv_ok = (ImageView) view.findViewById(R.id.iv_ok);
                // The row's tag is its check-mark ImageView, which lets the click handler show it
                // without searching the row again.
                view.setTag(iv_ok);
                SuggestionResult.SuggestionInfo suggestionInfo = allSuggestionsList.get(position);
                tv_text.setText(suggestionInfo.city + "-" + suggestionInfo.district + "-" + suggestionInfo.key);
                return view;
            }
        };
        lv_address.setAdapter(myAdapter);//添入适配器展示内容
        lv_address.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // A suggestion without a point cannot be placed on the map, so it is rejected with
                // a toast and the previous selection stays.
                SuggestionResult.SuggestionInfo suggestionInfo = allSuggestionsList.get(position);
                if(suggestionInfo.pt==null){
                    Util.showToast(UIUtils.getContext(),"选择地区无法确定经纬度，请重新选择");
                }else {
                    // Hides the check mark of the previously selected row, if any, before marking
                    // the new one.
                    if(tempView.getTag()!=null){
                        ((ImageView) tempView.getTag()).setVisibility(View.INVISIBLE);
                    }
                    et_address.setText("");
                    // City, district and key are joined without separators here, unlike the "-"
                    // used in the list rows.
                    et_address.setText(suggestionInfo.city+suggestionInfo.district+suggestionInfo.key);
                    la_latitude = suggestionInfo.pt.latitude;
                    la_longitude = suggestionInfo.pt.longitude;
                    ImageView tag = (ImageView) view.getTag();
                    tag.setVisibility(View.VISIBLE);
                    tempView.setTag(tag);
                    // Clearing the overlays first keeps only one marker on the map, the one for
                    // the latest choice.
                    mBaiduMap.clear();
                    LatLng point = new LatLng(la_latitude,la_longitude);
                    //构建Marker图标
                    BitmapDescriptor bitmap = BitmapDescriptorFactory
                            .fromResource(R.drawable.navi_map_gps_locked);
                    //构建MarkerOption，用于在地图上添加Marker
                    OverlayOptions option = new MarkerOptions()
                            .position(point).icon(bitmap);
                    //在地图上添加Marker，并显示
                    mBaiduMap.addOverlay(option);
                    // Pans the camera to the chosen point while keeping the current zoom.
                    MapStatusUpdate u = MapStatusUpdateFactory.newLatLng(point);

                    mBaiduMap.animateMapStatus(u);
                }



            }
        });
    }

    @Override
    protected void initView() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        //在activity执行onDestroy时必须调用mMapView.onDestroy()
        mMapView.onDestroy();
        // Releases the suggestion search along with the map view.
        mSuggestionSearch.destroy();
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
                Util.showToast(PlayCrmKehuCustomerAddress2.this,"搜索开始");
                //获得输入法管理器对象并隐藏软键盘
                InputMethodManager imm = (InputMethodManager)getSystemService(INPUT_METHOD_SERVICE);
                // Hides the soft keyboard, using the window token of the currently focused view.
                imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);


                String addressTemp = et_address.getText().toString().trim();

                // The typed text is searched within the fixed city "北京". Results arrive
                // asynchronously in the listener set up in init.
                mSuggestionSearch
                        .requestSuggestion((new SuggestionSearchOption())
                                .keyword(addressTemp).city("北京"));
                break;
            default:

                break;
        }
    }
}
