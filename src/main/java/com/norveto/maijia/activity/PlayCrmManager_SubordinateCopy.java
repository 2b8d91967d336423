/*
 * Shows the customers assigned to the signed-in user's subordinates and lets the user narrow the
 * list by status, by subordinate and by a search box, and reorder it by name, edit date or
 * creation date. initView starts three requests. One fills allCustomerlist, the master list every
 * filter starts from. The other two fill the status popup rows and the subordinate popup list.
 * Each filter or sort action rebuilds filterDateListMain from allCustomerlist, reading the current
 * filter state from the texts of tv_replace_status, tv_replace_allSubs and tv_sort_body, then
 * notifies allCustomerAdapter, which draws filterDateListMain. Popups open through initPopuo from
 * onClick, and poponDismissListener undoes the dimming they apply.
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
import com.norveto.maijia.comparator.ComparatorImplCreateDate;
import com.norveto.maijia.comparator.ComparatorImplEditDate;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.domain.DoCustomerBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.PinyinUtil;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * All header, popup-entry and title clicks share this activity as their listener and are
 * dispatched by view id in onClick.
 */
public class PlayCrmManager_SubordinateCopy extends BaseActivity implements View.OnClickListener {

    private ListView lv_allxiashu;
    private ListView lv_allgonsi;
    private TextView tv_replace_status;
    private TextView tv_replace_allSubs;

    private RelativeLayout tv_state;
    private RelativeLayout tv_sort;
    private RelativeLayout tv_allxiashu;

    private EditText et_top;

    private View popup_title;
    private View popup_allxiashu;
    private View popup_sort;
    private View popup_state;

    private RelativeLayout rl_title_click;
    private PopupWindow mPopupWindow;

    private TextView tv_result_state;
    private TextView tv_result_subordinate;

    private TextView tv_sort_date;
    private TextView tv_sort_create;
    private TextView tv_sort_name;
    private TextView tv_sort_body;

    private TextView tv_popup_title_me;
    private TextView tv_popup_title_xiashu;

    private TextView tv_text;

    private AdapterPlayCrmXiashu adapterPlayCrmXiashu;
    private EditText et_searchAllSub;
    /**
     * Pixels per dp, read in init and used by createTextInPopup to size rows and dividers; with
     * density 2.0 a 45 dp row becomes 90 px.
     */
    private float dp_density;
    /**
     * Customers parsed from the latest customer response; the activity works on the copy held in
     * allCustomerlist.
     */
    protected ArrayList<DoCustomerBeen> arrayList;
    /**
     * Null until the customer request succeeds, which is why every notify call checks it first.
     */
    private BaseAdapter allCustomerAdapter;

    /**
     * Subordinates currently shown in the subordinate popup. filterData clears and refills this
     * same instance, which adapterPlayCrmXiashu received at construction, so the adapter sees the
     * new content after a notify.
     */
    ArrayList<DoColleagueBeen> filterDateList;
    private FrameLayout fl_alpha;
    protected ArrayList<DoColleagueBeen> allSubList;
    /**
     * Master customer list that every filter starts from; filters never remove from it, but the
     * sort entries reorder it so that later rebuilds keep the chosen order.
     */
    private ArrayList<DoCustomerBeen> allCustomerlist = new ArrayList<DoCustomerBeen>();
    /**
     * Sorted copy of the subordinates that filterData searches.
     */
    private ArrayList<DoColleagueBeen> allSubDatalist = new ArrayList<DoColleagueBeen>();

    /**
     * The rows allCustomerAdapter draws. filterDataMain and filterDataSortMain only clear and
     * refill it, so the adapter keeps pointing at the live list.
     */
    private ArrayList<DoCustomerBeen> filterDateListMain = new ArrayList<DoCustomerBeen>();
    /**
     * Scratch copy of the shown rows used by onClick.
     */
    ArrayList<DoCustomerBeen> temp;

