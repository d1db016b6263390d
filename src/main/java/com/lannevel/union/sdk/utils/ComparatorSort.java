/*
 * Orders ads by descending CPM, parsed as doubles.
 */
package com.lannevel.union.sdk.utils;

import com.lannevel.union.sdk.UnionAd;

import java.util.Comparator;

/**
 * Highest CPM first.
 */
public class ComparatorSort implements Comparator<UnionAd> {
    @Override
    public int compare(UnionAd a, UnionAd b) {
        // Putting b before a reverses the natural order, so CPMs 5 and 10 sort as 10, 5.
        return Double.compare(Double.parseDouble(b.getAdInfo().getCpm()), Double.parseDouble(a.getAdInfo().getCpm()));
    }
}
