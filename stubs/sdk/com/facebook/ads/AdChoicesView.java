// Stand-in for Facebook Audience Network's AdChoicesView (Facebook's ad service is not rebuilt here): an empty view.
package com.facebook.ads;

import android.content.Context;
import android.view.View;

public class AdChoicesView extends View {
    public AdChoicesView(Context context, NativeAdBase ad, boolean expandable) {
        super(context);
    }
}
