// Stand-in for Google Mobile Ads' RewardItem (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads.reward;

/** The reward a finished rewarded video grants; the app reads nothing from it. */
public interface RewardItem {
}
