/*
 * Lets an item supply a display name and an image resource id.
 */
package com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.interfaces;

public interface Resourceble {
    String getName();
    int    getImageRes();
}
