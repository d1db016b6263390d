/*
 * Declares nothing beyond BiddingHelper, whose static methods send this network's notifications.
 */
package com.lannevel.union.sdk.platform;

public class PddBiddingHelper extends BiddingHelper {
}
