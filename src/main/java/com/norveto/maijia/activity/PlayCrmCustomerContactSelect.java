/*
 * Lets the user pick one contact of a customer and hands the choice back to the activity that
 * started this one. init reads a customer id from the "str" extra, requests "Customer" with that
 * id, and parses the reply into a DoCustomerHaveBeen with its list of ContactInfo. initListView
 * then binds that list to the ListView. A tapped row returns the contact's real name and id with
 * result code 80 and closes the screen. The parse callback, the adapter and the click listener all
 * share the contact list field, which stays null until a reply parses.
 */
package com.norveto.maijia.activity;

import android.content.Intent;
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
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayCrmCustomerContactSelect extends BaseActivity {
	

	private ListView lv_contact;
	private String customerId;
	private DoCustomerHaveBeen doCustomerHaveBeen;
	private ArrayList<DoCustomerHaveBeen.ContactInfo> al_save_contactsInfo;
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("联系人");
	}
	@Override
	protected void init() {
		setContentView(R.layout.activity_play_crm_kehuguanli_onlylistview);
		showsfdialog("联系人加载中请稍候...");
		customerId = getIntent().getStringExtra("str");
		lv_contact = (ListView) findViewById(R.id.lv_contact);
		final HashMap<String, String> hashMap = new HashMap<String, String>();
		hashMap.put("customerId", customerId);
		// The success handler reads a contactInfo array from the reply, so the request asks for
		// contacts along with the customer.
		hashMap.put("needContact", "1");
		final RequestGet requestGet = new RequestGet("Customer",hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				// 请求成功，填充联系人数据
				try {
					// A missing key here or in any contact throws JSONException, which skips
					// initListView, so no rows appear.
					doCustomerHaveBeen = new DoCustomerHaveBeen(dataObj.getString("name"));
					doCustomerHaveBeen.setId(dataObj.getInt("id"));
					JSONArray jArray_contactInfoBean = dataObj.getJSONArray("contactInfo");
					al_save_contactsInfo = new ArrayList<DoCustomerHaveBeen.ContactInfo>();
					for (int i = 0; i < jArray_contactInfoBean.length(); i++) {
						JSONObject jObj_contactInfoBean = jArray_contactInfoBean.getJSONObject(i);
						// ContactInfo is an inner class, so each one is created through the parsed
						// customer instance.
						DoCustomerHaveBeen.ContactInfo contactInfo = doCustomerHaveBeen.new ContactInfo();
	    				contactInfo.setId(jObj_contactInfoBean.getInt("id"));
	    				contactInfo.setDepartment(jObj_contactInfoBean.getString("department"));
	    				contactInfo.setTitle(jObj_contactInfoBean.getString("title"));
	    				contactInfo.setRealname(jObj_contactInfoBean.getString("realname"));
	    				al_save_contactsInfo.add(contactInfo);
					}
    				doCustomerHaveBeen.setContactInfoArray(al_save_contactsInfo);
					// The adapter is attached only after the list is fully built, so getCount
					// never reads a null list.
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
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent();
				intent.putExtra("name", al_save_contactsInfo.get(position).getRealname());
				// The int id becomes a string by concatenation, for example 42 becomes "42".
				intent.putExtra("contactId", al_save_contactsInfo.get(position).getId()+"");
				// The caller gets the extras "name" and "contactId" together with result code 80.
				setResult(80, intent);
				finish();
			}
		});
	}

	
	public void initListView(ListView lv_contact) {
		lv_contact.setAdapter(new BaseAdapter() {
			
			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				View view;
				// A recycled row is reused as it is, and only a new row is inflated.
				if (convertView==null) {
					view = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu_contact, null);
				}else {
					view = convertView;
				}
				ViewHolder holder = ViewHolder.getHolder(view);
				holder.tv_name.setText(al_save_contactsInfo.get(position).getRealname());
				holder.tv_title.setText(al_save_contactsInfo.get(position).getTitle());
				// Every row shows the same customer name, since all contacts belong to one
				// customer.
				holder.tv_customerName.setText(doCustomerHaveBeen.getName());
				return view;
			}
			
			@Override
			public long getItemId(int position) {
				// The id and item are placeholders, and the click listener indexes the list by
				// position instead.
				return 0;
			}
			
			@Override
			public Object getItem(int position) {
				return null;
			}
			
			@Override
			public int getCount() {
				return al_save_contactsInfo.size();
			}
		});
		
	}
	@Override
	protected void initView() {
		super.initView();
	}
	
	/**
	 * Caches a row's three TextViews in the view's tag.
	 */
	static class ViewHolder{
		public TextView tv_name, tv_title, tv_customerName;
		public static ViewHolder getHolder(View view){
			ViewHolder holder = (ViewHolder) view.getTag();
			// A fresh row has no tag yet, so the lookups run once per inflated row.
			if (holder==null) {
				holder = new ViewHolder();
				holder.tv_title = (TextView) view.findViewById(R.id.tv_zhiwei);
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_customerName = (TextView) view.findViewById(R.id.tv_gongsi);
				view.setTag(holder);
			}
			return holder;
		}
	}
}
