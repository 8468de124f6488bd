/*
 * Shows and edits the incoming-call flash settings: saved values are read from SpUtils when the
 * screen is built, and the timing and switch choices are written back as the user changes them.
 * Each row click opens a dialog whose callback updates both a field and its label. The timing
 * dialog can also start a preview, in which a CountDownTimer starts one worker thread per tick to
 * switch the camera flash on and off through CamaraFlashUtils. Three default effect entries are
 * saved to the LitePal database once, guarded by a preference flag, and onResume re-reads the
 * effect name and background so changes made on other screens show on return.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.ScintillationEffectBean;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.FlashCountDialog;
import com.lorlevan.laidianshandeng.widget.LoopCountDialog;
import com.lorlevan.laidianshandeng.widget.SwitchButton;
import com.lorlevan.laidianshandeng.widget.TimeSelectDialog;

import java.util.ArrayList;
import java.util.List;

import org.litepal.crud.DataSupport;

/**
 * Settings screen for the incoming-call flash: flash count, on/off timing, effect name, loop count
 * and two on/off switches, all stored through SpUtils for PhoneListener and PhoneReceiver.
 */
public class CallFlashActivity extends BaseActivity implements View.OnClickListener {

    /**
     * Request code for the effect-selection screen; onActivityResult does no work with it, because
     * the chosen effect name is read back from preferences in onResume instead.
     */
    private static final int GOREQUESTCODE = 110;

    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_titles)
    TextView headTitles;
    @BindView(R.id.linear_head)
    LinearLayout linearHead;
    @BindView(R.id.txt_flash_count)
    TextView txtFlashCount;
    @BindView(R.id.rv_flash_count)
    RelativeLayout rvFlashCount;
    @BindView(R.id.txt_frequency)
    TextView txtFrequency;
    @BindView(R.id.rv_flash_frequency)
    RelativeLayout rvFlashFrequency;
    @BindView(R.id.txt_texiao)
    TextView txtTexiao;
    @BindView(R.id.rv_flash_texiao)
    RelativeLayout rvFlashTexiao;
    @BindView(R.id.textView)
    TextView textView;
    @BindView(R.id.txt_loop_count)
    TextView txtLoopCount;
    @BindView(R.id.rv_flash_loop_count)
    RelativeLayout rvFlashLoopCount;
    @BindView(R.id.btn_flash)
    Button btnFlash;
    @BindView(R.id.rv_parent)
    RelativeLayout rvParent;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.swichBtn)
    SwitchButton swichBtn;
    @BindView(R.id.swichEffectBtn)
    SwitchButton swichEffectBtn;
    /**
     * Created in initViews, then used both from the preview worker threads and from the timer's
     * onFinish on the main thread.
     */
    CamaraFlashUtils camaraFlashUtils;
    /**
     * Zero means unlimited here and in mflashLoopCount; both labels show the unlimited text for 0
     * instead of a number.
     */
    private int mflashCount;
    /**
     * These 500 ms defaults hold only until initViews replaces them with the saved values, which
     * fall back to the same 500 ms.
     */
    private int mflashFrequency_open = 500;//开的时间
    private int mflashFrequency_close = 500;//关的时间
    private int mflashLoopCount;
    private CountDownTimer timer;
    /**
     * Preview length for yulanFlash. With 1000 ms ticks, 8000 ms gives about eight flash cycles;
     * longer cycles give fewer.
     */
    private int timerTime = 8000;
    /**
     * Holds only the most recently started cycle thread; each tick replaces it, and nothing joins
     * or interrupts it.
     */
    private Thread thread;
    private List<ScintillationEffectBean> datas;
    /**
     * Copy of the "data_is_exist_db" flag as it was read in initData, before that method sets the
     * flag to true.
     */
    private boolean dataIsExistDB;//默认数据是否存在数据库中
    TimeSelectDialog dialog1;


    @Override
    protected int getLayouId() {
        return R.layout.activity_call_flash;
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        head_center_title.setText(getResources().getString(R.string.phone_flash));
        headBack.setOnClickListener(this);
        rvFlashCount.setOnClickListener(this);
        rvFlashFrequency.setOnClickListener(this);
        rvFlashTexiao.setOnClickListener(this);
        rvFlashLoopCount.setOnClickListener(this);
        btnFlash.setOnClickListener(this);
        mflashCount = SpUtils.getmInstance().getInt("flash_count", 5);
        mflashFrequency_open = SpUtils.getmInstance().getInt("flash_open_time", 500);
        // The close-time key "flash__time" must stay identical to the one written in the frequency
        // dialog callback, or the saved close time would not be found.
        mflashFrequency_close = SpUtils.getmInstance().getInt("flash__time", 500);
        // No explicit default is passed here, so on a fresh install the value is whatever
        // SpUtils.getInt returns for a missing key.
        mflashLoopCount = SpUtils.getmInstance().getInt("loop_count");

        camaraFlashUtils = new CamaraFlashUtils(this);

    }

    @Override
    protected void initDatas() {
        //初始化 默认数据存如数据库中
        initData();
        /*设置从本地获取的特效名称，如果不为空，则显示特效名称，否则显示默认的*/
        String effectName = SpUtils.getmInstance().getString("effectName");
        if (!TextUtils.isEmpty(effectName)) {
            txtTexiao.setText(effectName);
        } else {
            txtTexiao.setText("默认特效1");
        }

        //拿到转换普通的开启状态
        boolean swichType = SpUtils.getmInstance()
                .getBoolean("call_flash_trun_off", swichBtn.isChecked());
        if (swichType) {
            swichBtn.setChecked(true);
        } else {
            swichBtn.setChecked(false);
        }

        //拿到转换特效的开启状态
        boolean effectSwichType = SpUtils.getmInstance().getBoolean("effect_call_flash_trun_off", swichEffectBtn.isChecked());
        if (effectSwichType) {
            swichEffectBtn.setChecked(true);
        } else {
            swichEffectBtn.setChecked(false);
        }

        if (mflashCount == 0) {
            txtFlashCount.setText("无限");
        } else {
            txtFlashCount.setText(mflashCount + "次");
        }
        // Only the open time is shown; the close time lives in mflashFrequency_close and the
        // "flash__time" preference.
        txtFrequency.setText(mflashFrequency_open + "ms");
        if (mflashLoopCount == 0) {
            txtLoopCount.setText("无限");
        } else {
            txtLoopCount.setText(mflashLoopCount + "次");
        }

    }

    @Override
    protected void initAction() {
//普通闪光灯开关
        swichBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                // Each switch writes its own key on every change, so the saved state follows the
                // last toggle without a separate save step.
                if (isChecked) {
                    SpUtils.getmInstance().putBoolean("call_flash_trun_off", true);
                } else {
                    SpUtils.getmInstance().putBoolean("call_flash_trun_off", false);
                }
            }
        });

        //转换这个开关的开启状态
        swichEffectBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SpUtils.getmInstance().putBoolean("effect_call_flash_trun_off", true);
                } else {
                    SpUtils.getmInstance().putBoolean("effect_call_flash_trun_off", false);
                }
            }
        });

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The binding looks views up under the window's decor view, so views are found only once
        // the layout has been set; the @BindView fields stay null until this call.
        ButterKnife.bind(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.head_back:
                finish();
                break;
            case R.id.rv_flash_count:
                // The listener is attached after show(), and setData then passes the current count
                // so the dialog can pre-select it.
                final FlashCountDialog dialog = new FlashCountDialog(this);
                dialog.show();
                dialog.setOnClickListener(new FlashCountDialog.OnClickListener() {
                    @Override
                    public void onClick(int flashCount) {
                        if (flashCount == 0) {
                            txtFlashCount.setText("无限");
                            mflashCount = flashCount;
                        } else {
                            txtFlashCount.setText(flashCount + "次");
                            mflashCount = flashCount;
                        }
                    }
                });
                dialog.setData(mflashCount);
                break;
            case R.id.rv_flash_frequency:


                // A new dialog is created on each click and stored in dialog1, replacing any
                // earlier one.
                dialog1 = new TimeSelectDialog(this);

                dialog1.show();

                dialog1.setOnClickListener(new TimeSelectDialog.yulanOnClickListener() {
                    @Override
                    public void onClick(boolean isClicked, int openTime, int closeTime) {
                        // Both times are saved as soon as the dialog reports them, whether or not
                        // preview was pressed.
                        txtFrequency.setText(openTime + "ms");
                        mflashFrequency_open = openTime;
                        mflashFrequency_close = closeTime;
                        SpUtils.getmInstance().putInt("flash_open_time", openTime);
                        SpUtils.getmInstance().putInt("flash__time", closeTime);
                        //点击预览时，重新开始预览闪光
                        if (isClicked) {
                            // Cancelling stops further ticks of the old preview so two timers do
                            // not drive the flash at once; a cycle thread that is already running
                            // still finishes its own on/off pair.
                            if (timer != null) {
                                timer.cancel();
                            }
                            yulanFlash(mflashFrequency_open, mflashFrequency_close);
                        }
                    }
                });
                //传值过去在弹框内进行回显
                dialog1.setData(mflashFrequency_open, mflashFrequency_close);
                break;
            case R.id.rv_flash_loop_count:
                final LoopCountDialog dialog2 = new LoopCountDialog(this);
                dialog2.show();
                dialog2.setOnClickListener(new LoopCountDialog.OnClickListener() {
                                               @Override
                                               public void onClick(int loopCount) {
                                                   if (loopCount == 0) {
                                                       txtLoopCount.setText("无限");
                                                       mflashLoopCount = loopCount;
                                                   } else {
                                                       txtLoopCount.setText(loopCount + "次");
                                                       mflashLoopCount = loopCount;
                                                   }
                                               }
                                           }
                );
                dialog2.setData(mflashLoopCount);
                break;
            case R.id.rv_flash_texiao:
                Intent intent = new Intent(this, ScintillationEffectActivity.class);
                startActivityForResult(intent, GOREQUESTCODE);
                break;
        }
    }

    /**
     * Each timer tick starts a new thread that runs one on/off cycle lasting openTime + closeTime.
     * Ticks are 1000 ms apart, or one cycle apart when a cycle is longer, so cycles never overlap.
     */
    private void yulanFlash(final int openTime, final int closeTime) {

        // The tick interval is at least 1000 ms and at least one full cycle. For example, open 300
        // and close 200 give a 1000 ms interval, with the flash dark for the last 500 ms of each
        // tick; open 1500 and close 1000 give a 2500 ms interval.
        timer = new CountDownTimer(timerTime, Math.max(1000, openTime + closeTime)) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", millisUntilFinished + "s");
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        // The interrupt handlers only print the trace and carry on, so closeFlash
                        // still runs after an interrupted on phase and this thread does not leave
                        // the flash lit.
                        camaraFlashUtils.openFlash();
                        try {
                            Thread.sleep(openTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                        camaraFlashUtils.closeFlash();
                        // This sleep only keeps the thread alive for the off phase; the next cycle
                        // is started by the next tick, not by this thread.
                        try {
                            Thread.sleep(closeTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }
                    }
                });
                thread.start();
            }

            @Override
            public void onFinish() {
                // Runs on the main thread once timerTime has elapsed and switches the flash off at
                // the end of the preview.
                camaraFlashUtils.closeFlash();
            }
        };
        timer.start();
    }


    private void initData() {
        // The list is rebuilt on every call but written to the database only when the flag read
        // below is false.
        datas = new ArrayList<>();
        ScintillationEffectBean bean0 = new ScintillationEffectBean();
        bean0.setCustom(false);
        //默认特效
        bean0.setTitle("默认特效1");
        datas.add(bean0);

        ScintillationEffectBean bean1 = new ScintillationEffectBean();
        bean1.setCustom(false);
        //默认特效
        bean1.setTitle("默认特效2");
        datas.add(bean1);

        ScintillationEffectBean bean2 = new ScintillationEffectBean();
        bean2.setCustom(false);
        //默认特效
        bean2.setTitle("默认特效3");
        datas.add(bean2);

        //先判断数据库中是否有数据,第一进入时，没有数据
        dataIsExistDB = SpUtils.getmInstance().getBoolean("data_is_exist_db");
        if (!dataIsExistDB) {
            //保存进数据库
            DataSupport.saveAll(datas);
        }
        // Setting the flag after the first save makes later openings skip saveAll, so the three
        // default rows are inserted once rather than on every visit; the flag is written even when
        // it was already true.
        SpUtils.getmInstance().putBoolean("data_is_exist_db", true);

    }

    @Override
    protected void onResume() {
        super.onResume();
        /*设置从本地获取的特效名称，如果不为空，则显示特效名称，否则显示默认的*/
        String effectName = SpUtils.getmInstance().getString("effectName");
        if (!TextUtils.isEmpty(effectName)) {
            txtTexiao.setText(effectName);
        } else {
            txtTexiao.setText("默认特效1");
        }

        //重新设置图片
        int localImagePath = SpUtils.getmInstance().getInt("localbgphoto");
        if (localImagePath != 0) {
            rvParent.setBackgroundResource(localImagePath);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops further ticks once the screen is gone, so no new cycle threads start; timer is
        // still null if preview was never run.
        if (timer != null) {
            timer.cancel();
        }

    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
}
