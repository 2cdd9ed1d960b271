/*
 * Returns the newest last known fix among the enabled providers, by timestamp, or null when no
 * provider has one.
 */
package com.jalrovio.drikastrolib.utils.location;

import android.location.Location;
import android.location.LocationManager;

/**
 * The device's most recent known location from any of its providers.
 */
public final class LocationProvider {

    private LocationProvider() {
    }

    public static Location getLastKnownLocation(LocationManager locationManager) throws SecurityException {
        Location best = null;
        for (String provider : locationManager.getProviders(true)) {
            Location location = locationManager.getLastKnownLocation(provider);
            // A fix replaces the best one only when it is strictly newer, so on equal times the
            // earlier provider's fix is kept.
            if (location != null && (best == null || location.getTime() > best.getTime())) {
                best = location;
            }
        }
        return best;
    }
}
