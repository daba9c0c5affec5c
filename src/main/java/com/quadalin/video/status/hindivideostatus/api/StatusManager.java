/*
 * Loads video status items from one of two remote feeds into the shared static list loadedItems,
 * and keeps the user's saved items in default SharedPreferences as Gson JSON under the key
 * MyObject. loadStatuses is gated by canLoad and isVpnConnected. It enqueues a Retrofit call,
 * parses the body in the main-thread callback, then calls the static LoadListener once and clears
 * it. isSaved and toggleSaved only consult the in-memory savedItems, so loadSavedItems has to run
 * first for them to reflect what is stored. The instance side manages one progress dialog:
 * showProgressDialog creates and shows it, and dismissDialog closes it.
 */
package com.quadalin.video.status.hindivideostatus.api;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.quadalin.video.status.hindivideostatus.R;
import com.karumi.dexter.Dexter;
import com.karumi.dexter.MultiplePermissionsReport;
import com.karumi.dexter.PermissionToken;
import com.karumi.dexter.listener.PermissionRequest;
import com.karumi.dexter.listener.multi.MultiplePermissionsListener;

import androidx.appcompat.app.AlertDialog;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import java.lang.reflect.Type;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class StatusManager {
    /**
     * Lets at most one request start: cleared before each request and set again when it ends,
     * except after an empty page of the paged feed.
     */
    public static boolean canLoad = true;

    /**
     * Grows across calls: each successful response appends to it, no method in this class clears
     * it, and loadStatuses always returns this same list object.
     */
    public static ArrayList<StatusItem> loadedItems = new ArrayList<>();
    private static StatusManager instance;
    /**
     * Page number placed into the useVigoApi feed URL; it starts at 0 and rises by one with each
     * successful HTTP response from that feed.
     */
    public static int pageIndex = 0;
    /**
     * In-memory copy of the MyObject preference; loadSavedItems replaces it with a newly parsed
     * list, and toggleSaved edits it and then writes the whole list back.
     */
    public static ArrayList<StatusItem> savedItems = new ArrayList<>();
    /**
     * Chooses the feed: true selects the paged feed whose body is a top-level array, and false
     * selects a single request with no page number whose items sit under feeds.
     */
    public static boolean useVigoApi = false;
    public AlertDialog dialog;
    public TextView downloadText;

    public static LoadListener loadListener;

    public interface LoadListener {
        /**
         * failed is true when the call failed, returned a non-2xx code, or hit a JSON parse error.
         */
        void onLoaded(boolean failed);
    }

    /**
     * Creates the shared instance lazily; loadStatuses uses it for the VPN check.
     */
    public static StatusManager getInstance() {
        if (instance == null) {
            instance = new StatusManager();
        }
        return instance;
    }

    public StatusManager() {
    }

    /**
     * The list is cleared first, so when MyObject is absent, parsing is skipped and savedItems
     * stays empty.
     */
    public static void loadSavedItems(Activity activity) {
        savedItems.clear();
        SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(activity);
        Gson gson = new Gson();
        String json = defaultSharedPreferences.getString("MyObject", "");
        // The TypeToken captures ArrayList<StatusItem> so that Gson builds StatusItem objects
        // instead of generic maps.
        Type type = new TypeToken<ArrayList<StatusItem>>() {
        }.getType();
        if (!json.equals("")) {
            savedItems = gson.fromJson(json, type);
        }
    }

    /**
     * Returns loadedItems immediately, before any response arrives; the list fills later on the
     * main thread, and the listener signals when that has happened. The listener is stored even
     * when no request starts.
     */
    public static ArrayList<StatusItem> loadStatuses(LoadListener listener) {
        loadListener = listener;
        // Because isVpnConnected returns true on a SocketException, no request starts in that case
        // either.
        if (canLoad && !getInstance().isVpnConnected()) {
            // Cleared before enqueueing, so a second call made before the callback runs returns
            // without starting another request.
            canLoad = false;
            // A one-element array lets the anonymous callbacks change the value; because it starts
            // true, onFailure and any parse error report failure without touching it.
            final boolean[] hasError = {true};
            Call callback;
            ApiService apiService = RetrofitClient.getRetrofit().create(ApiService.class);

            if (useVigoApi) {
                callback = apiService.getStatuses("http://feed.example/api/status/fullscreen/" + pageIndex + "/created/0/YOUR_API_KEY/YOUR_APP_ID/");

                callback.enqueue(new Callback() {
                    public void onFailure(Call call, Throwable th) {
                        StatusManager.canLoad = true;
                        LoadListener loadListener = StatusManager.loadListener;
                        if (loadListener != null) {
                            loadListener.onLoaded(hasError[0]);
                            StatusManager.loadListener = null;
                        }
                    }

                    public void onResponse(Call call, Response response) {
                        response.code();
                        if (response.isSuccessful()) {
                            try {
                                // The converter produced an untyped Object made of Gson maps and
                                // lists; serializing it again gives JSON text that org.json can
                                // walk.
                                String json = new Gson().toJson(response.body());
                                try {
                                    StatusManager.canLoad = true;
                                    // Advanced once per successful HTTP response, before the body
                                    // is parsed.
                                    StatusManager.pageIndex++;
                                    JSONArray jSONArray = new JSONArray(json);
                                    // An empty array leaves canLoad false, so loadStatuses starts
                                    // no further request; for example, if page 6 returns an empty
                                    // array, no later page is requested.
                                    if (jSONArray.length() > 0) {
                                        StatusManager.canLoad = true;
                                    } else {
                                        StatusManager.canLoad = false;
                                    }
                                    // getString throws JSONException when a key is missing, which
                                    // stops the loop but keeps the items already appended, and
                                    // hasError stays true.
                                    for (int i = 0; i < jSONArray.length(); i++) {
                                        JSONObject jSONObject = jSONArray.getJSONObject(i);
                                        StatusItem statusItem = new StatusItem();
                                        statusItem.setThumbnail(jSONObject.getString("thumbnail"));
                                        statusItem.setOriginal(jSONObject.getString("original"));
                                        statusItem.setUserImage(jSONObject.getString("userimage"));
                                        statusItem.setUser(jSONObject.getString("user"));
                                        StatusManager.loadedItems.add(statusItem);
                                    }
                                    hasError[0] = false;
                                } catch (JSONException jSONException) {
                                    jSONException.printStackTrace();
                                }
                            } catch (Exception unused) {
                                hasError[0] = true;
                            }
                        } else {
                            // On a non-2xx response, loading is enabled again and pageIndex stays
                            // the same, so the next call asks for the same page.
                            StatusManager.canLoad = true;
                            hasError[0] = true;
                        }
                        LoadListener loadListener = StatusManager.loadListener;
                        if (loadListener != null) {
                            loadListener.onLoaded(hasError[0]);
                            StatusManager.loadListener = null;
                        }
                    }
                });
            } else {
                // This request carries no page number, and every success appends the returned
                // items to loadedItems.
                callback = apiService.getStatusesWithVersion("https://mxshorts.mxplay.com/v1/tab/hot?size=50");

                callback.enqueue(new Callback() {
                    public void onFailure(Call call, Throwable th) {
                        StatusManager.canLoad = true;
                        LoadListener loadListener = StatusManager.loadListener;
                        if (loadListener != null) {
                            loadListener.onLoaded(hasError[0]);
                            StatusManager.loadListener = null;
                        }
                    }

                    public void onResponse(Call call, Response response) {
                        response.code();
                        if (response.isSuccessful()) {
                            try {
                                // Here the body is an object whose feeds array holds the items,
                                // and each item's content_url becomes its original.
                                JSONObject jSONObject = new JSONObject(new Gson().toJson(response.body()));
                                StatusManager.canLoad = true;
                                JSONArray jSONArray = jSONObject.getJSONArray("feeds");
                                for (int i = 0; i < jSONArray.length(); i++) {
                                    JSONObject jSONObject2 = jSONArray.getJSONObject(i);
                                    StatusItem statusItem = new StatusItem();
                                    statusItem.setThumbnail(jSONObject2.getString("thumbnail"));
                                    statusItem.setOriginal(jSONObject2.getString("content_url"));
                                    statusItem.setUserImage(jSONObject2.getString("owner_avatar"));
                                    statusItem.setUser(jSONObject2.getString("owner_name"));
                                    StatusManager.loadedItems.add(statusItem);
                                }
                                hasError[0] = false;
                            } catch (JSONException e) {
                                // hasError keeps its initial value of true in this path, so the
                                // listener reports a failure.
                                try {
                                    e.printStackTrace();
                                } catch (Exception unused2) {
                                    hasError[0] = true;
                                }
                            }
                        } else {
                            StatusManager.canLoad = true;
                            hasError[0] = true;
                        }
                        // The listener is read when the callback runs, so one passed to a later
                        // loadStatuses call receives this result; it is then nulled so that it
                        // runs at most once.
                        LoadListener loadListener = StatusManager.loadListener;
                        if (loadListener != null) {
                            loadListener.onLoaded(hasError[0]);
                            StatusManager.loadListener = null;
                        }
                    }
                });
            }
        }
        return loadedItems;
    }

    /**
     * Asks only when write-storage permission is not granted (0 is
     * PackageManager.PERMISSION_GRANTED), and Dexter then requests read storage, write storage and
     * camera together.
     */
    public static void requestPermissions(Activity activity) {
        if (ContextCompat.checkSelfPermission(activity, "android.permission.WRITE_EXTERNAL_STORAGE") != 0) {
            Dexter.withActivity(activity).withPermissions(new String[]{"android.permission.READ_EXTERNAL_STORAGE", "android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.CAMERA"}).withListener(new MultiplePermissionsListener() {
                public void onPermissionRationaleShouldBeShown(List<PermissionRequest> list, PermissionToken permissionToken) {
                    // Continuing the token lets the system permission dialog appear without a
                    // custom rationale.
                    permissionToken.continuePermissionRequest();
                }

                public void onPermissionsChecked(MultiplePermissionsReport multiplePermissionsReport) {
                    multiplePermissionsReport.areAllPermissionsGranted();
                }
            }).onSameThread().check();
        }
    }

    /**
     * Items are matched by original. The first saved item with an equal original is removed and
     * false is returned; otherwise the item is appended and true is returned. Either way, the
     * whole list is serialized and saved with commit, which writes synchronously. For example,
     * toggling item X twice adds it and then removes it.
     */
    public boolean toggleSaved(StatusItem statusItem, Activity activity) {
        SharedPreferences.Editor edit = PreferenceManager.getDefaultSharedPreferences(activity).edit();
        Gson gson = new Gson();
        int i = 0;
        if (savedItems.size() > 0) {
            while (i < savedItems.size()) {
                if (savedItems.get(i).getOriginal().equals(statusItem.original)) {
                    savedItems.remove(i);
                    edit.putString("MyObject", gson.toJson(savedItems));
                    edit.commit();
                    return false;
                }
                i++;
            }
        }
        savedItems.add(statusItem);
        edit.putString("MyObject", gson.toJson(savedItems));
        edit.commit();
        return true;
    }

    /**
     * Does nothing when no dialog has been created or it is no longer showing; any exception
     * thrown by dismiss is printed and swallowed.
     */
    public void dismissDialog() {
        try {
            if (this.dialog != null && this.dialog.isShowing()) {
                this.dialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scans savedItems in memory, comparing original strings, so the result reflects storage only
     * after loadSavedItems or toggleSaved has run.
     */
    public boolean isSaved(StatusItem statusItem, Activity activity) {
        if (savedItems.size() > 0) {
            for (int i = 0; i < savedItems.size(); i++) {
                if (savedItems.get(i).getOriginal().equals(statusItem.original)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Walks the network interfaces and returns true once the name of the most recent interface
     * seen in the up state contains pptp; it also returns true when listing the interfaces throws
     * a SocketException, and otherwise returns false.
     */
    public boolean isVpnConnected() {
        try {
            Iterator it = Collections.list(NetworkInterface.getNetworkInterfaces()).iterator();
            String str = "";
            while (it.hasNext()) {
                NetworkInterface networkInterface = (NetworkInterface) it.next();
                if (networkInterface.isUp()) {
                    str = networkInterface.getName();
                }
                Log.d("DEBUG", "IFACE NAME: " + str);
                if (!str.contains("tun")) {
                    str.contains("ppp");
                }
                if (str.contains("pptp")) {
                    return true;
                }
            }
            return false;
        } catch (SocketException e) {
            e.printStackTrace();
            return true;
        }
    }

    /**
     * Each call builds a new dialog from the progressdialog layout and keeps its download TextView
     * in downloadText; it replaces dialog, so dismissDialog only closes the latest one.
     */
    public void showProgressDialog(Activity activity) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        View inflate = ((LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.progressdialog, null);
        this.downloadText = (TextView) inflate.findViewById(R.id.download);
        builder.setView(inflate);
        this.dialog = builder.create();
        // Neither taps outside the dialog nor the back key close it, so it stays until
        // dismissDialog or dialog.dismiss is called.
        this.dialog.setCanceledOnTouchOutside(false);
        this.dialog.setCancelable(false);
        // ColorDrawable(0) is fully transparent, so only the inflated layout's own background
        // shows.
        this.dialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        this.dialog.show();
    }
}
