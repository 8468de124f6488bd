/*
 * Orders CommLockInfo items by getCurrent, largest first.
 */
package com.lorlevan.laidianshandeng.comparator;

import com.lorlevan.laidianshandeng.bean.CommLockInfo;

import java.util.Comparator;

public class ComparatorApplist implements Comparator<CommLockInfo> {
    @Override
    public int compare(CommLockInfo commLockInfo1,  CommLockInfo commLockInfo2) {
        // Currents 3 and 7 give 7 minus 3, which is 4, so the 7 sorts ahead.
        return   commLockInfo2.getCurrent() - commLockInfo1.getCurrent();
    }
}
