/*
 * An empty BiddingHelper subclass; its reports are the shared static methods.
 */
package com.lannevel.union.sdk.platform;

public class OpBiddingHelper extends BiddingHelper {
}
