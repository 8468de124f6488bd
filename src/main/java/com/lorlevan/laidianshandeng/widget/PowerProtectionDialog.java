/*
 * Lets the user pick the low-battery threshold on a seek bar whose progress is the percent minus
 * MIN_PERCENT. init finds the views, moves the bar to the stored value and labels it, and every
 * bar change relabels it. Confirm closes, saves the percent and reports it to the listener, while
 * cancel only closes. The bar's own range limits the choice; the code adds only the offset.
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
 * Sets the battery level, 5 to 50 percent, below which no flash runs. It opens on the stored
 * "Power_percent" (20 when none, as SettingActivity shows); confirm stores the choice there, where
 * BatteryBroadCastReceiver reads it, and reports it.
 */
public class PowerProtectionDialog extends BaseDialog implements SeekBar.OnSeekBarChangeListener {

    /**
     * Offset from bar progress to percent, so bar position 0 means 5 percent.
     */
    private static final int MIN_PERCENT = 5;

    /**
     * Set this before confirm can be tapped; confirm calls it directly.
     */
    private onPowerProtectListener powerPercentListener;

    private TextView quxiao;
    private TextView queding;
    private TextView txt_power_percent;
    private SeekBar powerSeekBar;

    public PowerProtectionDialog(@NonNull Context context) {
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
        txt_power_percent = findViewById(R.id.txt_power_percent);
        powerSeekBar = findViewById(R.id.power_percent_SeekBar);
        powerSeekBar.setOnSeekBarChangeListener(this);
        // Example: nothing stored gives 20, so progress 15, and a stored 35 gives progress 30.
        // setProgress fires onProgressChanged only on a change, so the following showPercent
        // covers a bar that already stood there.
        powerSeekBar.setProgress(SpUtils.getmInstance().getInt("Power_percent", 20) - MIN_PERCENT);
        showPercent();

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
                // Example: progress 15 gives 20, which is stored under "Power_percent" before the
                // listener hears it.
                int percent = getPercent();
                SpUtils.getmInstance().putInt("Power_percent", percent);
                powerPercentListener.onPowerListener(percent);
            }
        });
    }

    private int getPercent() {
        return powerSeekBar.getProgress() + MIN_PERCENT;
    }

    private void showPercent() {
        txt_power_percent.setText("电量低于" + getPercent() + "%时不闪光");
    }

    @Override
    public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
        showPercent();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
    }

    public void setPowerPercentListener(onPowerProtectListener powerPercentListener) {
        this.powerPercentListener = powerPercentListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_power_protection;
    }

    public interface onPowerProtectListener {

        void onPowerListener(int percent);
    }
}
