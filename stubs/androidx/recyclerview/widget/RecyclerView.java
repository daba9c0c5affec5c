// Stand-in for androidx.recyclerview.widget.RecyclerView, written for this project (the real
// library is not reachable from this build). It shows the item views of the visible adapter
// positions, scrolls them by touch through its LayoutManager and settles pages for PagerSnapHelper.
package androidx.recyclerview.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.List;

public class RecyclerView extends ViewGroup {
    public static final int HORIZONTAL = 0;
    public static final int VERTICAL = 1;
    public static final int SCROLL_STATE_IDLE = 0;
    public static final int SCROLL_STATE_DRAGGING = 1;
    public static final int SCROLL_STATE_SETTLING = 2;
    static final int NO_POSITION = -1;

    private LayoutManager layoutManager;
    private Adapter<?> adapter;
    PagerSnapHelper snapHelper;
    private final List<OnChildAttachStateChangeListener> attachListeners = new ArrayList<>();
    private final Recycler recycler = new Recycler();
    private final int touchSlop;
    private int scrollState = SCROLL_STATE_IDLE;
    private int downX, downY, lastX, lastY;
    /** True while a layout pass or a scroll is changing the children. */
    boolean busy;
    private boolean dataChanged;

    /** Posted when a drag ends with a snap helper: scrolls onto the nearest page, then idles. */
    private final Runnable settle = () -> {
        if (layoutManager != null && snapHelper != null) {
            int d = snapHelper.distanceToSnap(layoutManager);
            if (d != 0) scrollThroughLayoutManager(d);
        }
        setScrollState(SCROLL_STATE_IDLE);
    };

    public RecyclerView(Context context) { this(context, null); }
    public RecyclerView(Context context, AttributeSet attrs) { this(context, attrs, 0); }

    public RecyclerView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setLayoutManager(LayoutManager layout) {
        if (layout == layoutManager) return;
        removeAllItemViews();
        if (layoutManager != null) layoutManager.recyclerView = null;
        layoutManager = layout;
        if (layout != null) {
            layout.recyclerView = this;
            if (isAttachedToWindow()) layout.onAttachedToWindow(this);
        }
        relayout();
    }

    public LayoutManager getLayoutManager() { return layoutManager; }

    public void setAdapter(Adapter<?> newAdapter) {
        removeAllItemViews();
        if (adapter != null) adapter.recyclerView = null;
        adapter = newAdapter;
        if (newAdapter != null) newAdapter.recyclerView = this;
        relayout();
    }

    public Adapter<?> getAdapter() { return adapter; }
    /**
     * The flag is ignored here; the library keeps it so adapter content changes need not remeasure
     * the RecyclerView itself.
     */
    public void setHasFixedSize(boolean hasFixedSize) { }

    public void scrollToPosition(int position) {
        if (layoutManager != null) layoutManager.scrollToPosition(position);
    }

