package com.meiqia.meiqiasdk.imageloader;

/**
 * Stand-in for the chat screen's image loader holder.
 */
public class MQImage {
    public static MQGlideImageLoader4 loader;

    public static void setImageLoader(MQGlideImageLoader4 imageLoader) {
        loader = imageLoader;
    }
}
