package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

/**
 * One station row read from the local station database: its name and coordinates.
 */
public class Nearby_Data
{
    private String station_name;
    private double lat;
    private double lng;

    public String getStation_name()
    {
        return station_name;
    }

    public void setStation_name(String station_name)
    {
        this.station_name = station_name;
    }

    public double getLat()
    {
        return lat;
    }

    public void setLat(double lat)
    {
        this.lat = lat;
    }

    public double getLng()
    {
        return lng;
    }

    public void setLng(double lng)
    {
        this.lng = lng;
    }
}
