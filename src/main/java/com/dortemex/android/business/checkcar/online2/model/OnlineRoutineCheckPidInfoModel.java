/*
 * A serializable pair made of a pid and its display name, with plain getters and setters and no
 * logic.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;

public class OnlineRoutineCheckPidInfoModel implements Serializable {
    public String getPid() {
        return pid;
    }

    public void setPid(String pid) {
        this.pid = pid;
    }

    private String pid;

    public String getPidName() {
        return pidName;
    }

    public void setPidName(String pidName) {
        this.pidName = pidName;
    }

    private String pidName;
}
