package com.meiqia.meiqiasdk.u38c0;

/**
 * Stand-in for the chat screen's image loader holder.
 */
public class u3b5d_2 {
    public static u38c0_2 loader;

    public static void ল(u38c0_2 imageLoader) {
        loader = imageLoader;
    }
}
