/*
 * Shows a menu of category tiles next to several ad areas. onCreate binds the views, starts a
 * native banner ad and a fixed banner ad, fills a view flipper with five drawables and sets up
 * click listeners. Each tile shows a progress dialog and passes the intent for its next screen to
 * `showInterstitialAd`, which starts that intent only from the ad callbacks. The flipper, the main
 * layout and the GIF each open the same page in a Custom Tab. The dialog and the interstitial are
 * fields shared between the click handlers and the ad callbacks.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.PendingIntent;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;

import com.facebook.ads.Ad;
import com.facebook.ads.AdError;
import com.facebook.ads.AdSize;
import com.facebook.ads.AdView;
import com.facebook.ads.InterstitialAd;
import com.facebook.ads.InterstitialAdListener;
import com.facebook.ads.NativeAdListener;
import com.facebook.ads.NativeBannerAd;
import com.facebook.ads.NativeBannerAdView;

import pl.droidsonroids.gif.GifImageView;

public class ListActivity extends AppCompatActivity {
   RelativeLayout attitudeLayout;
   TextView adsLoadingText;
   RelativeLayout dialogueLayout;
   GifImageView gifImage;
   RelativeLayout mainLayout;
   ViewFlipper adFlipper;

   /**
    * Hidden together with `adsLoadingText` by the native banner load callback, so both must be
    * bound before `loadNativeBannerAd` runs.
    */
   private ProgressBar adProgressBar;

   RelativeLayout fullscreenLayout,whatsAppLayout;
   RelativeLayout funnyLayout;
   /**
    * Reassigned on each `showInterstitialAd` call, and its `onAdLoaded` callback shows the
    * instance held in this field.
    */
   private InterstitialAd interstitialAd;
   RelativeLayout loveLayout;
   /**
    * Created in onCreate before any tile listener is set; every tile handler shows it and the
    * interstitial callbacks dismiss it.
    */
   ProgressDialog loadingDialog;
   /**
    * Held so the load callback can compare the ad it receives with the current one before
    * rendering.
    */
   private NativeBannerAd nativeBannerAd;

   RelativeLayout romanticLayout;
   RelativeLayout songLayout;
   RelativeLayout sadLayout,trendingLayout,downloadedLayout;

   /**
    * Added to the flipper in this order, so `ads4` appears first; five images at 2000 ms each make
    * one full cycle of 10000 ms.
    */
   int[] adImageIds = {R.drawable.ads4, R.drawable.ads5, R.drawable.ads2, R.drawable.ads3, R.drawable.ads1};

   /**
    * Creates the native banner ad from its string resource id and starts an asynchronous load.
    * Rendering happens only in `onAdLoaded`, which appends a `HEIGHT_100` template view to
    * `native_banner_ad_container`.
    */
   private void loadNativeBannerAd() {
      this.nativeBannerAd = new NativeBannerAd(this, this.getString(R.string.fb_native_banner_id));
      NativeAdListener nativeAdListener = new NativeAdListener() {

         @Override
         public void onAdClicked(Ad ad) {

         }

         @Override
         public void onAdLoaded(Ad ad) {
            // Both views are hidden before the identity check below, so they disappear even when
            // the loaded ad is not the current one.
            adProgressBar.setVisibility(View.GONE);
            adsLoadingText.setVisibility(View.GONE);

            if (nativeBannerAd == null || nativeBannerAd != ad) {
               // Only render the ad this activity currently holds
               return;
            }
            // Inflate Native Banner Ad into Container
            LinearLayout adView = findViewById(R.id.native_banner_ad_container);
            NativeBannerAdView.Type nativeSize = NativeBannerAdView.Type.HEIGHT_100;
            View nativeAdView = NativeBannerAdView.render(ListActivity.this, nativeBannerAd, nativeSize);

            // addView appends, so each successful load adds a view to the container instead of
            // replacing one.
            adView.addView(nativeAdView);
         }

         @Override
         public void onMediaDownloaded(Ad ad) {

         }

         @Override
         public void onError(Ad ad, AdError adError) {

         }

         @Override
         public void onLoggingImpression(Ad ad) {
            // Native Banner Ad impression is logged
         }
      };
      // The listener is attached through the load config; none of the callbacks above can run
      // before this call.
      this.nativeBannerAd.loadAd(this.nativeBannerAd.buildLoadAdConfig().withAdListener(nativeAdListener).build());
   }

   /**
    * Delays navigation: targetIntent is started only in `onInterstitialDismissed` or `onError`,
    * not here. Every caller shows `loadingDialog` first, and both `onAdLoaded` and `onError`
    * dismiss it if it is still showing.
    */
   private void showInterstitialAd(final Intent targetIntent) {
        this.interstitialAd = new InterstitialAd(this, getResources().getString(R.string.fb_intertitial_id));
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
           // The dialog was already closed in `onAdLoaded`, so only the navigation remains when
           // the ad is dismissed.
           ListActivity.this.startActivity(targetIntent);
           }

           @Override
           public void onError(Ad ad, AdError adError) {
              Log.e("", "Interstitial ad failed to load: " + adError.getErrorMessage());

              if (loadingDialog.isShowing()) {
                 loadingDialog.dismiss();
              }
              // A failed load still navigates, so the tap reaches its screen with no ad shown.
              ListActivity.this.startActivity(targetIntent);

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

       // Loading is asynchronous: control returns to the tile handler at once, and the dialog
       // stays up until a callback fires.
       this.interstitialAd.loadAd(
               this.interstitialAd.buildLoadAdConfig()
                        .withAdListener(interstitialAdListener)
                        .build());
    }

   /**
    * Every tile handler follows the same two steps: show the dialog, then hand the intent to
    * `showInterstitialAd`. The dialog must be shown first, since the callbacks only ever dismiss
    * it.
    */
   private void onTrendingClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onRomanticClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }
   private void onDownloadedClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onLoveClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }
   private void onSadClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onSongClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onAttitudeClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onFullscreenClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onDialogueClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   private void onFunnyClick(final View view){
      Intent intent = new Intent(this, SerchatShortvideoActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   /**
    * The only tile handler that targets `WappActivity`; the other ten target
    * `SerchatShortvideoActivity`.
    */
   private void onWhatsupClick(final View view){
      Intent intent = new Intent(this, WappActivity.class);
      this.loadingDialog.show();

      this.showInterstitialAd(intent);
   }

   /**
    * The banner is added to `banner_container1` before `loadAd`, so it is already in the layout
    * when the ad arrives; findViewById needs the content view, so this runs after setContentView.
    */
   public void loadBannerAd() {
      AdView banner = new AdView(this, this.getString(R.string.fb_banner_id), AdSize.BANNER_HEIGHT_50);
      LinearLayout adContainer = (LinearLayout) findViewById(R.id.banner_container1);
      adContainer.addView(banner);
      banner.loadAd();
   }

   /**
    * Appends one image per call. Interval, auto-start and animations are set again on each call
    * with the same values, so calling it five times leaves the same settings as calling it once.
    */
   public void addFlipperImage(int res) {
      ImageView image = new ImageView(this);
      image.setBackgroundResource(res);
      adFlipper.addView(image);

      // With the five drawables from `adImageIds`, the first image comes back after 5 × 2000 =
      // 10000 ms.
      adFlipper.setFlipInterval(2000);
      // With auto-start set, the flipper starts cycling once it is attached to the window, without
      // a startFlipping call.
      adFlipper.setAutoStart(true);

      adFlipper.setInAnimation(this, android.R.anim.slide_in_left);
      adFlipper.setOutAnimation(this, android.R.anim.slide_out_right);
   }

   @Override
   protected void onCreate(Bundle savedInstanceState) {
      super.onCreate(savedInstanceState);
      // Must come before the findViewById calls below, which look up views in this layout.
      this.setContentView(R.layout.activity_list);

      this.trendingLayout = (RelativeLayout) this.findViewById(R.id.lout_trending);
      this.romanticLayout = (RelativeLayout) this.findViewById(R.id.lout_romantic);
      this.loveLayout = (RelativeLayout) this.findViewById(R.id.lout_love);
      this.sadLayout = (RelativeLayout) this.findViewById(R.id.lout_sad);
      this.songLayout = (RelativeLayout)this.findViewById(R.id.lout_song);
      this.attitudeLayout = (RelativeLayout) this.findViewById(R.id.lout_attitude);
      this.fullscreenLayout = (RelativeLayout) this.findViewById(R.id.lout_fullscreen);
      this.dialogueLayout = (RelativeLayout) this.findViewById(R.id.lout_dailoge);
      this.funnyLayout = (RelativeLayout) this.findViewById(R.id.lout_funny);
      this.whatsAppLayout = (RelativeLayout) this.findViewById(R.id.lout_whatsup);

      // Bound before `loadNativeBannerAd` is called below, because its load callback hides this
      // view and the loading text.
      this.adProgressBar = (ProgressBar) this.findViewById(R.id.progreesBar_ads);
      this.adsLoadingText = (TextView) this.findViewById(R.id.text_ads_fb);
      downloadedLayout = (RelativeLayout) this.findViewById(R.id.lout_downloaded);

      this.gifImage = (GifImageView)this.findViewById(R.id.gif);
      this.mainLayout = (RelativeLayout)this.findViewById(R.id.rel1);
      this.adFlipper = (ViewFlipper)this.findViewById(R.id.adsbanner2);
      this.loadNativeBannerAd();
      this.loadBannerAd();

      // Created before any tile listener is registered further down, so a tap always finds the
      // dialog in place.
      this.loadingDialog = new ProgressDialog(this);
      this.loadingDialog.setMessage("Ads is loading....");



      for(int i = 0; i < this.adImageIds.length; i++){
         this.addFlipperImage(this.adImageIds[i] );
      }

      // A tap on the flipper opens a fixed page in a Custom Tab; the main layout and GIF listeners
      // below repeat the same steps.
      this.adFlipper.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
             String url = "https://quiz.example";


             builder.setToolbarColor(ContextCompat.getColor(ListActivity.this, R.color.colorAccent));
             builder.addDefaultShareMenuItem();
             // The action button's intent comes from a separate default CustomTabsIntent, so it
             // carries only the URL set on the next statement, not the color or share item set on
             // builder.
             CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
             Intent actionIntent = tabsIntent.intent;
             actionIntent.setData(Uri.parse(url));
             // Request code 100 with `FLAG_UPDATE_CURRENT` keeps any matching PendingIntent and
             // replaces its extras with this intent's; the final true asks for the icon to be
             // tinted.
             builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background),"Android", PendingIntent.getActivity(ListActivity.this,100, actionIntent,PendingIntent.FLAG_UPDATE_CURRENT),true);
             builder.setShowTitle(true);
             // Built from builder, which holds the toolbar color, share item, action button and
             // title setting, then opens the URL with them.
             builder.build().launchUrl(ListActivity.this, Uri.parse(url));
         }
      });


      // Same Custom Tab launch as the flipper listener, so a change to the page or the button must
      // be made in all three listeners.
      this.mainLayout.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View view) {
             CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
             String url = "https://quiz.example";


             builder.setToolbarColor(ContextCompat.getColor(ListActivity.this, R.color.colorAccent));
             builder.addDefaultShareMenuItem();
             CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
             Intent actionIntent = tabsIntent.intent;
             actionIntent.setData(Uri.parse(url));
             builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background),"Android", PendingIntent.getActivity(ListActivity.this,100, actionIntent,PendingIntent.FLAG_UPDATE_CURRENT),true);
             builder.setShowTitle(true);
             builder.build().launchUrl(ListActivity.this, Uri.parse(url));
         }
      });


       // Third copy of the Custom Tab launch, triggered by tapping the GIF.
       this.gifImage.setOnClickListener(new View.OnClickListener() {
           @Override
           public void onClick(View view) {
               CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
               String url = "https://quiz.example";


               builder.setToolbarColor(ContextCompat.getColor(ListActivity.this, R.color.colorAccent));
               builder.addDefaultShareMenuItem();
               CustomTabsIntent tabsIntent = new CustomTabsIntent.Builder().build();
               Intent actionIntent = tabsIntent.intent;
               actionIntent.setData(Uri.parse(url));
               builder.setActionButton(BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background),"Android", PendingIntent.getActivity(ListActivity.this,100, actionIntent,PendingIntent.FLAG_UPDATE_CURRENT),true);
               builder.setShowTitle(true);
               builder.build().launchUrl(ListActivity.this, Uri.parse(url));
           }
       });


      // Each tile gets its own handler, and all of them go through `showInterstitialAd`, so the
      // next screen opens only after the ad step.
      this.trendingLayout.setOnClickListener(view -> onTrendingClick(view));

      this.romanticLayout.setOnClickListener(view -> onRomanticClick(view));

      this.loveLayout.setOnClickListener(view -> onLoveClick(view));

      this.sadLayout.setOnClickListener(view -> onSadClick(view));

      this.songLayout.setOnClickListener(view -> onSongClick(view));

      this.attitudeLayout.setOnClickListener(view -> onAttitudeClick(view));

      this.fullscreenLayout.setOnClickListener(view -> onFullscreenClick(view));

      this.dialogueLayout.setOnClickListener(view -> onDialogueClick(view));

      this.funnyLayout.setOnClickListener(view -> onFunnyClick(view));

      this.whatsAppLayout.setOnClickListener(view -> onWhatsupClick(view));

      this.downloadedLayout.setOnClickListener(view -> onDownloadedClick(view));




   }


}
