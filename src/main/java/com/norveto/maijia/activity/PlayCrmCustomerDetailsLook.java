/*
 * Shows a customer's basic profile read-only and, unless the caller passed the permission value
 * "none", offers an edit button. init reads the intent extras: the permission, the customer id
 * and, for "none", the assigned user's id. initView fetches the customer from the "Customer"
 * endpoint and fills both the views and the shared DoCustomerHaveBeen object. initTitleBar wires
 * the back and edit actions to that same object. When the edit screen returns result code 92,
 * onActivityResult rewrites the views and copies their trimmed text back into the object, and
 * leaving through the finish button hands the object back with result code 91.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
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

public class PlayCrmCustomerDetailsLook extends BaseActivity {
	private TextView tv_customerName;
	private TextView tv_contact;
	private TextView tv_phone;
	private TextView tv_email;
	private TextView tv_location;
	private TextView tv_source;

	private TextView tv_industry;
	private TextView tv_status;
	private TextView tv_size;
	private String assignedUid;// 对应人的uid
	protected ArrayList<DoCustomerHaveBeen.ContactInfo> alist_contactInfo;// 联系人Array
	/**
	 * Built in the request callback and null until the response is parsed; the finish and edit
	 * buttons both send whatever this holds when clicked, and onActivityResult writes edits into
	 * it.
	 */
	protected DoCustomerHaveBeen doCustomerHaveBeen;
	/* 用于联网的客户id */
	private String extraCustomerId;
	/* 通过此值来判断 访问的是查看还是编辑 */
	private String permission;

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("客户基本资料");
		tv_left.setVisibility(View.INVISIBLE);
		tv_customerName = (TextView) findViewById(R.id.tv_name_gongsi);
		tv_location = (TextView) findViewById(R.id.tv_adress);
		tv_source = (TextView) findViewById(R.id.tv_kehulaiyuan);
		tv_industry = (TextView) findViewById(R.id.tv_hangye);
		tv_status = (TextView) findViewById(R.id.tv_state);
		tv_size = (TextView) findViewById(R.id.tv_size);
		tv_contact = (TextView) findViewById(R.id.tv_name_contact);
		tv_phone = (TextView) findViewById(R.id.tv_telphone);
		tv_email = (TextView) findViewById(R.id.tv_email);
		// The customer object goes back under the key "dataCall" with result code 91, so the
		// calling screen sees edits made here; if parsing has not finished yet, null is sent.
		rl_finish.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent();
				Bundle bundle = new Bundle();
				bundle.putSerializable("dataCall", doCustomerHaveBeen);
				intent.putExtras(bundle);
				setResult(91, intent);
				finish();
			}
		});
		// The comparison starts from the constant, so a null permission still shows the edit
		// button; any value other than "none" enables editing.
		if (!"none".equals(permission)) {
			right_tv.setVisibility(View.VISIBLE);
			right_tv.setText("编辑");
			right_tv.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The edit screen receives the current object under "info"; onActivityResult
					// reacts only to its result code 92.
					Bundle bundle = new Bundle();
					bundle.putSerializable("info", doCustomerHaveBeen);
					UIUtils.startActivityForResult(
							PlayCrmCustomerDetailsEdit1.class, bundle, false);

				}
			});
		}
	}

	/*
	 * 编辑页返回后刷新显示, 并同步到客户对象
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {

		// Only result code 92 is handled; any other code, including a cancelled edit, leaves the
		// views and the object unchanged. The map is read without a null check, so code 92 needs
		// an Intent whose extras hold a HashMap under "dataCall".
		switch (resultCode) {
		case 92:
			@SuppressWarnings("unchecked")
			HashMap<String, String> dataCall = (HashMap<String, String>) data
					.getExtras().getSerializable("dataCall");
			tv_customerName.setText(dataCall.get("name"));
			tv_location.setText(dataCall.get("location"));
			tv_source.setText(dataCall.get("customerSourceName"));
			tv_industry.setText(dataCall.get("industryName"));
			tv_status.setText(dataCall.get("statusName"));
			tv_size.setText(dataCall.get("sizeName"));

			// Values are copied back from the views rather than from the map, and only the six
			// display names are updated; the numeric source, industry, size and status fields keep
			// the values parsed from the server.
			doCustomerHaveBeen
					.setName(tv_customerName.getText().toString().trim());
			doCustomerHaveBeen.setLocation(tv_location.getText().toString()
					.trim());
			doCustomerHaveBeen.setSourceName(tv_source.getText().toString()
					.trim());
			doCustomerHaveBeen.setIndustryName(tv_industry.getText().toString()
					.trim());
			doCustomerHaveBeen
					.setStatusName(tv_status.getText().toString().trim());
			doCustomerHaveBeen.setSizeName(tv_size.getText().toString().trim());
			break;
		default:
			break;
		}
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_play_crm_kehuguanli_lookjichu);
		// A progress dialog opens before the request; the finishDialog call at the end of a
		// successful parse is the only place this class closes it.
		showsfdialog("");
		Bundle extras = getIntent().getExtras();
		permission = extras.getString("permission");
		/* 从前面一个界面拿过来了 客户id值 */
		extraCustomerId = extras.getString("customerID");

		/*
		 * 只有查看权限时 需要对应人的uid
		 */
		if (permission.equals("none")) {
			// subUserId is read only for view-only access and is then sent with the request in
			// initView.
			assignedUid = getIntent().getExtras().getString("subUserId");
		}
	}

	@Override
	protected void initView() {
		HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("customerId", extraCustomerId);
		hashMap.put("needContact", "1");

		// Matches the condition in init, where assignedUid is set; in other cases it stays null
		// and is not sent.
		if (permission.equals("none")) {
			hashMap.put("subUserId", assignedUid);
		}
		RequestGet requestGet = new RequestGet("Customer", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {

			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {

				try {
					// The fields are read with opt getters, so a missing key gives "" or 0
					// instead of stopping the parse (a contact may have no avatar, for example).
					doCustomerHaveBeen = new DoCustomerHaveBeen(
							dataObj.optString("name"));
					doCustomerHaveBeen
							.setStatusName(dataObj.optString("statusName"));
					doCustomerHaveBeen.setStatus(dataObj.optString("status"));

					doCustomerHaveBeen.setSourceName(dataObj
							.optString("sourceName"));
					doCustomerHaveBeen.setSource(dataObj.optInt("source"));

					doCustomerHaveBeen.setIndustryName(dataObj
							.optString("industryName"));
					doCustomerHaveBeen.setIndustry(dataObj.optInt("industry"));

					doCustomerHaveBeen.setSizeName(dataObj
							.optString("sizeName"));
					doCustomerHaveBeen.setSize(dataObj.optInt("size"));

					doCustomerHaveBeen.setId(dataObj.optInt("id"));

					doCustomerHaveBeen.setLocation(dataObj
							.optString("location"));

					doCustomerHaveBeen.setLongitude(dataObj
							.optString("longitude"));

					doCustomerHaveBeen.setLatitude(dataObj
							.optString("latitude"));

					// Unlike the opt reads above, getJSONArray throws when contactInfo is absent,
					// which jumps to the catch and skips filling the views and closing the dialog.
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
								.setRealname(j_Obj_contactInfo.optString("realname"));
						contactInfo.setPhone(j_Obj_contactInfo.optString("mobile"));
						contactInfo.setEmail(j_Obj_contactInfo.optString("email"));
						contactInfo.setId(j_Obj_contactInfo.optInt("id"));
						contactInfo.setAvatar(j_Obj_contactInfo.optString("avatar"));

						// These three views are overwritten on each pass, so they end up showing
						// the last contact in the array; with an empty array they keep their
						// layout text.
						tv_contact.setText(contactInfo.getRealname());
						tv_phone.setText(contactInfo.getPhone());
						tv_email.setText(contactInfo.getEmail());

						alist_contactInfo.add(contactInfo);
					}
					doCustomerHaveBeen.setContactInfoArray(alist_contactInfo);

					tv_customerName.setText(doCustomerHaveBeen.getName());
					tv_location.setText(doCustomerHaveBeen.getLocation());

					tv_source.setText(doCustomerHaveBeen.getSourceName());

					tv_industry.setText(doCustomerHaveBeen.getIndustryName());

					tv_status.setText(doCustomerHaveBeen.getStatusName());

					tv_size.setText(doCustomerHaveBeen.getSizeName());

					finishDialog();
				} catch (JSONException e) {
					// On a parse error only the stack trace is printed.
					e.printStackTrace();
				}
			}

			// A failed request does nothing here, so the views stay as laid out.
			@Override
			public void requestFailureCallBack() {
			}
		});
	}
}
