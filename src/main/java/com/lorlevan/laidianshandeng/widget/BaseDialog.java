package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

/**
 * Base of the app's dialogs: sets the content, sizes the window to a share of the screen width,
 * runs init() and plays the enter animation, if any.
 */
public abstract class BaseDialog extends Dialog {

    public BaseDialog(Context context) {
        super(context);
    }

    protected abstract float setWidthScale();

    protected abstract AnimatorSet setEnterAnim();

    protected abstract AnimatorSet setExitAnim();

    protected abstract void init();

    protected abstract int getContentViewId();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getContentViewId());
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.width = (int) (getContext().getResources().getDisplayMetrics().widthPixels * setWidthScale());
        getWindow().setAttributes(lp);
        init();
        AnimatorSet enter = setEnterAnim();
        if (enter != null) {
            enter.setTarget(findViewById(android.R.id.content));
            enter.start();
        }
    }
}
