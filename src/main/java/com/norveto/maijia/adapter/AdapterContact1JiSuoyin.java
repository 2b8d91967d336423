/*
 * Lists departments in the contact row layout, with a letter header over the first department of
 * each initial. Each row's pinyin initial is compared with the one in the row above, so the shared
 * list must stay sorted by pinyin, and every pinyin must be non-empty for charAt.
 */
package com.norveto.maijia.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.norveto.maijia.R;
import com.norveto.maijia.domain.DoDepartmentsBeen;

import java.util.ArrayList;

/**
 * 带字母索引的部门列表（选择部门），点击由页面处理
 */
public class AdapterContact1JiSuoyin extends BaseAdapter {
	/**
	 * Kept as passed in: ContactSelectDepartment refills this list in place, ordered by pinyin.
	 */
	private final ArrayList<DoDepartmentsBeen> departments;
	private final Context context;

	public AdapterContact1JiSuoyin(ArrayList<DoDepartmentsBeen> departments, Context context) {
		this.departments = departments;
		this.context = context;
	}

	@Override
	public int getCount() {
		return departments.size();
	}

	@Override
	public Object getItem(int position) {
		return departments.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Uses the contact row layout with only the letter header and the name; the avatar, second
	 * line and phone button are hidden.
	 */
	@Override
	public View getView(int position, View view, ViewGroup parent) {
		// The children are hidden only when a row is inflated; recycled rows come from this
		// adapter, so they are already hidden.
		if (view == null) {
			view = View.inflate(context, R.layout.item_addressbook_friends, null);
			view.findViewById(R.id.ib_circle_head).setVisibility(View.GONE);
			view.findViewById(R.id.tv_name_end).setVisibility(View.GONE);
			view.findViewById(R.id.ib_right).setVisibility(View.GONE);
		}
		TextView tv_index = (TextView) view.findViewById(R.id.tv_index);
		TextView tv_name = (TextView) view.findViewById(R.id.tv_name);

		/*一组的第一个部门显示字母*/
		DoDepartmentsBeen department = departments.get(position);
		String currentStr = department.getPinyin().charAt(0) + "";
		// Example: initials A, A, B put header A over row 0, none over row 1 and header B over row
		// 2. The comparison is case-sensitive, so a and A would each get a header.
		if (position == 0 || !currentStr.equals(departments.get(position - 1).getPinyin().charAt(0) + "")) {
			tv_index.setVisibility(View.VISIBLE);
			tv_index.setText(currentStr);
		} else {
			tv_index.setVisibility(View.GONE);
		}
		tv_name.setText(department.getName());
		return view;
	}
}
