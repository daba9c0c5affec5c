/*
 * Shows each saved download as one row with its title and an image decoded from its file path.
 * onCreateViewHolder inflates item_status, and StatusHolder looks up the image and title views
 * once per row. onBindViewHolder then fills those cached views for the entry at each position.
 */
package com.quadalin.video.status.hindivideostatus.adapter;

import android.content.Context;
import android.graphics.BitmapFactory;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.quadalin.video.status.hindivideostatus.R;
import com.quadalin.video.status.hindivideostatus.api.DownloadItem;

import java.util.ArrayList;

/**
 * One row per saved status in WappActivity: its title and its image.
 */
public class StatusAdapter extends RecyclerView.Adapter<StatusAdapter.StatusHolder> {
    private final Context context;
    /**
     * Every element must be a DownloadItem, because onBindViewHolder casts it without checking and
     * throws ClassCastException otherwise.
     */
    private final ArrayList<Object> items;

    public StatusAdapter(Context context, ArrayList<Object> items) {
        this.context = context;
        // The caller's list is kept by reference, not copied, so later changes to it show up only
        // once the adapter is told to refresh.
        this.items = items;
    }

    @NonNull
    @Override
    public StatusHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new StatusHolder(LayoutInflater.from(context).inflate(R.layout.item_status, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StatusHolder holder, int position) {
        DownloadItem item = (DownloadItem) items.get(position);
        holder.title.setText(item.getTitle());
        // The file is decoded on the calling thread at every bind. BitmapFactory.decodeFile
        // returns null for a missing or unreadable file, and that leaves the row's image empty.
        holder.image.setImageBitmap(BitmapFactory.decodeFile(item.getFilePath()));
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class StatusHolder extends RecyclerView.ViewHolder {
        ImageView image;
        TextView title;

        public StatusHolder(View view) {
            super(view);
            this.image = view.findViewById(R.id.status_image);
            this.title = view.findViewById(R.id.status_title);
        }
    }
}
