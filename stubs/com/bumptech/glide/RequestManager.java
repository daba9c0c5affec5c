// Stand-in for Glide (RequestManager) written for this project.
package com.bumptech.glide;

import android.content.Context;

public class RequestManager {
    /**
     * Stored, but never used for loading here.
     */
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public RequestBuilder load(String url) {
        return new RequestBuilder(url);
    }
}
