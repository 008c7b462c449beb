/*
 * Holds one route search result as eleven strings, set once by the constructor and read back
 * through plain getters. No value is checked or converted, so nulls and the text "null" pass
 * through unchanged.
 */
package com.gardatix.tpayuser.pmpml.JourneyPlanner_Station;

public class City_JP_Route_list_item {

	/**
	 * These two fields are the journey endpoints the user searched for, so they are the same for
	 * every item from one search; route_src and route_des come from each route entry.
	 */
	String source;
	String destination;
	String route_id;
	String route_nos;
	String route_src;
	String route_des;
	String route_varaint;
	String route_startseq;
	String route_destseq;
	String route_fare;
	String route_total;

	public String getsource() {
		return this.source;
	}

	public String getdestination() {
		return this.destination;
	}

	public String getroute_id() {
		return this.route_id;
	}

	public String getroute_nos() {
		return this.route_nos;
	}

	public String getroute_src() {
		return this.route_src;
	}

	public String getroute_des() {
		return this.route_des;
	}

	public String getroute_varaint() {
		return this.route_varaint;
	}

	public String getroute_startseq() {
		return this.route_startseq;
	}

	public String getroute_destseq() {
		return this.route_destseq;
	}

	public String getroute_fare() {
		return this.route_fare;
	}

	public String getroute_total() {
		return this.route_total;
	}

	/**
	 * Every parameter is a String, so swapping two arguments still compiles; the page passes them
	 * in the order the fields are declared.
	 */
	public City_JP_Route_list_item(String source, String destination,
			String route_id, String route_nos, String route_src,
			String route_des, String route_varaint, String route_startseq,
			String route_destseq, String route_fare, String route_total) {

		this.source = source;
		this.destination = destination;
		this.route_id = route_id;
		this.route_nos = route_nos;
		this.route_src = route_src;
		this.route_des = route_des;
		this.route_varaint = route_varaint;
		this.route_startseq = route_startseq;
		this.route_destseq = route_destseq;
		this.route_fare = route_fare;
		this.route_total = route_total;

	}
}
