// Stand-in for the Google consent SDK's ConsentInformation (the ad consent service is not rebuilt here): the
// service cannot be reached, so requestConsentInfoUpdate posts onFailedToUpdateConsentInfo to the main looper.
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class ConsentInformation {
    private static final ConsentInformation INSTANCE = new ConsentInformation();

    private ConsentInformation() {
    }

    public static ConsentInformation getInstance(Context context) {
        return INSTANCE;
    }

    public void requestConsentInfoUpdate(String[] publisherIds, final ConsentInfoUpdateListener listener) {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                listener.onFailedToUpdateConsentInfo("El servicio de consentimiento no está disponible");
            }
        });
    }

    /** No update ever succeeds, so the location stays unknown. */
    public boolean isRequestLocationInEeaOrUnknown() {
        return true;
    }
}
