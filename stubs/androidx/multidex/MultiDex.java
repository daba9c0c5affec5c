// Stand-in for androidx.multidex (MultiDex) written for this project.
package androidx.multidex;

import android.content.Context;
import android.util.Log;

public final class MultiDex {
    private MultiDex() {}

    /** The runtime loads every dex file itself, so there is nothing to install. */
    public static void install(Context context) {
        Log.i("MultiDex", "VM has multidex support, MultiDex support library is disabled.");
    }
}
