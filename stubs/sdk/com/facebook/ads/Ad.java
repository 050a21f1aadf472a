// Stand-in for Facebook Audience Network's Ad (Facebook's ad service is not rebuilt here): the ad type listeners receive.
package com.facebook.ads;

public interface Ad {
}
