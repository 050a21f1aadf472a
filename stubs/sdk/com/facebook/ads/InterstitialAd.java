// Stand-in for Facebook Audience Network's InterstitialAd (Facebook's ad service is not rebuilt here): loadAd
// never loads and posts onError(ad, AdError.NO_FILL) to the main looper. show() on a loaded ad stands for the
// user seeing and closing it (onInterstitialDisplayed, then onInterstitialDismissed); on an unloaded one it does nothing.
// Test hook: setLoadedForTest(boolean) is the only way an ad becomes loaded; only tests call it.
package com.facebook.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class InterstitialAd implements Ad {
    private InterstitialAdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context, String placementId) {
    }

    public void setAdListener(InterstitialAdListener listener) {
        this.listener = listener;
    }

    public void loadAd() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onError(InterstitialAd.this, AdError.NO_FILL);
                }
            }
        });
    }

    public boolean isAdLoaded() {
        return loaded;
    }

    public boolean show() {
        if (!loaded) {
            return false;
        }
        loaded = false;
        InterstitialAdListener shown = listener;
        if (shown != null) {
            shown.onInterstitialDisplayed(this);
            shown.onInterstitialDismissed(this);
        }
        return true;
    }

    /** Test hook: only tests call this. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}
