// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): a message of a feedback thread.
package com.gtdev5.geetolsdk.mylibrary.beans;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.List;

/**
 * type 1 is the user's own message, type 2 a staff reply (staff is the staff name).
 */
public class ReplyBean implements MultiItemEntity {
    private int type;
    private String staff;
    private String describe;
    private List<ImageBean> img;

    @Override
    public int getItemType() {
        return type;
    }

    public String getStaff() {
        return staff;
    }

    public String getDescribe() {
        return describe;
    }

    public List<ImageBean> getImg() {
        return img;
    }
}
