/*
 * In this stub the banner is empty and loadAd and destroy do nothing, whereas Audience Network's
 * AdView loads and shows a banner.
 */
package com.facebook.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * Stand-in for the ad network's banner view: the ad service is not rebuilt, so it is an empty View
 * that can be created in code or inflated from a layout, and loading or destroying an ad does
 * nothing.
 */
public class AdView extends View {

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
    }

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd() {
    }

    public void destroy() {
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // No ad to show: no height, unless the layout fixes one.
        setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), resolveSize(0, heightMeasureSpec));
    }
}
