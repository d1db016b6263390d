/*
 * Answers whether BiddingAdCache holds ads for a unit, with one query per cache and every query
 * going through hasAds.
 */
package com.lannevel.union.sdk.bidding;

import java.util.List;
import java.util.Map;

public class BiddingCacheChecker {

    /**
     * A unit with no entry and a unit whose list was emptied by selection both count as having no
     * ads.
     */
    private static boolean hasAds(Map<Long, ? extends List<?>> cache, long unitId) {
        List<?> ads = cache.get(unitId);
        return ads != null && !ads.isEmpty();
    }

    public static boolean hasSplashCache(long unitId) {
        return hasAds(BiddingAdCache.splashCache, unitId);
    }

    public static boolean hasSplashFallback(long unitId) {
        return hasAds(BiddingAdCache.splashFallback, unitId);
    }

    public static boolean hasInteractionCache(long unitId) {
        return hasAds(BiddingAdCache.interactionCache, unitId);
    }

    public static boolean hasInteractionFallback(long unitId) {
        return hasAds(BiddingAdCache.interactionFallback, unitId);
    }

    /**
     * True when the unit has reward bids waiting, fresh or merged.
     */
    public static boolean isBiddingRewardEnabled(long unitId) {
        // Reward bids count from either map, so a unit left with only merged bids still reports
        // bidding as enabled.
        return hasAds(BiddingAdCache.rewardCache, unitId) || hasAds(BiddingAdCache.rewardMerged, unitId);
    }
}
