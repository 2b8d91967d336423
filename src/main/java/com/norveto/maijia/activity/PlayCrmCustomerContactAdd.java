/*
 * Shows the contacts of one customer in a list and keeps that list current as contacts are added
 * or edited in other screens. init fetches the customer with needContact=1, fills
 * al_save_contactsInfo, and only then attaches the adapter. The title bar offers an add button
 * when the "str" extra is "have". The back row returns the contact count with result code 94.
 * onActivityResult reloads the whole list after result 97, and after result 95 it patches the row
 * whose position was stored when that row was clicked.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerHaveBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;
import com.norveto.maijia.utils.Util;
import com.squareup.picasso.Picasso;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmCustomerContactAdd extends BaseActivity {
	private ListView lv_contact;
	private BaseAdapter myAdapter;
	private String customerId;
	private ArrayList<DoCustomerHaveBeen.ContactInfo> al_save_contactsInfo;
	private String avatarStr;
	// 外来变量
	private String isPermission;
	private int itemTempPosition;
	private DoCustomerHaveBeen doCustomerHaveBeen;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("联系人");
		// isPermission must already hold the "str" extra set in init; a null value would throw
		// here on equals.
		if (isPermission.equals("have")) {
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText("添加");
			right_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The customer is loaded asynchronously, so until that request succeeds there
					// is no id or name to pass and only a toast is shown.
					if (doCustomerHaveBeen == null) {
						Util.showToast("获取数据失败，请返回进入界面重新进入");
					} else {
						Intent intent = new Intent();
						intent.setClass(UIUtils.getContext(),ContactDetailsNewCreat.class);
						intent.putExtra("customerId",""+ doCustomerHaveBeen.getId());
						intent.putExtra("customerName",doCustomerHaveBeen.getName());
						intent.putExtra("isNeedCheckCustomer","no");
						startActivityForResult(intent, 11);

					}
				}
			});
		}
		rl_finish.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// A null list means the first load never finished, so the screen closes without a
				// result; otherwise the count is returned as text, for example "3" for three
				// contacts.
				if (al_save_contactsInfo == null) {
					finish();
				} else {
					Intent intent = new Intent();
					intent.putExtra("number", ""+al_save_contactsInfo.size());
					setResult(94,intent);
					finish();
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Dispatch is on resultCode; requestCode is not checked.
		switch (resultCode) {
		case 97:
			showsfdialog("刷新新数据");
			// The refresh query has customerId and needContact only, with no subUserId, even for
			// the "none" permission.
			HashMap<String, String> hashMap = new HashMap<>();
			hashMap.put("customerId", customerId);
			hashMap.put("needContact", "1");
			RequestGet requestGet = new RequestGet("Customer", hashMap);
			requestGet.send(new BaseRequest.SendRequestInterface() {

				@Override
				public void requestSuccessAndParseJson(JSONObject dataObj) {
					try {
						doCustomerHaveBeen = new DoCustomerHaveBeen(
								dataObj.getString("name"));
						doCustomerHaveBeen.setId(dataObj.getInt("id"));
						JSONArray jArray_contactInfoBean = dataObj.getJSONArray("contactInfo");

						// The existing list object is cleared and refilled rather than replaced,
						// because the adapter reads this same field; notifyDataSetChanged then
						// redraws the rows from it.
						al_save_contactsInfo.clear();
						for (int i = 0; i < jArray_contactInfoBean.length(); i++) {
							JSONObject jObj_contactInfoBean = jArray_contactInfoBean.getJSONObject(i);
							DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
							contactInfo.setId(jObj_contactInfoBean.getInt("id"));
							contactInfo.setDepartment(jObj_contactInfoBean.getString("department"));
							contactInfo.setTitle(jObj_contactInfoBean.getString("title"));
							contactInfo.setRealname(jObj_contactInfoBean.getString("realname"));
							contactInfo.setAvatar(jObj_contactInfoBean.getString("avatar"));
							al_save_contactsInfo.add(contactInfo);
						}
						myAdapter.notifyDataSetChanged();
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				@Override
				public void requestFailureCallBack() {
				}
			});
			break;

		case 95:
			showsfdialog();
			@SuppressWarnings("unchecked")
			HashMap<String,String> dataCall = (HashMap<String,String>) data.getExtras().getSerializable("dataCall");
			// itemTempPosition is the row index stored by the item click listener, so this relies
			// on the list not changing between that click and this result.
			DoCustomerHaveBeen.ContactInfo contactInfo = al_save_contactsInfo.get(itemTempPosition);
			contactInfo.setTitle(dataCall.get("title"));
			contactInfo.setRealname(dataCall.get("name"));
			contactInfo.setAvatar(dataCall.get("path"));
			myAdapter.notifyDataSetChanged();
			finishDialog();
			break;
		default:
			break;
		}
	}

	public void initListView(ListView lv_list) {
		lv_list.setAdapter(getMyAdaptaer());
	}

	private BaseAdapter getMyAdaptaer() {
		myAdapter = new BaseAdapter() {
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				// convertView is ignored, so every call inflates a fresh row; getHolder then never
				// finds a tag and always looks up the views again.
				View view = View.inflate(UIUtils.getContext(),R.layout.item_crm_kehu_contact, null);
				ViewHolder holder = ViewHolder.getHolder(view);
				holder.tv_name.setText(al_save_contactsInfo.get(position).getRealname());
				holder.tv_title.setText(al_save_contactsInfo.get(position).getTitle()+"");
				// Each row shows the customer's name, so the adapter needs doCustomerHaveBeen to
				// be set, which happens before the adapter is attached or refreshed.
				holder.tv_customerName.setText(doCustomerHaveBeen.getName());
				String avatarStr = al_save_contactsInfo.get(position).getAvatar();
				// The avatar is loaded only for a non-empty URL; it is resized to 45dp square and
				// center-cropped, with the default head image used if loading fails.
				if (!TextUtils.isEmpty(avatarStr)) {
					Picasso.with(BaseActivity.activity)
					.load(avatarStr)
					.resize(Util.dip2px(BaseActivity.activity, 45), Util.dip2px(BaseActivity.activity, 45))
					.centerCrop()
					.error(UIUtils.getResource().getDrawable(R.drawable.icon_circlr_head_90px))
					.into(holder.iv_head);
				}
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
				// Safe to read without a null check only because the adapter is created after the
				// list has been built.
				return al_save_contactsInfo.size();
			}
		};
		return myAdapter;
	}

	@Override
	protected void init() {
		// 得到所要载入的页面的所属customerId
		Intent intent = getIntent();
		// The customer id is read from the "title" extra, while "str" holds the permission value.
		customerId = intent.getStringExtra("title");
		isPermission = getIntent().getStringExtra("str");
		setContentView(R.layout.activity_play_crm_kehuguanli_onlylistview);
		showsfdialog();
		lv_contact = (ListView) this.findViewById(R.id.lv_contact);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("customerId", customerId);
		hashMap.put("needContact", "1");
		// For "none", the "params" extra is sent as subUserId and is also passed on when a row is
		// opened.
		if (isPermission.equals("none")) {
			hashMap.put("subUserId", getIntent().getStringExtra("params"));
		}
		RequestGet requestGet = new RequestGet("Customer",hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					doCustomerHaveBeen = new DoCustomerHaveBeen(dataObj.getString("name"));
					doCustomerHaveBeen.setId(dataObj.getInt("id"));
					JSONArray jArray_contactInfoBean = dataObj.getJSONArray("contactInfo");
					al_save_contactsInfo = new ArrayList<DoCustomerHaveBeen.ContactInfo>();
					for (int i = 0; i < jArray_contactInfoBean.length(); i++) {
						JSONObject jObj_contactInfoBean = jArray_contactInfoBean.getJSONObject(i);
						DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
						contactInfo.setId(jObj_contactInfoBean.getInt("id"));
						contactInfo.setDepartment(jObj_contactInfoBean.getString("department"));
						contactInfo.setTitle(jObj_contactInfoBean.getString("title"));
						contactInfo.setRealname(jObj_contactInfoBean.getString("realname"));
						contactInfo.setAvatar(jObj_contactInfoBean.getString("avatar"));
						al_save_contactsInfo.add(contactInfo);
					}
					doCustomerHaveBeen.setContactInfoArray(al_save_contactsInfo);
					// The ListView has no adapter until this response arrives, so a failed request
					// leaves it empty.
					initListView(lv_contact);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			@Override
			public void requestFailureCallBack() {
			}
		});

		lv_contact.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The position is kept so a later result 95 can update this row in place.
				itemTempPosition = position;
				if (isPermission.equals("have")) {
					UIUtils.startActivity(ContactCustomerDetail.class, isPermission,"" + al_save_contactsInfo.get(position).getId(), 0);
				} else {
					UIUtils.startActivity(ContactCustomerDetail.class, isPermission,"" + al_save_contactsInfo.get(position).getId(),getIntent().getStringExtra("params"), 0);
				}
			}
		});
	}

	@Override
	protected void initView() {
		super.initView();
	}

	static class ViewHolder {
		public TextView tv_name;
		public TextView tv_customerName;
		public TextView tv_title;
		public CircleImageView iv_head;

		public static ViewHolder getHolder(View view) {
			// The holder is stored in the view's tag, so a view that already has one reuses it
			// instead of calling findViewById again.
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null) {
				holder = new ViewHolder();
				holder.tv_title = (TextView) view.findViewById(R.id.tv_zhiwei);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_customerName = (TextView) view.findViewById(R.id.tv_gongsi);
				holder.iv_head = (CircleImageView) view.findViewById(R.id.ib_circle_head);
				view.setTag(holder);
			}
			return holder;
		}
	}

}
