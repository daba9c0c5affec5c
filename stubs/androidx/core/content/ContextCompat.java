// Stand-in for androidx.core (ContextCompat) written for this project.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    private ContextCompat() {}

    /**
     * Calls Context.getColor directly, unlike ContextCompat's pre-API-23 fallback.
     */
    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }

    public static int checkSelfPermission(Context context, String permission) {
        if (permission == null) throw new IllegalArgumentException("permission must be non-null");
        return context.checkSelfPermission(permission);
    }
}
