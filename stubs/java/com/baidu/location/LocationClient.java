// Stand-in for the Baidu location SDK LocationClient: reports the point set by the maijia.lat, maijia.lng and maijia.addr system properties;
// an empty maijia.lat reports nothing, as before the first fix.
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class LocationClient {

    private final List<BDLocationListener> mListeners = new ArrayList<BDLocationListener>();
    private boolean mStarted;

    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDLocationListener listener) {
        mListeners.add(listener);
    }

    public void unRegisterLocationListener(BDLocationListener listener) {
        mListeners.remove(listener);
    }

    /**
     * Ignored in this stub, unlike the Baidu SDK, where the option sets GPS use, coordinate type
     * and scan interval.
     */
    public void setLocOption(LocationClientOption option) {
    }

    public boolean isStarted() {
        return mStarted;
    }

    /** 开始定位, 报告一次位置 */
    public void start() {
        if (!mStarted) {
            mStarted = true;
            // Reports one fix per start, even where the Baidu SDK would repeat fixes at the scan
            // interval.
            requestLocation();
        }
    }

    public void stop() {
        mStarted = false;
    }

    /** 在主线程把位置交给每个监听者 */
    public void requestLocation() {
        if (System.getProperty("maijia.lat", "39.915").isEmpty()) {
            return;
        }
        final BDLocation location = new BDLocation(Double.parseDouble(System.getProperty("maijia.lat", "39.915")),
                Double.parseDouble(System.getProperty("maijia.lng", "116.404")),
                System.getProperty("maijia.addr", "北京市东城区东长安街"));
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (mStarted) {
                    for (BDLocationListener listener : new ArrayList<BDLocationListener>(mListeners)) {
                        listener.onReceiveLocation(location);
                    }
                }
            }
        });
    }
}
