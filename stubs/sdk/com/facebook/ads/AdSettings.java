// Stand-in for Facebook Audience Network's AdSettings (Facebook's ad service is not rebuilt here): nothing to set.
package com.facebook.ads;

public class AdSettings {
    private AdSettings() {
    }

    public static void setDebugBuild(boolean debugBuild) {
    }
}
