// Stand-in for AMap 3D map SDK's MapView (com.amap.api:3dmap, left out of the pom: its map is drawn
// by its native library with OpenGL, neither of which the host has, so nothing would ever be drawn
// and no screenshot taken). A plain view holding its AMap (see AMap), drawn as a plain map-coloured area.
package com.amap.api.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.FrameLayout;

public class MapView extends FrameLayout {
    private final AMap map;

    public MapView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0xE8, 0xEC, 0xE4));
        map = new AMap(this);
    }

    public AMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onDestroy() {
        map.clear();
    }
}
