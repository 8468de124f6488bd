// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): the app settings of the start data.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * wxid is the WeChat pay id; empty when WeChat pay is off.
 */
public class Config {
    private String wxid;

    public String getWxid() {
        return wxid;
    }
}
