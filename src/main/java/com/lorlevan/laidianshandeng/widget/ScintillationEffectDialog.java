/*
 * Dialog that edits one flash phase with three seek bars, each showing its bar's progress plus a
 * floor: 100 ms for both times and 1 for the count. init() finds the views, routes every bar
 * change to showValues through onProgressChanged, loads a starting phase and wires cancel, preview
 * and confirm. setData and the three getters convert between values and progress, so the labels
 * and the reported values always come from the bars. A listener must be set before preview or
 * confirm is tapped, because both call it without a null check.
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
 * Edits one phase of an effect: on time 100 to 2000 ms, blink count 1 to 10 and off time 100 to
 * 2000 ms (kept in ms, as FlashDetailActivity sleeps it). Preview reports the values with false and
 * stays open; confirm closes and reports them with true. FlashDetailActivity stores the phase.
 */
public class ScintillationEffectDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Floor for both times: the value is progress plus 100, so progress 400 means 500 ms and
     * progress 0 means 100 ms.
     */
    private static final int MIN_TIME = 100;
    /**
     * Floor for the count: progress 0 is one blink and progress 4 is five.
     */
    private static final int MIN_COUNT = 1;

    /**
     * Set by setOnClickListener and called by preview and confirm; cancel never uses it.
     */
    private OnClickListener onClickListener;

    private TextView quxiao;
    private TextView queding;
    private TextView yulan;
    private TextView txt_open_time;
    private TextView txt_flash_count;
    private TextView txt_stop_time;
    private SeekBar openSeekBar;
    private SeekBar countSeekBar;
    private SeekBar stopSeekBar;

    public ScintillationEffectDialog(@NonNull Context context) {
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
        txt_flash_count = findViewById(R.id.txt_flash_count);
        txt_stop_time = findViewById(R.id.txt_stop_time);
        openSeekBar = findViewById(R.id.open_time_SeekBar);
        countSeekBar = findViewById(R.id.flash_count_SeekBar);
        stopSeekBar = findViewById(R.id.stop_time_SeekBar);
        // The listeners are registered before setData runs, so its setProgress calls also refresh
        // the labels.
        openSeekBar.setOnSeekBarChangeListener(this);
        countSeekBar.setOnSeekBarChangeListener(this);
        stopSeekBar.setOnSeekBarChangeListener(this);
        // A new phase starts at 500 ms on, 5 blinks, 100 ms off.
        setData(500, 5, 100f);

        quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Cancel closes without reporting anything, so the caller keeps whatever it had.
                dismiss();
            }
        });

        yulan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The dialog stays open, so the user can move the bars and preview again before
                // confirming.
                onClickListener.onClick(false, getOpenTime(), getFlashCount(), getStopTime());
            }
        });

        queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The seek bar fields still hold their progress after dismiss(), so the getters
                // below still read the values that were just chosen.
                dismiss();
                onClickListener.onClick(true, getOpenTime(), getFlashCount(), getStopTime());
            }
        });
    }

    /**
     * Shows a phase; must be called after show(), which finds the views.
     */
    public void setData(int openTime, int flashCount, float stopTime) {
        openSeekBar.setProgress(openTime - MIN_TIME);
        countSeekBar.setProgress(flashCount - MIN_COUNT);
        // The cast binds before the subtraction and drops any fraction: 250.7f becomes 250, which
        // gives progress 150.
        stopSeekBar.setProgress((int) stopTime - MIN_TIME);
        // SeekBar only notifies when the progress actually changes, so a value equal to the
        // current one would leave a label stale without this direct call.
        showValues();
    }

    private int getOpenTime() {
        return openSeekBar.getProgress() + MIN_TIME;
    }

    private int getFlashCount() {
        return countSeekBar.getProgress() + MIN_COUNT;
    }

    private float getStopTime() {
        // The int sum is widened to float, so progress 0 gives 100.0f.
        return stopSeekBar.getProgress() + MIN_TIME;
    }

    private void showValues() {
        txt_open_time.setText("开启时间：" + getOpenTime() + "ms");
        txt_flash_count.setText("闪烁次数：" + getFlashCount() + "次");
        // The value is cast back to int so the label reads 100ms rather than 100.0ms.
        txt_stop_time.setText("关闭时间：" + (int) getStopTime() + "ms");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        // This fires for user drags and for setProgress alike, and each time it rewrites all three
        // labels from the bars.
        showValues();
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
        return R.layout.dialog_scintillation_effect;
    }

    public interface OnClickListener {

        void onClick(boolean confirm, int openTime, int flashCount, float stopTime);
    }
}
