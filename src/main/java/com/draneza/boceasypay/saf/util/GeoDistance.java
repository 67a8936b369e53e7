/*
 * Computes great-circle distances between two points, given longitude before latitude, with the
 * haversine formula on a sphere of radius 6378137 m. It also turns metres into short labels.
 * distanceText gives kilometres cut to one decimal and distanceMeters gives rounded metres.
 * distanceLabel and formatDistance map metres to <100m, whole metres, one-decimal kilometres or
 * >100km.
 */
package com.draneza.boceasypay.saf.util;

public class GeoDistance {
    private static final double EARTH_RADIUS = 6378137.0; // 地球半径，单位 m

    /**
     * 转化为弧度(rad)
     * 
     * @return 弧度值(rad)
     */
    private static double toRadians(double d) {
        return d * Math.PI / 180.0;
    }

    /**
     * 获取两个经纬度之间的距离（单位 km，保留1位小数）
     */
    public static String distanceText(double lon1, double lat1, double lon2,
            double lat2) {
        double radLat1 = toRadians(lat1);// 纬度转成弧度
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);// 经度转成弧度

        // Haversine: twice the arcsine of the root of sin²(Δlat/2) +
        // cos(lat1)·cos(lat2)·sin²(Δlon/2), scaled by the radius.
        double distance = Math.asin(Math.sqrt(Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)
                + Math.pow(Math.sin(a / 2), 2))) * 2 * EARTH_RADIUS;

        // Rounds to whole metres, divides by 1000 and keeps one digit after the point without
        // rounding, so 12345.6 m gives 12.346, shown as 12.3.
        String distanceText = String.valueOf(Math.round(distance) / 1000.0);
        if (!"".equals(distanceText) && distanceText.indexOf(".") != -1)
            distanceText = distanceText.substring(0, distanceText.indexOf(".") + 2);
        return distanceText;
    }
    
    /**
     * 格式化距离描述
     */
    public static String formatDistance(String s)
    {
    	// Expects metres as a decimal string; an empty string comes back unchanged, and a
    	// non-numeric one makes parseDouble throw.
    	if(!"".equals(s))
    	{
    		 String distanceText = "";
    		 double distance = Double.parseDouble(s);
    		
    		if(distance < 100)
    		{
    			distanceText = "<100m";
    		}
    		else if(distance >= 100 && distance < 1000)
    		{
    			String str = String.valueOf(distance);
    			if (str.indexOf(".") != -1)
    				str = str.substring(0, str.indexOf("."));
    			distanceText = str + "m";
    		}
    		else if(distance >= 1000 && distance <= 100000)
    		{
    			// 1500 m gives 1.5km, and exactly 100000 m still lands here as 100.0km.
    			String str = String.valueOf(distance/1000);
    			if (str.indexOf(".") != -1)
    				str = str.substring(0, str.indexOf(".") + 2);
    			distanceText = str + "km";
    		}
    		else if(distance > 100000)
    		{
    			distanceText = ">100km";
    		}
    		 s = distanceText;
    	}
    	
    	return s;
    }

    /**
     * 获取两个经纬度之间的距离（单位 m）
     */
    public static double distanceMeters(double lon1, double lat1, double lon2,
            double lat2) {
        double radLat1 = toRadians(lat1);// 纬度转成弧度
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);// 经度转成弧度

        double distance = Math.asin(Math.sqrt(Math.cos(radLat1) * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2) + Math.pow(Math.sin(a / 2), 2))) * 2 * EARTH_RADIUS;

        // The rounded long widens back to a double, so the result is always whole metres.
        return Math.round(distance);
    }

    /**
     * 计算两个位置之间的距离
     */
    public static String distanceLabel(double lon1, double lat1, double lon2, double lat2) {
        String distanceLabel = "";

        double radLat1 = toRadians(lat1);// 纬度转成弧度
        double radLat2 = toRadians(lat2);
        double a = radLat1 - radLat2;
        double b = toRadians(lon1) - toRadians(lon2);// 经度转成弧度

        double distance = Math.asin(Math.sqrt(Math.cos(radLat1)
                * Math.cos(radLat2) * Math.pow(Math.sin(b / 2), 2)
                + Math.pow(Math.sin(a / 2), 2))) * 2 * EARTH_RADIUS;

        // Rounding first means 99.6 m counts as 100 and takes the metre branch. There
        // String.valueOf gives 100.0, and its fraction is stripped to 100m.
        distance = Math.round(distance);
        if (distance < 100) {
            distanceLabel = "<100m";
        } else if (distance >= 100 && distance < 1000) {
            String str = String.valueOf(distance);
            if (str.indexOf(".") != -1)
                str = str.substring(0, str.indexOf("."));
            distanceLabel = str + "m";
        } else if (distance >= 1000 && distance <= 100000) {
            String str = String.valueOf(distance / 1000);
            if (str.indexOf(".") != -1)
                str = str.substring(0, str.indexOf(".") + 2);
            distanceLabel = str + "km";
        } else if (distance > 100000) {
            distanceLabel = ">100km";
        }

        return distanceLabel;
    }
}
