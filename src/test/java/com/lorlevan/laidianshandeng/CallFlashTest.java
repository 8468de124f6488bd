/*
 * Robolectric tests drive the call flash screens and dialogs through clicks and seek bar moves,
 * then check SpUtils keys, LitePal rows and the torch. setUp gives the shadow camera service one
 * torch-capable camera whose callback feeds pulses and lit, adds an accelerometer and grants VIP;
 * tearDown hangs up and clears VIP. Calls are faked through ShadowTelephonyManager and broadcasts.
 * Torch changes arrive while the test thread sleeps, so checks poll with waitFor, and
 * assertStopped proves that blinking has ended. Helpers store settings and phases directly, lay
 * lists out to reach their rows and read labels.
 */
package com.lorlevan.laidianshandeng;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.telephony.TelephonyManager;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.lorlevan.laidianshandeng.activity.CallFlashActivity;
import com.lorlevan.laidianshandeng.activity.FlashDetailActivity;
import com.lorlevan.laidianshandeng.activity.ScintillationEffectActivity;
import com.lorlevan.laidianshandeng.activity.VIPActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.FlashDetailBean;
import com.lorlevan.laidianshandeng.bean.ScintillationEffectBean;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.SwitchButton;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.litepal.crud.DataSupport;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowCameraCharacteristics;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Calendar;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.BooleanSupplier;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The call flash settings, the effects and their phases, and the torch on incoming and
 * outgoing calls. The torch is Robolectric's camera service; every switch to on is counted.
 */
@RunWith(RobolectricTestRunner.class)
public class CallFlashTest {

    /**
     * Short names for the call states passed to ShadowTelephonyManager.
     */
    private static final int RINGING = TelephonyManager.CALL_STATE_RINGING;
    private static final int OFFHOOK = TelephonyManager.CALL_STATE_OFFHOOK;
    private static final int IDLE = TelephonyManager.CALL_STATE_IDLE;

