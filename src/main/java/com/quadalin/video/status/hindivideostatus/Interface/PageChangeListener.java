/*
 * Receives page events from ViewPagerLayoutManager: a page view detaching, a page view attaching,
 * and scrolling coming to rest on a page.
 */
package com.quadalin.video.status.hindivideostatus.Interface;

public interface PageChangeListener {
    void onPageDetached(boolean isNext, int position);

    void onPageDragStart();

    void onPageSelected(int position, boolean isBottom);
}
