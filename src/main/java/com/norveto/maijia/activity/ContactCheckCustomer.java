/*
 * Lets the user pick a customer: it requests "Customer" with forSign=1, builds one
 * DoCustomerHaveBeen per returned item, and lists each name with its status name. Tapping a row
 * returns that customer's id as a String and its name with result code 22, then closes the screen.
 * The click listener is set at once, but the adapter is set only after a successful parse, so
 * there are no rows to tap before then.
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
import com.norveto.maijia.ui.CircleImageView;
import com.norveto.maijia.utils.UIUtils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 进入点击客户选择见面人界面
 * 
 */
public class ContactCheckCustomer extends BaseActivity{
	private ListView lv_customer;
	/**
	 * Holds only the most recently parsed customer; the loop uses it as scratch space.
	 */
	protected DoCustomerHaveBeen doCustomerHaveBeen;
	/**
	 * Kept in response order with no sorting, so list row positions index straight into it for
	 * both display and clicks.
	 */
	protected ArrayList<DoCustomerHaveBeen> al_save_customerInfo;
	

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		tv_left.setVisibility(View.INVISIBLE);
		txt_title.setText("客户");
	}

	@Override
	protected void init() {
		setContentView(R.layout.activity_play_crm_kehuguanli_onlylistview);
		
		showsfdialog();
		lv_customer = (ListView)findViewById(R.id.lv_contact);
		HashMap<String, String> hashMap = new HashMap<>();
		hashMap.put("forSign", "1");
		RequestGet requestGet = new RequestGet("Customer", hashMap);
		requestGet.send(new BaseRequest.SendRequestInterface() {
			
			@Override
			public void requestSuccessAndParseJson(JSONObject dataObj) {
				JSONArray jArray_custmoer;
				try {
					jArray_custmoer = dataObj.getJSONArray("list");
					
					// 声明用来存储客户信息的arrayList集合
					al_save_customerInfo = new ArrayList<DoCustomerHaveBeen>();
					for (int i = 0; i < jArray_custmoer.length(); i++) {
						JSONObject jObj_contactInfoBean = jArray_custmoer.getJSONObject(i);
						
						// A missing field throws JSONException, which aborts the rest of the
						// parse, and no adapter is set.
						doCustomerHaveBeen = new DoCustomerHaveBeen(jObj_contactInfoBean.getString("name"));
						doCustomerHaveBeen.setId(jObj_contactInfoBean.getInt("id"));
						doCustomerHaveBeen.setStatus(jObj_contactInfoBean.getString("status"));
						doCustomerHaveBeen.setStatusName(jObj_contactInfoBean.getString("statusName"));

						// 添加到arrayList
						al_save_customerInfo.add(doCustomerHaveBeen);
					}
					initListView(lv_customer);
				} catch (JSONException e) {
					e.printStackTrace();
				}
			}
			
			@Override
			public void requestFailureCallBack() {
				
			}
		});
		lv_customer.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				// 将选中的客户信息返回
				Intent intent = new Intent();
				intent.putExtra("customerId", "" + al_save_customerInfo.get(position).getId());
				intent.putExtra("customerName", al_save_customerInfo.get(position).getName());
				// Result code 22 with customerId as a String and customerName.
				setResult(22, intent);
				finish();
			}
		});
	}
	
	/**
	 * Inline adapter over al_save_customerInfo; rows are read straight from that list by position,
	 * and getItem and getItemId are not used by the click handler.
	 */
	public void initListView(ListView lv_contact) {
			lv_contact.setAdapter(new BaseAdapter() {

				@Override
				public View getView(int position, View convertView, ViewGroup parent) {
					
					View view;
					// A recycled row is reused as is, and its holder is taken from the view tag.
					if (convertView == null) {
						view = View.inflate(UIUtils.getContext(), R.layout.item_crm_kehu_contact, null);
					} else {
						view = convertView;
					}
					ViewHolder holder = ViewHolder.getHolder(view);
					// Customer rows show no avatar, so the head image is hidden on every bind.
					holder.iv_head.setVisibility(View.GONE);
					holder.tv_name.setText(al_save_customerInfo.get(position).getName());
					// The status name goes into the view with id tv_gongsi.
					holder.tv_customerName.setText(al_save_customerInfo.get(position).getStatusName());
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
					return al_save_customerInfo.size();
				}
			});
	}
	
	@Override
	protected void initView() {
		super.initView();
	}
	
	/**
	 * Caches a row's child views in the row tag, so findViewById runs only the first time a newly
	 * inflated row is bound; later binds of a recycled row return the stored holder.
	 */
	static class ViewHolder
	{
		public CircleImageView iv_head;
		public TextView tv_name, tv_customerName;

		public static ViewHolder getHolder(View view)
		{
			ViewHolder holder = (ViewHolder) view.getTag();
			if (holder == null)
			{
				holder = new ViewHolder();
				holder.tv_name = (TextView) view.findViewById(R.id.tv_name);
				holder.tv_customerName = (TextView) view.findViewById(R.id.tv_gongsi);
				holder.iv_head = (CircleImageView) view.findViewById(R.id.ib_circle_head);
				view.setTag(holder);
			}

			return holder;
		}

	}
	
	
}
