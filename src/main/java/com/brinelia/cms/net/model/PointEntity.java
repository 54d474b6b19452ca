package com.brinelia.cms.net.model;

/**
 * One track point of a user.
 */
public class PointEntity {

    public double lat;
    public double lon;
    public long time;
    public String address;

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
