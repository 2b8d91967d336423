// Stand-in for the Baidu location SDK LocationClientOption: the usual settings, which the stand-in client ignores.
package com.baidu.location;

public class LocationClientOption {

    public void setOpenGps(boolean openGps) {
    }

    public void setCoorType(String coorType) {
    }

    public void setScanSpan(int scanSpan) {
    }

    public void setIsNeedAddress(boolean isNeedAddress) {
    }
}
