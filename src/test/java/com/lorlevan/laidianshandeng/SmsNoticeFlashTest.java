/*
 * Tests the SMS and notification flashes end to end under Robolectric: the screens that store
 * counts and on/off times, the SMS receiver and accessibility service that blink the torch, the
 * gates that stop them, and the app list kept as CommLockInfo rows through LitePal. Every flash is
 * seen through a torch callback that counts each switch to on. Tests wait on that counter with
 * awaitBlinks, then sleep briefly to prove no extra blink follows. setUp installs one camera with
 * a flash, one accelerometer for shakes and a paid Vip in the static ConstantsBean.mVip, and
 * tearDown resets that static. Preferences are read directly from the named file the app writes.
 */
package com.lorlevan.laidianshandeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.ResolveInfo;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.lorlevan.laidianshandeng.activity.AppListActivity;
import com.lorlevan.laidianshandeng.activity.CallFlashActivity;
import com.lorlevan.laidianshandeng.activity.MessageFlashLightActivity;
import com.lorlevan.laidianshandeng.activity.NoticeActivity;
import com.lorlevan.laidianshandeng.activity.SettingActivity;
import com.lorlevan.laidianshandeng.bean.CommLockInfo;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.service.CallFlashService;
import com.lorlevan.laidianshandeng.service.NotificationService;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;

import java.util.concurrent.atomic.AtomicInteger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The SMS and notification flashes, their settings screens and the app list. */
@RunWith(RobolectricTestRunner.class)
public class SmsNoticeFlashTest {

