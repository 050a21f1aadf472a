// Stand-in for Google Mobile Ads' InterstitialAd (the ad service is not rebuilt here): loadAd never loads and
// posts onAdFailedToLoad(3) (no fill) to the main looper. show() on a loaded ad stands for the user seeing and
// closing it (onAdOpened, then onAdClosed); on an unloaded one it does nothing.
// Test hook: setLoadedForTest(boolean) is the only way an ad becomes loaded; only tests call it.
package com.google.android.gms.ads;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public final class InterstitialAd {
    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    public void loadAd(AdRequest request) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if (listener != null) {
                    listener.onAdFailedToLoad(3);
                }
            }
        });
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (!loaded) {
            return;
        }
        loaded = false;
        AdListener shown = listener;
        if (shown != null) {
            shown.onAdOpened();
            shown.onAdClosed();
        }
    }

    /** Test hook: only tests call this. */
    public void setLoadedForTest(boolean loaded) {
        this.loaded = loaded;
    }
}
