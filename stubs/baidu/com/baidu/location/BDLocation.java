// Stand-in for Baidu Location's BDLocation: a fix whose coordinates come from the tea.location setting.
package com.baidu.location;

/**
 * There is no geocoder here: when an address was asked for, hasAddr is true, the city code and city
 * are those of the setting, and the other address parts are empty strings.
 */
public class BDLocation {

    private final double latitude;
    private final double longitude;
    private final boolean hasAddr;
    private final String cityCode;
    private final String city;

    BDLocation(double latitude, double longitude, boolean hasAddr, String cityCode, String city) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.hasAddr = hasAddr;
        this.cityCode = cityCode;
        this.city = city;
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
        return city;
    }

    public String getCityCode() {
        return cityCode;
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
