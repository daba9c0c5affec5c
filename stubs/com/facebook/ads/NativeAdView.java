// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.content.Context;
import android.view.View;
import android.widget.LinearLayout;

public final class NativeAdView {
    private NativeAdView() {}

    /** An empty view; no ad content exists to draw. */
    public static View render(Context context, NativeAd nativeAd) {
        // The ad argument is ignored.
        return new LinearLayout(context);
    }
}
