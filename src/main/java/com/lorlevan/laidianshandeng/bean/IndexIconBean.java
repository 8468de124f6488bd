/*
 * Plain, non-persistent pair of an icon resource id and its name, set and read through getters and
 * setters.
 */
package com.lorlevan.laidianshandeng.bean;

public class IndexIconBean {
    private int iconRes;
    private String iconName;
    public String getIconName() {
        return iconName;
    }
    public void setIconName(String iconName) {
        this.iconName = iconName;
    }
    public int getIconRes() {
        return iconRes;
    }
    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }
}
