// Stand-in for the outside map SDK: the parts of an address found by a reverse geocode.
package com.baidu.mapapi.search;

public class MKGeocoderAddressComponent {
    public String province;
    public String city;
    public String district;
    public String street;

    MKGeocoderAddressComponent() {
    }
}
