// Stand-in for the outside map SDK: one end of a route search, a point and/or a name.
package com.baidu.mapapi.search;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MKPlanNode {
    public GeoPoint pt;
    public String name;
}
