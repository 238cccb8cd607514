/*
 * Describes one inspection project by its code, name, completion flag and sort position, and can
 * be stored through Java serialization. The static exchangeDataIndex puts a list of these in
 * ascending SortId order in place.
 */
package cn.dortemex.merchant.second_car.model;

import java.io.Serializable;
import java.util.List;

public class CheckProjectItem implements Serializable {

    /**
     * 检测项目code
     */
    private String CheckCode;
    /**
     * 检测项目name
     */
    private String CheckName;
    /**
     * 是否填写完成
     */
    private boolean IsCompleted;
    /**
     * 检测项的顺序码
     */
    private int SortId;

    public String getCheckCode() {
        return CheckCode;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

    public String getCheckName() {
        return CheckName;
    }

    public void setCheckName(String checkName) {
        CheckName = checkName;
    }


    public boolean isIsCompleted() {
        return IsCompleted;
    }

    public void setIsCompleted(boolean completed) {
        IsCompleted = completed;
    }

    public int getSortId() {
        return SortId;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }

    /**
     * 根据sortid对数组进行排序
     */
    public static List<CheckProjectItem> exchangeDataIndex(List<CheckProjectItem> list) {
        // Selection sort: for each index i it finds the smallest SortId in i..end and swaps it
        // into i, so the list passed in is changed and is also the one returned. Example: SortIds
        // [3,1,2] become [1,3,2] after i=0 and [1,2,3] after i=1. Equal SortIds may change their
        // relative order, and an empty list comes back unchanged.
        int i, j, minId;
        CheckProjectItem temp;
        for (i = 0; i < list.size(); i++) {
            minId = i;
            for (j = i + 1; j < list.size(); j++) {
                if (list.get(minId).getSortId() > list.get(j).getSortId()) {
                    minId = j;
                }
            }
            temp = list.get(minId);
            list.set(minId, list.get(i));
            list.set(i, temp);
        }
        return list;
    }
}
