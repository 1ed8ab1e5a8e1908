// Stand-in for Google Mobile Ads' InterstitialAd (com.google.android.gms:play-services-ads): no
// network; loadAd loads at once.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Loaded as soon as loadAd is called (onAdLoaded to the listener, if set). show() plays a finished
 * ad: it is no longer loaded, then the listener gets onAdClosed.
 */
public class InterstitialAd {
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest adRequest) {
        this.loaded = true;
        if (this.adListener != null) {
            this.adListener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return this.loaded;
    }

    public void show() {
        if (!this.loaded) {
            return;
        }
        this.loaded = false;
        if (this.adListener != null) {
            this.adListener.onAdClosed();
        }
    }
}
