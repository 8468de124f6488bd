/*
 * Lets the user pick a flash count on a seek bar, or turn it off with the second radio button,
 * then stores the choice in SpUtils under countKey and reports it to the listener. The seek bar
 * listener keeps flashCount and the count label in step. The radio group listener keeps
 * isRadioChecked in step with the checked button. The confirm handler reads both. setData preloads
 * a saved value into the views, so it can only be called after init has found them.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.warkiz.widget.IndicatorSeekBar;

public class FlashCountDialog extends BaseDialog {

    private OnClickListener onClickListener;

    private RadioGroup radioGroup;
    private TextView quxiao;
    private TextView queding;
    private TextView txt_flash_count;
    private IndicatorSeekBar indicatorSeekBar;
    private Context context;
    /**
     * This count is used if the seek bar never reports a change before confirm.
     */
    private int flashCount = 20;
    /**
     * The preference key the confirm handler writes; the two-argument constructor replaces it.
     */
    private String countKey = "flash_count";

    private RadioButton radioButton1;
    private RadioButton radioButton2;

    /**
     * True while radio1 is checked, which makes confirm save flashCount; it starts true to match
     * the check made at the top of init.
     */
    boolean isRadioChecked = true ;


    public FlashCountDialog(@NonNull Context context) {
        super(context);
        this.context = context;
    }

    /** Stores the count under countKey instead of the call's "flash_count". */
    public FlashCountDialog(@NonNull Context context, String countKey) {
        this(context);
        this.countKey = countKey;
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
        radioGroup = findViewById(R.id.radioGroup_flashType);
        radioGroup.check(R.id.radio1);

        txt_flash_count = findViewById(R.id.txt_flash_count);

        indicatorSeekBar = findViewById(R.id.flash_count_SeekBar);

        quxiao = findViewById(R.id.quxiao);
        queding = findViewById(R.id.queding);
        radioButton1 = findViewById(R.id.radio1);
        radioButton2 = findViewById(R.id.radio2);

        // 滑动条监听
        indicatorSeekBar.setOnSeekChangeListener(new IndicatorSeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(IndicatorSeekBar seekBar, int progress, float progressFloat, boolean fromUserTouch) {
                // Example: moving the thumb to 35 shows "35次" and makes 35 the value confirm will
                // save.
                txt_flash_count.setText(progress + "次");
                flashCount = progress;
            }

            @Override
            public void onSectionChanged(IndicatorSeekBar seekBar, int thumbPosOnTick, String tickBelowText, boolean fromUserTouch) {

            }

            @Override
            public void onStartTrackingTouch(IndicatorSeekBar seekBar, int thumbPosOnTick) {

            }

            @Override
            public void onStopTrackingTouch(IndicatorSeekBar seekBar) {

            }
        });


        // radiogroup监听
        radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                int radioButtonId = radioGroup.getCheckedRadioButtonId();
                // Any other id leaves isRadioChecked unchanged.
                switch (radioButtonId) {
                    case R.id.radio1:
                        isRadioChecked = true;
                        break;
                    case R.id.radio2:
                        isRadioChecked = false;
                        break;
                }
            }
        });

        quxiao.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });


        queding.setOnClickListener(new View.OnClickListener(){
            @Override
            public void onClick(View view) {
                // The listener must be set before confirm is pressed. The same value is stored
                // under countKey and reported, with 0 standing for the off choice; setData
                // reads it back the same way.
                dismiss();
                // Example: with the seek bar at 35, radio1 saves and reports 35, and radio2 saves
                // and reports 0.
                if (isRadioChecked) {
                    SpUtils.getmInstance().putInt(countKey , flashCount) ;
                    onClickListener.onClick(flashCount) ;
                }else {
                    SpUtils.getmInstance().putInt(countKey , 0 ) ;
                    onClickListener.onClick(0) ;
                }

            }
        });

    }

    public void setData (int count) {
        // Zero selects radio2 and leaves the seek bar where it is; checking a button inside a
        // RadioGroup also fires the group listener, so isRadioChecked follows.
        if (count == 0) {
            radioButton1.setChecked(false);
            radioButton2.setChecked(true);
        }else {
            // Any other count moves the seek bar and sets the label directly, so 12 shows "12次",
            // and then selects radio1.
            indicatorSeekBar.setProgress(count);
            txt_flash_count.setText(count + "次");
            radioButton1.setChecked(true);
            radioButton2.setChecked(false);
        }

    }


    public void setOnClickListener(OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_flash_count;
    }

    public interface OnClickListener {

        void onClick(int count);
    }
}
