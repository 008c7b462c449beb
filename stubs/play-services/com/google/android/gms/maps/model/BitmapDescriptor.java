// Stand-in for Google Play services' maps API (BitmapDescriptor): names a marker icon by the
// drawable resource it comes from; nothing is decoded or drawn.
package com.google.android.gms.maps.model;

public final class BitmapDescriptor {
    private final int resourceId;

    BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }

    /** Report member: the drawable resource id this icon was made from. */
    public int getResourceId() {
        return resourceId;
    }
}
