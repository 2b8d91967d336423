/*
 * Shows how many contacts are due for a work reminder, and links to the recent-contact and
 * old-contact screens. init builds the view, wires the two links and runs sendRequest. sendRequest
 * fetches the reminder list from the "Contact" endpoint and shows its size in the badge, hiding
 * the badge when the list is empty. A result with code 88 sets the badge from its "number" extra
 * instead.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.norveto.maijia.BaseActivity;
import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.protocol.BaseRequest;
import com.norveto.maijia.protocol.RequestGet;
import com.norveto.maijia.utils.SuLogUtils;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class MaixinWorkRemind extends BaseActivity{
	private TextView tv_remaid_num;
	/**
	 * Rebuilt on each sendRequest; only its size is used, as the badge count.
	 */
	private ArrayList<DoCustomerContactBeen> contactList;
	@Override
	protected void init() {
		setContentView(R.layout.activity_maixin_workremind);
		TextView tv_new=(TextView) findViewById(R.id.tv_new);
		TextView tv_old=(TextView) findViewById(R.id.tv_old);
		tv_new.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIUtils.startActivityForResult(MaixinRecentContact.class);
			}
		});
		tv_old.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				UIUtils.startActivity(MaixinOldContact.class);
			}
		});
		// The badge must be looked up before sendRequest, because the success callback writes to
		// it.
		tv_remaid_num=(TextView) findViewById(R.id.tv_remind_num);
		sendRequest();
	}

	@Override
	protected void initView() {
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		SuLogUtils.e("ok");
		// Switches on resultCode, not requestCode, so any returned result carrying code 88 updates
		// the badge.
		switch (resultCode) {
		case 88:
			// A missing "number" extra yields 0, which hides the badge.
			int number =data.getIntExtra("number", 0);
			if(number!=0){
				tv_remaid_num.setVisibility(View.VISIBLE);
				tv_remaid_num.setText(""+number);
			}else {
				tv_remaid_num.setVisibility(View.INVISIBLE);
			}
			break;

		default:
			break;
		}
	}

	private void sendRequest(){
		showsfdialog("数据加载中...");
		// A new list for each call keeps repeated requests from adding to an earlier count.
		contactList=new ArrayList<DoCustomerContactBeen>();
		HashMap<String, String> hashMap =new HashMap<String, String>();
		hashMap.put("forRemind", "1");
		hashMap.put("limit",0+"");
		RequestGet requestGet =new RequestGet("Contact", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				try {
					JSONArray js_listArr = dataObj.getJSONArray("list");
					// Each key is read with getString or getInt, which throw JSONException when
					// the key is missing. That jumps to the catch, skipping the badge update, so
					// the badge keeps its previous state.
					for (int i = 0; i < js_listArr.length(); i++) {
						JSONObject js_listData = js_listArr.getJSONObject(i);
						DoCustomerContactBeen contactBean = new DoCustomerContactBeen(js_listData.getString("customerName"));
						contactBean.setNextDate(js_listData.getString("nextDate"));
						contactBean.setCustomerStatusName(js_listData.getString("customerStatusName"));
						contactBean.setId(js_listData.getInt("id"));
						contactBean.setCustomeId(js_listData.getInt("customerId"));
						contactBean.setTitle(js_listData.getString("title"));
						contactBean.setRealname(js_listData.getString("realname"));
						contactBean.setMobile(js_listData.getString("mobile"));
						contactBean.setPhone(js_listData.getString("phone"));
						contactList.add(contactBean);
					}
					// For example, three list entries show the badge as "3". An empty list makes
					// it INVISIBLE, which keeps its layout space.
					if(contactList.size()!=0){
						tv_remaid_num.setVisibility(View.VISIBLE);
						tv_remaid_num.setText(""+contactList.size());
					}else {
						tv_remaid_num.setVisibility(View.INVISIBLE);
					}
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}

			@Override
			public void requestFailureCallBack() {

			}
		});
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		txt_title.setText("工作提醒");
		tv_left.setText("麦信");
	}
}
