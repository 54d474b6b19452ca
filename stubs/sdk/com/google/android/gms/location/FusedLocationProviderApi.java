// Stand-in for Play services' FusedLocationProviderApi (LocationServices.FusedLocationApi): the fix Android's
// LocationManager holds, and updates of it every request interval on the calling thread's looper. A second request
// with the same listener replaces the first.
package com.google.android.gms.location;

import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.common.api.GoogleApiClient;

import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderApi {
    private final Map<LocationListener, Handler> handlers = new HashMap<>();
    private final Map<LocationListener, Runnable> running = new HashMap<>();

    FusedLocationProviderApi() {}

    public Location getLastLocation(GoogleApiClient client) {
        return DeviceFix.last(client.getContext());
    }

    public void requestLocationUpdates(GoogleApiClient client, LocationRequest request, LocationListener listener) {
        removeLocationUpdates(client, listener);
        Handler handler = new Handler(Looper.myLooper());
        handlers.put(listener, handler);
        running.put(listener, DeviceFix.repeat(handler, request.getInterval(), () -> {
            Location fix = DeviceFix.last(client.getContext());
            if (fix != null) listener.onLocationChanged(fix);
        }));
    }

    public void removeLocationUpdates(GoogleApiClient client, LocationListener listener) {
        Runnable tick = running.remove(listener);
        if (tick != null) handlers.remove(listener).removeCallbacks(tick);
    }
}
