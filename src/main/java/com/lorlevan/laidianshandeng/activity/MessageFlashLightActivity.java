/*
 * Settings screen for the SMS flash. It loads the flash count and the on and off times from
 * SpUtils, shows them, and stores the switch state under message_trun_off on every change. The
 * count dialog only sets mflashCount and its label, while the frequency dialog also saves both
 * times and may start a preview. yuLanFlash runs that preview on a worker thread through
 * camaraFlashUtils, which initViews creates on another thread. The previewThread and timer fields
 * let a new preview stop the previous one.
 */
package com.lorlevan.laidianshandeng.activity;

import android.annotation.SuppressLint;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.annotation.RequiresApi;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.FlashCountDialog;
import com.lorlevan.laidianshandeng.widget.MessageFlashCount;
import com.lorlevan.laidianshandeng.widget.SwitchButton;
import com.lorlevan.laidianshandeng.widget.TimeSelectDialog;

public class MessageFlashLightActivity extends BaseActivity implements View.OnClickListener {

    TimeSelectDialog dialog1;
    //短信闪光灯
    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.rv_flash_count)
    LinearLayout rvFlashCount;  //闪烁次数
    @BindView(R.id.rv_flash_frequency)
    LinearLayout rvFlashFrequency;//闪烁频率
    @BindView(R.id.rv_parent)
    LinearLayout rvParent;
    @BindView(R.id.txt_frequency)
    TextView txt_frequency;

    @BindView(R.id.txt_flash_count)
    TextView txt_flash_count;

    /**
     * Defaults to 5. A value of 0 shows as "无限", and yuLanFlash treats any count of 0 or less as
     * the countdown preview.
     */
    private int mflashCount;
    /**
     * Used only for the frequency label; a stored 0, or nothing stored, shows as 500ms.
     */
    private int timeflash;

    @BindView(R.id.swich_btn)
    SwitchButton swichBtn;

    @BindView(R.id.linear_head)
    LinearLayout linearHead;

    /**
     * Countdown of the count-less preview; cancelled before each new preview starts.
     */
    private CountDownTimer timer;
    /**
     * Volatile because the preview loop compares it with its own thread to learn whether a newer
     * preview has replaced it. yuLanFlash reassigns it before starting the new thread.
     */
    private volatile Thread previewThread;
    /**
     * The preview receives only this open time and uses it for both the on half and the off half
     * of a cycle.
     */
    private int mflashFrequency_open = 500;//所传的频率值
    private int mflashFrequency_close = 500;//所传的频率值
    /**
     * Length in ms of the countdown preview, which ticks every 1000 ms.
     */
    private int timerTime = 8000;
    CamaraFlashUtils camaraFlashUtils;

    @Override
    protected int getLayouId() {
        return R.layout.activity_message_flash_light;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        head_center_title.setText(getResources().getString(R.string.sms_flash));
        headBack.setOnClickListener(this);
        rvFlashCount.setOnClickListener(this);
        rvFlashFrequency.setOnClickListener(this);

        //闪烁次数
        mflashCount = SpUtils.getmInstance().getInt("message_flash_count", 5);
        //读取闪烁频率
        timeflash = SpUtils.getmInstance().getInt("message_flash_opentime");
        // Both times fall back to 500 ms when nothing is stored.
        mflashFrequency_open = SpUtils.getmInstance().getInt("message_flash_opentime", 500);
        mflashFrequency_close = SpUtils.getmInstance().getInt("message_flash_closetime", 500);
        // The CamaraFlashUtils constructor runs off the main thread; the preview reads the field
        // once it is set.
        new Thread(new Runnable() {
            @Override
            public void run() {
                camaraFlashUtils=new CamaraFlashUtils(MessageFlashLightActivity.this);
            }
        }).start();

    }

    @Override
    protected void initDatas() {
        //短信闪光灯初始化
        boolean swichType = SpUtils.getmInstance().getBoolean("message_trun_off", swichBtn.isChecked());

        if (swichType) {
            swichBtn.setChecked(true);
        } else {
            swichBtn.setChecked(false);
        }

        // For example, 0 shows as "无限" and 5 shows as "5次".
        if (mflashCount == 0) {
            txt_flash_count.setText("无限");
        } else {
            txt_flash_count.setText(mflashCount + "次");
        }

        if (timeflash == 0) {
            txt_frequency.setText("500ms");
        } else {
            txt_frequency.setText(timeflash + "ms");
        }
    }

    @Override
    protected void initAction() {
        // Each toggle is written at once, so the stored state always matches the last change.
        swichBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SpUtils.getmInstance().putBoolean("message_trun_off", true);
                } else {
                    SpUtils.getmInstance().putBoolean("message_trun_off", false);
                }
            }
        });
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The views are bound only after super.onCreate returns.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.rv_flash_count://闪光次数
                // The listener sets mflashCount and the label but writes nothing to SpUtils;
                // setData receives the current count.
                MessageFlashCount dialog = new MessageFlashCount(this);
                dialog.show();
                dialog.setOnClickListener(new FlashCountDialog.OnClickListener() {
                    @Override
                    public void onClick(int flashCount) {
                        txt_flash_count.setText(flashCount + "次");
                        mflashCount = flashCount;
                    }
                });
                dialog.setData(mflashCount);
                break;
            case R.id.rv_flash_frequency://闪光频率
                dialog1 = new TimeSelectDialog(this);
                dialog1.show();
                dialog1.setOnClickListener(new TimeSelectDialog.yulanOnClickListener() {
                    @Override
                    public void onClick(boolean isClicked, int openTime, int closeTime) {
                        // The label shows only the open time, matching what initDatas reads back.
                        txt_frequency.setText(openTime + "ms");
                        mflashFrequency_open = openTime;
                        mflashFrequency_close = closeTime;
                        SpUtils.getmInstance().putInt("message_flash_opentime", openTime);
                        SpUtils.getmInstance().putInt("message_flash_closetime", closeTime);
                        // For a preview, any running countdown is cancelled first, and yuLanFlash
                        // ends a running fixed-cycle preview, so two never toggle the flash at once.
                        if (isClicked) {
                            if (timer != null) {
                                timer.cancel();
                            }
                            yuLanFlash(mflashCount, mflashFrequency_open);
                        }
                    }
                });
                dialog1.setData(mflashFrequency_open, mflashFrequency_close);
                break;
            default:
        }
    }

    /**
     * Preview runs off the main thread because it sleeps. With count > 0 it makes count on/off
     * cycles of 2*time ms each; for example, count 3 and time 500 take about 3000 ms. Otherwise it
     * runs a countdown of timerTime ms that ticks every 1000 ms, with one on/off cycle per tick.
     * A fixed-cycle preview still running is interrupted and stops before its next cycle.
     */
    private void yuLanFlash(int count,int time) {
        // An interrupt cuts the current sleep short. The exception is caught, so a thread
        // interrupted during its on-sleep still closes the flash before the loop check stops it.
        if (previewThread != null) previewThread.interrupt();
        previewThread = new Thread(new Runnable() {
            @Override
            public void run() {
                if (count>0){
                    for (int i = 0; i < count && previewThread == Thread.currentThread(); i++) {
                        camaraFlashUtils.openFlash();
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        camaraFlashUtils.closeFlash();
                        try {
                            Thread.sleep(time);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                    // Sent both after a full run and after being replaced; handleMessage takes no
                    // action for 0 or any other value.
                    handler.sendEmptyMessage(0);
                }else {
                    // CountDownTimer 需要当前线程有 Looper
                    Looper.prepare();
                   // CountDownTimer delivers its callbacks on the Looper of the thread that
                   // creates it, so these ticks and their sleeps run on this worker rather than
                   // the UI thread.
                   timer=new CountDownTimer(timerTime,1000) {
                       @Override
                       public void onTick(long millisUntilFinished) {
                           camaraFlashUtils.openFlash();
                           try {
                               Thread.sleep(time);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                           camaraFlashUtils.closeFlash();
                           try {
                               Thread.sleep(time);
                           } catch (InterruptedException e) {
                               e.printStackTrace();
                           }
                       }

                       @Override
                       public void onFinish() {
                           handler.sendEmptyMessage(0);
                           // Ends Looper.loop() below, so this worker thread ends with the countdown.
                           Looper.myLooper().quit();
                       }
                   };
                   timer.start();
                    // Blocks this worker until onFinish quits its Looper.
                    Looper.loop();
                }
            }
        });
        previewThread.start();
    }
    /**
     * Created with no Looper argument, so it binds to the thread that builds the activity. Both
     * switch branches do nothing.
     */
    @SuppressLint("HandlerLeak")
    Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
                    switch (msg.what) {
                        case 0:
                            break;
                        default:
                            break;
                    }

            }
    };

    @Override
    protected void onResume() {
        super.onResume();
        // Holds a drawable resource id; 0 means none is set, and the layout keeps its own
        // background.
        int localImagePath = SpUtils.getmInstance().getInt("localbgphoto");
        if (localImagePath != 0) {
            rvParent.setBackgroundResource(localImagePath);
        }
    }
}
