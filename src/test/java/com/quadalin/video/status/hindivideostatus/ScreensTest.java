/*
 * Robolectric tests for the app's screens that don't use the feed: splash, main, list, video, and
 * the exit and rating dialog. Each test opens an activity through full setup, drains the main
 * looper, clicks views and checks the next intent that was started. The helpers share one pattern:
 * every action is followed by idle(), so work posted to the paused main looper actually runs.
 * Actions gated by an ad go through viaAd, where a progress dialog appears, the interstitial fails
 * once the looper drains, and only then does navigation happen.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.quadalin.video.status.hindivideostatus.api.FeedServer;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {
    /**
     * PROMO and QUIZ are the pages the promo views are expected to open. MARKET is the store deep
     * link built from the package name.
     */
    static final String PKG = "com.quadalin.video.status.hindivideostatus", PROMO = "https://promo.example",
            QUIZ = "https://quiz.example", MARKET = "market://details?id=" + PKG;

    @Before
    public void setUp() throws Exception {
        // FeedServer is reached only through static members, so it is reset before every test to
        // keep tests independent of their order.
        FeedServer.reset();
    }

    static <T extends Activity> T open(Class<T> c) {
        // Work posted during startup runs only when the looper is drained, so open() idles before
        // returning.
        T a = Robolectric.buildActivity(c).setup().get();
        idle();
        return a;
    }

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Returns the next started intent, or null if none. getNextStartedActivity removes what it
     * returns, so each call sees only intents started since the previous one.
     */
    static Intent click(Activity a, View v) {
        v.performClick();
        idle();
        return shadowOf(a).getNextStartedActivity();
    }

    static Intent click(Activity a, int id) {
        return click(a, a.findViewById(id));
    }

    static void assertView(String url, Intent i) {
        assertEquals(Intent.ACTION_VIEW, i.getAction());
        assertEquals(url, i.getDataString());
    }

    static void assertOpens(Class<?> c, Intent i) {
        assertEquals(c.getName(), i.getComponent().getClassName());
    }

    // Runs the action, checks the loading dialog, lets the interstitial fail; returns the started intent.
    static Intent viaAd(Activity a, String msg, Runnable action) {
        action.run();
        ProgressDialog p = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(p.isShowing());
        assertEquals(msg, shadowOf(p).getMessage().toString());
        // No activity may start while the dialog shows; navigation has to wait for the ad result.
        assertNull(shadowOf(a).getNextStartedActivity());
        // Draining the looper delivers the failed ad load, which closes the dialog and lets the
        // action go on.
        idle();
        assertFalse(p.isShowing());
        return shadowOf(a).getNextStartedActivity();
    }

    @Test
    public void appStartsOnSplashWithFlipper() {
        Application app = RuntimeEnvironment.getApplication();
        assertTrue(app instanceof MyApplication);
        List<String> tags = new ArrayList<>();
        // Only these two tags are kept, in log order. The expected list means MultiDex logs before
        // OneSignal during app startup.
        for (ShadowLog.LogItem l : ShadowLog.getLogs())
            if (l.tag.equals("MultiDex") || l.tag.equals("OneSignal")) tags.add(l.tag);
        assertEquals(Arrays.asList("MultiDex", "OneSignal"), tags);
        assertOpens(SplashActivity.class, app.getPackageManager().getLaunchIntentForPackage(PKG));
        SplashActivity a = open(SplashActivity.class);
        ViewFlipper f = a.findViewById(R.id.adsbanner2);
        // The expected background of each flipper child, in order.
        int[] ids = {R.drawable.ads4, R.drawable.ads5, R.drawable.ads2, R.drawable.ads3, R.drawable.ads1};
        assertEquals(5, f.getChildCount());
        for (int i = 0; i < 5; i++) assertEquals(ids[i], shadowOf(f.getChildAt(i).getBackground()).getCreatedFromResId());
        // Robolectric leaves the window app-invisible (window visibility GONE), so ViewFlipper would never run.
        a.getWindow().getDecorView().getViewRootImpl().dispatchAppVisibility(true);
        idle();
        // The flipper shows child 0 at 1 s and child 1 at 2 s, so the first flip happens after
        // more than 1 s and no later than 2 s.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(0, f.getDisplayedChild());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(1, f.getDisplayedChild());
        assertOpens(MainActivity.class, click(a, R.id.lout_start));
    }

    @Test
    public void promoViewsOpenTheirPage() {
        SplashActivity s = open(SplashActivity.class);
        // On the splash screen both the gif and the flipper open PROMO. The main and list screens
        // open QUIZ instead.
        for (int id : new int[]{R.id.gif, R.id.adsbanner2}) assertView(PROMO, click(s, id));
        assertView(QUIZ, click(open(MainActivity.class), R.id.gif));
        ListActivity l = open(ListActivity.class);
        for (int id : new int[]{R.id.gif, R.id.adsbanner2, R.id.rel1}) assertView(QUIZ, click(l, id));
    }

    @Test
    public void backShowsExitDialogAfterFailedAd() {
        SplashActivity a = open(SplashActivity.class);
        // The back press goes through the ad and then starts nothing, because the exit dialog
        // shows instead.
        assertNull(viaAd(a, "Loading Advertising...", a::onBackPressed));
        Dialog d = ShadowDialog.getLatestDialog();
        assertTrue(d.isShowing());
        assertFalse(shadowOf(d).isCancelable());
        assertEquals(1, ((ViewGroup) d.findViewById(R.id.banner_container)).getChildCount());
        assertView(PROMO, click(a, d.findViewById(R.id.gif)));
        ViewGroup smiles = d.findViewById(R.id.smile_rating);
        // The first three rating children start nothing. The last two open the store link.
        for (int i = 0; i < 3; i++) assertNull(click(a, smiles.getChildAt(i)));
        for (int i = 3; i < 5; i++) assertView(MARKET, click(a, smiles.getChildAt(i)));
        // From here on, startActivity fails for intents that nothing resolves. The market link
        // then goes unresolved, and the added ResolveInfo makes only the web store URL resolvable,
        // so the rating falls back to it.
        shadowOf(a.getApplication()).checkActivities(true);
        Intent web = new Intent(Intent.ACTION_VIEW, Uri.parse("http://play.google.com/store/apps/details?id=" + PKG));
        ResolveInfo ri = new ResolveInfo();
        ri.activityInfo = new ActivityInfo();
        ri.activityInfo.packageName = ri.activityInfo.name = "browser";
        shadowOf(a.getPackageManager()).addResolveInfoForIntent(web, ri);
        for (int i = 3; i < 5; i++) assertView(web.getDataString(), click(a, smiles.getChildAt(i)));
        // "no" closes the dialog and keeps the activity. A second back press brings the dialog
        // back through the ad, and "yes" then finishes the activity.
        d.findViewById(R.id.no).performClick();
        assertFalse(d.isShowing());
        assertFalse(a.isFinishing());
        viaAd(a, "Loading Advertising...", a::onBackPressed);
        d = ShadowDialog.getLatestDialog();
        d.findViewById(R.id.yes).performClick();
        assertFalse(d.isShowing());
        assertTrue(a.isFinishing());
    }

    @Test
    public void startScreenActions() {
        MainActivity a = open(MainActivity.class);
        // Only Start is gated by the ad; rate, share and privacy start their intents directly.
        assertOpens(ListActivity.class, viaAd(a, "Ads is loading....", a.findViewById(R.id.lout_start)::performClick));
        assertView(MARKET, click(a, R.id.lout_rate));
        Intent share = click(a, R.id.lout_share);
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).contains("https://play.google.com/store/apps/details?id=" + PKG));
        assertView("https://app-policy.example/privacy.html", click(a, R.id.lout_privacy));
        // With unresolved intents now failing, the rate link starts nothing and a toast is shown
        // instead.
        shadowOf(a.getApplication()).checkActivities(true);
        assertNull(click(a, R.id.lout_rate));
        assertEquals("You don't have Google Play installed", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void categoryTilesOpenTheirScreens() {
        ListActivity a = open(ListActivity.class);
        // The ad placeholder's spinner and label are visible, and exactly one view has been added
        // to the banner container.
        assertEquals(View.VISIBLE, a.findViewById(R.id.progreesBar_ads).getVisibility());
        assertEquals(View.VISIBLE, a.findViewById(R.id.text_ads_fb).getVisibility());
        assertEquals(1, ((ViewGroup) a.findViewById(R.id.banner_container1)).getChildCount());
        // All ten category tiles lead through the ad to the same grid screen; only the WhatsApp
        // tile leads elsewhere.
        for (int id : new int[]{R.id.lout_trending, R.id.lout_romantic, R.id.lout_love, R.id.lout_sad, R.id.lout_song,
                R.id.lout_attitude, R.id.lout_fullscreen, R.id.lout_dailoge, R.id.lout_funny, R.id.lout_downloaded})
            assertOpens(SerchatShortvideoActivity.class, viaAd(a, "Ads is loading....", a.findViewById(id)::performClick));
        assertOpens(WappActivity.class, viaAd(a, "Ads is loading....", a.findViewById(R.id.lout_whatsup)::performClick));
    }

    @Test
    public void videoScreenShowsItsLayout() {
        // The first child of the content frame is the inflated layout, and its own first child is
        // expected to be a TextView reading "Video".
        ViewGroup root = (ViewGroup) ((ViewGroup) open(VideoActivity.class).findViewById(android.R.id.content)).getChildAt(0);
        assertEquals("Video", ((TextView) root.getChildAt(0)).getText().toString());
    }

    @Test
    public void everyManifestActivityOpens() throws Exception {
        ActivityInfo[] all = RuntimeEnvironment.getApplication().getPackageManager()
                .getPackageInfo(PKG, PackageManager.GET_ACTIVITIES).activities;
        // The manifest must declare exactly eight activities, so adding or removing one changes
        // this count. Each of them must put at least one view into its content frame.
        assertEquals(8, all.length);
        for (ActivityInfo ai : all) {
            Activity a = open(Class.forName(ai.name).asSubclass(Activity.class));
            assertTrue(ai.name, ((ViewGroup) a.findViewById(android.R.id.content)).getChildCount() > 0);
        }
    }
}
