// Stand-in for the Baidu map SDK's BaiduMap: draws nothing, but keeps what the map would show — overlays, status
// (target/zoom), map type, own-location layer — so it can be read back.
package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class BaiduMap {
    public static final int MAP_TYPE_NORMAL = 1;

    private final List<Overlay> overlays = new ArrayList<>();
    private MapStatus status = new MapStatus(null, 12f);
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;
    private MyLocationConfiguration locationConfiguration;
    private MyLocationData locationData;

    BaiduMap() {}

    public Overlay addOverlay(OverlayOptions options) {
        Overlay overlay = options.newOverlay();
        overlay.map = this;
        overlays.add(overlay);
        return overlay;
    }

    void removeOverlay(Overlay overlay) {
        overlays.remove(overlay);
    }

    /** Read-back: the overlays on the map now, oldest first. */
    public List<Overlay> getOverlays() {
        return Collections.unmodifiableList(new ArrayList<>(overlays));
    }

    public void setMapStatus(MapStatusUpdate update) {
        status = new MapStatus(update.target != null ? update.target : status.target,
                Float.isNaN(update.zoom) ? status.zoom : update.zoom);
    }

    /** The animation ends at once: same as setMapStatus. */
    public void animateMapStatus(MapStatusUpdate update) {
        setMapStatus(update);
    }

    void zoomBy(float amount) {
        status = new MapStatus(status.target, status.zoom + amount);
    }

    public MapStatus getMapStatus() { return status; }

    public int getMapType() { return mapType; }
    public void setMapType(int mapType) { this.mapType = mapType; }

    public boolean isMyLocationEnabled() { return myLocationEnabled; }
    public void setMyLocationEnabled(boolean enabled) { this.myLocationEnabled = enabled; }

    public MyLocationConfiguration getLocationConfiguration() { return locationConfiguration; }
    public void setMyLocationConfiguration(MyLocationConfiguration configuration) {
        this.locationConfiguration = configuration;
    }

    public MyLocationData getLocationData() { return locationData; }
    public void setMyLocationData(MyLocationData data) { this.locationData = data; }
}
