package com.lorlevan.laidianshandeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Looper;
import android.view.View;

import com.lorlevan.laidianshandeng.activity.MainActivity;
import com.lorlevan.laidianshandeng.activity.SplashActiviy;
import com.standin.server.SdkServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import static org.robolectric.Shadows.shadowOf;

/**
 * The README's start: launches SplashActiviy as the system would, with the server stand-in on
 * loopback, follows it to the screen it opens and writes a PNG of that screen (with any dialog
 * over it). Run it with `mvn -q test -Dtest=StartApp`; it prints the PNG's path.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class StartApp {

    @Test
    public void start() throws Exception {
        SdkServer.start();
        try {
            Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
            Intent next = waitForNextActivity(splash);
            Activity shown = Robolectric.buildActivity(
                    Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                    .setup().get();
            settle(20);
            File png = new File("target/start-screen.png").getAbsoluteFile();
            screenshot(shown, ShadowDialog.getLatestDialog(), png);
            System.out.println("Screen written to " + png);
        } finally {
            SdkServer.stop();
        }
    }

    /** Lets the server's answers and the image loads reach the main thread. */
    static void settle(int rounds) throws InterruptedException {
        for (int i = 0; i < rounds; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /** Waits (up to 10 s) until the activity starts another one, and returns that intent. */
    static Intent waitForNextActivity(Activity from) throws InterruptedException {
        for (int i = 0; i < 100; i++) {
            Intent next = shadowOf(from).getNextStartedActivity();
            if (next != null) return next;
            settle(1);
        }
        throw new AssertionError("no screen followed " + from.getClass().getSimpleName());
    }

    /** Draws the activity's window, then a showing dialog dimmed over it and centred. */
    static void screenshot(Activity activity, Dialog dialog, File png) throws Exception {
        View root = activity.getWindow().getDecorView();
        int w = root.getResources().getDisplayMetrics().widthPixels;
        int h = root.getResources().getDisplayMetrics().heightPixels;
        root.measure(View.MeasureSpec.makeMeasureSpec(w, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.EXACTLY));
        root.layout(0, 0, w, h);
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(bitmap);
        root.draw(canvas);
        if (dialog != null && dialog.isShowing()) {
            canvas.drawColor(Color.argb(0x80, 0, 0, 0));
            View d = dialog.getWindow().getDecorView();
            int dw = dialog.getWindow().getAttributes().width > 0 ? dialog.getWindow().getAttributes().width : w;
            d.measure(View.MeasureSpec.makeMeasureSpec(dw, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(h, View.MeasureSpec.AT_MOST));
            d.layout(0, 0, d.getMeasuredWidth(), d.getMeasuredHeight());
            canvas.translate((w - d.getMeasuredWidth()) / 2f, (h - d.getMeasuredHeight()) / 2f);
            d.draw(canvas);
        }
        png.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(png)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
    }
}
