// Stand-in for Unity Ads' IUnityMonetizationListener (com.unity3d.ads:unity-ads).
package com.unity3d.services.monetization;

import com.unity3d.services.UnityServices;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** Events of the monetization start-up and its placements. */
public interface IUnityMonetizationListener {
    /**
     * UnityMonetization.initialize in this stub ignores its listener, so none of these callbacks
     * ever fire, unlike the real SDK, which reports ready placements here.
     */
    void onPlacementContentReady(String placementId, PlacementContent placementContent);

    void onPlacementContentStateChange(String placementId, PlacementContent placementContent,
                                       UnityMonetization.PlacementContentState previousState,
                                       UnityMonetization.PlacementContentState newState);

    void onUnityServicesError(UnityServices.UnityServicesError error, String message);
}
