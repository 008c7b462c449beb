/*
 * Holds one station's id, name and coordinates as they move to and from DBHandler_station.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Menu.DB_NearbyStation;

public class DB_Station_List_Items
{
    private int id;
    private String station_name;
    private double GPSLongitude,GPSLattitude;

    /**
     * Leaves id at 0, the name null and both coordinates at 0.0; id has no setter, so only the
     * other constructor can give it a value.
     */
    public DB_Station_List_Items()
    {

    }

    /**
     * Longitude comes before latitude here, the reverse of MyMarker_NearbyBus, so callers must
     * pass the arguments in this order.
     */
    public DB_Station_List_Items(int id, String station_name, double GPSLongitude, double GPSLattitude)
    {
        this.id = id;
        this.station_name = station_name;
        this.GPSLongitude = GPSLongitude;
        this.GPSLattitude = GPSLattitude;
    }

    public void setName(String station_name)
    {
        this.station_name = station_name;
    }

    public void setLong(double GPSLongitude)
    {
        this.GPSLongitude = GPSLongitude;
    }

    public void setLat(double GPSLattitude)
    {
        this.GPSLattitude = GPSLattitude;
    }

    public int getId()
    {
        return id;
    }

    public String getName()
    {
        return station_name;
    }

    public double getLong()
    {
        return GPSLongitude;
    }

    public double getLat()
    {
        return GPSLattitude;
    }
}
