/*
 * Shows short or long toasts from any thread by posting them to the main thread, using the
 * application context stored at init.
 */
package com.lorlevan.laidianshandeng.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * Toasts from any thread: each is posted to the main looper.
 */
public class ToastUtils {

    private static Context context;
    private static final Handler handler = new Handler(Looper.getMainLooper());

    /** Called by BaseApplication. */
    public static void init(Context ctx) {
        // Must run before the first toast; the application context outlives any activity.
        context = ctx.getApplicationContext();
    }

    public static void showShortToast(String text) {
        show(text, Toast.LENGTH_SHORT);
    }

    public static void showLongToast(String text) {
        show(text, Toast.LENGTH_LONG);
    }

    private static void show(String text, int duration) {
        // The toast is built and shown on the main thread, even when the caller is a worker.
        handler.post(() -> Toast.makeText(context, text, duration).show());
    }
}
