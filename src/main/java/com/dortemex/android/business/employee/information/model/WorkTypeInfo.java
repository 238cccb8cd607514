/*
 * Work-type entry for a picker list that also carries its selected level. It holds a type code and
 * name, the chosen level's code and name, the list of available levels and selection state for the
 * list. getPickerViewText reads the global AppConfig channel on every call, so the same object's
 * label changes if the channel is switched.
 */
package com.dortemex.android.business.employee.information.model;

import java.io.Serializable;
import java.util.List;

import com.contrarywind.interfaces.IPickerViewData;
import com.dortemex.android.business.employee.initConfig.AppConfig;

public class WorkTypeInfo implements Serializable, IPickerViewData {
    private static final long serialVersionUID = 1814276571087783748L;
    private boolean checked;//是否选中标志位

    /**
     * Position of the chosen entry; nothing in this class keeps it in step with levelCode.
     */
    private int checkedIndex;

    private int code;
    private String name;
    private int levelCode;
    private String levelName;
    private List<WorkeTypeLevelInfo> levelResponses;

    public Boolean getChecked() {
        return checked;
    }

    public int getCheckedIndex() {
        return checkedIndex;
    }

    public int getCode() {
        return code;
    }

    public int getLevelCode() {
        return levelCode;
    }

    public String getLevelName() {
        return levelName;
    }

    public List<WorkeTypeLevelInfo> getLevelResponses() {
        return levelResponses;
    }

    public String getName() {
        return name;
    }

    @Override
    public String getPickerViewText() {
        // Example: name "A" and levelName "B" give "A(B)" on the leveled channel; any channel
        // other than 1 shows only the name, and a null levelName prints as "null".
        switch (AppConfig.getInstance().getAppChannel()){
            case AppConfig.CHANNEL_LEVELED:{
                return String.format("%s(%s)", name, levelName);
            }
            case AppConfig.CHANNEL_DEFAULT:
            default:{
                return name;
            }
        }
    }

    public void setChecked(Boolean checked) {
        this.checked = checked;
    }

    public void setCheckedIndex(int checkedIndex) {
        this.checkedIndex = checkedIndex;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public void setLevelCode(int levelCode) {
        this.levelCode = levelCode;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setLevelResponses(List<WorkeTypeLevelInfo> levelResponses) {
        this.levelResponses = levelResponses;
    }

    public void setName(String name) {
        this.name = name;
    }
}
