package com.lorlevan.laidianshandeng.bean;

/**
 * The server's answer to a post: whether it succeeded, and its message when not.
 */
public class ResultBean {
    private boolean issucc;
    private String msg;

    public boolean isIssucc() {
        return issucc;
    }

    public String getMsg() {
        return msg;
    }
}
