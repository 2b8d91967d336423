/*
 * Gives every row a ListBaseHolder and, after the parent handles an inner item click, empties the
 * list it was built with.
 */
package com.norveto.maijia.adapter;

import android.widget.ListView;

import com.norveto.maijia.holder.BaseHolder;
import com.norveto.maijia.holder.ListBaseHolder;

import java.util.List;

public abstract class ListBaseAdapter <T>extends DefaultAdapter<T>{
    

	private List<T> datas;

	public ListBaseAdapter(List<T> lists, ListView lv) {
		super(lists, lv);
		datas = lists;
	}

	@Override
	public BaseHolder<T> getHolder() {
		return new ListBaseHolder<T>();
	}
	
	@Override
	protected void onInnerItemClick(int position) {
		super.onInnerItemClick(position);
		datas.clear();
	}
}
