package com.lorlevan.laidianshandeng.utils;

import android.text.TextUtils;

import java.util.Calendar;

/**
 * Works out whether the time now lies in the run-time window that SettingActivity stores and
 * writes the answer to "is_runtime_app".
 */
public class AppRunTimeUtils {

    /**
     * Both ends count to the minute, so 00:00-23:59 is the whole day. An end before the start runs
     * across midnight. With no window stored the whole day counts.
     */
    public void IsRunTimeApp() {
        SpUtils spUtils = SpUtils.getmInstance();
        boolean inside = true;
        if (!TextUtils.isEmpty(spUtils.getString("app_runtime"))) {
            Calendar calendar = Calendar.getInstance();
            int now = calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
            int start = spUtils.getInt("app_runtime_sh") * 60 + spUtils.getInt("app_runtime_sm");
            int end = spUtils.getInt("app_runtime_eh") * 60 + spUtils.getInt("app_runtime_em");
            if (start <= end) {
                inside = now >= start && now <= end;
            } else {
                inside = now >= start || now <= end;
            }
        }
        spUtils.putBoolean("is_runtime_app", inside);
    }
}
