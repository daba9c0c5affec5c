package com.quadalin.video.status.hindivideostatus.Interface;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.k;

/**
 * Reports page events to a PageChangeListener; every callback is skipped while no listener is set.
 */
public class ViewPagerLayoutManager extends LinearLayoutManager {
    /**
     * Last delta passed to w1 or y1; its sign picks the first argument of onPageDetached.
     */
    public int scrollOffset;
    public PageChangeListener pageListener;
    private k snapHelper;

    public ViewPagerLayoutManager(Context context, int i) {
        super(context, i, false);
        initSnapHelper();
    }

    private void initSnapHelper() {
        this.snapHelper = new k();
    }

    public void G0(RecyclerView recyclerView) {
        super.G0(recyclerView);
        this.snapHelper.b(recyclerView);
        recyclerView.j(this.scrollListener);
    }

    public void setPageChangeListener(PageChangeListener pageChangeListener) {
        this.pageListener = pageChangeListener;
    }

    public void X0(RecyclerView.u uVar, RecyclerView.z zVar) {
        super.X0(uVar, zVar);
    }

    public void e1(int i) {
        // Stays false unless the computed position equals Y() - 1.
        boolean z = false;
        if (i == 0) {
            int h0 = h0(this.snapHelper.h(this));
            PageChangeListener pageChangeListener = this.pageListener;
            // Here and in the scroll listener, notifications need J() to return 1.
            if (pageChangeListener != null && J() == 1) {
                if (h0 == Y() - 1) {
                    z = true;
                }
                this.pageListener.onPageSelected(h0, z);
            }
        } else if (i == 1 || i == 2) {
            h0(this.snapHelper.h(this));
        }
    }

    private RecyclerView.p scrollListener = new RecyclerView.p() {
        public void a(View view) {
            PageChangeListener pageChangeListener = ViewPagerLayoutManager.this.pageListener;
            if (pageChangeListener != null && ViewPagerLayoutManager.this.J() == 1) {
                ViewPagerLayoutManager.this.pageListener.onPageDragStart();
            }
        }

        public void b(View view) {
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
                pageChangeListener.onPageDetached(z, ViewPagerLayoutManager.this.h0(view));
            } else if (h0 < 0 && ViewPagerLayoutManager.this.pageListener != null) {
                z = false;
                ViewPagerLayoutManager.this.pageListener.onPageDetached(z, ViewPagerLayoutManager.this.h0(view));
            }
        }
    };

    public int w1(int i, RecyclerView.u uVar, RecyclerView.z zVar) {
        // Recorded before delegating, so it holds the requested delta even when super consumes
        // less.
        this.scrollOffset = i;
        return super.w1(i, uVar, zVar);
    }

    public int y1(int i, RecyclerView.u uVar, RecyclerView.z zVar) {
        this.scrollOffset = i;
        return super.y1(i, uVar, zVar);
    }
}
