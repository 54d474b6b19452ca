// Stand-in for the AMap location SDK's AMapLocation: a device fix (android.location.Location) with error code,
// address strings and location type.
package com.amap.api.location;

import android.location.Location;

public class AMapLocation extends Location {
    /** locationType of a fix from the GPS provider. */
    public static final int LOCATION_TYPE_GPS = 1;
    /** locationType of a fix from the network provider. */
    public static final int LOCATION_TYPE_WIFI = 5;

    int errorCode;
    String errorInfo = "success";
    int locationType;
    String city = "";
    String cityCode = "";
    String address = "";

    AMapLocation(Location fix) {
        super(fix);
    }

    public int getErrorCode() { return errorCode; }
    public String getErrorInfo() { return errorInfo; }
    public int getLocationType() { return locationType; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
    public String getAddress() { return address; }
}
