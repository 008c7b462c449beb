/*
 * Plain holder for one stage: its name, distance text, coordinates and bus track id, set by the
 * constructor and read through getters.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

public class City_Stage_list_item {
	String stages,distance,bus_track_id;
	/**
	 * Boxed Doubles, so the getters return null when null was passed in.
	 */
	Double Latitude,Longitude;
	public String getstages() {
		return this.stages;
	}

	public String getdistance() {
		return this.distance;
	}
	public Double getLatitude() {
		return this.Latitude;
	}
	public Double getLongitude() {
		return this.Longitude;
	}
	public String getbus_track_id() {
		return this.bus_track_id;
	}

	public City_Stage_list_item(String stages,String distance,Double Latitude,Double Longitude,String bus_track_id)
	{
		this.stages=stages;
		this.distance=distance;
		this.Latitude=Latitude;
		this.Longitude=Longitude;
		this.bus_track_id=bus_track_id;

	}
}
