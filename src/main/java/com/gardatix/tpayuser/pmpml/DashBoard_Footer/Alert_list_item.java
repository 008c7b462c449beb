/*
 * Holds one alert's title, update text and id, parsed by Alerts_Updates, for Alert_Adapter to
 * display and pass on.
 */
package com.gardatix.tpayuser.pmpml.DashBoard_Footer;

public class Alert_list_item {
    String s_title,s_update,s_id;

    public String gets_title() {
        return s_title;
    }

    public String gets_update() {
        return s_update;
    }

    public String gets_id() {
        return s_id;
    }

    public Alert_list_item(String s_title, String s_update, String s_id) {
        this.s_title = s_title;
        this.s_update = s_update;
        this.s_id = s_id;
    }
}
