package com.g.bratanix.applist;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;

/**
 * Location Util class, it's only provide {@link #getNetworkLocation} method.
 */
public final class LocationUtil {
    /**
     * @param context Context
     * @return such as float[0] = longitude; float[1] = latitude.
     */
    public static float[] getNetworkLocation(Context context){
        
        // Zeros double as the "no location" result. They are also kept when the lookup throws, for
        // example without location permission.
        float[] location = new float[2];
        try {
            LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
            // This only reads the cached network fix and never requests a new one, so it may be
            // stale or null.
            Location networkLocation = locationManager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
            if (networkLocation != null) {
                // Longitude goes in index 0 and latitude in index 1. The narrowing to float loses
                // precision beyond about 7 significant digits.
                location[0] = (float)networkLocation.getLongitude();
                location[1] = (float)networkLocation.getLatitude();
            } else {
                location[0] = 0;
                location[1] = 0;
            }
        } catch (Throwable e) {
            // location unavailable, keep zeros
        }
        return location;
    }
}