    /**
     * Sets up the title bar fields from BaseActivity; tapping the title area opens popup_title,
     * which offers the switch to the user's own customers.
     */
    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("我下属的客户");
        tv_left.setVisibility(View.INVISIBLE);
        iv_titile_jiantou.setVisibility(View.VISIBLE);
        rl_title_click = (RelativeLayout) findViewById(R.id.rl_titile_click);
        rl_title_click.setOnClickListener(this);
    }

    /**
     * Reads the screen density before anything is sized, then binds the screen views and inflates
     * the four popup layouts once, wiring their entries to onClick.
     */
    @Override
    protected void init() {

        //输出当前手机的dpi密度值
        DisplayMetrics metric = new DisplayMetrics();
        getWindowManager().getDefaultDisplay().getMetrics(metric);
        SuLogUtils.i("sususu", "本手机的Dpi像素密度值" + metric.densityDpi + "与px像素之间的比值关系" + metric.density);
        dp_density = metric.density;

        setContentView(R.layout.activity_play_crm_kehuguanli_meall);

        tv_replace_status = (TextView) findViewById(R.id.tv_replace_status);
        tv_replace_allSubs = (TextView) findViewById(R.id.tv_replace_allsubs);
        lv_allgonsi = (ListView) findViewById(R.id.lv_allgongsi);

        tv_state = (RelativeLayout) findViewById(R.id.tv_crm_kehu_state);
        tv_sort = (RelativeLayout) findViewById(R.id.tv_crm_kehu_sort);
        tv_allxiashu = (RelativeLayout) findViewById(R.id.tv_crm_kehu_allxiashu);
        tv_state.setOnClickListener(this);
        tv_sort.setOnClickListener(this);
        tv_allxiashu.setOnClickListener(this);

        et_top = (EditText) findViewById(R.id.et_text);
        tv_text = (TextView) findViewById(R.id.tv_text);

        // Only the second title entry gets a listener; tapping it opens the other customer screen.
        popup_title = getLayoutInflater().inflate(R.layout.popup_title_kehusuoshu, null);
        //添加标题文字的点击效果
        tv_popup_title_me = (TextView) popup_title.findViewById(R.id.tv_me_kehu);
        tv_popup_title_xiashu = (TextView) popup_title.findViewById(R.id.tv_me_kehu_xiashu);

        tv_popup_title_me.setText("我下属的客户");
        tv_popup_title_xiashu.setText("我的客户");
        tv_popup_title_xiashu.setOnClickListener(this);

        // This popup gets its status rows later from requestOptionStatus; tv_result_state is the
        // entry that clears the status filter.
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
        // tv_sort_body belongs to the activity layout, not the popup, and its text is the sort
        // state that filterDataMain and createTextInPopup check.
        tv_sort_body = (TextView) findViewById(R.id.tv_sort_body);


        // Holds the subordinate list and its search box; the list view itself is looked up in
        // requestAllSub.
        popup_allxiashu = getLayoutInflater().inflate(R.layout.popup_crm_kehu_allxiashu, null);

        tv_result_subordinate = (TextView) popup_allxiashu.findViewById(R.id.tv_result_subbotdinate);
        tv_result_subordinate.setOnClickListener(this);

        // Search box inside the subordinate popup, watched in sAddEditTextListener.
        et_searchAllSub = (EditText) popup_allxiashu.findViewById(R.id.et_mohu);


        // Overlay made visible while a header popup is open and hidden again by the dismiss
        // listener.
        fl_alpha = (FrameLayout) findViewById(R.id.fl_alpha);
    }

    /**
     * 初始化PopupWindow
     *
     * @param popupView
     */
    @Override
    public void initPopuo(View popupView) {
        // A new window is built for each popup, so mPopupWindow always refers to the one opened
        // last; the item handlers dismiss through this field.
        // Focusable (last argument true), so the popup takes focus while it is shown.
        mPopupWindow = new PopupWindow(popupView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT, true);
        // Touch handling is enabled so the popup entries receive clicks, and touches outside are
        // allowed so they can close it.
        mPopupWindow.setTouchable(true);
        mPopupWindow.setOutsideTouchable(true);
        //设置背景后点击外部可取消popup
        mPopupWindow.setBackgroundDrawable(new BitmapDrawable(getResources(), (Bitmap) null));
        // Every popup shares this listener, so closing any of them restores the window alpha, the
        // header backgrounds, the overlay and the list alpha.
        mPopupWindow.setOnDismissListener(new poponDismissListener());
    }

    /**
     * The subordinate item handler filters allCustomerlist, so it only has customers to show once
     * requestAllCustomer has filled that list. The watchers are attached last, after the popup
     * views they observe were bound in init.
     */
    @Override
    protected void initView() {
        requestOptionStatus();
        requestAllCustomer();
        requestAllSub();
        sAddEditTextListener();
    }

    /**
     * 请求选项的接口
     */
    public void requestOptionStatus() {
        // Reads the "status" array of the "Options" response. Only each entry's name is kept, in
        // response order, and the names become rows in popup_state.
        RequestGet requestOption = new RequestGet("Options");
        requestOption.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    ArrayList<String> option_Status_arr = new ArrayList<String>();
                    JSONArray jsonArr_option_status = dataObj.getJSONArray("status");
                    for (int i = 0; i < jsonArr_option_status.length(); i++) {
                        JSONObject jsonObj_option_status = jsonArr_option_status.getJSONObject(i);
                        jsonObj_option_status.getString("id");
                        String str_option_name = jsonObj_option_status.getString("name");
                        option_Status_arr.add(str_option_name);
                    }
                    //往弹出框中添加TextView
                    createTextInPopup(option_Status_arr, popup_state, tv_replace_status);
                } catch (JSONException e) {
                    // On malformed JSON the popup keeps whatever rows it already had.
                    e.printStackTrace();
                }

            }

            // A failed request changes nothing, so the status popup stays without rows.
            @Override
            public void requestFailureCallBack() {

            }
        });
    }

    /**
     * 请求所有下属客户的接口
     */
    public void requestAllCustomer() {
        // Both values are passed to RequestGet for the "Customer" request, together with its name.
        HashMap<String, String> hashMap = new HashMap<String, String>();
        hashMap.put("limit", "0");
        hashMap.put("allSubs", "1");
        RequestGet requestGet = new RequestGet("Customer", hashMap);
        requestGet.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    JSONArray jsonArray = dataObj.getJSONArray("list");
                    // getString and getInt throw JSONException when a key is missing, which aborts
                    // the whole parse. editedDate uses optString and yields an empty string
                    // instead. allCustomerlist is only replaced after the loop finishes, so a
                    // failed parse leaves the previous list in place.
                    arrayList = new ArrayList<DoCustomerBeen>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject listData = jsonArray.getJSONObject(i);
                        DoCustomerBeen customer = new DoCustomerBeen(listData.getString("name"));
                        customer.setStatus(listData.getString("status"));
                        customer.setId(listData.getInt("id"));
                        customer.setStatusName(listData.getString("statusName"));
                        customer.setAssignedName(listData.getString("assignedName"));
                        customer.setAssignedUid(listData.getInt("assignedUid"));
                        customer.setCreateDate(listData.getString("createdDate"));
                        customer.setEditeDate(listData.optString("editedDate"));
                        arrayList.add(customer);
                    }
                    // The working copy is separate, so the sorts applied to allCustomerlist do not
                    // reorder arrayList.
                    allCustomerlist = new ArrayList<>(arrayList);

                    // Natural order of DoCustomerBeen; filterDataMain sorts the same way again
                    // only while the sort label reads 名称排序.
                    fillAndSortDataMain(allCustomerlist);

                    // An empty filter copies every customer into filterDateListMain.
                    filterDataMain("", allCustomerlist);

                    // The adapter reads filterDateListMain on every call, so refilling that list
                    // and calling notifyDataSetChanged is enough to redraw.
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

                            // A recycled view already carries its holder in its tag. A fresh
                            // inflate also makes the subordinate name column visible, and recycled
                            // views keep that visibility.
                            View view = null;

                            if (convertView == null) {
                                view = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu, null);
                                view.findViewById(R.id.tv_name_xiashu).setVisibility(View.VISIBLE);
                            } else {
                                view = convertView;
                            }

                            ViewHolder holder = ViewHolder.getHolder(view);

                            holder.tv_name.setText(filterDateListMain.get(position).getName());
                            holder.tv_state.setText(filterDateListMain.get(position).getStatusName());
                            holder.tv_subName.setText(filterDateListMain.get(position).getAssignedName());

                            return view;
                        }
                    };
                    lv_allgonsi.setAdapter(allCustomerAdapter);

                    // position indexes filterDateListMain, so the detail screen opens for the row
                    // as currently filtered and sorted. The ids are passed as strings along with
                    // the permission value "none".
                    lv_allgonsi.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            Bundle bundle = new Bundle();
                            bundle.putString("permission", "none");
                            bundle.putString("customerID", filterDateListMain.get(position).getId() + "");
                            bundle.putString("subUserId", filterDateListMain.get(position).getAssignedUid() + "");
                            UIUtils.startActivity(PlayCrmCustomerDetails.class, bundle, false);
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailureCallBack() {

            }
        });
    }

    /**
     * 请求所有下属的接口
     */
    public void requestAllSub() {
        // Each "Usertree" entry becomes a DoColleagueBeen built from realname, id and userRole. A
        // missing key throws and leaves the popup list without an adapter.
        RequestGet requestGetAllSub = new RequestGet("Usertree");
        requestGetAllSub.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    allSubList = new ArrayList<DoColleagueBeen>();
                    JSONArray ja_listData = dataObj.getJSONArray("list");
                    for (int i = 0; i < ja_listData.length(); i++) {
                        JSONObject jObj_oneData = (JSONObject) ja_listData.get(i);
                        DoColleagueBeen doColleagueBeen = new DoColleagueBeen(jObj_oneData.getString("realname"));
                        doColleagueBeen.setId(jObj_oneData.getInt("id"));
                        doColleagueBeen.setUserRole(jObj_oneData.getString("userRole"));
                        allSubList.add(doColleagueBeen);
                    }

                    // Looked up here rather than in init because it is first needed when the
                    // adapter is attached.
                    lv_allxiashu = (ListView) popup_allxiashu.findViewById(R.id.lv_crm_kehu_xiashu);

                    //数据源加载适配器
                    allSubDatalist = new ArrayList<DoColleagueBeen>(allSubList);

                    // Sorts the source copy, then filterData("") copies all of it into
                    // filterDateList, which the adapter is built on.
                    fillAndSortData(allSubDatalist);

                    filterData("");
                    adapterPlayCrmXiashu = new AdapterPlayCrmXiashu<DoColleagueBeen>(filterDateList, UIUtils.getContext());
                    lv_allxiashu.setAdapter(adapterPlayCrmXiashu);

                    // Uses allCustomerlist and allCustomerAdapter from requestAllCustomer; the list
                    // is empty and the adapter null until that request has succeeded.
                    lv_allxiashu.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                            //更换所有下属的名称
                            tv_replace_allSubs.setText(filterDateList.get(position).getName());

                            // Customers are matched to the subordinate by assignedUid against the
                            // subordinate id. The status-row handler and the reset entries match
                            // by assignedName against the label text instead.
                            int subAssignedUid = filterDateList.get(position).getId();

                            ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();

                            for (int i = 0; i < allCustomerlist.size(); i++) {
                                DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                                if (TempDoCustomerBeen.getAssignedUid() == subAssignedUid) {
                                    tempCustomerlist.add(TempDoCustomerBeen);
                                }
                            }

                            ArrayList<DoCustomerBeen> tempCustomerFilterStatusList = new ArrayList<>();

                            // Applies the current status label unless it reads "全部状态". The
                            // comparison is exact string equality with statusName.
                            if (!tv_replace_status.getText().toString().trim().equals("全部状态")) {
                                for (int i = 0; i < tempCustomerlist.size(); i++) {
                                    DoCustomerBeen TempDoCustomerBeen = tempCustomerlist.get(i);
                                    if (TempDoCustomerBeen.getStatusName().equals(tv_replace_status.getText().toString().trim())) {
                                        tempCustomerFilterStatusList.add(TempDoCustomerBeen);
                                    }
                                }
                            } else {
                                tempCustomerFilterStatusList.addAll(tempCustomerlist);
                            }

                            // The search text is trimmed and upper-cased in English rules, which
                            // changes only Latin letters, then applied by filterDataMain on top of
                            // the subordinate and status filters.
                            String tempTopSearchBody = et_top.getText().toString().trim().toUpperCase(Locale.ENGLISH);
                            filterDataMain(tempTopSearchBody, tempCustomerFilterStatusList);

                            if (allCustomerAdapter != null) {
                                allCustomerAdapter.notifyDataSetChanged();
                            }


                            // 拿到选中项所对应的id，然后筛选，往添加和排序的本地集合里添加对应id的条目，然后在这里重新刷新listview
                            mPopupWindow.dismiss();
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void requestFailureCallBack() {

            }
        });
    }

    /**
     * 往预先准备好的popupWindow中添加TextView条目
     *
     * @param dataArrayList
     * @param popupView
     */
    public void createTextInPopup(final ArrayList<String> dataArrayList, final View popupView, final TextView s_textView) {

        // For each name this adds a divider and a 45 dp row, and after the last name a closing
        // divider. With three names, popupView gains seven children: three top dividers (the first
        // dark, the others gray), three rows and one bottom divider. popupView must be a
        // LinearLayout because of the casts.
        for (int i = 0; i < dataArrayList.size(); i++) {
            View view = new View(UIUtils.getContext());
            if (i == 0) {
                view.setBackgroundResource(R.color.su_black_xu);
            } else {
                view.setBackgroundResource(R.color.su_gray_crm);
            }

            ((LinearLayout) popupView).addView(view);
            // The layout params only exist after addView has given the child default ones, so
            // sizing happens after adding. With density 2.0 the divider is (int)(0.5 × 2.0) = 1 px
            // high and 720 px wide.
            view.getLayoutParams().height = (int) (0.5 * dp_density);
            view.getLayoutParams().width = (int) (360 * dp_density);

            final TextView textView = new TextView(UIUtils.getContext());
            textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
            textView.setTextColor(UIUtils.getResource().getColor(R.color.su_black_xu));
            textView.setBackgroundColor(getResources().getColor(R.color.su_white));

            ((LinearLayout) popupView).addView(textView);
            textView.setText(dataArrayList.get(i));

            //垂直居中
            textView.setGravity(Gravity.CENTER_VERTICAL);

            textView.setPadding((int) (30 * dp_density), 0, 0, 0);

            // Set after addView for the same reason as the dividers; 45 dp at density 3.0 gives
            // 135 px.
            textView.getLayoutParams().height = (int) (45 * dp_density);
            textView.getLayoutParams().width = (int) (360 * dp_density);

            View viewBom = new View(UIUtils.getContext());
            if (i == dataArrayList.size() - 1) {
                viewBom.setBackgroundResource(R.color.su_black_xu);
                ((LinearLayout) popupView).addView(viewBom);
                viewBom.getLayoutParams().height = (int) (0.5 * dp_density);
                viewBom.getLayoutParams().width = (int) (360 * dp_density);
            }

            //做出条目的点击效果
            textView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //原始数据：所有客户----然后参数是状态，放入新的筛选集合中
                    String text_body = textView.getText().toString().trim();
                    //这里的tv不分状态和下属
                    s_textView.setText(text_body);


                    // Starts again from the full list, keeping only customers whose statusName
                    // exactly equals the tapped row text.
                    ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();

                    for (int i = 0; i < allCustomerlist.size(); i++) {
                        DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                        if (TempDoCustomerBeen.getStatusName().equals(text_body)) {
                            tempCustomerlist.add(TempDoCustomerBeen);
                        }
                    }


                    // Also applies the current subordinate label, matched against assignedName,
                    // unless it reads "全部下属".
                    ArrayList<DoCustomerBeen> tempCustomerFilterSubList = new ArrayList<>();
                    //每进行一个动作，就要根据两个筛选条件处理一次，但还是要保留最初的总数据，进行筛选
                    String tempSubNameStr = tv_replace_allSubs.getText().toString().trim();
                    if (!tempSubNameStr.equals("全部下属")) {
                        for (int i = 0; i < tempCustomerlist.size(); i++) {
                            DoCustomerBeen TempDoCustomerBeen = tempCustomerlist.get(i);
                            if (TempDoCustomerBeen.getAssignedName().equals(tempSubNameStr)) {
                                tempCustomerFilterSubList.add(TempDoCustomerBeen);
                            }
                        }
                    } else {
                        tempCustomerFilterSubList.addAll(tempCustomerlist);
                    }

                    // Under a date sort no re-sort is needed: the list keeps allCustomerlist's
                    // order, which the date sort entry already applied.
                    if (tv_sort_body.getText().toString().trim().equals("名称排序")) {
                        fillAndSortDataMain(tempCustomerFilterSubList);
                    }
                    String tempTopSearchBody = et_top.getText().toString().trim().toUpperCase(Locale.ENGLISH);
                    // The top search text is applied last, so all three filters hold together
                    // after a status pick.
                    filterDataMain(tempTopSearchBody, tempCustomerFilterSubList);

                    if (allCustomerAdapter != null) {
                        allCustomerAdapter.notifyDataSetChanged();
                    }

                    // Closes the most recently opened popup, since mPopupWindow always holds the
                    // last window built.
                    mPopupWindow.dismiss();

                }
            });
        }
    }

    /**
     * Attaches live search to two boxes: the top box filters customers, and the box in the
     * subordinate popup filters subordinates.
     */
    public void sAddEditTextListener() {
        et_top.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint view tv_text is hidden while the box has text.
                if (s.length() > 0) {
                    tv_text.setVisibility(View.GONE);
                } else {
                    tv_text.setVisibility(View.VISIBLE);
                }


                // Starts from the status and subordinate filters given by the current labels, so
                // typing never drops them. The text is upper-cased but not trimmed here.
                ArrayList<DoCustomerBeen> tempList = new ArrayList<DoCustomerBeen>(getFilterCustomerList());


                filterDataMain(s.toString().toUpperCase(Locale.ENGLISH), tempList);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }


            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });


        //监听弹出popup中的下属
        et_searchAllSub.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                //标准化小写转大写,再根据搜索条件修改显示的数据源【listview中显示的。】
                filterData(s.toString().toUpperCase(Locale.ENGLISH));
                if (adapterPlayCrmXiashu != null) {
                    adapterPlayCrmXiashu.notifyDataSetChanged();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    /**
     * 对列表排序
     *
     * @param persons
     */
    private void fillAndSortData(ArrayList<DoColleagueBeen> persons) {
        // 根据a-z进行排序
        Collections.sort(persons);
    }

    /**
     * Reorders the given list in place using DoCustomerBeen's own ordering, the same ordering the
     * name sort entry uses.
     */
    private void fillAndSortDataMain(ArrayList<DoCustomerBeen> persons) {
        // 根据a-z进行排序
        Collections.sort(persons);
    }

    /**
     * 模糊筛选
     *
     * @param filterStr
     */
    protected void filterData(String filterStr) {
        // A name matches if it contains filterStr anywhere, or if its PinyinUtil form starts with
        // filterStr. An empty string matches every subordinate, and the result is always
        // re-sorted.
        if (filterDateList == null) {
            filterDateList = new ArrayList<DoColleagueBeen>();
        }
        filterDateList.clear();

        if (!TextUtils.isEmpty(filterStr)) {
            for (DoColleagueBeen sortModel : allSubDatalist) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1 || PinyinUtil.getPinyin(name).startsWith(filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        } else {
            filterDateList.addAll(allSubDatalist);
        }

        // 根据a-z进行排序
        Collections.sort(filterDateList);
    }

    /**
     * 模糊筛选
     *
     * @param filterStr
     */
    protected void filterDataMain(String filterStr, ArrayList<DoCustomerBeen> Customerlist) {
        // Works like filterData but for customers and over the list the caller passes, logging
        // each candidate. Sorting happens only when the sort label reads "名称排序"; otherwise the
        // input order is kept, which is how date orders survive a rebuild.
        if (filterDateListMain == null) {
            filterDateListMain = new ArrayList<DoCustomerBeen>();
        }
        filterDateListMain.clear();

        // TextUtils.isEmpty treats null and "" alike, so both copy the whole input.
        if (!TextUtils.isEmpty(filterStr)) {
            for (DoCustomerBeen sortModel : Customerlist) {
                String name = sortModel.getName();
                SuLogUtils.e("sususu", "内容=" + filterStr);
                SuLogUtils.e("sususu", "name=" + PinyinUtil.getPinyin(name));
                if (name.indexOf(filterStr) != -1 || PinyinUtil.getPinyin(name).startsWith(filterStr)) {
                    filterDateListMain.add(sortModel);

                    SuLogUtils.e("sususu", "+");

                }
            }
        } else {
            filterDateListMain.addAll(Customerlist);
        }

        if (tv_sort_body.getText().toString().trim().equals("名称排序")) {
            // 根据a-z进行排序
            Collections.sort(filterDateListMain);
        }
    }

    /**
     * 排序，不和其他筛选搅和一起。
     *
     * @param Customerlist
     */
    protected void filterDataSortMain(ArrayList<DoCustomerBeen> Customerlist) {
        // Copies the given list into the shown rows with no filtering or sorting, so callers must
        // pass a list already filtered and ordered the way it should appear.
        if (filterDateListMain == null) {
            filterDateListMain = new ArrayList<DoCustomerBeen>();
        }
        filterDateListMain.clear();
        filterDateListMain.addAll(Customerlist);
    }

    /**
     * temp is a copy of the shown rows on the first click and is only cleared on later ones; the
     * sort cases replace it with a fresh copy anyway.
     */
    @Override
    public void onClick(View v) {
        // Runs on every click; filterDateListMain is empty until the customer request has
        // succeeded.
        if (temp == null) {
            temp = new ArrayList<DoCustomerBeen>(filterDateListMain);
        } else {
            temp.clear();
        }
        switch (v.getId()) {
            case R.id.tv_name:
                // Setting the label first makes later calls to filterDataMain and to the
                // status-row handler keep name order too.
                tv_sort_body.setText("名称排序");
                mPopupWindow.dismiss();
                Collections.sort(filterDateListMain);
                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }

                // Sorting the master list as well keeps name order for rebuilds that go through
                // filterDataSortMain, which never sorts.
                Collections.sort(allCustomerlist);

                break;
            case R.id.tv_crm_kehu_state:
                initPopuo(popup_state);
                mPopupWindow.showAsDropDown(v);

                // Highlights the tapped header and dims the list behind a faint overlay; the
                // dismiss listener resets both.
                tv_state.setBackgroundResource(R.color.su_text);
                fl_alpha.setVisibility(View.VISIBLE);
                lv_allgonsi.setAlpha(0.2f);
                //overlay的透明度设置
                fl_alpha.setAlpha(0.1f);
                break;
            case R.id.tv_crm_kehu_sort:
                initPopuo(popup_sort);
                mPopupWindow.showAsDropDown(v);

                tv_sort.setBackgroundResource(R.color.su_text);
                fl_alpha.setVisibility(View.VISIBLE);
                lv_allgonsi.setAlpha(0.2f);
                //overlay的透明度设置
                fl_alpha.setAlpha(0.1f);
                break;
            case R.id.tv_crm_kehu_allxiashu:
                initPopuo(popup_allxiashu);
                mPopupWindow.showAsDropDown(v);

                tv_allxiashu.setBackgroundResource(R.color.su_text);
                fl_alpha.setVisibility(View.VISIBLE);
                lv_allgonsi.setAlpha(0.2f);
                //overlay的透明度设置
                fl_alpha.setAlpha(0.1f);
                break;
            case R.id.rl_titile_click:
                initPopuo(popup_title);
                mPopupWindow.showAsDropDown(v);
                // The title popup dims the whole window to 0.4 alpha instead of using the overlay;
                // the dismiss listener restores 1.0.
                backgroundAlpha(0.4f);
                break;
            case R.id.tv_result_subbotdinate:
                //完全重筛选。
                //从所有的客户里筛选出选中的状态，

                ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();


                // The "all subordinates" entry keeps only the status filter and rebuilds from the
                // master list, so the rows follow allCustomerlist's current order. The top search
                // text is not applied on this path.
                String tempStatusName = tv_replace_status.getText().toString().trim();
                if (tempStatusName.equals("全部状态")) {
                    tempCustomerlist.addAll(allCustomerlist);
                } else {
                    for (int i = 0; i < allCustomerlist.size(); i++) {
                        DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                        if (TempDoCustomerBeen.getStatusName().equals(tempStatusName)) {
                            tempCustomerlist.add(TempDoCustomerBeen);
                        }
                    }
                }
                filterDataSortMain(tempCustomerlist);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }
                // Resetting the label makes later rebuilds skip the subordinate filter.
                tv_replace_allSubs.setText("全部下属");

                mPopupWindow.dismiss();
                break;
            case R.id.tv_date:
                tv_sort_body.setText("最近更新");
                SuLogUtils.e("sususu", "" + filterDateListMain.size());
                // filterDataSortMain keeps this date order; filterDataMain sorts by the natural
                // order only while the sort label reads 名称排序.
                Collections.sort(filterDateListMain, new ComparatorImplEditDate());
                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }

                // Reordering the master list keeps the newest-edit order for rebuilds that start
                // from allCustomerlist.
                Collections.sort(allCustomerlist, new ComparatorImplEditDate());
                mPopupWindow.dismiss();
                break;
            case R.id.tv_create:
                tv_sort_body.setText("创建时间");
                mPopupWindow.dismiss();
                Collections.sort(filterDateListMain, new ComparatorImplCreateDate());
                temp = new ArrayList<>(filterDateListMain);
                filterDataSortMain(temp);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }
                // Same as the edit date case, ordered by ComparatorImplCreateDate for the shown
                // rows and for the master list.
                Collections.sort(allCustomerlist, new ComparatorImplCreateDate());
                break;
            case R.id.tv_result_state:
                ArrayList<DoCustomerBeen> tempCustomerFilterSubList = new ArrayList<>();
                // The "all statuses" entry keeps only the subordinate filter, matched by
                // assignedName, in master-list order, and does not apply the search text.
                String tempSubNameStr = tv_replace_allSubs.getText().toString().trim();
                if (!tempSubNameStr.equals("全部下属")) {
                    for (int i = 0; i < allCustomerlist.size(); i++) {
                        DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                        if (TempDoCustomerBeen.getAssignedName().equals(tempSubNameStr)) {
                            tempCustomerFilterSubList.add(TempDoCustomerBeen);
                        }
                    }
                } else {
                    tempCustomerFilterSubList.addAll(allCustomerlist);
                }

                filterDataSortMain(tempCustomerFilterSubList);
                if (allCustomerAdapter != null) {
                    allCustomerAdapter.notifyDataSetChanged();
                }

                tv_replace_status.setText("全部状态");
                mPopupWindow.dismiss();
                break;
            case R.id.tv_me_kehu_xiashu:
                mPopupWindow.dismiss();
                UIUtils.startActivity(PlayCrmManager_Me.class);
                // finish closes this screen after the customer screen is started.
                finish();
                break;

        }
    }

    /**
     * Applies the status label and then the subordinate label to allCustomerlist, keeping master
     * order. With "全部状态" and a subordinate name shown, the result is every customer whose
     * assignedName equals that name.
     */
    public ArrayList<DoCustomerBeen> getFilterCustomerList() {
        ArrayList<DoCustomerBeen> tempCustomerlist = new ArrayList<>();
        String tempStatusName = tv_replace_status.getText().toString().trim();
        if (tempStatusName.equals("全部状态")) {
            tempCustomerlist.addAll(allCustomerlist);
        } else {
            for (int i = 0; i < allCustomerlist.size(); i++) {
                DoCustomerBeen TempDoCustomerBeen = allCustomerlist.get(i);
                if (TempDoCustomerBeen.getStatusName().equals(tempStatusName)) {
                    tempCustomerlist.add(TempDoCustomerBeen);
                }
            }
        }
        ArrayList<DoCustomerBeen> tempCustomerFilterSubList = new ArrayList<>();
        String tempSubNameStr = tv_replace_allSubs.getText().toString().trim();
        if (!tempSubNameStr.equals("全部下属")) {
            for (int i = 0; i < tempCustomerlist.size(); i++) {
                DoCustomerBeen TempDoCustomerBeen = tempCustomerlist.get(i);
                if (TempDoCustomerBeen.getAssignedName().equals(tempSubNameStr)) {
                    tempCustomerFilterSubList.add(TempDoCustomerBeen);
                }
            }
        } else {
            tempCustomerFilterSubList.addAll(tempCustomerlist);
        }
        return tempCustomerFilterSubList;
    }

    /**
     * Sets the whole window's alpha: values below 1 dim it, and 1f restores it.
     */
    @Override
    public void backgroundAlpha(float bgAlpha) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.alpha = bgAlpha;
        getWindow().setAttributes(lp);
    }

    /**
     * 设置popup消失的监听事件
     */
    class poponDismissListener implements PopupWindow.OnDismissListener {
        /**
         * Resets all three header backgrounds whatever popup closed, since it does not know which
         * header opened it.
         */
        @Override
        public void onDismiss() {
            backgroundAlpha(1f);
            tv_state.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            tv_sort.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            tv_allxiashu.setBackgroundResource(R.color.su_gray_crm_pop_text_bg);
            fl_alpha.setVisibility(View.GONE);
            lv_allgonsi.setAlpha(1f);
        }
    }

    /**
     * Caches the three row views in the view's tag, so findViewById runs once per inflated view
     * and recycled rows reuse the cached holder.
     */
    static class ViewHolder {
        public TextView tv_state;
        public TextView tv_name;
        public TextView tv_subName;

        public static ViewHolder getHolder(View view) {
            ViewHolder holder = (ViewHolder) view.getTag();

            if (holder == null) {
                holder = new ViewHolder();

                holder.tv_state = (TextView) view.findViewById(R.id.tv_state);
                holder.tv_name = (TextView) view.findViewById(R.id.tv_gonsi);
                holder.tv_subName = (TextView) view.findViewById(R.id.tv_name_xiashu);
                view.setTag(holder);
            }
            return holder;
        }
    }
}
