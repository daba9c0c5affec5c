// Stand-in for androidx.recyclerview.widget.GridLayoutManager, written for this project: vertical
// rows of spanCount items, each item parent width / spanCount wide, each row as tall as its
// tallest item. All the work is done by LinearLayoutManager.
package androidx.recyclerview.widget;

import android.content.Context;

public class GridLayoutManager extends LinearLayoutManager {
    public GridLayoutManager(Context context, int spanCount) {
        super(context, RecyclerView.VERTICAL, false);
        // Values below 1 are raised to 1; the library throws IllegalArgumentException instead.
        this.spanCount = Math.max(1, spanCount);
    }
}
