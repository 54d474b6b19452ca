// Stand-in for the AMap map SDK's SmoothMoveMarker (a marker sliding along a path). The app never creates one, so
// nothing here has a marker to take off a map.
package com.amap.api.maps.utils.overlay;

public class SmoothMoveMarker {
    public void removeMarker() {}
}
