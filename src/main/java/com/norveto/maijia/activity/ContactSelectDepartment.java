/*
 * Lets the user pick a department from a searchable, letter-indexed list and returns it to the
 * caller with result code 78. init fetches "Departments" and parses each entry into
 * departmentList. It copies those into the sorted allDepartments and filters them into
 * filterDateList, which backs the list view. The search box and the quick index bar both work on
 * filterDateList, so the index jumps within the current search results. The button returns a fixed
 * all-departments choice instead of a list item.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.adapter.AdapterContact1JiSuoyin;
import com.norveto.maijia.domain.DoDepartmentsBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.QuickIndexBar;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ContactSelectDepartment extends BaseActivity implements View.OnClickListener {

    private TextView tv_text;
    private EditText et_text;
    private TextView tv_index_center;
    private ListView lv_content;
    /**
     * Hides the big index letter after a delay; shared by all showLetter calls so a later press
     * can cancel an earlier hide.
     */
    private Handler mHandler = new Handler();
    /**
     * Every fetched department, kept sorted; the unfiltered source for filterData.
     */
    private ArrayList<DoDepartmentsBeen> allDepartments;
    private RelativeLayout rl_search;
    /**
     * Rows currently shown, in list order; list position i is index i here, which the click and
     * index handlers rely on.
     */
    protected ArrayList<DoDepartmentsBeen> filterDateList;
    protected AdapterContact1JiSuoyin myAdapter;
    private Button tv_department;

    /**
     * Parse result in server order, copied into allDepartments by fillAndSortData.
     */
    private ArrayList<DoDepartmentsBeen> departmentList;
    protected String json;
    protected String parserJson;

    @Override
    protected void initTitleBar() {
        super.initTitleBar();
        txt_title.setText("选择部门");
        tv_left.setVisibility(View.INVISIBLE);

    }

    @Override
    protected void init() {
        setContentView(R.layout.layout_contact_selectdepartment);
        tv_text = (TextView) findViewById(R.id.tv_text);
        et_text = (EditText) findViewById(R.id.et_text);
        tv_index_center = (TextView) findViewById(R.id.tv_index_center);
        lv_content = (ListView) findViewById(R.id.lv_content);
        allDepartments = new ArrayList<>();
        rl_search = (RelativeLayout) findViewById(R.id.rl_search);
        filterDateList = new ArrayList<>();
        tv_department = (Button) findViewById(R.id.tv_select_department);
        tv_department.setOnClickListener(this);
        // The request is asynchronous, so the search and index listeners below are attached before
        // any data arrives; that is why the text watcher checks myAdapter for null.
        RequestGet requestGet = new RequestGet("Departments");
        departmentList = new ArrayList<DoDepartmentsBeen>();
        requestGet.send(new BaseRequest.SendRequestInterface() {
            @Override
            public void requestSuccessAndParseJson(JSONObject dataObj) {
                try {
                    JSONArray dataJsonArray = dataObj.getJSONArray("list");
                    for (int i = 0; i < dataJsonArray.length(); i++) {
                        JSONObject dataJsonObject = dataJsonArray.getJSONObject(i);
                        SuLogUtils.i("sususu", dataJsonArray.length() + "data数组大小");
                        String jp_name = dataJsonObject.getString("name");
                        String jp_path = dataJsonObject.getString("path");
                        // getString and getInt throw JSONException on a missing key, which ends
                        // the loop in the catch below before the list is sorted or given an
                        // adapter.
                        int jp_id = dataJsonObject.getInt("id");

                        DoDepartmentsBeen doDepartmentsBeen = new DoDepartmentsBeen(jp_name);
                        doDepartmentsBeen.setPath(jp_path);
                        doDepartmentsBeen.setId(jp_id);
                        departmentList.add(doDepartmentsBeen);
                    }
                    // This fills allDepartments from the parsed list. The search box's text, empty
                    // unless typed while loading, then picks them into filterDateList.
                    fillAndSortData(allDepartments);

                    filterData(et_text.getText().toString().toUpperCase());
                    // The adapter receives filterDateList itself, and filterData later clears and
                    // refills that same object, so notifyDataSetChanged is enough to refresh the
                    // rows.
                    myAdapter = new AdapterContact1JiSuoyin(filterDateList, UIUtils.getContext());
                    lv_content.setAdapter(myAdapter);
                    lv_content.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                        @Override
                        public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                            DoDepartmentsBeen doDepartmentsBeen = filterDateList.get(i);
                            // The activity finishes in both branches, but only a non-null entry
                            // sets result 78, with its id as a string under "dept" and its name
                            // under "name".
                            if (doDepartmentsBeen!=null){
                                Intent intent = new Intent();
                                intent.putExtra("dept", doDepartmentsBeen.getId() + "");
                                intent.putExtra("name", doDepartmentsBeen.getName());
                                setResult(78, intent);//回传数据
                            }else{
                                Util.showToast("选择部门失败,请稍后再试");
                            }

                            finish();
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
        sAddEdittextListener();
        //初始化快速索引条的监听  
        sAddQuickIndexBarListener();
    }

    @Override
    protected void initView() {
        super.initView();
    }

    /**
     * Jumps the list to the first filtered department whose pinyin begins with the pressed letter;
     * if none does, the list stays put. The letter is also shown large through showLetter.
     */
    public void sAddQuickIndexBarListener() {
        QuickIndexBar bar = (QuickIndexBar) findViewById(R.id.bar);
        //设置按下了某个字母的监听  
        bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

            @Override
            public void onLetterChange(String letter) {
                showLetter(letter);
                // 根据字母去集合中检索获取索引，让listview的索引显示对应的联系人  

                // 根据知道的字母匹配匹配集合数据，匹配到了就跳转项目对应的索引  
                // 知道n对应的索引是5，让listview的第5个索引展示到用户眼前  
                for (int i = 0; i < filterDateList.size(); i++) {
                    DoDepartmentsBeen department = filterDateList.get(i);
                    // The first pinyin character is made a one-character string because the bar
                    // reports letters as strings.
                    String s = "" + department.getPinyin().charAt(0);
                    if (TextUtils.equals(s, letter)) {
                        lv_content.setSelection(i);
                        break;
                    }
                }
            }
        });
    }

    public void sAddEdittextListener() {
        et_text.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The hint label is hidden whenever the box holds text.
                if (s.length() > 0) {
                    tv_text.setVisibility(View.GONE);
                } else {
                    tv_text.setVisibility(View.VISIBLE);
                }
                // The text is uppercased before matching, so typing "ab" searches for "AB".
                filterData(s.toString().toUpperCase());
                // No adapter yet before the departments have arrived; they are filtered then.
                if (myAdapter != null) {
                    myAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
    }

    /** 
     * 根据输入框中的值来过滤数据并更新ListView 
     * 
     * @param filterStr 
     */

    protected void filterData(String filterStr) {
        // Rebuilds filterDateList in place. An empty filter keeps every department. Otherwise a
        // department is kept when its name contains the filter or its pinyin starts with it; for
        // example, "XS" keeps pinyin starting with XS but not one merely containing it. The kept
        // entries are then sorted in the same order as allDepartments.
        if (filterDateList == null) {
            filterDateList = new ArrayList<DoDepartmentsBeen>();
        }
        filterDateList.clear();
        if (TextUtils.isEmpty(filterStr)) {
            filterDateList.addAll(allDepartments);
        } else {
            for (DoDepartmentsBeen sortModel : allDepartments) {
                String name = sortModel.getName();
                if (name.indexOf(filterStr) != -1
                        || sortModel.getPinyin().startsWith(
                        filterStr)) {
                    filterDateList.add(sortModel);
                }
            }
        }
        // 根据a-z进行排序  
        Collections.sort(filterDateList);
    }

    /**
     * Shows the letter in the centre overlay and hides it one second after the last press; pending
     * hides are removed first, so rapid presses keep it visible.
     */
    protected void showLetter(String letter) {
        tv_index_center.setVisibility(View.VISIBLE);
        tv_index_center.setText(letter);
        // 1.把以前的所有任务移除  
        mHandler.removeCallbacksAndMessages(null);
        // 2.延时一秒隐藏  
        mHandler.postDelayed(new Runnable() {

            @Override
            public void run() {
                tv_index_center.setVisibility(View.GONE);
            }
        }, 1000);
    }

    /**
     * Appends each parsed department to the given list and re-sorts after every add, so the list
     * ends in DoDepartmentsBeen's natural order. It never clears the list first; the fetch
     * callback is its only caller.
     */
    private void fillAndSortData(ArrayList<DoDepartmentsBeen> allDepartments) {
        for (int i = 0; i < departmentList.size(); i++) {
            allDepartments.add(departmentList.get(i));
            // 根据a-z进行排序源数据  
            Collections.sort(allDepartments);
        }
    }

    @Override
    public void onClick(View view) {
        int id = view.getId();
        switch (id) {
            case R.id.tv_select_department:
                Intent intent = new Intent();
                // Returns the fixed dept value "0000-0000" and the name "全部部门" under the same
                // result code 78 that a list pick uses.
                intent.putExtra("dept", "0000-0000");
                intent.putExtra("name", "全部部门");
                setResult(78, intent);//回传数据
                finish();
            break;
        }
    }
}
