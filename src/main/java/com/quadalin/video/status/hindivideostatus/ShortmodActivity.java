/*
 * Start screen with a back button and five category entries. Each tap resets the shared
 * StatusManager paging state and then opens the same grid screen, SerchatShortvideoActivity.
 */
package com.quadalin.video.status.hindivideostatus;

import android.content.Intent;
import android.view.View;

import com.quadalin.video.status.hindivideostatus.api.StatusManager;

public class ShortmodActivity extends ScreenBaseActivity {

    @Override
    public int getLayoutResId() {
        return R.layout.serchatactivity_start;
    }

    @Override
    public void initViews() {

        findViewById(R.id.img_back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                onBackPressed();
            }
        });

    }

    /**
     * Every tap resets the shared StatusManager state first, so the list screen opens with an
     * emptied loadedItems, canLoad set and tab 0.
     */
    public void onClick(View view) {


        StatusManager.useVigoApi = false;
        StatusManager.loadedItems.clear();
        StatusManager.canLoad = true;
        StatusManager.pageIndex = 0;

        // All five category ids open the same list screen. An unlisted id still resets the state
        // above but opens nothing.
        switch (view.getId()) {

            case R.id.rel_Trend_video:
                startActivity(new Intent(this, SerchatShortvideoActivity.class));
                return;
            case R.id.rel_hot_video:
                startActivity(new Intent(this, SerchatShortvideoActivity.class));
                return;
            case R.id.rel_popular_video:
                startActivity(new Intent(this, SerchatShortvideoActivity.class));
                return;
            case R.id.rel_funnyvideo:
                startActivity(new Intent(this, SerchatShortvideoActivity.class));
                return;
            case R.id.rel_tiktokvideo:
                startActivity(new Intent(this, SerchatShortvideoActivity.class));
                return;
            default:
                return;
        }
    }
}
