package com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.model;

import com.gardatix.tpayuser.pmpml.Nav_Drawer_Library.interfaces.Resourceble;

/**
 * One drawer item: the label shown (and matched by ViewAnimator on a tap) and its icon.
 */
public class SlideMenuItem implements Resourceble {

    private final String name;
    private final int imageRes;

    public SlideMenuItem(String name, int imageRes) {
        this.name = name;
        this.imageRes = imageRes;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getImageRes() {
        return imageRes;
    }
}
