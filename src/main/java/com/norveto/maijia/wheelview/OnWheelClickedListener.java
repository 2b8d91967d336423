package com.norveto.maijia.wheelview;

/**
  * Wheel 的Item点击监听 
 */
public interface OnWheelClickedListener {
    /**
     * 调用 当 Item 点击了
     *
     * @param index 点击了Index
     */
    void onItemClicked(WheelView wheel, int index);
     
}
