/*
 * Lets the user pick the SMS blink count on a seek bar, where the count is the bar's progress plus
 * MIN_COUNT. init wires the views and labels the bar's starting value, and setData moves the bar.
 * Confirm closes, saves the count and reports it through a FlashCountDialog.OnClickListener, while
 * cancel only closes.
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
 * Sets how many times the SMS flash blinks, 1 to 20 (SMSBrodCastReceiver blinks not at all for
 * 0). Confirm stores the count under "message_flash_count" and reports it.
 */
public class MessageFlashCount extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Offset between bar progress and count, so the bar's lowest position means one blink and the
     * bar never yields 0.
     */
    private static final int MIN_COUNT = 1;

    /**
     * Set this before confirm can be tapped; confirm calls it directly.
     */
    private FlashCountDialog.OnClickListener onClickListener;

    private TextView quxiao;
    private TextView queding;
    private TextView txt_flash_count;
    private SeekBar flashCountSeekBar;

    public MessageFlashCount(@NonNull Context context) {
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
        txt_flash_count = findViewById(R.id.txt_flash_count);
        flashCountSeekBar = findViewById(R.id.flash_count_SeekBar);
        flashCountSeekBar.setOnSeekBarChangeListener(this);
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
                // Example: progress 4 gives 5, which is stored before the listener hears it.
                int flashCount = getCount();
                SpUtils.getmInstance().putInt("message_flash_count", flashCount);
                onClickListener.onClick(flashCount);
            }
        });
    }

    /**
     * Shows a count; must be called after show(), which finds the views.
     */
    public void setData(int count) {
        // Example: setData(5) sets progress 4. A count below 1 gives a negative progress, which
        // the seek bar clamps to its lowest position, so 1 is shown.
        flashCountSeekBar.setProgress(count - MIN_COUNT);
        showCount();
    }

    private int getCount() {
        return flashCountSeekBar.getProgress() + MIN_COUNT;
    }

    private void showCount() {
        // Every count, 1 included, is shown as a number of times.
        txt_flash_count.setText(getCount() + "次");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showCount();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setOnClickListener(FlashCountDialog.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_message_flash_count;
    }
}
