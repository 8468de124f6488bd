/*
 * Describes one phase of a flash pattern: its open time, stop time and flash count, plus an edit
 * flag and a selectId tying it to a parent selection. Extending LitePal's DataSupport lets
 * instances be saved and queried as database rows. Implementing Serializable lets a whole instance
 * be passed around as one serialized object.
 */
package com.lorlevan.laidianshandeng.bean;

import java.io.Serializable;

import org.litepal.crud.DataSupport;

public class FlashDetailBean extends DataSupport implements Serializable {
    /**
     * Row id; LitePal treats a long field named id as the primary key and fills it in when the
     * record is saved.
     */
    private long id;
    private long selectId;
    private String phase;   //第几阶段
    private int flashOpenTime;  //闪光开启时间
    /**
     * Stored as a float while open time is an int, so stop times can carry fractions such as 0.5.
     */
    private float flashStopTime;  //闪光停止时间
    private int flashCount;   //闪光次数
    private boolean isCanEdit;  //是否可以编辑
    public long getId() {
        return id;
    }
    public void setId(long id) {
        this.id = id;
    }
    public String getPhase() {
        return phase;
    }
    public void setPhase(String phase) {
        this.phase = phase;
    }
    public int getFlashOpenTime() {
        return flashOpenTime;
    }
    public void setFlashOpenTime(int flashOpenTime) {
        this.flashOpenTime = flashOpenTime;
    }
    public float getFlashStopTime() {
        return flashStopTime;
    }
    public void setFlashStopTime(float flashStopTime) {
        this.flashStopTime = flashStopTime;
    }
    public int getFlashCount() {
        return flashCount;
    }
    public void setFlashCount(int flashCount) {
        this.flashCount = flashCount;
    }
    public boolean isCanEdit() {
        return isCanEdit;
    }
    public void setCanEdit(boolean canEdit) {
        isCanEdit = canEdit;
    }
    public long getSelectId() {
        return selectId;
    }
    public void setSelectId(long selectId) {
        this.selectId = selectId;
    }
    @Override
    public String toString() {
        // Prints every field, including selectId and the edit flag, so a logged record can be
        // matched to its stored row.
        return "FlashDetailBean{" +
                "id=" + id +
                ", selectId=" + selectId +
                ", phase='" + phase + '\'' +
                ", flashOpenTime=" + flashOpenTime +
                ", flashStopTime=" + flashStopTime +
                ", flashCount=" + flashCount +
                ", isCanEdit=" + isCanEdit +
                '}';
    }
}
