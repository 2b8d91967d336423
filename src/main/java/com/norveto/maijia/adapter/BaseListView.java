/*
 * A plain ListView with only the code constructor, so it cannot be inflated from XML.
 */
package com.norveto.maijia.adapter;

import android.content.Context;
import android.widget.ListView;

/**
 * 在代码里创建、再加到布局中的列表
 */
public class BaseListView extends ListView {

	public BaseListView(Context context) {
		super(context);
	}
}
