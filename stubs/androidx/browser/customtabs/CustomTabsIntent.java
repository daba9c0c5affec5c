// Stand-in for androidx.browser (CustomTabsIntent) written for this project.
package androidx.browser.customtabs;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

/** A plain ACTION_VIEW intent; the builder's options ride along as extras. */
public final class CustomTabsIntent {
    /**
     * These keys use this prefix, while the library's own keys start with
     * android.support.customtabs.extra., so a browser looking for those will not find these
     * extras.
     */
    private static final String PREFIX = "androidx.browser.customtabs.extra.";
    public static final String EXTRA_TOOLBAR_COLOR = PREFIX + "TOOLBAR_COLOR";
    public static final String EXTRA_DEFAULT_SHARE_MENU_ITEM = PREFIX + "DEFAULT_SHARE_MENU_ITEM";
    public static final String EXTRA_ACTION_BUTTON = PREFIX + "ACTION_BUTTON";
    public static final String EXTRA_ACTION_BUTTON_ICON = PREFIX + "ACTION_BUTTON_ICON";
    public static final String EXTRA_ACTION_BUTTON_DESCRIPTION = PREFIX + "ACTION_BUTTON_DESCRIPTION";
    public static final String EXTRA_ACTION_BUTTON_PENDING_INTENT = PREFIX + "ACTION_BUTTON_PENDING_INTENT";
    public static final String EXTRA_ACTION_BUTTON_TINT = PREFIX + "ACTION_BUTTON_TINT";
    public static final String EXTRA_SHOW_TITLE = PREFIX + "SHOW_TITLE";

    public final Intent intent;

    private CustomTabsIntent(Intent intent) {
        this.intent = intent;
    }

    public void launchUrl(Context context, Uri url) {
        intent.setData(url);
        context.startActivity(intent);
    }

    public static final class Builder {
        private final Intent intent = new Intent(Intent.ACTION_VIEW);

        public Builder setToolbarColor(int color) {
            intent.putExtra(EXTRA_TOOLBAR_COLOR, color);
            return this;
        }

        public Builder addDefaultShareMenuItem() {
            intent.putExtra(EXTRA_DEFAULT_SHARE_MENU_ITEM, true);
            return this;
        }

        public Builder setActionButton(Bitmap icon, String description, PendingIntent pendingIntent, boolean shouldTint) {
            Bundle button = new Bundle();
            button.putParcelable(EXTRA_ACTION_BUTTON_ICON, icon);
            button.putString(EXTRA_ACTION_BUTTON_DESCRIPTION, description);
            button.putParcelable(EXTRA_ACTION_BUTTON_PENDING_INTENT, pendingIntent);
            button.putBoolean(EXTRA_ACTION_BUTTON_TINT, shouldTint);
            intent.putExtra(EXTRA_ACTION_BUTTON, button);
            return this;
        }

        public Builder setShowTitle(boolean showTitle) {
            // Stored as a boolean; the library instead stores an int title visibility state under
            // its own key.
            intent.putExtra(EXTRA_SHOW_TITLE, showTitle);
            return this;
        }

        /** Each call returns its own copy, so later builder calls do not change an intent already built. */
        public CustomTabsIntent build() {
            return new CustomTabsIntent(new Intent(intent));
        }
    }
}
