// Stand-in for the OneSignal SDK written for this project.
// plain stand-in; no ad/push service is reached.
package com.onesignal;

import android.content.Context;
import android.util.Log;

public final class OneSignal {
    public enum OSInFocusDisplayOption { None, InAppAlert, Notification }

    private OneSignal() {}

    public static Builder startInit(Context context) {
        // The context is ignored; no notification service starts.
        return new Builder();
    }

    public static class Builder {
        private OSInFocusDisplayOption inFocusDisplaying;
        private boolean unsubscribeWhenNotificationsAreDisabled;

        Builder() {}

        public Builder inFocusDisplaying(OSInFocusDisplayOption option) {
            this.inFocusDisplaying = option;
            return this;
        }

        public Builder unsubscribeWhenNotificationsAreDisabled(boolean flag) {
            this.unsubscribeWhenNotificationsAreDisabled = flag;
            return this;
        }

        /** Only logs what it was given. */
        public void init() {
            Log.i("OneSignal", "init: inFocusDisplaying=" + inFocusDisplaying
                    + ", unsubscribeWhenNotificationsAreDisabled=" + unsubscribeWhenNotificationsAreDisabled);
        }
    }
}
