package com.android.tuhukefu.bean;

import java.io.Serializable;

public class KeFuSDKChatType implements Serializable {

    private String sdkType;
    private String skillGroupNo;
    private boolean degradation;

    public String getSdkType() {
        return sdkType;
    }

    public void setSdkType(String sdkType) {
        this.sdkType = sdkType;
    }

    public String getSkillGroupNo() {
        return skillGroupNo;
    }

    public void setSkillGroupNo(String skillGroupNo) {
        this.skillGroupNo = skillGroupNo;
    }

    public boolean isDegradation() {
        return degradation;
    }

    public void setDegradation(boolean degradation) {
        this.degradation = degradation;
    }
}
