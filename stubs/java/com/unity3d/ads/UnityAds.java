// Stand-in for Unity Ads' UnityAds (com.unity3d.ads:unity-ads): only the finish states are used.
package com.unity3d.ads;

/** Holds how a shown ad ended. */
public class UnityAds {
    private UnityAds() {
    }

    /** How a shown ad ended; only COMPLETED pays a reward. */
    public enum FinishState {
        ERROR,
        SKIPPED,
        COMPLETED
    }
}
