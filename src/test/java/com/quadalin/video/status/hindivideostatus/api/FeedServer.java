/*
 * Gives the API tests one local HTTP server for the whole JVM, started in the static block on a
 * free loopback port. Every request from RetrofitClient's client is rewritten onto it. Paths under
 * /media/ always get the fixed PNG, and every other path takes the next queued feed answer. Tests
 * queue pages with queueHotPage and call reset() first, because the server, the queue and
 * StatusManager's fields are static and outlive each test. waitFor lets background calls finish
 * while main-looper callbacks run.
 */
package com.quadalin.video.status.hindivideostatus.api;

import android.os.Looper;

import java.net.InetAddress;
import java.util.Queue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.function.BooleanSupplier;

import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.mockwebserver.Dispatcher;
import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;
import okio.Buffer;

import static org.robolectric.Shadows.shadowOf;

/**
 * Test helper: serves feed pages, thumbnails and videos from 127.0.0.1. RetrofitClient's requests
 * are sent here through an interceptor on its OkHttp builder; the addresses in the code stay.
 */
public class FeedServer {
    /**
     * Static and started once, so recorded requests carry over between tests until reset() drains
     * them.
     */
    public static final MockWebServer server = new MockWebServer();
    /** Feed answers in order; with none left the feed answers 404. */
    public static final Queue<MockResponse> feeds = new ConcurrentLinkedQueue<>();
    /** A small 1x1 PNG, served for every /media/ address. */
    static final byte[] MEDIA = java.util.Base64.getDecoder().decode(
            "iVBORw0KGgoAAAANSUhEUgAAAAEAAAABCAYAAAAfFcSJAAAADUlEQVR42mP8z8BQDwAEhQGAhKmMIQAAAABJRU5ErkJggg==");

    static {
        // The dispatcher runs on the server's own threads, which is why feeds is a concurrent
        // queue.
        server.setDispatcher(new Dispatcher() {
            @Override
            public MockResponse dispatch(RecordedRequest request) {
                // Checked before polling, so thumbnail and video fetches never consume a queued
                // feed answer.
                if (request.getPath().startsWith("/media/")) {
                    return new MockResponse().setBody(new Buffer().write(MEDIA));
                }
                MockResponse next = feeds.poll();
                return next != null ? next : new MockResponse().setResponseCode(404);
            }
        });
        try {
            // Port 0 lets the system pick a free port; getPort() then reports it.
            server.start(InetAddress.getByName("127.0.0.1"), 0);
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
        // Only scheme, host and port are replaced; the path and query stay, so the dispatcher sees
        // the paths the app itself uses.
        RetrofitClient.clientBuilder.addInterceptor(chain -> {
            HttpUrl url = chain.request().url().newBuilder()
                    .scheme("http").host(server.getHostName()).port(server.getPort()).build();
            return chain.proceed(chain.request().newBuilder().url(url).build());
        });
    }

    /**
     * Lets a request left by an earlier test finish, then clears StatusManager's shared state, the
     * queued answers and the recorded requests.
     */
    public static void reset() throws InterruptedException {
        // Waits, for up to five seconds, until no call is running, so a late response cannot land
        // in the state cleared below.
        waitFor(() -> ((OkHttpClient) RetrofitClient.getRetrofit().callFactory()).dispatcher().runningCallsCount() == 0);
        feeds.clear();
        // A zero timeout makes takeRequest return null as soon as no recorded request is left,
        // which ends the drain.
        while (server.takeRequest(0, java.util.concurrent.TimeUnit.MILLISECONDS) != null) {
        }
        // Puts StatusManager's static fields back to their starting values, so paging and
        // listeners from one test do not leak into the next.
        StatusManager.loadedItems.clear();
        StatusManager.savedItems.clear();
        StatusManager.canLoad = true;
        StatusManager.pageIndex = 0;
        StatusManager.useVigoApi = false;
        StatusManager.loadListener = null;
    }

    public static String media(String name) {
        // A full URL on this server whose path is /media/ plus the name, so the dispatcher answers
        // it with the PNG.
        return server.url("/media/" + name).toString();
    }

    /** A hot-feed page: {"feeds":[...]} with items first .. first+count-1. */
    public static void queueHotPage(int first, int count) {
        // Example: queueHotPage(3, 2) gives two items. They have thumbnails t3.png and t4.png,
        // videos v3.mp4 and v4.mp4, and owner names n3 and n4, with a comma before every item but
        // the first.
        StringBuilder json = new StringBuilder("{\"feeds\":[");
        for (int i = first; i < first + count; i++) {
            json.append(i > first ? "," : "").append("{\"thumbnail\":\"").append(media("t" + i + ".png"))
                    .append("\",\"content_url\":\"").append(media("v" + i + ".mp4"))
                    .append("\",\"owner_avatar\":\"a\",\"owner_name\":\"n").append(i).append("\"}");
        }
        feeds.add(new MockResponse().setBody(json.append("]}").toString()));
    }

    /** Idles the main looper until the condition holds, for at most five seconds. */
    public static void waitFor(BooleanSupplier condition) throws InterruptedException {
        // At most 500 rounds with a 10 ms sleep, about five seconds. The loop ends early once the
        // condition holds, and a timeout throws nothing, so callers must assert the result
        // themselves.
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        // One last idle runs the callbacks posted by the work that satisfied the condition.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
