/*
 * Drives the camera flash from phone call state. A ringing call can start either a pattern of
 * timed phases, queued as pulses on a single-thread executor, or a plain on/off loop on a
 * SafeStopThread. Going off-hook, an idle state (outside one OPPO-specific case) or a device shake
 * stops them. Whether anything flashes depends on a chain of SpUtils preferences and on
 * ConstantsBean.mVip, all read fresh on every state change. Phase patterns come from
 * FlashDetailBean rows stored through LitePal and filtered by the selected id, or from a built-in
 * three-phase default when no rows exist. The executor, the flash helper and the current
 * SafeStopThread are shared by the call-state and shake callbacks, so stopping shuts the executor
 * down and flags the thread, and starting an effect recreates the executor.
 */
package com.lorlevan.laidianshandeng.listener;

import android.content.Context;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.FlashDetailBean;
import com.lorlevan.laidianshandeng.manager.SensorManagerHelper;
import com.lorlevan.laidianshandeng.utils.AppRunTimeUtils;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.MobileInfoUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

public class PhoneListener extends PhoneStateListener {
    private Context context;
    private CamaraFlashUtils camaraFlashUtils;
    /**
     * Runs effect pulses one after another on its only thread; it is replaced in startEffectFlash
     * once a stop path has shut it down.
     */
    private ExecutorService executorService;
    /**
     * Every FlashDetailBean row read from LitePal on the latest effect start.
     */
    private List<FlashDetailBean> datas;
    /**
     * Built-in pattern used when the table is empty; initDefautEffectData rebuilds it on each use.
     */
    private List<FlashDetailBean> defaultDatas;
    /**
     * Rows whose selectId equals the chosen effect id, in table order, which is the order their
     * pulses are queued.
     */
    private List<FlashDetailBean> datas_select;
    /**
     * The last plain-flash thread started; the stop paths flag only this one.
     */
    private SafeStopThread safeStopThread;

