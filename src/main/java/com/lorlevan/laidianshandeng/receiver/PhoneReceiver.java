/*
 * Flashes the camera light for an outgoing call when every stored switch allows it, and stops it
 * on hang-up or on a shake. It uses one of two modes: a stored or built-in sequence of steps whose
 * blink tasks are all queued on a single-thread executor, or a SafeStopThread that repeats one
 * on/off pattern. The shake callback and the call-state listener are both created in the same
 * onReceive call, and they stop the flashes through executorService, safeStopThread and
 * camaraFlashUtils. Other broadcasts only register the shared PhoneListener.
 */
package com.lorlevan.laidianshandeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.lorlevan.laidianshandeng.base.BaseApplication;
import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.bean.FlashDetailBean;
import com.lorlevan.laidianshandeng.listener.PhoneListener;
import com.lorlevan.laidianshandeng.manager.SensorManagerHelper;
import com.lorlevan.laidianshandeng.utils.AppRunTimeUtils;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.TimerTask;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import org.litepal.crud.DataSupport;

/**
 * Starts call flashing on outgoing calls and stops it on hang-up or shake. Every other action only
 * makes sure the process's one PhoneListener is registered. State lives in this receiver
 * instance's fields and the closures it creates.
 */
public class PhoneReceiver extends BroadcastReceiver {
    /**
     * Holds the previous call state between listener callbacks. It starts at 0, the value of
     * TelephonyManager.CALL_STATE_IDLE, so a hang-up is detected only after an OFFHOOK report has
     * been seen.
     */
    private int mState = 0;
    PhoneStateListener listener;
    /**
     * Set only when plain blink mode starts on this instance. The shake and hang-up handlers check
     * it for null before terminating it.
     */
    SafeStopThread safeStopThread ;
    /**
     * A new single-thread executor is made for every outgoing call. startEffectFlash swaps in a
     * fresh one if it finds this one shut down, so the stop handlers always reach the latest
     * executor.
     */
    private ExecutorService executorService;
    /**
     * Holds every stored FlashDetailBean row. datas_select keeps only the rows whose select id
     * equals the chosen id.
     */
    private List<FlashDetailBean> datas;
    private List<FlashDetailBean> datas_select;
    /**
     * Holds the built-in three-step sequence, used only when no rows are stored.
     */
    private List<FlashDetailBean> defaultDatas;
    private CamaraFlashUtils camaraFlashUtils;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        // Only the outgoing-call action starts flashing. The action must be non-null, or equals
        // throws.
        if (intent.getAction().equals(Intent.ACTION_NEW_OUTGOING_CALL)) {  //去电
            //去电处理
            Log.e("TAG","拨出"+intent.getAction());
            // The executor, flash helper and shake helper are made before any setting is checked,
            // so the stop paths have objects to act on even when nothing flashes.
            executorService = Executors.newSingleThreadExecutor();
            camaraFlashUtils = new CamaraFlashUtils(context);
            SensorManagerHelper mSensorManagerHelper = new SensorManagerHelper(context);
            mSensorManagerHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
                @Override
                public void onShake() {
                    // A shake stops flashing only when this stored switch is on; otherwise it is
                    // ignored.
                    boolean isRockStopFlash=SpUtils.getmInstance().getBoolean("rock_mobile_trun_off");
                    if (isRockStopFlash){
                        if (safeStopThread!=null){
                            safeStopThread.terminate();
                        }
                        if (executorService!=null){
                            camaraFlashUtils.closeFlash();
                            // shutdown refuses new tasks. shutdownNow then drops the queued blink
                            // tasks and interrupts the one that is running.
                            executorService.shutdown();
                            executorService.shutdownNow();
                        }
                    }

                }
            });
            AppRunTimeUtils utils=new AppRunTimeUtils();
            utils.IsRunTimeApp();
            SpUtils.getmInstance().putBoolean("is_first_call_for_oppoR11",false);
            //先判断出总开关
            boolean mainSwitch=SpUtils.getmInstance().getBoolean("nolight_trun_off");
            // Each gate below ends silently when it fails: main switch on, outgoing flash off,
            // battery protection on, runtime flag false, mVip null, or mVip.isIsout() true. The
            // listener further down is registered either way.
            if (mainSwitch){

            }else {
                Log.e("TAG","无灯模式总开关");
                //判断去电闪光灯是否开启
                boolean isTurnOn=SpUtils.getmInstance().getBoolean("call_flash_trun_off_go");
                if (isTurnOn){
                    Log.e("TAG","去电闪光开关");
                    //判断当前电量是否处于省电模式
                    boolean isLowLevel=SpUtils.getmInstance().getBoolean("battery_protect");
                    if (isLowLevel){
                    }else {
                            //先判断自己app是否正在运行或者后台运行
                            boolean isRuntimeApp=SpUtils.getmInstance().getBoolean("is_runtime_app",true);
                            if (isRuntimeApp){
                                if (ConstantsBean.mVip!=null){
                                    if (ConstantsBean.mVip.isIsout()){

                                    }else {
                                        boolean effectTurnOn=SpUtils.getmInstance().getBoolean("effect_call_flash_trun_off");
                                        if (effectTurnOn){
                                            //开启了特殊来电闪
                                            long select_id=SpUtils.getmInstance().getLong("call_flash_need_id",1);
                                            int loopCount=SpUtils.getmInstance().getInt("loop_count",0);
                                            // A stored value of 0, or a missing key, means 100
                                            // loops.
                                            if (loopCount==0){
                                                loopCount=100;
                                            }
                                            //取出数据
                                            datas= DataSupport.findAll(FlashDetailBean.class);
                                            // An empty table falls back to the built-in steps. If
                                            // rows exist but none matches select_id, the selection
                                            // is empty and startEffectFlash queues nothing.
                                            if (datas.size()==0){
                                                //默认特效数据
                                                initDefautEffectData();
                                                //to flash
                                                startEffectFlash(defaultDatas,loopCount);
                                            }else {
                                                Log.e("TAG","自定义特效");
                                                //有自定义数据
                                                datas_select=new ArrayList<>();
                                                datas_select.clear();
                                                for (int i=0;i<datas.size();i++){
                                                    if (datas.get(i).getSelectId()==select_id){
                                                        datas_select.add(datas.get(i));
                                                    }
                                                }

                                                //to flash
                                                startEffectFlash(datas_select,loopCount);
                                            }
                                        }else {
                                            Log.e("TAG","开启普通来电闪烁");
                                            //没有开启特殊来电闪
                                            int flashCount=SpUtils.getmInstance().getInt("flash_count",0);
                                            // A count of 0, or a missing key, means 100 blinks.
                                            // With the 500 ms defaults each blink takes 1 s, so
                                            // about 100 s unless stopped.
                                            if (flashCount==0){
                                                flashCount=100;
                                            }
                                            int openTime=SpUtils.getmInstance().getInt("flash_open_time",500);
                                            int closeTime=SpUtils.getmInstance().getInt("flash__time",500);
                                            safeStopThread=new SafeStopThread();
                                            safeStopThread.flashcout=flashCount;
                                            safeStopThread.closeTime=closeTime;
                                            safeStopThread.openTime=openTime;
                                            // The thread runs on its own, so onReceive returns at
                                            // once. It reads camaraFlashUtils from this receiver.
                                            safeStopThread.start();
                                        }

                                    }
                                }
                            }
                    }
                }
            }

            // A new listener is made for each outgoing call. An earlier one stays registered until
            // it sees its own OFFHOOK-then-IDLE change.
            listener = new PhoneListener() {
                @Override
                public void onCallStateChanged(int state, String incomingNumber) {
                    super.onCallStateChanged(state, incomingNumber);
                    Log.e("TAG", "state" + state);

                    // Only OFFHOOK followed by IDLE stops flashing and unregisters this listener.
                    // Any other transition leaves the flash running until its count runs out.
                    if (mState == TelephonyManager.CALL_STATE_OFFHOOK && state == TelephonyManager.CALL_STATE_IDLE) {//当手机执行挂断操作的执行
                        //电话接通后由接通状态转为空闲状态的
                        //                边界是在不断线的情况下通话状态->挂电话->不存在任何通话状态
                        if (executorService!=null){
                            // The flash is closed first so the light goes off now, not after the
                            // interrupted task finishes.
                            camaraFlashUtils.closeFlash();
                            executorService.shutdown();
                            executorService.shutdownNow();
                        }
                        if (safeStopThread!=null){
                            camaraFlashUtils.closeFlash();
                            // terminate only sets a flag that is checked at the top of each cycle.
                            // The thread may finish its current on/off cycle before it ends.
                            safeStopThread.terminate();
                        }
                        ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).listen(this, PhoneStateListener.LISTEN_NONE);

                    }
//                记录当前状态
                    mState = state;
                }
            };
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            // Registration happens after any flashing has started, so the stop-on-hang-up path
            // covers both modes.
            tm.listen(listener, PhoneStateListener.LISTEN_CALL_STATE);

        } else {          //来电
            // The first such broadcast registers the process's one PhoneListener; later ones find it.
            BaseApplication app = (BaseApplication) context.getApplicationContext();
            if (app.phoneListener == null) {
                app.phoneListener = new PhoneListener(app);
                TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                tm.listen(app.phoneListener, PhoneStateListener.LISTEN_CALL_STATE);
            }

       }
    }

    /**
     * Blinks flashcout times: open, sleep openTime, close, sleep closeTime. The three fields must
     * be set before start(). An interrupted sleep is caught and the loop goes on, so only
     * terminate or the count ends it.
     */
    public class SafeStopThread extends Thread {
       /**
        * The flag is volatile so a terminate call from another thread is seen by run.
        */
       private volatile boolean stop = false;
       int flashcout;
       int closeTime;
       int openTime;
        @Override
        public void run() {
            // A count of 0 or less runs no cycle.
            for (int i=0;i<flashcout;i++){
                if (stop)
                    break;
                try {
                    camaraFlashUtils.openFlash();
                } catch (NullPointerException e) {
                    e.printStackTrace();
                }
                try {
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
            }

        }
        public void terminate() {
            stop = true;
        }
    }

    /**
     * All three steps use select id 1: 5 blinks of 500 ms on and 100 ms off, then 2 of 800/200 ms,
     * then 5 of 100/500 ms. The list is rebuilt on every call.
     */
    private void initDefautEffectData(){
        defaultDatas=new ArrayList<>();
        //默认特效数据
        FlashDetailBean bean1=new FlashDetailBean();
        bean1.setSelectId(1);
        bean1.setFlashCount(5);
        bean1.setPhase("阶段");
        bean1.setFlashOpenTime(500);
        bean1.setFlashStopTime(100);
        bean1.setCanEdit(false);
        defaultDatas.add(bean1);
        FlashDetailBean bean2=new FlashDetailBean();
        bean2.setSelectId(1);
        bean2.setFlashCount(2);
        bean2.setPhase("阶段");
        bean2.setFlashOpenTime(800);
        bean2.setFlashStopTime(200);
        bean2.setCanEdit(false);
        defaultDatas.add(bean2);
        FlashDetailBean bean3=new FlashDetailBean();
        bean3.setSelectId(1);
        bean3.setFlashCount(5);
        bean3.setPhase("阶段");
        bean3.setFlashOpenTime(100);
        bean3.setFlashStopTime(500);
        bean3.setCanEdit(false);
        defaultDatas.add(bean3);
    }

    /**
     * Queues loop count × (sum of step counts) tasks up front and returns. The single thread runs
     * them one after another. With the default steps and 100 loops that is 12 tasks and 8000 ms
     * per loop, so 1200 tasks taking about 800 s. Only shutdownNow clears them early.
     */
    private void startEffectFlash(final List<FlashDetailBean> datas_select, int needLoopCount) {
        for (int k=0;k<needLoopCount;k++){
            for (int i=0;i<datas_select.size();i++){
                // finalI holds i. Each task reads the step's times when it runs,
                // not when it is queued.
                final int finalI = i;
                for (int j=0;j<datas_select.get(i).getFlashCount();j++){
                    // execute on a shut-down executor throws RejectedExecutionException. A fresh
                    // executor replaces the field instead.
                    if (executorService.isShutdown()){
                        executorService= Executors.newSingleThreadExecutor();

                    }

                    // TimerTask serves only as a Runnable here; no Timer schedules it.
                    executorService.execute(new TimerTask() {
                        @Override
                        public void run() {
                            try {
                                camaraFlashUtils.openFlash();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }

                            try {
                                Thread.sleep(datas_select.get(finalI).getFlashOpenTime());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                            try {
                                camaraFlashUtils.closeFlash();
                            }catch (NullPointerException e){
                                e.printStackTrace();
                            }
                            try {
                                Thread.sleep((long) datas_select.get(finalI).getFlashStopTime());
                            } catch (InterruptedException e) {
                                e.printStackTrace();
                            }
                        }
                    });



                }

            }
        }
    }



}
