/*
 * Drives BiddingAdSelector's splash, reward and interaction selection through BiddingAdCache's
 * static maps and through AdxManager's avgCpm and lowestCpm tables. Each test fills those maps and
 * calls a selector. It then checks the returned ad, what is left in the caches, and what each
 * NetworkAd recorded in won, price and lossReason. Because the maps are static and outlive a test,
 * setUp clears all of them first.
 */
package com.lannevel.union.sdk.bidding;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.AdxManager;
import com.lannevel.union.sdk.UnionAd;
import com.lannevel.union.sdk.UnionAdInfo;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import adnetwork.NetworkAd;

/**
 * Splash, reward and interaction ads: the selected bid and what each network is told.
 */
@RunWith(RobolectricTestRunner.class)
public class BiddingAdSelectorTest {
    /**
     * All ads are built for this unit, and UNIT + 1 serves as a unit with no entries.
     */
    private static final long UNIT = 7L;
    private final AdxManager adx = AdTool.getAdTool().getAdxManager();

    @Before
    public void setUp() {
        BiddingAdCache.splashCache.clear();
        BiddingAdCache.splashFallback.clear();
        BiddingAdCache.rewardCache.clear();
        BiddingAdCache.rewardMerged.clear();
        BiddingAdCache.interactionCache.clear();
        BiddingAdCache.interactionFallback.clear();
        adx.avgCpm.clear();
        adx.lowestCpm.clear();
    }

    @Test
    public void splashReturnsTheTopBidAndToldItThatItWon() {
        UnionSplashAd gdt = splash("gdt", "5", "2");
        UnionSplashAd tt = splash("tt", "10", "2");
        UnionSplashAd ks = splash("ks", "7", "2");
        BiddingAdCache.splashCache.put(UNIT, list(gdt, tt));
        BiddingAdCache.splashFallback.put(UNIT, list(ks));

        // tt at 10 beats gdt at 5 and ks at 7. tt is told it won at 7.0, the best remaining CPM
        // across cache and fallback, and gdt is told it lost to 10.0.
        assertSame(tt, BiddingAdSelector.getBiddingSplashAd(UNIT, false));
        assertWon(tt, 7.0);
        assertLost(gdt, 10.0);
        // The fallback ad only sets the second price: it is not notified and stays in its list,
        // while the used cache list is emptied.
        assertNull(ks.getNetworkAd().won);
        assertTrue(BiddingAdCache.splashCache.get(UNIT).isEmpty());
        assertEquals(1, BiddingAdCache.splashFallback.get(UNIT).size());

        assertNull(BiddingAdSelector.getBiddingSplashAd(UNIT + 1, false));
    }

    @Test
    public void splashOnTimeOutReportsEveryBidAsRankedAndReturnsNull() {
        UnionSplashAd gdt = splash("gdt", "5", "2");
        UnionSplashAd tt = splash("tt", "10", "2");
        BiddingAdCache.splashCache.put(UNIT, list(gdt, tt));
        // On timeout nothing is returned, every cached bid is told it lost at the top CPM of 10.0
        // (the would-be winner included), and the cache keeps both.
        assertNull(BiddingAdSelector.getBiddingSplashAd(UNIT, true));
        assertLost(gdt, 10.0);
        assertLost(tt, 10.0);
        assertEquals(2, BiddingAdCache.splashCache.get(UNIT).size());

        // A lone bid is reported at 1.3 times its CPM.
        UnionSplashAd lone = splash("vv", "10", "2");
        BiddingAdCache.splashCache.put(UNIT, list(lone));
        assertNull(BiddingAdSelector.getBiddingSplashAd(UNIT, true));
        // With no second bid to price against, the report is 10 × 1.3 = 13.0.
        assertLost(lone, 13.0);
    }

    @Test
    public void splashInWaterfallModeRemovesTheReturnedFallback() {
        UnionSplashAd low = splash("op", "3", "1");
        UnionSplashAd high = splash("pdd", "8", "1");
        UnionSplashAd cached = splash("ssp", "5", "1");
        BiddingAdCache.splashFallback.put(UNIT, list(low, high));
        BiddingAdCache.splashCache.put(UNIT, list(cached));

        // With switch "1", the best fallback, pdd at 8, wins over the cached ssp at 5. pdd is
        // removed from the fallback list and the cached bid loses at 8.0.
        assertSame(high, BiddingAdSelector.getBiddingSplashAd(UNIT, false));
        assertEquals(Arrays.asList(low), BiddingAdCache.splashFallback.get(UNIT));
        assertLost(cached, 8.0);
    }

