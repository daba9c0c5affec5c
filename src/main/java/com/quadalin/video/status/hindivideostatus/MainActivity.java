/*
 * Serves as the start screen. onCreate initializes the Audience Network SDK, binds four menu rows
 * and a GIF, loads a native ad and a banner, and sets up click listeners. The start row shows a
 * progress dialog and routes `ListActivity` through `showInterstitialAd`, which starts it only
 * after the ad is dismissed or fails to load. The rate row opens this package's store page, the
 * share row sends a plain-text link, the privacy row opens a web page and the GIF opens a Custom
 * Tab.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSettings;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.AudienceNetworkAds;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAd;
import com.facebook.ads.NativeAdLayout;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeAdView;

import pl.droidsonroids.gif.GifImageView;

public class MainActivity extends AppCompatActivity {

    LinearLayout shareLayout;
    LinearLayout startLayout;
    LinearLayout privacyLayout;
    LinearLayout rateLayout;
    /**
     * Reassigned on each `showInterstitialAd` call, and `onAdLoaded` shows the instance held here.
     */
    private InterstitialAd interstitialAd;
    /**
     * Created in onCreate before the start row listener is set; `openListActivity` shows it and
     * the interstitial callbacks dismiss it.
     */
    ProgressDialog loadingDialog;
    GifImageView gifImage;

    /**
     * Same flow as the `ListActivity` version: targetIntent is started only in
     * `onInterstitialDismissed` or `onError`, and the caller must already be showing
     * `loadingDialog`.
     */
    private void showInterstitialAd(final Intent targetIntent) {
        this.interstitialAd = new InterstitialAd(this, this.getResources().getString(R.string.fb_intertitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                // Interstitial displayed callback
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                // Interstitial dismissed callback
                Log.e("", "Interstitial ad dismissed.");
                MainActivity.this.startActivity(targetIntent);
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());

                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // A load failure still opens the target screen, after the dialog is closed.
                MainActivity.this.startActivity(targetIntent);

            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Interstitial ad is loaded and ready to be displayed
                if (loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
                // Show the ad
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                // Ad clicked callback
                Log.d("", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Ad impression logged callback
                Log.d("", "Interstitial ad impression logged!");
            }
        };

        this.interstitialAd.loadAd(
                this.interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }



    /**
     * Appends this app's package name to the market details URI; if no app handles that URI,
     * startActivity throws `ActivityNotFoundException` and a short toast appears instead.
     */
    private void openPlayStore(final View view){
        String marketUri = "market://details?id=" + this.getPackageName();

        try {
            this.startActivity(new Intent("android.intent.action.VIEW", Uri.parse(marketUri)));
        } catch (ActivityNotFoundException e) {
            Toast.makeText(this, "You don't have Google Play installed", Toast.LENGTH_SHORT).show();
        }

    }

    private void openListActivity(final View view){
        Intent intent = new Intent(this, ListActivity.class);
        // Shown before the ad load starts so the wait is visible; only the interstitial callbacks
        // close it.
        this.loadingDialog.show();

        this.showInterstitialAd(intent);
    }

    /**
     * Sends `ACTION_SEND` with a text/plain body ending in the store link for this package name;
     * no chooser is built, so the system picks the receiving app.
     */
    private void shareApp(final View view){
        Intent intent = new Intent();
        intent.setAction("android.intent.action.SEND");
        intent.putExtra("android.intent.extra.TEXT", "Hey check out my app at: https://play.google.com/store/apps/details?id=" + this.getPackageName());
        intent.setType("text/plain");
        this.startActivity(intent);
    }

    /**
     * The container is captured by the listener. On load, the rendered view is appended and the
     * container made visible; `onError` only logs, so the container keeps the visibility the
     * layout gave it.
     */
    private void loadNativeAd(final RelativeLayout container){
        final NativeAd nativeAd = new NativeAd(this, this.getResources().getString(R.string.fb_native_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("", "Native ad is loaded and ready to be displayed!");
                // nativeAd is the final local created above, so the callback renders that same
                // instance.
                View adView = NativeAdView.render(MainActivity.this, nativeAd);
                container.addView(adView);
                container.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("", "Native ad clicked!");
            }

            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("","Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                // Native ad impression
                Log.d("", "Native ad impression logged!");
            }
        };
        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    /**
     * Adds the `BANNER_HEIGHT_50` view to `banner_container1` before loading; it needs the content
     * view set first, which onCreate does before calling it.
     */
    public void loadBannerAd() {
        AdView banner = new AdView(this, this.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
        adContainer.addView(banner);
        banner.loadAd();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.activity_main);
        // Initializes the Audience Network SDK before any ad object below is created and loaded.
        AudienceNetworkAds.initialize(this);


        AdSettings.addTestDevice("YOUR_TEST_DEVICE_HASH");

        this.gifImage = (GifImageView)this.findViewById(R.id.gif);

        // Opens a fixed page in a Custom Tab with a tinted action button, the same steps as the
        // three listeners in `ListActivity`.
        this.gifImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                String url = "https://quiz.example";


                builder.setToolbarColor(ContextCompat.getColor(MainActivity.this, R.color.colorAccent));
                builder.addDefaultShareMenuItem();
                // The action button's intent comes from a separate default CustomTabsIntent, so it
                // carries only the URL set next, not the builder's toolbar color or share item.
                CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
                Intent actionIntent = tabsIntent.intent;
                actionIntent.setData(Uri.parse(url));
                // Request code 100 with `FLAG_UPDATE_CURRENT` reuses a matching PendingIntent and
                // updates its extras; the final true asks for the icon to be tinted.
                builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background),"Android", PendingIntent.getActivity(MainActivity.this,100, actionIntent,PendingIntent.FLAG_UPDATE_CURRENT),true);
                builder.setShowTitle(true);
                builder.build().launchUrl(MainActivity.this, Uri.parse(url));
            }
        });


        this.rateLayout = (LinearLayout)this.findViewById(R.id.lout_rate);
        this.privacyLayout = (LinearLayout)this.findViewById(R.id.lout_privacy);
        this.startLayout = (LinearLayout)this.findViewById(R.id.lout_start);
        this.shareLayout = (LinearLayout)this.findViewById(R.id.lout_share);

        // This RelativeLayout is the container that receives the rendered native ad and becomes
        // visible once it loads.
        RelativeLayout nativeAdContainer = (RelativeLayout) findViewById(R.id.relative_activity);
        NativeAdLayout nativeAdLayout = (NativeAdLayout) findViewById(R.id.native_ad_container);
        this.loadNativeAd(nativeAdContainer);
        this.loadBannerAd();
        // Created after the ad loads start but before the start row listener is set, so
        // `openListActivity` always finds it.
        this.loadingDialog = new ProgressDialog(this);
        this.loadingDialog.setMessage("Ads is loading....");


        // Opens the privacy page with a plain VIEW intent, so any app that handles the URL can
        // show it.
        this.privacyLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent("android.intent.action.VIEW");
                intent.setData(Uri.parse("https://app-policy.example/privacy.html"));
                MainActivity.this.startActivity(intent);
            }
        });

        // Each row is routed to its own private method; only the start row goes through the
        // interstitial step.
        this.rateLayout.setOnClickListener(view -> openPlayStore(view));

        this.startLayout.setOnClickListener(view -> openListActivity(view));

        this.shareLayout.setOnClickListener(view -> shareApp(view));

    }
}
