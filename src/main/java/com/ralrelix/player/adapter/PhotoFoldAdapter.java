/*
 * Shows photos grouped into sections: each row carries a date label and a nested three-column grid
 * whose tiles are bound by PhotoListAdapter. setData replaces the outer list and rebinds every
 * section.
 */
package com.ralrelix.player.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.ralrelix.player.R;
import com.ralrelix.player.bean.PhotoFoldBean;

import java.util.List;

public class PhotoFoldAdapter extends RecyclerView.Adapter<PhotoFoldAdapter.PhotoFoldViewHolder> {

    /**
     * May be null; getItemCount then reports zero.
     */
    private List<PhotoFoldBean> foldBeans;
    private Context context;

    public PhotoFoldAdapter(List<PhotoFoldBean> beans, Context context) {
        this.foldBeans = beans;
        this.context = context;
    }

    public void setData(List<PhotoFoldBean> beans) {
        this.foldBeans = beans;
        notifyDataSetChanged();
    }

    @NonNull
    @Override
    public PhotoFoldViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(context).inflate(R.layout.dg_photo_fold_item, parent, false);
        return new PhotoFoldViewHolder(view);
    }

    @Override
    public void onBindViewHolder(@NonNull PhotoFoldViewHolder holder, int position) {
        holder.bind(foldBeans.get(position));
    }

    @Override
    public int getItemCount() {
        return foldBeans == null ? 0 : foldBeans.size();
    }

    static class PhotoFoldViewHolder extends RecyclerView.ViewHolder {
        TextView tvDate;
        RecyclerView recyPhotos;

        public PhotoFoldViewHolder(@NonNull View itemView) {
            super(itemView);
            tvDate = itemView.findViewById(R.id.tv_date);
            recyPhotos = itemView.findViewById(R.id.recy_photos);
        }

        /**
         * A new inner adapter and grid layout manager are built on every bind, so a recycled row
         * shows the photos of the section just bound.
         */
        public void bind(PhotoFoldBean bean) {
            // The label text comes from the bean's data field.
            tvDate.setText(bean.data);
            // When photoList is null the inner grid is left untouched and keeps whatever adapter
            // it had.
            if (bean.photoList != null) {
                PhotoListAdapter adapter = new PhotoListAdapter(bean.photoList, itemView.getContext());
                GridLayoutManager manger = new GridLayoutManager(itemView.getContext(), 3);
                recyPhotos.setLayoutManager(manger);
                recyPhotos.setAdapter(adapter);
            }

        }
    }
}
