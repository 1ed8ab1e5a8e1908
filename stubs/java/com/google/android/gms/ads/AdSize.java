// Stand-in for Google Mobile Ads' AdSize (com.google.android.gms:play-services-ads).
package com.google.android.gms.ads;

/** A banner's height in dp; its width is what the layout gives. */
public class AdSize {
    public static final AdSize SMART_BANNER = new AdSize(50);

    final int heightDp;

    private AdSize(int heightDp) {
        this.heightDp = heightDp;
    }
}
