/*
 * Turns a LinearLayoutManager into a pager that shows one item at a time: a PagerSnapHelper makes
 * scrolling stop on whole pages, and page events go to a single PageChangeListener. Each scroll
 * call records its latest delta in scrollOffset. A child attach-state listener, added when the
 * RecyclerView attaches, reads that delta when a view leaves the window and uses it to report the
 * direction and the adapter position. When scrolling goes idle, the snapped page is reported as
 * selected, with a flag set for the last item. The listener can be set at any time, and events
 * that arrive while it is null are dropped.
 */
package com.quadalin.video.status.hindivideostatus.Interface;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Last delta passed to scrollHorizontallyBy or scrollVerticallyBy; its sign picks the first argument of onPageDetached.
     */
    public int scrollOffset;
    public PageChangeListener pageListener;
    private PagerSnapHelper snapHelper;

    /**
     * reverseLayout is fixed to false, so adapter position 0 sits at the top or left and positions
     * grow in the scroll direction.
     */
    public ViewPagerLayoutManager(Context context, int orientation) {
        super(context, orientation, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        this.snapHelper = new PagerSnapHelper();
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        // Attaching the snap helper makes each fling or drag come to rest on a single page, so the
        // idle state seen in onScrollStateChanged follows a completed snap.
        this.snapHelper.attachToRecyclerView(recyclerView);
        // Attached again after a detach, so the listener is taken off first and added once.
        recyclerView.removeOnChildAttachStateChangeListener(this.scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(this.scrollListener);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    public void onLayoutChildren(RecyclerView.Recycler recycler, RecyclerView.State state) {
        super.onLayoutChildren(recycler, state);
    }

    public void onScrollStateChanged(int state) {
        // Stays false unless the computed position equals getItemCount() - 1.
        boolean isBottom = false;
        if (state == RecyclerView.SCROLL_STATE_IDLE) {
            // findSnapView picks the child whose center is nearest the RecyclerView's center, and
            // getPosition maps that child to its adapter position; with 10 items, resting on
            // position 9 sets isBottom.
            int position = getPosition(this.snapHelper.findSnapView(this));
            PageChangeListener pageChangeListener = this.pageListener;
            // Here and in the scroll listener, notifications need getChildCount() to return 1.
            if (pageChangeListener != null && getChildCount() == 1) {
                if (position == getItemCount() - 1) {
                    isBottom = true;
                }
                this.pageListener.onPageSelected(position, isBottom);
            }
        } else if (state == RecyclerView.SCROLL_STATE_DRAGGING || state == RecyclerView.SCROLL_STATE_SETTLING) {
            getPosition(this.snapHelper.findSnapView(this));
        }
    }

    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        // onPageDragStart is fired here, when a child view attaches, and not from the dragging
        // state handled in onScrollStateChanged.
        public void onChildViewAttachedToWindow(View view) {
            PageChangeListener pageChangeListener = ViewPagerLayoutManager.this.pageListener;
            if (pageChangeListener != null && ViewPagerLayoutManager.this.getChildCount() == 1) {
                ViewPagerLayoutManager.this.pageListener.onPageDragStart();
            }
        }

        public void onChildViewDetachedFromWindow(View view) {
            boolean isNext;
            PageChangeListener pageChangeListener;
            // Only the sign of the last delta matters; zero counts as forward, so a detach before
            // any scroll reports isNext true.
            int offset = ViewPagerLayoutManager.this.scrollOffset;
            if (offset >= 0) {
                isNext = true;
            } else {
                isNext = false;
            }
            // Both branches report the detached view's adapter position and differ only in isNext;
            // for example, an offset of -30 calls onPageDetached(false, position).
            if (offset >= 0 && (pageChangeListener = ViewPagerLayoutManager.this.pageListener) != null) {
                pageChangeListener.onPageDetached(isNext, ViewPagerLayoutManager.this.getPosition(view));
            } else if (offset < 0 && ViewPagerLayoutManager.this.pageListener != null) {
                isNext = false;
                ViewPagerLayoutManager.this.pageListener.onPageDetached(isNext, ViewPagerLayoutManager.this.getPosition(view));
            }
        }
    };

    public int scrollHorizontallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        // The raw requested delta is stored before calling super, not the amount super actually
        // consumes and returns.
        this.scrollOffset = delta;
        return super.scrollHorizontallyBy(delta, recycler, state);
    }

    public int scrollVerticallyBy(int delta, RecyclerView.Recycler recycler, RecyclerView.State state) {
        this.scrollOffset = delta;
        return super.scrollVerticallyBy(delta, recycler, state);
    }
}
