package com.lannevel.union.sdk.bidding;

import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Bids waiting for selection, by unit id: fresh bids, fallback (waterfall) ads, and the reward
 * bids merged over earlier selections.
 */
public class BiddingAdCache {
    public static final Map<Long, List<UnionSplashAd>> splashCache = new HashMap<>();
    public static final Map<Long, List<UnionSplashAd>> splashFallback = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardCache = new HashMap<>();
    public static final Map<Long, List<UnionRewardVideoAd>> rewardMerged = new HashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionCache = new HashMap<>();
    public static final Map<Long, List<UnionInteractionAd>> interactionFallback = new HashMap<>();
}
