// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.uns;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Firmware package (UNS) tools. The stand-in does not know the package layout, so every package is
 * reported invalid (non-zero from unsUtil_CheckValid) and holds no sub-files; index sets work.
 */
public class unsUtil {
    public static final int ERR_UNSUPPORTED = -1;
    private static final HashMap<Long, List<Integer>> SETS = new HashMap<Long, List<Integer>>();
    private static long nextSet = 1;

    public int unsUtil_CheckValid(byte[] file, int size) {
        return ERR_UNSUPPORTED;
    }

    public int unsUtil_GetSubFileCount(byte[] file, int size) {
        return 0;
    }

    public M3X_FILE_VersionInfo unsUtil_GetSubM3XFileVersionInfo(byte[] file, int size, int index) {
        return new M3X_FILE_VersionInfo();
    }

    /** Adds an index to a set; set 0 creates a new set. Returns the set handle. */
    public long unsUtil_UNSFileRuleIndexSetAdd(long set, int index) {
        synchronized (SETS) {
            if (set == 0 || !SETS.containsKey(set)) {
                set = nextSet++;
                SETS.put(set, new ArrayList<Integer>());
            }
            SETS.get(set).add(index);
            return set;
        }
    }

    public void unsUtil_UNSFileRuleIndexSetRelease(long set) {
        synchronized (SETS) {
            SETS.remove(set);
        }
    }

    /** Builds a package from the selected sub-files; with no known sub-files the result is empty. */
    public int unsUtil_CreateNewUNSFileFromOtherOne(byte[] src, int srcSize, byte[] dst, int dstSize, long set) {
        return 0;
    }
}