    private Application app;
    private SpUtils sp;
    /**
     * Counts switches to on, so one blink adds exactly one; it is atomic because the torch
     * callback writes it while the test thread polls it.
     */
    private final AtomicInteger pulses = new AtomicInteger();
    /**
     * The torch's last reported state; a check of !lit after a count means the final blink has
     * also ended.
     */
    private volatile boolean lit;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        sp = SpUtils.getmInstance();
        CameraManager camera = app.getSystemService(CameraManager.class);
        CameraCharacteristics flash = ShadowCameraCharacteristics.newCameraCharacteristics();
        shadowOf(flash).set(CameraCharacteristics.FLASH_INFO_AVAILABLE, true);
        // Camera "0" reports a flash unit, which gives the app a camera whose torch it can switch.
        shadowOf(camera).addCamera("0", flash);
        camera.registerTorchCallback(new CameraManager.TorchCallback() {
            @Override
            public void onTorchModeChanged(String cameraId, boolean on) {
                // Only switches to on are counted, so a blink's off edge never adds to the count.
                if (on) pulses.incrementAndGet();
                lit = on;
            }
        }, null);
        // The accelerometer lets the app's shake detection find a sensor, and gives shake() one to
        // send events through.
        shadowOf(app.getSystemService(SensorManager.class))
                .addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // Every test starts as a paid user, because the VIP gate would otherwise keep the torch
        // off.
        vip(true);
    }

    @After
    public void tearDown() throws Exception {
        // Hangs up, which stops every flash the test started, before the camera goes away.
        phone().setCallState(OFFHOOK, "10086");
        // Going to IDLE after OFFHOOK ends both a ringing and an answered call.
        phone().setCallState(IDLE, "10086");
        // The pause gives blinking that is already under way time to see the hang-up and stop.
        Thread.sleep(150);
        ConstantsBean.mVip = new Vip();
    }

    @Test
    public void settingsReachTheirKeysAndShowAgain() throws Exception {
        CallFlashActivity screen = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        // Opens the count dialog; its progress is stored as is, so 3 stores a count of 3.
        screen.findViewById(R.id.rv_flash_count).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        seek(dialog, R.id.flash_count_SeekBar, 3);
        dialog.findViewById(R.id.queding).performClick();

        screen.findViewById(R.id.rv_flash_frequency).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Progress 20 plus the 100 ms floor gives 120 ms on; progress 40 below gives 140 ms off.
        seek(dialog, R.id.open_time_SeekBar, 20);
        seek(dialog, R.id.close_time_SeekBar, 40);
        dialog.findViewById(R.id.yulan).performClick();
        // Runs work posted to the main looper so the preview can start.
        shadowOf(Looper.getMainLooper()).idle();
        // A preview from this dialog is a single blink: exactly one pulse, and the torch back off.
        waitFor("the preview blinks once", () -> pulses.get() == 1 && !lit);
        dialog.findViewById(R.id.queding).performClick();

        screen.findViewById(R.id.rv_flash_loop_count).performClick();
        dialog = ShadowDialog.getLatestDialog();
        // Progress 2 stores a loop count of 2.
        seek(dialog, R.id.loop_count_SeekBar, 2);
        dialog.findViewById(R.id.queding).performClick();
        // Both switches start on, as the call paths read the unset keys; a tap turns each off.
        assertTrue(((SwitchButton) screen.findViewById(R.id.swichBtn)).isChecked());
        assertTrue(((SwitchButton) screen.findViewById(R.id.swichEffectBtn)).isChecked());
        screen.findViewById(R.id.swichBtn).performClick();
        screen.findViewById(R.id.swichEffectBtn).performClick();

        assertEquals(3, sp.getInt("flash_count"));
        assertEquals(120, sp.getInt("flash_open_time"));
        // The off time from the dialog lands under this key.
        assertEquals(140, sp.getInt("flash__time"));
        assertEquals(2, sp.getInt("loop_count"));
        // The default of true makes these checks fail unless false was actually stored.
        assertFalse(sp.getBoolean("call_flash_trun_off", true));
        assertFalse(sp.getBoolean("effect_call_flash_trun_off", true));

        // A fresh screen has to read every value back from storage.
        Activity again = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        assertEquals("3次", text(again.getWindow().getDecorView(), R.id.txt_flash_count));
        // This label shows only the on time, 120 ms, not the off time.
        assertEquals("120ms", text(again.getWindow().getDecorView(), R.id.txt_frequency));
        assertEquals("2次", text(again.getWindow().getDecorView(), R.id.txt_loop_count));
        assertFalse(((SwitchButton) again.findViewById(R.id.swichBtn)).isChecked());
        assertFalse(((SwitchButton) again.findViewById(R.id.swichEffectBtn)).isChecked());
    }

    @Test
    public void effectsListShowsAddsDeletesAndOpensAnEffect() {
        ScintillationEffectActivity list = openList();
        RecyclerView effects = list.findViewById(R.id.recy);
        // Each tap adds one custom effect after the three built-in ones.
        list.findViewById(R.id.head_right_img).performClick();
        list.findViewById(R.id.head_right_img).performClick();
        assertEquals(Arrays.asList("默认特效1", "默认特效2", "默认特效3", "自定义特效1", "自定义特效2"),
                titles(effects));
        // Built-in rows hide their delete button.
        assertEquals(View.INVISIBLE, row(effects, 2).findViewById(R.id.txt_delete).getVisibility());
        // With no effect chosen yet, the first row carries the selected border.
        assertTrue(marked(effects, 0));

        // The fourth stored row is the first custom effect; its id, rather than a title, pins down
        // what was removed.
        long deleted = DataSupport.findAll(ScintillationEffectBean.class).get(3).getId();
        row(effects, 3).findViewById(R.id.txt_delete).performClick();
        assertEquals(Arrays.asList("默认特效1", "默认特效2", "默认特效3", "自定义特效1"), titles(effects));
        List<ScintillationEffectBean> stored = DataSupport.findAll(ScintillationEffectBean.class);
        // The three built-in effects are stored rows too, so one custom effect plus three
        // built-ins makes 4.
        assertEquals(4, stored.size());
        for (ScintillationEffectBean bean : stored) {
            assertNotEquals(deleted, bean.getId());
        }

        row(effects, 3).findViewById(R.id.item_parent).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        assertEquals(FlashDetailActivity.class.getName(), open.getComponent().getClassName());
        // The extras carry the surviving custom effect's id, its list position and its title.
        assertEquals(stored.get(3).getId(), open.getLongExtra("scintillationEffectBeanId", 0));
        assertEquals(3, open.getIntExtra("selectPosition", 0));
        assertEquals("自定义特效1", open.getStringExtra("effectName"));
    }

    @Test
    public void customEffectPhasesAreEditedPreviewedAndUsed() throws Exception {
        ScintillationEffectActivity list = openList();
        RecyclerView effects = list.findViewById(R.id.recy);
        // One custom effect, which sits at list position 3.
        list.findViewById(R.id.head_right_img).performClick();
        row(effects, 3).findViewById(R.id.item_parent).performClick();
        Intent open = shadowOf(list).getNextStartedActivity();
        FlashDetailActivity detail = Robolectric.buildActivity(FlashDetailActivity.class, open).setup().get();
        RecyclerView phases = detail.findViewById(R.id.recy);

        // Adds 2 blinks and then 3; the 3-blink phase is deleted and a 1-blink phase added, which
        // leaves two phases.
        addPhase(detail, 2);
        addPhase(detail, 3);
        row(phases, 1).findViewById(R.id.txt_delete).performClick();
        addPhase(detail, 1);
        // Phase titles follow position, so the second phase is shown as 阶段1 even though it was
        // added third.
        assertEquals(Arrays.asList("阶段0", "阶段1"), titles(phases));
        assertEquals("1次", text(row(phases, 1), R.id.txt_flash_count));
        row(phases, 0).findViewById(R.id.txt_edit).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // The 2-blink phase shows as progress 1, because the count is progress plus 1.
        assertEquals(1, ((SeekBar) dialog.findViewById(R.id.flash_count_SeekBar)).getProgress());
        seek(dialog, R.id.flash_count_SeekBar, 0);
        dialog.findViewById(R.id.queding).performClick();
        List<FlashDetailBean> stored = DataSupport.findAll(FlashDetailBean.class);
        // 9 built-in phases plus 2 custom make 11; the delete removed a row, and the edit updated
        // the existing one in place.
        assertEquals(11, stored.size());
        assertEquals(1, stored.get(9).getFlashCount());
        // Custom phases point at effect id 4, the first effect added after the three built-ins.
        assertEquals(4L, stored.get(9).getSelectId());
        assertEquals(Arrays.asList("阶段0", "100ms", "1次", "100ms"), Arrays.asList(
                text(row(phases, 0), R.id.txt_phase), text(row(phases, 0), R.id.txt_opentime),
                text(row(phases, 0), R.id.txt_flash_count), text(row(phases, 0), R.id.txt_stoptime)));

        detail.findViewById(R.id.txt_yulan).performClick();
        // A phase deleted while the preview plays leaves its queued blinks whole.
        row(phases, 1).findViewById(R.id.txt_delete).performClick();
        // 2 phases × 1 blink × 2 plays = 4 pulses; the phase deleted mid-preview still plays its
        // queued blink.
        waitFor("the preview plays the effect twice", () -> pulses.get() == 4 && !lit);

        vip(false);
        // Without VIP, use opens VIPActivity and neither finishes the screen nor stores a choice.
        detail.findViewById(R.id.txt_use).performClick();
        assertEquals(VIPActivity.class.getName(),
                shadowOf(detail).getNextStartedActivity().getComponent().getClassName());
        assertFalse(detail.isFinishing());
        assertEquals(-1L, sp.getLong("call_flash_need_id", -1));
        vip(true);
        detail.findViewById(R.id.txt_use).performClick();
        assertTrue(detail.isFinishing());
        // With VIP, use finishes with result 119 and stores the effect's id, position and name.
        assertEquals(119, shadowOf(detail).getResultCode());
        assertEquals(4L, sp.getLong("call_flash_need_id", -1));
        assertEquals(3, sp.getInt("scintillationEffectPosition"));
        assertEquals("自定义特效1", sp.getString("effectName"));

        // Hands the detail screen's result back to the list, which moves its mark to row 3.
        shadowOf(list).receiveResult(open, 119, shadowOf(detail).getResultIntent());
        assertTrue(marked(effects, 3));
        assertFalse(marked(effects, 0));
        // A freshly opened list reads the stored position and marks row 3 as well.
        assertTrue(marked(openList().findViewById(R.id.recy), 3));
    }

    @Test
    public void builtInPhasesAreSeededOnceAndLockedAndCustomHoldsFive() throws Exception {
        FlashDetailActivity builtIn = detail(1L);
        RecyclerView phases = builtIn.findViewById(R.id.recy);
        // Built-in effects hide the add button and each row's edit and delete buttons.
        assertEquals(View.INVISIBLE, builtIn.findViewById(R.id.head_right_title).getVisibility());
        assertEquals(3, titles(phases).size());
        assertEquals(View.INVISIBLE, row(phases, 0).findViewById(R.id.txt_edit).getVisibility());
        assertEquals(View.INVISIBLE, row(phases, 0).findViewById(R.id.txt_delete).getVisibility());
        detail(3L);
        // Once two of the built-in effects have been opened, the table holds 9 built-in phases.
        assertEquals(9, DataSupport.findAll(FlashDetailBean.class).size());

        for (int i = 0; i < 4; i++) {
            // Four stored phases leave room for one more before the five-phase limit.
            phase(4L, 1);
        }
        FlashDetailActivity custom = detail(4L);
        assertEquals(View.VISIBLE, custom.findViewById(R.id.head_right_title).getVisibility());
        // The phase dialog's preview blinks its count with the chosen on and off times in ms.
        custom.findViewById(R.id.head_right_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        // Progress 1 means 2 blinks; the dialog starts at 500 ms on and 100 ms off.
        seek(dialog, R.id.flash_count_SeekBar, 1);
        dialog.findViewById(R.id.yulan).performClick();
        waitFor("the phase preview blinks twice", () -> pulses.get() == 2 && !lit);
        // A shorter preview started before a longer one ends blinks its own count, then stops.
        seek(dialog, R.id.open_time_SeekBar, 0);
        // Sets 100 ms on and 10 blinks, a preview that lasts far longer than the waits below.
        seek(dialog, R.id.flash_count_SeekBar, 9);
        dialog.findViewById(R.id.yulan).performClick();
        waitFor("the long preview runs", () -> pulses.get() >= 4);
        // A 1-blink preview started while the 10-blink one is still running must end both.
        seek(dialog, R.id.flash_count_SeekBar, 0);
        dialog.findViewById(R.id.yulan).performClick();
        assertStopped(700); // longer than the 300 ms blink period
        // Confirming saves this 1-blink phase as the fifth, so the add below is refused.
        dialog.findViewById(R.id.queding).performClick();
        addPhase(custom, 1);
        assertEquals("最多可添加5个阶段", ShadowToast.getTextOfLatestToast());
        assertEquals(5, titles(custom.findViewById(R.id.recy)).size());
        // 9 built-in plus 5 custom phases make 14; the refused add stored nothing.
        assertEquals(14, DataSupport.findAll(FlashDetailBean.class).size());
    }

    @Test
    public void incomingCallBlinksUntilAnsweredOrIdle() throws Exception {
        // A count of 100 keeps the blinking going well past every wait in this test.
        plain(100);
        ring();
        waitFor("ringing blinks", () -> pulses.get() >= 2);
        // Only the registered listeners hear these state changes; no broadcast is sent.
        phone().setCallState(OFFHOOK, "10086");
        assertStopped(200);
        phone().setCallState(IDLE, "10086");
        phone().setCallState(RINGING, "10086");
        // Ringing again after IDLE starts a new round of blinking.
        waitFor("ringing again blinks", () -> lit);
        phone().setCallState(IDLE, "10086");
        assertStopped(200);
    }

    @Test
    public void eachCallInARowBlinksTheStoredCountOnce() throws Exception {
        // Each call should give exactly 2 blinks.
        plain(2);
        for (int call = 1; call <= 3; call++) {
            ring();
            waitFor("call " + call + " blinks twice", () -> pulses.get() == 2 && !lit);
            // The extra pause catches any blink that arrives after the second.
            Thread.sleep(150);
            // Resets the count so the next call is measured from zero.
            assertEquals("call " + call, 2, pulses.getAndSet(0));
            call(IDLE);
        }
    }

    @Test
    public void effectSwitchPlaysChosenPhasesLoopTimesElsePlainCount() throws Exception {
        plain(3);
        ring();
        // With the effect switch off, the plain count of 3 is played.
        waitFor("three plain blinks", () -> pulses.get() == 3 && !lit);
        Thread.sleep(150);
        assertEquals(3, pulses.get());

        // Effect 5 has one 2-blink phase and effect 6 one 5-blink phase; only effect 5 is chosen.
        phase(5L, 2);
        phase(6L, 5);
        sp.putBoolean("effect_call_flash_trun_off", true);
        sp.putLong("call_flash_need_id", 5L);
        sp.putInt("loop_count", 2);
        // Hangs up and rings again through the listener path, so the new settings apply.
        phone().setCallState(IDLE, "10086");
        phone().setCallState(RINGING, "10086");
        // 3 earlier pulses plus 2 blinks × 2 loops make 7; a pulse from effect 6 would push the
        // count past 7.
        waitFor("two loops of the chosen effect", () -> pulses.get() == 7 && !lit);
        Thread.sleep(150);
        assertEquals(7, pulses.get());
    }

    @Test
    public void eachGateKeepsTheTorchOff() throws Exception {
        plain(1);
        // The closed window below is placed relative to the current hour.
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        // The window is read from these keys; minutes stay at 59 while window() changes only the
        // hours.
        sp.putString("app_runtime", "00:00-23:59");
        sp.putInt("app_runtime_eh", 23);
        sp.putInt("app_runtime_em", 59);
        // Each row closes one gate and then opens it again, so only one gate is closed at a time.
        // The call flash key closes its gate when false.
        Runnable[][] gates = {
                {() -> sp.putBoolean("nolight_trun_off", true), () -> sp.putBoolean("nolight_trun_off", false)},
                {() -> sp.putBoolean("call_flash_trun_off", false), () -> sp.putBoolean("call_flash_trun_off", true)},
                {() -> sp.putBoolean("battery_protect", true), () -> sp.putBoolean("battery_protect", false)},
                {() -> window((hour + 2) % 24, (hour + 3) % 24), () -> window(0, 23)},
                {() -> vip(false), () -> vip(true)}};
        for (int i = 0; i < gates.length; i++) {
            gates[i][0].run();
            // Waits up to 500 ms and expects no blink.
            assertEquals("gate " + i + " closed", 0, ringOnce(50));
            gates[i][1].run();
            // Waits up to 3 s and expects exactly the single stored blink.
            assertEquals("gate " + i + " open", 1, ringOnce(300));
        }
    }

    @Test
    public void shakeStopsTheFlashOnlyWhenItsSettingIsOn() throws Exception {
        plain(100);
        // With this on, a shake must stop the ringing flash.
        sp.putBoolean("rock_mobile_trun_off", true);
        ring();
        waitFor("ringing blinks", () -> lit);
        shake();
        assertStopped(200);

        sp.putBoolean("rock_mobile_trun_off", false);
        phone().setCallState(IDLE, "10086");
        phone().setCallState(RINGING, "10086");
        waitFor("ringing again blinks", () -> lit);
        shake();
        int shaken = pulses.get();
        // More than one new pulse after the shake shows the blinking carried on.
        waitFor("blinks on after the shake", () -> pulses.get() > shaken + 1);
    }

    @Test
    public void outgoingCallFlashesBehindItsKeyUntilOffhookThenIdle() throws Exception {
        plain(100);
        // The outgoing key is unset, so dialling gives no blink within 200 ms.
        broadcast(Intent.ACTION_NEW_OUTGOING_CALL);
        Thread.sleep(200);
        assertEquals(0, pulses.get());

        sp.putBoolean("call_flash_trun_off_go", true);
        broadcast(Intent.ACTION_NEW_OUTGOING_CALL);
        waitFor("dialling blinks", () -> lit);
        // An answered outgoing call keeps blinking, and only IDLE stops it.
        phone().setCallState(OFFHOOK, "10086");
        int answered = pulses.get();
        waitFor("blinks on through the call", () -> pulses.get() > answered + 1);
        phone().setCallState(IDLE, "10086");
        assertStopped(200);
    }

    // --- helpers ---

    private void vip(boolean paid) {
        // The paid Vip is parsed from JSON that marks it as not expired; the unpaid one is an
        // empty Vip, which the VIP checks treat as not paid.
        ConstantsBean.mVip = paid
                ? new Gson().fromJson("{\"isout\":false,\"time\":\"2099-12-31\"}", Vip.class) : new Vip();
    }

    /** Plain blinking: count times 30 ms on, 30 ms off, every gate open. */
    private void plain(int count) {
        sp.putBoolean("call_flash_trun_off", true);
        sp.putBoolean("effect_call_flash_trun_off", false);
        sp.putInt("flash_count", count);
        sp.putInt("flash_open_time", 30);
        // The off time goes under this key.
        sp.putInt("flash__time", 30);
    }

    private void phase(long effectId, int count) {
        // Stored straight into LitePal, bypassing the dialog, so the times can be 30 ms, below the
        // dialog's 100 ms floor.
        FlashDetailBean bean = new FlashDetailBean();
        bean.setSelectId(effectId);
        bean.setFlashCount(count);
        bean.setFlashOpenTime(30);
        bean.setFlashStopTime(30f);
        bean.save();
    }

    private void window(int startHour, int endHour) {
        // Only the hours change; the end minute stays whatever the caller set.
        sp.putInt("app_runtime_sh", startHour);
        sp.putInt("app_runtime_eh", endHour);
    }

    private ShadowTelephonyManager phone() {
        return shadowOf(app.getSystemService(TelephonyManager.class));
    }

    private void broadcast(String action) {
        app.sendBroadcast(new Intent(action));
        // Runs the receivers on the main looper before returning.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** As the system: the listeners already registered hear the state, then PhoneReceiver. */
    private void call(int state) {
        phone().setCallState(state, "10086");
        broadcast(TelephonyManager.ACTION_PHONE_STATE_CHANGED);
    }

    private void ring() {
        call(RINGING);
    }

    /** Rings, waits up to rounds x 10 ms for a blink, hangs up; gives the blinks seen. */
    private int ringOnce(int rounds) throws InterruptedException {
        int before = pulses.get();
        ring();
        // Keeps polling while no new blink has started or the torch is still lit, so a finished
        // blink ends the wait early.
        for (int i = 0; i < rounds && (pulses.get() == before || lit); i++) {
            Thread.sleep(10);
        }
        // Hangs up, so any blinking left over cannot spill into the next ring.
        call(IDLE);
        return pulses.get() - before;
    }

    private void shake() {
        SensorManager sensors = app.getSystemService(SensorManager.class);
        Sensor accelerometer = sensors.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
        // Two accelerometer readings with gravity on z and x jumping from 0 to 30 between them.
        for (float x : new float[] {0f, 30f}) {
            shadowOf(sensors).sendSensorEventToListeners(SensorEventBuilder.newBuilder()
                    .setSensor(accelerometer).setValues(new float[] {x, 0f, 9.8f}).build());
        }
    }

    /** No blink starts in a window of ms, after ms of settling, and the torch is off. */
    private void assertStopped(long ms) throws InterruptedException {
        // The first sleep lets a blink already under way finish, so it is not counted as a new
        // one.
        Thread.sleep(ms);
        int seen = pulses.get();
        Thread.sleep(ms);
        assertEquals(seen, pulses.get());
        assertFalse(lit);
    }

    private static void waitFor(String what, BooleanSupplier condition) throws InterruptedException {
        // Polls every 10 ms for up to about 3 s; the final check evaluates the condition once
        // more, so a failure reports what.
        for (int i = 0; i < 300 && !condition.getAsBoolean(); i++) {
            Thread.sleep(10);
        }
        assertTrue(what, condition.getAsBoolean());
    }

    private ScintillationEffectActivity openList() {
        CallFlashActivity call = Robolectric.buildActivity(CallFlashActivity.class).setup().get();
        // Opens the effects list through the call screen, so the list gets the intent that screen
        // builds.
        call.findViewById(R.id.rv_flash_texiao).performClick();
        return Robolectric.buildActivity(ScintillationEffectActivity.class,
                shadowOf(call).getNextStartedActivity()).setup().get();
    }

    private FlashDetailActivity detail(long effectId) {
        Intent intent = new Intent(app, FlashDetailActivity.class)
                .putExtra("scintillationEffectBeanId", effectId)
                .putExtra("selectPosition", (int) effectId - 1)
                .putExtra("effectName", "特效");
        return Robolectric.buildActivity(FlashDetailActivity.class, intent).setup().get();
    }

    /** Adds a phase of count blinks at the dialog's least times (100 ms on, 100 ms off). */
    private void addPhase(FlashDetailActivity detail, int count) {
        detail.findViewById(R.id.head_right_title).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        seek(dialog, R.id.open_time_SeekBar, 0);
        seek(dialog, R.id.stop_time_SeekBar, 0);
        // Progress is count minus 1, because the dialog adds 1 to the count.
        seek(dialog, R.id.flash_count_SeekBar, count - 1);
        dialog.findViewById(R.id.queding).performClick();
        // Lets the list apply the new phase before the caller reads it.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void seek(Dialog dialog, int id, int progress) {
        ((SeekBar) dialog.findViewById(id)).setProgress(progress);
    }

    private static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** Lays the list out and gives its row at the position. */
    private static View row(RecyclerView list, int position) {
        shadowOf(Looper.getMainLooper()).idle();
        // Without the animator, removed rows leave the layout at once instead of lingering.
        list.setItemAnimator(null);
        // A 5000-pixel tall layout places every row, so findViewByPosition finds rows at any
        // position used here.
        list.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(5000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1080, 5000);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The text of every row's first text view. */
    private static List<String> titles(RecyclerView list) {
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            View row = row(list, i);
            // Effect rows have a title view and phase rows a txt_phase view.
            titles.add(text(row, row.findViewById(R.id.title) != null ? R.id.title : R.id.txt_phase));
        }
        return titles;
    }

    private static boolean marked(RecyclerView list, int position) {
        // The selected row is the one whose background was built from the bordered drawable.
        return shadowOf(row(list, position).getBackground()).getCreatedFromResId()
                == R.drawable.shap_corner_border_7dp;
    }
}
