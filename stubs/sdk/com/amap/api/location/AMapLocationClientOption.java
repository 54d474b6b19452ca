// Stand-in for the AMap location SDK's AMapLocationClientOption: report interval and which providers to ask.
package com.amap.api.location;

public class AMapLocationClientOption {
    private AMapLocationMode locationMode = AMapLocationMode.Hight_Accuracy;
    private long interval = 2000;

    public AMapLocationClientOption setLocationMode(AMapLocationMode mode) {
        this.locationMode = mode;
        return this;
    }

    public AMapLocationClientOption setInterval(long interval) {
        this.interval = interval;
        return this;
    }

    long getInterval() { return interval; }

    /** Hight_Accuracy asks the GPS provider, then the network provider. */
    public enum AMapLocationMode { Hight_Accuracy }
}
