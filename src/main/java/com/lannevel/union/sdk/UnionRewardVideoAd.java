package com.lannevel.union.sdk;

import adnetwork.NetworkAd;

public class UnionRewardVideoAd extends UnionAd {
    public UnionRewardVideoAd(UnionAdInfo adInfo, NetworkAd networkAd) {
        super(adInfo, networkAd);
    }

    /**
     * The info with the place it is asked for recorded on it.
     */
    public UnionAdInfo getAdInfo(String place) {
        getAdInfo().setPlace(place);
        return getAdInfo();
    }

    public String getCpm() {
        return getAdInfo().getCpm();
    }
}
