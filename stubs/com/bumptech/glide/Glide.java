// Stand-in for Glide written for this project.
package com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {}

    /**
     * A new, unbound RequestManager per call; Glide's are lifecycle-bound.
     */
    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
