/*
 * Tests the full-screen player, a RecyclerView pager that shows one page at a time and plays that
 * page's video. open(n, pos) puts n items pointing at FeedServer media into
 * StatusManager.loadedItems and starts the player at pos. The controller is kept in c so tests can
 * pause and resume it. The tests cover swiping and paging, liking (kept in default preferences
 * under "MyObject"), the liked-only mode, shuffling, downloading, sharing and play or pause across
 * the lifecycle.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.Dialog;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.api.FeedServer;
import com.quadalin.video.status.hindivideostatus.api.StatusItem;
import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.URL;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowVideoView.PAUSE;
import static org.robolectric.shadows.ShadowVideoView.STOP;

@RunWith(RobolectricTestRunner.class)
public class VideoPagerTest {
    /**
     * Controller of the activity from the latest open(); tests use it to drive pause and resume.
     */
    ActivityController<SerchatShortPlayerActivity> c;

    @Before
    public void setUp() throws Exception {
        FeedServer.reset();
    }

    private SerchatShortPlayerActivity open(int n, int pos) {
        for (int i = 0; i < n; i++) {
            StatusItem s = new StatusItem();
            s.thumbnail = FeedServer.media("t" + i + ".png");
            s.original = FeedServer.media("v" + i + ".mp4");
            StatusManager.loadedItems.add(s);
        }
        c = Robolectric.buildActivity(SerchatShortPlayerActivity.class, new Intent().putExtra("position", pos)).setup();
        // Intents started during startup are cleared so later checks only see what a click starts.
        shadowOf(c.get()).clearNextStartedActivities();
        return c.get();
    }

    /**
     * Only one page is attached at a time, so child 0 is the current page.
     */
    private static View page(SerchatShortPlayerActivity a) {
        return ((RecyclerView) a.findViewById(R.id.recycler)).getChildAt(0);
    }

    private static VideoView video(SerchatShortPlayerActivity a) {
        return page(a).findViewById(R.id.video_view);
    }

    /**
     * Resource id of the like button's drawable, which tells liked apart from not liked.
     */
    private static int icon(SerchatShortPlayerActivity a) {
        return shadowOf(((ImageView) a.findViewById(R.id.img_like)).getDrawable()).getCreatedFromResId();
    }

    /**
     * The share intent is started asynchronously. The test waits with peek, which leaves the
     * intent queued, then takes it and returns the intent wrapped in the "Share Video" chooser.
     */
    private static Intent shared(SerchatShortPlayerActivity a, int button) throws Exception {
        ShadowActivity s = shadowOf(a);
        a.findViewById(button).performClick();
        FeedServer.waitFor(() -> s.peekNextStartedActivity() != null);
        Intent chooser = s.getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertEquals("Share Video", chooser.getStringExtra(Intent.EXTRA_TITLE));
        return chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void opensAtPositionAndPlaysIt() throws Exception {
        SerchatShortPlayerActivity a = open(3, 1);
        RecyclerView rv = a.findViewById(R.id.recycler);
        assertEquals(1, rv.getChildCount());
        // A page is as tall as the recycler, so exactly one page fills the screen.
        assertEquals(rv.getHeight(), page(a).getHeight());
        assertEquals(FeedServer.media("v1.mp4"), shadowOf(video(a)).getVideoURIString());
        assertTrue(video(a).isPlaying());
        ImageView thumb = page(a).findViewById(R.id.img_thumb);
        FeedServer.waitFor(() -> thumb.getDrawable() != null);
        assertNotNull(thumb.getDrawable());
        // Startup asks for storage read and write and camera permissions, in this order.
        assertArrayEquals(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE",
                "android.permission.CAMERA"}, shadowOf(a).getLastRequestedPermission().requestedPermissions);
    }

    @Test
    public void swipeMovesToNextPageAndLoadsMore() throws Exception {
        SerchatShortPlayerActivity a = open(2, 0);
        // Item 1 is marked saved so the next page opens with the like icon on.
        StatusManager.savedItems.add(StatusManager.loadedItems.get(1));
        FeedServer.queueHotPage(2, 2);
        VideoView first = video(a);
        assertTrue(first.isPlaying());
        RecyclerView rv = a.findViewById(R.id.recycler);
        int h = rv.getHeight();
        // The finger starts 10 px above the bottom and ends 10 px below the top, a drag of h - 20.
        // The action codes are 0 for DOWN, 2 for MOVE and 1 for UP.
        int[] ys = {h - 10, h / 2, 10, 10};
        for (int i = 0; i < 4; i++) { // DOWN, MOVE, MOVE, UP: a drag up by almost a page
            rv.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? 0 : i == 3 ? 1 : 2, 10, ys[i], 0));
        }
        // Reaching the last loaded page fetches the next two items.
        FeedServer.waitFor(() -> StatusManager.loadedItems.size() == 4);
        assertEquals(4, StatusManager.loadedItems.size());
        assertEquals(1, rv.getChildCount());
        assertEquals(FeedServer.media("v1.mp4"), shadowOf(video(a)).getVideoURIString());
        // The page left behind has its video stopped, not just paused.
        assertEquals(STOP, shadowOf(first).getCurrentVideoState());
        assertTrue(video(a).isPlaying());
        assertEquals(R.drawable.ic_like, icon(a));
        // The item is already saved, so this click removes it.
        a.findViewById(R.id.img_like).performClick();
        assertTrue(StatusManager.savedItems.isEmpty());
    }

    @Test
    public void likeIsSavedAndRemoved() {
        SerchatShortPlayerActivity a = open(2, 0);
        // Item 0 starts unsaved, so this click saves it and writes it to preferences.
        a.findViewById(R.id.img_like).performClick();
        assertEquals(R.drawable.ic_like, icon(a));
        assertTrue(PreferenceManager.getDefaultSharedPreferences(a).getString("MyObject", "").contains(FeedServer.media("v0.mp4")));
        // The in-memory list is emptied so that loadSavedItems must rebuild it from preferences.
        StatusManager.savedItems = new ArrayList<>();
        SerchatShortPlayerActivity b = Robolectric.buildActivity(SerchatShortPlayerActivity.class).setup().get();
        StatusManager.loadSavedItems(b);
        assertEquals(FeedServer.media("v0.mp4"), StatusManager.savedItems.get(0).original);
        b.findViewById(R.id.img_like).performClick();
        assertEquals(R.drawable.ic_unlike, icon(b));
        // Unliking the only saved item leaves an empty JSON array in preferences.
        assertEquals("[]", PreferenceManager.getDefaultSharedPreferences(a).getString("MyObject", ""));
    }

    @Test
    public void likedListOpensOnlyWithSavedVideos() {
        SerchatShortPlayerActivity a = open(2, 0);
        // With nothing saved, the button shows a toast and starts nothing.
        a.findViewById(R.id.btn_likevideo).performClick();
        assertEquals("No Videos found", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(a).getNextStartedActivity());
        a.findViewById(R.id.img_like).performClick();
        a.findViewById(R.id.btn_likevideo).performClick();
        Intent liked = shadowOf(a).getNextStartedActivity();
        assertTrue(liked.hasExtra("islikevideo"));
        SerchatShortPlayerActivity b = Robolectric.buildActivity(SerchatShortPlayerActivity.class, liked).setup().get();
        // In liked-only mode the like controls and the bottom bar are hidden, and the saved video
        // v0 plays.
        for (int id : new int[]{R.id.btn_likevideo, R.id.img_like, R.id.Llbottom}) {
            assertEquals(View.GONE, b.findViewById(id).getVisibility());
        }
        assertEquals(FeedServer.media("v0.mp4"), shadowOf(video(b)).getVideoURIString());
        assertTrue(StatusManager.canLoad);
    }

    @Test
    public void trendAndPopularShuffleInPlace() {
        SerchatShortPlayerActivity a = open(3, 0);
        List<StatusItem> list = StatusManager.loadedItems;
        for (int id : new int[]{R.id.trend, R.id.popular}) {
            StatusItem top = list.get(0);
            List<StatusItem> before = new ArrayList<>(list);
            // A shuffle can leave the first item in place, so the button is clicked again, up to
            // 30 times, until it moves.
            for (int i = 0; i < 30 && list.get(0) == top; i++) {
                a.findViewById(id).performClick();
            }
            // The same list object is expected, so shuffling happens in place, and the current
            // page plays the new first item.
            assertSame(list, StatusManager.loadedItems);
            assertNotSame(top, list.get(0));
            assertTrue(list.size() == 3 && list.containsAll(before));
            assertEquals(list.get(0).original, shadowOf(video(a)).getVideoURIString());
        }
    }

    @Test
    public void pageDraggedBackIsPausedAndRedrawnItself() {
        SerchatShortPlayerActivity a = open(3, 0);
        RecyclerView rv = a.findViewById(R.id.recycler);
        int h = rv.getHeight();
        for (int i = 0; i < 3; i++) { // DOWN, MOVE, UP: a quarter page up, then it settles back
            // The drag runs from h - 10 to 3h/4 - 10, that is h/4. Under half a page, so the pager
            // settles back on page 0.
            rv.dispatchTouchEvent(MotionEvent.obtain(0, i * 20, i == 0 ? 0 : i == 2 ? 1 : 2, 10, i == 0 ? h - 10 : h * 3 / 4 - 10, 0));
        }
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, rv.getChildCount());
        c.pause();
        // After settling back, the page still responds to pause.
        assertEquals(PAUSE, shadowOf(video(a)).getCurrentVideoState());
        StatusItem top = StatusManager.loadedItems.get(0);
        for (int i = 0; i < 30 && StatusManager.loadedItems.get(0) == top; i++) {
            a.findViewById(R.id.trend).performClick();
        }
        // The settled-back page is rebound to the shuffled first item.
        assertEquals(StatusManager.loadedItems.get(0).original, shadowOf(video(a)).getVideoURIString());
    }

    @Test
    public void downloadSavesVideoWithProgress() throws Exception {
        SerchatShortPlayerActivity a = open(2, 0);
        a.findViewById(R.id.img_Download).performClick();
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        TextView percent = d.findViewById(R.id.download);
        FeedServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // The file lands in the "Funny video" folder under external storage, named as eight
        // digits, an underscore and six digits.
        File f = new File(Environment.getExternalStorageDirectory(), "Funny video").listFiles()[0];
        assertTrue(f.getName().matches("\\d{8}_\\d{6}\\.mp4"));
        assertEquals("Image save at:" + f.getAbsolutePath(), ShadowToast.getTextOfLatestToast());
        // The saved bytes must equal what the server sends for v0.mp4.
        assertArrayEquals(new URL(FeedServer.media("v0.mp4")).openStream().readAllBytes(), Files.readAllBytes(f.toPath()));
        assertEquals("100 %", percent.getText().toString());
        assertFalse(d.isShowing());
        // The item is pointed at a missing path; the toast count is taken first so the wait sees
        // only the new toast.
        StatusManager.loadedItems.get(0).original = FeedServer.server.url("/gone.mp4").toString();
        int toasts = ShadowToast.shownToastCount();
        a.findViewById(R.id.img_Download).performClick();
        FeedServer.waitFor(() -> ShadowToast.shownToastCount() > toasts);
        assertEquals("Download failed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void shareThroughChooserAndWhatsapp() throws Exception {
        SerchatShortPlayerActivity a = open(2, 0);
        Intent send = shared(a, R.id.img_Share);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        Uri uri = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertEquals("com.quadalin.video.status.hindivideostatus.provider", uri.getAuthority());
        // The test drops the first nine characters of the content URI path and expects the rest to
        // name a file under external storage.
        assertTrue(new File(Environment.getExternalStorageDirectory(), uri.getPath().substring(9)).isFile());
        a.findViewById(R.id.img_Whatsapp).performClick();
        FeedServer.waitFor(() -> ShadowToast.getTextOfLatestToast() != null);
        // Without the WhatsApp package installed, sharing to it shows a toast instead of starting
        // anything.
        assertEquals("Please Install Whatsapp", ShadowToast.getTextOfLatestToast());
        PackageInfo p = new PackageInfo();
        p.packageName = "com.whatsapp";
        shadowOf(a.getPackageManager()).installPackage(p);
        // Once the package is installed, the chooser's inner intent is aimed at it.
        assertEquals("com.whatsapp", shared(a, R.id.img_Whatsapp).getPackage());
    }

    @Test
    public void playPauseAndLifecycle() {
        SerchatShortPlayerActivity a = open(2, 0);
        VideoView v = video(a);
        View play = page(a).findViewById(R.id.img_play);
        // The play button toggles: the first click pauses and the second resumes.
        play.performClick();
        assertEquals(PAUSE, shadowOf(v).getCurrentVideoState());
        play.performClick();
        assertTrue(v.isPlaying());
        // The prepared callback is invoked by hand, which hides the loading spinner.
        shadowOf(v).getOnPreparedListener().onPrepared(null);
        View progress = a.findViewById(R.id.progress);
        assertEquals(View.GONE, progress.getVisibility());
        c.pause();
        assertEquals(PAUSE, shadowOf(v).getCurrentVideoState());
        // Resuming shows the spinner again and restarts playback.
        c.resume();
        assertEquals(View.VISIBLE, progress.getVisibility());
        assertTrue(v.isPlaying());
    }
}
