/*
 * Feeds a list of status items into a RecyclerView as thumbnail cards. Each bound row loads its
 * thumbnail with Glide and reports taps to the listener by position. Binding the last row asks the
 * owning SerchatShortvideoActivity to reload its video list, so scrolling to the end pulls more
 * data.
 */
package com.quadalin.video.status.hindivideostatus;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.quadalin.video.status.hindivideostatus.api.StatusItem;

import java.util.ArrayList;

public class VideoListAdapter extends RecyclerView.Adapter<VideoListAdapter.VideoHolder> {
    ArrayList<StatusItem> items = new ArrayList<StatusItem>();
    SerchatShortvideoActivity activity;
    StatusItem currentItem;
    OnItemClickListener listener;

    public VideoListAdapter(SerchatShortvideoActivity activity,OnItemClickListener listener ,ArrayList<StatusItem> items) {
        this.activity=activity;
        this.listener=listener;
        // The list passed in is kept as is, not copied, so changes the activity makes to it show
        // after a notify call.
        this.items = items;
        LayoutInflater inflater=(LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @NonNull
    @Override
    public VideoHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        return new VideoHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.videolistitem,null));
    }

    @Override
    public void onBindViewHolder(@NonNull VideoHolder holder, int position) {
       currentItem=items.get(position);

        Glide.with(activity).load(currentItem.thumbnail).into(holder.thumbnail);

        holder.cardView.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // Passes the position captured at bind time, which is the row's place when it was
                // last bound.
                listener.onItemClick(position);
            }
        });

        // Binding the final row, for example position 19 of 20, calls reloadVideoList; this fires
        // again each time that row is rebound.
        if(position==getItemCount()-1){
            activity.reloadVideoList();
        }

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so the view shows no rows instead of failing.
        if (items != null){
            return items.size();
        }
        return 0;

    }

    public class VideoHolder extends RecyclerView.ViewHolder{
        ImageView thumbnail;
        CardView cardView;

        public VideoHolder(View view) {
            super(view);
            this.thumbnail = (ImageView) view.findViewById(R.id.thumbimage);
            this.cardView = (CardView) view.findViewById(R.id.card_view);

        }
    }

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

}
