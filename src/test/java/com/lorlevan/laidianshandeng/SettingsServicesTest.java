/*
 * Drives the settings screen, the run-time window rule, the battery-protection receiver and the
 * three keep-alive services under Robolectric. Each result is checked through the SpUtils
 * preferences singleton, the shadow camera or the shadow application's queue of started and bound
 * intents. Each test builds fresh activities or services, acts on them with clicks or broadcasts,
 * and then reads back stored keys, shown text or queued intents. The started() helper drains that
 * queue, so each call sees only what happened since the previous call, and tests compare exact
 * lists on that basis. Broadcast checks idle the main looper before reading preferences, because
 * the receivers run on it.
 */
package com.lorlevan.laidianshandeng;

import android.app.ActivityManager;
import android.app.Application;
import android.app.Dialog;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.service.notification.NotificationListenerService;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.activity.SettingActivity;
import com.lorlevan.laidianshandeng.activity.SplashActiviy;
import com.lorlevan.laidianshandeng.receiver.BootBroadcastReceiver;
import com.lorlevan.laidianshandeng.service.CallFlashService;
import com.lorlevan.laidianshandeng.service.GuardService;
import com.lorlevan.laidianshandeng.service.JobHandlerService;
import com.lorlevan.laidianshandeng.utils.AppRunTimeUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import static java.util.Arrays.asList;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The settings screen, the run-time window, battery protection, keep-alive, the no-light switch. */
@RunWith(RobolectricTestRunner.class)
public class SettingsServicesTest {

