/*
 * Pairs a display name with the key used for ordering; the adapter takes the first character of
 * the key as the entry's section.
 */
package com.garberia.nutriscale.user.region;

/**
 * 排序项
 *
 */
public final class SortedEntry {
    private String displayName;
    private String sortKey;

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getSortKey() {
        return sortKey;
    }

    public void setSortKey(String sortKey) {
        this.sortKey = sortKey;
    }
}
