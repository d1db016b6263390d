package com.meiqia.meiqiasdk.imageloader;

/**
 * Stand-in for the chat screen's image loader.
 */
public class MQGlideImageLoader4 {
}
