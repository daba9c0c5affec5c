/*
 * Robolectric tests of WappActivity as the user sees it. Status files placed in
 * WhatsApp/Media/.Statuses under external storage are listed newest first. The storage permission
 * is asked for until it is granted or refused for good. A pull-down reloads the list and stops
 * after two seconds, and the menu opens WhatsApp only when its launcher activity is installed. The
 * helpers build that setup: status() writes files with chosen times, open() optionally grants the
 * permission and runs the activity to resumed, and list() idles the main looper before any view is
 * read.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.*;
import android.content.*;
import android.net.Uri;
import android.os.Environment;
import android.widget.*;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import com.quadalin.video.status.hindivideostatus.api.DownloadItem;
import java.io.File;
import java.time.Duration;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.*;
import org.robolectric.shadows.*;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.*;
import static android.os.Looper.getMainLooper;
import static android.view.MotionEvent.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class WappActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final String[] perms = {WRITE_EXTERNAL_STORAGE};

    /**
     * Creates an empty file in the statuses folder with the given modification time in
     * milliseconds. mkdirs is needed because fresh test storage has no such folder. The file is
     * returned so tests can compare URIs and paths against it.
     */
    private File status(String name, long modified) throws Exception {
        File f = new File(Environment.getExternalStorageDirectory(), "WhatsApp/Media/.Statuses/" + name);
        f.getParentFile().mkdirs();
        f.createNewFile();
        f.setLastModified(modified);
        return f;
    }

    private WappActivity open(boolean granted) {
        // The grant must come before setup(), so it is already in place while the lifecycle calls
        // run.
        if (granted) shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        return Robolectric.buildActivity(WappActivity.class).setup().get();
    }

    private RecyclerView list(WappActivity a) {
        // Runs the tasks queued on the main looper first, so the list reflects finished loading
        // and binding.
        shadowOf(getMainLooper()).idle();
        return a.findViewById(R.id.recycler_view);
    }

    @Test
    public void listsNewestFirst() throws Exception {
        // The times are given out of order on purpose: sorted newest first they give b (300000), a
        // (200000), c (100000), which is the "bac" checked below.
        status("a.jpg", 200_000);
        File newest = status("b.jpg", 300_000);
        status("c.jpg", 100_000);
        WappActivity a = open(true);
        RecyclerView list = list(a);
        assertEquals(3, list.getChildCount());
        for (int i = 0; i < 3; i++) {
            // Titles are numbered by row position ("Status: 0", "Status: 1", ...), while getAuthor
            // carries the file name, so row order and item order are checked together.
            assertEquals("Status: " + i, "" + ((TextView) list.getChildAt(i).findViewById(R.id.status_title)).getText());
            assertEquals("bac".charAt(i) + ".jpg", ((DownloadItem) a.items.get(i)).getAuthor());
        }
        DownloadItem first = (DownloadItem) a.items.get(0);
        assertEquals(Uri.fromFile(newest), first.getUri());
        assertEquals(newest.getAbsolutePath(), first.getFilePath());
        // The first row's image view must end up holding a bitmap, not just an empty drawable.
        assertNotNull(((android.graphics.drawable.BitmapDrawable) ((ImageView) list.getChildAt(0).findViewById(R.id.status_image)).getDrawable()).getBitmap());
    }

    @Test
    public void missingFolderListsNothing() {
        RecyclerView list = list(open(true));
        // Both counts are non-negative, so the sum is zero only when the adapter and the attached
        // children are both empty.
        assertEquals(0, list.getAdapter().getItemCount() + list.getChildCount());
    }

    private void rationaleThenRequest(WappActivity a) {
        // Requests are compared by identity, so the click must create a new request object, not
        // leave the old one in place.
        Object before = shadowOf(a).getLastRequestedPermission();
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("Permission necessary", shadowOf(d).getTitle().toString());
        d.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        shadowOf(getMainLooper()).idle();
        assertNotSame(before, shadowOf(a).getLastRequestedPermission());
        assertEquals(123, shadowOf(a).getLastRequestedPermission().requestCode);
    }

    // Answers the oldest pending request; no results means cancelled.
    private void answer(WappActivity a, int... results) {
        // Robolectric delivers permission answers as an activity result carrying the names and
        // results extras that the framework sends.
        Intent data = new Intent().putExtra(EXTRA_REQUEST_PERMISSIONS_NAMES, perms).putExtra(EXTRA_REQUEST_PERMISSIONS_RESULTS, results);
        // Each call consumes one pending request, so a test needs one answer for each request
        // made.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivityForResult().intent, Activity.RESULT_OK, data);
    }

    @Test
    public void asksForPermissionUntilGrantedOrRefusedForGood() throws Exception {
        status("a.jpg", 100_000);
        WappActivity a = open(false);
        assertArrayEquals(perms, shadowOf(a).getLastRequestedPermission().requestedPermissions);
        // On first launch the rationale flag is still false, so the activity asks right away with
        // no dialog.
        assertNull(ShadowAlertDialog.getLatestAlertDialog());
        assertTrue(a.items.isEmpty());
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // Denied while the rationale flag is true: the activity must show the dialog and ask
        // again.
        answer(a, PERMISSION_DENIED);
        rationaleThenRequest(a);
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, false);
        Object req = shadowOf(a).getLastRequestedPermission();
        answer(a, PERMISSION_DENIED); // "don't ask again": no further request
        // Same object means no new request was made after the final denial.
        assertSame(req, shadowOf(a).getLastRequestedPermission());
        pm.setShouldShowRequestPermissionRationale(WRITE_EXTERNAL_STORAGE, true);
        // A new activity with the rationale flag set must show the dialog before making any
        // request, as the next line checks.
        WappActivity b = open(false);
        assertNull(shadowOf(b).getLastRequestedPermission());
        rationaleThenRequest(b);
        // Granting in the shadow first lets the activity's own permission check agree with the
        // answer it receives.
        shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
        answer(b, PERMISSION_GRANTED);
        // The single status file from the start of the test is now listed.
        assertEquals(1, list(b).getChildCount());
    }

    @Test
    public void pullDownReloadsThenStopsAfter2s() throws Exception {
        status("a.jpg", 100_000);
        WappActivity a = open(true);
        // Created after the first load, so it can appear only if the pull-down reloads the folder.
        status("c.jpg", 300_000);
        SwipeRefreshLayout swipe = a.findViewById(R.id.swipeRecyclerView);
        // Converts 20 dp to pixels for this display, so the gesture length does not depend on
        // density.
        float step = 20 * app.getResources().getDisplayMetrics().density;
        // Traced: i=0 is DOWN at y=5, i=1..5 are MOVEs at 5+i*step, and i=6 is UP at 5+5*step
        // (min(6,5)=5). The finger drags 100 dp in total, with event times 10 ms apart.
        for (int i = 0; i <= 6; i++) {
            int action = i == 0 ? ACTION_DOWN : i == 6 ? ACTION_UP : ACTION_MOVE;
            swipe.dispatchTouchEvent(obtain(0, i * 10, action, 10, 5 + Math.min(i, 5) * step, 0));
        }
        assertTrue(swipe.isRefreshing());
        // Two rows: the original file plus the one added after opening.
        assertEquals(2, list(a).getChildCount());
        // At 1900 ms the spinner must still show; the next 100 ms reach 2000 ms, where it must
        // have stopped.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1900));
        assertTrue(swipe.isRefreshing());
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
        assertFalse(swipe.isRefreshing());
        assertEquals("Refreshed!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void menuOpensWhatsAppIfInstalled() {
        WappActivity a = open(true);
        // The action bar must not show the title.
        assertEquals(0, a.getActionBar().getDisplayOptions() & ActionBar.DISPLAY_SHOW_TITLE);
        shadowOf(a).clickMenuItem(R.id.ic_whatapp);
        // No app answers the WhatsApp launch yet, so nothing is started.
        assertNull(shadowOf(a).getNextStartedActivity());
        ComponentName main = new ComponentName("com.whatsapp", "com.whatsapp.Main");
        IntentFilter filter = new IntentFilter(Intent.ACTION_MAIN);
        filter.addCategory(Intent.CATEGORY_LAUNCHER);
        ShadowPackageManager pm = shadowOf(app.getPackageManager());
        // Registering the activity with a MAIN/LAUNCHER filter lets the package's launch intent
        // resolve.
        pm.addActivityIfNotPresent(main);
        pm.addIntentFilterForActivity(main, filter);
        shadowOf(a).clickMenuItem(R.id.ic_whatapp);
        assertEquals(main, shadowOf(a).getNextStartedActivity().getComponent());
    }
}
