package com.garberia.nutriscale.user.region;

import java.util.Comparator;

/**
 * 排序
 *
 */
public final class SortKeyComparator implements Comparator {

    /**
     * "@" keys sort first and "#" keys last; all other keys compare as strings, e.g. "A" before
     * "B".
     */
    public final int compare(Object str1, Object str2) {
        SortedEntry entry1 = (SortedEntry)str1;
        SortedEntry entry2 = (SortedEntry)str2;
        String key1 = entry1.getSortKey();
        String key2 = entry2.getSortKey();
        // Returns -1 when "@" is on the left or "#" is on the right, 0 when both keys are the same.
        if (!key1.equals("@") && !key2.equals("#")) {
            if (key1.equals("#") || key2.equals("@")) {
                return 1;
            } else {
                return key1.compareTo(key2);
            }
        } else {
            return key1.equals(key2) ? 0 : -1;
        }
    }
}
