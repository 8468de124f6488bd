package com.lorlevan.laidianshandeng.bean;

import org.litepal.crud.DataSupport;

/**
 * A flash effect, persisted through LitePal: a built-in one, or a custom one the user added and
 * may delete. Its phases are FlashDetailBean rows whose selectId is this id.
 */
public class ScintillationEffectBean extends DataSupport {
    private long id;
    private String title;
    private boolean custom;
    public long getId() {
        return id;
    }
    public String getTitle() {
        return title;
    }
    public void setTitle(String title) {
        this.title = title;
    }
    public boolean isCustom() {
        return custom;
    }
    public void setCustom(boolean custom) {
        this.custom = custom;
    }
}
