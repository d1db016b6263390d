/*
 * Adds no members; bid results use BiddingHelper's inherited static win and loss reports.
 */
package com.lannevel.union.sdk.platform;

public class KsBiddingHelper extends BiddingHelper {
}
