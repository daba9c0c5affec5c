/*
 * Launch screen that shows ads and promotion links and sends the user onward or out. onCreate sets
 * up a looping image flipper, a tappable gif and a start area, and loads a native ad into the
 * page. Tapping the flipper or the gif opens the promotion link in a Custom Tab, and tapping the
 * start area opens MainActivity. Back does not leave directly. It builds an exit dialog with a
 * banner ad, a smiley rating and two buttons, then shows a progress dialog while an interstitial
 * loads. The exit dialog appears only once that interstitial is dismissed or fails to load.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.Dialog;
import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ViewFlipper;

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
import com.hsalf.smilerating.SmileRating;

import pl.droidsonroids.gif.GifImageView;

public class SplashActivity extends AppCompatActivity {

    /**
     * Replaced by a new instance on each back press; the listener reads this field to show the ad
     * once it has loaded.
     */
    private InterstitialAd interstitialAd;

    RelativeLayout startLayout;
    GifImageView gifView;
    ViewFlipper adsFlipper;
    /**
     * Each id becomes one flipper page, in this order, so the flipper cycles through five images.
     */
    int[] adImages = {R.drawable.ads4, R.drawable.ads5, R.drawable.ads2, R.drawable.ads3, R.drawable.ads1};


    /**
     * Loads a full-screen ad and shows it as soon as it arrives, while the progress dialog stays
     * up. The dismiss path and the error path both close the progress dialog and then show the
     * exit dialog, so the user reaches the exit dialog whether or not an ad is served.
     */
    private void loadInterstitialAd(Context context, final Dialog dialog, final ProgressDialog progressDialog) {
        interstitialAd = new InterstitialAd(context, context.getResources().getString(R.string.fb_intertitial_id));
        InterstitialAdListener interstitialAdListener = new InterstitialAdListener() {
            @Override
            public void onInterstitialDisplayed(Ad ad) {
                Log.e("", "Interstitial ad displayed.");
            }

            @Override
            public void onInterstitialDismissed(Ad ad) {
                Log.e("", "Interstitial ad dismissed.");
                progressDialog.dismiss();
                dialog.show();
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());
                progressDialog.dismiss();
                dialog.show();
            }

            @Override
            public void onAdLoaded(Ad ad) {
                // Calling show inside onAdLoaded makes the ad appear as soon as loading completes,
                // with no further user action.
                interstitialAd.show();
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("", "Interstitial ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("", "Interstitial ad impression logged!");
            }
        };

        interstitialAd.loadAd(interstitialAd.buildLoadAdConfig().withAdListener(interstitialAdListener).build());
    }

    /**
     * Maps the smiley index to an action: 0 to 2 only log a label (Terrible, Bad, Okay), while 3
     * and 4 both open this app's store page. For example, a rating of 4 fails the first three
     * checks, logs Great and launches the market link. The reselected flag is not read.
     */
    private void handleSmileyRating(int rating, boolean reselected) {
        String appPname;
        if (rating != 0) {
            if (rating != 1) {
                if (rating != 2) {
                    if (rating == 3) {
                        Log.i("", "Good");
                        // The market scheme needs an installed store app; when none can handle it,
                        // startActivity throws ActivityNotFoundException and the catch opens the
                        // same details page over http in a browser instead.
                        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                        // NO_HISTORY keeps the store screen off the back stack once the user
                        // leaves it, and the multiple-task and new-document flags open it in a
                        // task of its own, a new one on each launch.
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);

                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            appPname = "http://play.google.com/store/apps/details?id=" + this.getPackageName();
                            Intent viewToBrowser = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(appPname));
                            this.startActivity(viewToBrowser);

                        }
                    } else if (rating == 4) {
                        Log.i("", "Great");
                        Uri marketUri = Uri.parse("market://details?id=" + this.getPackageName());
                        Intent myAppLinkToMarket = new Intent(Intent.ACTION_VIEW, marketUri);
                        myAppLinkToMarket.addFlags(Intent.FLAG_ACTIVITY_NO_HISTORY |
                                Intent.FLAG_ACTIVITY_MULTIPLE_TASK |
                                Intent.FLAG_ACTIVITY_NEW_DOCUMENT);
                        try {
                            startActivity(myAppLinkToMarket);
                        } catch (ActivityNotFoundException e) {
                            appPname = "http://play.google.com/store/apps/details?id=" + this.getPackageName();
                            Intent viewToBrowser = new Intent(Intent.ACTION_VIEW,
                                    Uri.parse(appPname));
                            this.startActivity(viewToBrowser);

                        }
                    }
                } else {
                    Log.i("", "Okay");
                }
            } else {
                Log.i("", "Bad");
            }
        } else {
            Log.i("", "Terrible");
        }

    }

    /**
     * Closes the exit dialog and ends this activity; the yes button is wired to it, and it is the
     * only place in this class that finishes the screen.
     */
    private void dismissAndFinish(Dialog dialog, View view) {
        dialog.dismiss();
        finish();
    }

    private void openMainActivity(View v) {
        Intent intent = new Intent(this, MainActivity.class);
        startActivity(intent);
    }

    /**
     * Requests a native ad and, once it loads, renders it with the library's default template into
     * the given container and makes the container visible; on error the container is left as it
     * was. The NativeAd is final so the anonymous listener can render it.
     */
    private void loadNativeAd(final RelativeLayout adContainer) {
        final NativeAd nativeAd = new NativeAd(this, getResources().getString(R.string.fb_native_id));

        NativeAdListener nativeAdListener = new NativeAdListener() {
            @Override
            public void onMediaDownloaded(Ad ad) {
                Log.e("", "Native ad finished downloading all assets.");
            }

            @Override
            public void onError(Ad ad, AdError adError) {
                Log.e("", "Native ad failed to load: " + adError.getErrorMessage());
            }

            @Override
            public void onAdLoaded(Ad ad) {
                Log.d("", "Native ad is loaded and ready to be displayed!");
                View adView = NativeAdView.render(SplashActivity.this, nativeAd);
                adContainer.addView(adView);
                adContainer.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAdClicked(Ad ad) {
                Log.d("", "Native ad clicked!");
            }

            @Override
            public void onLoggingImpression(Ad ad) {
                Log.d("", "Native ad impression logged!");
            }
        };

        nativeAd.loadAd(nativeAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
    }

    public void loadBannerAd(LinearLayout bannerContainer) {
        // The banner is attached before loadAd so that it fills in place when the response
        // arrives; its height is fixed at 50 dp.
        AdView adView = new AdView(this, getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
        bannerContainer.addView(adView);
        adView.loadAd();
    }

    /**
     * Adds one image as a new flipper page. The interval, auto-start and animations are set again
     * on every call, so the values from the last call hold. With a 2000 ms interval, five pages
     * make a full cycle every ten seconds.
     */
    public void addFlipperImage(int res) {
        ImageView image = new ImageView(this);
        image.setBackgroundResource(res);
        adsFlipper.addView(image);
        adsFlipper.setFlipInterval(2000);
        adsFlipper.setAutoStart(true);
        adsFlipper.setInAnimation(this, android.R.anim.slide_in_left);
        adsFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
    }

    /**
     * Replaces the default back action, so back never closes this screen directly. It builds the
     * exit dialog, starts the ad request and leaves showing the dialog to the interstitial
     * callbacks.
     */
    @Override
    public void onBackPressed() {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // Not cancelable, so neither back nor a touch outside closes the exit dialog; only its
        // buttons do.
        dialog.setCancelable(false);
        dialog.setContentView(R.layout.exit);

        GifImageView gif_view = (GifImageView) dialog.findViewById(R.id.gif);
        gif_view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse("https://promo.example"));
                startActivity(intent);
            }
        });

        Window window = dialog.getWindow();
        // A transparent window background lets the dialog layout's own shape and colours show
        // without the default frame.
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

        LinearLayout bannerContainer = dialog.findViewById(R.id.banner_container);
        loadBannerAd(bannerContainer);

        SmileRating smileRating = (SmileRating) dialog.findViewById(R.id.smile_rating);

        // The selection is handled at once, so picking smiley 3 or 4 opens the store while the
        // exit dialog stays open behind it.
        smileRating.setOnSmileySelectionListener((smiley, reselected) -> handleSmileyRating(smiley, reselected));

        Button rateus = dialog.findViewById(R.id.yes);
        Button no = dialog.findViewById(R.id.no);

        // Yes closes the dialog and finishes the activity; no only closes the dialog and leaves
        // the user on this screen.
        rateus.setOnClickListener(v -> dismissAndFinish(dialog, v));
        no.setOnClickListener(v -> dialog.dismiss());

        // Shown before the request so the user sees progress while the ad loads; both interstitial
        // outcomes dismiss it.
        ProgressDialog progressDialog = new ProgressDialog(this);
        progressDialog.setMessage("Loading Advertising...");
        progressDialog.show();

        // Request an ad
        loadInterstitialAd(this, dialog, progressDialog);

    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash);

        // The ad SDK is initialized before any ad object below is created.
        AudienceNetworkAds.initialize(this);

        AdSettings.addTestDevice("YOUR_TEST_DEVICE_ID");

        startLayout = findViewById(R.id.lout_start);
        gifView = findViewById(R.id.gif);
        adsFlipper = (ViewFlipper) findViewById(R.id.adsbanner2);

        for (int img : adImages) {
            addFlipperImage(img);
        }

        // The Custom Tab gets an accent-coloured toolbar, a share item, the page title and an
        // action button whose PendingIntent reopens the same link. Request code 100 with
        // FLAG_UPDATE_CURRENT means repeated taps reuse one PendingIntent and refresh its intent
        // rather than adding new ones.
        adsFlipper.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a browser intent for the promotion link and launches it
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(ContextCompat.getColor(SplashActivity.this, R.color.colorAccent));
                intentBuilder.addDefaultShareMenuItem();

                // The action intent comes from a separate plain Custom Tabs intent, so the action
                // button opens the link without the toolbar settings made above.
                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background);
                Intent actionIntent = customTabsIntent.intent;
                actionIntent.setData(Uri.parse("https://promo.example"));
                PendingIntent pendingIntent = PendingIntent.getActivity(SplashActivity.this, 100, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                intentBuilder.setActionButton(icon, "Android", pendingIntent, true);
                intentBuilder.setShowTitle(true);

                intentBuilder.build().launchUrl(SplashActivity.this, Uri.parse("https://promo.example"));
            }
        });

        // Same behaviour as the flipper tap: the gif opens the promotion link in a Custom Tab
        // built the same way.
        gifView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Builds a browser intent for the promotion link and launches it
                CustomTabsIntent.Builder intentBuilder = new CustomTabsIntent.Builder();
                intentBuilder.setToolbarColor(ContextCompat.getColor(SplashActivity.this, R.color.colorAccent));
                intentBuilder.addDefaultShareMenuItem();

                CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                Bitmap icon = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background);
                Intent actionIntent = customTabsIntent.intent;
                actionIntent.setData(Uri.parse("https://promo.example"));
                PendingIntent pendingIntent = PendingIntent.getActivity(SplashActivity.this, 100, actionIntent, PendingIntent.FLAG_UPDATE_CURRENT);
                intentBuilder.setActionButton(icon, "Android", pendingIntent, true);
                intentBuilder.setShowTitle(true);

                intentBuilder.build().launchUrl(SplashActivity.this, Uri.parse("https://promo.example"));
            }
        });

        NativeAdLayout nativeAdLayout = findViewById(R.id.native_ad_container);

        RelativeLayout adLayout = findViewById(R.id.relative_activity);

        // The native ad goes into the relative_activity layout, which is made visible once an ad
        // loads.
        loadNativeAd(adLayout);

        // Opens MainActivity on top without finishing this screen, so back from there returns
        // here.
        startLayout.setOnClickListener(v -> openMainActivity(v));

    }
}
