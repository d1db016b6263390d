/*
 * A splash ad: a UnionAd with no state of its own, kept in the splash caches.
 */
package com.lannevel.union.sdk;

import adnetwork.NetworkAd;

public class UnionSplashAd extends UnionAd {
    public UnionSplashAd(UnionAdInfo adInfo, NetworkAd networkAd) {
        super(adInfo, networkAd);
    }
}
