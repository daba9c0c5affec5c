/*
 * Shows a two-column grid of StatusManager.loadedItems and starts the player screen at the tapped
 * index. The adapter is attached after a 500 ms delay, while refreshVideos asks StatusManager for
 * statuses straight away and redraws the grid when they arrive. Tapping the GIF opens a fixed page
 * in a custom tab.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.view.View;
import android.widget.ProgressBar;

import androidx.browser.customtabs.CustomTabsIntent;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import pl.droidsonroids.gif.GifImageView;

/**
 * Two-column grid over StatusManager.loadedItems. Tapping an item opens the player at that index.
 */
public class SerchatShortvideoActivity extends VideoBaseActivity {

    RecyclerView videoList;
    ProgressBar progressBar;
    GifImageView loadingGif;
    VideoListAdapter adapter;
    Activity activity;
    VideoListAdapter.OnItemClickListener listener;

    @Override
    public int getLayoutResId() {
        return R.layout.serchatactivity_videolist;
    }

    @Override
    public void initViews() {
        videoList = findViewById(R.id.RcvideoList);
        progressBar = findViewById(R.id.progress);
        loadingGif = findViewById(R.id.gif);
        activity = this;

        StatusManager.loadSavedItems(this);

        // Opens the promo page in a custom tab
        loadingGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                CustomTabsIntent.Builder builder = new CustomTabsIntent.Builder();
                final int colorFirst = ContextCompat.getColor(SerchatShortvideoActivity.this, R.color.colorAccent);
                builder.setToolbarColor(colorFirst);
                builder.addDefaultShareMenuItem();
                // The intent for the action button's PendingIntent comes from a separately built
                // CustomTabsIntent, while the configured builder is the one that launches the
                // page.
                final CustomTabsIntent customTabsIntent = new CustomTabsIntent.Builder().build();
                final Bitmap bValueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background);
                Intent intent = customTabsIntent.intent;
                intent.setData(Uri.parse("https://promo.example"));
                // Request code 100 with FLAG_UPDATE_CURRENT means that an existing matching
                // PendingIntent has its extras replaced instead of a new one being created.
                PendingIntent pendingIntent = PendingIntent.getActivity(SerchatShortvideoActivity.this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                final String tvValueName = "Android";
                builder.setActionButton(bValueBitmap, tvValueName, pendingIntent, true);
                builder.setShowTitle(true);
                builder.build().launchUrl(SerchatShortvideoActivity.this, Uri.parse("https://promo.example"));

            }
        });

        listener = new VideoListAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(activity, SerchatShortPlayerActivity.class);
                // The player indexes the same loadedItems list, so both screens rely on its shared
                // order.
                i.putExtra("position", position);
                startActivity(i);


            }
        };

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        videoList.setLayoutManager(gridLayoutManager);
        // The adapter holds the shared loadedItems list itself, so videos loaded later appear after
        // notifyDataSetChanged.
        adapter = new VideoListAdapter(this, listener, StatusManager.loadedItems);
        VideoListAdapter finalAdapter = adapter;
        // The progress bar is hidden and the adapter attached together after 500 ms. refreshVideos
        // may finish before or after this, since the adapter already holds the shared list.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                progressBar.setVisibility(View.GONE);
                videoList.setAdapter(finalAdapter);

            }
        }, 500);
        refreshVideos();

    }

    public void refreshVideos() {
        StatusManager.loadStatuses(new StatusManager.LoadListener() {
            @Override
            public void onLoaded(boolean failed) {
                // A redraw binds the last row again, which asks for more; after a failure that
                // would repeat the request at once.
                if (!failed) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    /**
     * Does the same load and conditional redraw as refreshVideos.
     */
    public void reloadVideoList() {
        StatusManager.loadStatuses(new StatusManager.LoadListener() {
            @Override
            public void onLoaded(boolean failed) {
                if (!failed) {
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }
}
