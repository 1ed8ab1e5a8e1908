// Stand-in for Unity Ads' UnityServices (com.unity3d.ads:unity-ads): only the error kinds are used.
package com.unity3d.services;

/** Holds the kinds of start-up error. */
public class UnityServices {
    private UnityServices() {
    }

    /** Why the services could not start; the stand-in never reports one. */
    public enum UnityServicesError {
        INIT_SANITY_CHECK_FAIL,
        INVALID_ARGUMENT
    }
}
