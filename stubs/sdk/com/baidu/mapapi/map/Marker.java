// Stand-in for the Baidu map SDK's Marker: an icon at a position, rotated by some degrees.
package com.baidu.mapapi.map;

import com.baidu.mapapi.model.LatLng;

public final class Marker extends Overlay {
    private volatile LatLng position;
    private volatile float rotate;
    private final BitmapDescriptor icon;

    Marker(LatLng position, float rotate, BitmapDescriptor icon) {
        this.position = position;
        this.rotate = rotate;
        this.icon = icon;
    }

    public LatLng getPosition() { return position; }
    public void setPosition(LatLng position) { this.position = position; }

    /** No info window is shown here, so this moves the marker only. */
    public void setPositionWithInfoWindow(LatLng position) { this.position = position; }

    public float getRotate() { return rotate; }
    public void setRotate(float rotate) { this.rotate = rotate; }

    public BitmapDescriptor getIcon() { return icon; }
}
