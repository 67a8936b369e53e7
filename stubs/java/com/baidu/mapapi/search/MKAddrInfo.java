// Stand-in for the outside map SDK: the answer of a geocode (type 0) or reverse geocode (type 1).
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKAddrInfo {
    public int type;
    public GeoPoint geoPt;
    public String strAddr;
    public MKGeocoderAddressComponent addressComponents;

    MKAddrInfo() {
    }
}
