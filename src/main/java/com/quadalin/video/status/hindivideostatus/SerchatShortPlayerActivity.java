/*
 * A vertical pager plays videos from one of the StatusManager lists, either loadedItems or
 * savedItems. initViews picks the list, and setupViews and setupViewPager then wire the
 * RecyclerView. The pager callbacks start the first attached page with setupPlayer and stop pages
 * with stopVideoAt. onPageSelected records currentIndex, which the like, download and share
 * buttons read when clicked. Download and share go through downloadAndShare and VideoDownloadTask,
 * which write the file to external storage and then toast, open a chooser or call shareToApp.
 * Binding the last page of the loaded list requests more statuses through reloadVideos.
 */
package com.quadalin.video.status.hindivideostatus;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.media.MediaPlayer;
import android.media.MediaScannerConnection;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Environment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;
import android.widget.VideoView;

import androidx.core.content.FileProvider;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadalin.video.status.hindivideostatus.Interface.PageChangeListener;
import com.quadalin.video.status.hindivideostatus.Interface.ViewPagerLayoutManager;
import com.quadalin.video.status.hindivideostatus.api.StatusItem;
import com.quadalin.video.status.hindivideostatus.api.StatusManager;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;

public class SerchatShortPlayerActivity extends VideoBaseActivity {

    ImageView shareButton;
    ImageView downloadButton;
    ImageView likeButton;
    ImageView whatsappButton;
    ImageView facebookButton;
    ImageView instagramButton;
    private RecyclerView recyclerView;
    private ViewPagerLayoutManager layoutManager;
    public VideoPagerAdapter adapter;
    RelativeLayout progressLayout;
    Activity activity;
    Intent intent;
    LinearLayout trendButton;
    LinearLayout popularButton;
    File videoFile;
    /**
     * Position last reported by onPageSelected. It starts at 0, so before any page is selected the
     * buttons act on item 0, even if initViews scrolled to another position.
     */
    int currentIndex = 0;
    /**
     * setupPlayer points this at the VideoView of the page it starts. onPause and onResume act on
     * it.
     */
    VideoView videoView;

    /**
     * initViews replaces this with a reference to StatusManager.savedItems or loadedItems, not a
     * copy, so shuffling it here reorders the shared static list in place.
     */
    public ArrayList<StatusItem> videoList = new ArrayList<>();

