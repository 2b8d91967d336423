/*
 * Shows a customer's summary (name, status and contact count) and a list of contact records, and
 * routes taps to the profile, contact and log screens. init inflates the layout and decides edit
 * rights from the "str" extra. That choice controls both which views are visible and which click
 * listeners are attached. initView then requests the customer by the id in the "title" extra and,
 * once the JSON is parsed, initListview binds the parsed contact list to the ListView. onClick
 * forwards the customer id and a permission string to the next screen.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmCustomerNewDetails extends BaseActivity implements View.OnClickListener {
	private RelativeLayout rl_gongsi_details;
	private RelativeLayout click_contact;
	private LinearLayout ly_add;
	private ImageView iv_caontact_xiangyou;
	
	private TextView tv_Customername;
	private TextView tv_state;
	private TextView tv_contactNumber;
	
	private ListView lv_contact;
	/**
	 * Set true only when the "str" extra equals "have"; onClick reads it to choose the string and
	 * number passed on.
	 */
	private Boolean permission = false;
	private int contacts_count;
	private ArrayList<DoCustomerHaveBeen.ContactInfo> alist_contactInfo;
	private DoCustomerHaveBeen doCustomerHaveBeen;
	private String extraCustomerId;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("客户详情");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_play_crm_kehuguanli_details);
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		rl_gongsi_details = (RelativeLayout) findViewById(R.id.rl_gongsidetails);
		click_contact = (RelativeLayout) findViewById(R.id.rl_contact);
		ly_add = (LinearLayout) findViewById(R.id.ly_add);
		iv_caontact_xiangyou = (ImageView) findViewById(R.id.im_xiangyou);
		
		tv_Customername = (TextView) findViewById(R.id.tv_name_gongsi);
		tv_state = (TextView) findViewById(R.id.tv_state);
		tv_contactNumber = (TextView) findViewById(R.id.tv_contactNumber);
		
		Intent intentData = getIntent();
		// getString is called on the result directly, so the caller must supply the "str" extra.
		// Without edit rights ly_add and rl_contact get no listener, so taps on them do nothing,
		// and the add row and arrow are hidden.
		if (intentData.getExtras().getString("str").equals("have")) {
			// 此处判断有没有编辑权限
			permission = true;
			ly_add.setOnClickListener(this);
			click_contact.setOnClickListener(this);
		} else {
			ly_add.setVisibility(View.GONE);
			iv_caontact_xiangyou.setVisibility(View.GONE);
		}
	}

	@Override
	protected void initView() {
		// The customer id arrives under the key "title" and is kept for the request and for
		// onClick.
		extraCustomerId = getIntent().getStringExtra("title");
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("customerId", extraCustomerId);
		RequestGet requestGet = new RequestGet("Customer", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {

				// Every field is read with strict getters, so any missing key throws and skips the
				// rest, including initListview, leaving the layout defaults on screen.
				try {
					doCustomerHaveBeen = new DoCustomerHaveBeen(
							dataObj.getString("name"));
					// statusName is stored through setStatus, and getStatus below reads it back
					// for display.
					doCustomerHaveBeen
							.setStatus(dataObj.getString("statusName"));
					// The count shown comes from the server's contacts_count, not from the length
					// of the contactInfo array.
					contacts_count = dataObj.getInt("contacts_count");

					doCustomerHaveBeen.setId(dataObj.getInt("id"));
					JSONArray jArray_contactInfo = dataObj
							.getJSONArray("contactInfo");

					alist_contactInfo = new ArrayList<DoCustomerHaveBeen.ContactInfo>();
					for (int i = 0; i < jArray_contactInfo.length(); i++) {
						JSONObject j_Obj_contactInfo = jArray_contactInfo
								.getJSONObject(i);
						// ContactInfo is an inner class, so each one is created through the
						// customer instance it belongs to.
						DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
						contactInfo
								.setRealname(j_Obj_contactInfo
										.getString("realname"));
						contactInfo
								.setContactedDate(j_Obj_contactInfo
										.getString("contactedDate"));
						contactInfo.setNextDate(j_Obj_contactInfo
								.getString("nextDate"));
						contactInfo.setDesc(j_Obj_contactInfo
								.getString("comment"));
						alist_contactInfo.add(contactInfo);
					}
					doCustomerHaveBeen.setContactInfoArray(alist_contactInfo);
					tv_Customername.setText(doCustomerHaveBeen.getName());
					tv_state.setText(doCustomerHaveBeen.getStatus());
					tv_contactNumber.setText("联系人"+contacts_count+"人");
					// The adapter is attached only after alist_contactInfo is filled, which
					// getCount and getView rely on.
					initListview();
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailureCallBack() {
			}
		});

		// The profile row is clickable whatever the permission; onClick picks the access level
		// passed on.
		rl_gongsi_details.setOnClickListener(this);
	}

	public void initListview() {
		lv_contact.setSelector(R.drawable.nothing);
		lv_contact.setDivider(UIUtils.getResource().getDrawable(
				R.drawable.nothing));
		// A transparent divider 12 pixels high separates the rows.
		lv_contact.setDividerHeight(12);
		lv_contact.setAdapter(new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// Rows are recycled: convertView is reused when given, and ViewHolder caches the
				// TextViews in the view tag so findViewById runs once per inflated row.
				View view;
				if (convertView == null) {
					view = View.inflate(UIUtils.getContext(),
							R.layout.item_crm_kehu_details, null);
				} else {
					view = convertView;
				}
				ViewHolder holder = ViewHolder.getHolder(view);
				holder.tv_name.setText(alist_contactInfo.get(position).getRealname());
				holder.tv_nextDate.setText(alist_contactInfo.get(position).getNextDate());
				holder.tv_contactedDate.setText(alist_contactInfo.get(position).getContactedDate());
				holder.tv_desc.setText(alist_contactInfo.get(position).getDesc());

				return view;
			}

			@Override
			public long getItemId(int position) {
				return 0;
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public int getCount() {
				return alist_contactInfo.size();
			}
		});
	}

	/**
	 * Holds the four TextViews of one row; getHolder creates and tags it on first use and returns
	 * the stored tag afterward.
	 */
	static class ViewHolder {
		public TextView tv_contactedDate;
		public TextView tv_name;
		public TextView tv_nextDate;
		public TextView tv_desc;
		

		public static ViewHolder getHolder(View view) {
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tv_contactedDate = (TextView) view
						.findViewById(R.id.tv_contactedDate);
				holder.tv_name = (TextView) view
						.findViewById(R.id.tv_name);
				holder.tv_nextDate = (TextView) view
						.findViewById(R.id.tv_time_next);
				holder.tv_desc = (TextView) view
						.findViewById(R.id.tv_body);
				view.setTag(holder);
			}
			return holder;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.rl_gongsidetails:
			// With edit rights the profile screen gets "hava", and since it only tests for "none",
			// that shows its edit button. The view-only branch passes "none", so the profile
			// screen hides editing and sends subUserId.
			if (permission) {// 有权限则查看 + 编辑

				UIUtils.startActivity(PlayCrmCustomerDetailsLook.class,
						extraCustomerId, "hava", 6);
			} else {// 无权限则查看
				UIUtils.startActivity(PlayCrmCustomerDetailsLook.class,
						extraCustomerId, "none", 5);
			}

			break;
		case R.id.rl_contact:
			// The contact screen gets "have" or "none" by the same permission flag.
			if (permission) {
				UIUtils.startActivity(PlayCrmCustomerContactAdd.class,
						extraCustomerId, "have", 6);
			} else {
				UIUtils.startActivity(PlayCrmCustomerContactAdd.class,
						extraCustomerId, "none", 5);
			}
			break;
		case R.id.ly_add:
			// This is only reached with edit rights, since ly_add gets this listener only then.
			UIUtils.startActivity(PlayCrmCustomerAddLog.class);
			break;
		default:
			break;
		}

	}
}
