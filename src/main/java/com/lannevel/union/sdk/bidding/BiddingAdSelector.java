/*
 * Picks which cached bid ad to hand back for splash, rewarded-video and interaction placements,
 * and reports the outcome to bidders through per-source helper classes. Bids live in static maps
 * on BiddingAdCache keyed by unitId. Splash and interaction merge a cache list with a fallback
 * list into a local copy, sort it with ComparatorSort and treat index 0 as the top bid. The reward
 * path folds rewardCache into rewardMerged and weighs its head against a caller-supplied ad. Each
 * reported entry is routed by its source string to a helper's handleFirstBid or handleRankedBid,
 * and matched cache lists are cleared after a non-timeout selection.
 */
package com.lannevel.union.sdk.bidding;

import com.lannevel.adx.sdk.AdTool;
import com.lannevel.adx.sdk.tracker.report.util.BLogger;
import com.lannevel.union.sdk.UnionInteractionAd;
import com.lannevel.union.sdk.UnionRewardVideoAd;
import com.lannevel.union.sdk.UnionSplashAd;
import com.lannevel.union.sdk.platform.GdtBiddingHelper;
import com.lannevel.union.sdk.platform.KsBiddingHelper;
import com.lannevel.union.sdk.platform.OpBiddingHelper;
import com.lannevel.union.sdk.platform.PddBiddingHelper;
import com.lannevel.union.sdk.platform.SspBiddingHelper;
import com.lannevel.union.sdk.platform.TtBiddingHelper;
import com.lannevel.union.sdk.platform.VvBiddingHelper;
import com.lannevel.union.sdk.utils.ComparatorSort;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Holds only static methods and no fields. All bid state it reads and changes sits in the
 * BiddingAdCache maps, so calls for the same unitId see each other's clears, removals and sorts.
 */
public class BiddingAdSelector {

