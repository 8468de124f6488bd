package com.lorlevan.laidianshandeng.utils;

import android.Manifest;
import android.app.Activity;

import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;

/**
 * Opens the image picker once the storage permissions are granted; the picked uris come back to
 * the activity's onActivityResult under requestCode.
 */
public class MatisseUtil {
    public static final String[] PICTURE_PERMISSION = {
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    public static void GetPhoto(Activity activity, int max, int permCode, int requestCode) {
        // Without the permissions they are requested under permCode and the picker is not opened;
        // the caller's onRequestPermissionsResult handles the answer.
        PermissionUtils.checkAndRequestMorePermissions(activity, PICTURE_PERMISSION, permCode, () ->
                Matisse.from(activity).choose(MimeType.ofImage()).maxSelectable(max).forResult(requestCode));
    }
}
