package com.quadalin.video.status.hindivideostatus.Interface;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.PagerSnapHelper;

/**
 * Reports page events to a PageChangeListener; every callback is skipped while no listener is set.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Last delta passed to scrollHorizontallyBy or scrollVerticallyBy; its sign picks the first argument of onPageDetached.
     */
    public int scrollOffset;
    public PageChangeListener pageListener;
    private PagerSnapHelper snapHelper;

    public ViewPagerLayoutManager(Context context, int i) {
        super(context, i, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        this.snapHelper = new PagerSnapHelper();
    }

    public void onAttachedToWindow(RecyclerView recyclerView) {
        super.onAttachedToWindow(recyclerView);
        this.snapHelper.attachToRecyclerView(recyclerView);
        // Attached again after a detach, so the listener is taken off first and added once.
        recyclerView.removeOnChildAttachStateChangeListener(this.scrollListener);
        recyclerView.addOnChildAttachStateChangeListener(this.scrollListener);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    public void onLayoutChildren(RecyclerView.Recycler uVar, RecyclerView.State zVar) {
        super.onLayoutChildren(uVar, zVar);
    }

    public void onScrollStateChanged(int i) {
        // Stays false unless the computed position equals getItemCount() - 1.
        boolean z = false;
        if (i == 0) {
            int h0 = getPosition(this.snapHelper.findSnapView(this));
            PageChangeListener pageChangeListener = this.pageListener;
            // Here and in the scroll listener, notifications need getChildCount() to return 1.
            if (pageChangeListener != null && getChildCount() == 1) {
                if (h0 == getItemCount() - 1) {
                    z = true;
                }
                this.pageListener.onPageSelected(h0, z);
            }
        } else if (i == 1 || i == 2) {
            getPosition(this.snapHelper.findSnapView(this));
        }
    }

    private RecyclerView.OnChildAttachStateChangeListener scrollListener = new RecyclerView.OnChildAttachStateChangeListener() {
        public void onChildViewAttachedToWindow(View view) {
            PageChangeListener pageChangeListener = ViewPagerLayoutManager.this.pageListener;
            if (pageChangeListener != null && ViewPagerLayoutManager.this.getChildCount() == 1) {
                ViewPagerLayoutManager.this.pageListener.onPageDragStart();
            }
        }

        public void onChildViewDetachedFromWindow(View view) {
            boolean z;
            PageChangeListener pageChangeListener;
            int h0 = ViewPagerLayoutManager.this.scrollOffset;
            if (h0 >= 0) {
                z = true;
            } else {
                z = false;
            }
            // Both branches amount to passing scrollOffset >= 0, e.g. true for 12 and for 0, false
            // for -12.
            if (h0 >= 0 && (pageChangeListener = ViewPagerLayoutManager.this.pageListener) != null) {
                pageChangeListener.onPageDetached(z, ViewPagerLayoutManager.this.getPosition(view));
            } else if (h0 < 0 && ViewPagerLayoutManager.this.pageListener != null) {
                z = false;
                ViewPagerLayoutManager.this.pageListener.onPageDetached(z, ViewPagerLayoutManager.this.getPosition(view));
            }
        }
    };

    public int scrollHorizontallyBy(int i, RecyclerView.Recycler uVar, RecyclerView.State zVar) {
        // Recorded before delegating, so it holds the requested delta even when super consumes
        // less.
        this.scrollOffset = i;
        return super.scrollHorizontallyBy(i, uVar, zVar);
    }

    public int scrollVerticallyBy(int i, RecyclerView.Recycler uVar, RecyclerView.State zVar) {
        this.scrollOffset = i;
        return super.scrollVerticallyBy(i, uVar, zVar);
    }
}
