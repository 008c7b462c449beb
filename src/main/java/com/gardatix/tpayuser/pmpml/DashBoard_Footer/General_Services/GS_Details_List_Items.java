/*
 * Holds one stage name for a route list row, set once by the constructor.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

public class GS_Details_List_Items {
    String stage_name;
    public String getstage_name() { return stage_name; }
    public GS_Details_List_Items(String stage_name)
    {
        this.stage_name = stage_name;
    }
}
