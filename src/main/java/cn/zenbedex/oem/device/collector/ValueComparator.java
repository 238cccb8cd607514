package cn.zenbedex.oem.device.collector;

import java.util.Comparator;

/**
 * Orders keys by descending score; a key absent from ScoreHolder.scores throws
 * NullPointerException on the int cast.
 */
final class ValueComparator implements Comparator {

    @Override
    public int compare(Object v1, Object v2) {

        if ((int)ScoreHolder.scores.get(v1) < (int)ScoreHolder.scores.get(v2)) {

            return 1;

        } else {

            if ((int)ScoreHolder.scores.get(v1) == (int)ScoreHolder.scores.get(v2)) {

                return 0;

            } else {

                return -1;
            }
        }
    }
}
