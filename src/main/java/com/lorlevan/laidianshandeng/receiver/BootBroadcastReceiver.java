/*
 * Reacts to the boot-completed broadcast by starting CallFlashService, so the service runs again
 * after a restart without the app being opened.
 */
package com.lorlevan.laidianshandeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lorlevan.laidianshandeng.service.CallFlashService;

/**
 * Starts CallFlashService after the phone boots.
 */
public class BootBroadcastReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // Any other action delivered to this receiver is ignored.
        if (Intent.ACTION_BOOT_COMPLETED.equals(intent.getAction())) {
            context.startService(new Intent(context, CallFlashService.class));
        }
    }
}
