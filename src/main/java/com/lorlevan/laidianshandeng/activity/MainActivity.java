/*
 * Main screen of the app. At setup it fills a banner carousel from the ads held in
 * ConstantsBean.mUpdateBean. On every resume it reads a stored agreement flag, and while the flag
 * is false it shows the agreement dialog and the Layout view. The call and SMS entries open their
 * screens only through PermissionUtils. The notice entry first disables and re-enables
 * NotificationService, then checks an accessibility setting. initDatas asks HttpUtils for a newer
 * version, and after that dialog, or when there is none, DialogPermissionBoot may be offered;
 * choosing it also enables BootBroadcastReceiver. Back must be pressed twice within 2000 ms to
 * finish.
 */
package com.lorlevan.laidianshandeng.activity;

import android.Manifest;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.beans.Ads;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.SpUtils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ChoiceBean;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.GetNewBean;
import com.lorlevan.laidianshandeng.constants.AppConstans;
import com.lorlevan.laidianshandeng.receiver.BootBroadcastReceiver;
import com.lorlevan.laidianshandeng.service.NotificationService;
import com.lorlevan.laidianshandeng.utils.GlideImageLoader;
import com.lorlevan.laidianshandeng.utils.MobileInfoUtils;
import com.lorlevan.laidianshandeng.utils.NotificationServiceUtils;
import com.lorlevan.laidianshandeng.utils.PermissionUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;
import com.lorlevan.laidianshandeng.widget.CenterDialog;
import com.lorlevan.laidianshandeng.widget.DialogDownLoadAPK;
import com.lorlevan.laidianshandeng.widget.DialogPermissionBoot;
import com.youth.banner.Banner;

import java.util.ArrayList;
import java.util.List;

import okhttp3.Request;
import okhttp3.Response;

public class MainActivity extends BaseActivity {
   /**
    * Shown while the agreement flag is false; its click listener opens the reminder built by
    * Dialog().
    */
   @BindView(R.id.Layout)
    LinearLayout Layout;
    @BindView(R.id.banner)
    Banner banner;
    //权限
    private String[] permisson = {Manifest.permission.READ_PHONE_STATE, Manifest.permission.CAMERA};
    /**
     * Time in ms of the last back press that showed the exit toast. Starting at 0 means the first
     * press always shows the toast, since the current time minus 0 exceeds 2000.
     */
    private long exitTime = 0;
    /**
     * Required before MessageFlashLightActivity opens; the call entry uses permisson instead, and
     * both requests pass request code 110.
     */
    private String[] smsPermisson = {Manifest.permission.READ_SMS, Manifest.permission.RECEIVE_SMS};
    /**
     * Assigned by toggleNotificationListenerService; decide uses its own local PackageManager.
     */
    PackageManager pm;
    /**
     * The agreement dialog, kept so showUserDialog can dismiss the previous one before building
     * another.
     */
    CenterDialog dialog;

    private List<ChoiceBean> choiceBeans;
    @BindView(R.id.phone_flash)
    LinearLayout phone_flash;
    @BindView(R.id.sms_flash)
    LinearLayout sms_flash;
    @BindView(R.id.set_flash)
    LinearLayout set_flash;

