/*
 * Holds a label with a latitude and a longitude, fixed at construction. The constructor takes
 * latitude before longitude, and the boxed Double fields may hold null.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

public class MyMarker_NearbyBus
{
    private String mLabel;
    private Double  mLongitude;
    private Double  mLatitude;

    public String getmLabel()
    {
        return mLabel;
    }

    public Double  getmLatitude()
    {
        return mLatitude;
    }

    public Double  getmLongitude()
    {
        return mLongitude;
    }

    public MyMarker_NearbyBus(String mLabel, Double mLatitude, Double  mLongitude)
    {
        super();
        this.mLabel = mLabel;
        this.mLatitude = mLatitude;
        this.mLongitude = mLongitude;
    }

}
