/*
 * One numbered slot shown by RightAdapter, which reads only no and enable. no is zero-based and
 * displayed plus one. When enable is false, the slot is shown selected and locked. position and
 * checked are carried but not read by the adapters here.
 */
package com.dortemex.android.business.monitor.setting.model;

import java.io.Serializable;

public class LocationNoModel implements Serializable {
    private int position;
    private boolean enable;
    private int no;
    /**
     * A boolean field, so it reads false until set.
     */
    private boolean checked;

    public int getNo() {
        return no;
    }

    public int getPosition() {
        return position;
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isEnable() {
        return enable;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setEnable(boolean enable) {
        this.enable = enable;
    }

    public void setNo(int no) {
        this.no = no;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
