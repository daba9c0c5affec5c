// Stand-in for androidx.recyclerview.widget.LinearLayoutManager, written for this project. It lays
// items out in a line (or in rows of spanCount items for GridLayoutManager) from an anchor, and
// scrolls by offsetting the children, adding rows that come into view and removing rows that leave.
package androidx.recyclerview.widget;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup.MarginLayoutParams;

import java.util.ArrayList;
import java.util.List;

import static android.view.View.MeasureSpec.EXACTLY;
import static android.view.View.MeasureSpec.UNSPECIFIED;
import static android.view.View.MeasureSpec.makeMeasureSpec;
import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

public class LinearLayoutManager extends RecyclerView.LayoutManager {
    final int orientation;
    int spanCount = 1;
    /** First attached position (a row start) and the pixel offset of its row's near edge. */
    private int anchorPos, anchorOffset;

    public LinearLayoutManager(Context context) { this(context, RecyclerView.VERTICAL, false); }

    public LinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        // Any orientation value is accepted here, while the library throws
        // IllegalArgumentException for one that is neither constant. reverseLayout is ignored,
        // while the library lays items out from the end when it is true.
        this.orientation = orientation;
    }

    @Override
    public boolean canScrollVertically() { return orientation == RecyclerView.VERTICAL; }

    @Override
    public boolean canScrollHorizontally() { return orientation == RecyclerView.HORIZONTAL; }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return canScrollVertically() ? scrollBy(dy) : 0;
    }

    @Override
    public int scrollHorizontallyBy(int dx, RecyclerView.Recycler recycler, RecyclerView.State state) {
        return canScrollHorizontally() ? scrollBy(dx) : 0;
    }

    @Override
    public void scrollToPosition(int position) {
        // Always brings the target row to the start edge. The library scrolls only as far as
        // needed to make it visible and leaves an already visible item where it is.
        anchorPos = Math.max(0, position);
        anchorOffset = 0;
        if (recyclerView != null) recyclerView.relayout();
    }

    @Override
    boolean canScrollTowards(int direction) {
        if (getChildCount() == 0) return direction < 0 && (anchorPos > 0 || anchorOffset < 0);
        if (direction < 0) return firstPos() > 0 || firstNear() < 0;
        return lastPos() < getItemCount() - 1 || lastFar() > size();
    }

    /**
     * Lays the rows out again from the anchor. Attached views whose position stays visible are
     * kept (re-bound in place after notifyDataSetChanged); the others are removed or created.
     */
    @Override
    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        RecyclerView rv = recyclerView;
        int count = getItemCount();
        if (anchorPos >= count) {
            anchorPos = Math.max(0, count - 1);
            anchorOffset = 0;
        }
        anchorPos -= anchorPos % spanCount;
        while (getChildCount() > 0 && firstPos() < anchorPos) rv.removeItemView(getChildAt(0));
        if (getChildCount() > 0 && firstPos() != anchorPos) removeFrom(0);
        for (int i = 0; i < getChildCount(); i++) {
            int type = rv.getChildViewHolder(getChildAt(i)).viewType;
            if (anchorPos + i >= count || state.dataChanged && type != rv.getAdapter().getItemViewType(anchorPos + i)) {
                removeFrom(i);
            }
        }
        if (state.dataChanged) {
            for (int i = 0; i < getChildCount(); i++) {
                rv.getAdapter().bind(rv.getChildViewHolder(getChildAt(i)), anchorPos + i);
            }
        }
        int edge = anchorOffset;
        for (int start = 0, end; start < getChildCount(); start = end) {
            end = rowEnd(start);
            int rowSize = 0;
            for (int i = start; i < end; i++) {
                measureItem(getChildAt(i));
                rowSize = Math.max(rowSize, extent(getChildAt(i)));
            }
            for (int i = start; i < end; i++) place(getChildAt(i), edge, i - start);
            edge += rowSize;
        }
        if (getChildCount() == 0 && count > 0 && size() > 0) addRow(anchorPos, anchorOffset, false);
        if (getChildCount() > 0) {
            fillEnd(size());
            fillStart(0);
            recycle();
        }
        // After a shrink, pull the content down so no gap is left below the last item.
        if (getChildCount() > 0 && lastFar() < size()) scrollBy(lastFar() - size());
        updateAnchor();
    }

    /** Scrolls the content by delta pixels (positive: towards the end); returns the part consumed. */
    int scrollBy(int delta) {
        int size = size();
        if (getChildCount() == 0 || size <= 0 || delta == 0) return 0;
        boolean wasBusy = recyclerView.busy;
        recyclerView.busy = true;
        int done = 0;
        try {
            // Steps of at most one screen, so every row added during a step ends up in view.
            while (done != delta && getChildCount() > 0) {
                int step = Math.max(-size, Math.min(size, delta - done));
                int moved = scrollStep(step);
                done += moved;
                if (moved != step) break;
            }
        } finally {
            recyclerView.busy = wasBusy;
        }
        updateAnchor();
        recyclerView.invalidate();
        return done;
    }

    private int scrollStep(int d) {
        int moved;
        if (d > 0) {
            fillEnd(size() + d);
            moved = Math.min(d, Math.max(0, lastFar() - size()));
        } else {
            fillStart(d);
            moved = Math.max(d, Math.min(0, firstNear()));
        }
        for (int i = 0; i < getChildCount(); i++) {
            if (vertical()) getChildAt(i).offsetTopAndBottom(-moved);
            else getChildAt(i).offsetLeftAndRight(-moved);
        }
        recycle();
        return moved;
    }

    private void fillEnd(int limit) {
        while (lastFar() < limit && lastPos() + 1 < getItemCount()) addRow(lastPos() + 1, lastFar(), false);
    }

    private void fillStart(int limit) {
        while (firstNear() > limit && firstPos() > 0) addRow(firstPos() - spanCount, firstNear(), true);
    }

    /** Creates, places and attaches the row starting at position start, beside edge. */
    private void addRow(int start, int edge, boolean atFront) {
        List<View> row = new ArrayList<>();
        int rowSize = 0;
        for (int p = start; p < Math.min(start + spanCount, getItemCount()); p++) {
            View v = recyclerView.createItemView(p);
            measureItem(v);
            rowSize = Math.max(rowSize, extent(v));
            row.add(v);
        }
        for (int i = 0; i < row.size(); i++) {
            place(row.get(i), atFront ? edge - rowSize : edge, i);
            recyclerView.addItemView(row.get(i), atFront ? i : -1);
        }
    }

    /** Removes the rows that end at or before 0 and those that start at or beyond the size. */
    private void recycle() {
        while (getChildCount() > 0 && rowFar(0, rowEnd(0)) <= 0) {
            for (int i = rowEnd(0); i > 0; i--) recyclerView.removeItemView(getChildAt(0));
        }
        while (getChildCount() > 0 && near(getChildAt(lastRowStart())) >= size()) removeFrom(lastRowStart());
    }

    /** Removes the children from index on, last first. */
    private void removeFrom(int index) {
        while (getChildCount() > index) recyclerView.removeItemView(getChildAt(getChildCount() - 1));
    }

    private void updateAnchor() {
        if (getChildCount() == 0) return;
        anchorPos = firstPos();
        anchorOffset = firstNear();
    }

    // ---- geometry along the scroll axis; near/far edges include the item's margins ----

    private boolean vertical() { return orientation == RecyclerView.VERTICAL; }
    /**
     * Uses the full height or width of the RecyclerView, so its padding is not taken into account,
     * unlike the library, which lays items out inside the padding.
     */
    private int size() { return vertical() ? recyclerView.getHeight() : recyclerView.getWidth(); }

    /** Cross-axis space of one item. */
    private int cell() {
        // Integer division leaves any remainder unused; the library's grid spreads those pixels
        // over the spans.
        return (vertical() ? recyclerView.getWidth() : recyclerView.getHeight()) / spanCount;
    }

    private static MarginLayoutParams lp(View v) { return (MarginLayoutParams) v.getLayoutParams(); }

    private int margins(View v, boolean along) {
        MarginLayoutParams lp = lp(v);
        return vertical() == along ? lp.topMargin + lp.bottomMargin : lp.leftMargin + lp.rightMargin;
    }

    private void measureItem(View v) {
        // Only margins are subtracted here; insets from item decorations are not, unlike the
        // library.
        int cross = makeMeasureSpec(Math.max(0, cell() - margins(v, false)), EXACTLY);
        int want = vertical() ? lp(v).height : lp(v).width;
        int along = want == MATCH_PARENT ? makeMeasureSpec(Math.max(0, size() - margins(v, true)), EXACTLY)
                : want == WRAP_CONTENT ? makeMeasureSpec(0, UNSPECIFIED) : makeMeasureSpec(want, EXACTLY);
        if (vertical()) v.measure(cross, along);
        else v.measure(along, cross);
    }

    private void place(View v, int near, int column) {
        int l = lp(v).leftMargin + (vertical() ? column * cell() : near);
        int t = lp(v).topMargin + (vertical() ? near : column * cell());
        v.layout(l, t, l + v.getMeasuredWidth(), t + v.getMeasuredHeight());
    }

    private int extent(View v) {
        return (vertical() ? v.getMeasuredHeight() : v.getMeasuredWidth()) + margins(v, true);
    }

    private int near(View v) {
        return vertical() ? v.getTop() - lp(v).topMargin : v.getLeft() - lp(v).leftMargin;
    }

    private int far(View v) {
        return vertical() ? v.getBottom() + lp(v).bottomMargin : v.getRight() + lp(v).rightMargin;
    }

    private int row(int index) { return getPosition(getChildAt(index)) / spanCount; }

    /** Index just past the row that starts at child index start. */
    private int rowEnd(int start) {
        int end = start + 1;
        while (end < getChildCount() && row(end) == row(start)) end++;
        return end;
    }

    private int lastRowStart() {
        int start = getChildCount() - 1;
        while (start > 0 && row(start - 1) == row(getChildCount() - 1)) start--;
        return start;
    }

    private int rowFar(int start, int end) {
        int far = Integer.MIN_VALUE;
        for (int i = start; i < end; i++) far = Math.max(far, far(getChildAt(i)));
        return far;
    }

    private int firstPos() { return getPosition(getChildAt(0)); }
    private int lastPos() { return getPosition(getChildAt(getChildCount() - 1)); }
    private int firstNear() { return near(getChildAt(0)); }
    private int lastFar() { return rowFar(lastRowStart(), getChildCount()); }
}
