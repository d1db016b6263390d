/*
 * A BiddingHelper subclass with no members; reporting is the shared static code.
 */
package com.lannevel.union.sdk.platform;

public class VvBiddingHelper extends BiddingHelper {
}