    @BindView(R.id.notice_flash)
    LinearLayout notice_flash;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.my_vip)
    LinearLayout my_vip;

    @BindView(R.id.about_us)
    LinearLayout about_us;
    private List<String> images;
    /**
     * Taken from ConstantsBean.mUpdateBean in initViews, where size() is called on it, so that
     * list must already be present.
     */
    private List<Ads> mList;
    /**
     * Used by the notice entry to ask whether the accessibility setting is on.
     */
    private NotificationServiceUtils utils;


    @Override
    protected int getLayouId() {
        return R.layout.activity_main;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // The @BindView fields stay null until this bind runs.
        ButterKnife.bind(this);
        //初始化工具类
        utils=new NotificationServiceUtils(this);
        head_center_title.setText("来电闪灯");
        images = new ArrayList<>();
        // Keeps only ads whose position string equals "326", in list order. For example, positions
        // "326", "100", "326" yield two images. equals is called on getPos(), so each ad needs a
        // non-null position.
        mList = ConstantsBean.mUpdateBean.getAds();
        // 只取轮播图位置的广告图片
        for (int i = 0; i < mList.size(); i++) {
            if (mList.get(i).getPos().equals("326")) {
                images.add(mList.get(i).getImg());
            }
        }
        //设置图片加载器
        banner.setImageLoader(new GlideImageLoader());
        //设置图片集合
        banner.setImages(images);
        //设置自动轮播，默认为true
        banner.isAutoPlay(true);
        //设置轮播时间
        banner.setDelayTime(1500);
        //设置指示器位置（当banner模式中有指示器时）
        banner.setIndicatorGravity(6);
        //banner设置方法全部调用完毕时最后调用
        banner.start();
    }

    @Override
    protected void onResume() {
        // The flag defaults to false, so a fresh install counts as not agreed. Because this runs
        // on every resume, the dialog is rebuilt each time the screen returns while unagreed, for
        // example after viewing a policy page.
        boolean isConfirmAgreement = SpUtils.getInstance().getBoolean(AppConstans.first,false);
        if(!isConfirmAgreement) {
            showUserDialog();
            Layout.setVisibility(View.VISIBLE);
        }else {
            Layout.setVisibility(View.GONE);
        }
        super.onResume();
    }
    /**
     * Reminder dialog from Dialog(), held apart from dialog so each can be replaced without
     * touching the other.
     */
    CenterDialog centerDialog;
    /**
     * Reminder shown when the covering Layout is tapped after a refusal. Either button closes it;
     * "agree" then reopens the full agreement dialog. Any earlier reminder is dismissed first so two
     * never stack.
     */
    private void Dialog() {
        int[] ids = new int[]{R.id.disagree,R.id.agree};
        if (centerDialog!=null){
            centerDialog.dismiss();
            centerDialog=null;
        }
        centerDialog= new CenterDialog(MainActivity.this, R.layout.agree,ids);
        centerDialog.setOnCenterClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:
                    showUserDialog();
                    break;
            }
        });
        centerDialog.show();
        TextView title=centerDialog.findViewById(R.id.tv_content);
        title.setText("    必须同意软件的隐私政策和用户协议才能正常使用软件喔！");
    }

    /**
     * Builds the agreement dialog. Agree stores true under AppConstans.first and hides Layout;
     * disagree stores false and shows Layout; both dismiss the dialog. The message gets two
     * clickable, colored spans over the two bracketed titles, each opening PrivacyActivity with a
     * local asset page.
     */
    private void showUserDialog() {
        int[]ids=new int[]{R.id.disagree, R.id.agree};
        if (dialog!=null){
            dialog.dismiss();
            dialog=null;
        }
        dialog= new CenterDialog(MainActivity.this, R.layout.dialog_user_layout,ids);
        dialog.setOnCenterClickListener((dialog, view) -> {
            switch (view.getId()) {
                case R.id.agree:
                    // With true stored, later onResume calls skip the dialog and hide Layout.
                    SpUtils.getInstance().putBoolean(AppConstans.first,true);
                    dialog.dismiss();
                    Layout.setVisibility(View.GONE);
                    break;
                case R.id.disagree:
                    SpUtils.getInstance().putBoolean(AppConstans.first,false);
                    Layout.setVisibility(View.VISIBLE);
                    dialog.dismiss();
                    break;
            }
        });
        dialog.show();
        TextView title=dialog.findViewById(R.id.tv_content);
        getResources().getString(R.string.app_name);
        String style = "   亲爱的用户，在您使用我们的产品前，请务必审慎阅读《用户协议》与《隐私政策》内所有条款。";
        // Span starts are found by searching for the literal titles, and each span covers 6
        // characters: the four title characters plus the two 《》 marks. In this text, 《用户协议》 starts
        // at 27 (span 27 to 33) and 《隐私政策》 at 34 (span 34 to 40). The text must keep both titles,
        // because a missing one gives -1 and setSpan rejects a negative start.
        int result1=style.indexOf("《隐私政策》");
        int result2=style.indexOf("《用户协议》");
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        spannableString.append(style);
        ClickableSpan PrivacyPolicy = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(MainActivity.this,"隐私政策","file:///android_asset/conceal.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
               // With the underline removed, the ForegroundColorSpan color is the only visible cue
               // for the link.
               ds.setUnderlineText(false);
            }
        };
        ClickableSpan ServiceAgreement = new ClickableSpan() {
            @Override
            public void onClick(@NonNull View widget) {
                PrivacyActivity.start(MainActivity.this,"用户协议","file:///android_asset/agreement.html");
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setUnderlineText(false);
            }
        };
      spannableString.setSpan(PrivacyPolicy,result1,result1+6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
      spannableString.setSpan(ServiceAgreement,result2,result2+6,Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        title.setText(spannableString);

        //点击隐私政策和用户协议字体颜色
        ForegroundColorSpan foregroundColorSpan = new ForegroundColorSpan(Color.parseColor("#138deb"));
        ForegroundColorSpan foregroundColorSpan01 = new ForegroundColorSpan(Color.parseColor("#138deb"));
        spannableString.setSpan(foregroundColorSpan,result1, result1+6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(foregroundColorSpan01,result2, result2 + 6, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        //设置title的显示内容和点击事件同时生效
        //设置此方法才能响应点击事件
        title.setMovementMethod(LinkMovementMethod.getInstance());
        // Sets the text again now that the builder carries both the click spans and the color
        // spans.
        title.setText(spannableString);
        // A fully transparent highlight keeps a tapped title from showing a press background.
        title.setHighlightColor(Color.parseColor("#00000000"));
        // Back and outside touches cannot close the dialog, so the user must press agree or
        // disagree.
        dialog.setCancelable(false);
    }

    @Override
    protected void initDatas() {
       // Only starts the version check; DialogPermissionBoot may follow from its callback.
       checkNews();
    }

    @Override
    protected void initAction() {
        Layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Dialog();
            }
        });
      phone_flash.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              // The callback opens CallFlashActivity once PermissionUtils reports the phone-state
              // and camera permissions granted.
              PermissionUtils.checkAndRequestMorePermissions(MainActivity.this, permisson, 110, new PermissionUtils.PermissionRequestSuccessCallBack() {
                  @Override
                  public void onHasPermission() {
                      openActivity(CallFlashActivity.class);
                  }
              });
          }
      });
      sms_flash.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              PermissionUtils.checkAndRequestMorePermissions(MainActivity.this, smsPermisson, 110, new PermissionUtils.PermissionRequestSuccessCallBack() {
                  @Override
                  public void onHasPermission() {
                      openActivity(MessageFlashLightActivity.class);
                  }
              });
          }
      });

      // Each tap first disables and re-enables NotificationService. If utils reports the
      // accessibility setting off, a dialog offers the system accessibility settings, and cancel
      // only closes it; otherwise NoticeActivity opens.
      notice_flash.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View view) {
              //切换通知
              toggleNotificationListenerService();
              //判断是否打开通知监听
              if(!utils.isAccessibilitySettingsOn(MainActivity.this)){
                  CenterDialog dialog = new CenterDialog(mContext,R.layout.dialog_hint,new int[]{R.id.quxiao,R.id.queding});
                  dialog.setOnCenterClickListener((dial, view1) -> {
                      if(view1.getId() == R.id.queding){
                          Intent intent = new Intent(Settings.ACTION_ACCESSIBILITY_SETTINGS);
                          startActivity(intent);
                          dialog.dismiss();
                      }
                      if(view1.getId() == R.id.quxiao){
                          dialog.dismiss();
                      }
                  });
                  dialog.show();
              }else {
                  openActivity(NoticeActivity.class);
              }
          }
      });
      set_flash.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              openActivity(SettingActivity.class);
          }
      });
      my_vip.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              openActivity(VIPActivity.class);
          }
      });

      about_us.setOnClickListener(new View.OnClickListener() {
          @Override
          public void onClick(View v) {
              openActivity(AboutActivity.class);
          }
      });
    }

    /**
     * Only onSuccess acts; onRequestBefore, onFailure and onError are empty, so after a failed
     * request the boot dialog is not offered either. When a newer version exists, confirming the
     * download dialog opens the download URL, and dismissing it falls through to the boot check.
     * Every other success path goes straight to the boot check, which calls showBoot only when
     * MobileInfoUtils.getMoblie() is true and backTtype is not 1.
     */
    public void checkNews() {
        HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {

            }

            @Override
            public void onSuccess(Response response, GetNewBean o) {
                if (response.isSuccessful() && o != null) {
                    if (o.isHasnew()) {
                        // The label is "V" plus the version name; a name of "2.1" shows as "V2.1".
                        DialogDownLoadAPK dialog = new DialogDownLoadAPK(MainActivity.this, "V"+o.getVername());
                        dialog.show();
                        dialog.setOnClickListener(clicked -> {
                            if (clicked) {
                                openActionView(o.getDownurl());
                            }else {
                                if (MobileInfoUtils.getMoblie()) {
                                    if (MobileInfoUtils.backTtype(MainActivity.this)!=1){
                                        showBoot();
                                    }
                                }
                            }
                        });
                    }else {
                        if (MobileInfoUtils.getMoblie()) {
                                if (MobileInfoUtils.backTtype(MainActivity.this)!=1){
                                    showBoot();
                                }
                            }
                        }
                    }else {
                    if (MobileInfoUtils.getMoblie()) {
                        if (MobileInfoUtils.backTtype(MainActivity.this)!=1){
                            showBoot();
                        }
                    }
                }

                }

                @Override
                public void onError(Response response, int errorCode, Exception e){

                }
            });
    }

    /**
     * Only choice 1 acts. It first tries the intent from MobileInfoUtils.jumpStartInterface with
     * request code 222. If that throws, devices matching the Build.MANUFACTURER check get the
     * launch intent of the package named in the code, and all others get the general settings
     * screen.
     */
    private void showBoot() {
        DialogPermissionBoot dialog = new DialogPermissionBoot(this);
        dialog.show();
        dialog.setOnClickListener(i -> {
            switch (i) {
                case 1:
                    try {
                        Intent intent = MobileInfoUtils.jumpStartInterface(mContext);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        startActivityForResult(intent, 222);
                    } catch (Exception e) {

                        Intent intent = new Intent();
                        if (Build.MANUFACTURER.equals("vivo")) {
                            // getLaunchIntentForPackage returns null when that package is not
                            // installed, and then nothing is opened.
                            intent = this.getPackageManager().getLaunchIntentForPackage("com.iqoo.secure");
                            if (intent != null) {
                                intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                                this.startActivity(intent);
                            }
                        } else {
                            intent.setAction("android.settings.SETTINGS");
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            startActivityForResult(intent, 222);
                        }
                    }
                    // Runs after any of the three paths, whether or not a screen opened.
                    decide();
                    break;
            }
        });

    }

    /**
     * Sets BootBroadcastReceiver to the explicit enabled state whenever it is in any other state,
     * including the default one. DONT_KILL_APP keeps the running process alive during the change.
     */
    private void decide() {
        PackageManager pm = getPackageManager();
        ComponentName mComponentName = new ComponentName(mContext.getPackageName(), BootBroadcastReceiver.class.getName());
        int i = pm.getComponentEnabledSetting(mComponentName);
        if (i != PackageManager.COMPONENT_ENABLED_STATE_ENABLED) {
            pm.setComponentEnabledSetting(mComponentName, PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
        }
    }


    /**
     * The disable-then-enable order matters: it takes the component through a real state change
     * even when it was already enabled, and leaves it enabled at the end.
     */
    private void toggleNotificationListenerService() {
        pm = getPackageManager();
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
        pm.setComponentEnabledSetting(new ComponentName(this, NotificationService.class),
                PackageManager.COMPONENT_ENABLED_STATE_ENABLED, PackageManager.DONT_KILL_APP);
    }



    /**
     * Worked trace: with exitTime 0, a press at 10000 ms gives 10000 > 2000, so it toasts and
     * stores 10000. A press at 11500 gives 1500 and finishes; a press at 12500 instead gives 2500
     * and toasts again. Either way the back press is consumed by returning true, so super never
     * handles it.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getAction() == KeyEvent.ACTION_DOWN) {
            if (System.currentTimeMillis() - exitTime > 2000) {
                ToastUtils.showShortToast("再按一次退出应用");
                exitTime = System.currentTimeMillis();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

}
