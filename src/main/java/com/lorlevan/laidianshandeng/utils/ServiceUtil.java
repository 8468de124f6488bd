/*
 * Looks through the running services reported by the system for one whose class name matches.
 */
package com.lorlevan.laidianshandeng.utils;

import android.app.ActivityManager;
import android.content.Context;

/**
 * Whether a service of this app is running.
 */
public class ServiceUtil {

    public static boolean isServiceWorked(Context context, String className) {
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        for (ActivityManager.RunningServiceInfo info : manager.getRunningServices(Integer.MAX_VALUE)) {
            // className must be the fully qualified class name; an exact, case-sensitive match is
            // needed.
            if (info.service.getClassName().equals(className)) {
                return true;
            }
        }
        return false;
    }
}
