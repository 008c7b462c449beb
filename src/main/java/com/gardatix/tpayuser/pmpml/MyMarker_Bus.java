/*
 * Holds a bus number with a latitude and longitude, set once in the constructor and read only
 * through getters. The coordinates are boxed Doubles, so null is accepted.
 */
package com.gardatix.tpayuser.pmpml;

public class MyMarker_Bus {

    private Double bLatitude, bLongitude;
    private String bus_number;

    public String getbus_number() {
        return bus_number;
    }

    public Double getbLatitude() {
        return bLatitude;
    }

    public Double getbLongitude() {
        return bLongitude;
    }

    public MyMarker_Bus(String b_number, Double b_Latitude, Double b_Longitude) {
        this.bus_number = b_number;
        this.bLatitude = b_Latitude;
        this.bLongitude = b_Longitude;

    }
}
