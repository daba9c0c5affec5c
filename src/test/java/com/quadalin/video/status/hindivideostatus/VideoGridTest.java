package com.quadalin.video.status.hindivideostatus;

import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.api.FeedServer;
import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import okhttp3.mockwebserver.RecordedRequest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {
    @Before
    public void setUp() throws Exception {
        FeedServer.reset();
    }

    @Test
    public void hotFeedFillsTwoColumnGrid() throws Exception {
        FeedServer.queueHotPage(0, 2);
        SerchatShortvideoActivity activity = Robolectric.buildActivity(SerchatShortvideoActivity.class).setup().get();
        FeedServer.waitFor(() -> StatusManager.loadedItems.size() == 2);
        RecordedRequest request = FeedServer.server.takeRequest();
        assertEquals("/v1/tab/hot?size=50", request.getPath());
        assertEquals("10003", request.getHeader("x-app-version"));
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = activity.findViewById(R.id.RcvideoList);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(2, grid.getChildCount());
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(FeedServer.media("v1.mp4"), StatusManager.loadedItems.get(1).original);
        FeedServer.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.thumbimage)).getDrawable() != null);
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.thumbimage)).getDrawable());
    }
}
