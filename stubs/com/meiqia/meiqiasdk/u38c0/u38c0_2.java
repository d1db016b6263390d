package com.meiqia.meiqiasdk.u38c0;

/**
 * Stand-in for the chat screen's image loader.
 */
public class u38c0_2 {
}
