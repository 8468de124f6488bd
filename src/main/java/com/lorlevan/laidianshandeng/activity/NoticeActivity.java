/*
 * Settings screen for notification flashing. It reads and writes the on/off switch, the flash
 * count and the on/off times in SpUtils preferences, and previews a flash rhythm with the camera
 * flash through CamaraFlashUtils. It also shows how many stored CommLockInfo rows have isSetUnLock
 * 0. initViews must run before initDatas, because initDatas displays the values that initViews
 * loads. On a resume before "lock_is_init_db" is true, LoadAppInfoAsncTask scans launcher apps on
 * a background thread and saves them with LitePal, and later resumes count from the database
 * instead.
 */
package com.lorlevan.laidianshandeng.activity;

import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Looper;
import android.support.annotation.RequiresApi;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.android.tu.loadingdialog.LoadingDailog;
import com.lorlevan.laidianshandeng.R;
import com.lorlevan.laidianshandeng.base.BaseActivity;
import com.lorlevan.laidianshandeng.bean.CommLockInfo;
import com.lorlevan.laidianshandeng.comparator.ComparatorApplist;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;
import com.lorlevan.laidianshandeng.widget.FlashCountDialog;
import com.lorlevan.laidianshandeng.widget.SwitchButton;
import com.lorlevan.laidianshandeng.widget.TimeSelectDialog;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.litepal.crud.DataSupport;

public class NoticeActivity extends BaseActivity {

    @BindView(R.id.head_back)
    ImageView headBack;
    @BindView(R.id.head_center_title)
    TextView head_center_title;
    @BindView(R.id.swichBtn)
    SwitchButton swichBtn;
    @BindView(R.id.rv_flash_count)
    LinearLayout rv_flash_count;
    @BindView(R.id.rv_flash_frequency)
    LinearLayout rv_flash_frequency;
    @BindView(R.id.rv_flash_loop_count)
    RelativeLayout rv_flash_loop_count;
    @BindView(R.id.txt_listsize)
    TextView txtListsize;
    @BindView(R.id.txt_flash_count)
    TextView txt_flash_count;
    @BindView(R.id.txt_frequency)
    TextView txt_frequency;
    /**
     * Number of flashes; 0 stands for unlimited.
     */
    private int mflashCount;
    /**
     * Stored open time read without a default; it is used only for the label in initDatas.
     */
    private int timeflash;
    /**
     * Both times start at 500 ms and are replaced by stored values in initViews or by the time
     * dialog.
     */
    private int mflashFrequency_open = 500;
    private int mflashFrequency_close = 500;
    /**
     * Written only in onPostExecute; onResume reads the flag into a local of the same name
     * instead.
     */
    private boolean dataIsExistDB;
    /**
     * Most recent preview timer, cancelled before a new preview starts so that two timers never
     * tick at once.
     */
    private CountDownTimer timer;
    private PackageManager mPackageManager;
    /**
     * Created on the first resume that needs a scan and never reset, which is what the early
     * return in onResume tests.
     */
    private LoadingDailog dailog;
    /**
     * Built on the background thread, then sorted, counted and saved on the UI thread in
     * onPostExecute.
     */
    private List<CommLockInfo> datalist;
    TimeSelectDialog dialog1;
    CamaraFlashUtils camaraFlashUtils;
    /**
     * Length of a preview in ms. With the 1000 ms tick interval below, 8000 ms gives about 8
     * ticks; cycles longer than 1000 ms give fewer.
     */
    private int timerTime = 8000;
    private Thread thread;//闪光灯线程
    /**
     * Running count for the label; reset to 0 after each display so the next count starts fresh.
     */
    private int appListSize = 0;

    @Override
    protected int getLayouId() {
        return R.layout.activity_notice;
    }

    @Override
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    protected void initViews(Bundle savedInstanceState) {
        headBack.setImageResource(R.mipmap.fanhui);
        head_center_title.setText("通知闪光");
        // The count defaults to 5 when nothing is stored. A count of 0 is shown as "无限", here and
        // in the count dialog callback.
        mflashCount = SpUtils.getmInstance().getInt("notificantion_flashcount", 5);
        // Both times fall back to 500 ms when nothing is stored yet.
        mflashFrequency_open = SpUtils.getmInstance().getInt("nofificaion_opentime", 500);
        mflashFrequency_close = SpUtils.getmInstance().getInt("nofificaion_closetime", 500);
        timeflash = SpUtils.getmInstance().getInt("nofificaion_opentime");
        // The flash helper is built once here and shared by the preview threads.
        camaraFlashUtils = new CamaraFlashUtils(this);
        mPackageManager = getPackageManager();

    }

