// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): the start data (HttpUtils.postUpdate).
package com.gtdev5.geetolsdk.mylibrary.beans;

import java.util.List;

public class UpdateBean {
    private List<Ads> ads;
    private List<Gds> gds;
    private Contract contract;
    private Config config;
    private Vip vip;

    public List<Ads> getAds() {
        return ads;
    }

    public List<Gds> getGds() {
        return gds;
    }

    public Contract getContract() {
        return contract;
    }

    public Config getConfig() {
        return config;
    }

    public Vip getVip() {
        return vip;
    }
}
