package com.gardatix.tpayuser.pmpml;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

/**
 * The two pages of Home_Page_New's pager: station search, then route search. The tabs reach into
 * each other's static views, so the pager keeps both alive (offscreen limit 1).
 */
public class Home_TabsPagerAdapter extends FragmentPagerAdapter {

    public Home_TabsPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public Fragment getItem(int position) {
        if (position == 0) {
            return new Station_Search_Tab();
        }
        return new Route_Search_Tab();
    }

    @Override
    public int getCount() {
        return 2;
    }
}
