/*
 * Drives the app's launch and home screen under Robolectric against SdkServer, which setUp starts
 * and tearDown stops around every test. Most tests reach MainActivity through home(): it builds
 * SplashActiviy, waits for the intent the splash starts, and builds MainActivity from that intent,
 * so the server's start data is already in ConstantsBean. The tests then press views or dialog
 * buttons and check started intents, shown dialogs, toasts and component states, polling with
 * await for dialogs that appear only after a server answer. serveVersion points the server at an
 * edited copy of the data file, and tearDown undoes that file, the system property,
 * ConstantsBean's static fields and the faked manufacturer so no test sees another's state.
 */
package com.lorlevan.laidianshandeng;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.ContentResolver;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.provider.Settings;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.lorlevan.laidianshandeng.activity.AboutActivity;
import com.lorlevan.laidianshandeng.activity.CallFlashActivity;
import com.lorlevan.laidianshandeng.activity.MainActivity;
import com.lorlevan.laidianshandeng.activity.MessageFlashLightActivity;
import com.lorlevan.laidianshandeng.activity.NoticeActivity;
import com.lorlevan.laidianshandeng.activity.PrivacyActivity;
import com.lorlevan.laidianshandeng.activity.SettingActivity;
import com.lorlevan.laidianshandeng.activity.SplashActiviy;
import com.lorlevan.laidianshandeng.activity.VIPActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.receiver.BootBroadcastReceiver;
import com.lorlevan.laidianshandeng.service.CallFlashService;
import com.lorlevan.laidianshandeng.service.NotificationService;
import com.lorlevan.laidianshandeng.widget.DialogDownLoadAPK;
import com.lorlevan.laidianshandeng.widget.DialogPermissionBoot;
import com.standin.server.SdkServer;
import com.youth.banner.Banner;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity.PermissionsRequest;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.time.Duration;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The start, and the home screen's agreement gate, banner, update check and entries. */
@RunWith(RobolectricTestRunner.class)
public class StartScreenTest {
    /**
     * Shared application, used to grant permissions, reach the package manager, open assets and
     * write secure settings.
     */
    private Application app;
    /**
     * Base URL returned by SdkServer.start; the download assertion joins it directly with a
     * relative path.
     */
    private String server;
    /**
     * Temp data file written by serveVersion; it stays null unless a test calls that helper, and
     * tearDown deletes it.
     */
    private File data;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Starting the server before each test means every splash launch gets a live answer; the
        // offline test stops it again itself.
        server = SdkServer.start();
    }

    @After
    public void tearDown() {
        SdkServer.stop();
        // Clearing the property sends the server back to its default data file for the next test.
        System.clearProperty("server.data");
        if (data != null) data.delete();
        // ConstantsBean keeps the splash's results in static fields; resetting them keeps a later
        // test from reading an earlier test's data.
        ConstantsBean.mUpdateBean = null;
        // mVip is reset to an empty Vip rather than null.
        ConstantsBean.mVip = new Vip();
        // Undoes any setManufacturer call made by the boot-prompt tests.
        ShadowBuild.reset();
    }

    @Test
    public void start_loadsServerDataStartsServiceAndOpensHome() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        Intent next = StartApp.waitForNextActivity(splash);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(splash.isFinishing());
        // The splash starts CallFlashService before handing over to the home screen.
        assertEquals(CallFlashService.class.getName(), shadowOf(splash).getNextStartedService().getComponent().getClassName());
        // The data file lists four ads; the banner test below shows only three of them reach the
        // banner.
        assertEquals(4, ConstantsBean.mUpdateBean.getAds().size());
        assertEquals("月度会员", ConstantsBean.mUpdateBean.getGds().get(0).getName());
        // assertSame proves the splash stores the update bean's own Vip object in mVip, not a
        // separate one.
        assertSame(ConstantsBean.mUpdateBean.getVip(), ConstantsBean.mVip);
        assertTrue(ConstantsBean.mVip.isIsout());
        MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
        assertEquals("来电闪灯", ((TextView) main.findViewById(R.id.head_center_title)).getText().toString());
    }

    @Test
    public void start_withoutServerStaysOnSplash() throws Exception {
        // Stopping the server before the splash is built makes its start request fail.
        SdkServer.stop();
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        // Two settle rounds, about 200 ms, give the failure callback time to post its toast on the
        // main thread.
        StartApp.settle(2);
        assertEquals("网络连接失败，请检查网络后重试", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(splash).getNextStartedActivity());
        assertFalse(splash.isFinishing());
    }

    @Test
    public void agreementGate_coversHomeAndLinksOpenTheTerms_agreeIsRemembered() throws Exception {
        MainActivity main = home();
        View cover = main.findViewById(R.id.Layout);
        // After home() the latest dialog is the agreement gate shown over MainActivity, with the
        // cover view visible behind it.
        Dialog gate = ShadowDialog.getLatestDialog();
        assertTrue(gate.isShowing());
        assertEquals(View.VISIBLE, cover.getVisibility());

        TextView text = gate.findViewById(R.id.tv_content);
        Spanned terms = (Spanned) text.getText();
        Map<String, Intent> opened = new HashMap<>();
        // Each link span is clicked and the intent it starts is stored under the span's own text,
        // so two distinct link texts give a map of size 2; a repeated text would overwrite its
        // entry and shrink the map.
        for (ClickableSpan link : terms.getSpans(0, terms.length(), ClickableSpan.class)) {
            link.onClick(text);
            opened.put(terms.subSequence(terms.getSpanStart(link), terms.getSpanEnd(link)).toString(),
                    shadowOf(main).getNextStartedActivity());
        }
        assertEquals(2, opened.size());
        assertEquals("file:///android_asset/conceal.html", opened.get("《隐私政策》").getStringExtra("url"));
        Intent agreement = opened.get("《用户协议》");
        assertEquals(PrivacyActivity.class.getName(), agreement.getComponent().getClassName());
        // Building PrivacyActivity from the link's intent checks that its extras give both the
        // title and the WebView URL.
        Activity page = Robolectric.buildActivity(PrivacyActivity.class, agreement).setup().get();
        assertEquals("用户协议", ((TextView) page.findViewById(R.id.head_center_title)).getText().toString());
        assertEquals("file:///android_asset/agreement.html", shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl());
        // AssetManager.open throws if a file is absent, so these two calls prove both linked HTML
        // files ship in the assets.
        app.getAssets().open("agreement.html").close();
        app.getAssets().open("conceal.html").close();

        // Agreeing dismisses the gate and hides the cover.
        gate.findViewById(R.id.agree).performClick();
        assertFalse(gate.isShowing());
        assertEquals(View.GONE, cover.getVisibility());
        // A fresh MainActivity showing no new dialog, so the latest dialog is still the old gate,
        // shows that agreement is remembered across screens.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertSame(gate, ShadowDialog.getLatestDialog());
        assertEquals(View.GONE, again.findViewById(R.id.Layout).getVisibility());
    }

    @Test
    public void agreementGate_refusalKeepsCover_tapShowsReminderThatReopensIt() throws Exception {
        MainActivity main = home();
        View cover = main.findViewById(R.id.Layout);
        Dialog gate = ShadowDialog.getLatestDialog();
        // Refusing closes the gate but leaves the cover up, blocking the home screen.
        gate.findViewById(R.id.disagree).performClick();
        assertFalse(gate.isShowing());
        assertEquals(View.VISIBLE, cover.getVisibility());

        // Each tap on the cover shows a reminder dialog.
        cover.performClick();
        Dialog reminder = ShadowDialog.getLatestDialog();
        assertTrue(((TextView) reminder.findViewById(R.id.tv_content)).getText().toString().contains("必须同意"));
        // Refusing the reminder only closes it: no further dialog is shown, so the latest one is
        // still the reminder.
        reminder.findViewById(R.id.disagree).performClick();
        assertFalse(reminder.isShowing());
        assertSame(reminder, ShadowDialog.getLatestDialog());
        assertEquals(View.VISIBLE, cover.getVisibility());

        cover.performClick();
        reminder = ShadowDialog.getLatestDialog();
        // Agreeing on a second reminder does not accept the terms itself; it reopens the gate,
        // recognised by its agreement link text.
        reminder.findViewById(R.id.agree).performClick();
        assertFalse(reminder.isShowing());
        Dialog reopened = ShadowDialog.getLatestDialog();
        assertTrue(reopened != reminder && reopened.isShowing());
        assertTrue(((TextView) reopened.findViewById(R.id.tv_content)).getText().toString().contains("《用户协议》"));

        // Refusal is not remembered: a new MainActivity shows a new gate and its cover stays
        // visible.
        MainActivity again = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(ShadowDialog.getLatestDialog() != reopened && ShadowDialog.getLatestDialog().isShowing());
        assertEquals(View.VISIBLE, again.findViewById(R.id.Layout).getVisibility());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void banner_turnsOnlyThe326AdsLoadedThroughGlide() throws Exception {
        MainActivity main = home();
        Banner banner = main.findViewById(R.id.banner);
        // The adapter holds 3 pages, only the ads marked "326" among the four the splash loaded.
        assertEquals(3, banner.getAdapter().getCount());
        Integer[] ads = {0xe53935, 0x1e88e5, 0x43a047};  // the data file's "326" ads, in order
        Set<Integer> shown = new HashSet<>();
        // For each page the test checks the current index, polls up to 50 rounds (about 5 s) until
        // that page's image is seen, then advances the clock to turn the page; after page 2 the
        // banner wraps to 0, as checked at the end.
        for (int page = 0; page < 3; page++) {
            assertEquals(page, banner.getCurrentItem());
            for (int round = 0; round < 50 && !shown.contains(ads[page]); round++) {
                StartApp.settle(1);
                for (int i = 0; i < banner.getChildCount(); i++) {
                    BitmapDrawable image = (BitmapDrawable) ((ImageView) banner.getChildAt(i)).getDrawable();
                    // Masking with 0xffffff drops the alpha byte so the pixel compares with the
                    // RGB values in ads.
                    if (image != null) shown.add(image.getBitmap().getPixel(0, 0) & 0xffffff);
                }
            }
            // Advancing the main looper's clock by 1500 ms is what moves the banner on, as the
            // next iteration's getCurrentItem check requires.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        }
        assertEquals(new HashSet<>(Arrays.asList(ads)), shown);
        assertEquals(0, banner.getCurrentItem());
    }

    @Test
    public void updateCheck_newerVersionShowsItsNameAndDownloadOpensItsUrl() throws Exception {
        // Code 2 makes the served version newer than the installed one; the unmodified data file
        // counts as the same version, as the same-version test shows. It must run before home() so
        // the splash request already reads the edited copy.
        serveVersion(2, "1.1.0");
        MainActivity main = home();
        DialogDownLoadAPK update = await(DialogDownLoadAPK.class);
        // The dialog prefixes the served name with "V": "1.1.0" shows as "V1.1.0".
        assertEquals("V1.1.0", ((TextView) update.findViewById(R.id.txt_versionCode)).getText().toString());
        update.findViewById(R.id.download_button).performClick();
        Intent view = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(server + "download/app.apk", view.getDataString());
        // Pressing download starts the view intent and closes the update dialog.
        assertFalse(update.isShowing());
    }

    @Test
    public void updateCheck_cancelLeadsToBootPromptWhoseSettingsEnableBootReceiver() throws Exception {
        // The boot prompt's behaviour depends on the reported manufacturer.
        ShadowBuild.setManufacturer("Xiaomi");
        serveVersion(2, "1.1.0");
        MainActivity main = home();
        await(DialogDownLoadAPK.class).findViewById(R.id.download_cancle).performClick();
        ComponentName receiver = new ComponentName(app, BootBroadcastReceiver.class);
        PackageManager pm = app.getPackageManager();
        // The boot receiver starts out not enabled, so the later assertion shows the prompt's
        // button is what enables it.
        assertNotEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        // With no maker's auto-start screen registered in the package manager, the settings button
        // falls back to the generic settings action.
        await(DialogPermissionBoot.class).findViewById(R.id.dialog_setting).performClick();
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, pm.getComponentEnabledSetting(receiver));
        assertEquals("android.settings.SETTINGS", shadowOf(main).getNextStartedActivity().getAction());
    }

    @Test
    public void updateCheck_sameVersionGoesStraightToBootPromptOpeningTheMakersScreen() throws Exception {
        ShadowBuild.setManufacturer("Xiaomi");
        // Registering this component lets the package manager resolve the maker's auto-start
        // screen, which the prompt then opens instead of generic settings.
        ComponentName autoStart = new ComponentName("com.miui.securitycenter", "com.miui.permcenter.autostart.AutoStartManagementActivity");
        shadowOf(app.getPackageManager()).addActivityIfNotPresent(autoStart);
        MainActivity main = home();
        await(DialogPermissionBoot.class).findViewById(R.id.dialog_setting).performClick();
        // With the unmodified data no update dialog is ever shown; the boot prompt comes straight
        // after the update check.
        for (Dialog shown : ShadowDialog.getShownDialogs()) {
            assertFalse(shown instanceof DialogDownLoadAPK);
        }
        assertEquals(autoStart, shadowOf(main).getNextStartedActivity().getComponent());
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_ENABLED, app.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(app, BootBroadcastReceiver.class)));
    }

    @Test
    public void entries_openTheirScreensOnceAllowed() throws Exception {
        // Granting all four permissions and enabling the accessibility service lets every entry
        // open its screen instead of a request or hint.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA,
                Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS);
        ContentResolver resolver = app.getContentResolver();
        Settings.Secure.putInt(resolver, Settings.Secure.ACCESSIBILITY_ENABLED, 1);
        // The service counts as enabled only through its flattened component name in this list,
        // alongside the ACCESSIBILITY_ENABLED flag above.
        Settings.Secure.putString(resolver, Settings.Secure.ENABLED_ACCESSIBILITY_SERVICES,
                new ComponentName(app, NotificationService.class).flattenToString());
        MainActivity main = home();
        // Agreeing first hides the cover before the entries are pressed.
        ShadowDialog.getLatestDialog().findViewById(R.id.agree).performClick();
        // entries and screens are parallel arrays: pressing entries[i] must start screens[i].
        int[] entries = {R.id.phone_flash, R.id.sms_flash, R.id.notice_flash, R.id.set_flash, R.id.my_vip, R.id.about_us};
        Class<?>[] screens = {CallFlashActivity.class, MessageFlashLightActivity.class, NoticeActivity.class,
                SettingActivity.class, VIPActivity.class, AboutActivity.class};
        for (int i = 0; i < entries.length; i++) {
            main.findViewById(entries[i]).performClick();
            assertEquals(screens[i].getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        }
    }

    @Test
    public void phoneAndSmsEntries_requestOnlyTheMissingPermissions() throws Exception {
        // Only READ_PHONE_STATE is granted, so the phone entry asks for CAMERA alone, with request
        // code 110, and the SMS entry asks for both SMS permissions.
        shadowOf(app).grantPermissions(Manifest.permission.READ_PHONE_STATE);
        MainActivity main = home();
        main.findViewById(R.id.phone_flash).performClick();
        PermissionsRequest phone = shadowOf(main).getLastRequestedPermission();
        assertArrayEquals(new String[]{Manifest.permission.CAMERA}, phone.requestedPermissions);
        assertEquals(110, phone.requestCode);
        main.findViewById(R.id.sms_flash).performClick();
        assertArrayEquals(new String[]{Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS},
                shadowOf(main).getLastRequestedPermission().requestedPermissions);
        // The loop drains every recorded start and expects none to name a component, so no screen
        // was opened.
        for (Intent started; (started = shadowOf(main).getNextStartedActivity()) != null; ) {
            assertNull(started.getComponent());  // only the permission requests, no screen
        }
    }

    @Test
    public void noticeEntry_withoutAccessibilityServiceShowsHintWhoseConfirmOpensSettings() throws Exception {
        // Without the accessibility setup, the notice entry shows a hint instead of opening its
        // screen.
        MainActivity main = home();
        main.findViewById(R.id.notice_flash).performClick();
        Dialog hint = ShadowDialog.getLatestDialog();
        assertNull(shadowOf(main).getNextStartedActivity());
        hint.findViewById(R.id.queding).performClick();
        assertEquals(Settings.ACTION_ACCESSIBILITY_SETTINGS, shadowOf(main).getNextStartedActivity().getAction());
        assertFalse(hint.isShowing());
    }

    @Test
    public void back_secondPressWithinTwoSecondsExits() throws Exception {
        MainActivity main = home();
        KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);
        // The first press returns true, consuming the key instead of closing the screen.
        assertTrue(main.onKeyDown(KeyEvent.KEYCODE_BACK, back));
        // One settle round lets the hint toast post.
        StartApp.settle(1);
        assertEquals("再按一次退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());
        // A second press straight after the first falls within two seconds and finishes the
        // activity.
        main.onKeyDown(KeyEvent.KEYCODE_BACK, back);
        assertTrue(main.isFinishing());
    }

    /** The README's start: the splash loads the data and its intent opens the home screen. */
    private MainActivity home() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActiviy.class).setup().get();
        // Passing the splash's own intent gives MainActivity whatever extras the splash set.
        return Robolectric.buildActivity(MainActivity.class, StartApp.waitForNextActivity(splash)).setup().get();
    }

    /** Serves a copy of the data file whose latest version is the given one. */
    private void serveVersion(int code, String name) throws Exception {
        // The path is relative to the working directory the tests run in.
        JsonObject json = JsonParser.parseString(new String(Files.readAllBytes(Paths.get("stubs/server/data.json")),
                StandardCharsets.UTF_8)).getAsJsonObject();
        // Only the version's code and name change; the rest of the data stays as in the file.
        json.getAsJsonObject("version").addProperty("code", code);
        json.getAsJsonObject("version").addProperty("name", name);
        // The temp file is kept in the data field so tearDown can delete it.
        data = File.createTempFile("data", ".json");
        Files.write(data.toPath(), json.toString().getBytes(StandardCharsets.UTF_8));
        // The server is pointed at the copy through this property, which tearDown clears.
        System.setProperty("server.data", data.getPath());
    }

    /** Waits (up to 5 s) for the server's answer to show a dialog of the given type. */
    private static <T extends Dialog> T await(Class<T> type) throws Exception {
        // 50 rounds of settle(1), about 100 ms each, give roughly 5 s.
        for (int i = 0; i < 50; i++) {
            Dialog latest = ShadowDialog.getLatestDialog();
            // The latest dialog may be an earlier one such as the agreement gate, so both the type
            // and isShowing must match.
            if (type.isInstance(latest) && latest.isShowing()) return type.cast(latest);
            StartApp.settle(1);
        }
        throw new AssertionError("no " + type.getSimpleName());
    }
}
