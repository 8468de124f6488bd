package com.lorlevan.laidianshandeng.bean;

import android.content.pm.ApplicationInfo;

import org.litepal.crud.DataSupport;

/**
 * An installed app whose notifications can flash the light, persisted through LitePal.
 * isLocked and isSetUnLock are 0 when the app is switched on and 1 when it is off; current orders
 * the list. appInfo is only kept in memory: LitePal does not store an ApplicationInfo.
 */
public class CommLockInfo extends DataSupport {
    private long id;
    private String packageName;
    private String appName;
    private int current;
    private int isLocked;
    private int isSetUnLock;
    private ApplicationInfo appInfo;
    public long getId() {
        return id;
    }
    public String getPackageName() {
        return packageName;
    }
    public void setPackageName(String packageName) {
        this.packageName = packageName;
    }
    public String getAppName() {
        return appName;
    }
    public void setAppName(String appName) {
        this.appName = appName;
    }
    public int getCurrent() {
        return current;
    }
    public void setCurrent(int current) {
        this.current = current;
    }
    public int getIsLocked() {
        return isLocked;
    }
    public void setIsLocked(int isLocked) {
        this.isLocked = isLocked;
    }
    public int getIsSetUnLock() {
        return isSetUnLock;
    }
    public void setIsSetUnLock(int isSetUnLock) {
        this.isSetUnLock = isSetUnLock;
    }
    public void setAppInfo(ApplicationInfo appInfo) {
        this.appInfo = appInfo;
    }
}
