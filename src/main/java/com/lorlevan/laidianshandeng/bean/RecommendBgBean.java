/*
 * Pairs two integer image values, ImageRes and imageCheck, for a background item; it has only
 * accessors and no persistence.
 */
package com.lorlevan.laidianshandeng.bean;

public class RecommendBgBean {
    private int ImageRes;
    private int imageCheck;
    public int getImageCheck() {
        return imageCheck;
    }
    public void setImageCheck(int imageCheck) {
        this.imageCheck = imageCheck;
    }
    public int getImageRes() {
        return ImageRes;
    }
    public void setImageRes(int imageRes) {
        ImageRes = imageRes;
    }
}