    /**
     * Needs layoutManager from setupViews, which is why initViews calls setupViews first.
     */
    private void setupViewPager() {
        layoutManager.setPageChangeListener(new PageChangeListener() {
            @Override
            public void onPageDragStart() {
                Log.e("ViewPagerActivity", "onInitComplete");
                // Both start callbacks play child 0 of recyclerView, whatever the selected
                // position is, and they only run on API 17 and above.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setupPlayer(0);
                }
            }

            @Override
            public void onPageSelected(int position, boolean isBottom) {
                progressLayout.setVisibility(View.VISIBLE);
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    setupPlayer(0);
                }
                // Set after setupPlayer. The button listeners read currentIndex only at click
                // time, so this order does not affect them.
                currentIndex = position;

                // The like icon shows whether the newly selected item is already in the saved set.
                if (StatusManager.getInstance().isSaved(videoList.get(position), activity)) {
                    likeButton.setImageResource(R.drawable.ic_like);
                } else {
                    likeButton.setImageResource(R.drawable.ic_unlike);
                }
            }

            @Override
            public void onPageDetached(boolean isNext, int position) {
                // Stops the attached child at index 0 when isNext is true and the child at index 1
                // otherwise.
                stopVideoAt(isNext ? 0 : 1);
            }
        });
    }


    /**
     * Reports whether the package manager can resolve the package, with NameNotFoundException
     * meaning not installed. shareToApp uses this to choose between a targeted chooser and an
     * install prompt.
     */
    private boolean isAppInstalled(String packageName, Context context) {
        try {
            context.getPackageManager().getPackageInfo(packageName, PackageManager.GET_ACTIVITIES);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * likeButton, trendButton and popularButton are found in initViews before this runs, so their
     * listeners can be attached here. The download and share buttons get their listeners only in
     * setupPlayer.
     */
    private void setupViews() {
        recyclerView = findViewById(R.id.recycler);
        layoutManager = new ViewPagerLayoutManager(this, RecyclerView.VERTICAL);
        adapter = new VideoPagerAdapter();
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setAdapter(adapter);

        progressLayout = findViewById(R.id.progress);

        shareButton = findViewById(R.id.img_Share);
        downloadButton = findViewById(R.id.img_Download);
        whatsappButton = findViewById(R.id.img_Whatsapp);
        facebookButton = findViewById(R.id.img_Facebook);
        instagramButton = findViewById(R.id.img_Instagram);
        likeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                // The return value of toggleSaved is taken as the new saved state, so true shows
                // the filled icon.
                if (StatusManager.getInstance().toggleSaved(videoList.get(currentIndex), activity)) {
                    likeButton.setImageResource(R.drawable.ic_like);
                } else {
                    likeButton.setImageResource(R.drawable.ic_unlike);
                }
            }
        });
        // Both tab buttons do the same thing: they reshuffle the current list.
        trendButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                shuffleVideos();
            }
        });
        popularButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

                shuffleVideos();
            }
        });

    }

    @Override
    public int getLayoutResId() {
        return R.layout.serchatactivity_viewpager;
    }

    /**
     * Steps run in this order: find views, choose the list, attach the saved-list button, request
     * permissions, then setupViews, setupViewPager and the initial scroll.
     */
    @Override
    public void initViews() {
        activity = this;
        LinearLayout btnLikeVideo = findViewById(R.id.btn_likevideo);
        LinearLayout llBottom = findViewById(R.id.Llbottom);
        likeButton = findViewById(R.id.img_like);
        trendButton = findViewById(R.id.trend);
        popularButton = findViewById(R.id.popular);
        intent = getIntent();
        // Any value for the extra, even "", selects the saved list and hides the like controls and
        // the bottom bar.
        if (intent.hasExtra("islikevideo")) {
            videoList = StatusManager.savedItems;
            btnLikeVideo.setVisibility(View.GONE);
            likeButton.setVisibility(View.GONE);
            llBottom.setVisibility(View.GONE);
        } else {
            videoList = StatusManager.loadedItems;

        }
        btnLikeVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Opens another instance of this screen over the saved list, but only when that
                // list has at least one item.
                if (StatusManager.savedItems.size() > 0) {

                    startActivity(new Intent(activity, SerchatShortPlayerActivity.class).putExtra("islikevideo", ""));
                } else {
                    Toast.makeText(SerchatShortPlayerActivity.this, "No Videos found", Toast.LENGTH_SHORT).show();
                }
            }
        });
        StatusManager.requestPermissions(activity);
        setupViews();
        setupViewPager();

        try {
            // Starts at the index passed by the grid screen, defaulting to 0. Any exception from
            // the scroll is only logged.
            int getPos = getIntent().getIntExtra("position", 0);
            recyclerView.scrollToPosition(getPos);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * action 0 saves and action 1 shares. An empty packageName means a general chooser. The
     * progress dialog shown here is dismissed in onPostExecute.
     */
    public void downloadAndShare(String url, int action, String packageName, String appName) {
        StatusManager.getInstance().showProgressDialog(this);
        new VideoDownloadTask().execute(url, String.valueOf(action), packageName, appName);
    }

    /**
     * Builds one page per videoList item. It reads the activity's field at call time, so when
     * reloadVideos reassigns videoList the change shows after notifyDataSetChanged.
     */
    class VideoPagerAdapter extends RecyclerView.Adapter<VideoPagerAdapter.VideoViewHolder> {

        public VideoPagerAdapter() {

        }

        @Override
        public VideoViewHolder onCreateViewHolder(ViewGroup viewGroup, int i) {
            return new VideoViewHolder(LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.serchatitem_view_pager, viewGroup, false));
        }

        @Override
        public void onBindViewHolder(VideoViewHolder videoViewHolder, int position) {
            // The thumbnail covers the video until setupPlayer's info listener fades it out.
            Glide.with(activity).load(videoList.get(position).thumbnail).into(videoViewHolder.thumbnail);
            videoViewHolder.videoView.setVideoURI(Uri.parse(videoList.get(position).original));
            try {
                // Load more videos once the last page is bound
                if (!intent.hasExtra("islikevideo")) {
                    // With 20 items, binding position 19 calls reloadVideos. The saved list never
                    // requests more.
                    if (position == getItemCount() - 1) {
                        reloadVideos();
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @Override
        public int getItemCount() {
            return videoList.size();
        }

        public class VideoViewHolder extends RecyclerView.ViewHolder {
            ImageView thumbnail;
            VideoView videoView;

            public VideoViewHolder(View itemView) {
                super(itemView);
                thumbnail = itemView.findViewById(R.id.img_thumb);
                videoView = itemView.findViewById(R.id.video_view);
                ImageView playButton = itemView.findViewById(R.id.img_play);
                RelativeLayout rootView = itemView.findViewById(R.id.root_view);
            }
        }
    }

    /**
     * After a load that worked, the callback points videoList at loadedItems and redraws. A failed
     * load is not redrawn, since binding the last page again would ask for more at once.
     */
    public void reloadVideos() {
        StatusManager.loadStatuses(new StatusManager.LoadListener() {
            @Override
            public void onLoaded(boolean failed) {
                if (!failed) {
                    videoList = StatusManager.loadedItems;
                    adapter.notifyDataSetChanged();
                }
            }
        });
    }

    // Parameters: video URL, action ("0" save, "1" share), target package, target app name
    private class VideoDownloadTask extends AsyncTask<String, String, String> {
        /**
         * These fields are filled from params in doInBackground and read later in onPostExecute on
         * the UI thread.
         */
        String action, packageName, appName;

        @Override
        public void onPreExecute() {
            super.onPreExecute();
        }

        @Override
        public String doInBackground(String... params) {
            try {
                URL url = new URL(params[0]);
                action = params[1];
                packageName = params[2];
                appName = params[3];
                URLConnection openConnection = url.openConnection();
                openConnection.connect();
                int contentLength = openConnection.getContentLength();
                // The file name is the local time in yyyyMMdd_HHmmss format plus .mp4, so two
                // downloads started within the same second get the same path.
                String format = new SimpleDateFormat("yyyyMMdd_HHmmss").format(new Date());
                // openStream opens a second connection. The first one is used only to read the
                // content length.
                BufferedInputStream bufferedInputStream = new BufferedInputStream(url.openStream());

                File externalStorageDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "Funny video" + File.separator);
                externalStorageDirectory.mkdirs();

                // videoFile is an activity field that onPostExecute and shareToApp read, so each
                // new download changes the file they refer to.
                videoFile = new File(externalStorageDirectory, format + ".mp4");
                FileOutputStream fileOutputStream = new FileOutputStream(videoFile);
                byte[] buffer = new byte[1024];
                long total = 0;
                while (true) {
                    int read = bufferedInputStream.read(buffer);
                    if (read == -1) {
                        break;
                    }
                    total += read;
                    // Multiplying before dividing keeps integer precision: 512 of 2048 bytes gives
                    // 25. total is a long, so 100 * total does not overflow. Without a length
                    // (-1) no percentage is shown.
                    if (contentLength > 0) {
                        publishProgress("" + ((int) ((100 * total) / contentLength)));
                    }
                    fileOutputStream.write(buffer, 0, read);
                }
                fileOutputStream.flush();
                fileOutputStream.close();
                bufferedInputStream.close();
                // Returns the absolute path on success. Any exception, including one in the middle
                // of writing, returns null.
                return videoFile.getAbsolutePath();
            } catch (Exception e) {
                return null;
            }
        }


        @Override
        public void onProgressUpdate(String... values) {
            super.onProgressUpdate(values);
            // values[0] is the percentage string passed to publishProgress, for example "25",
            // which is shown as "25 %".
            StatusManager.getInstance().downloadText.setText(String.valueOf(Integer.parseInt(values[0])) + " %");
        }

        @Override
        public void onPostExecute(String result) {
            super.onPostExecute(result);
            // The progress dialog closes first, whatever the outcome. A failed download (null) is
            // neither saved nor shared.
            StatusManager.getInstance().dismissDialog();
            if (result == null) {
                Toast.makeText(activity, "Download failed", Toast.LENGTH_SHORT).show();
                return;
            }
            try {
                // Scanning registers the new file with the media store. The completion callback
                // does nothing.
                MediaScannerConnection.scanFile(activity, new String[]{videoFile.getAbsolutePath()}, null, new MediaScannerConnection.OnScanCompletedListener() {
                    @Override
                    public void onScanCompleted(String path, Uri uri) {
                    }
                });
                // Action "0" only reports where the file was saved.
                if (action.equals("0")) {
                    Toast.makeText(activity, "Image save at:" + videoFile.getAbsolutePath(), Toast.LENGTH_SHORT).show();
                } else if (action.equals("1")) {
                    // An empty package opens the system chooser for video/mp4, with a content URI
                    // from the FileProvider authority formed by this package name plus ".provider"
                    // and a store link as text.
                    if (packageName.equals("")) {
                        Intent intent = new Intent("android.intent.action.SEND");
                        intent.setType("video/mp4");

                        intent.putExtra(Intent.EXTRA_STREAM, FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(videoFile.getAbsolutePath())));
                        intent.putExtra(Intent.EXTRA_TEXT, "http://play.google.com/store/apps/details?id=" + getPackageName());
                        startActivity(Intent.createChooser(intent, "Share Video"));
                    } else {
                        shareToApp(packageName, appName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Shuffles the shared list in place, so the grid screen, whose adapter holds loadedItems, sees
     * the new order too. currentIndex is not reset, so the buttons act on whichever item now sits
     * at that index.
     */
    public void shuffleVideos() {
        Collections.shuffle(videoList);
        adapter.notifyDataSetChanged();
    }

    /**
     * Always uses child 0 of recyclerView. It stores that child's VideoView for onPause and
     * onResume, starts it, and rebinds the play toggle and all five action buttons on each call.
     */
    public void setupPlayer(int i) {
        View childAt = recyclerView.getChildAt(0);
        VideoView videoView = childAt.findViewById(R.id.video_view);
        this.videoView = videoView;
        ImageView playButton = childAt.findViewById(R.id.img_play);
        ImageView thumbnail = childAt.findViewById(R.id.img_thumb);
        RelativeLayout layout = childAt.findViewById(R.id.root_view);
        // A one-element array lets the anonymous info listener store the MediaPlayer, because a
        // local variable captured by the listener must be effectively final.
        MediaPlayer[] mediaPlayerArr = new MediaPlayer[1];
        videoView.start();
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                try {
                    progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });
        // Looping is turned on and the thumbnail fades out over 200 ms when the player reports
        // info. Returning false marks the info as not handled.
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                mediaPlayerArr[0] = mp;
                mp.setLooping(true);
                thumbnail.animate().alpha(0).setDuration(200).start();
                try {
                    progressLayout.setVisibility(View.GONE);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return false;
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Tapping toggles playback. The play icon becomes visible while the video is
                // paused and hidden while it plays.
                if (videoView.isPlaying()) {
                    playButton.animate().alpha(1).start();

                    videoView.pause();
                } else {
                    playButton.animate().alpha(0).start();
                    videoView.start();
                }
            }
        });
        downloadButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShare(videoList.get(currentIndex).original, 0, "", "");
            }
        });
        shareButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShare(videoList.get(currentIndex).original, 1, "", "");
            }
        });
        whatsappButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShare(videoList.get(currentIndex).original, 1, "com.whatsapp", "Whatsapp");
            }
        });
        facebookButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShare(videoList.get(currentIndex).original, 1, "com.facebook.katana", "Facebook");
            }
        });
        instagramButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                downloadAndShare(videoList.get(currentIndex).original, 1, "com.instagram.android", "Instagram");
            }
        });
    }

    /**
     * Stops the video in the given attached child and restores its thumbnail, so the still frame
     * shows again until playback restarts and reports info.
     */
    public void stopVideoAt(int i) {
        View childAt = recyclerView.getChildAt(i);
        VideoView videoView = childAt.findViewById(R.id.video_view);
        ImageView thumbnail = childAt.findViewById(R.id.img_thumb);
        ImageView playButton = childAt.findViewById(R.id.img_play);
        videoView.stopPlayback();
        thumbnail.animate().alpha(1).start();
        playButton.animate().alpha(0).start();
    }

    /**
     * Shares the file from the most recent download. If the target package is missing, only a
     * toast naming appName is shown.
     */
    public void shareToApp(String packageName, String appName) {
        Intent intent = new Intent("android.intent.action.SEND");
        Uri uri = FileProvider.getUriForFile(activity, getPackageName() + ".provider", new File(videoFile.getAbsolutePath()));
        intent.putExtra("android.intent.extra.TEXT", "http://play.google.com/store/apps/details?id=" + getPackageName());
        intent.putExtra("android.intent.extra.STREAM", uri);
        intent.setType("video/mp4");
        if (isAppInstalled(packageName, activity)) {
            // setPackage limits the chooser to the one target app.
            intent.setPackage(packageName);
            startActivity(Intent.createChooser(intent, "Share Video"));
            return;
        }
        Toast.makeText(getApplicationContext(), "Please Install " + appName, Toast.LENGTH_SHORT).show();
    }

    @Override
    public void onPause() {
        super.onPause();
        // videoView stays null until setupPlayer first runs, and the exception is only logged.
        try {
            videoView.pause();

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Shows the loading overlay again. The prepared and info listeners set in setupPlayer
            // hide it once playback resumes.
            progressLayout.setVisibility(View.VISIBLE);
            videoView.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
