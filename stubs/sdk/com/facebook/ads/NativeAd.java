// Stand-in for Facebook Audience Network's NativeAd (Facebook's ad service is not rebuilt here): see NativeAdBase
// (loadAd never loads). registerViewForInteraction does nothing.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

import java.util.List;

public class NativeAd extends NativeAdBase {
    public NativeAd(Context context, String placementId) {
        super(context, placementId);
    }

    public void registerViewForInteraction(View view, MediaView mediaView, AdIconView adIconView, List<View> clickableViews) {
    }
}
