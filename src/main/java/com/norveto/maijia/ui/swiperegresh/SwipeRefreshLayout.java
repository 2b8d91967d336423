/*
 * A plain FrameLayout with no refresh behaviour of its own; it only lays out its children.
 */
package com.norveto.maijia.ui.swiperegresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 下拉刷新的容器。现在的页面都用XListView下拉刷新，这里只放内容
 */
public class SwipeRefreshLayout extends FrameLayout {

	public SwipeRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
