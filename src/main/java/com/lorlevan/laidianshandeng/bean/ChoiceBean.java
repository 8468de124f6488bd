/*
 * Plain data holder for one choice entry: an icon name shown to the user, a link and an icon
 * value, each read and written only through its getter and setter.
 */
package com.lorlevan.laidianshandeng.bean;

public class ChoiceBean {

    private String imgIconName;  //用来展示Icon的名字
    private String link;
    private String imgIcon;

    public String getImgIconName() {
        return imgIconName;
    }

    public void setImgIconName(String imgIconName) {
        this.imgIconName = imgIconName;
    }

    public String getImgIcon() {
        return imgIcon;
    }

    public void setImgIcon(String imgIcon) {
        this.imgIcon = imgIcon;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }
}
