// Stand-in for Unity Ads' IUnityBannerListener (com.unity3d.ads:unity-ads).
package com.unity3d.services.banners;

import android.view.View;

/** Events of a Unity banner. */
public interface IUnityBannerListener {
    void onUnityBannerLoaded(String placementId, View view);

    void onUnityBannerUnloaded(String placementId);

    void onUnityBannerShow(String placementId);

    void onUnityBannerClick(String placementId);

    void onUnityBannerHide(String placementId);

    void onUnityBannerError(String message);
}
