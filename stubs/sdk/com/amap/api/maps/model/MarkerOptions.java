// Stand-in for the AMap map SDK's MarkerOptions.
package com.amap.api.maps.model;

/**
 * Lacks the title, anchor and other setters of the public class.
 */
public final class MarkerOptions {
    private LatLng position;
    private BitmapDescriptor icon;

    public MarkerOptions position(LatLng position) {
        this.position = position;
        return this;
    }

    public MarkerOptions icon(BitmapDescriptor icon) {
        this.icon = icon;
        return this;
    }
}
