/*
 * Feeds a RecyclerView from a list of file paths, inflating row_frag_recent for each item and
 * filling its first image with a micro-size video thumbnail. The thumbnail is decoded inside
 * onBindViewHolder itself, and Glide only displays the finished bitmap.
 */
package com.belrevio.android.frag_downloaded;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.media.ThumbnailUtils;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.belrevio.android.R;

import java.util.List;

public class RecycleViewAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private Activity activity;
    private List<String> list;
    private Context context;

    private class MenuitemViewHolder extends RecyclerView.ViewHolder {


        private ImageView imageView1;
        private ImageView img_check;
        private ImageView btn_play;

        private MenuitemViewHolder(View itemView) {
            super(itemView);

            this.imageView1 = itemView.findViewById(R.id.row_frag_img_1);


        }
    }

    /**
     * The one Activity fills both the activity and the context fields.
     */
    public RecycleViewAdapter(List<String> list, Activity activity) {
        this.context = activity;
        this.list = list;
        this.activity = activity;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        LayoutInflater inflater = LayoutInflater.from(context);
        View rowView = inflater.inflate(R.layout.row_frag_recent, parent, false);

        return new MenuitemViewHolder(rowView);

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {

        MenuitemViewHolder viewHolder = (MenuitemViewHolder) holder;


        // createVideoThumbnail reads the file on the calling thread, which is the main thread
        // during binding; thumbnail(0.1f) has Glide show a tenth-size preview first.
        Bitmap bmThumbnail = ThumbnailUtils.createVideoThumbnail(list.get(position), MediaStore.Video.Thumbnails.MICRO_KIND);
        Glide.with(context).load(bmThumbnail).thumbnail(0.1f).into(viewHolder.imageView1);


    }

    private void show_image_intent(int current_image) {

    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return list != null ? list.size() : 0;

    }
}
