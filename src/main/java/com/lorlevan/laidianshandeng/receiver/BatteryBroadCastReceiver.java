package com.lorlevan.laidianshandeng.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

import com.lorlevan.laidianshandeng.utils.SpUtils;

public class BatteryBroadCastReceiver extends BroadcastReceiver {

    public int level;

    @Override
    public void onReceive(Context context, Intent intent) {

        String action = intent.getAction();
        // 捕捉到电量变化广播
        if (Intent.ACTION_BATTERY_CHANGED.equals(action)) {
            // 获得当前电量
            level = intent.getIntExtra("level", 0);
            Log.e("TAG","目前电量"+level);

           int setLevel=SpUtils.getmInstance().getInt("Power_percent",20);
            // Strict comparison: with the default threshold of 20, as SettingActivity shows it,
            // level 19 turns protection on and level 20 turns it off. A missing level extra reads
            // as 0.
            if (level<setLevel) {
                SpUtils.getmInstance().putBoolean("battery_protect",true);
            }else{
                SpUtils.getmInstance().putBoolean("battery_protect",false);
            }

        }
    }
}
