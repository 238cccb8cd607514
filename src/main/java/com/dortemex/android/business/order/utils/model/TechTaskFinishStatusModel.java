/*
 * Holds three integer values for a technician task's finish state, with getters, setters and
 * Serializable support; any field never set reads as 0, the Java int default.
 */
package com.dortemex.android.business.order.utils.model;

import java.io.Serializable;

public class TechTaskFinishStatusModel implements Serializable {

    private int finishCount;
    private int finishStatus;
    private int sysPop;

    public int getFinishCount() {
        return finishCount;
    }

    public int getFinishStatus() {
        return finishStatus;
    }

    public int getSysPop() {
        return sysPop;
    }

    public void setFinishCount(int finishCount) {
        this.finishCount = finishCount;
    }

    public void setFinishStatus(int finishStatus) {
        this.finishStatus = finishStatus;
    }

    public void setSysPop(int sysPop) {
        this.sysPop = sysPop;
    }
}
