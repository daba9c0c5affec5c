// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.os.Handler;
import android.os.Looper;

/** The listener a load reports to; every load reports NO_FILL to it on the main thread. */
public final class AdLoadConfig<L extends AdListener> {
    private final L listener;

    private AdLoadConfig(L listener) {
        this.listener = listener;
    }

    /**
     * Every load ends here with NO_FILL posted to the main thread; the SDK requests an ad from its
     * servers.
     */
    void reportNoFill(Ad ad) {
        if (listener != null) new Handler(Looper.getMainLooper()).post(() -> listener.onError(ad, AdError.NO_FILL));
    }

    public static final class Builder<L extends AdListener> {
        private L listener;

        public Builder<L> withAdListener(L listener) {
            this.listener = listener;
            return this;
        }

        public AdLoadConfig<L> build() {
            return new AdLoadConfig<>(listener);
        }
    }
}
