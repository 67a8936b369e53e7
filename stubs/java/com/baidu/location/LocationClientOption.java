// Stand-in for the outside location SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {
    boolean openGps;
    String addrType;

    public LocationClientOption() {
    }

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** "all" asks for the address (province, city, district, street) with each fix. */
    public void setAddrType(String addrType) {
        this.addrType = addrType;
    }

    /** The fix comes from a setting in the client's own coordinates, so there is nothing to convert. */
    public void setCoorType(String coorType) {
    }

    /**
     * The callers' spans are under a second, which means one fix on start and one per request; the
     * stand-in gives fixes that way whatever the span.
     */
    public void setScanSpan(int scanSpan) {
    }

    /** Each fix is read from the setting afresh, so there is no cache to turn off. */
    public void disableCache(boolean disable) {
    }
}
