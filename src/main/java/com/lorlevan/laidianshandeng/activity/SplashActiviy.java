/*
 * Starts CallFlashService while the views are set up, then posts one update request through the
 * SDK's HttpUtils. Only a non-null UpdateBean moves on: it is stored in ConstantsBean, with its
 * vip part stored separately when present, and then MainActivity opens and this screen finishes. A
 * failure, an error or an empty answer shows a toast and leaves the splash open with no retry.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ImageView;

import butterknife.BindView;

import com.gtdev5.geetolsdk.mylibrary.beans.UpdateBean;
import com.gtdev5.geetolsdk.mylibrary.callback.BaseCallback;
import com.gtdev5.geetolsdk.mylibrary.http.HttpUtils;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.service.CallFlashService;
import com.lorlevan.laidianshandeng.utils.ToastUtils;

import okhttp3.Request;
import okhttp3.Response;

/**
 * Launcher: starts CallFlashService, loads the server's start data into ConstantsBean and opens
 * the home screen. Without the data it stays here, as the home screen reads it.
 */
public class SplashActiviy extends BaseActivity {
    @BindView(R.id.splash_img)
    ImageView splash_img;

    @Override
    protected int getLayouId() {
        return R.layout.activity_splash;
    }

    @Override
    protected void initViews(Bundle savedInstanceState) {
        // Runs before initDatas, so the service is started even when the request below fails.
        startService(new Intent(this, CallFlashService.class));
    }

    @Override
    protected void initDatas() {
        HttpUtils.getInstance().postUpdate(new BaseCallback<UpdateBean>() {
            @Override
            public void onRequestBefore() {

            }

            @Override
            public void onFailure(Request request, Exception e) {
                // Nothing retries here; the splash simply stays on screen.
                ToastUtils.showShortToast("网络连接失败，请检查网络后重试");
            }

            @Override
            public void onSuccess(Response response, UpdateBean o) {
                if (o == null) {
                    ToastUtils.showShortToast("获取数据失败，请稍后重试");
                    return;
                }
                ConstantsBean.mUpdateBean = o;
                // mVip keeps its previous value when the answer has no vip object.
                if (o.getVip() != null) {
                    ConstantsBean.mVip = o.getVip();
                }
                // Finishing right after opening keeps the splash out of the back stack, so Back
                // from the home screen does not return here.
                openActivity(MainActivity.class);
                finish();
            }

            @Override
            public void onError(Response response, int errorCode, Exception e) {
                ToastUtils.showShortToast("获取数据失败，请稍后重试");
            }
        });
    }

    @Override
    protected void initAction() {

    }
}