    @Override
    protected void initDatas() {
        // The default is the switch's state from the layout, so before the first toggle the layout
        // state is kept.
        boolean effectSwichType = SpUtils.getmInstance().getBoolean("notification_trun_off", swichBtn.isChecked());
        if (effectSwichType) {
            swichBtn.setChecked(true);
        } else {
            swichBtn.setChecked(false);
        }
        txt_flash_count.setText(mflashCount == 0 ? "无限" : mflashCount + "次");
        // A stored open time of 0 is shown as 500ms, the same value the timing fields default to.
        if (timeflash == 0) {
            txt_frequency.setText("500ms");
        } else {
            txt_frequency.setText(timeflash + "ms");
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // Local flag; it shadows the field, which only the background task's completion writes.
        boolean dataIsExistDB = SpUtils.getmInstance().getBoolean("lock_is_init_db");
        if (!dataIsExistDB) {
            // On the first visit, launcher apps are scanned in the background behind a
            // non-cancelable loading dialog. A resume while that scan runs leaves it to finish.
            if (dailog != null) return;
            LoadingDailog.Builder builder = new LoadingDailog.Builder(this)
                    .setMessage("加载中...")
                    .setCancelable(false)
                    .setCancelOutside(true);
            dailog = builder.create();
            dailog.show();
            LoadAppInfoAsncTask asncTask = new LoadAppInfoAsncTask();
            asncTask.execute();
        } else {
            //从数据库中查到未加锁的list
            List<CommLockInfo> db_list = DataSupport.findAll(CommLockInfo.class);
            // Counts stored apps whose isSetUnLock is 0; for example, three such rows show "3".
            for (int i = 0; i < db_list.size(); i++) {
                if (db_list.get(i).getIsSetUnLock() == 0) {
                    appListSize++;
                }
            }
            txtListsize.setText("" + appListSize);
            appListSize = 0;
        }
    }

    @Override
    protected void initAction() {
        // Each toggle is written to the preference at once, so no save step is needed on leaving
        // the screen.
        swichBtn.setOnCheckedChangeListener(new SwitchButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(SwitchButton view, boolean isChecked) {
                if (isChecked) {
                    SpUtils.getmInstance().putBoolean("notification_trun_off", true);
                } else {
                    SpUtils.getmInstance().putBoolean("notification_trun_off", false);
                }
            }
        });

        rv_flash_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The dialog receives the preference key; this callback only updates mflashCount
                // and the label and writes no preference itself.
                FlashCountDialog dialog = new FlashCountDialog(NoticeActivity.this, "notificantion_flashcount");
                dialog.show();
                dialog.setOnClickListener(new FlashCountDialog.OnClickListener() {
                    @Override
                    public void onClick(int flashCount) {
                        if (flashCount == 0) {
                            txt_flash_count.setText("无限");
                            mflashCount = flashCount;
                        } else {
                            txt_flash_count.setText(flashCount + "次");
                            mflashCount = flashCount;
                        }
                    }
                });
                // Passes the current count to the dialog after it is shown.
                dialog.setData(mflashCount);
            }
        });

        rv_flash_frequency.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new dialog replaces the field on every click.
                dialog1 = new TimeSelectDialog(NoticeActivity.this);
                dialog1.show();
                dialog1.setOnClickListener(new TimeSelectDialog.yulanOnClickListener() {
                    @Override
                    public void onClick(boolean isClicked, int openTime, int closeTime) {
                        txt_frequency.setText(openTime + "ms");
                        mflashFrequency_open = openTime;
                        mflashFrequency_close = closeTime;
                        SpUtils.getmInstance().putInt("nofificaion_opentime", openTime);
                        SpUtils.getmInstance().putInt("nofificaion_closetime", closeTime);

                        if (isClicked) {
                            // Stops the previous preview's ticks; a cycle thread already running
                            // still finishes its single blink.
                            if (timer != null) timer.cancel();
                            yulanFlash(mflashFrequency_open, mflashFrequency_close);//预览
                        }
                    }
                });
                // Pre-fills the dialog with the times currently in effect.
                dialog1.setData(mflashFrequency_open, mflashFrequency_close);
            }
        });

        rv_flash_loop_count.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The count label is refreshed when this screen resumes after the app list closes.
                openActivity(AppListActivity.class);
            }
        });
        headBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * 提示闪光
     */

    private void yuLanFlash(final int count, final int time) {

        // Runs on its own thread. For count > 0 it blinks count times, each time ms on and time ms
        // off, so count 3 with time 500 takes about 3 s. Otherwise it blinks on timer ticks.
        Thread t = new Thread(new Runnable() {
            @Override
            public void run() {
                if (count > 0) {
                    for (int i = 0; i < count; i++) {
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
                } else {
                    // CountDownTimer posts its ticks through a Handler, which needs a Looper on
                    // the thread that creates it, so one is prepared before the timer is built.
                    Looper.prepare();
                    timer = new CountDownTimer(timerTime, 1000) {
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
                        }
                    };
                    timer.start();
                    // Runs the timer's messages on this thread and blocks here while the looper
                    // runs.
                    Looper.loop();
                }
            }
        });

        t.start();
    }


    /**
     * Preview: for timerTime ms, each tick starts a thread running one cycle of openTime on and
     * closeTime off. Ticks are about 1 s apart, or one cycle apart when openTime + closeTime
     * exceeds 1000 ms, so cycles from successive ticks never overlap.
     */
    private void yulanFlash(final int openTime, final int closeTime) {
        // Example: 300 ms on and 300 ms off gives a 1000 ms interval and about 8 ticks in 8000 ms,
        // while 800 and 700 give 1500 ms and fewer ticks.
        timer = new CountDownTimer(timerTime, Math.max(1000, openTime + closeTime)) {
            @Override
            public void onTick(long millisUntilFinished) {
                Log.e("TAG", millisUntilFinished + "s");
                // Sleeping on a separate thread keeps the UI thread, whose looper delivers these
                // ticks, free. Only the last thread is kept in the field.
                thread = new Thread(new Runnable() {
                    @Override
                    public void run() {
                        camaraFlashUtils.openFlash();
                        try {
                            Thread.sleep(openTime);
                        } catch (InterruptedException e) {
                            e.printStackTrace();
                        }

                        camaraFlashUtils.closeFlash();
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
                // Leaves the flash off when the preview period ends.
                camaraFlashUtils.closeFlash();
            }
        };
        timer.start();
    }

    /**
     * doInBackground fills datalist off the UI thread; onPostExecute then dismisses the loading
     * dialog, sorts, counts and saves on the UI thread.
     */
    class LoadAppInfoAsncTask extends AsyncTask<Void, Void, Void> {

        @Override
        protected Void doInBackground(Void... voids) {
            //扫描所有APP
            Intent intent = new Intent(Intent.ACTION_MAIN, null);
            intent.addCategory(Intent.CATEGORY_LAUNCHER);
            // Returns one entry per launcher activity, so a package with several launcher
            // activities appears more than once; only its first entry is kept.
            List<ResolveInfo> resolveInfos = mPackageManager.queryIntentActivities(intent, 0);
            datalist = new ArrayList<CommLockInfo>();
            // Package names already added; add returns false for a repeat, which skips it.
            Set<String> scanned = new HashSet<>();
            for (ResolveInfo reInfo : resolveInfos) {
                CommLockInfo info = new CommLockInfo();
                try {

                    ApplicationInfo appInfo = mPackageManager.getApplicationInfo(
                            reInfo.activityInfo.packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
                    String appName = mPackageManager.getApplicationLabel(appInfo).toString();
                    String pageName = appInfo.packageName;
                    // Apps without a label or icon are skipped, and so is this app itself and a
                    // package already listed.
                    if (appInfo.loadLabel(mPackageManager) != null && appInfo.loadIcon(mPackageManager) != null) {
                        if (!appInfo.packageName.equals(getPackageName()) && scanned.add(pageName)) {
                            // A few app labels get fixed ranks of 1000, 999, 998 and 997 and every
                            // other app gets 0, for ComparatorApplist to sort by.
                            if (appName.equals("QQ")) {
                                info.setCurrent(999);
                            } else if (appName.equals("微信")) {
                                info.setCurrent(1000);
                            } else if (appName.equals("信息")) {
                                info.setCurrent(998);
                            } else if (appName.equals("TIM")) {
                                info.setCurrent(997);
                            } else {
                                info.setCurrent(0);
                            }
                            info.setPackageName(pageName);
                            info.setAppInfo(appInfo);
                            info.setAppName(appName);
                            // Every new entry starts with isLocked 1 and isSetUnLock 1, so the
                            // count shown right after the first scan is 0.
                            info.setIsLocked(1);
                            info.setIsSetUnLock(1);
                            datalist.add(info);
                        }
                    }

                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void aVoid) {
            super.onPostExecute(aVoid);
            // The loading dialog is dismissed before the list is processed.
            dailog.cancel();
            //这里重新排序
            Collections.sort(datalist, new ComparatorApplist());
            for (int i = 0; i < datalist.size(); i++) {
                if (datalist.get(i).getIsSetUnLock() == 0) {
                    appListSize++;
                }
            }
            txtListsize.setText("" + appListSize);
            // Saves the list only if the flag is still unset, then sets it, so later resumes read
            // from the database instead of scanning.
            dataIsExistDB = SpUtils.getmInstance().getBoolean("lock_is_init_db");
            if (!dataIsExistDB) {
                DataSupport.saveAll(datalist);
            }
            SpUtils.getmInstance().putBoolean("lock_is_init_db", true);
        }
    }

}
