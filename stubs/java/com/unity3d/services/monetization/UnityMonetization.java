// Stand-in for Unity Ads' UnityMonetization (com.unity3d.ads:unity-ads): no network; every
// placement is ready once initialize has been called.
package com.unity3d.services.monetization;

import android.app.Activity;

import com.unity3d.services.monetization.placementcontent.ads.ShowAdPlacementContent;
import com.unity3d.services.monetization.placementcontent.core.PlacementContent;

/** Start-up, readiness and the content of a placement (always a show-ad content here). */
public class UnityMonetization {
    private static boolean initialized = false;

    private UnityMonetization() {
    }

    /** States a placement's content can be in. */
    public enum PlacementContentState {
        READY,
        NOT_AVAILABLE
    }

    public static void initialize(Activity activity, String gameId, IUnityMonetizationListener listener,
                                  boolean testMode) {
        initialized = true;
    }

    public static boolean isReady(String placementId) {
        return initialized;
    }

    public static PlacementContent getPlacementContent(String placementId) {
        return new ShowAdPlacementContent(placementId);
    }
}
