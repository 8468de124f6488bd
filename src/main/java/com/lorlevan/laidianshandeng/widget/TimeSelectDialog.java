/*
 * Dialog with two seek bars for a blink's on and off time, each shown value being the bar's
 * progress plus 100 ms. init() finds the views, routes every bar change to showTimes through
 * onProgressChanged, loads 500 ms for both times and wires cancel, preview and confirm. setData
 * and the two getters convert between milliseconds and progress. A listener must be set before
 * preview or confirm is tapped, because both call it without a null check.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;

/**
 * Picks the on and off time of one blink, each 100 to 2000 ms. Preview reports the times with
 * true and stays open; confirm closes and reports them with false. The call, SMS and notification
 * screens share it with their own keys, so it stores nothing itself.
 */
public class TimeSelectDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Floor for both times: progress 20 gives 120 ms and progress 40 gives 140 ms.
     */
    private static final int MIN_TIME = 100;

    /**
     * Set by setOnClickListener; both preview and confirm call it.
     */
    private yulanOnClickListener onClickListener;

    private TextView quxiao;
    private TextView queding;
    private TextView yulan;
    private TextView txt_open_time;
    private TextView txt_close_time;
    private SeekBar openSeekBar;
    private SeekBar closeSeekBar;

    public TimeSelectDialog(@NonNull Context context) {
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
        yulan = findViewById(R.id.yulan);
        txt_open_time = findViewById(R.id.txt_open_time);
        txt_close_time = findViewById(R.id.txt_close_time);
        openSeekBar = findViewById(R.id.open_time_SeekBar);
        closeSeekBar = findViewById(R.id.close_time_SeekBar);
        // The listeners are registered before setData runs, so its setProgress calls also refresh
        // the labels.
        openSeekBar.setOnSeekBarChangeListener(this);
        closeSeekBar.setOnSeekBarChangeListener(this);
        // 500 ms on and 500 ms off correspond to progress 400 on both bars.
        setData(500, 500);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel reports nothing, so the caller's stored times stay as they were.
                dismiss();
            }
        });

        yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open, so the user can adjust the bars and preview again.
                onClickListener.onClick(true, getOpenTime(), getCloseTime());
            }
        });

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The bar fields keep their progress after dismiss(), so the getters still read
                // the chosen times.
                dismiss();
                onClickListener.onClick(false, getOpenTime(), getCloseTime());
            }
        });
    }

    /**
     * Shows the given times; must be called after show(), which finds the views.
     */
    public void setData(int openTime, int closeTime) {
        openSeekBar.setProgress(openTime - MIN_TIME);
        closeSeekBar.setProgress(closeTime - MIN_TIME);
        // SeekBar notifies only when the progress changes, so when the times equal the current
        // ones, only this call updates the labels.
        showTimes();
    }

    private int getOpenTime() {
        return openSeekBar.getProgress() + MIN_TIME;
    }

    private int getCloseTime() {
        return closeSeekBar.getProgress() + MIN_TIME;
    }

    private void showTimes() {
        txt_open_time.setText("开启时间：" + getOpenTime() + "ms");
        txt_close_time.setText("关闭时间：" + getCloseTime() + "ms");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // Either bar ends up here, and both labels are rewritten from the bars.
        showTimes();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setOnClickListener(yulanOnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_time_select;
    }

    public interface yulanOnClickListener {

        void onClick(boolean preview, int openTime, int closeTime);
    }
}
