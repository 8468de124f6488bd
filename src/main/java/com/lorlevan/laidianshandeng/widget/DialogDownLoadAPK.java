/*
 * Shows a version-update prompt: the constructor keeps the version text, init puts it into its
 * label and wires two buttons, and the listener gets true for the download button or false for
 * cancel. The width scale, null animations and layout id are the overrides BaseDialog asks for. A
 * listener must be set with setOnClickListener before a tap, because while it is null each handler
 * does nothing, not even dismiss.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;

public class DialogDownLoadAPK extends BaseDialog {

    private LinearLayout cancle;
    private TextView dowload;
    private onClickListener onClickListener;
    private TextView txt_versionCode;
    /**
     * Held until init, since the label it goes into only exists once init has found the views.
     */
    private String versionCode;

    public DialogDownLoadAPK(@NonNull Context context, String versionCode) {
        super(context);
        this.versionCode = versionCode;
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
        cancle = findViewById(R.id.download_cancle);
        dowload = findViewById(R.id.download_button);
        txt_versionCode = findViewById(R.id.txt_versionCode);

        // The text is shown as passed, so whatever format the caller gives is what the user reads.
        txt_versionCode.setText(versionCode);

        cancle.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(false);
                }
            });

        dowload.setOnClickListener(v-> {
                if (onClickListener != null) {
                    dismiss();
                    onClickListener.onClick(true);
                }
            });

    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_download;
    }

    public interface onClickListener {

        void onClick(boolean isDownload);
    }

    public void setOnClickListener(DialogDownLoadAPK.onClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }
}
