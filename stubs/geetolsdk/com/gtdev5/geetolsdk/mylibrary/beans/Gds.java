// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): a VIP plan of the start data.
package com.gtdev5.geetolsdk.mylibrary.beans;

import org.litepal.crud.DataSupport;

/**
 * A plan the user can buy; LitePal rows too. payway lists the pay channels ("1" is WeChat).
 */
public class Gds extends DataSupport {
    private int gid;
    private String name;
    private String price;
    private String original;
    private String payway;
    private boolean isSelect;

    public int getGid() {
        return gid;
    }

    public String getName() {
        return name;
    }

    public String getPrice() {
        return price;
    }

    public String getOriginal() {
        return original;
    }

    public String getPayway() {
        return payway;
    }

    public void setSelect(boolean select) {
        isSelect = select;
    }
}
