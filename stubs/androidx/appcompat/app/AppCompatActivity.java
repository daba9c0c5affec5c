// Stand-in for androidx.appcompat (AppCompatActivity) written for this project.
package androidx.appcompat.app;

import android.app.Activity;

import androidx.appcompat.widget.Toolbar;

public class AppCompatActivity extends Activity {
    /** The theme has no window action bar, so the framework can take the toolbar as its action bar. */
    public void setSupportActionBar(Toolbar toolbar) {
        setActionBar(toolbar);
    }

    /** Wraps the framework action bar; null when the activity has none. */
    public ActionBar getSupportActionBar() {
        android.app.ActionBar bar = getActionBar();
        // A new wrapper on each call; AppCompat returns the same instance every time.
        return bar == null ? null : new ActionBar(bar);
    }
}
