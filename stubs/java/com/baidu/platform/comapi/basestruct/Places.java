// Stand-in for the outside map SDK: the small table of places that its location fixes and reverse geocodes name.
package com.baidu.platform.comapi.basestruct;

/**
 * Shared by the location client and the search of this stand-in (not called by the app): gives the
 * address of the table entry nearest to a point.
 */
public final class Places {
    private static final double[][] POINTS = {
            {39.9087, 116.3975},
            {31.2304, 121.4737},
            {23.1291, 113.2644},
            {22.5431, 114.0579},
            {30.2741, 120.1551},
            {30.5728, 104.0668},
    };
    /** province, city, district, street of each point above. */
    private static final String[][] NAMES = {
            {"北京市", "北京市", "东城区", "东长安街"},
            {"上海市", "上海市", "黄浦区", "南京东路"},
            {"广东省", "广州市", "越秀区", "中山五路"},
            {"广东省", "深圳市", "福田区", "深南大道"},
            {"浙江省", "杭州市", "上城区", "延安路"},
            {"四川省", "成都市", "锦江区", "春熙路"},
    };

    private Places() {
    }

    /** Returns {province, city, district, street} of the nearest entry. */
    public static String[] nearest(double latitude, double longitude) {
        int best = 0;
        double bestDistance = Double.MAX_VALUE;
        for (int i = 0; i < POINTS.length; i++) {
            double dLat = POINTS[i][0] - latitude;
            double dLon = (POINTS[i][1] - longitude) * Math.cos(Math.toRadians(latitude));
            double distance = dLat * dLat + dLon * dLon;
            if (distance < bestDistance) {
                bestDistance = distance;
                best = i;
            }
        }
        return NAMES[best].clone();
    }
}
