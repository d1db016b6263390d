package com.lannevel.union.sdk;

import adnetwork.NetworkAd;

/**
 * An ad of one network with its bid details; the bidding helpers report to its network ad.
 */
public class UnionAd {
    private final UnionAdInfo adInfo;
    private final NetworkAd networkAd;

    public UnionAd(UnionAdInfo adInfo, NetworkAd networkAd) {
        this.adInfo = adInfo;
        this.networkAd = networkAd;
    }

    public UnionAdInfo getAdInfo() {
        return adInfo;
    }

    public NetworkAd getNetworkAd() {
        return networkAd;
    }
}
