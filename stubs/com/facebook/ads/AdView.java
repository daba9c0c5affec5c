// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.content.Context;
import android.widget.LinearLayout;

/** An empty banner: it never loads, so it stays zero-sized in a wrap_content container. */
public class AdView extends LinearLayout implements Ad {
    private final String placementId;
    private final AdSize adSize;

    public AdView(Context context, String placementId, AdSize adSize) {
        super(context);
        this.placementId = placementId;
        this.adSize = adSize;
    }

    /**
     * Makes no request, and no callback ever follows.
     */
    public void loadAd() {
    }
}
