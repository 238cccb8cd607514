/*
 * Sorts dispatch models by sort letter: "@" comes first, "#" comes last, and all other letters use
 * String.compareTo. For example, "@" against "B" gives -1, "#" against "A" gives 1, and "A"
 * against "B" is negative. Both sort letters must be non-null.
 */
package com.dortemex.android.business.checkcar.qualitycheck.helper;

import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;

import java.util.Comparator;

/**
 * 质检分派排序
 */

public class QualityDispatchComparator implements Comparator<QualityDispatchModel> {
    @Override
    public int compare(QualityDispatchModel o1, QualityDispatchModel o2) {
        // Equal letters return 0 before the special cases are checked, so two "@" items tie rather
        // than each claiming to come first.
        if (o1.getSortLetters().equals(o2.getSortLetters())) {
            return 0;
        } else if (o1.getSortLetters().equals("@")
                || o2.getSortLetters().equals("#")) {
            return -1;
        } else if (o1.getSortLetters().equals("#")
                || o2.getSortLetters().equals("@")) {
            return 1;
        } else {
            return o1.getSortLetters().compareTo(o2.getSortLetters());
        }
    }
}
