// Stand-in for Google Play services' maps API (MapFragment, platform fragment): shows a plain map
// area and gives the stand-in GoogleMap, one per fragment, made with it; draws nothing.
package com.google.android.gms.maps;

import android.app.Fragment;
import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

public class MapFragment extends Fragment {
    private final GoogleMap map = new GoogleMap();

    public GoogleMap getMap() {
        return map;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return mapArea(inflater.getContext());
    }

    /** The empty area a map would fill: light sea-green, so the layout shows where the map is. */
    static View mapArea(Context context) {
        FrameLayout area = new FrameLayout(context);
        area.setBackgroundColor(0xFFDCEFE6);
        return area;
    }
}
