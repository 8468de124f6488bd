/*
 * Database-backed record pairing an icon resource id with its display name, plus a stored position
 * value; DataSupport gives it LitePal save and query methods.
 */
package com.lorlevan.laidianshandeng.bean;

import org.litepal.crud.DataSupport;

public class IconDataBean extends DataSupport {
    private int IconRes;
    private String IconName;
    private long id;
    private int currenPosition;
    public int getIconRes() {
        return IconRes;
    }
    public void setIconRes(int iconRes) {
        IconRes = iconRes;
    }
    public String getIconName() {
        return IconName;
    }
    public void setIconName(String iconName) {
        IconName = iconName;
    }
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public int getCurrenPosition() {
        return currenPosition;
    }
    public void setCurrenPosition(int currenPosition) {
        this.currenPosition = currenPosition;
    }
    @Override
    public String toString() {
        // Leaves out id and currenPosition, so two records that print alike may still be different
        // rows.
        return "IconDataBean{" +
                "IconRes=" + IconRes +
                ", IconName='" + IconName + '\'' +
                '}';
    }
}
