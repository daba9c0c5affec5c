/*
 * Lists the status media files in a folder on shared storage, newest first, once the storage
 * permission is held. onCreate sets up the views and toolbar, then builds the list right away if
 * permission is already granted. Otherwise it asks, and onRequestPermissionsResult builds the list
 * on a grant or shows a rationale dialog that asks again. Each build scans the folder, sorts the
 * files by modification time, wraps each one in a DownloadItem and gives the shared items list to
 * a new StatusAdapter. Swipe-to-refresh repeats the build and clears its spinner two seconds
 * later.
 */
package com.quadalin.video.status.hindivideostatus;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.quadalin.video.status.hindivideostatus.adapter.StatusAdapter;
import com.quadalin.video.status.hindivideostatus.api.DownloadItem;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;

public class WappActivity extends AppCompatActivity {

    //Permission List to scan downloaded wts
    String[] permissions = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE
    };
    //Permission request code to scan downloaded Statuses
    final private int REQUEST_CODE_ASK_PERMISSIONS = 123;
    /**
     * Holds the latest directory listing; it is null when the folder is missing or cannot be read.
     */
    private File[] statusFiles;
    private SwipeRefreshLayout swipeRefresh;
    private RecyclerView recyclerView;
    /**
     * One list reused by every build: loadStatuses clears and refills it, then passes it to each
     * new adapter.
     */
    ArrayList<Object> items = new ArrayList<>();

    /**
     * Rebuilds items from the status folder. If listFiles returns null because the folder does not
     * exist, the sort throws and the catch leaves items empty, so the screen shows no rows instead
     * of crashing.
     */
    private ArrayList<Object> loadStatuses() {

        items.clear();

        String statusPath = Environment.getExternalStorageDirectory().getAbsolutePath() + "/WhatsApp/Media/.Statuses";
        File targetDirector = new File(statusPath);
        statusFiles = targetDirector.listFiles();

        try {
            // Compares o2 against o1 to put the newest first. If o1 was modified at 200 and o2 at
            // 100, v1 is 100 and v2 is 200, so the result is -1 and o1 goes ahead.
            Arrays.sort(statusFiles, new Comparator()
            {
                public int compare(final Object o1, final Object o2)
                {
                    long v1 = ((File)o2).lastModified();
                    long v2 = ((File)o1).lastModified();

                    if(v1 < v2) {
                        return -1;
                    } else if(v1 == v2) {
                        return 0;
                    } else {
                        return 1;
                    }
                }
            });

            for (int i=0; i < statusFiles.length; i++) {
                File files = statusFiles[i];
                DownloadItem downloadItem = new DownloadItem();

                // The index follows the sorted order, so Status: 0 is the newest file.
                downloadItem.setTitle("Status: " + i);
                downloadItem.setUri(Uri.fromFile(files));
                downloadItem.setFilePath(statusFiles[i].getAbsolutePath());
                downloadItem.setAuthor(files.getName());
                items.add(downloadItem);

            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }

        return items;
    }

    Toolbar toolbar;

    private void initViews() {
        recyclerView = findViewById(R.id.recycler_view);

        // Lookup the swipe container view
        swipeRefresh = findViewById(R.id.swipeRecyclerView);

        // Setup refresh listener which triggers new data loading
        swipeRefresh.setOnRefreshListener(() -> refreshStatuses());
    }

    private void requestPermissionFromDialog(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
    }

    private void requestPermissionFromRationale(DialogInterface dialog, int which) {
        ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
    }

    /**
     * The list is rebuilt synchronously before the delay, so the spinner stays up for a fixed 2000
     * ms however long the scan takes.
     */
    private void refreshStatuses() {
        swipeRefresh.setRefreshing(true);
        setupRecyclerView();

        final Handler handler = new Handler();
        handler.postDelayed(() -> finishRefresh(), 2000);
    }

    private void finishRefresh() {
        swipeRefresh.setRefreshing(false);
        Toast.makeText(WappActivity.this, "Refreshed!", Toast.LENGTH_SHORT).show();
    }

    private void setupRecyclerView() {
        // Each call installs a new layout manager and adapter in place of any earlier ones.
        recyclerView.setHasFixedSize(true);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        StatusAdapter statusAdapter = new StatusAdapter(this, loadStatuses());
        recyclerView.setAdapter(statusAdapter);
        statusAdapter.notifyDataSetChanged();
    }

    /**
     * Runs after a denial. When the system says a rationale is due, it shows a dialog whose yes
     * button asks again; otherwise it asks straight away.
     */
    public void checkStoragePermission() {
        if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setCancelable(true);
            builder.setTitle("Permission necessary");
            builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
            builder.setPositiveButton(android.R.string.yes, this::requestPermissionFromDialog);
            builder.create().show();
        } else {
            ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    /**
     * Returns true below API 23 or when the permission is already granted. Otherwise it starts a
     * request, through a rationale dialog when one is due, and returns false; the list is then
     * built in onRequestPermissionsResult.
     */
    @TargetApi(Build.VERSION_CODES.JELLY_BEAN)
    public boolean ensureStoragePermission() {
        //Api 23 and higher requires run-time permissions
        if(Build.VERSION.SDK_INT  >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)
                != PackageManager.PERMISSION_GRANTED) {

            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setCancelable(true);
                builder.setTitle("Permission necessary");
                builder.setMessage("Write Storage permission is necessary to Download Images and Videos!!!");
                builder.setPositiveButton(android.R.string.yes, this::requestPermissionFromRationale);
                builder.create().show();
            } else {
                ActivityCompat.requestPermissions(this, permissions, REQUEST_CODE_ASK_PERMISSIONS);
            }

            return false;
        }

        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_wapp);

        initViews();

        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        // The list is built here only when permission is already held; after a fresh grant, the
        // first build happens in the result callback.
        if (ensureStoragePermission()) {
            setupRecyclerView();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main, menu);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.ic_whatapp) {
            // getLaunchIntentForPackage returns null when that package is not installed, and then
            // nothing is opened.
            Intent launchIntent = getPackageManager().getLaunchIntentForPackage("com.whatsapp");
            if (launchIntent != null) {
                startActivity(launchIntent);
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // Only results for this screen's own request code are handled. grantResults is empty when
        // the request is interrupted, so the length check guards the index.
        if (requestCode == REQUEST_CODE_ASK_PERMISSIONS) {
            //If permissions are granted
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                setupRecyclerView();
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                // A denial leads to the rationale dialog and from there to another request. After
                // "don't ask again" no rationale is due, and nothing more is asked.
                checkStoragePermission();
            }
        }
    }
}
