// Stand-in for Facebook Audience Network's NativeBannerAd (Facebook's ad service is not rebuilt here): see
// NativeAdBase (loadAd never loads). registerViewForInteraction does nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeBannerAd extends NativeAdBase {
    public NativeBannerAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, AdIconView adIconView, List<View> clickableViews) {
    }
}
