/*
 * Serializable holder for home page module data: a version number, a cap on tools, and two lists
 * of AppModuleInfo entries. Plain getters and setters expose them and do no checking, so nothing
 * ties maxToolNum to the size of either list.
 */
package com.dortemex.android.business.homepage.model;

import java.io.Serializable;
import java.util.List;

public class HomePageInfo implements Serializable {
    /**
     * Starts at 0 unless a setter or deserialization assigns another value.
     */
    private int version = 0;
    private int maxToolNum;
    private List<AppModuleInfo> list;
    private List<AppModuleInfo> userToolList;

    public List<AppModuleInfo> getList() {
        return list;
    }

    public int getMaxToolNum() {
        return maxToolNum;
    }

    public List<AppModuleInfo> getUserToolList() {
        return userToolList;
    }

    public int getVersion() {
        return version;
    }

    public void setList(List<AppModuleInfo> list) {
        this.list = list;
    }

    public void setMaxToolNum(int maxToolNum) {
        this.maxToolNum = maxToolNum;
    }

    public void setUserToolList(List<AppModuleInfo> userToolList) {
        this.userToolList = userToolList;
    }

    public void setVersion(int version) {
        this.version = version;
    }
}
