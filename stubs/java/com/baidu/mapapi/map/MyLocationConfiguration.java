// Stand-in for the Baidu map SDK MyLocationConfiguration: only the display mode names.
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        /**
         * The SDK enum also has FOLLOWING and COMPASS.
         */
        NORMAL
    }
}
