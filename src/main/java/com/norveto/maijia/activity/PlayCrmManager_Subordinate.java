/*
 * Shows the customers assigned to the current user's subordinates as a paged, pull-to-refresh
 * list, with drop-down filters for status, subordinate and sort order plus a local name search.
 * The chosen filter values live only as the text of three label views (tv_replace_status,
 * tv_replace_allSubs, tv_sort_body), and every action that refetches rebuilds mArgsMap from those
 * labels before calling requestAllCustomer. The status and subordinate popups are filled from the
 * server on their first opening and reused afterwards, and their name-to-id maps turn a chosen
 * label back into a query id. Each response either replaces or extends allCustomerlist, and
 * filterDataMain then derives filterDateListMain, which is the only list the customer adapter
 * reads. initView relies on the views and maps that init creates.
 */
package com.norveto.maijia.activity;

import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.adapter.AdapterPlayCrmXiashu;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.domain.DoCustomerBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.PinyinUtil;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.xlistview.XListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Activity for the subordinates' customer list; it listens to every filter, sort and title click
 * itself and receives XListView's refresh and load-more callbacks.
 */
public class PlayCrmManager_Subordinate extends BaseActivity implements View.OnClickListener, XListView.IXListViewListener{

    private RelativeLayout rl_title_click;
    private RelativeLayout tv_state;
    private RelativeLayout tv_sort;
    private RelativeLayout tv_allxiashu;
    private TextView tv_result_state;
    private TextView tv_replace_status;
    private TextView tv_result_subordinate;
    private PopupWindow mPopupWindow;
    private TextView tv_replace_allSubs;
    private TextView tv_sort_body;
    private ListView lv_allxiashu;
    private View popup_allxiashu;
    private View popup_state;
    private View popup_sort;
    private View popup_title;
    private TextView tv_sort_date;
    private TextView tv_sort_create;
    /**
     * Status display name to status id, built by requestOptionStatus; if two statuses share a
     * name, the later id wins.
     */
    private HashMap<String, String> mStatusMap;
    /**
     * Screen density from init, used by createTextInPopup to turn dp sizes into pixels.
     */
    private float dp_density;
    /**
     * Subordinate name to user id (as a string), built by requestAllSub and used to turn the
     * subordinate label back into a subUserId argument.
     */
    private HashMap<String, String> mSubMap;
    private AdapterPlayCrmXiashu adapterPlayCrmXiashu;
    /**
     * Sorted copy of every subordinate; filterData always filters from this full list.
     */
    private ArrayList<DoColleagueBeen> allSubDatalist;
    /**
     * Rows shown in the subordinate popup; the popup adapter holds this exact instance, so
     * filterData refills it in place rather than replacing it.
     */
    ArrayList<DoColleagueBeen> filterDateList;
    private XListView lv_allgonsi;
    /**
     * Sort labels written into tv_sort_body and compared against it to decide the orderby argument
     * and the load-more cursor.
     */
    private String STATIC_CREATEDATE = "\u521b\u5efa\u65f6\u95f4";
    private String STATIC_EDITDATE = "\u66f4\u65b0\u65f6\u95f4";
    private String STATIC_NAME = "\u540d\u79f0\u6392\u5e8f";
    private TextView tv_sort_name;
    private EditText et_top;
    private TextView tv_text;
    /**
     * Id of the last customer in the most recent page, sent as maxId by onLoadMore unless sorting
     * by edit date.
     */
    private int lastId;
    /**
     * When true, the next customer response is appended to allCustomerlist instead of replacing
     * it; only onLoadMore sets it, and every response path resets it.
     */
    private boolean isHaveSinceId;
    private EditText et_searchAllSub;
    /**
     * orderId of the last customer in the most recent page, used as the maxId cursor when sorting
     * by edit date.
     */
    private int orderId;
    private FrameLayout fl_alpha;
    private int refreshTag = -1;
    private TextView tv_popup_title_me;
    private TextView tv_popup_title_xiashu;
    /**
     * Every customer loaded since the last non-paged request, across load-more pages.
     */
    private ArrayList<DoCustomerBeen> allCustomerlist;
    private BaseAdapter allCustomerAdapter;
    /**
     * What the customer list actually shows: allCustomerlist narrowed by the search box and, for
     * name sort, sorted locally.
     */
    private ArrayList<DoCustomerBeen> filterDateListMain;
    ArrayList<DoCustomerBeen> temp;
    /**
     * Shared argument map that each filter, sort, refresh and load-more action clears and refills;
     * requestAllCustomer copies it, so reusing it between calls is fine.
     */
    private HashMap<String, String> mArgsMap;
    protected ArrayList<DoColleagueBeen> allSubList;
    /**
     * Query map actually sent; cleared and refilled on every requestAllCustomer call.
     */
    private HashMap<String, String> hashMap;
    /**
     * Customers from the latest response page only; cleared at the start of each successful parse.
     */
    protected ArrayList<DoCustomerBeen> arrayList;
    /**
     * Set once the status popup rows exist, so later taps reopen the same popup without another
     * request; isLoadingSub does the same for the subordinate popup.
     */
    private boolean isLoadingStatus = false;
    private boolean isLoadingSub = false;
    private boolean isLoadingName = false;


