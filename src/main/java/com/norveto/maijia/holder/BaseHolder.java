/*
 * Base for list-row holders: the constructor builds the row View through the subclass's initView
 * and tags it with the holder, and setData stores an item and then calls refreshView to show it.
 */
package com.norveto.maijia.holder;

import android.view.View;

/**
 * 列表一行的Holder：initView建出行的View，setData后由refreshView把数据显示上去
 */
public abstract class BaseHolder<T> {

	private View contentView;
	private T data;

	public BaseHolder() {
		contentView = initView();
		// 子类可能还没有View（initView返回null）
		if (contentView != null) {
			contentView.setTag(this);
		}
	}

	public abstract View initView();

	public abstract void refreshView(T data);

	public void setData(T data) {
		this.data = data;
		refreshView(data);
	}

	public T getData() {
		return data;
	}

	public View getContentView() {
		return contentView;
	}
}
