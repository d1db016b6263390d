package com.lannevel.adx.sdk;

import java.util.HashMap;
import java.util.Map;

/**
 * Stand-in for the ad exchange's manager: it holds what the exchange's config gives it, set by
 * the caller as the exchange would; a unit with no value gets 0.
 */
public class AdxManager {
    public String adUnionId = "";
    public final Map<Long, Double> avgCpm = new HashMap<>();
    public final Map<Long, Integer> lowestCpm = new HashMap<>();

    public String getAdUnionId() {
        return adUnionId;
    }

    public double getAvgCpm(long unitId) {
        Double cpm = avgCpm.get(unitId);
        return cpm == null ? 0 : cpm;
    }

    public int getLowestCpm(long unitId) {
        Integer cpm = lowestCpm.get(unitId);
        return cpm == null ? 0 : cpm;
    }
}
