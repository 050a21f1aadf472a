// Stand-in for Facebook Audience Network's AudienceNetworkAds (Facebook's ad service is not rebuilt here):
// initialize does nothing and no ads process exists.
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {
    private AudienceNetworkAds() {
    }

    public static void initialize(Context context) {
    }

    public static boolean isInAdsProcess(Context context) {
        return false;
    }
}
