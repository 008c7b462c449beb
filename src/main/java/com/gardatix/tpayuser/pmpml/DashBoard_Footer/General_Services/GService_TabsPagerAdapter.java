package com.gardatix.tpayuser.pmpml.DashBoard_Footer.General_Services;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of GService_Details: page 0 lists the route's up stops, page 1 its down stops.
 * The titles over them come from the NavigationTabStrip's layout attribute.
 */
public class GService_TabsPagerAdapter extends FragmentPagerAdapter {

    public GService_TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int index) {
        switch (index) {
            case 0:
                return new Up_Route_Tab();
            case 1:
                return new Down_Route_Tab();
            default:
                return null;
        }
    }

    @Override
    public int getCount() {
        return 2;
    }
}
