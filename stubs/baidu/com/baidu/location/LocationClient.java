// Stand-in for Baidu Location's LocationClient: no location service here; fixes come from the system property tea.location ("lat,lon,cityCode,city").
package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * start delivers a fix to every registered listener on the main thread, then again every scan
 * span (when it is 1000 ms or more) until stop. The fix is tea.location, default
 * "30.2741,120.1551,179,杭州市" (Baidu city code 179).
 */
public class LocationClient {

    private static final String DEFAULT_LOCATION = "30.2741,120.1551,179,杭州市";

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final List<BDAbstractLocationListener> listeners = new ArrayList<>();
    private LocationClientOption locOption = new LocationClientOption();
    private boolean started;

    private final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started) {
                return;
            }
            BDLocation location = currentLocation();
            for (BDAbstractLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(location);
                if (!started) {
                    return;
                }
            }
            int span = locOption.getScanSpan();
            if (span >= 1000) {
                mainHandler.postDelayed(this, span);
            }
        }
    };

    /**
     * The context is ignored here, unlike Baidu's LocationClient, which needs it to bind its
     * location service.
     */
    public LocationClient(Context context) {
    }

    public void registerLocationListener(BDAbstractLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public LocationClientOption getLocOption() {
        return locOption;
    }

    public void setLocOption(LocationClientOption option) {
        if (option != null) {
            locOption = option;
        }
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        mainHandler.post(deliver);
    }

    public void stop() {
        started = false;
        mainHandler.removeCallbacks(deliver);
    }

    private BDLocation currentLocation() {
        // Baidu's client takes fixes from GPS or network positioning; here they come from this
        // property, and a value without two numeric parts falls back to the default instead.
        String value = System.getProperty("tea.location", DEFAULT_LOCATION);
        String[] parts = value.split(",");
        double[] latLon = parse(parts);
        if (latLon == null) {
            parts = DEFAULT_LOCATION.split(",");
            latLon = parse(parts);
        }
        boolean addr = "all".equals(locOption.getAddrType());
        return new BDLocation(latLon[0], latLon[1], addr,
                addr && parts.length > 2 ? parts[2].trim() : "", addr && parts.length > 3 ? parts[3].trim() : "");
    }

    private static double[] parse(String[] parts) {
        if (parts.length < 2) {
            return null;
        }
        try {
            return new double[]{Double.parseDouble(parts[0].trim()), Double.parseDouble(parts[1].trim())};
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
