// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.content.Context;

/** Every load reports NO_FILL to its listener on the main thread; nothing is ever shown. */
public class InterstitialAd implements Ad {
    /**
     * The context and placement id are ignored.
     */
    public InterstitialAd(Context context, String placementId) {
    }

    public AdLoadConfig.Builder<InterstitialAdListener> buildLoadAdConfig() {
        return new AdLoadConfig.Builder<>();
    }

    public void loadAd(AdLoadConfig<InterstitialAdListener> config) {
        config.reportNoFill(this);
    }

    /** Nothing is ever loaded, so there is nothing to show. */
    public boolean show() {
        return false;
    }
}
