/*
 * Shows a customer list that pages ten at a time from the Customer endpoint, with pull-down
 * refresh and pull-up load-more. The user can narrow it by a status picked in a popup, reorder it
 * by name, edit date or creation date, and search by name or pinyin prefix. allCustomerlist holds
 * every loaded customer in the current sort order. Each filter step copies from it and pours the
 * result into filterDateListMain, the one list the adapter reads. Status rows for the popup are
 * built from the Options response. Results from the detail and create screens return through
 * onActivityResult, which patches a row in place or inserts a fetched customer at the top.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.comparator.ComparatorImplCreateDate;
import com.norveto.maijia.comparator.ComparatorImplEditDate;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.domain.DoCustomerBeen;
import com.norveto.maijia.domain.Info;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.swiperegresh.SwipeRefreshLayout;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.PinyinUtil;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmManager_Me extends BaseActivity implements View.OnClickListener,XListView.IXListViewListener{
    private RelativeLayout tv_state;
    private RelativeLayout rl_title_click;
    private PopupWindow mPopupWindow;
    private View popup_title;
    private View popup_state;
    private View popup_sort;

    private TextView tv_me_kehu;
    private TextView tv_me_kehu_xiashu;
    private TextView tv_result_state;
    private BaseAdapter allCustomerAdapter;
    /**
     * Master list of every customer loaded so far, kept in the current sort order; the status,
     * search and sort steps all start from it.
     */
    protected  ArrayList<DoCustomerBeen> allCustomerlist;
    private RelativeLayout tv_sort;
    private TextView tv_sort_name;
    private TextView tv_sort_date;
    private TextView tv_sort_create;
    private XListView lv_allgonsi;
    private FrameLayout fl_alpha;
    /**
     * The list the adapter reads. It is created once and afterwards only cleared and refilled in
     * place, so getCount and getView always see the same object; callers must hand filterDataMain
     * or filterDataSortMain a different list, since clearing this one first would empty their
     * input.
     */
    private ArrayList<DoCustomerBeen> filterDateListMain;
    /**
     * Copy of filterDateListMain taken after a sort, so filterDataSortMain can clear the original
     * and refill it from this copy.
     */
    private ArrayList<DoCustomerBeen> temp;
    private ArrayList<DoColleagueBeen> allSubList;
    private TextView tv_state2;
    private TextView tv_sort2;
    private SwipeRefreshLayout su_swipe_refresh;
    private int mPagerNumber;
    /**
     * Screen density read in init, used to turn dp into pixels for the status rows built in code;
     * at density 2.0, 45 dp becomes 90 px.
     */
    private float dp_density;

    private int CUSTOMER_SORT_NAME;
    private int CUSTOMER_SORT_CREATE;
    private int CUSTOEMR_SORT_SORT;
    private TextView tv_topTextView;
    private EditText et_top;
    private int mFirstId = 0;
    private int mLastId = 0;
    /**
     * Index into filterDateListMain of the row last opened, read back when the detail screen
     * returns result 90.
     */
    private int endClick_item;
    private ArrayList<Info> data_list;
    /**
     * Buffer for one parsed page before it is appended to allCustomerlist.
     */
    private ArrayList<DoCustomerBeen> arrayList;
    private ArrayList<Info> tempList;

    /**
     * False asks for a first page and replaces the list; true sends maxId and appends. onRefresh
     * and onLoadMore set it just before each request.
     */
    private boolean isHaveSinceId;
    /**
     * Id of the last item in the most recent non-empty page, sent as maxId on the next load-more.
     */
    private int maxCurId;
    /**
     * Query parameters of the latest customer request; reused and cleared when a newly created
     * customer is fetched.
     */
    private HashMap<String, String> hashMap;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("我的客户");
        tv_left.setVisibility(View.INVISIBLE);
        iv_titile_jiantou.setVisibility(View.VISIBLE);
        // Tapping the title opens the title popup, from which tv_me_kehu_xiashu moves to the
        // subordinate screen; the right button opens the create screen, whose result 98 is handled
        // in onActivityResult.
        rl_title_click = (RelativeLayout)findViewById(R.id.rl_titile_click);
        rl_title_click.setOnClickListener(this);

        right_ib.setVisibility(View.VISIBLE);
        right_ib.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Density is read before anything else because createTextInPopup needs it to size rows
        // once the Options response arrives.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        SuLogUtils.i("sususu",metric.densityDpi+" "+metric.density);
        dp_density = metric.density;

        setContentView(R.layout.activity_play_crm_kehuguanli_me);
        showsfdialog();

        // Both pull directions are enabled and this activity is the listener, so pulls land in
        // onRefresh and onLoadMore.
        lv_allgonsi = (XListView)findViewById(R.id.lv_allgongsi);
        lv_allgonsi.setPullRefreshEnable(true);
        lv_allgonsi.setPullLoadEnable(true);
        lv_allgonsi.setXListViewListener(this);
        tv_state = (RelativeLayout)findViewById(R.id.tv_crm_kehu_state);
        tv_sort = (RelativeLayout)findViewById(R.id.tv_crm_kehu_sort);
        tv_state.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        //加载Popup布局
        popup_title = getLayoutInflater().inflate(R.layout.popup_title_kehusuoshu, null);
        popup_state = getLayoutInflater().inflate(R.layout.popup_crm_kehu_state, null);
        // tv_result_state sits inside the status popup and resets the status filter to all.
        tv_result_state = (TextView)popup_state.findViewById(R.id.tv_result_state);
        tv_result_state.setOnClickListener(this);
        popup_sort = getLayoutInflater().inflate(R.layout.popup_crm_kehu_sort, null);
        //实例化popup布局的视图对象
        tv_me_kehu = (TextView)popup_title.findViewById(R.id.tv_me_kehu);
        tv_me_kehu_xiashu = (TextView)popup_title.findViewById(R.id.tv_me_kehu_xiashu);
        tv_me_kehu.setOnClickListener(this);
        tv_me_kehu_xiashu.setOnClickListener(this);

        tv_sort_name = (TextView)popup_sort.findViewById(R.id.tv_name);
        tv_sort_date = (TextView)popup_sort.findViewById(R.id.tv_date);
        tv_sort_create = (TextView)popup_sort.findViewById(R.id.tv_create);

        tv_sort_create.setOnClickListener(this);
        tv_sort_name.setOnClickListener(this);
        tv_sort_date.setOnClickListener(this);
        tv_state2 = (TextView) findViewById(R.id.tv_state);
        tv_sort2 = (TextView) findViewById(R.id.tv_sort);
        fl_alpha = (FrameLayout)findViewById(R.id.fl_alpha);

        mPagerNumber = 1;
    }

    @Override
    public void initPopuo(View popupView) {
        // A new PopupWindow is built on every open around one of the three content views, which
        // are inflated once in init.
        //构造一个PopupWindow，参数依次是加载的View，宽高
        mPopupWindow = new PopupWindow(popupView,
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT,true);
        //这里设置触摸外面时消失
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);

        // A non-null background drawable, even one wrapping a null bitmap, is set because
        // PopupWindow on older platform releases only dismisses on outside touch when it has a
        // background.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(),(Bitmap)null));
        // Whichever popup closes, this listener restores window alpha, list alpha and both header
        // backgrounds.
        mPopupWindow.setOnDismissListener(new poponDismissListener());
    }

    @Override
    protected void initView() {
        //初始化ListView
        initListView();
        //通过数据初始化PopupWindow
        getNetPopupStatusName();
        // The list and adapter are built before either request, so filterDateListMain and the
        // adapter exist when a response is applied.
        getNetCustomerList();
        sAddEditTextListener();

    }

    private void initListView() {
        LinearLayout footerView = (LinearLayout) LayoutInflater.from(PlayCrmManager_Me.this).inflate(
                R.layout.item_list_footer, null);
        // Starting from empty lists and running filterDataMain with an empty query creates
        // filterDateListMain before the adapter is attached, so getCount never reads null.
        arrayList = new ArrayList<>();
        allCustomerlist = new ArrayList<>(arrayList);
        filterDataMain("",allCustomerlist);

        allCustomerAdapter = new BaseAdapter() {
            @Override
            public int getCount() {return filterDateListMain.size();}
            @Override
            public Object getItem(int position) {return null;}
            @Override
            public long getItemId(int position) { return 0;}
            @Override
            public View getView(final int position, View convertView, ViewGroup parent) {

                View view;
                if (convertView == null) {
                    view = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu, null);
                } else {
                    view = convertView;
                }
                // ViewHolder caches the two TextViews in the row's tag, so a recycled row skips
                // findViewById.
                ViewHolder holder = ViewHolder.getHolder(view);
                holder.tv_name.setText(filterDateListMain.get(position).getName());
                holder.tv_state.setText(filterDateListMain.get(position).getStatusName());
                return view;
            }
        };

        int footerViewMeasuredHeight;
        // The footer is measured, then given a bottom padding of minus its own height, which pulls
        // it out of sight; a measured height of 60 px gives padding -60.
        footerView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        footerViewMeasuredHeight = footerView.getMeasuredHeight();
        footerView.setPadding(0, 0, 0, -footerViewMeasuredHeight);

        // Added before setAdapter and marked not selectable.
        lv_allgonsi.addFooterView(footerView, lv_allgonsi, false);

        lv_allgonsi.setAdapter(allCustomerAdapter);
        lv_allgonsi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("permission","have");
                // position-1 is used as the index into filterDateListMain, which counts on exactly
                // one row ahead of the data.
                bundle.putString("customerID",filterDateListMain.get(position-1).getId()+"");
                // The row index and the row view are saved so result 90 can update both the model
                // and this view without rebinding the list.
                endClick_item = position-1;
                lv_allgonsi.setTag(view);
                // The detail screen's result code, not a request code, selects the branch in
                // onActivityResult.
                UIUtils.startActivityForResult(PlayCrmCustomerDetails.class, bundle, false);
            }
        });
    }

    public void sAddEditTextListener() {
        et_top = (EditText) findViewById(R.id.et_text);
        tv_topTextView = (TextView)findViewById(R.id.tv_text);
        et_top.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint TextView shows only while the box is empty.
                if (s.toString().length()>0) {tv_topTextView.setVisibility(View.GONE);}
                else {tv_topTextView.setVisibility(View.VISIBLE);}

                // Each keystroke rebuilds the view from the status-filtered master list, so
                // deleting characters brings rows back; the order comes from allCustomerlist,
                // which the sort options keep sorted.
                ArrayList<DoCustomerBeen> tempList = new ArrayList<>(getFilterCustomerList());
                // Locale.ENGLISH keeps upper-casing independent of the device locale.
                filterDataMain(s.toString().toUpperCase(Locale.ENGLISH), tempList);
                allCustomerAdapter.notifyDataSetChanged();
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void afterTextChanged(Editable s) {}
        });
    }

    /**
     * 联网获取数据更新allCustomerlist
     */
    public void getNetCustomerList(){
        //网络加载数据
        hashMap = new HashMap<>();
        // Ten per page; maxId is added only for load-more, so a pull-down refresh asks for the
        // first page again.
        hashMap.put("limit","10");
            if (isHaveSinceId){
                hashMap.put("maxId",""+maxCurId);
            }
        RequestGet requestGet = new RequestGet("Customer",hashMap);
        requestGet.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    // The page buffer is always reset; the master list only on refresh, so
                    // load-more appends after what is already loaded.
                    arrayList.clear();
                    if (!isHaveSinceId){allCustomerlist.clear();}
                    for (int i = 0;i < jsonArray.length();i++){
                        JSONObject listData = jsonArray.getJSONObject(i);
                        // Each getString or getInt throws JSONException when a key is missing,
                        // which jumps to the catch and appends nothing from this page.
                        DoCustomerBeen customer = new DoCustomerBeen(listData.getString("name"));
                        customer.setStatus(listData.getString("status"));
                        customer.setId(listData.getInt("id"));
                        customer.setStatusName(listData.getString("statusName"));
                        customer.setCreateDate(listData.getString("createdDate"));
                        customer.setEditeDate(listData.getString("editedDate"));

                        // Only the last item's id is kept: for a page ending in id 41, maxCurId
                        // becomes 41 and the next load-more sends maxId=41. An empty page leaves
                        // maxCurId unchanged.
                        if (i == (jsonArray.length()-1)) {
                            maxCurId = listData.getInt("id");
                            mLastId = listData.getInt("id");
                        }

                        arrayList.add(customer);
                    }
                    allCustomerlist.addAll(arrayList);
                    // After every fetch the master list is re-sorted with
                    // ComparatorImplCreateDate, then the current status label and search text are
                    // applied again so the view matches the header.
                    Collections.sort(allCustomerlist, new ComparatorImplCreateDate());
                    filterDataMain(et_top.getText().toString().trim().toUpperCase(Locale.ENGLISH),getFilterCustomerList());
                    allCustomerAdapter.notifyDataSetChanged();

                    // onLoad runs on success, parse error and failure alike, so the pull indicator
                    // always stops.
                    onLoad();

                } catch (JSONException e) {
                    e.printStackTrace();
                    onLoad();
                }

            }
            @Override
            public void requestFailureCallBack() {
                onLoad();
            }
        });
    }

    /**
     * 联网获取PopupStatusName数据
     */
    public void getNetPopupStatusName(){
        //网络加载数据
        RequestGet requestOption = new RequestGet("Options");
        requestOption.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {

                try {
                    ArrayList<String> option_Status_arr = new ArrayList<String>();
                    JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
                    // Only each status name is kept; the popup rows and the filter both compare it
                    // against each customer's statusName.
                    for (int i = 0;i<jsonArr_option_status.length();i++){
                        JSONObject jsonObj_option_status  = jsonArr_option_status.getJSONObject(i);
                        jsonObj_option_status.getString("id");
                        String str_option_name = jsonObj_option_status.getString("name");
                        option_Status_arr.add(str_option_name);
                    }

                    // Rows are appended to popup_state on every call; a failed request leaves the
                    // popup with only its inflated content.
                    createTextInPopup(option_Status_arr,tv_state2);
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
            @Override
            public void requestFailureCallBack() {}
        });
    }

    /**
     * 筛选/排序 /搜索联合判断情况 用此Method获取正确显示的数据
     */
    public ArrayList<DoCustomerBeen> getFilterCustomerList(){

        ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();
        // The active status filter is read from the header label, not from a field. 全部状态 and 客户状态
        // both mean no filter; any other label keeps only customers whose statusName equals it
        // exactly.
        String tempStatusName = tv_state2.getText().toString().trim();
        if (tempStatusName.equals("全部状态") || tempStatusName.equals("客户状态")){
            tempCustomerlist.addAll(allCustomerlist);

        }else {
            for (int i = 0; i < allCustomerlist.size(); i++) {
                DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                if (TempDoCustomerBeen.getStatusName().equals(tempStatusName)) {
                    tempCustomerlist.add(TempDoCustomerBeen);
                }
            }
        }
        // Always a new list, so callers may hand it straight to filterDataMain.
        return tempCustomerlist;
    }

    /**
     * 根据ArrayList<String>创建TextView并放入PopupWindow
     * @param dataArrayList 状态名称列表
     * @param s_textView 点击后更改显示文字的TextView
     */
    public void createTextInPopup(ArrayList<String> dataArrayList,final TextView s_textView){

        for (int i = 0; i < dataArrayList.size(); i++) {
            //添加横线
            View view = new View(UIUtils.getContext());
            view.setBackgroundResource(R.color.su_black_xu);
            ((LinearLayout)popup_state).addView(view);
            // addView must come before getLayoutParams, because a new View has no layout params
            // until its parent gives it defaults. At density 2.0 the line is (int)(0.5*2) = 1 px
            // high and 760 px wide.
            view.getLayoutParams().height = (int)(0.5*dp_density);
            view.getLayoutParams().width = (int)(380*dp_density);

            //添加文字
            final TextView textView = new TextView(UIUtils.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP,14);
            textView.setTextColor(UIUtils.getResource().getColor(R.color.su_black_xu));
            textView.setBackgroundColor(getResources().getColor(R.color.su_white));
            ((LinearLayout)popup_state).addView(textView);
            textView.setText(dataArrayList.get(i));
            // The layout params set last size the row in its parent, 90 px by 720 px at density
            // 2.0; the 30 dp left padding indents the text.
            textView.setWidth((int)(720*dp_density));
            textView.setHeight((int)(90*dp_density));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            textView.setPadding((int)(30*dp_density), 0, 0, 0);
            textView.getLayoutParams().height = (int)(45*dp_density);
            textView.getLayoutParams().width = (int)(360*dp_density);

            //创建点击事件，用于筛选Popup中的状态
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The chosen name becomes the header label, which getFilterCustomerList later
                    // reads back as the active filter.
                    String text_body =textView.getText().toString().trim();
                    s_textView.setText(text_body);
                    //将已经全部筛选后的数据存入TempList

                    ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<DoCustomerBeen>();
                    // Unlike getFilterCustomerList, only 全部状态 disables the filter here.
                    if (text_body.equals("全部状态")){
                        tempCustomerlist.addAll(allCustomerlist);
                    }else {
                        for (int i = 0; i < allCustomerlist.size(); i++) {
                            DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                            if (TempDoCustomerBeen.getStatusName().equals(text_body)) {
                                tempCustomerlist.add(TempDoCustomerBeen);
                            }
                        }
                    }

                    // Natural ordering of DoCustomerBeen is the same one the name sort option
                    // uses; the other sort options already keep allCustomerlist in their order.
                    if (tv_sort2.getText().toString().trim().equals("名称排序")) {
                        Collections.sort(tempCustomerlist);
                    }
                    // The search text is applied last, on top of the status filter and the sort.
                    filterDataMain(et_top.getText().toString().toUpperCase(Locale.ENGLISH).trim(), tempCustomerlist);
                    allCustomerAdapter.notifyDataSetChanged();

                    // dismiss fires poponDismissListener, which undoes the dimming.
                    mPopupWindow.dismiss();
                }
            });
        }
    }

    /**
     * 根据输入框中的值来过滤数据并更新ListGonsi
     *
     * @param filterStr
     */
    protected void filterDataMain(String filterStr,ArrayList<DoCustomerBeen> Customerlist) {
        if (filterDateListMain == null) {filterDateListMain = new ArrayList<>();}
        filterDateListMain.clear();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateListMain.addAll(Customerlist);
        } else {
            for (DoCustomerBeen sortModel : Customerlist) {
                String name = sortModel.getName();
                // A customer stays when its name contains the query anywhere or its pinyin begins
                // with it; for the name ABC Trading and the query BC, indexOf returns 1 and the
                // row is kept. A null or empty query keeps every row.
                if (name.indexOf(filterStr) != -1 || PinyinUtil.getPinyin(name).startsWith(filterStr))
                    filterDateListMain.add(sortModel);
            }
        }
    }

    @Override
    public void onRefresh() {
        // No maxId is sent, and the success callback clears the master list before adding the
        // fresh page.
        isHaveSinceId = false;
        SuLogUtils.e("刷新向下");
        getNetCustomerList();
    }

    @Override
    public void onLoadMore() {
        // Sends maxCurId as maxId, and the page is appended.
        isHaveSinceId = true;
        SuLogUtils.e("刷新向上");
        getNetCustomerList();
    }

    private void onLoad() {
        // Both indicators are stopped because nothing records which pull started the request.
        lv_allgonsi.stopRefresh();
        lv_allgonsi.stopLoadMore();
        lv_allgonsi.setRefreshTime(DateFormatUtils.getRefreshDate());
    }

    /**
     * 根据功能(例如搜索 筛选 客户同事切换等需要Sort后再次显示的) 传入不同的list(allCustomerlist)来更新ListView
     * @param Customerlist
     */
    protected void filterDataSortMain(ArrayList<DoCustomerBeen> Customerlist) {
        // Copies Customerlist as is, with no search step; the sort options call it after sorting
        // the visible rows, so rows already filtered out stay out.
        if (filterDateListMain == null) {filterDateListMain = new ArrayList<>();}
        filterDateListMain.clear();
        filterDateListMain.addAll(Customerlist);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Branches on resultCode; requestCode is not read.
        switch (resultCode){
            case 90:
                //endClick_item是显示列表中的位置
                DoCustomerBeen doCustomerBeen = filterDateListMain.get(endClick_item);
                doCustomerBeen.setName(data.getStringExtra("customerName"));
                doCustomerBeen.setStatusName(data.getStringExtra("customerStatus"));
                // Writing into the saved row view shows the change without notifyDataSetChanged.
                View view = (View) lv_allgonsi.getTag();
                ViewHolder holder = ViewHolder.getHolder(view);
                holder.tv_name.setText(data.getStringExtra("customerName"));
                holder.tv_state.setText(data.getStringExtra("customerStatus"));

                break;
            case 98:
                String createCustomerName = data.getStringExtra("name");
                SuLogUtils.e(createCustomerName);
                // Only a warning toast; the new customer is still fetched below.
                for (DoCustomerBeen customer : allCustomerlist){
                    if (customer.getName().equals(createCustomerName)){
                        Util.showToast("同名客户"+createCustomerName+"已创建");
                    }
                }

                // The shared map is cleared, so no maxId is sent and a single item is requested.
                hashMap.clear();
                hashMap.put("limit","1");
                RequestGet requestGet = new RequestGet("Customer",hashMap);
                requestGet.send(new BaseRequest.SendRequestInterface() {
                    @Override
                    public void requestSuccessAndParseJson(JSONObject dataObj) {
                        try {
                            JSONArray jsonArray = dataObj.getJSONArray("list");
                            arrayList = new ArrayList<>();
                            for (int i = 0;i < jsonArray.length();i++){
                                JSONObject listData = jsonArray.getJSONObject(i);
                                DoCustomerBeen customer = new DoCustomerBeen(listData.getString("name"));
                                customer.setStatus(listData.getString("status"));
                                customer.setId(listData.getInt("id"));
                                customer.setStatusName(listData.getString("statusName"));
                                customer.setCreateDate(listData.getString("createdDate"));
                                customer.setEditeDate(listData.getString("editedDate"));

                                // maxCurId is seeded from this item only when nothing was loaded
                                // before, so load-more has an id to continue from.
                                if (i == (jsonArray.length() - 1) && allCustomerlist.isEmpty()) {
                                    maxCurId = listData.getInt("id");
                                }
                                // Inserted at the head of the master list rather than sorted into
                                // place.
                                allCustomerlist.add(0,customer);

                                // Status is reset before the search box is cleared: clearing
                                // et_top runs the TextWatcher, which rebuilds filterDateListMain
                                // from getFilterCustomerList, now under 全部状态, so the new customer
                                // appears.
                                tv_state2.setText("全部状态");
                                tv_sort2.setText("创建排序");
                                et_top.setText("");

                                allCustomerAdapter.notifyDataSetChanged();
                            }


                        } catch (JSONException e) {
                            e.printStackTrace();
                        }

                    }
                    @Override
                    public void requestFailureCallBack() {
                    }
                });
                break;
            default:
                break;
        }

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            // The status and sort buttons each build a fresh PopupWindow on their view, highlight
            // their header cell and dim the list through fl_alpha and list alpha;
            // poponDismissListener reverses all of it.
            case R.id.tv_crm_kehu_state:
                initPopuo(popup_state);
                mPopupWindow.showAsDropDown(v);

                tv_state.setBackgroundResource(R.color.su_gray_edit_search);
                fl_alpha.setVisibility(View.VISIBLE);
                fl_alpha.setAlpha(0.2f);
                lv_allgonsi.setAlpha(0.1f);
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.tv_crm_kehu_sort:
                initPopuo(popup_sort);

                tv_sort.setBackgroundResource(R.color.su_gray_edit_search);
                fl_alpha.setVisibility(View.VISIBLE);
                fl_alpha.setAlpha(0.2f);
                lv_allgonsi.setAlpha(0.1f);
                mPopupWindow.showAsDropDown(v);
                break;
            case R.id.rl_titile_click:
                initPopuo(popup_title);

                //showAsDropDown 是相对某view位置弹出popup
                mPopupWindow.showAsDropDown(v);
                // The title popup dims the whole window instead, through backgroundAlpha.
                backgroundAlpha(0.4f);
                break;
            case R.id.right_ib:
                // The create screen answers with result 98, handled in onActivityResult.
                UIUtils.startActivityForResult(PlayCrmCustomerDetailsCreate.class);
                break;
            case R.id.tv_date:
                tv_sort2.setText("最近更新");
                // The visible rows are sorted and refilled through a copy, then the master list
                // gets the same order so later status or search changes keep it.
                Collections.sort(filterDateListMain,new ComparatorImplEditDate());
                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);

                allCustomerAdapter.notifyDataSetChanged();

                Collections.sort(allCustomerlist,new ComparatorImplEditDate());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_create:
                tv_sort2.setText("创建时间");
                mPopupWindow.dismiss();
                //进行一次排序生存新列表
                Collections.sort(filterDateListMain,new ComparatorImplCreateDate());
                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);

                allCustomerAdapter.notifyDataSetChanged();
                Collections.sort(allCustomerlist,new ComparatorImplCreateDate());
                break;
            case R.id.tv_name:
                tv_sort2.setText("名称排序");
                mPopupWindow.dismiss();
                Collections.sort(filterDateListMain);

                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);

                allCustomerAdapter.notifyDataSetChanged();

                Collections.sort(allCustomerlist);
                break;
            case R.id.tv_result_state:
                tv_state2.setText("全部状态");
                // Back to all statuses: the search text is applied directly to the master list,
                // which is already in the chosen sort order.
                filterDataMain(et_top.getText().toString().toUpperCase(Locale.ENGLISH).trim(), allCustomerlist);
                allCustomerAdapter.notifyDataSetChanged();
                mPopupWindow.dismiss();

                break;
            case R.id.tv_me_kehu_xiashu:
                mPopupWindow.dismiss();
                // finish closes this screen, so the subordinate screen replaces it instead of
                // stacking above it.
                UIUtils.startActivity(PlayCrmManager_Subordinate.class);
                finish();
                break;
            default:
                break;
        }
    }

    /**
     * 设置窗口透明度
     *
     * @param bgAlpha
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Alpha is set on the whole window's attributes; 1f restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    static class ViewHolder {
        public TextView tv_state;
        public TextView tv_name;

        public static ViewHolder getHolder(View view) {
            // The holder lives in the row view's own tag, so each row looks up its two TextViews
            // once.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_gonsi);
                view.setTag(holder);
            }
            return holder;
        }
    }

    class poponDismissListener implements PopupWindow.OnDismissListener {

        @Override
        public void onDismiss() {
            //关闭PopupWindow后恢复不透明
            backgroundAlpha(1f);
            // Runs for whichever popup closed, so both header cells are reset.
            tv_state.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            tv_sort.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            fl_alpha.setVisibility(View.GONE);
            lv_allgonsi.setAlpha(1f);
        }

    }
}
