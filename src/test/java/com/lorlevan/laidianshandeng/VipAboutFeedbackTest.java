/*
 * Exercises VIPActivity, AboutActivity and the feedback screens under Robolectric with native
 * graphics, against SdkServer started before and stopped after each test. Screens that need start
 * data get it either by running the splash through loadStart or from a Gson-built UpdateBean
 * placed straight into ConstantsBean. Server answers arrive from other threads, so tests run
 * queued main-thread work with idle and poll with until, which gives up after 100 settle rounds.
 * The feedback tests post items to the server directly with OkHttp and drive the pull-to-refresh
 * view with synthetic drags. tearDown clears the "server.data" property and resets ConstantsBean's
 * static fields so each test starts from the default data.
 */
package com.lorlevan.laidianshandeng;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Paint;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.gtdev5.geetolsdk.mylibrary.beans.ImageBean;
import com.gtdev5.geetolsdk.mylibrary.beans.ReplyBean;
import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.beans.Vip;
import com.lorlevan.laidianshandeng.activity.AboutActivity;
import com.lorlevan.laidianshandeng.activity.ImagesVIewActivity;
import com.lorlevan.laidianshandeng.activity.PrivacyActivity;
import com.lorlevan.laidianshandeng.activity.SplashActiviy;
import com.lorlevan.laidianshandeng.activity.SuAddActivity;
import com.lorlevan.laidianshandeng.activity.SuDetailsActivity;
import com.lorlevan.laidianshandeng.activity.SuRebackActivity;
import com.lorlevan.laidianshandeng.activity.SuggestListActivity;
import com.lorlevan.laidianshandeng.activity.VIPActivity;
import com.lorlevan.laidianshandeng.adapter.ReplyBeanAdapter;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.holder.DialogMemberHolder;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.DialogDownLoadAPK;
import com.standin.server.SdkServer;
import com.zhihu.matisse.ui.MatisseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.function.BooleanSupplier;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The VIP screen, the about screen and the feedback thread, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VipAboutFeedbackTest {
    /**
     * Server base URL; it is used for direct posts and image paths, and is written back into the
     * "geetolsdk.server" property after a deliberate failure.
     */
    private String url;

    @Before
    public void setUp() throws Exception {
        url = SdkServer.start();
    }

    @After
    public void tearDown() {
        // Stopping here also covers tests that pointed the server at edited data.
        SdkServer.stop();
        System.clearProperty("server.data");
        // Static start data would otherwise carry into the next test in this class.
        ConstantsBean.mUpdateBean = null;
        ConstantsBean.mVip = new Vip();
    }

    @Test
    public void vipListsPlansReversedAndBillingAnswersUnpaid() throws Exception {
        // loadStart fills ConstantsBean with the server's plans before VIPActivity reads them.
        loadStart();
        VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
        RecyclerView grid = vip.findViewById(R.id.newmember_recycleview);
        // idle lets the RecyclerView lay out its rows so findViewHolderForAdapterPosition returns
        // holders.
        idle();
        assertEquals(3, ((GridLayoutManager) grid.getLayoutManager()).getSpanCount());
        // The data file's first plan is the monthly one (the start test reads it at index 0), yet
        // position 0 here shows the permanent plan and position 2 the monthly one: the grid lists
        // the plans in reverse.
        DialogMemberHolder first = (DialogMemberHolder) grid.findViewHolderForAdapterPosition(0);
        assertEquals("永久会员", first.name.getText().toString());
        assertEquals("49.9", first.new_price.getText().toString());
        assertEquals("99.9", first.old_price.getText().toString());
        // The old price is drawn struck through by its paint flag.
        assertTrue((first.old_price.getPaintFlags() & Paint.STRIKE_THRU_TEXT_FLAG) != 0);
        // Only the first shown plan carries the recommended tag.
        assertEquals(View.VISIBLE, first.tuijian.getVisibility());
        DialogMemberHolder last = (DialogMemberHolder) grid.findViewHolderForAdapterPosition(2);
        assertEquals("月度会员", last.name.getText().toString());
        assertEquals(View.GONE, last.tuijian.getVisibility());
        // The static VIPActivity.gds holds the chosen plan and starts as the first shown one.
        assertEquals("永久会员", VIPActivity.gds.getName());
        // With the permanent plan chosen, the WeChat pay row is hidden.
        assertEquals(View.GONE, vip.findViewById(R.id.cl_pay_wx).getVisibility());
        assertEquals("VIP会员到期时间: 未开通", text(vip, R.id.vip_time));

        // Tapping a plan chooses it and asks Alipay; then both pay rows; billing answers unpaid each time.
        last.linearLayout.performClick();
        // idle runs the click's queued work, including its toast.
        idle();
        assertEquals("月度会员", VIPActivity.gds.getName());
        // After choosing the monthly plan the WeChat row shows, so the row follows the chosen
        // plan.
        assertEquals(View.VISIBLE, vip.findViewById(R.id.cl_pay_wx).getVisibility());
        vip.findViewById(R.id.cl_pay_zfb).performClick();
        vip.findViewById(R.id.cl_pay_wx).performClick();
        idle();
        // Three toasts: one for the request made by the plan tap and one for each pay row, all
        // reporting that payment did not finish.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("支付未完成", ShadowToast.getTextOfLatestToast());
        // Unpaid answers leave the member still marked as out.
        assertTrue(ConstantsBean.mVip.isIsout());

        // A second visit shows the same order.
        VIPActivity again = Robolectric.buildActivity(VIPActivity.class).setup().get();
        // The second screen needs its own layout pass before its holders can be read.
        idle();
        RecyclerView grid2 = again.findViewById(R.id.newmember_recycleview);
        assertEquals("永久会员", ((DialogMemberHolder) grid2.findViewHolderForAdapterPosition(0)).name.getText().toString());
    }

    @Test
    public void vipWithNoPlanListOrAnEmptyOneOpensAndItsPayRowsDoNothing() {
        // Two answers: an empty plan list and no plan list at all. Gson's fromJson reads
        // leniently, so the single-quoted JSON parses.
        for (String answer : new String[] {"{'gds':[]}", "{}"}) {
            ConstantsBean.mUpdateBean = new Gson().fromJson(answer, UpdateBean.class);
            VIPActivity vip = Robolectric.buildActivity(VIPActivity.class).setup().get();
            assertEquals(0, ((RecyclerView) vip.findViewById(R.id.newmember_recycleview)).getAdapter().getItemCount());
            vip.findViewById(R.id.cl_pay_zfb).performClick();
            vip.findViewById(R.id.cl_pay_wx).performClick();
            idle();
            // Zero toasts across both cases shows the pay rows send no request when there is no
            // plan.
            assertEquals(0, ShadowToast.shownToastCount());
        }
    }

    @Test
    public void wechatRowNeedsPaywayOneAndAWxid() {
        // The WeChat row shows only when the payway contains 1 and config has a non-empty wxid:
        // "1,2" with "wx" shows it, an empty wxid, payway "2" or no config at all hide it.
        assertEquals(View.VISIBLE, wechatRow("1,2", ",'config':{'wxid':'wx'}"));
        assertEquals(View.GONE, wechatRow("1,2", ",'config':{'wxid':''}"));
        assertEquals(View.GONE, wechatRow("2", ",'config':{'wxid':'wx'}"));
        assertEquals(View.GONE, wechatRow("1", ""));
    }

    @Test
    public void expiryLineReadsUnopenedExpiredOrTheTime() {
        // A plan list with no config is enough to open the screen without the server.
        ConstantsBean.mUpdateBean = plans("1", "");
        // With nothing stored, the expiry line reads "未开通".
        assertEquals("未开通", expiry());
        // Once is_pay is stored, the same empty Vip reads as expired.
        SpUtils.getInstance().putBoolean("is_pay", true);
        assertEquals("已到期", expiry());
        // A Vip not out with a future time shows that time.
        ConstantsBean.mVip = new Gson().fromJson("{'isout':false,'time':'2099-12-31'}", Vip.class);
        assertEquals("2099-12-31", expiry());
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        ConstantsBean.mVip = new Gson().fromJson("{'isout':false,'time':'" + today + "'}", Vip.class);
        // A time equal to today's date also reads as expired.
        assertEquals("已到期", expiry());
    }

    @Test
    public void aboutShowsVersionContactChecksUpdateAndOpensLinks() throws Exception {
        loadStart();
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        // The version is shown with a lower-case "v" prefix.
        assertEquals("v1.0.0", text(about, R.id.version_code));
        assertEquals("联系方式:客服QQ-10000", text(about, R.id.txt_conract));

        about.findViewById(R.id.lv_checkUpdate).performClick();
        // The default data counts as the installed version, so the check reports it is up to date
        // in the same text view.
        until(() -> "已经是最新版本".equals(text(about, R.id.txt_versionCode)));

        File data = File.createTempFile("server", ".json");
        data.deleteOnExit();
        String json = new String(Files.readAllBytes(Paths.get("stubs/server/data.json")), StandardCharsets.UTF_8);
        // These replacements match the file's exact text, one space after each colon; if the
        // file's formatting differed, nothing would change and the wait for the update dialog
        // would time out.
        Files.write(data.toPath(), json.replace("\"code\": 1", "\"code\": 2")
                .replace("\"name\": \"1.0.0\"", "\"name\": \"1.0.1\"").getBytes(StandardCharsets.UTF_8));
        // The next check reads the edited copy, with version 1.0.1.
        System.setProperty("server.data", data.getPath());
        about.findViewById(R.id.lv_checkUpdate).performClick();
        until(() -> ShadowDialog.getLatestDialog() instanceof DialogDownLoadAPK);
        Dialog download = ShadowDialog.getLatestDialog();
        assertTrue(download.isShowing());
        assertEquals("V1.0.1", ((TextView) download.findViewById(R.id.txt_versionCode)).getText().toString());
        // The dialog is closed before the offline check so the next result is not hidden behind
        // it.
        download.dismiss();

        ConnectivityManager cm = (ConnectivityManager) about.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With the active network reported as disconnected, the same button only shows the network
        // toast.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        about.findViewById(R.id.lv_checkUpdate).performClick();
        idle();
        assertEquals("请检查网络链接", ShadowToast.getTextOfLatestToast());

        // One ShadowActivity is read three times; getNextStartedActivity returns the recorded
        // starts in order, each once.
        ShadowActivity shadow = shadowOf(about);
        about.findViewById(R.id.tv_policy).performClick();
        Intent policy = shadow.getNextStartedActivity();
        assertEquals(PrivacyActivity.class.getName(), policy.getComponent().getClassName());
        assertEquals("file:///android_asset/conceal.html", policy.getStringExtra("url"));
        about.findViewById(R.id.tv_useragreement).performClick();
        assertEquals("file:///android_asset/agreement.html", shadow.getNextStartedActivity().getStringExtra("url"));
        about.findViewById(R.id.lv_feedback).performClick();
        assertEquals(SuggestListActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void feedbackListRefreshesAndLoadsMoreTwentyAPage() throws Exception {
        SuggestListActivity list = Robolectric.buildActivity(SuggestListActivity.class).setup().get();
        RecyclerView rc = list.findViewById(R.id.rc);
        View pull = list.findViewById(R.id.pr_su_list);
        // The server starts with no feedback, so the first load ends in the empty-list toast.
        until(() -> "当前没有反馈".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(0, rc.getAdapter().getItemCount());

        OkHttpClient client = new OkHttpClient();
        // Posting 25 items through the addservice form fills more than one 20-item page.
        for (int i = 1; i <= 25; i++) {
            FormBody form = new FormBody.Builder().add("type", "其他").add("title", "t" + i).add("describe", "d").build();
            try (Response r = client.newCall(new Request.Builder().url(url + "addservice").post(form).build()).execute()) {
                assertTrue(r.isSuccessful());
            }
        }
        // Dragging down from y 40 to 300 refreshes; the first page holds 20 items, newest first,
        // so t25 is at the top.
        drag(pull, 40, 300);
        until(() -> rc.getAdapter().getItemCount() == 20);
        assertEquals("t25", title(rc, 0));

        // Scrolling to the last row lets an upward drag trigger loading more.
        rc.scrollToPosition(19);
        idle();
        // A load-more that fails asks for the same page again next time.
        System.clearProperty("geetolsdk.server");
        // This load-more fails because the SDK's server property was cleared; after restoring it,
        // the next drag asks for the same page again and fetches items 21 to 25, making 25.
        drag(pull, 300, 40);
        idle();
        System.setProperty("geetolsdk.server", url);
        drag(pull, 300, 40);
        until(() -> rc.getAdapter().getItemCount() == 25);
        rc.scrollToPosition(24);
        idle();
        // The oldest item, t1, ends the list at position 24.
        assertEquals("t1", title(rc, 24));

        drag(pull, 300, 40);
        // A further load-more past the end only shows the no-more-data toast; the count stays 25.
        until(() -> "没有更多数据了".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals(25, rc.getAdapter().getItemCount());

        rc.scrollToPosition(0);
        idle();
        // Back at the top, a downward drag refreshes and cuts the list back to the first 20 items.
        drag(pull, 40, 300);
        until(() -> rc.getAdapter().getItemCount() == 20);
        assertEquals("t25", title(rc, 0));
    }

    /** A feedback item with one image is added, listed, opened with its image, and replied to. */
    @Test
    public void feedbackWithAnImageIsListedOpensAndTakesAReply() throws Exception {
        SuggestListActivity list = Robolectric.buildActivity(SuggestListActivity.class).setup().get();
        RecyclerView rc = list.findViewById(R.id.rc);
        // Five settle rounds let the initial list load finish before the add button is pressed.
        StartApp.settle(5);

        list.findViewById(R.id.bt_bottom).performClick();
        // The request is kept so its intent can be used to hand the result back to the list later.
        ShadowActivity.IntentForResult addReq = shadowOf(list).getNextStartedActivityForResult();
        SuAddActivity add = Robolectric.buildActivity(SuAddActivity.class, addReq.intent).setup().get();
        idle();
        ((RecyclerView) add.findViewById(R.id.rc_type)).findViewHolderForAdapterPosition(1).itemView.performClick();

        // The picker opens for up to three images and returns one PNG of the device's media.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                "android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE");
        RecyclerView images = add.findViewById(R.id.rc_imag);
        // The first image cell opens the picker.
        images.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv).performClick();
        ShadowActivity.IntentForResult pick = shadowOf(add).getNextStartedActivityForResult();
        assertEquals(MatisseActivity.class.getName(), pick.intent.getComponent().getClassName());
        assertEquals(3, pick.intent.getIntExtra(MatisseActivity.EXTRA_MAX, 0));
        // This content URI is registered with the content resolver to return a 6×4 PNG, whose size
        // is checked again after the upload.
        Uri photo = Uri.parse("content://media/external/images/media/7");
        Bitmap bitmap = Bitmap.createBitmap(6, 4, Bitmap.Config.ARGB_8888);
        bitmap.eraseColor(0xff1e88e5);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        shadowOf(add.getContentResolver()).registerInputStreamSupplier(photo, () -> new ByteArrayInputStream(png.toByteArray()));
        ArrayList<Uri> chosen = new ArrayList<>();
        chosen.add(photo);
        // The picker's result carries the chosen URIs under EXTRA_RESULT.
        shadowOf(add).receiveResult(pick.intent, Activity.RESULT_OK,
                new Intent().putParcelableArrayListExtra(MatisseActivity.EXTRA_RESULT, chosen));
        idle();
        // The image list goes from its single starting cell to 2.
        assertEquals(2, images.getAdapter().getItemCount());

        // Empty content is refused before anything is sent.
        add.findViewById(R.id.submit).performClick();
        idle();
        // The empty-content toast shows and the screen stays open.
        assertEquals("反馈内容不能为空哦", ShadowToast.getTextOfLatestToast());
        assertFalse(add.isFinishing());
        ((TextView) add.findViewById(R.id.et_title)).setText("闪光不亮");
        ((TextView) add.findViewById(R.id.et_content)).setText("来电时不闪");
        add.findViewById(R.id.submit).performClick();
        until(add::isFinishing);
        // With title and content set, submitting uploads the item and finishes with RESULT_OK.
        assertEquals(Activity.RESULT_OK, shadowOf(add).getResultCode());

        // Handing the result to the list makes it reload, now with one item.
        shadowOf(list).receiveResult(addReq.intent, Activity.RESULT_OK, null);
        until(() -> rc.getAdapter().getItemCount() == 1);
        idle();
        View row = rc.findViewHolderForAdapterPosition(0).itemView;
        assertEquals("闪光不亮", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
        // The type label comes from the type cell at position 1 tapped earlier.
        assertEquals("类型：问题反馈", ((TextView) row.findViewById(R.id.tv_type)).getText().toString());
        assertEquals("来电时不闪", ((TextView) row.findViewById(R.id.tv_content)).getText().toString());

        row.performClick();
        // The row opens the details screen for a result, kept for the reload at the end.
        ShadowActivity.IntentForResult openReq = shadowOf(list).getNextStartedActivityForResult();
        SuDetailsActivity details = Robolectric.buildActivity(SuDetailsActivity.class, openReq.intent).setup().get();
        RecyclerView thread = details.findViewById(R.id.rc);
        until(() -> thread.getAdapter().getItemCount() == 1);
        idle();
        RecyclerView grid = thread.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.rc_img);
        // The thread's first entry holds one image, the uploaded one.
        assertEquals(1, grid.getAdapter().getItemCount());
        grid.getChildAt(0).performClick();
        Intent viewer = shadowOf(details).getNextStartedActivity();
        assertEquals(ImagesVIewActivity.class.getName(), viewer.getComponent().getClassName());
        // The viewer gets the tapped index as "pos" and the image list as a JSON array of
        // ImageBean in "datas".
        assertEquals(0, viewer.getIntExtra("pos", -1));
        ImageBean[] shown = new Gson().fromJson(viewer.getStringExtra("datas"), ImageBean[].class);
        assertEquals(1, shown.length);
        String path = shown[0].getPath();
        // Fetching the image's path from the server and decoding it back to 6×4 shows the uploaded
        // PNG is what the thread serves.
        try (Response r = new OkHttpClient().newCall(new Request.Builder().url(path).build()).execute()) {
            byte[] bytes = r.body().bytes();
            Bitmap served = BitmapFactory.decodeByteArray(bytes, 0, bytes.length);
            assertEquals(6, served.getWidth());
            assertEquals(4, served.getHeight());
        }

        details.findViewById(R.id.bt_reply).performClick();
        ShadowActivity.IntentForResult replyReq = shadowOf(details).getNextStartedActivityForResult();
        assertEquals(1, replyReq.intent.getIntExtra("data", -1));
        SuRebackActivity reply = Robolectric.buildActivity(SuRebackActivity.class, replyReq.intent).setup().get();
        // An empty reply is refused with its own toast.
        reply.findViewById(R.id.submit).performClick();
        idle();
        assertEquals("回复内容不能为空哦", ShadowToast.getTextOfLatestToast());
        ((TextView) reply.findViewById(R.id.et_content)).setText("今天还是不闪");
        reply.findViewById(R.id.submit).performClick();
        until(reply::isFinishing);
        // The reply's result code is passed to the details screen, which reloads the thread to two
        // entries.
        shadowOf(details).receiveResult(replyReq.intent, shadowOf(reply).getResultCode(), null);
        until(() -> thread.getAdapter().getItemCount() == 2);
        idle();
        assertEquals("今天还是不闪", ((TextView) thread.findViewHolderForAdapterPosition(1).itemView
                .findViewById(R.id.tv_context)).getText().toString());
        // Having taken a reply, the details screen sets RESULT_OK for the list.
        assertEquals(Activity.RESULT_OK, shadowOf(details).getResultCode());

        // The list reloads when the thread comes back with RESULT_OK.
        shadowOf(list).receiveResult(openReq.intent, shadowOf(details).getResultCode(), null);
        View progress = list.findViewById(R.id.progressBar);
        // The list shows its progress bar as soon as the result arrives and hides it once the
        // reload ends.
        assertEquals(View.VISIBLE, progress.getVisibility());
        until(() -> progress.getVisibility() == View.GONE);
    }

    @Test
    public void threadSidesAndImagePagerStartAtTheTappedPage() {
        // A bare Activity hosts ReplyBeanAdapter directly, so no server call or feedback screen is
        // involved.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        RecyclerView rc = new RecyclerView(host);
        rc.setLayoutManager(new LinearLayoutManager(host));
        // Two image paths on the server, built into lenient single-quoted JSON.
        String img = "[{'path':'" + url + "img/e53935.png'},{'path':'" + url + "img/43a047.png'}]";
        // Type 2 is read as a staff reply with a staff name and images, type 1 as the user's own
        // reply with neither.
        rc.setAdapter(new ReplyBeanAdapter(new ArrayList<>(java.util.Arrays.asList(new Gson().fromJson(
                "[{'type':2,'staff':'客服','describe':'已收到','img':" + img + "},{'type':1,'describe':'谢谢'}]", ReplyBean[].class)))));
        host.setContentView(rc);
        idle();
        LinearLayout staff = (LinearLayout) rc.findViewHolderForAdapterPosition(0).itemView;
        LinearLayout user = (LinearLayout) rc.findViewHolderForAdapterPosition(1).itemView;
        // Masking with HORIZONTAL_GRAVITY_MASK ignores the vertical part: staff rows align left,
        // user rows right.
        assertEquals(Gravity.LEFT, staff.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("客服", ((TextView) staff.findViewById(R.id.tv_name)).getText().toString());
        assertEquals(Gravity.RIGHT, user.getGravity() & Gravity.HORIZONTAL_GRAVITY_MASK);
        assertEquals("我", ((TextView) user.findViewById(R.id.tv_name)).getText().toString());
        // A reply with no images hides its image grid.
        assertEquals(View.GONE, user.findViewById(R.id.rc_img).getVisibility());

        ((RecyclerView) staff.findViewById(R.id.rc_img)).getChildAt(1).performClick();
        // Tapping the second image opens the pager at index 1.
        Intent open = shadowOf(host).getNextStartedActivity();
        ImagesVIewActivity pager = Robolectric.buildActivity(ImagesVIewActivity.class, open).setup().get();
        android.support.v4.view.ViewPager vp = pager.findViewById(R.id.vp_images);
        assertEquals(1, vp.getCurrentItem());
        // The page label is one-based: index 1 of 2 reads "2/2", and moving to index 0 reads
        // "1/2".
        assertEquals("2/2", text(pager, R.id.tv_image_page));
        vp.setCurrentItem(0);
        assertEquals("1/2", text(pager, R.id.tv_image_page));
    }

    // ---- helpers ----

    /** The README's start: the splash screen loads the start data from the server. */
    private static void loadStart() throws InterruptedException {
        // Only the data load matters here; the started intent is not used.
        StartApp.waitForNextActivity(Robolectric.buildActivity(SplashActiviy.class).setup().get());
    }

    /**
     * One monthly plan with the given payway; config is spliced after the list and must begin with
     * a comma, e.g. ",'config':{'wxid':'wx'}".
     */
    private static UpdateBean plans(String payway, String config) {
        return new Gson().fromJson("{'gds':[{'gid':1,'name':'月度会员','price':'9.9','original':'19.9','payway':'"
                + payway + "'}]" + config + "}", UpdateBean.class);
    }

    /**
     * ConstantsBean must be set before the activity is built, since the screen reads it at setup.
     */
    private static int wechatRow(String payway, String config) {
        ConstantsBean.mUpdateBean = plans(payway, config);
        return Robolectric.buildActivity(VIPActivity.class).setup().get().findViewById(R.id.cl_pay_wx).getVisibility();
    }

    private static String expiry() {
        // Each call builds a fresh VIPActivity, so it reads the current ConstantsBean and SpUtils
        // state; the label prefix is stripped.
        return text(Robolectric.buildActivity(VIPActivity.class).setup().get(), R.id.vip_time).replace("VIP会员到期时间: ", "");
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * The row must already be laid out, or findViewHolderForAdapterPosition returns null.
     */
    private static String title(RecyclerView rc, int position) {
        return ((TextView) rc.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.tv_title)).getText().toString();
    }

    /** A finger drag on the view from y to y, as the pull-to-refresh layout receives it. */
    private static void drag(View view, float fromY, float toY) {
        // Four events share one down time and are 20 ms apart: DOWN at fromY, MOVE to the
        // midpoint, MOVE and UP at toY; drag(40, 300) gives y 40, 170, 300, 300 at the view's
        // horizontal centre.
        long t = SystemClock.uptimeMillis();
        float x = view.getWidth() / 2f;
        int[] actions = {MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_UP};
        float[] ys = {fromY, (fromY + toY) / 2, toY, toY};
        for (int i = 0; i < actions.length; i++) {
            MotionEvent event = MotionEvent.obtain(t, t + i * 20, actions[i], x, ys[i], 0);
            view.dispatchTouchEvent(event);
            event.recycle();
        }
    }

    private static void idle() {
        // Runs only work already due on the main looper, without advancing its clock or waiting
        // for other threads.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Polls (up to 10 s) until the condition holds. */
    private static void until(BooleanSupplier condition) throws InterruptedException {
        // Up to 100 settle rounds, about 100 ms each; the final assertion fails if the condition
        // never held.
        for (int i = 0; i < 100 && !condition.getAsBoolean(); i++) {
            StartApp.settle(1);
        }
        assertTrue(condition.getAsBoolean());
    }
}
