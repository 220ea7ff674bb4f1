/*
 * Binds a list of story entries to grid rows. onCreateViewHolder inflates row_story once per
 * holder. onBindViewHolder fills the holder's views from the entry at that position, with pictures
 * loaded asynchronously through Glide, and sets the tap that opens open_story with the entry's
 * profile id.
 */
package com.belrevio.android.frag_story;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.belrevio.android.R;
import com.bumptech.glide.Glide;

import java.util.List;

/**
 * A grid cell per story: its profile picture and name, and for type 0 its content picture. A tap
 * opens the story.
 */
public class RecycleViewAdapter extends RecyclerView.Adapter<RecycleViewAdapter.StoryViewHolder> {
    /**
     * The list is held by reference, so later changes to the caller's list appear only after the
     * adapter is notified.
     */
    private final List<list_story> list;
    private final Context context;

    static class StoryViewHolder extends RecyclerView.ViewHolder {
        private final ImageView img_content;
        private final ImageView img_profile;
        private final TextView txt_name;

        StoryViewHolder(View itemView) {
            super(itemView);
            img_content = itemView.findViewById(R.id.img_content);
            img_profile = itemView.findViewById(R.id.img_profile);
            txt_name = itemView.findViewById(R.id.txt_name);
        }
    }

    public RecycleViewAdapter(List<list_story> list, Context context) {
        this.list = list;
        this.context = context;
    }

    @NonNull
    @Override
    public StoryViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // attachToRoot is false because the RecyclerView attaches the row itself, while passing
        // parent still applies the row's layout params.
        return new StoryViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.row_story, parent, false));
    }

    @Override
    public void onBindViewHolder(@NonNull StoryViewHolder holder, int position) {
        final list_story story = list.get(position);
        holder.txt_name.setText(story.getProfile_name());
        Glide.with(context).load(story.getProfile_img()).into(holder.img_profile);
        // Visibility is set on every bind because holders are reused: a row that was type 0 would
        // otherwise keep showing its old picture. Any type other than 0 collapses the view with
        // GONE.
        if (story.getType() == 0) {
            holder.img_content.setVisibility(View.VISIBLE);
            Glide.with(context).load(story.getImg_content()).into(holder.img_content);
        } else {
            holder.img_content.setVisibility(View.GONE);
        }
        // The lambda captures this position's story, and a new listener replaces the old one on
        // each bind, so a tap opens the row's current entry.
        holder.itemView.setOnClickListener(v -> context.startActivity(new Intent(context, open_story.class).putExtra("story_id", story.getId_profile())));
    }

    @Override
    public int getItemCount() {
        return list.size();
    }
}
