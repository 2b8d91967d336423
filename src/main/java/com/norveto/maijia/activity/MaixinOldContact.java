/*
 * Shows overdue contact reminders (requested with forRemind=2) in a pull-to-refresh XListView, ten
 * rows per page. sendRequest fetches a page; onRefresh and onLoadMore set isHaveSinceId to choose
 * between replacing the list and appending to it with mMaxId sent as the maxId cursor. The
 * adapter, the row click and the phone popup all read the shared contactList by index. A row click
 * opens the customer detail screen, and the phone icon's tag index fills a popup whose buttons
 * start calls. Coming back from a child screen with result code 90 reloads the first page.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.BaseAdapter;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.comparator.ComparatorImplEditDate_Contact;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.protocol.BaseRequest.SendRequestInterface;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.Show2UpPopup;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.xlistview.XListView;
import com.norveto.maijia.xlistview.XListView.IXListViewListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 过期联系
 * 
 */
public class MaixinOldContact extends BaseActivity implements OnClickListener,
		IXListViewListener {

	private XListView lv;
	private FrameLayout fr_replace;
	/**
	 * Holder of the row most recently bound in getView; each bind overwrites it, so it only means
	 * something inside that call.
	 */
	private MyViewHolder holder;
	/**
	 * Backing list for the adapter and the source for click and popup lookups by index; each load
	 * sorts it with ComparatorImplEditDate_Contact.
	 */
	private ArrayList<DoCustomerContactBeen> contactList;
	/**
	 * Popup opened by a row's phone icon; the call and cancel buttons dismiss it, so it must have
	 * been created before those clicks arrive.
	 */
	private Show2UpPopup show2UpPopup;
	private TextView check_cancle;
	/**
	 * Set when the popup is inflated; the call cases in onClick read these, so the popup has to be
	 * opened first.
	 */
	private TextView mobile;
	private TextView phone;
	/**
	 * True for load-more and false for refresh; sendRequest reads it to decide whether maxId is
	 * sent and whether the list is cleared.
	 */
	private boolean isHaveSinceId;
	/**
	 * Id of the last row in the most recent non-empty page. Example: a page ending with id 57
	 * makes the next load-more send maxId=57.
	 */
	private int mMaxId;
	private BaseAdapter myBaseAdapter;
	/**
	 * Index in contactList of the last clicked row; it is only logged here.
	 */
	private int endClick_item;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setText("工作提醒");
		txt_title.setText("过期联系");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_tonggao);

		fr_replace = (FrameLayout) findViewById(R.id.fr_tonggao);
		lv = (XListView) findViewById(R.id.lv_body);
	}

	@Override
	protected void initView() {
		initListView();
		// The list and adapter must exist before sendRequest, because its callback clears, fills
		// and notifies them.
		sendRequest();
	}

	public void initListView() {
		lv.setPullRefreshEnable(true);
		lv.setPullLoadEnable(true);
		contactList = new ArrayList<DoCustomerContactBeen>();

		myBaseAdapter = new BaseAdapter() {

			@Override
			public View getView(final int position, View convertView,
					ViewGroup parent) {
				View view;

				if (convertView == null) {
					view = View.inflate(UIUtils.getContext(),
							R.layout.item_contact, null);
				} else {
					view = convertView;
				}

				// A throwaway MyViewHolder is made only to call getHolder; the real holder is
				// cached in the row view's tag, so a recycled convertView reuses its looked-up
				// children.
				MyViewHolder viewHolder = new MyViewHolder();
				holder = viewHolder.getHolder(view);

				DoCustomerContactBeen contactBeen = contactList.get(position);
				holder.customerName.setText(contactBeen.getName());
				holder.nextDate.setText(contactBeen.getNextDate());
				holder.title.setText(contactBeen.getTitle());
				holder.realname.setText(contactBeen.getRealname());
				holder.statusName.setText(contactBeen.getCustomerStatusName());

				holder.iv_callphone.setOnClickListener(MaixinOldContact.this);
				// The tag carries the row index so onClick can find the contact, and it is reset
				// on every bind because recycled views move between positions.
				holder.iv_callphone.setTag(Integer.valueOf(position));
				return view;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return contactList.size();
			}
		};
		lv.setAdapter(myBaseAdapter);
		lv.setXListViewListener(MaixinOldContact.this);
		lv.setOnItemClickListener(new OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Bundle bundle = new Bundle();
				// The detail screen gets the customer id as a string plus a fixed permission
				// value.
				bundle.putString("permission", "have");
				bundle.putString(
						"customerID",
						""
								+ contactList.get(position - 1).getCustomeId());
				// List positions run one ahead of contactList indexes here: tapping position 3
				// opens contactList.get(2).
				endClick_item = position - 1;
				SuLogUtils.e(endClick_item + "");
				// The result the detail screen sets comes back to onActivityResult, where code 90
				// reloads the list.
				UIUtils.startActivityForResult(PlayCrmCustomerDetails.class,
						bundle, false);
			}

		});

		lv.setOnScrollListener(new OnScrollListener() {

			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {

				switch (scrollState) {
				// 当不滚动时
				case OnScrollListener.SCROLL_STATE_IDLE:
					// 判断滚动到底部
					if (view.getLastVisiblePosition() == (view.getCount() - 1)) {
						// 已经滑动到底部

					}
					break;
				// 拖动
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				// 惯性滑动
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				// 判断滚动到底部
				if (view.getLastVisiblePosition() == (view.getCount() - 1)) {

				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The switch is on resultCode, not requestCode: only 90 triggers a reload, and any other
		// code leaves the list as it is.
		switch (resultCode) {
		case 90:

			showsfdialog();
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("forRemind", "2");
			// No maxId is sent, so this asks for the first ten rows, the same query as a refresh.
			hashMap.put("limit", "10");

			RequestGet requestGet = new RequestGet("Contact", hashMap);
			requestGet.send(new SendRequestInterface() {

				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					try {

						JSONArray js_listArr = dataObj.getJSONArray("list");
						// The whole list is replaced by the first page of 10, and mMaxId restarts
						// from its last row.
						contactList.clear();

						for (int i = 0; i < js_listArr.length(); i++) {

							JSONObject js_listData = js_listArr.getJSONObject(i);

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
							contactBean.setPhone(js_listData.getString("phone"));
							
							contactList.add(contactBean);

							if (i == (js_listArr.length() - 1)) {
								mMaxId = js_listData.getInt("id");
							}
						}
						
						// Sorting happens before the notify so the adapter redraws in comparator
						// order.
						Collections.sort(contactList, new ComparatorImplEditDate_Contact());
						myBaseAdapter.notifyDataSetChanged();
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
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("forRemind", "2");
		// maxId is only added for load-more; a refresh asks for the first ten rows.
		hashMap.put("limit", "10");
		if(isHaveSinceId){
			hashMap.put("maxId", mMaxId+"");
		}
		// The mode is copied into a final local because the callback runs later, when
		// isHaveSinceId may already have been changed by another refresh or load-more.
		final boolean loadMore = isHaveSinceId;

		RequestGet requestGet = new RequestGet("Contact", hashMap);
		requestGet.send(new SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {

					JSONArray js_listArr = dataObj.getJSONArray("list");
					// A refresh clears before parsing, so an empty refresh response leaves an
					// empty list; a load-more keeps the old rows and appends.
					if(!loadMore){
						contactList.clear();
					}
					// An empty page adds no rows: mMaxId keeps its old value, so the next
					// load-more sends the same cursor.
					if (js_listArr.length() < 1) {
						Util.showToast("没有新的数据");
					} else {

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

							// The cursor is taken before the sort below, so it follows the
							// server's order, not the displayed order.
							if (i == (js_listArr.length() - 1)) {
								mMaxId = js_listData.getInt("id");
							}
							contactList.add(contactBean);

						}
						// Sorting the whole list after an append mixes the new rows in among the
						// old ones by the comparator instead of keeping page order.
						Collections.sort(contactList, new ComparatorImplEditDate_Contact());
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The notify and onLoad also run after a JSONException, so rows parsed before the
				// error stay visible (unsorted) and the pull indicators still stop.
				myBaseAdapter.notifyDataSetChanged();
				onLoad();

			}

			@Override
			public void requestFailureCallBack() {
				// On failure only the indicators stop; the list keeps its rows.
				onLoad();
			}
		});
	}
	@Override
	public void onRefresh() {
		isHaveSinceId = false;
		SuLogUtils.e("刷新向下");
		sendRequest();
	}

	@Override
	public void onLoadMore() {
		isHaveSinceId = true;
		SuLogUtils.e("刷新向上");
		sendRequest();
	}

	private void onLoad() {
		// Both indicators are stopped because this one method ends refresh requests and load-more
		// requests alike.
		lv.stopRefresh();
		lv.stopLoadMore();
		lv.setRefreshTime(DateFormatUtils.getRefreshDate());

	}

	/**
	 * Caches a row's child views in the row's tag so findViewById runs once per inflated view.
	 */
	protected class MyViewHolder {
		public TextView customerName;
		public TextView realname;
		public TextView title;
		public TextView nextDate;
		public TextView statusName;
		public RelativeLayout iv_callphone;

		public MyViewHolder getHolder(View view) {

			MyViewHolder holder = (MyViewHolder) view.getTag();

			// A view without a tag is a freshly inflated one; its children are looked up and
			// stored on it.
			if (holder == null) {
				holder = new MyViewHolder();
				holder.customerName = (TextView) view
						.findViewById(R.id.tv_gognsi);
				holder.realname = (TextView) view.findViewById(R.id.tv_name);
				holder.title = (TextView) view.findViewById(R.id.tv_position);
				holder.nextDate = (TextView) view.findViewById(R.id.tv_time);
				holder.statusName = (TextView) view.findViewById(R.id.tv_plan);
				holder.iv_callphone = (RelativeLayout) view
						.findViewById(R.id.ib_contact_icon_phone);
				view.setTag(holder);
			}
			return holder;
		}
	}

	@Override
	public void onClick(View v) {

		// One listener serves the row phone icons and the three popup buttons, dispatched by view
		// id.
		switch (v.getId()) {
		case R.id.tv_telphone:

			Intent intent_callmobile = new Intent();
			// ACTION_CALL dials straight away, using the trimmed mobile number shown in the popup.
			intent_callmobile.setAction(Intent.ACTION_CALL);
			intent_callmobile.setData(Uri.parse("tel:" + mobile.getText().toString().trim()));
			// The new-task flag lets startActivity work when the context from UIUtils.getContext()
			// is not an Activity.
			intent_callmobile.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent_callmobile);
			show2UpPopup.mPopupWindow.dismiss();

			break;
		case R.id.tv_telphone1:

			Intent intent_callphone = new Intent();
			intent_callphone.setAction(Intent.ACTION_CALL);
			intent_callphone.setData(Uri.parse("tel:" + phone.getText().toString().trim()));
			intent_callphone.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			UIUtils.getContext().startActivity(intent_callphone);
			show2UpPopup.mPopupWindow.dismiss();

			break;
		case R.id.ib_contact_icon_phone:

			View popupView = View.inflate(UIUtils.getContext(),
					R.layout.popup_visible_phone, null);

			mobile = (TextView) popupView.findViewById(R.id.tv_telphone);
			phone = (TextView) popupView.findViewById(R.id.tv_telphone1);
			check_cancle = (TextView) popupView
					.findViewById(R.id.tv_check_cancle);
			// 设置监听
			mobile.setOnClickListener(this);
			phone.setOnClickListener(this);
			check_cancle.setOnClickListener(this);
			// The index is the one getView stored on this row's icon.
			Integer indexTag = (Integer) v.getTag();
			DoCustomerContactBeen cont = contactList.get(indexTag);
			mobile.setText(cont.getMobile());
			// The mobile line always shows, and the second number is hidden when the contact has
			// no phone.
			if (TextUtils.isEmpty(cont.getPhone())) {
				phone.setVisibility(View.GONE);
			} else {
				phone.setVisibility(View.VISIBLE);
				phone.setText(cont.getPhone());
			}

			// Each tap creates a new popup anchored to the tapped icon, replacing the reference to
			// any earlier one.
			show2UpPopup = new Show2UpPopup(MaixinOldContact.this, popupView, v);
			show2UpPopup.showPopup();

			break;
		case R.id.tv_check_cancle:

			show2UpPopup.mPopupWindow.dismiss();

			break;

		default:
			break;
		}
	}

}
