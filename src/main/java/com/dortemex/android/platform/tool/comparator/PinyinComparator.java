package com.dortemex.android.platform.tool.comparator;

import java.util.Comparator;

/**
 * 按拼音首字母排序：sortLetters 为 "@" 的排在最后，"#" 的排在最前，其余按字母顺序
 */
public class PinyinComparator implements Comparator<GroupMemberModel> {

    @Override
    public int compare(GroupMemberModel o1, GroupMemberModel o2) {
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@") || o2.getSortLetters().equals("#")) {
            return 1;
        } else if (o1.getSortLetters().equals("#") || o2.getSortLetters().equals("@")) {
            return -1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
