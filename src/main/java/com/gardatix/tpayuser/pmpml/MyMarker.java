/*
 * Holds a label with a latitude and longitude, set once in the constructor and read only through
 * getters. The coordinates are boxed Doubles, so null is accepted.
 */
package com.gardatix.tpayuser.pmpml;

public class MyMarker {

    private Double mLatitude, mLongitude;
    private String mLabel;

    public String getmLabel() {
        return mLabel;
    }

    public Double getmLatitude() {
        return mLatitude;
    }

    public Double getmLongitude() {
        return mLongitude;
    }

    public MyMarker(String myLabel, Double myLatitude, Double myLongitude) {
        this.mLabel = myLabel;
        this.mLatitude = myLatitude;
        this.mLongitude = myLongitude;

    }
}
