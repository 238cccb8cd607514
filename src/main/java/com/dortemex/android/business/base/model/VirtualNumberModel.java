/*
 * Serializable holder for a virtual seat number: privateNumber, an isVirtual flag and a duration
 * string. The flag's accessors are getIsVirtual and setIsVirtual, not isVirtual. duration stays
 * null unless set, and nothing here checks it against isVirtual.
 */
package com.dortemex.android.business.base.model;

import java.io.Serializable;

/**
 * 功能说明：虚拟车险坐席
 */

public class VirtualNumberModel implements Serializable {

    /**
     *  当虚拟坐席有效期大于七天的时候不需要字段
     *  isVirtual为true
     *  当虚拟坐席有效期小于七天的时候需要字段duration
     *  isVirtual为true
     *  当虚拟坐席有效期过期的时候不需要字段
     *  isVirtual为false
     */

    private String duration;//过期时间

    private boolean isVirtual;//虚拟

    private String privateNumber;//虚拟坐席

    public String getDuration() {
        return duration;
    }

    public boolean getIsVirtual() {
        return isVirtual;
    }

    public String getPrivateNumber() {
        return privateNumber;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setIsVirtual(boolean isVirtual) {
        this.isVirtual = isVirtual;
    }

    public void setPrivateNumber(String privateNumber) {
        this.privateNumber = privateNumber;
    }
}
