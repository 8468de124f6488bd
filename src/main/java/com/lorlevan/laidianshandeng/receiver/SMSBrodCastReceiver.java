/*
 * Blinks the camera light for any broadcast this receiver gets, since the action is not checked,
 * when the main, message, battery, runtime and membership gates all pass. Count and on/off times
 * come from stored settings and run on a SafeStopThread. A shake can stop that thread if the shake
 * switch is on.
 */
package com.lorlevan.laidianshandeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.annotation.RequiresApi;

import com.lorlevan.laidianshandeng.bean.ConstantsBean;
import com.lorlevan.laidianshandeng.manager.SensorManagerHelper;
import com.lorlevan.laidianshandeng.utils.AppRunTimeUtils;
import com.lorlevan.laidianshandeng.utils.CamaraFlashUtils;
import com.lorlevan.laidianshandeng.utils.SpUtils;

public class SMSBrodCastReceiver extends BroadcastReceiver {
    /**
     * Set only when every gate passes. The shake handler terminates whichever thread is stored
     * here.
     */
    private SafeStopThread safeThread;
    private int flashCount;
    private int flashOpenTime;
    private int flashCloseTime;
    CamaraFlashUtils camaraFlashUtils;
    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    @Override
    public void onReceive(Context context, Intent intent) {
        AppRunTimeUtils appRunTimeUtils=new AppRunTimeUtils();
        appRunTimeUtils.IsRunTimeApp();
        // A new shake helper is made for each broadcast, before any gate is checked.
        SensorManagerHelper mSensorManagerHelper = new SensorManagerHelper(context);
        mSensorManagerHelper.setOnShakeListener(new SensorManagerHelper.OnShakeListener() {
            @Override
            public void onShake() {
                boolean isRockStopFlash=SpUtils.getmInstance().getBoolean("rock_mobile_trun_off");
                if (isRockStopFlash){
                    if (safeThread!=null){
                        safeThread.terminate();
                    }
                }

            }
        });
        // Made before the gates. The thread reads this field when it blinks.
        camaraFlashUtils=new CamaraFlashUtils(context);
        //先判断出总开关
        boolean mainSwitch=SpUtils.getmInstance().getBoolean("nolight_trun_off");
        if (mainSwitch){

        }else {
            //有新信息来电闪光灯是否开启
            boolean isTurnOn=SpUtils.getmInstance().getBoolean("message_trun_off",true);
            if (isTurnOn){
                //判断当前电量是否处于省电模式
                boolean isLowLevel=SpUtils.getmInstance().getBoolean("battery_protect");
                if (isLowLevel){

                }else {
                    //先判断自己app是否正在运行或者后台运行
                    boolean isRuntimeApp=SpUtils.getmInstance().getBoolean("is_runtime_app",true);
                    if (isRuntimeApp){
                        // A null mVip, or one where isIsout() is true, skips flashing.
                        if (ConstantsBean.mVip!=null){
                            if (ConstantsBean.mVip.isIsout()){

                            }else {
                                // Defaults give 5 blinks of 500 ms on and 500 ms off, as
                                // MessageFlashLightActivity shows them.
                                flashCount=SpUtils.getmInstance().getInt("message_flash_count",5);
                                flashOpenTime=SpUtils.getmInstance().getInt("message_flash_opentime",500);
                                flashCloseTime=SpUtils.getmInstance().getInt("message_flash_closetime",500);
                                // Each broadcast replaces this field, so a shake then stops only
                                // the newest thread.
                                safeThread=new SafeStopThread();
                                safeThread.flashcout=flashCount;
                                safeThread.closeTime=flashCloseTime;
                                safeThread.openTime=flashOpenTime;
                                safeThread.start();
                            }

                        }

                    }

                }
            }
        }

    }
    /**
     * Works like the thread in PhoneReceiver. The stop flag is checked once per cycle, so
     * terminate can take up to openTime + closeTime to act, 1000 ms with the defaults.
     */
    public class SafeStopThread extends Thread {
        private volatile boolean stop = false;
        int flashcout;
        int closeTime;
        int openTime;
        @Override
        public void run() {
            // A stored count of 0 or less blinks nothing.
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

}
