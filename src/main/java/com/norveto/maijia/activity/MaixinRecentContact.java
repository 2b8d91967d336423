/*
 * Loads every recent-contact reminder at once (forRemind=1, limit=0), sorts the rows and shows
 * them through five pages in a ViewPager, with tab titles from mDatas. initPager builds all five
 * pages around the same contactList instance, so every page reads the loaded rows. The indicator
 * stays hidden until the first successful load. A result code 90 from a child screen reloads the
 * list and rebuilds the pages, and the title-bar back button returns the row count with result
 * code 88.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.comparator.ComparatorImplEditDate_Contact;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.pager.MainBasePager;
import com.norveto.maijia.pager.MonthPager;
import com.norveto.maijia.pager.TodayPager;
import com.norveto.maijia.pager.TomorrowPager;
import com.norveto.maijia.pager.WeekPager;
import com.norveto.maijia.pager.WorkFollowUpBasePager;
import com.norveto.maijia.protocol.BaseRequest.SendRequestInterface;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.viewpagerindicator.ViewPagerIndicator;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaixinRecentContact extends BaseActivity {

	/*
	 * 指示栏
	 */
	private ViewPagerIndicator mIndicator;
	/**
	 * Tab titles in the same order as the pages added in initPager; the two must keep the same
	 * length and order.
	 */
	private List<String> mDatas = Arrays.asList("全部", "今天", "明天", "本周", "本月");
	private ViewPager pager;
	private ArrayList<MainBasePager> pagerList;
	private MyPagerAdapter myPagerAdapter;
	private ArrayList<DoCustomerContactBeen> contactList;
	/**
	 * Only logged here, when a reload is triggered.
	 */
	public int checkId;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("近期联系");
		tv_left.setText("工作提醒");
		// Leaving through the title bar reports how many contacts are loaded: 7 rows give number=7
		// with result code 88, and before a load finishes the count is 0.
		rl_finish.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				intent.putExtra("number", contactList.size());
				setResult(88, intent);
				finish();
			}
		});
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_maixin_recentcontact);
		pager = (ViewPager) findViewById(R.id.layout_content);
		mIndicator = (ViewPagerIndicator) findViewById(R.id.id_indicator);
		// Kept hidden until data arrives; a failed request leaves it hidden.
		mIndicator.setVisibility(View.INVISIBLE);
		mIndicator.setTabItemTitles(mDatas);

		// The request starts here in init, and initView has nothing left to do.
		sendRequest();
	}

	@Override
	protected void initView() {

	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 90:

			showsfdialog();
			SuLogUtils.e("sususu", "近期提醒返回成功的id==" + checkId);
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("forRemind", "1");
			// The same query as sendRequest, so a reload fetches the full list again.
			hashMap.put("limit", "0");

			RequestGet requestGet = new RequestGet("Contact", hashMap);
			requestGet.send(new SendRequestInterface() {

				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					try {

						JSONArray js_listArr = dataObj.getJSONArray("list");
						// The list is cleared in place, so the same instance is passed to the
						// rebuilt pages.
						contactList.clear();
						
						for (int i = 0; i < js_listArr.length(); i++) {

							JSONObject js_listData = js_listArr
									.getJSONObject(i);

							DoCustomerContactBeen contactBean = new DoCustomerContactBeen(
									js_listData.getString("customerName"));
							contactBean.setNextDate(js_listData
									.getString("nextDate"));
							contactBean.setCustomerStatusName(js_listData
									.getString("customerStatusName"));
							contactBean.setId(js_listData.getInt("id"));
							contactBean.setCustomeId(js_listData
									.getInt("customerId"));
							contactBean.setTitle(js_listData
									.getString("title"));
							contactBean.setRealname(js_listData
									.getString("realname"));
							contactBean.setMobile(js_listData
									.getString("mobile"));
							contactBean.setPhone(js_listData
									.getString("phone"));

							contactList.add(contactBean);
						}
						Collections.sort(contactList,new ComparatorImplEditDate_Contact());

						// The pages are rebuilt on every load, and getItemPosition returning
						// POSITION_NONE makes the adapter drop and re-add them on
						// notifyDataSetChanged.
						initPager();
						if (myPagerAdapter == null) {
							myPagerAdapter = new MyPagerAdapter();
							pager.setAdapter(myPagerAdapter);
						} else {
							myPagerAdapter.notifyDataSetChanged();
						}

						mIndicator.setVisibility(View.VISIBLE);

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

	private void sendRequest() {

		showsfdialog("数据加载中...");
		// A fresh list is created for each call, before the request is sent.
		contactList = new ArrayList<DoCustomerContactBeen>();

		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("forRemind", "1");
		hashMap.put("limit", "0");

		RequestGet requestGet = new RequestGet("Contact", hashMap);
		requestGet.send(new SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {

					JSONArray js_listArr = dataObj.getJSONArray("list");

					for (int i = 0; i < js_listArr.length(); i++) {

						JSONObject js_listData = js_listArr.getJSONObject(i);

						DoCustomerContactBeen contactBean = new DoCustomerContactBeen(
								js_listData.getString("customerName"));
						contactBean
								.setNextDate(js_listData.getString("nextDate"));
						contactBean.setCustomerStatusName(js_listData
								.getString("customerStatusName"));
						contactBean.setId(js_listData.getInt("id"));
						contactBean.setCustomeId(js_listData
								.getInt("customerId"));
						contactBean.setTitle(js_listData.getString("title"));
						contactBean
								.setRealname(js_listData.getString("realname"));
						contactBean.setMobile(js_listData.getString("mobile"));
						contactBean.setPhone(js_listData.getString("phone"));

						contactList.add(contactBean);
						// The sort runs after every add, so once the loop ends the list is in
						// comparator order.
						Collections.sort(contactList,
								new ComparatorImplEditDate_Contact());
					}
					initPager();

					if (myPagerAdapter == null) {
						myPagerAdapter = new MyPagerAdapter();
						pager.setAdapter(myPagerAdapter);
					} else {
						myPagerAdapter.notifyDataSetChanged();
					}
					// The indicator is bound at page 0 and then the pager moves to page 1, so the
					// screen opens on the second tab.
					mIndicator.setViewPager(pager, 0);
					pager.setCurrentItem(1);
					mIndicator.setVisibility(View.VISIBLE);

				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailureCallBack() {

			}
		});
	}

	private void initPager() {
		if (pagerList == null) {
			pagerList = new ArrayList<MainBasePager>();
		} else {
			pagerList.clear();
		}
		pagerList.add(new WorkFollowUpBasePager(UIUtils.getContext(),
				contactList, MaixinRecentContact.this));
		pagerList.add(new TodayPager(UIUtils.getContext(), contactList,
				MaixinRecentContact.this));
		pagerList.add(new TomorrowPager(UIUtils.getContext(), contactList,
				MaixinRecentContact.this));
		pagerList.add(new WeekPager(UIUtils.getContext(), contactList,
				MaixinRecentContact.this));
		pagerList.add(new MonthPager(UIUtils.getContext(), contactList,
				MaixinRecentContact.this));
	}

	class MyPagerAdapter extends PagerAdapter {

		@Override
		public int getCount() {
			return pagerList.size();
		}

		// 是否来自于 同一个对象
		@Override
		public boolean isViewFromObject(View view, Object object) {
			return view == object;
		}

		@Override
		public Object instantiateItem(ViewGroup container, int position) {
			Log.i("sususu", "instantiateItem position =" + position);
			// The page's root view is both added to the container and returned as the key, which
			// isViewFromObject compares by identity.
			container.addView(pagerList.get(position).getRootView());
			return pagerList.get(position).getRootView();
		}

		@Override
		public void destroyItem(ViewGroup container, int position, Object object) {
			Log.i("sususu", "destroyItem postion =" + position);
			container.removeView((View) object);
		}

		@Override
		public int getItemPosition(Object object) {

			// POSITION_NONE marks every page as changed, so notifyDataSetChanged destroys and
			// recreates them from the rebuilt pagerList.
			return POSITION_NONE;
		}

	}

}
