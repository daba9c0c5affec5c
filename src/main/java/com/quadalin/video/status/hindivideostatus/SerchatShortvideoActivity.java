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

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import pl.droidsonroids.gif.GifImageView;

/**
 * Two-column grid over StatusManager.allVideos. Tapping an item opens the player at that index.
 */
public class SerchatShortvideoActivity extends VideoBaseActivity {

    RecyclerView videoList;
    ProgressBar progressBar;
    GifImageView loadingGif;
    GridVideoAdapter adapter;
    Activity activity;
    GridVideoAdapter.ItemClickListener listener;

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

        // Runs before the StatusManager calls below.
        StatusManager.initialize(this);

        // Opens the promo page in a custom tab
        loadingGif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                c.c.b.c_2.a builder = new c.c.b.c_2.a();
                final int colorFirst = ContextCompat.getColor(SerchatShortvideoActivity.this, R.color.colorAccent);
                builder.e(colorFirst);
                builder.a();
                final c.c.b.c_2 customTabsIntent = new c.c.b.c_2.a().b();
                final Bitmap bValueBitmap = BitmapFactory.decodeResource(getResources(), R.drawable.ic_launcher_background);
                Intent intent = customTabsIntent.a_4;
                intent.setData(Uri.parse("https://promo.example"));
                // Request code 100 with FLAG_UPDATE_CURRENT reuses any earlier PendingIntent with
                // that code and replaces its extras.
                PendingIntent pendingIntent = PendingIntent.getActivity(SerchatShortvideoActivity.this, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                final String tvValueName = "Android";
                builder.c(bValueBitmap, tvValueName, pendingIntent, true);
                builder.d(true);
                builder.b().a(SerchatShortvideoActivity.this, Uri.parse("https://promo.example"));

            }
        });

        listener = new GridVideoAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent i = new Intent(activity, SerchatShortPlayerActivity.class);
                // The player indexes the same allVideos list, so both screens rely on its shared
                // order.
                i.putExtra("position", position);
                startActivity(i);


            }
        };

        GridLayoutManager gridLayoutManager = new GridLayoutManager(activity, 2);
        videoList.setLayoutManager(gridLayoutManager);
        // The adapter holds the shared allVideos list itself, so videos loaded later appear after
        // notifyDataSetChanged.
        adapter = new GridVideoAdapter(this, listener, StatusManager.allVideos);
        GridVideoAdapter finalAdapter = adapter;
        // The adapter is attached after 500 ms. The load started below may finish before or after
        // that.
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
        StatusManager.loadVideos(new StatusManager.OnVideosLoadedListener() {
            @Override
            public void onVideosLoaded(boolean success) {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void reloadVideoList() {
        StatusManager.loadVideos(new StatusManager.OnVideosLoadedListener() {
            @Override
            public void onVideosLoaded(boolean success) {
                adapter.notifyDataSetChanged();
            }
        });
    }
}
