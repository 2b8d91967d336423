// Stand-in for the Baidu search SDK SuggestionSearch: answers with one suggestion at the stand-in location (maijia.lat / maijia.lng).
package com.baidu.mapapi.search.sug;

import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class SuggestionSearch {

    private OnGetSuggestionResultListener mListener;

    public static SuggestionSearch newInstance() {
        return new SuggestionSearch();
    }

    public void setOnGetSuggestionResultListener(OnGetSuggestionResultListener listener) {
        mListener = listener;
    }

    /**
     * No network search here: the keyword and city come back unchanged as the key and city of one
     * suggestion, where the SDK returns matching places.
     */
    public void requestSuggestion(SuggestionSearchOption option) {
        SuggestionResult.SuggestionInfo info = new SuggestionResult.SuggestionInfo();
        info.key = option.mKeyword;
        info.city = option.mCity;
        info.district = "";
        info.uid = "";
        info.pt = new LatLng(Double.parseDouble(System.getProperty("maijia.lat", "39.915")),
                Double.parseDouble(System.getProperty("maijia.lng", "116.404")));
        List<SuggestionResult.SuggestionInfo> list = new ArrayList<SuggestionResult.SuggestionInfo>();
        list.add(info);
        final SuggestionResult result = new SuggestionResult(list);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mListener != null) {
                    mListener.onGetSuggestionResult(result);
                }
            }
        });
    }

    public void destroy() {
        mListener = null;
    }
}
