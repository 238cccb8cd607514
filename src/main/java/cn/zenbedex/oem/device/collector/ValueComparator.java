package cn.zenbedex.oem.device.collector;

import java.util.Comparator;

/**
 * Orders keys by descending score; a key absent from IdentifierManager.counts throws
 * NullPointerException on the int cast.
 */
final class ValueComparator implements Comparator {

    @Override
    public int compare(Object v1, Object v2) {

        if ((int)IdentifierManager.counts.get(v1) < (int)IdentifierManager.counts.get(v2)) {

            return 1;

        } else {

            if ((int)IdentifierManager.counts.get(v1) == (int)IdentifierManager.counts.get(v2)) {

                return 0;

            } else {

                return -1;
            }
        }
    }
}
