/*
 * Gives each subclass screen a fixed start-up order in onCreate, along with helpers to open
 * another screen or a URL. It can also start a payment for a goods id on the alipay or wechat
 * channel and shows a toast when the payment is not completed. Subclasses supply only the layout
 * id and the three init steps.
 */
package com.lorlevan.laidianshandeng.base;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lorlevan.laidianshandeng.utils.ToastUtils;
import com.standin.billing.Billing;

import butterknife.ButterKnife;

/**
 * Base of the app's screens: sets the layout and binds the views before initViews, then
 * initDatas and initAction.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Set first in onCreate, so it is available from initViews onward.
     */
    protected Context mContext;

    protected abstract int getLayouId();

    protected abstract void initViews(Bundle savedInstanceState);

    protected abstract void initDatas();

    protected abstract void initAction();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        setContentView(getLayouId());
        // Must follow setContentView, because ButterKnife looks up the views in the layout that
        // was just set; @BindView fields are null before this line.
        ButterKnife.bind(this);
        initViews(savedInstanceState);
        initDatas();
        initAction();
    }

    public void openActivity(Class<?> cls) {
        startActivity(new Intent(this, cls));
    }

    public void openActionView(String url) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void Alipay(int gid) {
        pay("alipay", gid);
    }

    public void WeChatpay(int gid) {
        pay("wechat", gid);
    }

    private void pay(String channel, int gid) {
        // Only a false return from Billing.pay is reported to the user; the channel string and gid
        // are passed through unchanged.
        if (!Billing.pay(this, channel, gid)) {
            ToastUtils.showShortToast("支付未完成");
        }
    }
}
