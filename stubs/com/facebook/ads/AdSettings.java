// Stand-in for the Facebook Audience Network SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.facebook.ads;

import android.util.Log;

public final class AdSettings {
    private AdSettings() {}

    public static void addTestDevice(String deviceIdHash) {
        // Only logs; no test device is registered.
        Log.d("AdSettings", "addTestDevice: " + deviceIdHash);
    }
}
