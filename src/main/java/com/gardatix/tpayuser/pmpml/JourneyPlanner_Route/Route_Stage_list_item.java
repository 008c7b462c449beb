/*
 * Holds one stop's name and coordinates, built by the stage-list parser and shown in the route
 * stage list adapter.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

public class Route_Stage_list_item {
    String stages;
    Double Latitude;
    Double Longitude;

    public String getstages() {
        return stages;
    }

    public Double getLatitude() {
        return Latitude;
    }

    public Double getLongitude() {
        return Longitude;
    }


    public Route_Stage_list_item(String stages,Double Latitude,Double Longitude)
    {
         this.stages=stages;
        this.Latitude=Latitude;
        this.Longitude=Longitude;

}
}
