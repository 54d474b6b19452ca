// Stand-in for the Baidu location SDK's LocationClientOption: how often and from which providers LocationClient reports.
package com.baidu.location;

public class LocationClientOption {
    private int scanSpan;
    private String coorType = "gcj02";
    private boolean openGps;
    private boolean needAddress;

    /** Milliseconds between reports; below 1000 the client reports once. */
    public int getScanSpan() { return scanSpan; }
    public void setScanSpan(int scanSpan) { this.scanSpan = scanSpan; }

    /** Kept only: this stand-in reports the device's coordinates as they are. */
    public String getCoorType() { return coorType; }
    public void setCoorType(String coorType) { this.coorType = coorType; }

    /** Whether the GPS provider is asked as well as the network provider. */
    public boolean isOpenGps() { return openGps; }
    public void setOpenGps(boolean openGps) { this.openGps = openGps; }

    /** Whether each fix gets an address from the platform Geocoder. */
    public void setIsNeedAddress(boolean needAddress) { this.needAddress = needAddress; }
    boolean isNeedAddress() { return needAddress; }
}