    /**
     * Builds the flash helper and the shake detector from the Context and attaches the shake
     * callback here, so shake-to-stop exists for as long as this listener does.
     */
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public PhoneListener(Context context) {
        this.context = context;

        executorService = Executors.newSingleThreadExecutor();
        camaraFlashUtils = new CamaraFlashUtils(context);
        SensorManagerHelper sensorManagerHelper = new SensorManagerHelper(context);
        sensorManagerHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                // Shake stopping is opt-in: nothing happens unless the rock_mobile_trun_off
                // preference is true.
                boolean isRockStopFlash = SpUtils.getmInstance().getBoolean("rock_mobile_trun_off");
                if (isRockStopFlash) {
                    if (safeStopThread != null)
                        safeStopThread.terminate();
                    if (executorService != null) {
                        // The light goes off first because the running pulse may be in its on
                        // phase. shutdownNow then drops every queued pulse and interrupts the
                        // running one, whose caught InterruptedException still lets it reach its
                        // own closeFlash.
                        camaraFlashUtils.closeFlash();
                        executorService.shutdown();
                        executorService.shutdownNow();
                    }
                }
            }
        });

    }

    /**
     * Creates no executor, flash helper or shake detector; an instance made this way has none of
     * them set.
     */
    public PhoneListener() {
    }

    /**
     * Each state is handled on its own from preferences read at that moment. RINGING may start
     * flashing and OFFHOOK always stops it. IDLE stops it, except on an OPPO device while the
     * first-call flag is still true, where it runs the same start logic as RINGING.
     */
    @Override
    public void onCallStateChanged(int state, String incomingNumber) {
        Log.e("TAG", "进onCallStateChanged" + state);
        // The run-time window is judged as each call state arrives.
        AppRunTimeUtils appRunTimeUtils = new AppRunTimeUtils();
        appRunTimeUtils.IsRunTimeApp();
        // Defaults to true, so on a fresh install the first IDLE on an OPPO device takes the start
        // branch. RINGING and OFFHOOK set it to false.
        boolean isFirstOnCallForOPPO = SpUtils.getmInstance().getBoolean("is_first_call_for_oppoR11", true);
        switch (state) {
            case TelephonyManager.CALL_STATE_IDLE:

                // This branch mirrors RINGING, but it reads call_flash_trun_off and
                // effect_call_flash_trun_off with a default of false. Both must have been stored
                // as true for this branch to flash or to use an effect.
                if (MobileInfoUtils.getMobileType().equals("OPPO") && isFirstOnCallForOPPO) {
                    boolean mainSwich = SpUtils.getmInstance().getBoolean("nolight_trun_off");
                    if (!mainSwich) {
                        Log.e("TAG", "mainSwich0");
                        boolean isNeedCallFlash = SpUtils.getmInstance().getBoolean("call_flash_trun_off");
                        if (isNeedCallFlash) {
                            Log.e("TAG", "isNeedCallFlash0");
                            boolean isBatteryProtect = SpUtils.getmInstance().getBoolean("battery_protect");
                            if (!isBatteryProtect) {
                                Log.e("TAG", "isBatteryProtect0");
                                boolean isRunAppTime = SpUtils.getmInstance().getBoolean("is_runtime_app", true);
                                if (isRunAppTime) {
                                    Log.e("TAG", "isRunAppTime0");
                                    // Flashing starts only for a non-null mVip whose isIsout() is
                                    // false; otherwise this state neither starts nor stops
                                    // anything.
                                    if (ConstantsBean.mVip != null && !ConstantsBean.mVip.isIsout()) {
                                        Log.e("TAG", "是会员0");
                                        boolean effectSwichFlash = SpUtils.getmInstance().getBoolean("effect_call_flash_trun_off");
                                        int loopCount = SpUtils.getmInstance().getInt("loop_count", 0);
                                        int loop_count = 100;
                                        if (effectSwichFlash) {
                                            Log.e("TAG", "开启特效");
                                            long effectId = SpUtils.getmInstance().getLong("call_flash_need_id", 1);
                                            Log.e("TAG", effectId + "闪光特效ID");
                                            // A stored loop count of 0, or none, means 100
                                            // repetitions; any other stored value, such as 3, is
                                            // used as is.
                                            if (loopCount == 0) {
                                                loop_count = 100;
                                            } else {
                                                loop_count = loopCount;
                                            }

                                            // An empty table selects the built-in pattern.
                                            // Otherwise only rows whose selectId equals effectId
                                            // play, and if none match, no pulse is queued.
                                            datas = DataSupport.findAll(FlashDetailBean.class);
                                            if (datas.size() == 0) {
                                                initDefautEffectData();
                                                startEffectFlash(defaultDatas, loop_count);
                                                SpUtils.getmInstance().putBoolean("is_first_call_for_oppoR11", false);
                                            } else {
                                                Log.e("TAG", "自定义特效");
                                                datas_select = new ArrayList<>();
                                                datas_select.clear();
                                                for (int i = 0; i < datas.size(); i++) {
                                                    if (datas.get(i).getSelectId() == effectId) {
                                                        datas_select.add(datas.get(i));
                                                    }
                                                }

                                                startEffectFlash(datas_select, loop_count);
                                            }
                                        } else {
                                            Log.e("TAG", "开启普通来电闪烁");
                                            int callFlashCount = SpUtils.getmInstance().getInt("flash_count", 0);
                                            int flashCount = 100;
                                            // A flash_count of 0 or none gives 100 cycles. With
                                            // the 500 ms defaults each cycle takes 1 s, so about
                                            // 100 s unless stopped.
                                            if (callFlashCount == 0) {
                                                flashCount = 100;
                                            } else {
                                                flashCount = callFlashCount;
                                            }
                                            int callFlashOpenTime = SpUtils.getmInstance().getInt("flash_open_time", 500);
                                            int callFlashCloseTime = SpUtils.getmInstance().getInt("flash__time", 500);

                                            // A new thread is made per start. Its fields are set
                                            // before start(), and start() makes those writes
                                            // visible to the new thread.
                                            safeStopThread = new SafeStopThread();
                                            safeStopThread.flashcout = flashCount;
                                            safeStopThread.closeTime = callFlashCloseTime;
                                            safeStopThread.openTime = callFlashOpenTime;
                                            safeStopThread.start();
                                            SpUtils.getmInstance().putBoolean("is_first_call_for_oppoR11", false);
                                        }
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Any state other than the OPPO first-call case reaches this stop path, which
                    // is how an unanswered call that goes back to idle ends the flashing.
                    if (executorService != null) {
                        camaraFlashUtils.closeFlash();
                        executorService.shutdown();
                        executorService.shutdownNow();
                    }
                    if (safeStopThread != null)
                        safeStopThread.terminate();
                }
                break;
            case TelephonyManager.CALL_STATE_RINGING:
                // Cleared before anything else, so the IDLE that follows this call takes the stop
                // branch.
                SpUtils.getmInstance().putBoolean("is_first_call_for_oppoR11", false);
                boolean mainSwich = SpUtils.getmInstance().getBoolean("nolight_trun_off");
                if (!mainSwich) {
                    Log.e("TAG", "mainSwich");
                    // Unlike the IDLE branch, call flashing and effect mode default to true here,
                    // so they are on unless stored as false.
                    boolean isNeedCallFlash = SpUtils.getmInstance().getBoolean("call_flash_trun_off", true);
                    if (isNeedCallFlash) {
                        Log.e("TAG", "isNeedCallFlash");
                        boolean isBatteryProtect = SpUtils.getmInstance().getBoolean("battery_protect");
                        Log.e("TAG", "isBatteryProtect" + isBatteryProtect);
                        if (!isBatteryProtect) {
                            boolean isRunAppTime = SpUtils.getmInstance().getBoolean("is_runtime_app", true);
                            if (isRunAppTime) {
                                Log.e("TAG", "isRunAppTime");
                                if (ConstantsBean.mVip != null && !ConstantsBean.mVip.isIsout()) {
                                    boolean effectSwichFlash = SpUtils.getmInstance().getBoolean("effect_call_flash_trun_off", true);
                                    int loopCount = SpUtils.getmInstance().getInt("loop_count", 0);
                                    int loop_count = 100;
                                    if (effectSwichFlash) {
                                        Log.e("TAG", "开启特效闪烁");
                                        long effectId = SpUtils.getmInstance().getLong("call_flash_need_id", 1);
                                        Log.e("TAG", effectId + "闪光特效ID");
                                        if (loopCount == 0) {
                                            loop_count = 100;
                                        } else {
                                            loop_count = loopCount;
                                        }

                                        datas = DataSupport.findAll(FlashDetailBean.class);
                                        if (datas.size() == 0) {
                                            initDefautEffectData();
                                            startEffectFlash(defaultDatas, loop_count);
                                        } else {
                                            Log.e("TAG", "自定义特效");
                                            datas_select = new ArrayList<>();
                                            datas_select.clear();
                                            for (int i = 0; i < datas.size(); i++) {
                                                if (datas.get(i).getSelectId() == effectId) {
                                                    datas_select.add(datas.get(i));
                                                }
                                            }
                                            //开始闪光
                                            startEffectFlash(datas_select, loop_count);
                                        }
                                    } else {
                                        Log.e("TAG", "开启普通来电闪烁");
                                        int callFlashCount = SpUtils.getmInstance().getInt("flash_count", 0);
                                        int flashCount = 100;
                                        if (callFlashCount == 0) {
                                            flashCount = 100;
                                        } else {
                                            flashCount = callFlashCount;
                                        }
                                        int callFlashOpenTime = SpUtils.getmInstance().getInt("flash_open_time", 500);
                                        int callFlashCloseTime = SpUtils.getmInstance().getInt("flash__time", 500);
                                        safeStopThread = new SafeStopThread();
                                        safeStopThread.flashcout = flashCount;
                                        safeStopThread.closeTime = callFlashCloseTime;
                                        safeStopThread.openTime = callFlashOpenTime;
                                        safeStopThread.start();
                                    }
                                }
                            }
                        }
                    }
                }
                break;
            // Answering stops both kinds of flashing whatever the preferences say.
            case TelephonyManager.CALL_STATE_OFFHOOK:
                Log.e("接通电话", incomingNumber);
                // Cleared here too, so a later IDLE only stops and never restarts flashing.
                SpUtils.getmInstance().putBoolean("is_first_call_for_oppoR11", false);
                if (executorService != null) {
                    camaraFlashUtils.closeFlash();
                    executorService.shutdown();
                    executorService.shutdownNow();
                }
                if (safeStopThread != null)
                    safeStopThread.terminate();
                break;
        }
        super.onCallStateChanged(state, incomingNumber);
    }

    /**
     * Three phases, all tagged selectId 1: 5 pulses of 500 ms on and 100 ms off, 2 of 800 on and
     * 200 off, then 5 of 100 on and 500 off.
     */
    private void initDefautEffectData() {
        defaultDatas = new ArrayList<>();
        FlashDetailBean flashDetailBean = new FlashDetailBean();
        flashDetailBean.setSelectId(1);
        flashDetailBean.setFlashCount(5);
        flashDetailBean.setPhase("阶段");
        flashDetailBean.setFlashOpenTime(500);
        flashDetailBean.setFlashStopTime(100f);
        flashDetailBean.setCanEdit(false);
        defaultDatas.add(flashDetailBean);

        FlashDetailBean detailBean1 = new FlashDetailBean();
        detailBean1.setSelectId(1);
        detailBean1.setFlashCount(2);
        detailBean1.setPhase("阶段");
        detailBean1.setFlashOpenTime(800);
        detailBean1.setFlashStopTime(200f);
        detailBean1.setCanEdit(false);
        defaultDatas.add(detailBean1);

        FlashDetailBean flashDetailBean2 = new FlashDetailBean();
        flashDetailBean2.setSelectId(1);
        flashDetailBean2.setFlashCount(5);
        flashDetailBean2.setPhase("阶段");
        flashDetailBean2.setFlashOpenTime(100);
        flashDetailBean2.setFlashStopTime(500f);
        flashDetailBean2.setCanEdit(false);
        defaultDatas.add(flashDetailBean2);
    }

    /**
     * 开启自定义和默认特效
     */
    private void startEffectFlash(List<FlashDetailBean> datas_select, int needLoopCount) {
        // Nothing plays here. The loops only queue needLoopCount times the sum of every row's
        // flashCount tasks, each one on/off pulse, and return at once; the executor plays them in
        // queue order. With the default pattern that is 100 × 12 = 1200 tasks, one pass taking
        // 3000 + 2000 + 3000 = 8000 ms, about 800 s in all.
        for (int k = 0; k < needLoopCount; k++) {
            for (int i = 0; i < datas_select.size(); i++) {
                // The task captures i and reads the list when it runs, not when queued.
                final int I = i;
                for (int j = 0; j < datas_select.get(i).getFlashCount(); j++) {
                    try {
                        // A stop path may have shut the executor down, and execute on a shut-down
                        // executor is rejected, so a fresh one is made. After the first
                        // replacement this check is false for the remaining tasks.
                        if (executorService.isShutdown()) {
                            executorService = Executors.newSingleThreadExecutor();
                        }
                        executorService.execute(new TimerTask() {
                            @Override
                            public void run() {
                                try {
                                    // A NullPointerException from the flash helper is only logged,
                                    // so a failed on or off step does not end the pulse or the
                                    // queue.
                                    camaraFlashUtils.openFlash();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // Sleeping inside the task holds the executor's only thread,
                                    // and that is what spaces the pulses out in time.
                                    Thread.sleep(datas_select.get(I).getFlashOpenTime());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    camaraFlashUtils.closeFlash();
                                } catch (NullPointerException e) {
                                    e.printStackTrace();
                                }
                                try {
                                    // The stop time is a float truncated by the cast, e.g. 100.9f
                                    // sleeps 100 ms.
                                    Thread.sleep((long) datas_select.get(I).getFlashStopTime());
                                } catch (InterruptedException e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } catch (NullPointerException e) {
                        e.printStackTrace();
                    }
                }
            }
        }

    }

    @Override
    public void onCallForwardingIndicatorChanged(boolean cfi) {
        super.onCallForwardingIndicatorChanged(cfi);
    }

    /**
     * 线程闪光（默认普通闪光）
     */
    public class SafeStopThread extends Thread {
        /**
         * volatile so that a terminate call from the call-state or shake callback is seen by the
         * loop on this thread.
         */
        private volatile boolean stop = false;
        /**
         * Set by the caller before start(). The times are milliseconds given to Thread.sleep, and
         * flashcout is the number of on/off cycles.
         */
        int openTime, closeTime, flashcout;

        @Override
        public void run() {
            int i = 0;
            // The flag is checked only before each cycle, so after terminate the current cycle
            // still completes and leaves the flash closed. That can take up to openTime +
            // closeTime, 1 s with the defaults.
            while (i < flashcout && !stop) {
                try {
                    camaraFlashUtils.openFlash();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                try {
                    // An interrupt only cuts this sleep short; the loop goes on.
                    Thread.sleep(openTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                try {
                    camaraFlashUtils.closeFlash();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                try {
                    Thread.sleep(closeTime);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                i++;

            }
        }

        /**
         * Only sets the flag; it neither interrupts the thread nor turns the flash off itself.
         */
        public void terminate() {
            stop = true;
        }

    }
}