    @Test
    public void rewardWithBiddingOffReturnsOurBidUnreported() {
        UnionRewardVideoAd ours = reward("own", "4");
        // With no reward cache or merged entry for the unit, bidding is off, so our ad comes back
        // and no network is told anything.
        assertSame(ours, BiddingAdSelector.getBiddingRewardAd(UNIT, ours));
        assertNull(ours.getNetworkAd().won);
    }

    @Test
    public void rewardWithoutOurBidWinsOnlyAboveAPositiveAverage() {
        UnionRewardVideoAd gdt = reward("gdt", "9.5");
        UnionRewardVideoAd tt = reward("tt", "6");
        BiddingAdCache.rewardCache.put(UNIT, list(tt, gdt));
        adx.avgCpm.put(UNIT, 8.0);
        // gdt is sorted first even though it is listed second. Its 9.5 beats the average of 8.0,
        // so it wins with a null price because its runner-up is our own side, and tt loses at 9.5.
        assertSame(gdt, BiddingAdSelector.getBiddingRewardAd(UNIT, null));
        assertEquals("2", gdt.getAdInfo().getStatus());
        assertWon(gdt, null);
        assertLost(tt, 9.5);

        // With an average of 0.0, the merged ks bid cannot win, so null is returned and ks is told
        // it lost with a null price.
        adx.avgCpm.put(UNIT, 0.0);
        BiddingAdCache.rewardMerged.put(UNIT, list(reward("ks", "9.5")));
        BiddingAdCache.rewardCache.clear();
        assertNull(BiddingAdSelector.getBiddingRewardAd(UNIT, null));
        assertLost(BiddingAdCache.rewardMerged.get(UNIT).get(0), null);
    }

    @Test
    public void rewardAboveOurBidWinsAtTheSecondPrice() {
        UnionRewardVideoAd gdt = reward("gdt", "6");
        UnionRewardVideoAd tt = reward("tt", "5");
        BiddingAdCache.rewardCache.put(UNIT, list(tt, gdt));
        UnionRewardVideoAd ours = reward("own", "4");

        // gdt at 6 wins, and its second price is tt's 5, which is above our 4. So gdt is charged
        // 5.0 and tt loses at 6.0.
        assertSame(gdt, BiddingAdSelector.getBiddingRewardAd(UNIT, ours));
        assertTrue(gdt.getAdInfo().isBidWin());
        assertEquals(UNIT, gdt.getAdInfo().getCacheKey());
        assertEquals("2", gdt.getAdInfo().getStatus());
        assertWon(gdt, 5.0);
        assertLost(tt, 6.0);

        // A runner-up at or below our CPM leaves ourBid as the second price.
        BiddingAdCache.rewardMerged.put(UNIT, list(reward("ks", "6"), reward("vv", "3")));
        BiddingAdCache.rewardCache.clear();
        // ks at 6 beats vv at 3, and because 3 is not above our 4, ks is charged 4.0.
        UnionRewardVideoAd ks = BiddingAdSelector.getBiddingRewardAd(UNIT, ours);
        assertWon(ks, 4.0);
    }

    @Test
    public void rewardBelowOurBidLosesToIt() {
        UnionRewardVideoAd gdt = reward("gdt", "6");
        BiddingAdCache.rewardCache.put(UNIT, list(gdt));
        UnionRewardVideoAd ours = reward("own", "10");
        // Our 10 beats gdt's 6, so our ad returns, gdt loses at our 10.0, and its bidWin stays
        // false.
        assertSame(ours, BiddingAdSelector.getBiddingRewardAd(UNIT, ours));
        assertLost(gdt, 10.0);
        assertFalse(gdt.getAdInfo().isBidWin());
    }

