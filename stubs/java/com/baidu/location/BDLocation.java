// Stand-in for the outside location SDK: one location fix with its address.
package com.baidu.location;

public class BDLocation {
    /** Fix types: from GPS, from the network. */
    static final int TYPE_GPS = 61;
    static final int TYPE_NETWORK = 161;

    private final double latitude;
    private final double longitude;
    private final float radius;
    private final int locType;
    /** {province, city, district, street}, or null when no address was asked for. */
    private final String[] address;

    BDLocation(double latitude, double longitude, float radius, int locType, String[] address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.radius = radius;
        this.locType = locType;
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public float getRadius() {
        return radius;
    }

    /** A fixed point has no heading. */
    public float getDerect() {
        return 0f;
    }

    public int getLocType() {
        return locType;
    }

    public String getProvince() {
        return address == null ? null : address[0];
    }

    public String getCity() {
        return address == null ? null : address[1];
    }

    public String getDistrict() {
        return address == null ? null : address[2];
    }

    public String getStreet() {
        return address == null ? null : address[3];
    }
}
