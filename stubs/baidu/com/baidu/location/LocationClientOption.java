// Stand-in for Baidu Location's LocationClientOption: the location request settings.
package com.baidu.location;

public class LocationClientOption {

    public enum LocationMode {
        Hight_Accuracy,
        Battery_Saving
    }

    /** Whether the fix should carry a description of the place. */
    public boolean isNeedLocationDescribe;

    private boolean openGps;
    private String coorType = "gcj02";
    private int scanSpan;
    private String addrType = "noaddr";
    private LocationMode locationMode = LocationMode.Hight_Accuracy;

    public boolean isOpenGps() {
        return openGps;
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    public String getCoorType() {
        return coorType;
    }

    public void setCoorType(String coorType) {
        this.coorType = coorType;
    }

    /** Milliseconds between fixes; below 1000 there is a single fix. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    int getScanSpan() {
        return scanSpan;
    }

    /** "all" asks for the address with the fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    String getAddrType() {
        return addrType;
    }

    public LocationMode getLocationMode() {
        return locationMode;
    }

    public void setLocationMode(LocationMode locationMode) {
        this.locationMode = locationMode;
    }

    public void setIsNeedLocationDescribe(boolean need) {
        isNeedLocationDescribe = need;
    }
}
