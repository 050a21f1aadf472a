// Stand-in for Google Mobile Ads' MobileAds (the ad service is not rebuilt here): initialize does nothing.
package com.google.android.gms.ads;

import android.content.Context;

public class MobileAds {
    private MobileAds() {
    }

    public static void initialize(Context context) {
    }
}
