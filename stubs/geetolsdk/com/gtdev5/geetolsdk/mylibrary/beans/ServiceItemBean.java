// Stand-in for the maker's SDK (com.gtdev5.geetolsdk): a feedback item of the feedback list.
package com.gtdev5.geetolsdk.mylibrary.beans;

/**
 * status 0 and 1 wait for a reply, 2 is replied, 99 solved.
 */
public class ServiceItemBean {
    private int id;
    private String addtime;
    private int status;
    private String type;
    private String title;
    private String describe;

    public int getId() {
        return id;
    }

    public String getAddtime() {
        return addtime;
    }

    public int getStatus() {
        return status;
    }

    public String getType() {
        return type;
    }

    public String getTitle() {
        return title;
    }

    public String getDescribe() {
        return describe;
    }
}
