/*
 * Serializable record of one inspection item, holding its code, name, completion flag and sort
 * position, with a helper that orders a list of these by SortId.
 */
package com.dortemex.android.business.secondcar.model;

import java.io.Serializable;
import java.util.List;

public class CheckProjectItem implements Serializable {
    private String CheckCode;//	检查项目Code	string
    private String   CheckName;
    private boolean  IsCompleted;
    private int  SortId;

    /**
     * Sorts the list in place by selection sort: for each position i it finds the smallest SortId
     * from i onward and swaps it into i, then returns the same list. The list must support set,
     * and an empty list comes back unchanged. Example: SortIds [3,1,2] become [1,3,2] after
     * swapping 0 and 1, then [1,2,3] after swapping 1 and 2.
     */
    public static List<CheckProjectItem> exchangeDataIndex(List<CheckProjectItem> checkProjectItemList){
        for (int i = 0; i < checkProjectItemList.size(); i++) {
            int index = i;
            CheckProjectItem temp = checkProjectItemList.get(i);
            for (int j = i + 1; j < checkProjectItemList.size(); j++) {
                CheckProjectItem temp2 = checkProjectItemList.get(j);
                if(temp.getSortId()> temp2.getSortId()){
                    temp = temp2;
                    index = j;
                }
            }

            // Re-reads the minimum by index; when index equals i, the two set calls write the
            // element back in place.
            temp = checkProjectItemList.get(index);
            checkProjectItemList.set(index,checkProjectItemList.get(i));
            checkProjectItemList.set(i,temp);
        }
        return checkProjectItemList;
    }

    public String getCheckCode() {
        return CheckCode;
    }

    public String getCheckName() {
        return CheckName;
    }

    public int getSortId() {
        return SortId;
    }

    public boolean isIsCompleted() {
        return IsCompleted;
    }

    public void setCheckCode(String checkCode) {
        CheckCode = checkCode;
    }

    public void setCheckName(String checkName) {
        CheckName = checkName;
    }

    public void setIsCompleted(boolean completed) {
        IsCompleted = completed;
    }

    public void setSortId(int sortId) {
        SortId = sortId;
    }
}
