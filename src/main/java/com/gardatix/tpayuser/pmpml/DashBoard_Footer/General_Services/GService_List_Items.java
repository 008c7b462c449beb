/*
 * Holds one route's id and display name, and orders routes alphabetically by name without regard
 * to case.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

public class GService_List_Items implements Comparable<GService_List_Items>{
    String route_id;
    String route_name;

    public String getroute_id(){
        return  route_id;
    }
    public String getroute_name(){
        return  route_name;
    }
    public GService_List_Items(String route_id, String route_name)
    {
        this.route_id = route_id;
        this.route_name=route_name;
    }

    @Override
    public int compareTo(GService_List_Items o) {
        // Case is ignored, so "route a" and "Route A" compare as equal.
        return this.route_name.compareToIgnoreCase(o.route_name);
    }

}
