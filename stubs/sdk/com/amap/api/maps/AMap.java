// Stand-in for the AMap map SDK's AMap: draws nothing, keeps the camera (target/zoom), markers, style, language and
// own-location settings it is given.
package com.amap.api.maps;

import android.location.Location;

import com.amap.api.maps.model.LatLng;
import com.amap.api.maps.model.Marker;
import com.amap.api.maps.model.MarkerOptions;
import com.amap.api.maps.model.MyLocationStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * Unlike the real map, nothing here is drawn, and the own-location listener is kept but never
 * called, even with my-location enabled.
 */
public class AMap {
    private final UiSettings uiSettings = new UiSettings();
    private final List<Marker> markers = new ArrayList<>();
    private LatLng target;
    private float zoom = 10f;
    private String worldVectorMapStyle;
    private String mapLanguage;
    private boolean myLocationEnabled;
    private MyLocationStyle myLocationStyle;
    private OnMyLocationChangeListener onMyLocationChangeListener;

    AMap() {}

    public interface OnMyLocationChangeListener {
        void onMyLocationChange(Location location);
    }

    public void setWorldVectorMapStyle(String style) { this.worldVectorMapStyle = style; }

    public void setMapLanguage(String language) { this.mapLanguage = language; }

    public UiSettings getUiSettings() { return uiSettings; }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) target = update.target;
        if (!Float.isNaN(update.zoom)) zoom = update.zoom;
    }

    public Marker addMarker(MarkerOptions options) {
        Marker marker = new Marker(markers, options);
        markers.add(marker);
        return marker;
    }

    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public void setOnMyLocationChangeListener(OnMyLocationChangeListener listener) {
        this.onMyLocationChangeListener = listener;
    }

    public void setMyLocationStyle(MyLocationStyle style) { this.myLocationStyle = style; }
}
