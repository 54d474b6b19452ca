// Stand-in for the AMap map SDK's BitmapDescriptor: a default marker of a hue.
package com.amap.api.maps.model;

public final class BitmapDescriptor {
    final float hue;

    BitmapDescriptor(float hue) {
        this.hue = hue;
    }
}
