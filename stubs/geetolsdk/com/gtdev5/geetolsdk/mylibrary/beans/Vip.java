// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): the user's VIP state.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * isout is true while the VIP is not paid or has run out; time is its expiry date.
 * A new Vip is unpaid.
 */
public class Vip {
    private boolean isout = true;
    private String time;

    public boolean isIsout() {
        return isout;
    }

    public String getTime() {
        return time;
    }
}
