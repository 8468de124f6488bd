package com.lorlevan.laidianshandeng.base;

import android.app.Application;

import com.lorlevan.laidianshandeng.listener.PhoneListener;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.utils.ToastUtils;

import org.litepal.LitePal;

/**
 * Sets up the stores, the toasts, LitePal and the SDK before any screen or receiver runs.
 */
public class BaseApplication extends Application {

    /** The one call-state listener of this process, registered by PhoneReceiver. */
    public PhoneListener phoneListener;

    @Override
    public void onCreate() {
        super.onCreate();
        SpUtils.init(this);
        ToastUtils.init(this);
        LitePal.initialize(this);
        com.gtdev5.geetolsdk.mylibrary.util.Utils.init(this);
    }
}
