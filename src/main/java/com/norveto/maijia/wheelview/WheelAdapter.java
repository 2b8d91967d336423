package com.norveto.maijia.wheelview;

/**
 * Wheel adapter.
 */
public interface WheelAdapter {

	/** 
	 * 数据项的数量
	 * 
	 * @return the items count
	 */
	public int getItemsCount();
	
	/**
	 * 获取数据，参数必须是>= 0 和 < getItemsCount()
	 * 
	 * @param index the item index
	 * @return the wheel item text
	 */
	public String getItem(int index);
	
	/**
	 * 获得最大长度
	 * 
	 * @return the maximum length
	 */
	public int getMaximumLength();
}
