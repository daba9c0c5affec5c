package com.quadalin.video.status.hindivideostatus.Interface;

/**
 * Both boolean flags are computed in ViewPagerLayoutManager before each call.
 */
public interface PageChangeListener {
    void onPageDetached(boolean z, int i);

    void onPageDragStart();

    void onPageSelected(int i, boolean z);
}
