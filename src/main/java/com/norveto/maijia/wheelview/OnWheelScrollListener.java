package com.norveto.maijia.wheelview;

/**
 *  滚轮滚动监听器 
 */
public interface OnWheelScrollListener {
	/**
	 * 调用，当滚动滚轮的开始
	 * @param wheel the wheel view  
	 */
	void onScrollingStarted(WheelView wheel);
	
	/**
	 * 滚动结束时调用
	 * @param wheel the wheel view
	 */
	void onScrollingFinished(WheelView wheel);
}
