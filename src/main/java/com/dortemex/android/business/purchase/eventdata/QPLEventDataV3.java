package com.dortemex.android.business.purchase.eventdata;

import java.util.List;

/**
 * 采购/询价列表之间的事件：operation 为操作类型（1 刷新列表，2 ...，10 以上为页面内计算类），
 * 另带当前选中的列表页签、筛选的起止日期与采购人
 */
public class QPLEventDataV3 {

    private final int operation;
    private int index;
    private String startTime;
    private String endTime;
    private List<String> users;

    public QPLEventDataV3(int operation) {
        this.operation = operation;
    }

    public QPLEventDataV3(int operation, int index, String startTime, String endTime, List<String> users) {
        this.operation = operation;
        this.index = index;
        this.startTime = startTime;
        this.endTime = endTime;
        this.users = users;
    }

    public int getOperation() {
        return operation;
    }

    public int getIndex() {
        return index;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public List<String> getUsers() {
        return users;
    }
}
