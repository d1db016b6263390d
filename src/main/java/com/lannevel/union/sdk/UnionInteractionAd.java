/*
 * An interaction ad: a UnionAd with no state of its own, kept in the interaction caches.
 */
package com.lannevel.union.sdk;

import adnetwork.NetworkAd;

public class UnionInteractionAd extends UnionAd {
    public UnionInteractionAd(UnionAdInfo adInfo, NetworkAd networkAd) {
        super(adInfo, networkAd);
    }
}
