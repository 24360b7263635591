// Stand-in for AdMob's AdSize (com.google.android.gms.ads): a banner's size, which nothing here reads.
package com.google.android.gms.ads;

import android.content.Context;

public class AdSize {
    public static AdSize getCurrentOrientationAnchoredAdaptiveBannerAdSize(Context context, int width) {
        return new AdSize();
    }
}
