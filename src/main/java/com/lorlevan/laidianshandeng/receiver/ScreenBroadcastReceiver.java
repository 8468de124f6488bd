/*
 * On screen-on it stores light_screen_trun_off again with the value it just read, so the setting
 * keeps its state. Other actions change nothing.
 */
package com.lorlevan.laidianshandeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorlevan.laidianshandeng.utils.SpUtils;

/**
 * A null action would make the string switch throw NullPointerException.
 */
public class ScreenBroadcastReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isSet = SpUtils.getmInstance().getBoolean("light_screen_trun_off");
        Log.e("TAG","isSet"+isSet);
        // Screen off changes nothing.
        switch (intent.getAction()) {
            case Intent.ACTION_SCREEN_OFF:
                //设置亮屏开关不受息屏影响
                break;
            case Intent.ACTION_SCREEN_ON:
                Log.e("TAG","Screen_on");
                // Both branches write back isSet itself.
                if (isSet){
                    Log.e("TAG","Screen_on2");
                    SpUtils.getmInstance().putBoolean("light_screen_trun_off",true);
                }else {
                    SpUtils.getmInstance().putBoolean("light_screen_trun_off",false);
                }
                break;

        }
    }
}
