/*
 * Shows a cancel/confirm prompt: cancel only dismisses, while confirm calls the listener and then
 * dismisses. Unlike the other dialogs here, the listener runs while the dialog is still showing.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;

public class HintDialog extends BaseDialog {

    private OnClickListener onClickListener;

    private TextView quxiao;
    private TextView queding;
    private Context context;

    public HintDialog(@NonNull Context context) {
        super(context);
        this.context = context;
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
        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);

        quxiao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        queding.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // setOnClickListener must be called before confirm is pressed, because the
                // listener is called with no null check.
                onClickListener.onClick();
                dismiss();
            }
        });

    }

    public void setData (int loopCount) {
    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_hint;
    }

    public interface OnClickListener {

        /**
         * onClick carries no data; it only signals that confirm was pressed.
         */
        void onClick();
    }
}
