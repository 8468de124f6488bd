/*
 * Reports whether the user has enabled NotificationService as an accessibility service, by reading
 * the system's secure settings rather than asking the service itself.
 */
package com.lorlevan.laidianshandeng.utils;

import android.content.ComponentName;
import android.content.Context;
import android.provider.Settings;
import android.text.TextUtils;

import com.lorlevan.laidianshandeng.service.NotificationService;

/**
 * Tells whether NotificationService is switched on in the accessibility settings.
 */
public class NotificationServiceUtils {

    /**
     * The context is not kept; every check takes its own.
     */
    public NotificationServiceUtils(Context context) {
    }

    public boolean isAccessibilitySettingsOn(Context context) {
        // With accessibility switched off globally, the service list is not consulted.
        if (Settings.Secure.getInt(context.getContentResolver(), Settings.Secure.ACCESSIBILITY_ENABLED, 0) != 1) {
            return false;
        }
        String services = Settings.Secure.getString(context.getContentResolver(),
                Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES);
        if (services == null) {
            return false;
        }
        ComponentName service = new ComponentName(context, NotificationService.class);
        // The setting is a colon-separated list of component names. Each entry is compared,
        // ignoring case, with both the full and the short flattened form of NotificationService,
        // since either form may be stored.
        TextUtils.SimpleStringSplitter splitter = new TextUtils.SimpleStringSplitter(':');
        splitter.setString(services);
        for (String name : splitter) {
            if (name.equalsIgnoreCase(service.flattenToString())
                    || name.equalsIgnoreCase(service.flattenToShortString())) {
                return true;
            }
        }
        return false;
    }
}
