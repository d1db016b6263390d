package com.lannevel.union.sdk;

import adnetwork.NetworkAd;

public class UnionRewardVideoAd extends UnionAd {
    public UnionRewardVideoAd(UnionAdInfo adInfo, NetworkAd networkAd) {
        super(adInfo, networkAd);
    }

    /**
     * The ad's one info, whatever the place asked for.
     */
    public UnionAdInfo getAdInfo(String place) {
        return getAdInfo();
    }

    public String getCpm() {
        return getAdInfo().getCpm();
    }
}
