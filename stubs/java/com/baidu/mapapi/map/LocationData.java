// Stand-in for the outside map SDK: the data a MyLocationOverlay shows.
package com.baidu.mapapi.map;

public class LocationData {
    public double latitude;
    public double longitude;
    /** Radius of the fix, metres. */
    public float accuracy;
    /** Heading, degrees. */
    public float direction;
}
