/*
 * Loads the current user's subordinates from the "Usertree" request, sorts them and shows them in
 * a searchable list with a letter index bar, then returns a choice to the calling screen with
 * result code 89. allSubList keeps every parsed entry, while filterDateList is the one list the
 * adapter shows and is refilled in place on each search. The list, index bar and search listeners
 * are attached only inside the success callback, after both lists and the adapter exist. Picking a
 * row returns its name and id, and tapping the select-all row returns isAll set to true with no
 * id.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.adapter.AdapterContact2JiSuoyin;
import com.norveto.maijia.domain.DoColleagueBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.QuickIndexBar;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 点击进入查看所有下属界面
 * 
 */
public class CheckAllSub extends BaseActivity implements View.OnClickListener{
	private ListView lv_allSub;
	private TextView tv_index_center;
	private RelativeLayout rl_selectAllSub;
	
	private EditText et_text;
	private TextView tv_pointEdit;
	protected AdapterContact2JiSuoyin myAdapter;
	/**
	 * allSubList is rebuilt on each successful response; filterDateList is created once and handed
	 * to the adapter, so it must be refilled rather than replaced or the adapter would keep
	 * showing the old instance.
	 */
	private ArrayList<DoColleagueBeen> allSubList, filterDateList;
	/**
	 * Used only by showLetter to hide the centered letter after a delay.
	 */
	private Handler mHandler = new Handler();
	@Override
		protected void initTitleBar() {
			super.initTitleBar();
			txt_title.setText("我的下属");
			tv_left.setVisibility(View.INVISIBLE);
		}
	@Override
	protected void init() {
		setContentView(R.layout.activity_play_legwork_check_all_sub);
		lv_allSub = (ListView)findViewById(R.id.lv_allsub);
		et_text = (EditText)findViewById(R.id.et_text);
		tv_index_center = (TextView)findViewById(R.id.tv_index_center);
		rl_selectAllSub = (RelativeLayout)findViewById(R.id.rl_select_all_sub);
		rl_selectAllSub.setOnClickListener(this);
		tv_pointEdit = (TextView)findViewById(R.id.tv_text);
		tv_pointEdit.setText("搜索下属");
	}