    public void addOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        if (!attachListeners.contains(listener)) attachListeners.add(listener);
    }

    public void removeOnChildAttachStateChangeListener(OnChildAttachStateChangeListener listener) {
        attachListeners.remove(listener);
    }

    /**
     * Gives null for any view without this class's LayoutParams, where the library throws
     * IllegalArgumentException for a view that is not its direct child.
     */
    public ViewHolder getChildViewHolder(View child) {
        ViewGroup.LayoutParams lp = child.getLayoutParams();
        return lp instanceof LayoutParams ? ((LayoutParams) lp).holder : null;
    }

    @Override
    public boolean canScrollVertically(int direction) {
        return layoutManager != null && layoutManager.canScrollVertically() && layoutManager.canScrollTowards(direction);
    }

    @Override
    public boolean canScrollHorizontally(int direction) {
        return layoutManager != null && layoutManager.canScrollHorizontally() && layoutManager.canScrollTowards(direction);
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        // Neither the layout manager nor the children take part in measuring, so a wrap_content
        // RecyclerView takes all the room its spec allows; the library can size itself to its
        // children.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthSpec),
                getDefaultSize(getSuggestedMinimumHeight(), heightSpec));
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) { layoutNow(); }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (layoutManager != null) layoutManager.onAttachedToWindow(this);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(settle);
        scrollState = SCROLL_STATE_IDLE;
    }

    void relayout() {
        requestLayout();
        layoutNow();
    }

    /** Runs the layout manager's layout pass now, once there is a size, an adapter and a manager. */
    private void layoutNow() {
        if (busy) {
            post(this::layoutNow);
            return;
        }
        if (layoutManager == null || adapter == null || (getWidth() == 0 && getHeight() == 0)) return;
        State state = new State(adapter.getItemCount(), dataChanged);
        dataChanged = false;
        busy = true;
        try {
            layoutManager.onLayoutChildren(recycler, state);
        } finally {
            busy = false;
        }
        invalidate();
    }

    @Override
    public LayoutParams generateLayoutParams(AttributeSet attrs) {
        return new LayoutParams(getContext(), attrs);
    }

    @Override
    protected LayoutParams generateDefaultLayoutParams() {
        return new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    }

    @Override
    protected LayoutParams generateLayoutParams(ViewGroup.LayoutParams p) {
        return p instanceof MarginLayoutParams ? new LayoutParams((MarginLayoutParams) p) : new LayoutParams(p);
    }

    @Override
    protected boolean checkLayoutParams(ViewGroup.LayoutParams p) { return p instanceof LayoutParams; }

    // ---- item views, used by the layout managers ----

    /** Creates a holder for the position through the adapter and binds it; returns its item view. */
    View createItemView(int position) {
        int type = adapter.getItemViewType(position);
        ViewHolder holder = adapter.onCreateViewHolder(this, type);
        holder.viewType = type;
        ViewGroup.LayoutParams p = holder.itemView.getLayoutParams();
        LayoutParams lp = p == null ? generateDefaultLayoutParams()
                : p instanceof LayoutParams ? (LayoutParams) p : generateLayoutParams(p);
        lp.holder = holder;
        holder.itemView.setLayoutParams(lp);
        adapter.bind(holder, position);
        return holder.itemView;
    }

    /** Adds the laid-out view at index (-1 = end), then tells the attach listeners. */
    void addItemView(View view, int index) {
        addViewInLayout(view, index, view.getLayoutParams(), true);
        for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
            l.onChildViewAttachedToWindow(view);
        }
    }

    /** Tells the attach listeners first, while the view is still a child, then removes it. */
    void removeItemView(View view) {
        for (OnChildAttachStateChangeListener l : new ArrayList<>(attachListeners)) {
            l.onChildViewDetachedFromWindow(view);
        }
        removeViewInLayout(view);
    }

    private void removeAllItemViews() {
        for (int i = getChildCount() - 1; i >= 0; i--) removeItemView(getChildAt(i));
    }

    // ---- touch scrolling ----

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return layoutManager != null && touch(e) && scrollState == SCROLL_STATE_DRAGGING;
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        if (layoutManager == null) return false;
        touch(e);
        return true;
    }

    /** Shared by both touch callbacks; returns true once this event belongs to a drag. */
    private boolean touch(MotionEvent e) {
        int x = Math.round(e.getX());
        int y = Math.round(e.getY());
        boolean vertical = layoutManager.canScrollVertically();
        switch (e.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = x;
                downY = lastY = y;
                if (scrollState == SCROLL_STATE_SETTLING) {
                    // A finger on a settling list catches it.
                    removeCallbacks(settle);
                    setScrollState(SCROLL_STATE_DRAGGING);
                }
                return true;
            case MotionEvent.ACTION_MOVE:
                if (scrollState != SCROLL_STATE_DRAGGING) {
                    int moved = vertical ? y - downY : x - downX;
                    if (Math.abs(moved) <= touchSlop) return false;
                    setScrollState(SCROLL_STATE_DRAGGING);
                    int direction = moved > 0 ? -1 : 1;
                    boolean canScroll = vertical ? canScrollVertically(direction) : canScrollHorizontally(direction);
                    if (canScroll && getParent() != null) getParent().requestDisallowInterceptTouchEvent(true);
                }
                int d = vertical ? lastY - y : lastX - x;
                lastX = x;
                lastY = y;
                if (d != 0) scrollThroughLayoutManager(d);
                return true;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (scrollState == SCROLL_STATE_IDLE) return false;
                // No velocity is tracked, so a release never flings; with a snap helper the posted
                // settle scrolls the whole remaining distance in one jump, where the library
                // animates a smooth scroll.
                if (snapHelper == null) {
                    setScrollState(SCROLL_STATE_IDLE);
                } else {
                    setScrollState(SCROLL_STATE_SETTLING);
                    removeCallbacks(settle);
                    post(settle);
                }
                return true;
            default:
                return false;
        }
    }

    private void scrollThroughLayoutManager(int d) {
        State state = new State(adapter == null ? 0 : adapter.getItemCount(), false);
        if (layoutManager.canScrollVertically()) {
            layoutManager.scrollVerticallyBy(d, recycler, state);
        } else if (layoutManager.canScrollHorizontally()) {
            layoutManager.scrollHorizontallyBy(d, recycler, state);
        }
    }

    private void setScrollState(int state) {
        if (state == scrollState) return;
        scrollState = state;
        if (layoutManager != null) layoutManager.onScrollStateChanged(state);
    }

    // ---- nested types ----

    public abstract static class Adapter<VH extends ViewHolder> {
        RecyclerView recyclerView;

        public abstract VH onCreateViewHolder(ViewGroup parent, int viewType);
        public abstract void onBindViewHolder(VH holder, int position);
        public abstract int getItemCount();
        public int getItemViewType(int position) { return 0; }

        /** Re-lays out the attached RecyclerView; kept item views are re-bound in place. */
        public final void notifyDataSetChanged() {
            // Lays out synchronously at once, or posts the pass while busy; the library only
            // requests a layout and throws IllegalStateException when notified during a layout
            // pass or scroll.
            if (recyclerView != null) {
                recyclerView.dataChanged = true;
                recyclerView.relayout();
            }
        }

        @SuppressWarnings("unchecked")
        final void bind(ViewHolder holder, int position) {
            holder.position = position;
            onBindViewHolder((VH) holder, position);
        }
    }

    public abstract static class ViewHolder {
        public final View itemView;
        int position = NO_POSITION;
        int viewType;

        public ViewHolder(View itemView) {
            if (itemView == null) throw new IllegalArgumentException("itemView may not be null");
            this.itemView = itemView;
        }

        /**
         * Both give the position last bound; in the library getAdapterPosition can differ from the
         * layout position, or be NO_POSITION, while adapter updates are pending.
         */
        public final int getAdapterPosition() { return position; }
        public final int getLayoutPosition() { return position; }
    }

    public abstract static class LayoutManager {
        RecyclerView recyclerView;

        public void onAttachedToWindow(RecyclerView view) { }
        public void onLayoutChildren(Recycler recycler, State state) { }
        public void onScrollStateChanged(int state) { }

        /** The adapter position the view was last bound at; -1 for null or a foreign view. */
        public int getPosition(View view) {
            ViewHolder holder = view == null || recyclerView == null ? null : recyclerView.getChildViewHolder(view);
            return holder == null ? NO_POSITION : holder.position;
        }

        public int getChildCount() { return recyclerView == null ? 0 : recyclerView.getChildCount(); }

        public View getChildAt(int index) {
            return recyclerView == null ? null : recyclerView.getChildAt(index);
        }

        public int getItemCount() {
            Adapter<?> a = recyclerView == null ? null : recyclerView.adapter;
            return a == null ? 0 : a.getItemCount();
        }

        public int scrollHorizontallyBy(int dx, Recycler recycler, State state) { return 0; }
        public int scrollVerticallyBy(int dy, Recycler recycler, State state) { return 0; }
        public boolean canScrollVertically() { return false; }
        public boolean canScrollHorizontally() { return false; }
        public void scrollToPosition(int position) { }

        /** Whether content lies beyond the start (direction < 0) or the end (direction > 0). */
        boolean canScrollTowards(int direction) { return false; }
    }

    /**
     * Holds no views, so an item view that leaves the screen is dropped and every new one comes
     * from onCreateViewHolder; the library reuses holders of the same view type.
     */
    public static final class Recycler {
        Recycler() { }
    }

    public static class State {
        private final int itemCount;
        /** True for the layout pass after notifyDataSetChanged: kept item views are re-bound. */
        final boolean dataChanged;

        State(int itemCount, boolean dataChanged) {
            this.itemCount = itemCount;
            this.dataChanged = dataChanged;
        }

        public int getItemCount() { return itemCount; }
    }

    /** Item layout params; they carry the item's ViewHolder. */
    public static class LayoutParams extends ViewGroup.MarginLayoutParams {
        ViewHolder holder;

        public LayoutParams(Context c, AttributeSet attrs) { super(c, attrs); }
        public LayoutParams(int width, int height) { super(width, height); }
        public LayoutParams(ViewGroup.MarginLayoutParams source) { super(source); }
        public LayoutParams(ViewGroup.LayoutParams source) { super(source); }
    }

    public interface OnChildAttachStateChangeListener {
        void onChildViewAttachedToWindow(View view);
        void onChildViewDetachedFromWindow(View view);
    }
}
