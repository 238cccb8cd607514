/*
 * Serializable summary of one check project in the routine list: its display name and struct id,
 * five counters, user-defined and done flags, and tech support entries.
 */
package com.dortemex.android.business.checkcar.online2.model;

import java.io.Serializable;
import java.util.List;

public class OnlineCheckRoutineCheckProjectModel implements Serializable {
    private String displayName;
    /**
     * Held as a long, whereas OnlineCheckSaveRequestModel keeps checkStructId as a String.
     */
    private long structId;
    /**
     * All counters are ints starting at 0, and the setters accept any value, negative included.
     */
    private int checkCount;
    /**
     * Read by OnlineCheckRoutineCheckListModel.judgeCheckProjectHasError, where any value other
     * than 0 marks the whole list as having an error.
     */
    private int errorCount;
    private int appendCount;
    private int saveCount;
    private int undoCount;
    private boolean userDefine;
    private boolean hasDone;
    private List<TechSupportModel> techSupportList;

    public int getAppendCount() {
        return appendCount;
    }

    public int getCheckCount() {
        return checkCount;
    }

    public String getDisplayName() {
        return displayName;
    }

    public int getErrorCount() {
        return errorCount;
    }

    public int getSaveCount() {
        return saveCount;
    }

    public long getStructId() {
        return structId;
    }

    /**
     * Null until set.
     */
    public List<TechSupportModel> getTechSupportList() {
        return techSupportList;
    }

    public int getUndoCount() {
        return undoCount;
    }

    public boolean isHasDone() {
        return hasDone;
    }

    public boolean isUserDefine() {
        return userDefine;
    }

    public void setAppendCount(int appendCount) {
        this.appendCount = appendCount;
    }

    public void setCheckCount(int checkCount) {
        this.checkCount = checkCount;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public void setErrorCount(int errorCount) {
        this.errorCount = errorCount;
    }

    public void setHasDone(boolean hasDone) {
        this.hasDone = hasDone;
    }

    public void setSaveCount(int saveCount) {
        this.saveCount = saveCount;
    }

    public void setStructId(long structId) {
        this.structId = structId;
    }

    public void setTechSupportList(List<TechSupportModel> techSupportList) {
        this.techSupportList = techSupportList;
    }

    public void setUndoCount(int undoCount) {
        this.undoCount = undoCount;
    }

    public void setUserDefine(boolean userDefine) {
        this.userDefine = userDefine;
    }
}
