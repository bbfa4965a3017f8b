// Stand-in for Baidu Map's MyLocationConfiguration: only its location display modes (no map is drawn here).
package com.baidu.mapapi.map;

public class MyLocationConfiguration {

    public enum LocationMode {
        NORMAL
    }
}
