package com.facebook.ads;

/**
 * Stand-in for the ad network's banner sizes: the ad service is not rebuilt.
 */
public enum AdSize {
    /**
     * This stub has only one size, whereas Audience Network's AdSize also offers others such as
     * BANNER_HEIGHT_90.
     */
    BANNER_HEIGHT_50
}
