/*
 * Binds each subordinate's name and user role into two text views of the customer row layout. List
 * positions double as item ids.
 */
package com.norveto.maijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoColleagueBeen;

import java.util.ArrayList;

/**
 * 客户管理里"所有下属"弹窗的下属列表：每行显示下属的名字和角色。
 * 持有调用者的list，调用者原地改完list后notifyDataSetChanged即可。
 */
public class AdapterPlayCrmXiashu<T extends DoColleagueBeen> extends BaseAdapter {

	private final ArrayList<T> list;
	private final Context context;

	public AdapterPlayCrmXiashu(ArrayList<T> list, Context context) {
		this.list = list;
		this.context = context;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view;
		// Recycled views are reused as given; both texts are set on every bind, so no old values
		// remain.
		if (convertView == null) {
			view = View.inflate(context, R.layout.item_crm_kehu, null);
		} else {
			view = convertView;
		}
		// T only has to extend DoColleagueBeen, so lists of its subclasses can be shown too.
		T sub = list.get(position);
		((TextView) view.findViewById(R.id.tv_gonsi)).setText(sub.getName());
		((TextView) view.findViewById(R.id.tv_state)).setText(sub.getUserRole());
		return view;
	}
}
