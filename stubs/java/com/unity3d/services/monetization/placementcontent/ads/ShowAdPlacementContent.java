// Stand-in for Unity Ads' ShowAdPlacementContent (com.unity3d.ads:unity-ads): an ad that is
// watched to the end at once.
package com.unity3d.services.monetization.placementcontent.ads;

import android.app.Activity;

import com.unity3d.ads.UnityAds;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** A placement whose content is an ad; show() reports it started and then COMPLETED. */
public class ShowAdPlacementContent extends PlacementContent {
    public ShowAdPlacementContent(String placementId) {
        super(placementId);
    }

    @Override
    public String getType() {
        return "SHOW_AD";
    }

    public void show(Activity activity, IShowAdListener listener) {
        listener.onAdStarted(this.placementId);
        listener.onAdFinished(this.placementId, UnityAds.FinishState.COMPLETED);
    }
}
