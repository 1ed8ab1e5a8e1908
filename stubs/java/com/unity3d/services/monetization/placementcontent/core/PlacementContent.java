// Stand-in for Unity Ads' PlacementContent (com.unity3d.ads:unity-ads).
package com.unity3d.services.monetization.placementcontent.core;

/** What a placement offers; getType() names the kind, e.g. "SHOW_AD". */
public abstract class PlacementContent {
    protected final String placementId;

    protected PlacementContent(String placementId) {
        this.placementId = placementId;
    }

    public abstract String getType();
}
