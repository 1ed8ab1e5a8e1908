// Stand-in for Unity Ads' IShowAdListener (com.unity3d.ads:unity-ads).
package com.unity3d.services.monetization.placementcontent.ads;

import com.unity3d.ads.UnityAds;

/** Told when a shown ad starts and how it finished. */
public interface IShowAdListener {
    void onAdStarted(String placementId);

    void onAdFinished(String placementId, UnityAds.FinishState finishState);
}
