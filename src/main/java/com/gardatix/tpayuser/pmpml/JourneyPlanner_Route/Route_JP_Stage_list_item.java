/*
 * Holds one route-direction row: source and destination stop names, bus id and route number. The
 * constructor sets them and the list adapter reads them through getters.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Route;

public class Route_JP_Stage_list_item {

    String source;
    String destination;
    String bus_id, route_nos;

    public String getsource() {
        return source;
    }

    public String getdestination() {
        return destination;
    }

    public String getbus_id() {
        return bus_id;
    }

    public String getroute_nos() {
        return route_nos;
    }

    public Route_JP_Stage_list_item(String source, String destination,
                                    String bus_id, String route_nos) {
        this.source = source;
        this.destination = destination;
        this.bus_id = bus_id;
        this.route_nos = route_nos;
    }
}
