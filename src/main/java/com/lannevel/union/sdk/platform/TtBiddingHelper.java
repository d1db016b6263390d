/*
 * Adds no code to BiddingHelper; notifications use the inherited static methods.
 */
package com.lannevel.union.sdk.platform;

public class TtBiddingHelper extends BiddingHelper {
}
