/*
 * Holds a bid's fixed identity (source, unit and waterfall switch) together with the fields that
 * selection writes back: CPM, win flag, cache key and status.
 */
package com.lannevel.union.sdk;

/**
 * A bid's details: its source network, unit, CPM and waterfall switch ("1" waterfall, "2"
 * bidding), and what the selection records on it.
 */
public class UnionAdInfo {
    private final String source;
    private final long unitId;
    /**
     * The CPM is kept as a decimal string, and ComparatorSort and BiddingHelper parse it as a
     * double, so a non-numeric value throws NumberFormatException there. It is not final because
     * setCpm can replace it.
     */
    private String cpm;
    private final String wfSwitch;
    /**
     * These three are false, 0 and null until selection sets them. In the tests, a winning reward
     * bid gets bidWin true, its unit as cacheKey and status "2".
     */
    private boolean bidWin;
    private long cacheKey;
    private String status;

    public UnionAdInfo(String source, long unitId, String cpm, String wfSwitch) {
        this.source = source;
        this.unitId = unitId;
        this.cpm = cpm;
        this.wfSwitch = wfSwitch;
    }

    public String getSource() {
        return source;
    }

    public long getUnitId() {
        return unitId;
    }

    public String getCpm() {
        return cpm;
    }

    public void setCpm(String cpm) {
        this.cpm = cpm;
    }

    public String getWfSwitch() {
        return wfSwitch;
    }

    public boolean isBidWin() {
        return bidWin;
    }

    public void setBidWin(boolean bidWin) {
        this.bidWin = bidWin;
    }

    public long getCacheKey() {
        return cacheKey;
    }

    public void setCacheKey(long cacheKey) {
        this.cacheKey = cacheKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
