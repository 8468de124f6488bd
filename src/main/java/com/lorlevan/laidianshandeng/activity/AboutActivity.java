/*
 * Shows an About screen with the installed version name, a contact line from the shared update
 * data, and links to the privacy policy, the user agreement, the feedback list and an update
 * check. The update check posts to the server and, when a newer build exists, writes its code on
 * screen and offers a download dialog whose confirm button opens the download address. On each
 * resume the root background is replaced by a resource id saved in preferences, so a background
 * chosen elsewhere shows when the user comes back.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.gtdev5.geetolsdk.mylibrary.util.ToastUtils;
import com.gtdev5.geetolsdk.mylibrary.util.Utils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.GetNewBean;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.DialogDownLoadAPK;

import okhttp3.Request;
import okhttp3.Response;

public class AboutActivity extends BaseActivity {
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_right_img)
    ImageView headRightImg;
    @BindView(R.id.head_right_title)
    TextView headRightTitle;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.img_icon)
    ImageView imgIcon;
    @BindView(R.id.app_name)
    TextView appName;
    /**
     * Holds the installed version name set in initDatas; txt_versionCode below shows only the
     * result of an update check.
     */
    @BindView(R.id.version_code)
    TextView versionCode;
    @BindView(R.id.rv_icon)
    RelativeLayout rvIcon;
    @BindView(R.id.lv_feedback)
    LinearLayout lvFeedback;
    @BindView(R.id.lv_checkUpdate)
    LinearLayout lvCheckUpdate;
    @BindView(R.id.head_relative)
    RelativeLayout headRelative;
    @BindView(R.id.txt_conract)
    TextView txtConract;
    /**
     * Root layout whose background onResume replaces.
     */
    @BindView(R.id.rv_parent)
    RelativeLayout rvParent;
    /**
     * Keeps the layout's text until a successful update check writes either the new build's code
     * or the up-to-date message.
     */
    @BindView(R.id.txt_versionCode)
    TextView txt_versionCode;
    @BindView(R.id.tv_policy)
    TextView tv_policy;
    @BindView(R.id.tv_useragreement)
    TextView tv_useragreement;

    @Override
    protected int getLayouId() {
        return R.layout.activity_about;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        head_center_title.setText(getResources().getString(R.string.about));
    }

    @Override
    protected void initDatas() {
        // getVersionCode returns versionName, not the integer version code; if the package lookup
        // fails it returns null and the label reads vnull.
        versionCode.setText("v" + getVersionCode());
        // Reads the static update bean shared across the app; without a contract the contact text
        // keeps the layout's value.
        if (ConstantsBean.mUpdateBean.getContract() != null) {
            // A contract with txt A and num 5 makes the label end in A-5.
            txtConract.setText("联系方式:" + ConstantsBean.mUpdateBean.getContract().getTxt() + "-" + ConstantsBean.mUpdateBean.getContract().getNum());
        }
    }

    @Override
    protected void initAction() {
        // Both links open PrivacyActivity with a title and a page under the app's assets folder
        // rather than a web address.
        tv_policy.setOnClickListener(v -> PrivacyActivity.start(this, "隐私政策", "file:///android_asset/conceal.html"));
        tv_useragreement.setOnClickListener(v -> PrivacyActivity.start(this, "用户协议", "file:///android_asset/agreement.html"));
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });
        lvFeedback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                openActivity(SuggestListActivity.class);
            }
        });
        lvCheckUpdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                update();
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Fills the @BindView fields through AboutActivity_ViewBinding, which looks each id up in
        // the window's decor view, so the content view must exist by now or a missing required id
        // throws.
        ButterKnife.bind(this);
    }

    /**
     * 当前版本号
     *
     * @return
     */
    private String getVersionCode() {
        String localVersion = null;
        try {
            // Queries this app's own package with no extra flags; only the human-readable
            // versionName is kept.
            PackageInfo packageInfo = getApplicationContext()
                    .getPackageManager()
                    .getPackageInfo(getPackageName(), 0);
            localVersion = packageInfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return localVersion;
    }

    /**
     * 检测更新
     */
    private void update() {
        // Without a network no request is sent and a long toast asks the user to check the
        // connection.
        if (Utils.isNetworkAvailable(this)) {
            HttpUtils.getInstance().postNews(new BaseCallback<GetNewBean>() {
                @Override
                public void onRequestBefore() {

                }

                @Override
                public void onFailure(Request request, Exception e) {
                    ToastUtils.showShortToast("检查更新失败");
                }

                @Override
                public void onSuccess(Response response, GetNewBean o) {
                    // Non-successful responses are dropped without feedback; onFailure and onError
                    // tell the user that the check failed.
                    if (response.isSuccessful()) {
                        Log.e("tag", "111111111111111: " + o.isHasnew());
                        // When a newer build exists its code goes to txt_versionCode and a dialog
                        // is built with the version name prefixed by V, so vername 2.0 gives V2.0.
                        if (o.isHasnew()) {
                            txt_versionCode.setText(o.getCode() + "");
                            final DialogDownLoadAPK loadAPK = new DialogDownLoadAPK(AboutActivity.this, "V" + o.getVername());
                            loadAPK.show();
                            // The dialog reports the user's choice as a boolean; only true opens
                            // the download address, and false does nothing here.
                            loadAPK.setOnClickListener(aBoolean -> {
                                if (aBoolean) {
                                    AboutActivity.this.openActionView(o.getDownurl());
                                }
                            });
                        } else {
                            txt_versionCode.setText("已经是最新版本");
                        }
                    }
                }

                @Override
                public void onError(Response response, int errorCode, Exception e) {
                    ToastUtils.showShortToast("检查更新失败");
                }
            });
        } else ToastUtils.showLongToast("请检查网络链接");
    }


    @Override
    protected void onResume() {
        super.onResume();
        // The stored value is a drawable resource id, not a file path; 0 counts as no saved
        // background and leaves the layout's own.
        int localImagePath = SpUtils.getmInstance().getInt("localbgphoto");
        if (localImagePath != 0)
            rvParent.setBackgroundResource(localImagePath);
    }
}
