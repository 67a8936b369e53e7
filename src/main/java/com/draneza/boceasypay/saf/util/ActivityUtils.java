/*
 * Keeps one process-wide static list of activities, handing the same mutable list to every caller
 * whatever context is passed, and checks through LocationManager whether the network location
 * provider is on.
 */
package com.draneza.boceasypay.saf.util;

import android.app.Activity;
import android.content.Context;
import android.location.LocationManager;

import java.util.ArrayList;
import java.util.List;

public class ActivityUtils {

    /**
     * Static, so entries live as long as the process unless callers remove them.
     */
    private static final List<Activity> activities = new ArrayList<Activity>();

    /**
     * Every call returns the same list, whatever the context.
     */
    public static List<Activity> getActivities(Context context) {
        return activities;
    }

    public static boolean isNetworkLocationEnabled(Context context) {
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        return lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
    }
}