    /**
     * Select highest bid splash ad
     */
    public static UnionSplashAd getBiddingSplashAd(long unitId, boolean isTimeOut) {
        // A local list of references. Clearing the cache list later does not empty it, so the
        // chosen ad is still reachable after the cache is wiped.
        List<UnionSplashAd> listSplash = new ArrayList<>();
        // Any exception while merging, sorting or logging is swallowed here without a log line.
        // Whatever was added before the throw stays in the list and is still used below.
        try {
            // Cache entries go in before fallback entries. Collections.sort is stable, so when
            // ComparatorSort ranks two ads as equal, the cached one stays ahead of the fallback
            // one.
            if (BiddingCacheChecker.hasSplashCache(unitId)) {
                listSplash.addAll(BiddingAdCache.splashCache.get(unitId));
            }
            if (BiddingCacheChecker.hasSplashFallback(unitId)) {
                listSplash.addAll(BiddingAdCache.splashFallback.get(unitId));
            }
            // From here on, index 0 is taken as the top bid and index 1 as the runner-up. Both
            // choices depend only on the order ComparatorSort gives.
            Collections.sort(listSplash, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存size=" + listSplash.size());
            // Only logs each sorted entry. An entry whose getAdInfo() is null throws into the
            // silent catch, but the sort above has already finished by then.
            for (int i = 0;i < listSplash.size();i++){
                BLogger.e("UAD_BIDDING_LOG", "遍历开屏缓存 source:" + listSplash.get(i).getAdInfo().getSource()
                +" unitId:"+ listSplash.get(i).getAdInfo().getUnitId()+" cpm:"+ listSplash.get(i).getAdInfo().getCpm()+" wf_switch:"+ listSplash.get(i).getAdInfo().getWfSwitch());

            }
        } catch (Exception e) {
        }
        try {
            // Timeout mode reports results to bidders but never returns an ad. The cache list is
            // not cleared on this path, so the same cached bids are still there on the next call.
            if (isTimeOut) {//只上报竞价结果，不返回广告
                // With an empty list this get throws IndexOutOfBoundsException. The catch below
                // logs it and the final return yields null because isTimeOut is true.
                UnionSplashAd currentSplashAd = listSplash.get(0);
                // A lone bid has its stored cpm raised by 30 percent before it is used as the
                // winner in the reports below. For example, "100" parses to 100.0, becomes 130.0
                // and is written back as "130.0". This changes the shared ad object itself, so the
                // raised value stays in whichever cache list holds it.
                if (listSplash.size() == 1) {
                    double cpm = Double.parseDouble(currentSplashAd.getAdInfo().getCpm());
                    cpm = 1.3 * cpm;
                    currentSplashAd.getAdInfo().setCpm(cpm + "");
                }
                // Walks the cache list, not the merged copy, so fallback entries are never
                // reported here. Every cached entry is reported as ranked against the top,
                // including the top itself when it came from the cache. An entry whose source
                // matches none of the strings is skipped.
                for (int i = 0; i < BiddingAdCache.splashCache.get(unitId).size(); i++) {
                    if ("gdt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        GdtBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("tt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        TtBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("ks".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        KsBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("ssp".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        SspBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("vv".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        VvBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("op".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        OpBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    } else if ("pdd".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                        PddBiddingHelper.handleRankedBid(unitId, currentSplashAd, BiddingAdCache.splashCache.get(unitId).get(i), 1);
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + listSplash.get(0).getAdInfo().getCpm() + " Source:" + listSplash.get(0).getAdInfo().getSource() + " isCallbackSplash:" + isTimeOut);
                return null;
            } else {
                // Non-timeout path. An empty list skips straight to the final return, which yields
                // null.
                if (listSplash.size() > 0) {
                    UnionSplashAd currentSplashAd = listSplash.get(0);
                    // The comparison bid handed to the winner is the runner-up. For example, with
                    // sorted cpms [10, 8, 5] it is the 8 entry. With a single entry it is the
                    // winner itself.
                    if (listSplash.size() >= 2) {
                        currentSplashAd = listSplash.get(1);
                    }
                    // If the map holds no list for unitId, get returns null and the size call
                    // throws. The catch then logs it, and the final return still hands back the
                    // top ad, but without clearing the cache or touching the fallback list.
                    for (int i = 0; i < BiddingAdCache.splashCache.get(unitId).size(); i++) {
                        // The cached entry that is the sorted top gets the first-bid call, and
                        // only when it has wfSwitch "2". Every other entry is reported as ranked
                        // against the sorted top.
                        if (BiddingAdCache.splashCache.get(unitId).get(i) == listSplash.get(0) && "2".equals(listSplash.get(0).getAdInfo().getWfSwitch())) {
                            // The winner is reported with currentSplashAd as the bid it beat. The
                            // == test above is a reference check, so a top that came only from the
                            // fallback list never reaches this branch.
                            if ("gdt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                GdtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            } else if ("tt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                TtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            } else if ("ks".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                KsBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            } else if ("ssp".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                SspBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            } else if ("vv".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                VvBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            } else if ("op".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                OpBiddingHelper.handleFirstBid(unitId, BiddingAdCache.splashCache.get(unitId).get(i), currentSplashAd);
                            }
                        } else {
                            // Losing entries are reported with the sorted top as the winner and
                            // the constant 1 as the last argument. A cached top whose wfSwitch is
                            // not "2" also lands here and is reported against itself.
                            if ("gdt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                GdtBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("tt".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                TtBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("ks".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                KsBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("ssp".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                SspBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("vv".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                VvBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("op".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                OpBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            } else if ("pdd".equals(BiddingAdCache.splashCache.get(unitId).get(i).getAdInfo().getSource())) {
                                PddBiddingHelper.handleRankedBid(unitId, listSplash.get(0), BiddingAdCache.splashCache.get(unitId).get(i), 1);
                            }
                        }
                    }
                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 开屏最高cpm:" + listSplash.get(0).getAdInfo().getCpm() + " Source:" + listSplash.get(0).getAdInfo().getSource());
                    // Empties the cached list object in place, after all reports are sent. Any
                    // other holder of that same list sees it empty too. The next call only sees
                    // bids added after this point.
                    if (BiddingAdCache.splashCache.containsKey(unitId)) {
                        BiddingAdCache.splashCache.get(unitId).clear();
                    }
                    // List.remove(Object) matches by equals. A top that came from the cache is
                    // removed from the fallback list only if an equal object also sits there.
                    if ("1".equals(listSplash.get(0).getAdInfo().getWfSwitch()) && BiddingAdCache.splashFallback.containsKey(unitId) && BiddingAdCache.splashFallback.get(unitId) != null && BiddingAdCache.splashFallback.get(unitId).size() > 0) {//瀑布流模式，删除此条回落
                        // The returned ad leaves the fallback list, if it came from there.
                        BiddingAdCache.splashFallback.get(unitId).remove(listSplash.get(0));
                    }
                    // The caller receives the winning ad object itself, which is still the same
                    // instance that was in the cache or fallback list.
                    return listSplash.get(0);
                }

            }
        } catch (Exception e) {
            // Any failure during reporting or clearing ends here. Reports already sent stay sent,
            // and the method falls through to the final return.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingSplashAd error:" + e.getMessage());
        }
        // Reached after an exception or an empty list. Timeout mode always gets null, and other
        // calls get the sorted top when one exists.
        return listSplash.size() > 0 && !isTimeOut ? listSplash.get(0) : null;
    }

    /**
     * 选择竞价奖励视频广告返回
     * 比较己方广告和第三方返回的广告
     * 奖励视频从缓存取
     *
     * @param ourBid    己方竞价
     */
    public static UnionRewardVideoAd getBiddingRewardAd(long unitId, UnionRewardVideoAd ourBid) {
        try {
            // The key passed to every getAdInfo(place) call in this method. It is read before the
            // enable check, so a failure here also ends in the catch and returns ourBid.
            String place = AdTool.getAdTool().getAdxManager().getAdUnionId();
            // When disabled, ourBid is returned untouched, no bidder is notified and neither cache
            // map changes.
            if (!BiddingCacheChecker.isBiddingRewardEnabled(unitId)) {
                return ourBid;
            }

            // Merge new third-party bids into the cache
            if (BiddingAdCache.rewardCache.containsKey(unitId) && BiddingAdCache.rewardCache.get(unitId) != null && BiddingAdCache.rewardCache.get(unitId).size() > 0) {
                BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideoAdNew.size:" + BiddingAdCache.rewardCache.get(unitId).size());
                // Appends the new bids onto the existing merged list. rewardCache itself is not
                // cleared in this method.
                if (BiddingAdCache.rewardMerged.containsKey(unitId) && BiddingAdCache.rewardMerged.get(unitId) != null) {
                    BiddingAdCache.rewardMerged.get(unitId).addAll(BiddingAdCache.rewardCache.get(unitId));
                } else {
                    // Stores the very same list object that rewardCache holds, so until one of the
                    // maps is given a new list, both map entries point at one list.
                    BiddingAdCache.rewardMerged.put(unitId, BiddingAdCache.rewardCache.get(unitId));
                }

                // Sort cached bids
                Collections.sort(BiddingAdCache.rewardMerged.get(unitId), new ComparatorSort());
                BLogger.e("UAD_BIDDING_LOG", "cacheBiddingVideo.size:" + BiddingAdCache.rewardMerged.get(unitId).size());
            }
            // ourBid is null, or the best third-party bid does not beat ourBid's CPM
            if (ourBid == null || (BiddingAdCache.rewardMerged.get(unitId).get(0) == null || !(Double.parseDouble(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getCpm()) > Double.parseDouble(ourBid.getAdInfo(place).getCpm())))) {
                // Fetched on every entry to this branch but only used when ourBid is null.
                double bidAvg = AdTool.getAdTool().getAdxManager().getAvgCpm(unitId);
                // The head wins against the online average only when that average is positive and
                // lower. With an average of 6.5 and a head cpm of "9" it wins. With an average of
                // 0 it never does, and the code falls to the losing report below.
                if (ourBid == null && BiddingAdCache.rewardMerged.get(unitId).get(0) != null && Double.parseDouble(BiddingAdCache.rewardMerged.get(unitId).get(0).getCpm()) > bidAvg && bidAvg > 0) {//与线上竞价，第三方cpm高于线上平均cpm时竞胜
                    BLogger.d("UAD_BIDDING_LOG", "与线上竞价，线上平均cpm=" + bidAvg);
                    // Index 0 is reported as the winner, with ourBid, which is null on this path,
                    // as the bid it beat. Every later index is reported as ranked against index 0.
                    for (int i = 0; i < BiddingAdCache.rewardMerged.get(unitId).size(); i++) {
                        if (i == 0) {
                            if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                GdtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                TtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                KsBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                SspBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                VvBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                OpBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                PddBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(i), ourBid);
                            }
                        } else {
                            if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                GdtBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                TtBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                KsBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                SspBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                VvBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                OpBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                PddBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            }
                        }
                    }
                    BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getCpm() + " 线上平均cpm=" + bidAvg);
                    // Marks the winner with status "2" before returning it. The winner is not
                    // removed from rewardMerged.
                    BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).setStatus("2");
                    return BiddingAdCache.rewardMerged.get(unitId).get(0);
                }
                BLogger.d("UAD_BIDDING_LOG", ourBid == null ? "与线上通跑广告竞价失败" : "与瀑布流竞价失败");
                // Every merged entry, the head included, is reported as losing to ourBid, even
                // when ourBid is null.
                for (int i = 0; i < BiddingAdCache.rewardMerged.get(unitId).size(); i++) {
                    if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        GdtBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        TtBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        KsBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        SspBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        VvBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        OpBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                        PddBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                    }
                }
                // Hands back the caller's own ad. On the null-ourBid path this means the caller
                // gets null.
                return ourBid;
            } else {//第三方竞价高于己方

                // Starts as ourBid's own cpm. It is replaced below only when ourBid's cpm string
                // is "1" and the lowest floor is passed.
                double ourCpm = Double.parseDouble(ourBid.getAdInfo(place).getCpm());
                boolean needCount;
                // An exact string match, so "1.0" or " 1" take the else branch and count directly.
                // For example, with ourBid "1", a lowest cpm of 3 and a head of "5", the head wins
                // and ourCpm becomes 3.0. With a lowest of 1, or a head of "2" against a lowest of
                // 3, needCount is false.
                if ("1".equals(ourBid.getAdInfo(place).getCpm())) {//己方cpm为1时与最低底价比较
                    int lowestCpm = AdTool.getAdTool().getAdxManager().getLowestCpm(unitId);
                    if (lowestCpm > 1 && Double.parseDouble(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getCpm()) > lowestCpm) {
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，竞胜无底价cpm:" + lowestCpm);
                        ourCpm = lowestCpm;
                        needCount = true;
                    } else {//未通过
                        BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价失败，竞败无底价cpm:" + lowestCpm);
                        needCount = false;
                    }
                } else {
                    needCount = true;
                }
                // runner-up between the next cached bid and ourBid, handed to the winner
                UnionRewardVideoAd secondBid = ourBid;
                // For example, with ourCpm 3.0 and merged cpms [10, 7], secondBid is the 7 entry.
                // With [10, 2], or with a single merged entry, secondBid stays ourBid.
                if (BiddingAdCache.rewardMerged.get(unitId).size() >= 2 && ourCpm < Double.parseDouble(BiddingAdCache.rewardMerged.get(unitId).get(1).getAdInfo(place).getCpm())) {
                    secondBid = BiddingAdCache.rewardMerged.get(unitId).get(1);
                }
                // The head failed the floor check, so every merged entry is reported as losing to
                // ourBid. ourBid is returned even though the head's cpm was higher.
                if (!needCount) {
                    BLogger.e("UAD_BIDDING_LOG", "第三方SDK与缓存瀑布流竞价失败,展示缓存瀑布流");
                    for (int i = 0; i < BiddingAdCache.rewardMerged.get(unitId).size(); i++) {
                        if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            GdtBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            TtBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            KsBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            SspBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            VvBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            OpBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                            PddBiddingHelper.handleRankedBid(unitId, ourBid, BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                        }
                    }
                    return ourBid;
                }
                // When the head has no info for this place, the flags and reports are skipped. The
                // log line after the block then dereferences null, and the catch returns ourBid.
                if (BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place) != null) {
                    // Flags the head as the bid winner and tags it with this unitId before any
                    // report is sent.
                    BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).setBidWin(true);
                    BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).setCacheKey(unitId);
                    for (int i = 0; i < BiddingAdCache.rewardMerged.get(unitId).size(); i++) {
                        // The winner is always read from index 0, and secondBid is handed to it as
                        // the bid it beat. Later indices are reported as ranked against index 0.
                        if (i == 0) {//首位竞胜，其余上报竞败
                            if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                GdtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                TtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                KsBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                SspBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                VvBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                OpBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getSource())) {
                                PddBiddingHelper.handleFirstBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), secondBid);
                            }
                        } else {
                            if ("gdt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                GdtBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("tt".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                TtBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("ks".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                KsBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("ssp".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                SspBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("vv".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                VvBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("op".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                OpBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            } else if ("pdd".equals(BiddingAdCache.rewardMerged.get(unitId).get(i).getAdInfo(place).getSource())) {
                                PddBiddingHelper.handleRankedBid(unitId, BiddingAdCache.rewardMerged.get(unitId).get(0), BiddingAdCache.rewardMerged.get(unitId).get(i), 1);
                            }
                        }
                    }
                }
                BLogger.d("UAD_BIDDING_LOG", "第三方SDK竞价CPM=" + BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).getCpm() + " 非竞价CPM=" + ourBid.getAdInfo(place).getCpm());
                BLogger.e("UAD_BIDDING_LOG", "第三方SDK竞价成功，展示第三方竞价广告");
                // Status "2" is set on the returned head. The head stays in rewardMerged, because
                // nothing here removes it.
                BiddingAdCache.rewardMerged.get(unitId).get(0).getAdInfo(place).setStatus("2");
                return BiddingAdCache.rewardMerged.get(unitId).get(0);
            }
        } catch (Exception e) {
            // Covers parse failures on non-numeric cpm strings, missing map entries and null info
            // objects. All of them return ourBid unchanged after logging.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingRewardAd error:" + e.getMessage());
        }
        return ourBid;

    }

    /**
     * Select highest bid interaction ad
     */
    public static UnionInteractionAd getBiddingInteractionAd(long unitId) {
        // This uses the same merge-and-sort as splash, without a timeout mode. A returned fallback
        // ad is dropped in waterfall mode whether or not fresh bids exist.
        List<UnionInteractionAd> listInteraction = new ArrayList<>();
        // As with splash, exceptions while merging, sorting or logging are dropped without a log
        // line, and whatever was added before the throw is kept.
        try {
            if (BiddingCacheChecker.hasInteractionCache(unitId)) {
                listInteraction.addAll(BiddingAdCache.interactionCache.get(unitId));
            }
            if (BiddingCacheChecker.hasInteractionFallback(unitId)) {
                listInteraction.addAll(BiddingAdCache.interactionFallback.get(unitId));
            }
            // The stable sort keeps cached entries ahead of fallback entries that ComparatorSort
            // ranks as equal.
            Collections.sort(listInteraction, new ComparatorSort());
            BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存size=" + listInteraction.size());
            for (int i = 0;i < listInteraction.size();i++){
                BLogger.e("UAD_BIDDING_LOG", "遍历插屏缓存 source:" + listInteraction.get(i).getAdInfo().getSource()
                        +" unitId:"+ listInteraction.get(i).getAdInfo().getUnitId()+" cpm:"+ listInteraction.get(i).getAdInfo().getCpm()+" wf_switch:"+ listInteraction.get(i).getAdInfo().getWfSwitch());

            }
        } catch (Exception e) {
        }
        try {
            // An empty list skips to the end and returns null.
            if (listInteraction.size() > 0) {
                UnionInteractionAd currentInteractionAd = listInteraction.get(0);
                // The runner-up becomes the comparison bid for a winning cached top. With one
                // entry, the top is compared against itself.
                if (listInteraction.size() >= 2) {
                    currentInteractionAd = listInteraction.get(1);
                }
                // Reports and clearing happen only when fresh cached bids exist. A fallback-only
                // list skips to the removal and return after the try.
                if (BiddingAdCache.interactionCache.containsKey(unitId) && BiddingAdCache.interactionCache.get(unitId) != null && BiddingAdCache.interactionCache.get(unitId).size() > 0) {
                    for (int i = 0; i < BiddingAdCache.interactionCache.get(unitId).size(); i++) {
                        // As with splash ads, the first-bid call is made only for the cached entry
                        // that is the sorted top, and only when it has wfSwitch "2".
                        if (BiddingAdCache.interactionCache.get(unitId).get(i) == listInteraction.get(0) && "2".equals(listInteraction.get(0).getAdInfo().getWfSwitch())) {
                            if ("gdt".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                GdtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            } else if ("tt".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                TtBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            } else if ("ks".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                KsBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            } else if ("ssp".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                SspBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            } else if ("vv".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                VvBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            } else if ("op".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                OpBiddingHelper.handleFirstBid(unitId, BiddingAdCache.interactionCache.get(unitId).get(i), currentInteractionAd);
                            }
                        } else {
                            // Cached entries that are not a wfSwitch "2" top are reported as
                            // ranked below the sorted top, with the constant 1 as the last
                            // argument.
                            if ("gdt".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                GdtBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("tt".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                TtBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("ks".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                KsBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("ssp".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                SspBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("vv".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                VvBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("op".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                OpBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            } else if ("pdd".equals(BiddingAdCache.interactionCache.get(unitId).get(i).getAdInfo().getSource())) {
                                PddBiddingHelper.handleRankedBid(unitId, listInteraction.get(0), BiddingAdCache.interactionCache.get(unitId).get(i), 1);
                            }
                        }
                    }
                    BLogger.d("UAD_BIDDING_LOG", "getThridBiddingSplashAd 插屏最高cpm:" + listInteraction.get(0).getAdInfo().getCpm() + " Source:" + listInteraction.get(0).getAdInfo().getSource());
                    // Empties the shared cached list in place. The local copy still holds the top,
                    // so the return below is unaffected.
                    if (BiddingAdCache.interactionCache.containsKey(unitId)) {
                        BiddingAdCache.interactionCache.get(unitId).clear();
                    }
                    // Drops the returned ad from the fallback list by equals match when its
                    // wfSwitch is "1". This stops a later call from returning it again.
                    if ("1".equals(listInteraction.get(0).getAdInfo().getWfSwitch()) && BiddingAdCache.interactionFallback.containsKey(unitId) && BiddingAdCache.interactionFallback.get(unitId) != null && BiddingAdCache.interactionFallback.get(unitId).size() > 0) {//瀑布流模式，删除此条回落
                        BiddingAdCache.interactionFallback.get(unitId).remove(listInteraction.get(0));
                    }
                    return listInteraction.get(0);
                }
            }
        } catch (Exception e) {
            // Logs a failure during reporting or clearing. The code below then still removes the
            // top from the fallback list and returns it.
            BLogger.e("UAD_BIDDING_LOG", "getThridBiddingInteractionAd error:" + e.getMessage());
        }
        // Reached when there are no cached bids or after an exception. It applies the same
        // fallback removal as inside the try, so a wfSwitch "1" top taken only from the fallback
        // list is handed out once.
        if (listInteraction.size() > 0 && "1".equals(listInteraction.get(0).getAdInfo().getWfSwitch()) && BiddingAdCache.interactionFallback.containsKey(unitId) && BiddingAdCache.interactionFallback.get(unitId) != null && BiddingAdCache.interactionFallback.get(unitId).size() > 0) {//瀑布流模式，删除此条回落
            BiddingAdCache.interactionFallback.get(unitId).remove(listInteraction.get(0));
        }//将其移出回落缓存
        // Returns the sorted top, or null when neither list had any entries.
        return listInteraction.size() > 0 ? listInteraction.get(0) : null;
    }
}