    /**
     * A Vip with isout false; the gate tests swap it for an empty Vip or for null to show that
     * both flashes depend on it.
     */
    private static final Vip PAID = new Gson().fromJson("{\"isout\":false,\"time\":\"2099-12-31\"}", Vip.class);
    private Context app;
    private SharedPreferences sp;
    private SensorManager sensors;
    private Sensor accel;
    /** Times the torch went on. */
    private final AtomicInteger blinks = new AtomicInteger();

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // The preferences file holding the app's keys; tests seed it and read it directly.
        sp = app.getSharedPreferences("laidianshandeng", Context.MODE_PRIVATE);
        CameraManager camera = app.getSystemService(CameraManager.class);
        CameraCharacteristics c = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(c).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", c);
        // The callback fires on every torch change, so counting only the on edges gives one count
        // per blink.
        camera.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String id, boolean on) {
                if (on) blinks.incrementAndGet();
            }
        }, null);
        sensors = app.getSystemService(SensorManager.class);
        accel = ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER);
        shadowOf(sensors).addSensor(accel);
        // Each test starts paid, so only the gate under test can block a flash.
        ConstantsBean.mVip = PAID;
    }

    @After
    public void tearDown() {
        // mVip is static and would outlive the test; an empty Vip is restored in its place.
        ConstantsBean.mVip = new Vip();
    }

    // ---- SMS flash settings ----

    @Test
    public void smsScreenStoresSwitchCountAndTimesPreviewsAndShowsThemAgain() throws Exception {
        Activity a = Robolectric.buildActivity(MessageFlashLightActivity.class).setup().get();
        // The switch starts on, as the receiver reads the unset key; a tap turns it off.
        assertTrue(((SwitchButton) a.findViewById(R.id.swich_btn)).isChecked());
        // The tap turns the switch off, which the rebuilt screen below must show.
        a.findViewById(R.id.swich_btn).performClick();
        a.findViewById(R.id.rv_flash_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((SeekBar) count.findViewById(R.id.flash_count_SeekBar)).setProgress(2);
        count.findViewById(R.id.queding).performClick();
        assertEquals(3, sp.getInt("message_flash_count", -1));

        a.findViewById(R.id.rv_flash_frequency).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((SeekBar) times.findViewById(R.id.open_time_SeekBar)).setProgress(0);
        ((SeekBar) times.findViewById(R.id.close_time_SeekBar)).setProgress(50);
        // The preview uses the values on the bars before they are saved.
        times.findViewById(R.id.yulan).performClick();
        // The preview blinks the stored count (3), not the time (100) as a count.
        awaitBlinks(3, 3000);
        // Extra wait after the third blink, so a fourth would be caught.
        Thread.sleep(300);
        assertEquals(3, blinks.get());
        times.findViewById(R.id.queding).performClick();
        // The open bar at 0 became 100 ms and the close bar at 50 became 150 ms, each the bar
        // value plus 100.
        assertEquals(100, sp.getInt("message_flash_opentime", -1));
        assertEquals(150, sp.getInt("message_flash_closetime", -1));

        Activity again = Robolectric.buildActivity(MessageFlashLightActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.swich_btn)).isChecked());
        // The labels show the stored count with its unit and the open time in ms.
        assertEquals("3次", text(again, R.id.txt_flash_count));
        assertEquals("100ms", text(again, R.id.txt_frequency));
    }

    // ---- SMS flash ----

    @Test
    public void smsBlinksTheStoredCountWithTheStoredTimes() throws Exception {
        // commit() writes synchronously, so the receiver reads these values.
        sp.edit().putInt("message_flash_count", 3).putInt("message_flash_opentime", 40)
                .putInt("message_flash_closetime", 40).commit();
        long start = System.currentTimeMillis();
        sms();
        awaitBlinks(3, 3000);
        long took = System.currentTimeMillis() - start;
        Thread.sleep(200);
        assertEquals(3, blinks.get());
        // Three blinks of 40 ms on and 40 ms off: the third turns on after two full cycles, 160
        // ms, which is the lower bound; the upper bound leaves room for scheduling.
        assertTrue("took " + took, took >= 160 && took < 1500);
    }

    @Test
    public void smsShakeStopsTheBlinkingOnlyWhenShakeToStopIsOn() throws Exception {
        sp.edit().putInt("message_flash_count", 6).putInt("message_flash_opentime", 30)
                .putInt("message_flash_closetime", 30).commit();
        // Shake-to-stop is unset here, so a shake in mid-run leaves all 6 blinks.
        sms();
        awaitBlinks(1, 3000);
        shake();
        awaitBlinks(6, 3000);

        blinks.set(0);
        // With shake-to-stop on and 20 blinks queued, at most 5 may happen before the shake takes
        // effect.
        sp.edit().putBoolean("rock_mobile_trun_off", true).putInt("message_flash_count", 20).commit();
        sms();
        awaitBlinks(1, 3000);
        shake();
        // 600 ms allows about ten 60 ms cycles, so a stop that did not happen would exceed 5.
        Thread.sleep(600);
        assertTrue("blinks " + blinks.get(), blinks.get() <= 5);
    }

    // ---- each gate blocks the SMS and notification flashes ----

    @Test
    public void eachGateStopsBothFlashes() throws Exception {
        // One app row switched on, so the notification path has an app to flash for.
        switchOn(row("com.tencent.mobileqq", "QQ", 0));
        // Each string names one way to block; "none" is the control round in which both paths
        // blink.
        String[] gates = {"nolight_trun_off", "message_trun_off", "notification_trun_off",
                "battery_protect", "runtime", "unpaid", "novip", "none"};
        for (String gate : gates) {
            // Clearing every key each round leaves only this round's gate in force, and both paths
            // are set to a single quick blink.
            sp.edit().clear().putInt("message_flash_count", 1).putInt("notificantion_flashcount", 1)
                    .putInt("message_flash_opentime", 30).putInt("message_flash_closetime", 30)
                    .putInt("nofificaion_opentime", 30).putInt("nofificaion_closetime", 30).commit();
            ConstantsBean.mVip = PAID;
            // These two block when true; the two switches handled next block when false.
            if (gate.equals("nolight_trun_off") || gate.equals("battery_protect")) {
                sp.edit().putBoolean(gate, true).commit();
            } else if (gate.endsWith("trun_off")) {
                sp.edit().putBoolean(gate, false).commit();
            } else if (gate.equals("runtime")) {
                outsideRunTime();
            } else if (gate.equals("unpaid")) {
                ConstantsBean.mVip = new Vip();
            } else if (gate.equals("novip")) {
                ConstantsBean.mVip = null;
            }
            boolean open = gate.equals("none");
            // Each path's own switch blocks only that path, so message_trun_off still lets the
            // notification blink and notification_trun_off still lets the SMS blink; every other
            // gate blocks both.
            int sms = open || gate.equals("notification_trun_off") ? 1 : 0;
            int notice = open || gate.equals("message_trun_off") ? 1 : 0;
            blinks.set(0);
            sms();
            // When 0 is expected the wait is 0 ms, so the check runs at once and the sleep that
            // follows catches any late blink.
            awaitBlinks(sms, sms * 3000);
            Thread.sleep(150);
            // getAndSet resets the counter, so the notification count starts from zero.
            assertEquals(gate + " sms", sms, blinks.getAndSet(0));
            notification("com.tencent.mobileqq");
            awaitBlinks(notice, notice * 3000);
            Thread.sleep(150);
            assertEquals(gate + " notice", notice, blinks.get());
        }
    }

    // ---- notification flash settings; the count dialogs' keys ----

    @Test
    public void noticeScreenStoresItsOwnCountAndTimesThatTheServiceUses() throws Exception {
        // flash_count is seeded to show that this screen leaves the call key alone, and the app
        // table is marked initialised so no scan runs.
        sp.edit().putInt("flash_count", 7).putBoolean("lock_is_init_db", true).commit();
        Activity a = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertTrue(((SwitchButton) a.findViewById(R.id.swichBtn)).isChecked());
        a.findViewById(R.id.swichBtn).performClick();
        a.findViewById(R.id.rv_flash_count).performClick();
        Dialog count = ShadowDialog.getLatestDialog();
        ((SeekBar) count.findViewById(R.id.flash_count_SeekBar)).setProgress(2);
        count.findViewById(R.id.queding).performClick();
        // Here progress 2 is stored as 2, under the notification key.
        assertEquals(2, sp.getInt("notificantion_flashcount", -1));
        assertEquals(7, sp.getInt("flash_count", -1));
        a.findViewById(R.id.rv_flash_frequency).performClick();
        Dialog times = ShadowDialog.getLatestDialog();
        ((SeekBar) times.findViewById(R.id.open_time_SeekBar)).setProgress(0);
        ((SeekBar) times.findViewById(R.id.close_time_SeekBar)).setProgress(20);
        times.findViewById(R.id.queding).performClick();

        Activity again = Robolectric.buildActivity(NoticeActivity.class).setup().get();
        assertFalse(((SwitchButton) again.findViewById(R.id.swichBtn)).isChecked());
        assertEquals("2次", text(again, R.id.txt_flash_count));
        assertEquals("100ms", text(again, R.id.txt_frequency));
        // Switched back on so the flash below is allowed.
        again.findViewById(R.id.swichBtn).performClick();

        switchOn(row("com.tencent.mobileqq", "QQ", 0));
        long start = System.currentTimeMillis();
        notification("com.tencent.mobileqq");
        awaitBlinks(2, 3000);
        long took = System.currentTimeMillis() - start;
        Thread.sleep(300);
        assertEquals(2, blinks.get());
        // Open 100 ms and close 120 ms: the second blink turns on after 220 ms, the lower bound.
        assertTrue("took " + took, took >= 220 && took < 950);

        // The call screen's pick still goes to the call's key.
        Activity call = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        call.findViewById(R.id.rv_flash_count).performClick();
        Dialog callCount = ShadowDialog.getLatestDialog();
        ((SeekBar) callCount.findViewById(R.id.flash_count_SeekBar)).setProgress(9);
        callCount.findViewById(R.id.queding).performClick();
        // The call screen writes only flash_count, leaving the notification count at 2.
        assertEquals(9, sp.getInt("flash_count", -1));
        assertEquals(2, sp.getInt("notificantion_flashcount", -1));
    }

    // ---- the app list ----

    @Test
    public void firstVisitScansLauncherAppsOnceAndTheListSwitchesThem() throws Exception {
        // Five launcher apps, installed in an order that differs from the order the list shows.
        String[][] apps = {{"com.example.maps", "Maps"}, {"com.tencent.tim", "TIM"},
                {"com.tencent.mobileqq", "QQ"}, {"com.android.mms", "信息"}, {"com.tencent.mm", "微信"}};
        for (String[] p : apps) launcherApp(p[0], p[1]);
        ActivityController<NoticeActivity> notice = Robolectric.buildActivity(NoticeActivity.class).setup();
        // The first visit opens the loading dialog while it scans.
        Dialog loading = ShadowDialog.getLatestDialog();
        assertTrue(loading instanceof LoadingDailog);
        // Bounded wait: it ends once the scan sets lock_is_init_db or after 50 rounds, so a stuck
        // scan fails below instead of hanging.
        for (int i = 0; i < 50 && !sp.getBoolean("lock_is_init_db", false); i++) StartApp.settle(1);
        assertFalse(loading.isShowing());
        // No app is switched on yet, so the count reads 0.
        assertEquals("0", text(notice.get(), R.id.txt_listsize));
        assertEquals(5, DataSupport.findAll(CommLockInfo.class).size());
        // A later visit does not scan or save again.
        Robolectric.buildActivity(NoticeActivity.class).setup();
        StartApp.settle(3);
        // The latest dialog is still the first one, so the second visit opened no loading dialog.
        assertEquals(loading, ShadowDialog.getLatestDialog());
        assertEquals(5, DataSupport.findAll(CommLockInfo.class).size());

        notice.get().findViewById(R.id.rv_flash_loop_count).performClick();
        // The row's click starts the app list; its intent is used to build that screen.
        Intent next = shadowOf(notice.get()).getNextStartedActivity();
        // Paused now so that the resume below refreshes the count.
        notice.pause();
        Activity list = Robolectric.buildActivity(AppListActivity.class, next).setup().get();
        RecyclerView rv = list.findViewById(R.id.recy_applist);
        String[] order = {"微信", "QQ", "信息", "TIM", "Maps"};
        for (int i = 0; i < order.length; i++) {
            View item = rv.findViewHolderForAdapterPosition(i).itemView;
            assertEquals(order[i], ((TextView) item.findViewById(R.id.txt_icon_name)).getText().toString());
            assertNotNull(((ImageView) item.findViewById(R.id.img_iconRes)).getDrawable());
            assertFalse(((CompoundButton) item.findViewById(R.id.swicth_trun_on)).isChecked());
        }
        // Position 1 is the second name in the order above.
        rv.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.swicth_trun_on).performClick();
        CommLockInfo qq = find("com.tencent.mobileqq");
        // Switching on writes 0 into both flags; rows begin with 1 in both, the off state.
        assertEquals(0, qq.getIsSetUnLock());
        assertEquals(0, qq.getIsLocked());
        list.finish();
        notice.resume();
        // After resume the screen re-reads the table and counts the one switched-on app.
        assertEquals("1", text(notice.get(), R.id.txt_listsize));
    }

    @Test
    public void aRecycledRowWritesNoRowWithoutATap() throws Exception {
        // One switched-on row with current 999, plus 30 off rows, enough that scrolling recycles
        // the first row's holder.
        switchOn(row("com.tencent.mobileqq", "QQ", 999));
        for (int i = 0; i < 30; i++) row("com.example.app" + i, "App " + i, 0);
        Activity list = Robolectric.buildActivity(AppListActivity.class).setup().get();
        RecyclerView rv = list.findViewById(R.id.recy_applist);
        rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swicth_trun_on).performClick();
        // The tap on position 0 switched that row back off, so its flag is 1.
        assertEquals(1, find("com.tencent.mobileqq").getIsSetUnLock());
        rv.scrollToPosition(30);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollToPosition(0);
        shadowOf(Looper.getMainLooper()).idle();
        // After scrolling away and back, the stored flag and the last row's current are unchanged,
        // so rebinding a recycled holder wrote nothing.
        assertEquals(1, find("com.tencent.mobileqq").getIsSetUnLock());
        assertEquals(0, find("com.example.app29").getCurrent());
        CompoundButton shown = rv.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.swicth_trun_on);
        assertFalse(shown.isChecked());
    }

    // ---- notification flash ----

    @Test
    public void serviceBlinksOnlyForSwitchedOnAppsAndAShakeStopsIt() throws Exception {
        // Only the first app is switched on; the second must not blink.
        switchOn(row("com.tencent.mobileqq", "QQ", 0));
        row("com.example.maps", "Maps", 0);
        sp.edit().putInt("notificantion_flashcount", 20).putInt("nofificaion_opentime", 30)
                .putInt("nofificaion_closetime", 30).putBoolean("rock_mobile_trun_off", true).commit();
        NotificationService service = Robolectric.setupService(NotificationService.class);
        service.onAccessibilityEvent(event("com.example.maps"));
        Thread.sleep(200);
        assertEquals(0, blinks.get());
        service.onAccessibilityEvent(event("com.tencent.mobileqq"));
        awaitBlinks(1, 3000);
        shake();
        Thread.sleep(600);
        assertTrue("blinks " + blinks.get(), blinks.get() <= 5);

        // The same service judges the run-time window when the next notification arrives.
        outsideRunTime();
        // The same service instance is reused, so the gate is checked per event and not only when
        // the service is set up.
        blinks.set(0);
        service.onAccessibilityEvent(event("com.tencent.mobileqq"));
        Thread.sleep(200);
        assertEquals(0, blinks.get());
    }

    // ---- a fresh install flashes as its screens show ----

    @Test
    public void freshInstallBlinksTheCountsItsScreensShowAndProtectsBelowTheShownPercent() throws Exception {
        // Only the times and the init flag are seeded; counts stay unset to test their defaults.
        sp.edit().putInt("message_flash_opentime", 30).putInt("message_flash_closetime", 30)
                .putInt("nofificaion_opentime", 30).putInt("nofificaion_closetime", 30)
                .putBoolean("lock_is_init_db", true).commit();
        // With no stored count the SMS screen shows 5, and an SMS blinks 5 times.
        assertEquals("5次", text(Robolectric.buildActivity(MessageFlashLightActivity.class).setup().get(), R.id.txt_flash_count));
        sms();
        awaitBlinks(5, 3000);
        assertEquals("5次", text(Robolectric.buildActivity(NoticeActivity.class).setup().get(), R.id.txt_flash_count));
        switchOn(row("com.tencent.mobileqq", "QQ", 0));
        notification("com.tencent.mobileqq");
        awaitBlinks(10, 3000);
        Thread.sleep(200);
        assertEquals(10, blinks.getAndSet(0));

        assertEquals("20%", text(Robolectric.buildActivity(SettingActivity.class).setup().get(), R.id.txt_battery_percent));
        Robolectric.buildService(CallFlashService.class).create();
        // No idle here: sms() idles the main looper and delivers this battery broadcast before the
        // SMS, so level 15, below the shown 20%, blocks the flash.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", 15));
        sms();
        Thread.sleep(200);
        assertEquals(0, blinks.get());
    }

    // ---- helpers ----

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /**
     * Polls every 10 ms until n blinks arrive or the deadline passes, then asserts exactly n, so
     * too many blinks also fail.
     */
    private void awaitBlinks(int n, long ms) throws InterruptedException {
        long end = System.currentTimeMillis() + ms;
        while (blinks.get() < n && System.currentTimeMillis() < end) Thread.sleep(10);
        assertEquals(n, blinks.get());
    }

    private void sms() {
        // Only the action is set, with no message extras; the broadcast is delivered when the main
        // looper is idled.
        app.sendBroadcast(new Intent("android.provider.Telephony.SMS_RECEIVED"));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void notification(String pkg) {
        // A new service instance is built for each call.
        Robolectric.setupService(NotificationService.class).onAccessibilityEvent(event(pkg));
    }

    private static AccessibilityEvent event(String pkg) {
        AccessibilityEvent e = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_NOTIFICATION_STATE_CHANGED);
        e.setPackageName(pkg);
        return e;
    }

    private void shake() {
        // A reading at rest and then one with 25 on the x axis, a jump large enough to register as
        // a shake.
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accel, new float[]{0, 0, 9.8f}).build());
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder(accel, new float[]{25, 0, 9.8f}).build());
    }

    /** Sets a run-time window that starts two hours from now, so now lies outside it. */
    private void outsideRunTime() {
        java.util.Calendar now = java.util.Calendar.getInstance();
        // The window runs from two to three hours ahead on the hour, for example 01:00-02:00 at
        // 23:xx, so the current hour is never inside it.
        int start = (now.get(java.util.Calendar.HOUR_OF_DAY) + 2) % 24;
        sp.edit().putString("app_runtime", "x").putInt("app_runtime_sh", start).putInt("app_runtime_sm", 0)
                .putInt("app_runtime_eh", (start + 1) % 24).putInt("app_runtime_em", 0).commit();
    }

    /**
     * Saves a row in the off state, with both flags 1 and current as given.
     */
    private static CommLockInfo row(String pkg, String name, int current) {
        CommLockInfo info = new CommLockInfo();
        info.setPackageName(pkg);
        info.setAppName(name);
        info.setCurrent(current);
        info.setIsLocked(1);
        info.setIsSetUnLock(1);
        info.save();
        return info;
    }

    /**
     * Updates the row by id to 0 in both flags, the on state the app list writes.
     */
    private static void switchOn(CommLockInfo info) {
        android.content.ContentValues v = new android.content.ContentValues();
        v.put("isLocked", 0);
        v.put("isSetUnLock", 0);
        DataSupport.update(CommLockInfo.class, v, info.getId());
    }

    /**
     * Scans every row and fails the test if the package has none.
     */
    private static CommLockInfo find(String pkg) {
        for (CommLockInfo info : DataSupport.findAll(CommLockInfo.class)) {
            if (pkg.equals(info.getPackageName())) return info;
        }
        throw new AssertionError("no row for " + pkg);
    }

    /**
     * Registers a package with a label, an icon and a launcher activity, so a query for launcher
     * activities finds it.
     */
    private void launcherApp(String pkg, String label) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = pkg;
        info.applicationInfo.nonLocalizedLabel = label;
        shadowOf(app.getPackageManager()).installPackage(info);
        shadowOf(app.getPackageManager()).setApplicationIcon(pkg, new ColorDrawable(Color.BLUE));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = pkg;
        ri.activityInfo.name = pkg + ".Main";
        ri.activityInfo.applicationInfo = info.applicationInfo;
        Intent launcher = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER);
        shadowOf(app.getPackageManager()).addResolveInfoForIntent(launcher, ri);
    }
}