    @Override
    protected void initTitleBar() {
        // Sets the fixed title, hides the left button and shows the arrow; tapping the title area
        // opens popup_title through onClick.
        super.initTitleBar();
        txt_title.setText("我下属的客户");
        tv_left.setVisibility(View.INVISIBLE);
        iv_titile_jiantou.setVisibility(View.VISIBLE);
        rl_title_click = (RelativeLayout) findViewById(R.id.rl_titile_click);
        rl_title_click.setOnClickListener(this);
    }

    @Override
    protected void init() {
        // Reads the display density once so every later dp-to-pixel conversion uses the same
        // factor.
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        SuLogUtils.i("sususu", "本手机的Dpi像素密度值"+metric.densityDpi+"与px像素之间的比值关系"+metric.density);
        dp_density = metric.density;
        setContentView(R.layout.activity_play_crm_kehuguanli_meall);
        tv_replace_status = (TextView) findViewById(R.id.tv_replace_status);
        tv_replace_allSubs = (TextView) findViewById(R.id.tv_replace_allsubs);

        lv_allgonsi = (XListView) findViewById(R.id.lv_allgongsi);
        lv_allgonsi.setPullLoadEnable(true);
        lv_allgonsi.setPullRefreshEnable(true);
        lv_allgonsi.setXListViewListener(this);

        tv_state = (RelativeLayout) findViewById(R.id.tv_crm_kehu_state);
        tv_sort = (RelativeLayout) findViewById(R.id.tv_crm_kehu_sort);
        tv_allxiashu = (RelativeLayout) findViewById(R.id.tv_crm_kehu_allxiashu);
        tv_state.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_allxiashu.setOnClickListener(this);

        et_top = (EditText) findViewById(R.id.et_text);
        tv_text = (TextView) findViewById(R.id.tv_text);


        // Each popup content view is inflated once here and reused every time its drop-down opens.
        popup_title = getLayoutInflater().inflate(R.layout.popup_title_kehusuoshu, null);
        tv_popup_title_me = (TextView) popup_title.findViewById(R.id.tv_me_kehu);
        tv_popup_title_xiashu = (TextView) popup_title.findViewById(R.id.tv_me_kehu_xiashu);
        tv_popup_title_me.setText("我下属的客户");
        // Only the second label is clickable; it switches to the user's own customer list.
        tv_popup_title_xiashu.setText("我的客户");
        tv_popup_title_xiashu.setOnClickListener(this);




        popup_state = getLayoutInflater().inflate(R.layout.popup_crm_kehu_state, null);
        tv_result_state = (TextView) popup_state.findViewById(R.id.tv_result_state);
        tv_result_state.setOnClickListener(this);

        popup_sort = getLayoutInflater().inflate(R.layout.popup_crm_kehu_sort, null);
        tv_sort_date = (TextView) popup_sort.findViewById(R.id.tv_date);
        tv_sort_create = (TextView) popup_sort.findViewById(R.id.tv_create);
        tv_sort_name = (TextView) popup_sort.findViewById(R.id.tv_name);
        tv_sort_create.setOnClickListener(this);
        tv_sort_date.setOnClickListener(this);
        tv_sort_name.setOnClickListener(this);

        tv_sort_body = (TextView) findViewById(R.id.tv_sort_body);

        popup_allxiashu = getLayoutInflater().inflate(R.layout.popup_crm_kehu_allxiashu, null);
        tv_result_subordinate = (TextView) popup_allxiashu.findViewById(R.id.tv_result_subbotdinate);
        tv_result_subordinate.setOnClickListener(this);
        // Search field inside the subordinate popup; its watcher is added in sAddEditTextListener.
        et_searchAllSub = (EditText) popup_allxiashu.findViewById(R.id.et_mohu);

        fl_alpha = (FrameLayout) findViewById(R.id.fl_alpha);

        // Created here so every click handler can clear and reuse it.
        mArgsMap = new HashMap<>();
    }

