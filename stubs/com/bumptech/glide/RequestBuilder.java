// Stand-in for Glide (RequestBuilder) written for this project.
package com.bumptech.glide;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/** Downloads and decodes on a background thread, then sets the bitmap on the main thread. */
public class RequestBuilder {
    private static final String TAG = "Glide";
    private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3, r -> {
        Thread t = new Thread(r, "glide-stand-in");
        t.setDaemon(true);
        return t;
    });
    /** Latest address asked of each view, so a recycled view does not get an older image. */
    private static final Map<ImageView, String> PENDING = new WeakHashMap<>();

    private final String url;

    RequestBuilder(String url) {
        this.url = url;
    }

    /**
     * Every call downloads and decodes the full image again, with no memory or disk cache and no
     * resizing to the view, and a failed load leaves the view's current image as it is; Glide
     * caches, downsamples to the target size and can show an error drawable.
     */
    public void into(final ImageView view) {
        synchronized (PENDING) {
            if (url == null || url.isEmpty()) {
                PENDING.remove(view);
                return;
            }
            PENDING.put(view, url);
        }
        final Handler main = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(() -> {
            final Bitmap bitmap = fetch(url);
            if (bitmap == null) return;
            main.post(() -> {
                synchronized (PENDING) {
                    if (!url.equals(PENDING.get(view))) return;
                    PENDING.remove(view);
                }
                view.setImageBitmap(bitmap);
            });
        });
    }

    private static Bitmap fetch(String address) {
        HttpURLConnection connection = null;
        try {
            connection = (HttpURLConnection) new URL(address).openConnection();
            connection.setConnectTimeout(15000);
            connection.setReadTimeout(15000);
            connection.setInstanceFollowRedirects(true);
            int code = connection.getResponseCode();
            if (code < 200 || code >= 300) {
                Log.w(TAG, "Load failed for " + address + ": HTTP " + code);
                return null;
            }
            try (InputStream in = connection.getInputStream()) {
                Bitmap bitmap = BitmapFactory.decodeStream(in);
                if (bitmap == null) Log.w(TAG, "Load failed for " + address + ": could not decode");
                return bitmap;
            }
        } catch (Exception e) {
            Log.w(TAG, "Load failed for " + address, e);
            return null;
        } finally {
            if (connection != null) connection.disconnect();
        }
    }
}
