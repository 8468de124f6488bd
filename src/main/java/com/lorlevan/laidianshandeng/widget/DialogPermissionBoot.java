/*
 * Offers a two-button choice, cancel or settings, and reports it to a listener as an int code.
 * Both handlers dismiss first and then call the listener, but only when one is set; with no
 * listener a tap leaves the dialog open.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.Button;

import com.lorlevan.laidianshandeng.R;

public class DialogPermissionBoot extends BaseDialog {

    private Button cancle;
    private Button setting;
    private onClickListener onClickListener;
    public DialogPermissionBoot(@NonNull Context context) {
        super(context);
    }

    @Override
    protected float setWidthScale() {
        return 0.9f;
    }

    @Override
    protected AnimatorSet setEnterAnim() {
        return null;
    }

    @Override
    protected AnimatorSet setExitAnim() {
        return null;
    }

    @Override
    protected void init() {
        cancle = findViewById(R.id.dialog_cancle);
        setting = findViewById(R.id.dialog_setting);
        cancle.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(0);
                }
            });
        setting.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(1);
                }
            });
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_permisson_boot;
    }

    public void setOnClickListener(DialogPermissionBoot.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    public interface onClickListener {
        /**
         * type is 0 from the cancel button and 1 from the settings button; no other value is sent.
         */
        void onClick(int type);
    }
}
