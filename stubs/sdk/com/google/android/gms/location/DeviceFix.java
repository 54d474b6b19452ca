// Part of the Play services location stand-in (the AMap one uses it too): the fix Android's LocationManager holds,
// and repeating reports of it.
package com.google.android.gms.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;

public final class DeviceFix {
    private DeviceFix() {}

    /** The last fix of the GPS provider, else of the network provider; null when neither has one. */
    public static Location last(Context context) {
        LocationManager manager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        for (String provider : new String[] {LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
            try {
                Location fix = manager.getLastKnownLocation(provider);
                if (fix != null) return fix;
            } catch (SecurityException | IllegalArgumentException e) {
                // no permission or no such provider: no fix from it
            }
        }
        return null;
    }

    /** Runs report now and then every intervalMillis on the handler; removeCallbacks(the result) stops it. */
    static Runnable repeat(Handler handler, long intervalMillis, Runnable report) {
        Runnable tick = new Runnable() {
            @Override
            public void run() {
                report.run();
                handler.postDelayed(this, intervalMillis);
            }
        };
        handler.post(tick);
        return tick;
    }
}
