// Stand-in for the Baidu search SDK GeoCoder: the code only declares a field of this type.
package com.baidu.mapapi.search.geocode;

/**
 * No methods here; the SDK GeoCoder is made with newInstance and runs geocode and reverseGeoCode
 * searches.
 */
public class GeoCoder {
}
