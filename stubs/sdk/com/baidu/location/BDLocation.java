// Stand-in for the Baidu location SDK's BDLocation: one fix as LocationClient reports it.
package com.baidu.location;

public class BDLocation {
    /** locType of a fix from the GPS provider. */
    public static final int TypeGpsLocation = 61;
    /** locType of a fix from the network provider. */
    public static final int TypeNetWorkLocation = 161;

    double latitude;
    double longitude;
    float radius;
    float direction;
    int locType;
    /** null when no address was resolved, as the SDK leaves it. */
    String addrStr;
    String city = "";
    String cityCode = "";

    public double getLatitude() { return latitude; }
    public double getLongitude() { return longitude; }
    public float getRadius() { return radius; }
    public float getDirection() { return direction; }
    public int getLocType() { return locType; }
    public String getAddrStr() { return addrStr; }
    public String getCity() { return city; }
    public String getCityCode() { return cityCode; }
}
