/*
 * Collects a start and an end time of day from four looping wheels, hour and minute for each, and
 * on confirm passes them to the listener and saves them in SpUtils. The wheel data are the strings
 * "0" to "23" and "0" to "59", so each selection listener parses its item straight back into an
 * int field. The fields start at 0:00 and 23:59 to match the wheels' first selections, so
 * confirming without touching anything sends that full-day range. setTimeSelectListener has to be
 * called before confirm is pressed, because the confirm handler calls the listener with no null
 * check.
 */
package com.lorlevan.laidianshandeng.widget;

import android.animation.AnimatorSet;
import android.content.Context;
import android.support.annotation.NonNull;
import android.view.View;
import android.widget.TextView;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.wx.wheelview.adapter.ArrayWheelAdapter;
import com.wx.wheelview.widget.WheelView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class FlashStartTimeDialog extends BaseDialog {

    /**
     * Used to read the style colours from resources.
     */
    private Context context;
    private TextView txt_quxiao;
    private TextView txt_queding;

    /**
     * These are the current picks; the wheel listeners update them and only the confirm handler
     * reads them.
     */
    private int startTimeForHours = 0;
    private int startTimeForMniute = 0;

    private int endTimeForHours = 23;
    private int endTimeForMniutes = 59;

    private WheelView start_wheelview_h;
    private WheelView start_wheelview_m;

    private WheelView end_wheelview_h;
    private WheelView end_wheelview_m;

    /**
     * Each list is shared by the start and end wheels of the same unit.
     */
    private List<String> hours;
    private List<String> mniute;

    private onTimeSelectListener onTimeSelectListener;

    public FlashStartTimeDialog(@NonNull Context context) {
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
        start_wheelview_h = findViewById(R.id.start_wheelview_hour);
        start_wheelview_m = findViewById(R.id.start_wheelview_mniute);

        end_wheelview_h = findViewById(R.id.end_wheelview_hour);
        end_wheelview_m = findViewById(R.id.end_wheelview_mniute);

        txt_quxiao = findViewById(R.id.quxiao);
        txt_queding = findViewById(R.id.queding);

        // 初始化小时数据
        initHour();

        // 初始化分钟数据
        initMniute();

        // 初始化wheel view
        initWheelView();

        start_wheelview_h.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                // Position and value are the same, so item "7" at position 7 gives 7.
                startTimeForHours = Integer.parseInt(item);
            }
        });

        start_wheelview_m.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                startTimeForMniute = Integer.parseInt(item);
            }
        });

        end_wheelview_h.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                endTimeForHours = Integer.parseInt(item);
            }
        });

        end_wheelview_m.setOnWheelItemSelectedListener(new WheelView.OnWheelItemSelectedListener<String>() {
            @Override
            public void onItemSelected(int position, String item) {
                endTimeForMniutes = Integer.parseInt(item);
            }
        });

        // Cancel only dismisses; nothing is saved or reported.
        txt_quxiao.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
            }
        });

        txt_queding.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dismiss();
                // The listener gets values without padding, so 7:05 arrives as "7" and "5", while
                // the lines below save the padded form. Start and end are sent as picked, so 22:00
                // to 06:00 arrives unchanged. The listener is called after dismiss and before the
                // save.
                onTimeSelectListener.onclick(String.valueOf(startTimeForHours),String.valueOf(startTimeForMniute),String.valueOf(endTimeForHours),String.valueOf(endTimeForMniutes));
                // Stored values are padded hour and minute joined by a colon, so 7:05 is stored as
                // "07:05" and reads back one way only.
                SpUtils.getmInstance().putString("start_flash_time",String.format(Locale.US, "%02d:%02d", startTimeForHours, startTimeForMniute));
                SpUtils.getmInstance().putString("end_flash_time",String.format(Locale.US, "%02d:%02d", endTimeForHours, endTimeForMniutes));
            }
        });


    }

    @Override
    protected int getContentViewId() {
        return R.layout.dialog_start_flashtime;
    }


    private void initHour () {
        hours = new ArrayList<>() ;
        // Index i holds String.valueOf(i), which the wheel listeners and setSelection rely on.
        for (int i = 0 ; i < 24 ; i++){
            hours.add(String.valueOf(i)) ;
        }
    }

    private void initMniute () {
        mniute = new ArrayList<>() ;
        // Sixty entries, 0 through 59 inclusive.
        for (int i = 0 ; i <= 59 ; i++){
            mniute.add(String.valueOf(i)) ;
        }
    }
    /**
     * Must run after initHour and initMniute, because setWheelData hands over their lists; init
     * keeps that order.
     */
    private void initWheelView () {
        // One style object is shared by all four wheels.
        WheelView.WheelViewStyle style = new WheelView.WheelViewStyle();
        style.textColor = context.getResources().getColor(R.color.line_Color);
        style.holoBorderColor = context.getResources().getColor(R.color.main_Color);
        style.selectedTextColor = context.getResources().getColor(R.color.main_Color);
        style.selectedTextSize = 18;
        style.textSize = 16;

        //小时
        start_wheelview_h.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        start_wheelview_h.setSkin(WheelView.Skin.Holo); // Holo皮肤
        start_wheelview_h.setStyle(style); // 设置样式
        start_wheelview_h.setWheelData(hours);// 数据集合
        // Looping lets the wheel roll from the last value back to the first.
        start_wheelview_h.setLoop(true);
        // The selection index equals the value, so 0 here, and 23 and 59 below, line up with the
        // field defaults.
        start_wheelview_h.setSelection(0);

        //分钟
        start_wheelview_m.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        start_wheelview_m.setSkin(WheelView.Skin.Holo); // Holo皮肤
        start_wheelview_m.setStyle(style); // 设置样式
        start_wheelview_m.setWheelData(mniute);// 数据集合
        start_wheelview_m.setLoop(true);
        start_wheelview_m.setSelection(0);

        //小时
        end_wheelview_h.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        end_wheelview_h.setSkin(WheelView.Skin.Holo); // Holo皮肤
        end_wheelview_h.setStyle(style); // 设置样式
        end_wheelview_h.setWheelData(hours);// 数据集合
        end_wheelview_h.setLoop(true);
        end_wheelview_h.setSelection(23);

        //分钟
        end_wheelview_m.setWheelAdapter(new ArrayWheelAdapter(context)); // 文本数据源
        end_wheelview_m.setSkin(WheelView.Skin.Holo); // Holo皮肤
        end_wheelview_m.setStyle(style); // 设置样式
        end_wheelview_m.setWheelData(mniute);// 数据集合
        end_wheelview_m.setLoop(true);
        end_wheelview_m.setSelection(59);
    }

    public void setTimeSelectListener (onTimeSelectListener onTimeSelectListener){
        this.onTimeSelectListener = onTimeSelectListener;
    }

    public interface onTimeSelectListener {
        /**
         * All four arguments are decimal strings without leading zeros: start hour and minute
         * first, then end hour and minute.
         */
        void onclick(String startHour , String startMniute , String endHour , String endMniute);
    }
}