    @Override
    public void initPopuo(View popupView) {
        // A new PopupWindow wraps the given content on each opening; the last argument makes it
        // focusable, so the search field in a popup can take input.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        // A non-null background drawable is set because PopupWindow needs one on older Android
        // versions to dismiss on outside touches.
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // The dismiss listener undoes both kinds of dimming used when a popup opens.
        mPopupWindow.setOnDismissListener(new poponDismissListener());
    }

    @Override
    protected void initView() {

        //请求全部下属的客户
        requestAllCustomer(new HashMap<String, String>());
        // The initial request uses an empty argument map, so only the defaults that
        // requestAllCustomer adds itself are sent.
        sAddEditTextListener();
        arrayList = new ArrayList<>();
        allCustomerlist = new ArrayList<>(arrayList);
        // The lists start empty; calling filterDataMain creates filterDateListMain so getCount has
        // a list before the first response arrives.
        fillAndSortDataMain(allCustomerlist);
        filterDataMain("", allCustomerlist);

        // Reads filterDateListMain on every call, so the search filter and local sort show up
        // after notifyDataSetChanged.
        allCustomerAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return filterDateListMain.size();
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
                if (convertView == null) {
                    convertView = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu, null);
                    // The subordinate name view is made visible only when a row view is first
                    // inflated; recycled rows keep it visible.
                    convertView.findViewById(R.id.tv_name_xiashu).setVisibility(View.VISIBLE);
                }
                ViewHolder holder = ViewHolder.getHolder(convertView);
                holder.tv_name.setText(filterDateListMain.get(position).getName());
                holder.tv_state.setText(filterDateListMain.get(position).getStatusName());
                holder.tv_subName.setText(filterDateListMain.get(position).getAssignedName());
                return convertView;
            }
        };
        lv_allgonsi.setAdapter(allCustomerAdapter);
        lv_allgonsi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                Bundle bundle = new Bundle();
                bundle.putString("permission", "none");
                bundle.putString("customerID", "" + filterDateListMain.get(position - 1).getId());
                bundle.putString("subUserId", ""+filterDateListMain.get(position - 1).getAssignedUid());
                UIUtils.startActivity(PlayCrmCustomerDetails.class, bundle, false);
            }
        });
    }


    //请求option状态
    public void requestOptionStatus(final View v) {
        // Fetches the status options, builds the name-to-id map and the popup rows, then opens the
        // popup under the clicked tab.
        RequestGet requestOption = new RequestGet("Options");
        requestOption.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    ArrayList<String> option_Status_arr = new ArrayList<>();
                    mStatusMap = new HashMap<>();
                    JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
                    for (int i = 0;i<jsonArr_option_status.length();i++){
                        JSONObject jsonObj_option_status = jsonArr_option_status.getJSONObject(i);
                        String str_option_id = jsonObj_option_status.getString("id");
                        String str_option_name = jsonObj_option_status.getString("name");
                        option_Status_arr.add(str_option_name);
                        mStatusMap.put(str_option_name,str_option_id);
                    }

                    // The rows are appended to popup_state, which is why isLoadingStatus is set
                    // right after: fetching again would add every row a second time.
                    createTextInPopup(option_Status_arr, popup_state, tv_replace_status);
                    isLoadingStatus = true;
                    initPopuo(popup_state);
                    // The tab is highlighted and the list faded through the overlay until
                    // poponDismissListener restores them.
                    mPopupWindow.showAsDropDown(v);
                    tv_state.setBackgroundResource(R.color.su_text);
                    fl_alpha.setVisibility(View.VISIBLE);
                    lv_allgonsi.setAlpha((float) 0.2);
                    fl_alpha.setAlpha((float) 0.1);
                }catch (JSONException e){
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailureCallBack() {

            }
        });
    }


    //请求下属客户
    public void requestAllCustomer(HashMap argsMap) {
        // Builds the query from argsMap plus defaults, fetches one page of customers, and either
        // replaces or extends allCustomerlist depending on isHaveSinceId.
        showsfdialog();
        if (hashMap == null) {
            hashMap = new HashMap<>();
        } else {
            hashMap.clear();
        }
        // argsMap is copied rather than kept, so callers can clear and reuse mArgsMap once this
        // returns.
        if (argsMap.size()>0){
            hashMap.putAll(argsMap);
        }
        // allSubs=1 is added only while the subordinate label reads 全部下属; choosing a single
        // subordinate drops it and sends subUserId instead.
        if (tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
            hashMap.put("allSubs", "1");
        }
        // Pages are 10 customers each.
        hashMap.put("limit", "10");
        RequestGet requestGet = new RequestGet("Customer", hashMap);
        requestGet.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                   //清空集合
                arrayList.clear();
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    for (int i =0; i<jsonArray.length();i++){
                        JSONObject listData = jsonArray.getJSONObject(i);
                        DoCustomerBeen customer = new DoCustomerBeen(listData.getString("name")) ;
                        customer.setStatus(listData.getString("status"));
                        customer.setId(listData.getInt("id"));
                        customer.setStatusName(listData.getString("statusName"));
                        customer.setAssignedName(listData.getString("assignedName"));
                        customer.setAssignedUid(listData.getInt("assignedUid"));
                        customer.setCreateDate(listData.getString("createdDate"));
                        customer.setEditeDate(listData.getString("editedDate"));
                        customer.setOrderId(listData.getInt("orderId"));
                        arrayList.add(customer);
                        // The last customer of the page sets both paging cursors; an empty page
                        // leaves them unchanged.
                        if (i == jsonArray.length()-1) {

                            lastId = customer.getId();
                            orderId = customer.getOrderId();
                        }
                    }
                    // A non-paged request replaces the list; a load-more appends. Example: a first
                    // page of 10, then onLoadMore adds the next 10, giving 20 rows in
                    // allCustomerlist.
                    if (!isHaveSinceId) {
                        allCustomerlist.clear();
                    }

                    allCustomerlist.addAll(arrayList);
                    // The current search text is applied again so a new page respects what the
                    // user has typed.
                    filterDataMain(et_top.getText().toString().trim().toUpperCase(Locale.ENGLISH), allCustomerlist);

                    allCustomerAdapter.notifyDataSetChanged();

                    // Closes whichever filter popup triggered the request, if one is open.
                    if (mPopupWindow != null) {
                        mPopupWindow.dismiss();
                    }
                    // Stops the refresh and load-more indicators and clears the paging flag on
                    // success, parse error and failure alike, so the next request replaces again
                    // unless onLoadMore sets the flag.
                    onLoad();
                    isHaveSinceId = false;
                }catch (JSONException e){
                    e.printStackTrace();
                    onLoad();
                    isHaveSinceId = false;
                }
            }

            @Override
            public void requestFailureCallBack() {
                onLoad();
                isHaveSinceId = false;
            }
        });
    }

    //请求所有下属
    public void requestAllSub(final View v) {
        // Fetches the subordinate tree, builds the name-to-id map and the popup list, then opens
        // the popup under the clicked tab.
        RequestGet requestGetAllSub = new RequestGet("Usertree");
        requestGetAllSub.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                    try {
                        mSubMap = new HashMap<>();
                        allSubList = new ArrayList<>();

                        JSONArray ja_listData = dataObj.getJSONArray("list");
                        for (int i = 0; i < ja_listData.length(); i++) {
                            JSONObject jObj_oneData = (JSONObject) ja_listData.get(i);

                            DoColleagueBeen doColleagueBeen = new DoColleagueBeen(jObj_oneData.getString("realname"));
                            doColleagueBeen.setId(jObj_oneData.getInt("id"));
                            doColleagueBeen.setUserRole(jObj_oneData.getString("userRole"));
                            allSubList.add(doColleagueBeen);
                            mSubMap.put(doColleagueBeen.getName(), doColleagueBeen.getId() + "");
                        }

                        lv_allxiashu = (ListView) popup_allxiashu.findViewById(R.id.lv_crm_kehu_xiashu);

                        // The popup works on a sorted copy; filterData("") fills filterDateList
                        // with all of it before the adapter is bound.
                        allSubDatalist = new ArrayList<>(allSubList);
                        fillAndSortData(allSubDatalist);
                        filterData("");

                        adapterPlayCrmXiashu = new AdapterPlayCrmXiashu<DoColleagueBeen>(filterDateList, UIUtils.getContext());
                        lv_allxiashu.setAdapter(adapterPlayCrmXiashu);
                        // Picking a subordinate takes the id straight from the row, while keeping
                        // the current status and sort choices.
                        lv_allxiashu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                            @Override
                            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                                //获取下属的名字
                                tv_replace_allSubs.setText(filterDateList.get(position).getName());
                                int subSelectedId = filterDateList.get(position).getId();
                                //请求下属的客户列表
                                mArgsMap.clear();
                                if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                                    mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
                                }
                                mArgsMap.put("subUserId", subSelectedId + "");
                                // Edit-date and name sort send an orderby value; creation-time
                                // sort sends none.
                                if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
                                    mArgsMap.put("orderby", "editedDate");
                                } else if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
                                    mArgsMap.put("orderby", "name");
                                }
                                requestAllCustomer(mArgsMap);
                                mPopupWindow.dismiss();
                            }
                        });
                        // Marks the popup as built so later taps reopen it without another
                        // request.
                        isLoadingSub = true;
                        initPopuo(popup_allxiashu);
                        mPopupWindow.showAsDropDown(v);
                        tv_allxiashu.setBackgroundResource(R.color.su_text);
                        fl_alpha.setVisibility(View.VISIBLE);
                        lv_allgonsi.setAlpha((float) 0.2);
                        fl_alpha.setAlpha((float) 0.1);
                    }catch (JSONException e){
                        e.printStackTrace();
                    }
            }

            @Override
            public void requestFailureCallBack() {

            }
        });
    }

    /**
     * Fills a LinearLayout popup with one row per item. Each row gets a thin divider above it, and
     * one closing divider follows the last row. The first divider uses the darker colour. For
     * example, 3 items give 3 dividers, 3 text rows and 1 closing divider, which is 7 children.
     * popupView must be a LinearLayout.
     */
    public void createTextInPopup(ArrayList<String> dataArrayList, View popupView, final TextView s_textView) {

        // Each row's click handler writes the row text into s_textView and requests customers for
        // that status.
        for (int i = 0; i < dataArrayList.size(); i++) {

            View view = new View(UIUtils.getContext());
            if (i == 0) {
                view.setBackgroundResource(R.color.su_black_xu);
            } else {
                view.setBackgroundResource(R.color.su_gray_crm);
            }
            ((LinearLayout) popupView).addView(view);
            // Layout params exist only after addView, so sizes are set after adding each child.
            // Example: density 3 gives a 1 px divider (1.5 truncated), 1080 px width and a 135 px
            // row.
            view.getLayoutParams().height = (int) (0.5 * dp_density);
            view.getLayoutParams().width = (int) (360 * dp_density);

            final TextView textView = new TextView(UIUtils.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(UIUtils.getResource().getColor(R.color.su_black_xu));
            textView.setBackgroundColor(getResources().getColor(R.color.su_white));
            ((LinearLayout) popupView).addView(textView);
            textView.setText(dataArrayList.get(i));
            textView.setGravity(Gravity.CENTER_VERTICAL);
            // 30 dp of left padding; every width is 360 dp converted with the same density.
            textView.setPadding((int) (30 * dp_density), 0, 0, 0);
            textView.getLayoutParams().height = (int) (45 * dp_density);
            textView.getLayoutParams().width = (int) (360 * dp_density);

            View view_bom = new View(UIUtils.getContext());
            // Only the last row adds a closing divider, in the darker colour.
            if (i == dataArrayList.size() - 1) {
                view_bom.setBackgroundResource(R.color.su_black_xu);
                ((LinearLayout) popupView).addView(view_bom);
                view_bom.getLayoutParams().height = (int) (0.5 * dp_density);
                view_bom.getLayoutParams().width = (int) (360 * dp_density);
            }
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    String text_body = textView.getText().toString().trim();
                    s_textView.setText(text_body);
                    mArgsMap.clear();
                    // The status id comes from mStatusMap by the row text, and the current
                    // subordinate and sort choices are carried over.
                    mArgsMap.put("status", mStatusMap.get(text_body));
                    if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")){
                        mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));
                    }
                    if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
                        mArgsMap.put("orderby", "editedDate");
                    } else if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
                        mArgsMap.put("orderby", "name");
                    }
                    requestAllCustomer(mArgsMap);
                    mPopupWindow.dismiss();
                }
            });

        }
    }

    public void sAddEditTextListener() {
        // Typing in the top search box filters the loaded customers locally without a request; the
        // hint text is hidden while the box holds text.
        et_top.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (s.length() > 0) {
                    tv_text.setVisibility(View.GONE);
                } else {
                    tv_text.setVisibility(View.VISIBLE);
                }
                // Filters a copy of allCustomerlist; the query is upper-cased first, which leaves
                // Chinese characters as they are, so direct substring matches on names still work.
                ArrayList<DoCustomerBeen> tempList = new ArrayList<DoCustomerBeen>(allCustomerlist);
                filterDataMain(s.toString().toUpperCase(Locale.ENGLISH), tempList);

                allCustomerAdapter.notifyDataSetChanged();
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        // Filters the subordinate popup rows as the user types in its search field.
        et_searchAllSub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                filterData(s.toString().toUpperCase(Locale.ENGLISH));
                adapterPlayCrmXiashu.notifyDataSetChanged();

            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    /**
     * Sorts in place using the beans' own compareTo.
     */
    private void fillAndSortData(ArrayList<DoColleagueBeen> persons) {
        //对数据进行排序
        Collections.sort(persons);
    }

    /**
     * Sorts in place using the beans' own compareTo.
     */
    private void fillAndSortDataMain(ArrayList<DoCustomerBeen> persons) {
        //对数据进行排序
        Collections.sort(persons);
    }


    protected void filterData(String filterStr) {
        // Refills filterDateList in place because the popup adapter keeps a reference to it.
        if (filterDateList == null) {
            filterDateList = new ArrayList<>();
        }
        filterDateList.clear();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(allSubDatalist);
        } else {
            for (DoColleagueBeen sortModel : allSubDatalist) {
                String name = sortModel.getName();
                // A subordinate matches when the query appears anywhere in the name, or when the
                // name's pinyin starts with the query.
                if (name.indexOf(filterStr) != -1 || PinyinUtil.getPinyin(name).startsWith(filterStr)) {
                    //筛选名字
                    filterDateList.add(sortModel);
                }
            }
        }
        //对数据进行排序
        Collections.sort(filterDateList);
    }

    protected void filterDataMain(String filterStr, ArrayList<DoCustomerBeen> Customerlist) {

        if (filterDateListMain == null) {
            filterDateListMain = new ArrayList<>();
        }
        filterDateListMain.clear();

        if (TextUtils.isEmpty(filterStr)) {
            filterDateListMain.addAll(Customerlist);
        } else {
            for (DoCustomerBeen sortModel : Customerlist) {
                String name = sortModel.getName();
                SuLogUtils.e("sususu","内容="+filterStr);
                SuLogUtils.e("sususu","name="+PinyinUtil.getPinyin(name));
                if (name.indexOf(filterStr) != -1 || PinyinUtil.getPinyin(name).startsWith(filterStr)) {
                    //筛选名字
                    filterDateListMain.add(sortModel);
                }
            }
        }
        // A local sort happens only under name sort; the other sorts keep the order the server
        // returned.
        if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
            //对数据进行排序
            Collections.sort(filterDateListMain);
        }
    }

    protected void filterDataSortMain(ArrayList<DoCustomerBeen> Customerlist) {

        if (filterDateListMain == null) {
            filterDateListMain = new ArrayList<>();
        }
        filterDateListMain.clear();

            filterDateListMain.addAll(Customerlist);
    }

    /**
     * 下拉刷新的具体实现
     * 刷新更多
     */
    @Override
    public void onRefresh() {
        // Reloads the first page with the current status, sort and subordinate; no maxId is sent
        // and the response replaces the list.
        isHaveSinceId = false;
        SuLogUtils.e("刷新向下");
        mArgsMap.clear();
        if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
            mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
        }
        if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
            mArgsMap.put("orderby", "editedDate");
        } else if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
            mArgsMap.put("orderby", "name");
        }
        if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
            mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));

        }
        requestAllCustomer(mArgsMap);
    }

    /**
     * 刷新加载到底的时候的具体实现
     * 刷新下端更多
     */
    @Override
    public void onLoadMore() {
        // Requests the page after the last loaded customer and appends it. The cursor depends on
        // the sort: with last id 57 and last orderId 312, edit-date sort sends maxId=312 and any
        // other sort sends maxId=57.
        isHaveSinceId = true;
        SuLogUtils.e("刷新向上");
        mArgsMap.clear();
        if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
            mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
        }
        if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
            mArgsMap.put("orderby", "editedDate");
            mArgsMap.put("maxId", "" + orderId);
        } else  {
            if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
                mArgsMap.put("orderby", "name");
            }
            mArgsMap.put("maxId", "" + lastId);
        }
        if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
            mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));
        }
        requestAllCustomer(mArgsMap);
    }

    private void onLoad() {
        // Ends both the pull-down and the load-more states and stamps the refresh time.
        lv_allgonsi.stopRefresh();
        lv_allgonsi.stopLoadMore();
        lv_allgonsi.setRefreshTime(DateFormatUtils.getRefreshDate());
    }
    @Override
    public void onClick(View v) {
        if (temp == null) {
            temp = new ArrayList<DoCustomerBeen>(filterDateListMain);
        } else {
            temp.clear();
        }

        // Each filter option first updates its label, then rebuilds mArgsMap from all three
        // labels, so the choices made in the other popups are kept.
        switch (v.getId()) {
            //点击名称排序
            case R.id.tv_name:
                // The label is changed before filterDataMain runs in the response, so the local
                // name sort takes effect for the new data.
                tv_sort_body.setText(STATIC_NAME);
                mArgsMap.clear();
                if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                    mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
                }
                if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
                    mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));
                }
                mArgsMap.put("orderby", "name");
                requestAllCustomer(mArgsMap);
                break;
            //点击状态
            case R.id.tv_crm_kehu_state:
                // The first tap fetches the options and builds the popup; later taps reopen the
                // popup already built.
                if (!isLoadingStatus){
                    showsfdialog();
                    requestOptionStatus(v);
                }else {
                    initPopuo(popup_state);
                    mPopupWindow.showAsDropDown(v);
                    tv_state.setBackgroundResource(R.color.su_text);
                    fl_alpha.setVisibility(View.VISIBLE);
                    lv_allgonsi.setAlpha((float) 0.2);
                    fl_alpha.setAlpha((float) 0.1);
                }
                break;
            //点击排序
            case R.id.tv_crm_kehu_sort:
                initPopuo(popup_sort);
                // The sort popup has fixed entries, so it opens without a request.
                mPopupWindow.showAsDropDown(v);
                tv_sort.setBackgroundResource(R.color.su_text);
                fl_alpha.setVisibility(View.VISIBLE);
                lv_allgonsi.setAlpha((float) 0.2);
                fl_alpha.setAlpha((float) 0.1);
                break;
            //点击所有下属
            case R.id.tv_crm_kehu_allxiashu:
                if (!isLoadingSub){
                    showsfdialog();
                    requestAllSub(v);
                }else {
                    initPopuo(popup_allxiashu);
                    mPopupWindow.showAsDropDown(v);
                    tv_allxiashu.setBackgroundResource(R.color.su_text);
                    fl_alpha.setVisibility(View.VISIBLE);
                    lv_allgonsi.setAlpha((float) 0.2);
                    fl_alpha.setAlpha((float) 0.1);
                }
                break;
            //点击标题
            case R.id.rl_titile_click:
                // The title popup dims the whole window through backgroundAlpha instead of the
                // list overlay.
                initPopuo(popup_title);
                mPopupWindow.showAsDropDown(v);
                backgroundAlpha((float) 0.4);
                break;
            //下属全部列表
            case R.id.tv_result_subbotdinate:
                // Resetting the label to 全部下属 makes requestAllCustomer add allSubs=1; the popup is
                // closed by the success callback of that request.
                tv_replace_allSubs.setText("全部下属");
                mArgsMap.clear();
                if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                    mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
                }
                if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
                    mArgsMap.put("orderby", "editedDate");
                } else if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
                    mArgsMap.put("orderby", "name");
                }
                requestAllCustomer(mArgsMap);
                break;
            //编辑日期
            case R.id.tv_date:
                tv_sort_body.setText(STATIC_EDITDATE);
                mArgsMap.clear();
                if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                    mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
                }
                if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
                    mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));
                }
                //    编辑日期
                mArgsMap.put("orderby", "editedDate");
                requestAllCustomer(mArgsMap);
                break;
            //创建时间
            case R.id.tv_create:
                tv_sort_body.setText(STATIC_CREATEDATE);
                mArgsMap.clear();
                if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                    mArgsMap.put("status", mStatusMap.get(tv_replace_status.getText().toString().trim()));
                }
                if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
                    mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));

                }
                // No orderby is added here, so the server's own order applies for creation time.
                requestAllCustomer(mArgsMap);
                break;

            //全部状态
            case R.id.tv_result_state:
                // Clearing the status filter drops the status key and keeps the subordinate and
                // sort choices.
                tv_replace_status.setText("全部状态");
                mArgsMap.clear();
                if (!tv_replace_allSubs.getText().toString().trim().equals("全部下属")) {
                    mArgsMap.put("subUserId", mSubMap.get(tv_replace_allSubs.getText().toString().trim()));
                }
                if (tv_sort_body.getText().toString().trim().equals(STATIC_EDITDATE)) {
                    mArgsMap.put("orderby", "editedDate");
                } else if (tv_sort_body.getText().toString().trim().equals(STATIC_NAME)) {
                    mArgsMap.put("orderby", "name");
                }
                requestAllCustomer(mArgsMap);
                mPopupWindow.dismiss();
                break;
            case R.id.tv_me_kehu_xiashu:
                // Switches to the user's own customer list and finishes this screen, so back does
                // not return here.
                mPopupWindow.dismiss();
                UIUtils.startActivity(PlayCrmManager_Me.class);
                finish();
                break;
        }
    }

    //获取按状态和下属筛选后的数据
    public ArrayList<DoCustomerBeen> getFilterCustomerList() {
        // Filters the loaded customers locally by the status label, then by the subordinate label,
        // comparing display names; a label at its 全部 value lets every customer through that step.
        ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();
        //过滤状态
        //获取筛选项的状态
        String tempStatusName = tv_replace_status.getText().toString().trim();
        if (tempStatusName.equals("全部状态")){
            tempCustomerlist.addAll(allCustomerlist);
        }else{
            for (int i = 0; i < allCustomerlist.size(); i++) {
                DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                    if (TempDoCustomerBeen.getStatusName().equals(tempStatusName)){
                        tempCustomerlist.add(TempDoCustomerBeen);
                    }
            }
        }

        //过滤名字
        ArrayList<DoCustomerBeen> tempCustomerFilterSubList = new ArrayList<>();
        String tempSubNameStr = tv_replace_allSubs.getText().toString().trim();
        if (!tempSubNameStr.equals("全部下属")){
            for (int i = 0; i <tempCustomerlist.size() ; i++) {
                DoCustomerBeen TempDoCustomerBeen = tempCustomerlist.get(i);
                if (TempDoCustomerBeen.getAssignedName().equals(tempSubNameStr)){
                    tempCustomerFilterSubList.add(TempDoCustomerBeen);
                }
            }
        }else{
            tempCustomerFilterSubList.addAll(tempCustomerlist);
        }
        return tempCustomerFilterSubList;
    }

    /*
        * 设置添加屏幕的背景透明度
        * @param bgAlpha
         */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        // Sets the alpha of the whole activity window; 1 restores full opacity.
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }
    /*
            * 弹窗关闭时恢复背景
			 */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        @Override
        public void onDismiss() {
            backgroundAlpha(1);
            tv_state.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            tv_sort.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            tv_allxiashu.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            fl_alpha.setVisibility(View.GONE);
            lv_allgonsi.setAlpha(1);
        }
    }

    /**
     * Caches the three row text views in the view's tag so findViewById runs once per inflated
     * row.
     */
    static class ViewHolder {
        public TextView tv_state;
        public TextView tv_name;
        public TextView tv_subName;

        public static ViewHolder getHolder(View view) {
            // A recycled row already carries its holder in the tag; only a newly inflated row gets
            // a new one.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder == null) {
                holder = new ViewHolder();
                holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_gonsi);
                holder.tv_subName = (TextView)view.findViewById(R.id.tv_name_xiashu);
                view.setTag(holder);
            }
            return holder;
        }
    }

}
