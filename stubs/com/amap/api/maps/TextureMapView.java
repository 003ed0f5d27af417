// Stand-in for AMap 3D map SDK's TextureMapView (see MapView): the same plain map view.
package com.amap.api.maps;

import android.content.Context;

public class TextureMapView extends MapView {
    public TextureMapView(Context context) {
        super(context);
    }
}
