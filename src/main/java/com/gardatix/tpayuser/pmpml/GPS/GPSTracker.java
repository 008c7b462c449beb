package com.gardatix.tpayuser.pmpml.GPS;

import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.util.Log;

/**
 * Reads the device's last known position once, when built. Providers are tried in the order
 * GPS, network, passive; the first enabled one that has a fix gives the position.
 */
public class GPSTracker {

    private static final String TAG = "GPSTracker";
    private static final String[] PROVIDERS = {
            LocationManager.GPS_PROVIDER,
            LocationManager.NETWORK_PROVIDER,
            LocationManager.PASSIVE_PROVIDER
    };

    private final Context mContext;
    private LocationManager locationManager;
    private boolean canGetLocation = false;
    private double latitude;
    private double longitude;

    public GPSTracker(Context context) {
        this.mContext = context;
        getLocation();
    }

    private void getLocation() {
        locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager == null) {
            return;
        }
        for (String provider : PROVIDERS) {
            try {
                if (!locationManager.isProviderEnabled(provider)) {
                    continue;
                }
                Location last = locationManager.getLastKnownLocation(provider);
                if (last != null) {
                    latitude = last.getLatitude();
                    longitude = last.getLongitude();
                    canGetLocation = true;
                    return;
                }
            } catch (SecurityException e) {
                // No location permission: this provider gives nothing.
                Log.e(TAG, "no permission for " + provider);
            } catch (IllegalArgumentException e) {
                // The device has no such provider.
                Log.e(TAG, "unknown provider " + provider);
            }
        }
    }

    /**
     * True when a last known position was found.
     */
    public boolean canGetLocation() {
        return canGetLocation;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * Asks the settings widget to switch GPS on, the same broadcast the home screen sends; only
     * sent while the GPS provider is off.
     */
    public void turnGPSOn() {
        boolean gpsOn = false;
        try {
            gpsOn = locationManager != null && locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (!gpsOn) {
            Intent poke = new Intent();
            poke.setClassName("com.android.settings", "com.android.settings.widget.SettingsAppWidgetProvider");
            poke.addCategory(Intent.CATEGORY_ALTERNATIVE);
            poke.setData(Uri.parse("3"));
            mContext.sendBroadcast(poke);
        }
    }
}
