// Stand-in for Google Mobile Ads' RewardedVideoAd (com.google.android.gms:play-services-ads): no
// network; loadAd loads at once.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

/**
 * Loaded as soon as loadAd is called (onRewardedVideoAdLoaded to the listener). show() plays a
 * finished ad: it is no longer loaded, then the listener gets opened, started, rewarded, completed
 * and closed, in that order. destroy drops the listener.
 */
public class RewardedVideoAd {
    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest adRequest) {
        this.loaded = true;
        if (this.listener != null) {
            this.listener.onRewardedVideoAdLoaded();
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
        if (this.listener != null) {
            this.listener.onRewardedVideoAdOpened();
            this.listener.onRewardedVideoStarted();
            this.listener.onRewarded(new RewardItem() {
            });
            this.listener.onRewardedVideoCompleted();
            this.listener.onRewardedVideoAdClosed();
        }
    }

    public void resume(Context context) {
        // Nothing plays between show() calls, so there is nothing to resume.
    }

    public void pause(Context context) {
        // Nothing plays between show() calls, so there is nothing to pause.
    }

    public void destroy(Context context) {
        this.listener = null;
    }
}
