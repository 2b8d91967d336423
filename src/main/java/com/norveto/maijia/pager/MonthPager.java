/*
 * Shows the contacts from contactList whose next contact date falls in the current month and year.
 * initView filters them into filterContactList once, then builds a ListView whose adapter, item
 * click handler and phone icon handler all index that list by position. A row click opens the
 * customer details screen for that contact. The phone icon opens a popup with the contact's
 * numbers, found through the position stored in the icon's tag.
 */
package com.norveto.maijia.pager;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.activity.MaixinRecentContact;
import com.norveto.maijia.activity.PlayCrmCustomerDetails;
import com.norveto.maijia.domain.DoCustomerContactBeen;
import com.norveto.maijia.utils.UIUtils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;

public class MonthPager extends MainBasePager implements View.OnClickListener {

	private ListView lv;
	private BaseAdapter myBaseAdapter;
	private MyViewHolder holder;
	private ArrayList<DoCustomerContactBeen> filterContactList;
	/**
	 * Position of the last row clicked, set by the item click handler.
	 */
	protected int endClick_item;

	public MonthPager(Context context,
			ArrayList<DoCustomerContactBeen> contactList,
			MaixinRecentContact contactInstance) {
		super(context, contactList, contactInstance);
	}

	@Override
	public View initView() {
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Calendar calendar = Calendar.getInstance();
		calendar.setTime(new Date());
		int day = calendar.get(Calendar.DATE);
		// Sets the day to its own value, so the calendar still holds today when month and year are
		// read.
		calendar.set(Calendar.DATE, day);
		// Zero-based month of today; the year is compared as well.
		int now_Month = calendar.get(Calendar.MONTH);
		int now_Year = calendar.get(Calendar.YEAR);
		filterContactList = new ArrayList<>();
		for (int i = 0; i < contactList.size(); i++) {
			DoCustomerContactBeen contactBean = contactList.get(i);
			String nextDateStr = contactBean.getNextDate();
			Date nextDate = null;
			try {
				// Expects yyyy-MM-dd. A contact whose date does not parse is left out.
				nextDate = simpleDateFormat.parse(nextDateStr);
				// The one calendar is reused for each contact, so it is cleared and set to that
				// contact's date before its month is read.
				calendar.clear();
				calendar.setTime(nextDate); // 用Date初始化
			} catch (ParseException e) {
				e.printStackTrace();
				continue;
			}
			int nextMonth = calendar.get(Calendar.MONTH);
			// Both fields must match, so a date in the same month of another year is left out.
			if (nextMonth == now_Month && calendar.get(Calendar.YEAR) == now_Year) {
				filterContactList.add(contactBean);
			}
		}
		lv = new ListView(UIUtils.getContext());
		lv.setDivider(new ColorDrawable(Color.LTGRAY));// 设置分隔线颜色；
		lv.setDividerHeight(1);// 设置高度；

		myBaseAdapter = new BaseAdapter() {

			@Override
			public int getCount() {
				return filterContactList.size();
			}

			@Override
			public Object getItem(int position) {
				return null;
			}

			@Override
			public long getItemId(int position) {
				return position;
			}

			@Override
			public View getView(int position, View convertView, ViewGroup parent) {
				
				if (convertView == null) {
					convertView = View.inflate(UIUtils.getContext(),
							R.layout.item_contact, null);
				}
				
				// getHolder binds this row's child views; the holder field is replaced on every
				// call.
				holder = new MyViewHolder().getHolder(convertView);

				DoCustomerContactBeen contactBean = filterContactList
						.get(position);

				holder.customerName.setText(contactBean.getName());
				holder.nextDate.setText(contactBean.getNextDate());
				holder.title.setText(contactBean.getTitle());
				holder.realname.setText(contactBean.getRealname());// 销售员
				holder.statusName.setText(contactBean.getCustomerStatusName()); // 跟踪状态
				
				// Every row shares this pager as listener; the tag keeps the position so onClick
				// can tell which contact was tapped.
				holder.iv_callphone.setOnClickListener(MonthPager.this);
				holder.iv_callphone.setTag(position);
				return convertView;
			}
		};
		lv.setAdapter(myBaseAdapter);
		lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {

				Bundle bundle = new Bundle();
				// The details screen receives the customer id as a string.
				bundle.putString("permission", "have");
				bundle.putString("customerID", ""
						+ filterContactList.get(position).getCustomeId());
				// Records the tapped position and row view before the details screen opens.
				endClick_item = position;
				lv.setTag(view);
				UIUtils.startActivityForResult(PlayCrmCustomerDetails.class,
						bundle, false);
			}
		});
		return lv;
	}

	@Override
	public void initData() {

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.ib_contact_icon_phone:
			//弹出电话号码
			View viewPop = View.inflate(UIUtils.getContext(), R.layout.popup_visible_phone, null);
			TextView tv_telphone = (TextView) viewPop.findViewById(R.id.tv_telphone);
			TextView tv_telphone1 = (TextView)viewPop.findViewById(R.id.tv_telphone1);
			DoCustomerContactBeen cont = filterContactList.get((Integer) v.getTag());
			 tv_telphone.setText(cont.getMobile());
			 // TextUtils.isEmpty is true for null as well as an empty string, hiding the second
			 // number in both cases.
			 if(TextUtils.isEmpty(cont.getPhone())){
				 tv_telphone1.setVisibility(View.GONE);
			 }else{
				 tv_telphone1.setVisibility(View.VISIBLE);
				 tv_telphone1.setText(cont.getPhone());
			 }
			// showPopup comes from MainBasePager and receives the tapped icon and the filled popup
			// view.
			showPopup(v,viewPop);
			break;

		default:
			break;
		}
	}
}
