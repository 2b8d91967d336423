/*
 * Generic list adapter in which a subclass supplies a BaseHolder for each new row, and the holder
 * binds the data and provides the row view. The constructor registers the adapter as the list's
 * click listener, and list positions are turned into data indexes before onInnerItemClick is
 * called.
 */
package com.norveto.maijia.adapter;

import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.norveto.maijia.holder.BaseHolder;

import java.util.List;

/**
 * 通用列表Adapter：每行由子类给的BaseHolder显示，并负责列表的条目点击
 */
public abstract class DefaultAdapter<T> extends BaseAdapter implements AdapterView.OnItemClickListener {

	private List<T> datas;
	private ListView lv;

	public DefaultAdapter(List<T> datas, ListView lv) {
		this.datas = datas;
		this.lv = lv;
		lv.setOnItemClickListener(this);
	}

	@Override
	public int getCount() {
		return datas.size();
	}

	@Override
	public T getItem(int position) {
		return datas.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@SuppressWarnings("unchecked")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BaseHolder<T> holder;
		if (convertView == null) {
			holder = getHolder();
		} else {
			// Recycled views are expected to carry their holder as their tag.
			holder = (BaseHolder<T>) convertView.getTag();
		}
		holder.setData(datas.get(position));
		return holder.getContentView();
	}

	public abstract BaseHolder<T> getHolder();

	/**
	 * 去掉列表头后的位置交给onInnerItemClick
	 */
	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Example: with one header view, list position 1 becomes data index 0, and a click on the
		// header itself gives -1.
		onInnerItemClick(position - lv.getHeaderViewsCount());
	}

	/**
	 * 子类处理条目点击，position是数据的下标
	 */
	protected void onInnerItemClick(int position) {
	}
}
