/*
 * Supplies the wheel with one centred TextView per integer from minValue to maxValue inclusive.
 * Item index maps to minValue + index, is formatted with the optional format string, and gets the
 * optional label appended. A TextView handed back by the wheel is reused. Observers are never
 * notified, because the range is fixed once the adapter is built.
 */
package com.norveto.maijia.wheelview.adapter;

import android.content.Context;
import android.database.DataSetObserver;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

/**
 * 数字滚轮的Adapter：第index项是 min+index，按format格式化，后面跟单位（如"年"）
 */
public class NumericWheelAdapter implements WheelViewAdapter {

	private Context context;
	private int minValue;
	private int maxValue;
	/** 例如"%02d"，为null时直接显示数字 */
	private String format;
	private String label;

	public NumericWheelAdapter(Context context, int minValue, int maxValue) {
		this(context, minValue, maxValue, null);
	}

	public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
		this.context = context;
		this.minValue = minValue;
		this.maxValue = maxValue;
		this.format = format;
	}

	/**
	 * 设置每项数字后面显示的单位
	 */
	public void setLabel(String label) {
		this.label = label;
	}

	@Override
	public int getItemsCount() {
		// The range is inclusive, so 1990 to 2020 gives 31 items; a maxValue of minValue - 1 gives
		// 0, and anything lower gives a negative count.
		return maxValue - minValue + 1;
	}

	@Override
	public View getItem(int index, View convertView, ViewGroup parent) {
		TextView view;
		if (convertView instanceof TextView) {
			view = (TextView) convertView;
		} else {
			view = new TextView(context);
			view.setGravity(Gravity.CENTER);
			view.setTextSize(18);
			view.setTextColor(0xFF333333);
			// Converts 8 dp to pixels, rounding to the nearest pixel: at density 1.5 this is
			// (int)(12 + 0.5) = 12.
			int padding = (int) (8 * context.getResources().getDisplayMetrics().density + 0.5f);
			view.setPadding(padding, padding, padding, padding);
		}
		// Index 0 shows minValue; with format "%02d", minValue 1 and index 4, the text is "05".
		int value = minValue + index;
		String text = format != null ? String.format(format, value) : Integer.toString(value);
		view.setText(label != null ? text + label : text);
		return view;
	}

	@Override
	public View getEmptyItem(View convertView, ViewGroup parent) {
		return null;
	}

	/**
	 * 数字范围创建后不变，不需要通知观察者
	 */
	@Override
	public void registerDataSetObserver(DataSetObserver observer) {
	}

	@Override
	public void unregisterDataSetObserver(DataSetObserver observer) {
	}
}
