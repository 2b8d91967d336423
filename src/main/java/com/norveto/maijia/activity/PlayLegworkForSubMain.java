package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoLegWorkBean;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.DateFormatUtils;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.norveto.maijia.xlistview.XListView;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Lists subordinates' field check-ins. The title popup switches to the user's own check-in screen,
 * and the chooser narrows the list to one subordinate.
 */
public class PlayLegworkForSubMain extends BaseActivity implements
		View.OnClickListener, XListView.IXListViewListener {
	private View popup_title;
	private TextView tv_CheckIn_my;
	private TextView tv_CheckIn_subordinate;
	private XListView lv_sub;
	private RelativeLayout select_all_sub;
	private TextView tv_display_name; // 显示多总下属的名字

	protected ArrayList<DoLegWorkBean> allSubLegWorkBeans; // 所有下属签到信息的bean
	private ArrayList<DoLegWorkBean> saveAllSubList; // 要保存查看下属全部的信息bean
	private ArrayList<DoLegWorkBean> saveOneSubList; // 要保存查看下属一个详情的信息bean
	private MyBaseAdapter myBaseAdapter;
	private String endId;
	private boolean isHaveSinceId = false;
	private RelativeLayout rl_title_click;
	private int mMaxId;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("下属外勤签到");
		tv_left.setVisibility(View.INVISIBLE);
		iv_titile_jiantou.setVisibility(View.VISIBLE);
		rl_title_click = (RelativeLayout) findViewById(R.id.rl_titile_click);
		rl_title_click.setOnClickListener(this);

	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_play_legwork_sub_main);
		popup_title = getLayoutInflater().inflate(
				R.layout.popup_title_kehusuoshu, null);
		tv_CheckIn_my = (TextView) popup_title.findViewById(R.id.tv_me_kehu);
		tv_CheckIn_subordinate = (TextView) popup_title
				.findViewById(R.id.tv_me_kehu_xiashu);
		tv_CheckIn_my.setText("下属外勤签到");
		tv_CheckIn_subordinate.setText("外勤签到");
		tv_CheckIn_my.setOnClickListener(this);
		tv_CheckIn_subordinate.setOnClickListener(this);

		lv_sub = (XListView) findViewById(R.id.lv_legwork_sub);
		select_all_sub = (RelativeLayout) findViewById(R.id.rl_select_all_sub);
		select_all_sub.setOnClickListener(this);
		tv_display_name = (TextView) findViewById(R.id.tv_display_name);
		
		lv_sub.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				DoLegWorkBean doLegWorkBean=allSubLegWorkBeans.get(position - 1);
				Bundle bundle=new Bundle();
				// PlayLegworkDetails reads the bean back under the same "bundle" key.
				bundle.putSerializable("bundle", doLegWorkBean);
				UIUtils.startActivity(PlayLegworkDetails.class, bundle, false);
			}
		});
	}

	@Override
	protected void initView() {
		allSubLegWorkBeans = new ArrayList<DoLegWorkBean>();
		saveAllSubList = new ArrayList<DoLegWorkBean>();
		saveAllSubList.addAll(allSubLegWorkBeans);
		setAdapter();
		getRequestNet();
	}

	// 服务器网络
	private void getRequestNet() {
		showsfdialog();
		HashMap<String, String> hashMap = new HashMap<String, String>();
		// maxId is sent only for load-more, and its value is the first entry's id from the
		// previous response.
		hashMap.put("allSubs", "1");
		hashMap.put("limit", "0");
		if (isHaveSinceId) {
			hashMap.put("maxId", "" + mMaxId);
		}
		RequestGet requestGet = new RequestGet("Attendancefield", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				//清空之前的
				allSubLegWorkBeans.clear();
				try {
					JSONArray listData_arr = dataObj.getJSONArray("list");
					for (int i = 0; i < listData_arr.length(); i++) {

						DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
						JSONObject js_listDataObj = listData_arr
								.getJSONObject(i);

						String location = js_listDataObj.getString("location");
						String createdDate = js_listDataObj
								.getString("createdDate");
						String customerName = js_listDataObj
								.getString("customerName");

						doLegWorkBean.setLocation(location);
						doLegWorkBean.setCreatedDate(createdDate);
						doLegWorkBean.setCustomerName(customerName);
						doLegWorkBean.setRealname(js_listDataObj
								.getString("realname"));
						doLegWorkBean.setAvatar(js_listDataObj
								.getString("avatar"));
						doLegWorkBean.setDesc(js_listDataObj.getString("desc"));
						doLegWorkBean.setSignmap(js_listDataObj
								.getString("signmap"));
						doLegWorkBean.setCreatedBy(js_listDataObj
								.getString("createdBy"));
						doLegWorkBean.setCustomerId(js_listDataObj
								.getInt("customerId"));
						doLegWorkBean.setId(js_listDataObj
								.getInt("id"));
						allSubLegWorkBeans.add(doLegWorkBean);
						// Only the first entry's id is kept; the next onLoadMore sends it as
						// maxId.
						if (i == 0) {
							mMaxId = js_listDataObj.getInt("id");
						}
					}

					SuLogUtils.e("sususu",
							"可以返回" + allSubLegWorkBeans.size() + "最后的id"
									+ endId + "'");
					// 对全部数据进行保存
					saveAllSubList.addAll(allSubLegWorkBeans);
					myBaseAdapter.notifyDataSetChanged();
					// onLoad runs on success, on parse failure and on network failure, so the pull
					// indicators always stop.
					onLoad();

				} catch (JSONException e) {
					e.printStackTrace();
					myBaseAdapter.notifyDataSetChanged();
					onLoad();
				}

			}

			@Override
			public void requestFailureCallBack() {
				onLoad();
			}
		});
	}

	// 加载listview的数据
	protected void setAdapter() {
		// Both pull gestures start disabled.
		lv_sub.setPullRefreshEnable(false);
		lv_sub.setPullLoadEnable(false);
		myBaseAdapter = new MyBaseAdapter();
		lv_sub.setAdapter(myBaseAdapter);
	}

	@Override
	public void onRefresh() {
		// Refresh drops the list and the maxId, so the next request starts from the top.
		allSubLegWorkBeans.clear();
		isHaveSinceId = false;

		SuLogUtils.e("刷新向下");
		getRequestNet();
	}

	@Override
	public void onLoadMore() {
		isHaveSinceId = true;

		SuLogUtils.e("刷新向上");
		getRequestNet();
	}

	private void onLoad() {
		lv_sub.stopRefresh();
		lv_sub.stopLoadMore();
		lv_sub.setRefreshTime(DateFormatUtils.getRefreshDate());
	}

	// 选择下属结束，返回到该界面，显示列表数据
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (resultCode) {
		case 89:// 选择下属界面返回的结果码
			// The switch is on resultCode, not requestCode. A missing "isAll" extra counts as all
			// subordinates.
			boolean isAll = data.getBooleanExtra("isAll", true);
			showsfdialog();
			if (isAll) {
				// 清空数据
				allSubLegWorkBeans.clear();
				allSubLegWorkBeans.addAll(saveAllSubList);
				tv_display_name.setText("全部下属");
				myBaseAdapter.notifyDataSetChanged();
				finishDialog();
			} else {
				// Created once and reused across selections; each response clears it before
				// filling it.
				if (saveOneSubList == null) {
					saveOneSubList = new ArrayList<DoLegWorkBean>();
				}
				HashMap<String, String> hashMap = new HashMap<String, String>();
				// Only subUserId is sent here, without allSubs or limit.
				hashMap.put("subUserId", data.getStringExtra("subId"));
				RequestGet requestGet = new RequestGet("Attendancefield",
						hashMap);
				requestGet.send(new BaseRequest.SendRequestInterface() {
					@Override
					public void requestSuccessAndParseJson(JSONObject dataObj) {
						try {
							saveOneSubList.clear();
							JSONArray listData_arr = dataObj
									.getJSONArray("list");
							for (int i = 0; i < listData_arr.length(); i++) {

								DoLegWorkBean doLegWorkBean = new DoLegWorkBean();
								JSONObject js_listDataObj = listData_arr
										.getJSONObject(i);

								String location = js_listDataObj
										.getString("location");
								String createdDate = js_listDataObj
										.getString("createdDate");
								String customerName = js_listDataObj
										.getString("customerName");

								doLegWorkBean.setLocation(location);
								doLegWorkBean.setCreatedDate(createdDate);
								doLegWorkBean.setCustomerName(customerName);
								doLegWorkBean.setRealname(js_listDataObj
										.getString("realname"));
								doLegWorkBean.setAvatar(js_listDataObj
										.getString("avatar"));
								doLegWorkBean.setDesc(js_listDataObj
										.getString("desc"));
								doLegWorkBean.setSignmap(js_listDataObj
										.getString("signmap"));
								doLegWorkBean.setCreatedBy(js_listDataObj
										.getString("createdBy"));
								doLegWorkBean.setCustomerId(js_listDataObj
										.getInt("customerId"));
								doLegWorkBean.setId(js_listDataObj
										.getInt("id"));
								saveOneSubList.add(doLegWorkBean);
							}
							// Replaces only what is shown; saveAllSubList is left alone, so
							// choosing "all" again restores the full list.
							allSubLegWorkBeans.clear();
							allSubLegWorkBeans.addAll(saveOneSubList);
							myBaseAdapter.notifyDataSetChanged();
							// The name changes only with the list, so a failed request leaves both as they were.
							tv_display_name.setText(data.getStringExtra("subName"));

						} catch (JSONException e) {
							e.printStackTrace();
						}
					}

					@Override
					public void requestFailureCallBack() {

					}
				});
			}
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_titile_click: // 弹出标题
			initPopuo(popup_title);
			mPopupWindow.showAsDropDown(v);
			// Dims the activity background to 40% while the title popup is open.
			backgroundAlpha(0.4f);
			break;
		case R.id.tv_me_kehu:
			Util.showToast(activity, "当前已是我的下属签到界面");
			break;
		case R.id.tv_me_kehu_xiashu:
			// The popup is dismissed before this activity finishes, so it is not left attached to
			// a closing window.
			mPopupWindow.dismiss();
			UIUtils.startActivity(MyNewCreateTest.class);
			finish();
			break;
		case R.id.rl_select_all_sub: // 启动选择界面
			UIUtils.startActivityForResult(CheckAllSub.class);
			break;
		}
	}

	// listview的控件
	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_address;
		public TextView tv_time;
		public CircleImageView iv_head;

		/**
		 * The holder is cached in the view's tag, so the findViewById lookups run once per row
		 * view.
		 */
		public static ViewHolder getHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_address = (TextView) view
						.findViewById(R.id.tv_address);
				holder.tv_time = (TextView) view.findViewById(R.id.tv_time);
				holder.iv_head = (CircleImageView) view
						.findViewById(R.id.ib_circle_head);
				view.setTag(holder);
			}
			return holder;
		}

	}

	// listview的适配器
	class MyBaseAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return allSubLegWorkBeans.size();
		}

		@Override
		public Object getItem(int position) {
			// The item click handler reads allSubLegWorkBeans by position itself, so null items
			// and zero ids are not used there.
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// convertView is ignored, so every row gets a fresh view and a freshly built holder.
			View view = View.inflate(UIUtils.getContext(),
					R.layout.item_legwork_contact, null);
			DoLegWorkBean doLegWorkBean = allSubLegWorkBeans.get(position);
			ViewHolder holder = ViewHolder.getHolder(view);
			holder.tv_name.setText(doLegWorkBean.getRealname());
			holder.tv_address.setText(doLegWorkBean.getLocation());
			holder.tv_time.setText(doLegWorkBean.getCreatedDate());
			// An empty avatar URL leaves the layout's default head; since rows are never reused,
			// no image from another row can show here.
			if (!doLegWorkBean.getAvatar().equals("")) {
				Picasso.with(UIUtils.getContext()).load(doLegWorkBean.getAvatar()).into(holder.iv_head);
			}
	
			return view;
		}
	}
}
