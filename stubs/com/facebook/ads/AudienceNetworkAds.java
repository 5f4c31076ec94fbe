package com.facebook.ads;

import android.content.Context;

/**
 * Stand-in for the ad network's SDK entry point: the ad service is not rebuilt, so starting it does
 * nothing.
 */
public class AudienceNetworkAds {

    /**
     * This does nothing here, unlike Audience Network, which starts its SDK.
     */
    public static void initialize(Context context) {
    }
}
