/*
 * Adds nothing to BiddingHelper; reports go through its shared static methods.
 */
package com.lannevel.union.sdk.platform;

public class GdtBiddingHelper extends BiddingHelper {
}
