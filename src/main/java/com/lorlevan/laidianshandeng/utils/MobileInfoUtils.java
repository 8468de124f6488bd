package com.lorlevan.laidianshandeng.utils;

import android.content.ActivityNotFoundException;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;

import com.lorlevan.laidianshandeng.receiver.BootBroadcastReceiver;

/**
 * The phone's maker and its auto-start settings screen, for the boot-permission prompt.
 */
public class MobileInfoUtils {

    /** Maker (lower case) -> package and activity of its auto-start settings screen. */
    private static String[] startScreen(String maker) {
        switch (maker) {
            case "xiaomi":
                return new String[]{"com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity"};
            case "huawei":
                return new String[]{"com.huawei.systemmanager", "com.huawei.systemmanager.startupmgr.ui.StartupNormalAppListActivity"};
            case "oppo":
                return new String[]{"com.coloros.safecenter", "com.coloros.safecenter.permission.startup.StartupAppListActivity"};
            case "vivo":
                return new String[]{"com.iqoo.secure", "com.iqoo.secure.ui.phoneoptimize.AddWhiteListActivity"};
            case "meizu":
                return new String[]{"com.meizu.safe", "com.meizu.safe.permission.SmartBGActivity"};
            case "samsung":
                return new String[]{"com.samsung.android.sm_cn", "com.samsung.android.sm.ui.ram.AutoRunActivity"};
            case "letv":
                return new String[]{"com.letv.android.letvsafe", "com.letv.android.letvsafe.AutobootManageActivity"};
            default:
                return null;
        }
    }

    public static String getMobileType() {
        return Build.MANUFACTURER;
    }

    /** True on makers that have an auto-start settings screen. */
    public static boolean getMoblie() {
        return startScreen(getMobileType().toLowerCase()) != null;
    }

    /** 1 when the boot receiver is already enabled, so no boot prompt is needed; else 0. */
    public static int backTtype(Context context) {
        int state = context.getPackageManager().getComponentEnabledSetting(
                new ComponentName(context, BootBroadcastReceiver.class));
        return state == PackageManager.COMPONENT_ENABLED_STATE_ENABLED ? 1 : 0;
    }

    /** The maker's auto-start settings screen; throws when this phone has none. */
    public static Intent jumpStartInterface(Context context) {
        String[] screen = startScreen(getMobileType().toLowerCase());
        Intent intent = new Intent();
        if (screen != null) {
            intent.setComponent(new ComponentName(screen[0], screen[1]));
        }
        if (screen == null || context.getPackageManager().resolveActivity(intent, 0) == null) {
            throw new ActivityNotFoundException("No auto-start settings on " + getMobileType());
        }
        return intent;
    }
}
