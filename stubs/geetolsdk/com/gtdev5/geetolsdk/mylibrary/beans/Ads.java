// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): an ad of the start data.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * pos names the place it shows in ("326" is the home banner), img is its image URL.
 */
public class Ads {
    private String pos;
    private String img;

    public String getPos() {
        return pos;
    }

    public String getImg() {
        return img;
    }
}