    private Application app;
    private ShadowApplication shadowApp;
    /**
     * The preferences singleton the app under test writes; tests seed keys and read results
     * through it.
     */
    private SpUtils sp;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        shadowApp = shadowOf(app);
        // Without this, an unbind in a service's onDestroy would also fire onServiceDisconnected,
        // and the restarts that triggers would add intents that started() then reports.
        shadowApp.setUnbindServiceCallsOnServiceDisconnected(false); // as Android: an unbind disconnects nothing
        sp = SpUtils.getmInstance();
    }

    /**
     * A full create-start-resume run each time, so every call re-reads stored state; tests call it
     * a second time to prove a value persisted.
     */
    private static SettingActivity settings() {
        return Robolectric.buildActivity(SettingActivity.class).setup().get();
    }

    /**
     * The id must name a SwitchButton in the layout, or the cast fails.
     */
    private static boolean checked(SettingActivity a, int id) {
        return ((SwitchButton) a.findViewById(id)).isChecked();
    }

    @Test
    public void flashlightSwitchTurnsTheTorchOnAndOffAndIsRemembered() {
        // One camera, id "0", reporting a flash unit, gives the switch a torch to drive;
        // getTorchMode reads the shadow's state for that id.
        CameraManager camera = (CameraManager) app.getSystemService(Context.CAMERA_SERVICE);
        CameraCharacteristics withFlash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(withFlash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        shadowOf(camera).addCamera("0", withFlash);
        SettingActivity a = settings();

        a.findViewById(R.id.swich_flashlight).performClick();
        assertTrue(shadowOf(camera).getTorchMode("0"));
        assertTrue(sp.getBoolean("flash_light"));
        // A second, freshly built activity shows the switch checked, so the stored key is read
        // back on create.
        assertTrue(checked(settings(), R.id.swich_flashlight));

        // A second tap on the same activity reverses both the torch and the key.
        a.findViewById(R.id.swich_flashlight).performClick();
        assertFalse(shadowOf(camera).getTorchMode("0"));
        assertFalse(sp.getBoolean("flash_light"));
    }

    @Test
    public void shakeAndCallScreenSwitchesAreStoredAndShownAgain() {
        SettingActivity a = settings();
        a.findViewById(R.id.swich_rock_mobile).performClick();
        a.findViewById(R.id.swich_wencall).performClick();
        assertTrue(sp.getBoolean("rock_mobile_trun_off"));
        assertTrue(sp.getBoolean("wen_call_screen"));
        SettingActivity again = settings();
        assertTrue(checked(again, R.id.swich_rock_mobile));
        assertTrue(checked(again, R.id.swich_wencall));

        again.findViewById(R.id.swich_wencall).performClick();
        // The default of true in this read makes the check fail if the key were absent; it passes
        // only when false was actually written.
        assertFalse(sp.getBoolean("wen_call_screen", true));
    }

    @Test
    public void runTimeDialogStoresTheWindowAndItsParts() {
        SettingActivity a = settings();
        TextView shown = a.findViewById(R.id.txt_runtime);
        // With nothing stored, the label shows the whole-day window.
        assertEquals("00:00-23:59", shown.getText().toString());

        a.findViewById(R.id.rv_runtime).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Each position equals the value picked here: hour 7 and minute 5 give a start of 07:05.
        pick(dialog, R.id.start_wheelview_hour, 7);
        pick(dialog, R.id.start_wheelview_mniute, 5);
        pick(dialog, R.id.end_wheelview_mniute, 0); // the end hour stays on its 23
        dialog.findViewById(R.id.queding).performClick();

        assertFalse(dialog.isShowing());
        // Trace: start 7:05, end hour left at 23 and end minute 0 give "07:05-23:00", stored as
        // one string, as four ints and as separate start and end strings.
        assertEquals("07:05-23:00", shown.getText().toString());
        assertEquals("07:05-23:00", sp.getString("app_runtime"));
        assertEquals(7, sp.getInt("app_runtime_sh"));
        assertEquals(5, sp.getInt("app_runtime_sm"));
        assertEquals(23, sp.getInt("app_runtime_eh"));
        assertEquals(0, sp.getInt("app_runtime_em"));
        assertEquals(asList("07:05", "23:00"), asList(sp.getString("start_flash_time"), sp.getString("end_flash_time")));
        assertEquals("07:05-23:00", ((TextView) settings().findViewById(R.id.txt_runtime)).getText().toString());
    }

    /** A tap on a wheel's item, as the user selects it. */
    private static void pick(Dialog dialog, int wheel, int position) {
        // performItemClick with a null view still fires the list's item-click listener with that
        // position and id, the same route a tap on a row takes.
        ListView list = dialog.findViewById(wheel);
        list.performItemClick(null, position, position);
    }

    /**
     * The rule reads the real clock, so the windows are placed around the minute now: one holding
     * it, one missing it, and windows whose start lies after their end (across midnight).
     */
    @Test
    public void runTimeWindowSetsIsRuntimeAppInsideAndClearsItOutside() {
        // Seeded false, so the check proves IsRunTimeApp wrote true and no earlier value was left
        // behind.
        sp.putBoolean("is_runtime_app", false);
        new AppRunTimeUtils().IsRunTimeApp();
        assertTrue("no window stored: the whole day counts", sp.getBoolean("is_runtime_app"));

        Calendar c = Calendar.getInstance();
        // Minutes since midnight, 0 to 1439.
        int now = c.get(Calendar.HOUR_OF_DAY) * 60 + c.get(Calendar.MINUTE);
        // Morning and afternoon build different windows so every bound stays in 0..1439: at 600
        // (10:00) the first window is 600..660, and at 900 (15:00) it is 840..1439.
        boolean am = now < 720;
        assertTrue("around now", runs(am ? now : now - 60, am ? now + 60 : 1439));
        // At 600 this is 660..720, and at 900 it is 780..840; neither holds now.
        assertFalse("later today", runs(am ? now + 60 : now - 120, am ? now + 120 : now - 60));
        // The start lies after the end: at 600 the window 660..630 wraps through midnight and
        // covers 600, and at 900 the window 870..840 covers 900.
        assertTrue("across midnight, holding now", runs(am ? now + 60 : now - 30, am ? now + 30 : now - 60));
        if (now >= 30 && now < 1410) { // around midnight no such window can miss now
            // At 600 the window 630..570 leaves out only 571..629. Below 30 the end would be
            // negative, and from 1410 the start would pass 1439.
            assertFalse("across midnight, missing now", runs(now + 30, now - 30));
        }
    }

    /** Stores the window as SettingActivity does and returns the rule's answer. */
    private boolean runs(int start, int end) {
        // Minutes are split as hour = m / 60 and minute = m % 60: 870 is written as "14:30", hour
        // 14 and minute 30.
        sp.putString("app_runtime", String.format("%02d:%02d-%02d:%02d", start / 60, start % 60, end / 60, end % 60));
        sp.putInt("app_runtime_sh", start / 60);
        sp.putInt("app_runtime_sm", start % 60);
        sp.putInt("app_runtime_eh", end / 60);
        sp.putInt("app_runtime_em", end % 60);
        new AppRunTimeUtils().IsRunTimeApp();
        return sp.getBoolean("is_runtime_app");
    }

    @Test
    public void bootStartsTheServiceWhoseReceiversApplyTheDialogsBatteryThreshold() {
        // Creating the splash screen queues a CallFlashService start; draining it here leaves the
        // next check to count only the boot receiver's start.
        Robolectric.buildActivity(SplashActiviy.class).create();
        assertEquals(asList("CallFlashService"), started());
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        // Peeking leaves the intent queued so started() still counts it; the same intent is then
        // used to build the service.
        Intent boot = shadowApp.peekNextStartedService();
        assertEquals(asList("CallFlashService"), started());

        // No screen receiver exists until CallFlashService is created, and its create registers
        // them.
        assertFalse(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_ON)));
        Robolectric.buildService(CallFlashService.class, boot).create();
        assertTrue(shadowApp.hasReceiverForIntent(new Intent(Intent.ACTION_SCREEN_OFF)));

        // Unset, the receiver's threshold is the 20% that the settings screen shows.
        assertTrue(protects(19));
        // 20 is the edge: a level below it sets protection, and a level at it clears protection.
        assertFalse(protects(20));

        SettingActivity a = settings();
        TextView label = a.findViewById(R.id.txt_battery_percent);

        a.findViewById(R.id.rv_batteryProtect).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((SeekBar) dialog.findViewById(R.id.power_percent_SeekBar)).setProgress(10);
        dialog.findViewById(R.id.queding).performClick();
        assertEquals(15, sp.getInt("Power_percent"));
        assertEquals("15%", label.getText().toString());
        assertTrue(protects(14));
        assertFalse(protects(15));
    }

    private boolean protects(int level) {
        // Only the level extra is set. The receiver registered by CallFlashService runs on the
        // main looper, so the looper is idled before the key is read.
        app.sendBroadcast(new Intent(Intent.ACTION_BATTERY_CHANGED).putExtra("level", level));
        shadowOf(Looper.getMainLooper()).idle();
        return sp.getBoolean("battery_protect");
    }

    /**
     * Shows the keep-alive links: Robolectric lists each startService and each bindService intent
     * among the started services, in order.
     */
    @Test
    public void serviceStartsAndBindsJobHandlerServiceWhichBindsItBack() throws Exception {
        CallFlashService service = Robolectric.buildService(CallFlashService.class).create().startCommand(0, 1).get();
        // One startService and one bindService to JobHandlerService give the same name twice.
        assertEquals(asList("JobHandlerService", "JobHandlerService"), started());
        List<ServiceConnection> bound = shadowApp.getBoundServiceConnections();
        assertEquals(1, bound.size());
        // onBind returns a ProcessConnection that names its own service.
        ProcessConnection binder = (ProcessConnection) service.onBind(new Intent(app, JobHandlerService.class));
        assertEquals("CallFlashService", binder.getName());
        // The companion gone: it is started and bound again.
        bound.get(0).onServiceDisconnected(new ComponentName(app, JobHandlerService.class));
        assertEquals(asList("JobHandlerService", "JobHandlerService"), started());

        Robolectric.buildService(JobHandlerService.class).create().startCommand(0, 1);
        // JobHandlerService in turn starts GuardService and reaches CallFlashService, and
        // GuardService reaches CallFlashService twice, closing the loop.
        assertEquals(asList("GuardService", "CallFlashService"), started());
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        assertEquals(asList("CallFlashService", "CallFlashService"), started());
    }

    @Test
    public void aCompanionAlreadyRunningIsBoundButNotStartedAgain() {
        // Listing all three services as running makes each one skip its start and only bind, one
        // intent per service.
        List<ActivityManager.RunningServiceInfo> running = new ArrayList<>();
        for (Class<?> c : new Class<?>[]{CallFlashService.class, JobHandlerService.class, GuardService.class}) {
            ActivityManager.RunningServiceInfo info = new ActivityManager.RunningServiceInfo();
            info.service = new ComponentName(app, c);
            running.add(info);
        }
        shadowOf((ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE)).setServices(running);

        Robolectric.buildService(CallFlashService.class).create().startCommand(0, 1);
        Robolectric.buildService(JobHandlerService.class).create().startCommand(0, 1);
        Robolectric.buildService(GuardService.class).create().startCommand(0, 1);
        assertEquals(asList("JobHandlerService", "CallFlashService", "CallFlashService"), started());
    }

    /** Bound by the system only: it gets the listener's binder, and at destroy nothing is unbound. */
    @Test
    public void listenerBoundOnlyBySystemGetsListenerBinderAndUnbindsNothing() throws Exception {
        ServiceController<GuardService> guard = Robolectric.buildService(GuardService.class).create();
        // The listener action on the intent, as the system sends it when it binds a notification
        // listener.
        Intent bind = new Intent(NotificationListenerService.SERVICE_INTERFACE).setClass(app, GuardService.class);
        assertEquals("android.service.notification.INotificationListener",
                guard.get().onBind(bind).getInterfaceDescriptor());
        guard.destroy();
        // Empty list: GuardService made no bind of its own, so its destroy has nothing to unbind.
        assertEquals(asList(), shadowApp.getUnboundServiceConnections());
    }

    /** As the scheduler: bind, run the job, unbind; then start commands keep one job. */
    @Test
    public void jobRunStartsGuardServiceAndStartsKeepOneJob() {
        // bind() binds the service first, as the scheduler does before it runs a job.
        ServiceController<JobHandlerService> job = Robolectric.buildService(JobHandlerService.class).create().bind();
        job.get().onStartJob(null);
        assertEquals(asList("GuardService"), started());
        job.destroy();
        assertEquals(asList(), shadowApp.getUnboundServiceConnections());

        // Two start commands still leave a single pending job.
        Robolectric.buildService(JobHandlerService.class).create().startCommand(0, 1).startCommand(0, 2);
        assertEquals(1, app.getSystemService(JobScheduler.class).getAllPendingJobs().size());
    }

    /** The services started or bound since the last call, by simple name. */
    private List<String> started() {
        // Loops until getNextStartedService returns null, so each call consumes everything it
        // reports.
        List<String> names = new ArrayList<>();
        for (Intent i; (i = shadowApp.getNextStartedService()) != null; ) {
            // For classes under the app package the short class name starts with ".service.";
            // stripping that prefix leaves the simple name.
            names.add(i.getComponent().getShortClassName().replace(".service.", ""));
        }
        return names;
    }

    @Test
    public void noLightSwitchSetsTheMasterKeyEveryFlashPathReads() {
        // Creating the service registers the screen receivers that the broadcasts below reach; the
        // key must survive both screen events.
        Robolectric.buildService(CallFlashService.class).create();
        settings().findViewById(R.id.swich_no_light).performClick();
        assertTrue(sp.getBoolean("nolight_trun_off"));

        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_ON));
        app.sendBroadcast(new Intent(Intent.ACTION_SCREEN_OFF));
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(sp.getBoolean("nolight_trun_off"));
        assertTrue(checked(settings(), R.id.swich_no_light));
    }
}
