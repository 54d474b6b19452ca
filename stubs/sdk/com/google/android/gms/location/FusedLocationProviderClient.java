// Stand-in for Play services' FusedLocationProviderClient: requestLocationUpdates reports the fix Android's
// LocationManager holds, now and then every request interval, on the given looper (null: the calling thread's).
// No fix: that report is skipped. A second request with the same callback replaces the first; removeLocationUpdates
// ends it. Without a location permission a request throws SecurityException, as Play services does.
package com.google.android.gms.location;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class FusedLocationProviderClient {
    private final Context context;
    private final Map<LocationCallback, Handler> handlers = new HashMap<>();
    private final Map<LocationCallback, Runnable> running = new HashMap<>();

    FusedLocationProviderClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public Task<Void> requestLocationUpdates(LocationRequest request, LocationCallback callback, Looper looper) {
        if (context.checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                && context.checkSelfPermission(Manifest.permission.ACCESS_COARSE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            throw new SecurityException("Client must have ACCESS_FINE_LOCATION or ACCESS_COARSE_LOCATION permission");
        }
        removeLocationUpdates(callback);
        Handler handler = new Handler(looper != null ? looper : Looper.myLooper());
        handlers.put(callback, handler);
        running.put(callback, DeviceFix.repeat(handler, request.getInterval(), () -> {
            Location fix = DeviceFix.last(context);
            if (fix != null) callback.onLocationResult(new LocationResult(Collections.singletonList(fix)));
        }));
        return Tasks.forResult(null);
    }

    public Task<Void> removeLocationUpdates(LocationCallback callback) {
        Runnable tick = running.remove(callback);
        if (tick != null) handlers.remove(callback).removeCallbacks(tick);
        return Tasks.forResult(null);
    }
}