    @Test
    public void rewardAgainstOurCpmOfOneIsDecidedByTheFloor() {
        UnionRewardVideoAd ours = reward("own", "1");
        UnionRewardVideoAd gdt = reward("gdt", "4.5");
        BiddingAdCache.rewardMerged.put(UNIT, list(gdt));
        adx.lowestCpm.put(UNIT, 3);
        // With our CPM at 1, the bid is measured against lowestCpm instead. 4.5 is above 3, so gdt
        // wins, still priced at our 1.0.
        assertSame(gdt, BiddingAdSelector.getBiddingRewardAd(UNIT, ours));
        assertWon(gdt, 1.0);

        UnionRewardVideoAd tt = reward("tt", "4.5");
        BiddingAdCache.rewardMerged.put(UNIT, list(tt));
        adx.lowestCpm.put(UNIT, 5);
        // Raising the floor to 5 puts tt's 4.5 below it, so our ad is returned and tt loses at
        // 1.0.
        assertSame(ours, BiddingAdSelector.getBiddingRewardAd(UNIT, ours));
        assertLost(tt, 1.0);
    }

    @Test
    public void interactionReturnsTheTopBidAndToldItThatItWon() {
        UnionInteractionAd gdt = interaction("gdt", "5", "2");
        UnionInteractionAd tt = interaction("tt", "10", "2");
        BiddingAdCache.interactionCache.put(UNIT, list(gdt, tt));

        // Interaction selection prices like splash: tt wins at gdt's 5.0 and gdt loses at 10.0.
        // The used list is also emptied, so a second call finds nothing.
        assertSame(tt, BiddingAdSelector.getBiddingInteractionAd(UNIT));
        assertWon(tt, 5.0);
        assertLost(gdt, 10.0);
        assertTrue(BiddingAdCache.interactionCache.get(UNIT).isEmpty());
        assertNull(BiddingAdSelector.getBiddingInteractionAd(UNIT));
    }

    @Test
    public void interactionInWaterfallModeRemovesTheReturnedFallback() {
        UnionInteractionAd low = interaction("op", "3", "1");
        UnionInteractionAd high = interaction("pdd", "8", "1");
        BiddingAdCache.interactionFallback.put(UNIT, list(low, high));
        // In waterfall mode the highest fallback is returned and removed, leaving only low.
        assertSame(high, BiddingAdSelector.getBiddingInteractionAd(UNIT));
        assertEquals(Arrays.asList(low), BiddingAdCache.interactionFallback.get(UNIT));

        UnionInteractionAd cached = interaction("ks", "2", "1");
        BiddingAdCache.interactionCache.put(UNIT, list(cached));
        // Cached ks at 2 faces the remaining fallback op at 3. The fallback wins and empties its
        // list, and ks loses at 3.0.
        assertSame(low, BiddingAdSelector.getBiddingInteractionAd(UNIT));
        assertTrue(BiddingAdCache.interactionFallback.get(UNIT).isEmpty());
        assertLost(cached, 3.0);
    }

    private static UnionSplashAd splash(String source, String cpm, String wfSwitch) {
        return new UnionSplashAd(new UnionAdInfo(source, UNIT, cpm, wfSwitch), new NetworkAd());
    }

    private static UnionInteractionAd interaction(String source, String cpm, String wfSwitch) {
        return new UnionInteractionAd(new UnionAdInfo(source, UNIT, cpm, wfSwitch), new NetworkAd());
    }

    private static UnionRewardVideoAd reward(String source, String cpm) {
        // Reward ads are always built with switch "2".
        return new UnionRewardVideoAd(new UnionAdInfo(source, UNIT, cpm, "2"), new NetworkAd());
    }

    @SafeVarargs
    private static <T> List<T> list(T... ads) {
        // Returns a fresh ArrayList because the selector removes entries, and a list taken
        // straight from Arrays.asList is fixed-size.
        return new ArrayList<>(Arrays.asList(ads));
    }

    private static void assertWon(UnionAd ad, Double price) {
        assertEquals(Boolean.TRUE, ad.getNetworkAd().won);
        assertEquals(price, ad.getNetworkAd().price);
    }

    private static void assertLost(UnionAd ad, Double price) {
        assertEquals(Boolean.FALSE, ad.getNetworkAd().won);
        assertEquals(price, ad.getNetworkAd().price);
        // Every loss in these tests carries reason 1.
        assertEquals(1, ad.getNetworkAd().lossReason);
    }
}
