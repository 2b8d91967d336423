// Stand-in for the Baidu map SDK BaiduMap: keeps the map state and overlays; a snapshot draws the MapView.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.model.LatLng;

import java.util.ArrayList;
import java.util.List;

public class BaiduMap {

    private final MapView mMapView;
    private final List<OverlayOptions> mOverlays = new ArrayList<OverlayOptions>();
    private LatLng mCenter;
    private float mZoom = 12f;
    private boolean mMyLocationEnabled;
    private MyLocationData mMyLocationData;

    BaiduMap(MapView mapView) {
        mMapView = mapView;
    }

    public interface SnapshotReadyCallback {
        void onSnapshotReady(Bitmap snapshot);
    }

    public void setMapStatus(MapStatusUpdate update) {
        if (update.target != null) {
            mCenter = update.target;
        }
        if (update.zoom > 0) {
            mZoom = update.zoom;
        }
    }

    public void animateMapStatus(MapStatusUpdate update) {
        // Applies the status at once, unlike the Baidu SDK, which moves the map there gradually.
        setMapStatus(update);
    }

    public void setMyLocationEnabled(boolean enabled) {
        // Only stored in this stub; no location layer is drawn, unlike in the Baidu SDK.
        mMyLocationEnabled = enabled;
    }

    public void setMyLocationData(MyLocationData data) {
        mMyLocationData = data;
    }

    public void addOverlay(OverlayOptions options) {
        mOverlays.add(options);
    }

    public void clear() {
        mOverlays.clear();
    }

    /** 截图在主线程回调 */
    public void snapshot(final SnapshotReadyCallback callback) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Bitmap bitmap = Bitmap.createBitmap(Math.max(1, mMapView.getWidth()), Math.max(1, mMapView.getHeight()),
                        Bitmap.Config.ARGB_8888);
                mMapView.draw(new Canvas(bitmap));
                callback.onSnapshotReady(bitmap);
            }
        });
    }
}