	@Override
	protected void initView() {
		showsfdialog();
		RequestGet requestGet = new RequestGet("Usertree");
		// The failure callback does nothing, so on failure the list stays empty and no search or
		// index listeners are ever attached.
		requestGet.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				// 初始化已经获取到的下属信息存储器，因为第一次，所以直接new即可
				allSubList = new ArrayList<DoColleagueBeen>();
				JSONArray listJsonArray;
				try {
					// Any missing key here or in the item fields throws JSONException; the catch
					// only prints it, so one bad item leaves the whole list unshown.
					listJsonArray = dataObj.getJSONArray("list");
					for(int i=0; i<listJsonArray.length(); i++){

						JSONObject js_dataObj = listJsonArray.getJSONObject(i);

						DoColleagueBeen doColleagueBeen = new DoColleagueBeen(js_dataObj.getString("realname"));
						doColleagueBeen.setAvatar(js_dataObj.getString("avatar"));
						doColleagueBeen.setDepartment(js_dataObj.getString("department"));
						doColleagueBeen.setUserRole(js_dataObj.getString("userRole"));
						doColleagueBeen.setId(js_dataObj.getInt("id"));
						// Path joins role and department with a dash, e.g. role "A" and department
						// "B" give "A-B".
						doColleagueBeen.setPath(js_dataObj.getString("userRole") + "-" + js_dataObj.getString("department"));

						allSubList.add(doColleagueBeen);

					}

					// filterData("") must run before the adapter is built, because it creates
					// filterDateList and copies every sorted entry into it.
					fillAndSortData(allSubList);
					filterData("");
					myAdapter = new AdapterContact2JiSuoyin(filterDateList, UIUtils.getContext(), CheckAllSub.this);
					lv_allSub.setAdapter(myAdapter);
					// These listeners read filterDateList and myAdapter, which are null until the
					// lines above have run.
					sAddListViewListener();
					sAddQuickIndexBarListener();
					sAddEdittextListener();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
			}
		});
		
		
	}
	
	protected void sAddListViewListener() {
		lv_allSub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				// Both exits use result code 89, so the caller tells a single pick from select-all
				// by the isAll flag.
				intent.putExtra("isAll", false);
				// 列表显示的是过滤后的集合
				intent.putExtra("subName", filterDateList.get(position).getName());
				// The id is sent as a String, built by concatenating the int with an empty string.
				intent.putExtra("subId", filterDateList.get(position).getId()+"");
				setResult(89, intent);
				finish();
			}
		});
	}
	/**
	 * 添加QuickIndexBar监听器
	 */
	public void sAddQuickIndexBarListener() {
		QuickIndexBar bar = (QuickIndexBar) findViewById(R.id.bar);
		bar.setOnLetterChangeListener(new QuickIndexBar.OnLetterChangeListener() {

			@Override
			public void onLetterChange(String letter) {
				// 显示当前触摸到字母， 在屏幕正中间
				showLetter(letter);
				// Because the shown list is sorted, the first entry whose pinyin starts with the
				// letter marks the start of that letter's group; if none matches, the list does
				// not move.
				for(int i=0; i<filterDateList.size(); i++) {
					DoColleagueBeen doTongshi = filterDateList.get(i);
					String s = "" + doTongshi.getPinyin().charAt(0);
					if(TextUtils.equals(s, letter)) {
						lv_allSub.setSelection(i);
						break;
					}
				}
			}
		});
	}
	/**
	 * 显示当前触摸到字母，在屏幕正中间
	 * 
	 * @param letter
	 */
	protected void showLetter(String letter) {
		tv_index_center.setVisibility(View.VISIBLE);
		tv_index_center.setText(letter);
		// 1s 后显示文本的控件消失
		mHandler.removeCallbacksAndMessages(null);
		// Earlier pending hides were just removed, so quick letter changes keep the label visible
		// until one second after the last touch.
		mHandler.postDelayed(new Runnable() {

			@Override
			public void run() {
				tv_index_center.setVisibility(View.GONE);
			}
		}, 1000);
	}
	/**
	 * 为数据排序
	 * 
	 * @param person
	 */
	private void fillAndSortData(ArrayList<DoColleagueBeen> person) {
		// 对实体集合排序
		Collections.sort(person);
	}
	/**
	 * An entry matches when its name contains the text or its pinyin starts with it; the caller
	 * upper-cases the input, so typing "zh" tests the prefix "ZH".
	 */
	protected void filterData(String filterStr) {
		if (filterDateList == null) {

			filterDateList = new ArrayList<DoColleagueBeen>();
		}

		filterDateList.clear();

		// Empty or null text shows every subordinate.
		if (TextUtils.isEmpty(filterStr)) {

			filterDateList.addAll(allSubList);
		} else {
			for (DoColleagueBeen sortModel : allSubList) {

				String name = sortModel.getName();
				if (name.indexOf(filterStr) != -1
						|| sortModel.getPinyin().startsWith(filterStr)) {

					filterDateList.add(sortModel);
				}
			}
		}

		// 根据a-z进行排序
		Collections.sort(filterDateList);
	}
	/**
	 * 添加搜索EditText监听器
	 */
	public void sAddEdittextListener() {
		et_text.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// The hint over the search box is shown only while the box is empty.
				if(s.length() > 0) {
					tv_pointEdit.setVisibility(View.GONE);
				}else {
					tv_pointEdit.setVisibility(View.VISIBLE);
				}
				filterData(s.toString().toUpperCase());
				myAdapter.notifyDataSetChanged();
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable s) {
				
			}
		});
	}
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		// Select-all returns no name or id, only isAll set to true.
		case R.id.rl_select_all_sub:
			// 查找所有下属
			Intent intent = new Intent();
			intent.putExtra("isAll", true);
			setResult(89, intent);
			finish();
			break;

		default:
			break;
		}
		
	}
}
