package com.norveto.maijia.wheelview;

/**
 * 滚轮当前项改变监听器
 */
public interface OnWheelChangedListener {
	/**
	 * 当前项改变时调用
	 * @param wheel the wheel view whose state has changed
	 * @param oldValue the old value of current item
	 * @param newValue the new value of current item
	 */
	void onChanged(WheelView wheel, int oldValue, int newValue);
}
