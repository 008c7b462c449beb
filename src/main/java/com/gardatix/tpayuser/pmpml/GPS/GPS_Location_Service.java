package com.gardatix.tpayuser.pmpml.GPS;

import android.content.Context;
import android.location.Address;
import android.location.Criteria;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.util.Log;

import java.io.IOException;
import java.util.List;
import java.util.Locale;

/**
 * Reads the device's last known location from the best enabled provider and turns it into an
 * address line. It is a plain helper built with the calling screen, not a started service.
 */
public class GPS_Location_Service
{
    private static final String TAG = "GPS_Location_Service";

    private final Context mContext;
    private Location mLocation;
    /**
     * True when the last getLocation() found a location.
     */
    public boolean isLocationAvailable = false;

    public GPS_Location_Service(Context context)
    {
        this.mContext = context;
    }

    /**
     * Takes the last known location of the best enabled provider. Returns null, and leaves
     * isLocationAvailable false, when no provider is enabled, none has a fix, or the location
     * permission is missing.
     */
    public Location getLocation()
    {
        mLocation = null;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (locationManager != null)
        {
            try
            {
                String bestProvider = locationManager.getBestProvider(new Criteria(), true);
                if (bestProvider != null)
                {
                    mLocation = locationManager.getLastKnownLocation(bestProvider);
                }
            }
            catch (SecurityException e)
            {
                Log.e(TAG, "No location permission", e);
            }
        }
        isLocationAvailable = mLocation != null;
        return mLocation;
    }

    /**
     * The address lines of the location found by getLocation(), joined with ", ". Gives "" (never
     * null) when there is no location, no address for it, or the geocoder fails.
     */
    public String getLocationAddress()
    {
        if (mLocation == null)
        {
            return "";
        }
        try
        {
            Geocoder geocoder = new Geocoder(mContext, Locale.getDefault());
            List<Address> addresses = geocoder.getFromLocation(mLocation.getLatitude(), mLocation.getLongitude(), 1);
            if (addresses == null || addresses.isEmpty())
            {
                return "";
            }
            Address address = addresses.get(0);
            StringBuilder line = new StringBuilder();
            for (int i = 0; i <= address.getMaxAddressLineIndex(); i++)
            {
                String part = address.getAddressLine(i);
                if (part != null && part.length() > 0)
                {
                    if (line.length() > 0)
                    {
                        line.append(", ");
                    }
                    line.append(part);
                }
            }
            return line.toString();
        }
        catch (IOException e)
        {
            Log.e(TAG, "Geocoder failed", e);
            return "";
        }
        catch (IllegalArgumentException e)
        {
            Log.e(TAG, "Bad coordinates", e);
            return "";
        }
    }
}
