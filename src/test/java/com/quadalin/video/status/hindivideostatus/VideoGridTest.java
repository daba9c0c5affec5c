/*
 * Tests the short-video grid and StatusManager's paged loading against FeedServer's MockWebServer.
 * StatusManager keeps its state in static fields that the grid and these tests share: loadedItems,
 * pageIndex, canLoad and loadListener. useVigoApi switches from the hot-tab feed to a numbered
 * page API. loadStatuses reports one Boolean to the newest listener: false after a good page and
 * true after a failure, as the failure tests show. Responses arrive off the main thread, so the
 * tests poll with FeedServer.waitFor and then drain the main looper for UI updates.
 */
package com.quadalin.video.status.hindivideostatus;

import android.content.Intent;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.api.FeedServer;
import com.quadalin.video.status.hindivideostatus.api.StatusItem;
import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.RecordedRequest;
import okhttp3.mockwebserver.SocketPolicy;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class VideoGridTest {
    @Before
    public void setUp() throws Exception {
        FeedServer.reset();
    }

    @Test
    public void hotFeedFillsTwoColumnGrid() throws Exception {
        // Queues a hot page of two items starting at index 0. A later queueHotPage(2, 2) yields v2
        // and v3, as the index-3 check shows.
        FeedServer.queueHotPage(0, 2);
        SerchatShortvideoActivity activity = Robolectric.buildActivity(SerchatShortvideoActivity.class).setup().get();
        FeedServer.waitFor(() -> StatusManager.loadedItems.size() == 2);
        RecordedRequest request = FeedServer.server.takeRequest();
        // The first request must ask the hot tab for 50 items and send the app-version header.
        assertEquals("/v1/tab/hot?size=50", request.getPath());
        assertEquals("10003", request.getHeader("x-app-version"));
        // Gives posted adapter updates and layout 500 ms of looper time before the views are
        // inspected.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        RecyclerView grid = activity.findViewById(R.id.RcvideoList);
        assertEquals(View.GONE, activity.findViewById(R.id.progress).getVisibility());
        assertEquals(2, grid.getChildCount());
        // Both cards have the same top, so they sit in one row of a two-column grid.
        assertEquals(grid.getChildAt(0).getTop(), grid.getChildAt(1).getTop());
        assertEquals(FeedServer.media("v1.mp4"), StatusManager.loadedItems.get(1).original);
        // Thumbnails are fetched asynchronously, so the test waits for the drawable before
        // asserting on it.
        FeedServer.waitFor(() -> ((ImageView) grid.getChildAt(1).findViewById(R.id.thumbimage)).getDrawable() != null);
        assertNotNull(((ImageView) grid.getChildAt(1).findViewById(R.id.thumbimage)).getDrawable());
    }

    /**
     * Starts the grid and waits until at least one page has arrived before letting the UI settle.
     */
    private static SerchatShortvideoActivity openGrid() throws Exception {
        SerchatShortvideoActivity a = Robolectric.buildActivity(SerchatShortvideoActivity.class).setup().get();
        FeedServer.waitFor(() -> StatusManager.loadedItems.size() >= 2);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        return a;
    }

    /**
     * Collects every result the listener reports and returns once the first one arrives.
     */
    private static List<Boolean> load() throws Exception {
        List<Boolean> heard = new ArrayList<>();
        StatusManager.loadStatuses(heard::add);
        FeedServer.waitFor(() -> !heard.isEmpty());
        return heard;
    }

    @Test
    public void lastRowLoadsNextPageIntoGrid() throws Exception {
        FeedServer.queueHotPage(0, 2);
        FeedServer.queueHotPage(2, 2);
        RecyclerView grid = openGrid().findViewById(R.id.RcvideoList);
        // Scrolling to the last row fetches the second queued page, so the grid grows from 2 to 4
        // cards.
        FeedServer.waitFor(() -> grid.getChildCount() == 4);
        assertEquals(4, grid.getChildCount());
        assertEquals(FeedServer.media("v3.mp4"), StatusManager.loadedItems.get(3).original);
    }

    @Test
    public void tappingCardOpensPlayerAtThatRow() throws Exception {
        FeedServer.queueHotPage(0, 2);
        SerchatShortvideoActivity a = openGrid();
        ((RecyclerView) a.findViewById(R.id.RcvideoList)).getChildAt(1).findViewById(R.id.card_view).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(SerchatShortPlayerActivity.class.getName(), i.getComponent().getClassName());
        // The tapped row's index travels to the player in the "position" extra.
        assertEquals(1, i.getIntExtra("position", -1));
    }

    @Test
    public void gifOpensPromoPage() {
        SerchatShortvideoActivity a = Robolectric.buildActivity(SerchatShortvideoActivity.class).setup().get();
        a.findViewById(R.id.gif).performClick();
        Intent i = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals("https://promo.example", i.getDataString());
    }

    @Test
    public void pagedFeedAdvancesUntilEmptyPage() throws Exception {
        StatusManager.useVigoApi = true;
        // %<d reuses the previous argument, so index 1 gives thumbnail "t1" and original "o1".
        String item = "{\"thumbnail\":\"t%d\",\"original\":\"o%<d\",\"userimage\":\"u\",\"user\":\"n\"}";
        FeedServer.feeds.add(new MockResponse().setBody("[" + String.format(item, 0) + "," + String.format(item, 1) + "]"));
        FeedServer.feeds.add(new MockResponse().setBody("[]"));
        assertEquals(List.of(false), load());
        // The page number, 0 here, is part of the path, followed by the placeholder key segments.
        assertEquals("/api/status/fullscreen/0/created/0/YOUR_API_KEY/YOUR_APP_ID/", FeedServer.server.takeRequest().getPath());
        assertTrue(StatusManager.canLoad);
        // A non-empty page moves pageIndex from 0 to 1 and leaves loading open.
        assertEquals(1, StatusManager.pageIndex);
        assertEquals("t1", StatusManager.loadedItems.get(1).thumbnail);
        assertEquals("o1", StatusManager.loadedItems.get(1).original);
        load();
        assertTrue(FeedServer.server.takeRequest().getPath().startsWith("/api/status/fullscreen/1/created/0/"));
        // An empty page closes loading and adds nothing, so the list stays at 2 items.
        assertFalse(StatusManager.canLoad);
        assertEquals(2, StatusManager.loadedItems.size());
        // While canLoad is false, no request goes out; the 300 ms poll finds nothing, and a null
        // listener is accepted.
        StatusManager.loadStatuses(null);
        assertNull(FeedServer.server.takeRequest(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void failuresReportErrorOnceToNewestListener() throws Exception {
        // Four cases: a hot-feed disconnect, a hot-feed 500, a paged disconnect and a paged 500.
        for (int i = 0; i < 4; i++) {
            FeedServer.reset();
            StatusManager.useVigoApi = i > 1;
            FeedServer.feeds.add(i % 2 == 0 ? new MockResponse().setSocketPolicy(SocketPolicy.DISCONNECT_AT_START)
                    : new MockResponse().setResponseCode(500));
            List<Boolean> first = new ArrayList<>();
            // A second load before the first finishes replaces the listener. Only the newest one
            // hears true, once; the listener is then cleared and loading reopens for a retry.
            StatusManager.loadStatuses(first::add);
            assertEquals(List.of(true), load());
            assertTrue(first.isEmpty());
            assertNull(StatusManager.loadListener);
            assertTrue(StatusManager.canLoad);
        }
    }

    @Test
    public void bodyWithoutFeedsStillReopensLoading() throws Exception {
        // A JSON object without feeds is reported as an error, but canLoad stays true, so the next
        // load receives the queued page.
        FeedServer.feeds.add(new MockResponse().setBody("{\"other\":1}"));
        FeedServer.queueHotPage(0, 2);
        assertEquals(List.of(true), load());
        assertTrue(StatusManager.canLoad);
        load();
        assertEquals(2, StatusManager.loadedItems.size());
    }

    @Test
    public void failedPageIsAskedAgainOnlyWhenGridReopens() throws Exception {
        FeedServer.queueHotPage(0, 2);
        FeedServer.feeds.add(new MockResponse().setResponseCode(500));
        openGrid();
        int feedRequests = 0;
        for (int i = 0; i < 30; i++) { // the failed page is not asked for again by this grid
            shadowOf(android.os.Looper.getMainLooper()).idle();
            RecordedRequest r = FeedServer.server.takeRequest(50, TimeUnit.MILLISECONDS);
            // Thumbnail fetches under /media/ are not counted. The two counted requests are the
            // first page and the failed second page.
            feedRequests += r != null && !r.getPath().startsWith("/media/") ? 1 : 0;
        }
        assertEquals(2, feedRequests);
        FeedServer.queueHotPage(2, 2);
        // A fresh grid asks again for the page that failed, and this time gets the queued page at
        // index 2.
        openGrid();
        FeedServer.waitFor(() -> StatusManager.loadedItems.size() == 4);
        assertEquals(4, StatusManager.loadedItems.size());
    }

    @Test
    public void startTilesResetFeedAndOpenGrid() {
        ShortmodActivity a = Robolectric.buildActivity(ShortmodActivity.class).setup().get();
        // Before each tile the shared state is dirtied, and the click must reset it to the hot
        // feed: loading open, page 0, empty list.
        for (int id : new int[]{R.id.rel_Trend_video, R.id.rel_hot_video, R.id.rel_popular_video, R.id.rel_funnyvideo, R.id.rel_tiktokvideo}) {
            StatusManager.useVigoApi = true;
            StatusManager.canLoad = false;
            StatusManager.pageIndex = 3;
            StatusManager.loadedItems.add(new StatusItem());
            a.findViewById(id).performClick();
            assertEquals(SerchatShortvideoActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
            assertTrue(!StatusManager.useVigoApi && StatusManager.canLoad && StatusManager.pageIndex == 0 && StatusManager.loadedItems.isEmpty());
        }
        a.findViewById(R.id.img_back).performClick();
        assertTrue(a.isFinishing());
    }
}
