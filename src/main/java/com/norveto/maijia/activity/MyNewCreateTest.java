/*
 * A field check-in list in three tabs (today, week, history), shown in a ViewPager driven by a
 * ViewPagerIndicator. init builds three pages over three shared bean lists and attaches the
 * adapter. sendRequest then fires three "Attendancefield" GETs; their callbacks append parsed
 * DoLegWorkBean items to the matching list and notify the adapter. The title popup switches to
 * subordinates' check-ins, and the right button starts PlayLegworkCreate. Result 93 fetches the
 * newest record and puts it at the front of the today and week lists.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.pager.legwork.LegWorkBasePager;
import com.norveto.maijia.pager.legwork.LegWorkHistoryPager;
import com.norveto.maijia.pager.legwork.LegWorkTodayPager;
import com.norveto.maijia.pager.legwork.LegWorkWeekPager;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MyNewCreateTest extends BaseActivity implements View.OnClickListener{

	/**
	 * Tab titles in page order; they must match the order initPager adds pages (today, week,
	 * history).
	 */
	private List<String> mDatas = Arrays.asList("今日", "本周", "历史");
	private ViewPagerIndicator mIndicator;
	private ViewPager pager;
	private MyPagerAdapter myPagerAdapter;
	private ArrayList<LegWorkBasePager> pagerLegworkList;
	private TextView tv_CheckIn_my;
	private TextView tv_CheckIn_subordinate;
	private View popup_title;
	private RelativeLayout rl_title_click;
	/**
	 * Created once in init before initPager hands them to the pagers; callbacks add to these same
	 * objects and never replace them.
	 */
	private ArrayList<DoLegWorkBean> legTodayList;
	private ArrayList<DoLegWorkBean> legWeekList;
	private ArrayList<DoLegWorkBean> legHistoryList;
	
	@Override
	protected void initView() {
		super.initView();
		
	}
	@Override
	protected void init() {
		setContentView(R.layout.my_new_create);
		pager = (ViewPager) findViewById(R.id.pager_content);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
		// Hidden until titles, pager and adapter are set, then shown after setViewPager.
		mIndicator.setVisibility(View.INVISIBLE);
		mIndicator.setVisibleTabCount(3);
		mIndicator.setTabItemTitles(mDatas);
		legTodayList = new ArrayList<DoLegWorkBean>();
		legWeekList = new ArrayList<DoLegWorkBean>();
		legHistoryList = new ArrayList<DoLegWorkBean>();
		// The popup content is inflated once and reused on every title tap; its two entries are
		// relabelled for check-ins.
		popup_title = getLayoutInflater().inflate(R.layout.popup_title_kehusuoshu, null);
		tv_CheckIn_my = (TextView) popup_title.findViewById(R.id.tv_me_kehu);
		tv_CheckIn_subordinate = (TextView) popup_title.findViewById(R.id.tv_me_kehu_xiashu);
		tv_CheckIn_my.setText("外勤签到");
		tv_CheckIn_subordinate.setText("下属外勤签到");
		tv_CheckIn_my.setOnClickListener(this);
		tv_CheckIn_subordinate.setOnClickListener(this);
		
		// Must run before the adapter is created, since getCount reads pagerLegworkList.
		initPager();
		// On the first run the adapter is null; the else branch only matters if init runs again on
		// the same instance.
		if(myPagerAdapter==null){
			myPagerAdapter = new MyPagerAdapter();
			pager.setAdapter(myPagerAdapter);
		}else{
			myPagerAdapter.notifyDataSetChanged();
		}
		// Starts on tab 0, today.
		mIndicator.setViewPager(pager, 0);
		mIndicator.setVisibility(View.VISIBLE);
		
		// Sent last, because the callbacks call myPagerAdapter.notifyDataSetChanged and need the
		// adapter to exist.
		sendRequest();
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("外勤签到");
		tv_left.setText("");
		iv_titile_jiantou.setVisibility(View.VISIBLE);
		rl_title_click = (RelativeLayout) findViewById(R.id.rl_titile_click);
		rl_title_click.setOnClickListener(this);
		right_ib.setVisibility(View.VISIBLE);
		right_ib.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// onActivityResult below handles result code 93.
				UIUtils.startActivityForResult(PlayLegworkCreate.class);
			}
		});
	}
	/**
	 * Three independent requests whose callbacks may arrive in any order. Each callback only
	 * appends, so calling this twice would duplicate every entry.
	 */
	private void sendRequest() {
		
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("limit", "0");
		// dateScope picks the target list: 1 fills legTodayList, 2 legWeekList, 3 legHistoryList.
		hashMap.put("dateScope", "1");
		RequestGet requestGet = new RequestGet("Attendancefield", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				// getString throws JSONException for a missing key. The catch keeps the beans
				// parsed before the bad entry, e.g. with 5 items and index 2 lacking "desc", only
				// indexes 0 and 1 are added.
				try {
					JSONArray listData_arr = dataObj.getJSONArray("list");
					for (int i = 0; i < listData_arr.length(); i++) {
						DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
						JSONObject js_listDataObj = listData_arr.getJSONObject(i);
						String location = js_listDataObj.getString("location");
						String createdDate = js_listDataObj.getString("createdDate");
						String customerName = js_listDataObj.getString("customerName");
						doLegWorkBean.setLocation(location);
						doLegWorkBean.setCreatedDate(createdDate);
						doLegWorkBean.setCustomerName(customerName);
						doLegWorkBean.setRealname(js_listDataObj.getString("realname"));
						doLegWorkBean.setAvatar(js_listDataObj.getString("avatar"));
						doLegWorkBean.setDesc(js_listDataObj.getString("desc"));
						doLegWorkBean.setSignmap(js_listDataObj.getString("signmap"));
						legTodayList.add(doLegWorkBean);
					}
					myPagerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					// Refresh anyway so entries added before the failure still appear.
					myPagerAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
				
			}
		});
		
		HashMap<String, String> hashMap2 = new HashMap<String, String>();
		hashMap2.put("limit", "0");
		hashMap2.put("dateScope", "2");
		RequestGet requestGetWeek = new RequestGet("Attendancefield", hashMap2);
		requestGetWeek.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					JSONArray listData_arr = dataObj.getJSONArray("list");
					for (int i = 0; i < listData_arr.length(); i++) {
						DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
						JSONObject js_listDataObj = listData_arr.getJSONObject(i);
						String location = js_listDataObj.getString("location");
						String createdDate = js_listDataObj.getString("createdDate");
						String customerName = js_listDataObj.getString("customerName");
						doLegWorkBean.setLocation(location);
						doLegWorkBean.setCreatedDate(createdDate);
						doLegWorkBean.setCustomerName(customerName);
						doLegWorkBean.setRealname(js_listDataObj.getString("realname"));
						doLegWorkBean.setAvatar(js_listDataObj.getString("avatar"));
						doLegWorkBean.setDesc(js_listDataObj.getString("desc"));
						doLegWorkBean.setSignmap(js_listDataObj.getString("signmap"));
						legWeekList.add(doLegWorkBean);
					}
					myPagerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					myPagerAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
				
			}
		});
		
		HashMap<String, String> hashMap3 = new HashMap<String, String>();
		// History asks for "10", while today and week send "0".
		hashMap3.put("limit", "10");
		hashMap3.put("dateScope", "3");
		RequestGet requestGetHistory = new RequestGet("Attendancefield", hashMap3);
		requestGetHistory.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					JSONArray listData_arr = dataObj.getJSONArray("list");
					for (int i = 0; i < listData_arr.length(); i++) {
						DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
						JSONObject js_listDataObj = listData_arr.getJSONObject(i);
						String location = js_listDataObj.getString("location");
						String createdDate = js_listDataObj.getString("createdDate");
						String customerName = js_listDataObj.getString("customerName");
						doLegWorkBean.setLocation(location);
						doLegWorkBean.setCreatedDate(createdDate);
						doLegWorkBean.setCustomerName(customerName);
						doLegWorkBean.setRealname(js_listDataObj.getString("realname"));
						doLegWorkBean.setAvatar(js_listDataObj.getString("avatar"));
						doLegWorkBean.setDesc(js_listDataObj.getString("desc"));
						doLegWorkBean.setSignmap(js_listDataObj.getString("signmap"));
						// Only history beans get an id; today and week beans leave it unset.
						doLegWorkBean.setId(js_listDataObj.getInt("id"));
						legHistoryList.add(doLegWorkBean);
					}
					myPagerAdapter.notifyDataSetChanged();
				} catch (JSONException e) {
					e.printStackTrace();
					myPagerAdapter.notifyDataSetChanged();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
				
			}
		});
	}
	/**
	 * Rebuilds the pages in tab order. An existing list is cleared rather than replaced, keeping
	 * the object the adapter reads.
	 */
	private void initPager() {
		if(pagerLegworkList==null){
			pagerLegworkList= new ArrayList<LegWorkBasePager>();
		}else{
			pagerLegworkList.clear();
		}
		pagerLegworkList.add(new LegWorkTodayPager(MyNewCreateTest.this, legTodayList));
		pagerLegworkList.add(new LegWorkWeekPager(MyNewCreateTest.this, legWeekList));
		pagerLegworkList.add(new LegWorkHistoryPager(MyNewCreateTest.this, legHistoryList));
	}
	
	/**
	 * Each page is a pre-built pager: its root view is added on instantiate and removed on
	 * destroy.
	 */
	class MyPagerAdapter extends PagerAdapter{

		@Override
		public int getCount() {
			return pagerLegworkList.size();
		}
		
		
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}
		
		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("sususu", "instantiateItem position ="+position);
			container.addView(pagerLegworkList.get(position).getRootView());
			// The root view itself is the page key, which is why isViewFromObject compares by
			// identity.
			return pagerLegworkList.get(position).getRootView();
		}
		
		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("sususu", "destroyItem postion ="+position);
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {
			// POSITION_NONE makes ViewPager destroy and re-create every page on each
			// notifyDataSetChanged, so new list contents get re-rendered.
			return POSITION_NONE;
		}
	}
	
	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.rl_titile_click:
			initPopuo(popup_title);
			// mPopupWindow is prepared by initPopuo here, so the subordinate case below can
			// dismiss it only because its entry is reached through this popup.
			mPopupWindow.showAsDropDown(view);
			backgroundAlpha(0.4f);
			break;
		case R.id.tv_me_kehu:
			// Already on this screen; the popup stays open.
			Util.showToast(activity, "当前已是我的签到界面");
			break;
		case R.id.tv_me_kehu_xiashu:
			mPopupWindow.dismiss();
			UIUtils.startActivity(PlayLegworkForSubMain.class);
			// Finished so the subordinate screen replaces this one rather than stacking on it.
			finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		mPopupWindow = null;
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		
		// Only resultCode is checked; requestCode is ignored.
		switch (resultCode) {
		case 93:
			showsfdialog();
			// Switches to the today tab, where the new record will appear.
			pager.setCurrentItem(0);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			// Asks for one record with no dateScope.
			hashMap.put("limit", "1");
			RequestGet requestGet = new RequestGet("Attendancefield", hashMap);
			requestGet.send(new BaseRequest.SendRequestInterface() {
				
				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					try {
						JSONArray listData_arr = dataObj.getJSONArray("list");
						for (int i = 0; i < listData_arr.length(); i++) {
							DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
							JSONObject js_listDataObj = listData_arr.getJSONObject(i);
							String location = js_listDataObj.getString("location");
							String createdDate = js_listDataObj.getString("createdDate");
							String customerName = js_listDataObj.getString("customerName");
							doLegWorkBean.setLocation(location);
							doLegWorkBean.setCreatedDate(createdDate);
							doLegWorkBean.setCustomerName(customerName);
							doLegWorkBean.setRealname(js_listDataObj.getString("realname"));
							doLegWorkBean.setAvatar(js_listDataObj.getString("avatar"));
							doLegWorkBean.setDesc(js_listDataObj.getString("desc"));
							doLegWorkBean.setSignmap(js_listDataObj.getString("signmap"));
							// Each item goes to index 0, and the same bean object goes into both
							// lists. If several come back their order reverses, e.g. A, B ends up
							// as B, A at the front.
							legTodayList.add(0,doLegWorkBean);
							legWeekList.add(0,doLegWorkBean);
						}
						myPagerAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
						myPagerAdapter.notifyDataSetChanged();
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
	
}
