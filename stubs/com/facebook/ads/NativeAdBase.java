// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.content.Context;

/** Every load reports NO_FILL to its listener on the main thread. */
public abstract class NativeAdBase implements Ad {
    /**
     * Both arguments are ignored; nothing is stored.
     */
    protected NativeAdBase(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<NativeAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<NativeAdListener> config) {
        config.reportNoFill(this);
    }
}
