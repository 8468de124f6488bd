/*
 * Wraps the platform's runtime-permission calls in two steps. checkAndRequestMorePermissions
 * either runs the callback at once or asks for the missing permissions. The activity's
 * onRequestPermissionsResult then passes the same set to onRequestMorePermissionsResult, which
 * re-checks and reports one of three outcomes. toAppSetting is the way out when a permission was
 * refused for good.
 */
package com.lorlevan.laidianshandeng.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;

import java.util.ArrayList;
import java.util.List;

/**
 * Runtime permissions: checks a set, requests what is missing, and sorts the answers.
 */
public class PermissionUtils {

    /**
     * Called only when nothing was missing; after a request the outcome comes through
     * PermissionCheckCallBack instead.
     */
    public interface PermissionRequestSuccessCallBack {
        void onHasPermission();
    }

    public interface PermissionCheckCallBack {
        void onHasPermission();

        void onUserHasAlreadyTurnedDown(String... permission);

        void onUserHasAlreadyTurnedDownAndDontAsk(String... permission);
    }

    /** Calls back at once when every permission is granted, else requests the missing ones. */
    public static void checkAndRequestMorePermissions(Activity activity, String[] permissions, int requestCode,
                                                      PermissionRequestSuccessCallBack callBack) {
        String[] denied = denied(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
        } else {
            // Only the missing permissions are requested, under requestCode, which the activity's
            // result handler must match.
            requestMorePermissions(activity, denied, requestCode);
        }
    }

    /** After a request: all granted, some refused (may ask again), or refused for good. */
    public static void onRequestMorePermissionsResult(Activity activity, String[] permissions, PermissionCheckCallBack callBack) {
        // Granted state is read afresh here, not taken from the request's grant results.
        String[] denied = denied(activity, permissions);
        if (denied.length == 0) {
            callBack.onHasPermission();
            return;
        }
        for (String p : denied) {
            // One denied permission that may still be asked for is enough to report the whole
            // denied set as turned down. Only when none may be asked for is the set treated as
            // never-ask-again.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, p)) {
                callBack.onUserHasAlreadyTurnedDown(denied);
                return;
            }
        }
        callBack.onUserHasAlreadyTurnedDownAndDontAsk(denied);
    }

    public static void requestMorePermissions(Activity activity, String[] permissions, int requestCode) {
        ActivityCompat.requestPermissions(activity, permissions, requestCode);
    }

    /** Opens this app's details page in the system settings. */
    public static void toAppSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                Uri.fromParts("package", context.getPackageName(), null));
        // Needed when the context is not an activity.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    /**
     * Keeps input order and duplicates; the result is empty when all are granted.
     */
    private static String[] denied(Context context, String[] permissions) {
        List<String> list = new ArrayList<>();
        for (String p : permissions) {
            if (ContextCompat.checkSelfPermission(context, p) != PackageManager.PERMISSION_GRANTED) {
                list.add(p);
            }
        }
        return list.toArray(new String[0]);
    }
}
