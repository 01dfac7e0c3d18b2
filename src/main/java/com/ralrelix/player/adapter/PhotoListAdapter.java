/*
 * Binds photo files to image tiles: each tile loads its file path with Glide and, when tapped,
 * opens BitmapPlayerActivity with that path as a Uri. It serves as the inner grid adapter for each
 * photo section, and setData replaces its list and rebinds every tile.
 */
package com.ralrelix.player.adapter;

import android.content.Context;
import android.net.Uri;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.md360player4android.BitmapPlayerActivity;
import com.base.mclibrary.bean.FileBean;
import com.bumptech.glide.Glide;
import com.ralrelix.player.R;

import java.util.List;

public class PhotoListAdapter extends RecyclerView.Adapter<PhotoListAdapter.PhotoViewHolder> {
    private List<FileBean> photoList;
    private Context context;

    public PhotoListAdapter(List<FileBean> photos, Context context) {
        this.photoList = photos;
        this.context = context;
    }

    public void setData(List<FileBean> photos) {
        this.photoList = photos;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dg_photo_item, parent, false);
        return new PhotoViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoViewHolder holder, int position) {
        holder.bind(photoList.get(position));
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty.
        return photoList == null ? 0 : photoList.size();
    }

    static class PhotoViewHolder extends RecyclerView.ViewHolder {
        ImageView ivPhoto;

        public PhotoViewHolder(@NonNull View itemView) {
            super(itemView);
            ivPhoto = itemView.findViewById(R.id.iv_photo);
        }

        /**
         * The click listener is replaced on each bind and captures this photo, so a recycled tile
         * opens the photo it currently shows.
         */
        public void bind(final FileBean photo) {
            ivPhoto.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Log.e("qyh", photo.getPath());
                    // Uri.parse turns a plain file path into a Uri without a scheme; the path is
                    // logged at error level first.
                    BitmapPlayerActivity.startBitmap(ivPhoto.getContext(), Uri.parse(photo.getPath()));
                }
            });
            Glide.with(itemView.getContext()).load(photo.getPath()).into(ivPhoto);
        }
    }
}
