package com.norveto.maijia.wheelview.adapter;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

/**
 * Wheel 的 Adapter
 */
public interface WheelViewAdapter {
    /**
     * 取得Item數量
     *
     * @return 返回Item數量
     */
    public int getItemsCount();

    /**
     *獲取指定位置的Item-View
     *
     * @param index       Item的位置
     * @param convertView 可复用的旧View, null if new item layout must be created, if not null then recycled view may be returned
     * @param parent      父View
     * @return Item的View
     */
    public View getItem(int index, View convertView, ViewGroup parent);

    /**
     * 获取空Item的View
     *
     * @return   empty item.
     */
    public View getEmptyItem(View convertView, ViewGroup parent);

    /**
     * 注册数据变化观察者
     *
     * @param observer 观察者
     */
     void registerDataSetObserver(DataSetObserver observer);

    /**
     * 注销数据变化观察者
     *
     * @param observer 观察者
     */
     void unregisterDataSetObserver(DataSetObserver observer);
}
