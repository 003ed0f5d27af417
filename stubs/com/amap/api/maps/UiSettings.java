// Stand-in for AMap 3D map SDK's UiSettings (see MapView): whether the map shows its zoom buttons.
package com.amap.api.maps;

public class UiSettings {
    private boolean zoomControlsEnabled = true;

    public boolean isZoomControlsEnabled() {
        return zoomControlsEnabled;
    }

    public void setZoomControlsEnabled(boolean enabled) {
        zoomControlsEnabled = enabled;
    }
}
