// Stand-in for androidx.recyclerview.widget.PagerSnapHelper, written for this project. When a drag
// on its RecyclerView ends, the RecyclerView settles on the child whose centre is nearest its own.
package androidx.recyclerview.widget;

import android.view.View;

public class PagerSnapHelper {
    private RecyclerView recyclerView;

    /**
     * Only records the pairing for RecyclerView to use; the library throws IllegalStateException
     * when another fling listener is already set, and it also turns flings into page turns, which
     * never happens here.
     */
    public void attachToRecyclerView(RecyclerView view) {
        if (view == recyclerView) return;
        if (recyclerView != null) recyclerView.snapHelper = null;
        recyclerView = view;
        if (view != null) view.snapHelper = this;
    }

    /** The attached child whose centre is nearest the RecyclerView's centre; null with no children. */
    public View findSnapView(RecyclerView.LayoutManager layoutManager) {
        View best = null;
        for (int i = 0; i < layoutManager.getChildCount(); i++) {
            View child = layoutManager.getChildAt(i);
            if (best == null || Math.abs(offset2(layoutManager, child)) < Math.abs(offset2(layoutManager, best))) {
                best = child;
            }
        }
        return best;
    }

    /** Pixels to scroll so that the snap view's centre meets the RecyclerView's centre. */
    int distanceToSnap(RecyclerView.LayoutManager layoutManager) {
        View view = findSnapView(layoutManager);
        return view == null ? 0 : offset2(layoutManager, view) / 2;
    }

    /** Twice the distance from the RecyclerView's centre to the child's (twice, to stay exact). */
    private static int offset2(RecyclerView.LayoutManager layoutManager, View child) {
        RecyclerView rv = layoutManager.recyclerView;
        return layoutManager.canScrollVertically() ? child.getTop() + child.getBottom() - rv.getHeight()
                : child.getLeft() + child.getRight() - rv.getWidth();
    }
}
