// Stand-in for Baidu Location's BDLocation: a fix whose coordinates come from the tea.location setting.
package com.baidu.location;

/**
 * There is no geocoder here: when an address was asked for, hasAddr is true and the address
 * parts (city, city code, district, street, street number) are empty strings.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final boolean hasAddr;

    BDLocation(double latitude, double longitude, boolean hasAddr) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasAddr = hasAddr;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public boolean hasAddr() {
        return hasAddr;
    }

    public String getCity() {
        return "";
    }

    public String getCityCode() {
        return "";
    }

    public String getDistrict() {
        return "";
    }

    public String getStreet() {
        return "";
    }

    public String getStreetNumber() {
        return "";
    }
}
