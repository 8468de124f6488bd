package com.lorlevan.laidianshandeng.bean;

import org.litepal.crud.DataSupport;

/**
 * The contact shown in the member dialog, persisted through LitePal: txt names the channel and
 * num is the number or account.
 */
public class Contract extends DataSupport {
    private String txt;
    private String num;
    public String getTxt() {
        return txt;
    }
    public String getNum() {
        return num;
    }
}
