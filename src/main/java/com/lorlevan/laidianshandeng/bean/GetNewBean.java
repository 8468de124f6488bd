package com.lorlevan.laidianshandeng.bean;

/**
 * The server's answer to the version check: whether it holds a newer version than the installed
 * one, and that version's code, name and download URL.
 */
public class GetNewBean {
    private boolean hasnew;
    private int code;
    private String vername;
    private String downurl;

    public boolean isHasnew() {
        return hasnew;
    }

    public int getCode() {
        return code;
    }

    public String getVername() {
        return vername;
    }

    public String getDownurl() {
        return downurl;
    }
}
