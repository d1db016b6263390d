package com.lannevel.union.sdk.platform;

import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionAd;

/**
 * Reports bid results to the networks' ads; each network's helper shares it. A null ad on the
 * other side is our own ad, which has no price.
 */
public class BiddingHelper {

    private static Double priceOf(UnionAd ad) {
        return ad == null ? null : Double.valueOf(ad.getAdInfo().getCpm());
    }

    /**
     * The winner is told that it won, at the runner-up's price.
     */
    public static void handleFirstBid(long unitId, UnionAd winner, UnionAd runnerUp) {
        BLogger.d("UAD_BIDDING_LOG", "win " + winner.getAdInfo().getSource() + " unitId:" + unitId);
        winner.getNetworkAd().sendWinNotification(priceOf(runnerUp));
    }

    /**
     * The loser is told that it lost to the winner's price, with the reason.
     */
    public static void handleRankedBid(long unitId, UnionAd winner, UnionAd loser, int reason) {
        BLogger.d("UAD_BIDDING_LOG", "loss " + loser.getAdInfo().getSource() + " unitId:" + unitId);
        loser.getNetworkAd().sendLossNotification(priceOf(winner), reason);
    }
}
