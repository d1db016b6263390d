/*
 * Inherits BiddingHelper unchanged; win and loss reports come from its static methods.
 */
package com.lannevel.union.sdk.platform;

public class SspBiddingHelper extends BiddingHelper {
}
