/*
 * Lets the user pick the repeat count on a seek bar whose progress is the count itself.
 * BaseDialog's onCreate calls init, which finds the views, wires the bar and buttons and labels
 * the bar's starting value. setData may then move the bar. Confirm closes, saves and reports the
 * count, while cancel only closes.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.utils.SpUtils;

/**
 * Sets how many times the call effect repeats, 0 to 20, where 0 means unlimited ("无限").
 * Confirm stores the count under "loop_count", which PhoneListener and PhoneReceiver read.
 */
public class LoopCountDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Set this before confirm can be tapped; confirm calls it directly.
     */
    private OnClickListener onClickListener;

    private TextView quxiao;
    private TextView queding;
    private TextView txt_loop_count;
    private SeekBar loopCountSeekBar;

    public LoopCountDialog(@NonNull Context context) {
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
        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);
        txt_loop_count = findViewById(R.id.txt_loop_count);
        loopCountSeekBar = findViewById(R.id.loop_count_SeekBar);
        loopCountSeekBar.setOnSeekBarChangeListener(this);
        // Labels whatever progress the layout starts the bar at, until setData changes it.
        showCount();

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The stored value is the raw progress, so 0 stores unlimited and 5 stores five
                // repeats.
                int loopCount = loopCountSeekBar.getProgress();
                SpUtils.getmInstance().putInt("loop_count", loopCount);
                onClickListener.onClick(loopCount);
            }
        });
    }

    /**
     * Shows a count; must be called after show(), which finds the views.
     */
    public void setData(int loopCount) {
        // Setting the progress fires onProgressChanged only when the value changes; the direct
        // showCount covers the case where it stays the same.
        loopCountSeekBar.setProgress(loopCount);
        showCount();
    }

    private void showCount() {
        int loopCount = loopCountSeekBar.getProgress();
        // Example: progress 0 shows "无限", progress 3 shows "3次".
        txt_loop_count.setText(loopCount == 0 ? "无限" : loopCount + "次");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Runs for user drags and for setProgress alike, keeping the label in step with the bar.
        showCount();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_loop_count;
    }

    public interface OnClickListener {

        void onClick(int loopCount);
    }
}
