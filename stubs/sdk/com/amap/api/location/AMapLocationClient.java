// Stand-in for the AMap location SDK's AMapLocationClient: startLocation() reports, every interval ms on the main
// looper, the last fix Android's LocationManager holds (GPS provider first, then network) as an AMapLocation with
// errorCode 0. No fix: nothing is reported. Coordinates are passed on as the device gives them.
package com.amap.api.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.os.Handler;
import android.os.Looper;

import com.google.android.gms.location.DeviceFix;

import java.util.List;

public class AMapLocationClient {
    private final Context context;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private AMapLocationListener listener;
    private AMapLocationClientOption option = new AMapLocationClientOption();
    private boolean started;

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            report();
            handler.postDelayed(this, option.getInterval());
        }
    };

    public AMapLocationClient(Context context) {
        this.context = context.getApplicationContext();
    }

    public void setLocationListener(AMapLocationListener listener) {
        this.listener = listener;
    }

    public void setLocationOption(AMapLocationClientOption option) {
        this.option = option;
    }

    public void startLocation() {
        if (started) return;
        started = true;
        handler.post(tick);
    }

    private void report() {
        Location fix = DeviceFix.last(context);
        if (fix == null || listener == null) return;
        AMapLocation location = new AMapLocation(fix);
        location.locationType = LocationManager.GPS_PROVIDER.equals(fix.getProvider())
                ? AMapLocation.LOCATION_TYPE_GPS : AMapLocation.LOCATION_TYPE_WIFI;
        try {
            List<Address> found = new Geocoder(context).getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
            if (found != null && !found.isEmpty()) {
                Address address = found.get(0);
                if (address.getAddressLine(0) != null) location.address = address.getAddressLine(0);
                if (address.getLocality() != null) location.city = address.getLocality();
            }
        } catch (Exception e) {
            // no address for this fix
        }
        listener.onLocationChanged(location);
    }
}
