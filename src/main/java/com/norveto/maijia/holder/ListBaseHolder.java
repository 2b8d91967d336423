/*
 * Generic BaseHolder subclass that declares fields for a list row's icon, title, rating bar, size
 * text and bottom text.
 */
package com.norveto.maijia.holder;

import android.view.View;
import android.widget.ImageView;
import android.widget.RatingBar;
import android.widget.TextView;

public class ListBaseHolder<T> extends BaseHolder<T>{

	ImageView item_icon;
	TextView item_title;
	RatingBar item_rating;
	TextView item_size;
	TextView item_bottom;

	@Override
	public View initView() {
		return null;
	}

	@Override
	public void refreshView(T data) {
	}
}
