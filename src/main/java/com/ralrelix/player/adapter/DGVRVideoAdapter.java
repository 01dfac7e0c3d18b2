/*
 * Lists video files in one of two layouts chosen by vrModel: a panoramic preview drawn by a
 * per-holder MDVRLibrary, or a plain row with cover, name, date and size. Every bind fills the row
 * and then hands the item to the holder. The holder creates its library once and, while vrModel is
 * true, loads the file with Glide into a bitmap for the library's texture. Clicking an item copies
 * the whole list into File2Bean objects and opens VRVideoPlayerActivity at the clicked position.
 * setData and setVrModel both rebind every row.
 */
package com.ralrelix.player.adapter;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.asha.md360player4android.VRLibManager;
import com.asha.md360player4android.VRVideoPlayerActivity;
import com.asha.vrlib.MDVRLibrary;
import com.asha.vrlib.model.MDHitEvent;
import com.asha.vrlib.texture.MD360BitmapTexture;
import com.base.mclibrary.bean.File2Bean;
import com.base.mclibrary.bean.FileBean;
import com.base.mclibrary.utils.currency.DateUtils;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;
import com.google.android.apps.muzei.render.GLTextureView;
import com.ralrelix.player.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

public class DGVRVideoAdapter extends RecyclerView.Adapter<DGVRVideoAdapter.ViewHold> {
    private Context mContext;
    /**
     * Public and replaced wholesale by setData; it may be null, in which case getItemCount reports
     * zero.
     */
    public List<FileBean> list = null;
    /**
     * Shared by all holders; each holder asks it for its own library bound to its own texture
     * view.
     */
    VRLibManager manager;
    /**
     * True selects the panoramic layout and lets holders load textures; false selects the plain
     * row layout.
     */
    public boolean vrModel = true;

    public DGVRVideoAdapter(List<FileBean> list, Context context, VRLibManager vrLibManager) {
        this.list = list;
        this.manager = vrLibManager;
        this.mContext = context;
    }

    public void setData(List<FileBean> data) {
        this.list = data;
        notifyDataSetChanged();
    }

    @Override
    public ViewHold onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(mContext)
                .inflate(R.layout.dg_recy_video_vr,
                        parent, false);
        return new ViewHold(view);
    }

    @Override
    public void onBindViewHolder(@NonNull ViewHold holder, int position, @NonNull List<Object> payloads) {
        super.onBindViewHolder(holder, position, payloads);
        holder.bind(list.get(position));
    }


    /**
     * Flipping the mode rebinds every row so each one switches to the matching layout.
     */
    public void setVrModel(boolean vrModel) {
        this.vrModel = vrModel;
        notifyDataSetChanged();
    }

    @Override
    public void onBindViewHolder(final ViewHold holder, final int position) {
        FileBean bean = list.get(position);
        // One listener serves both layouts; it captures this bind's position, which the player
        // receives as the start index into the copied list.
        View.OnClickListener listener = new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The copy is built at click time from the current list, so it reflects any list
                // set by setData before the click.
                List<File2Bean> lis = getListNew(list);
                Intent it = new Intent(DGVRVideoAdapter.this.mContext, VRVideoPlayerActivity.class);
                it.putExtra("data", (Serializable) lis);
                it.putExtra("position", position);
                DGVRVideoAdapter.this.mContext.startActivity(it);

            }
        };
        if (vrModel) {
            holder.itemView.findViewById(R.id.ll_content).setVisibility(View.VISIBLE);
            holder.itemView.findViewById(R.id.cl_content).setVisibility(View.GONE);
            holder.tvTitle.setText(bean.getDisplayName());
            holder.ivView.setOnClickListener(listener);
            // Duration is in milliseconds and is divided down to seconds for formatting, e.g.
            // 125000 becomes 125.
            holder.tvLongTime.setText(DateUtils.getTimesStr1(bean.getDuration() / 1000L));

        } else {
            holder.itemView.findViewById(R.id.ll_content).setVisibility(View.GONE);
            holder.itemView.findViewById(R.id.cl_content).setVisibility(View.VISIBLE);
            holder.tvName.setText(bean.getDisplayName());
            holder.itemView.findViewById(R.id.cl_content).setOnClickListener(listener);
            holder.tvTime.setText(DateUtils.getTimesStr1(bean.getDuration() / 1000L));
            // Modified time is held in seconds and scaled to milliseconds for the date; the value
            // from getSize is appended after a dash as it stands.
            holder.tvSize.setText(String.format("%s-%s", DateUtils.getDateDay(bean.getModified() * 1000L), bean.getSize()));
            Glide.with(mContext).load(bean.getPath()).into(holder.ivCover);
        }
    }

    /**
     * Keeps only path and display name per entry, in the same order, so the position sent
     * alongside still points at the clicked file; an empty input gives an empty list.
     */
    private List<File2Bean> getListNew(List<FileBean> lis) {
        List<File2Bean> list = new ArrayList<>();
        for (int i = 0; i < lis.size(); i++) {
            File2Bean newBean = new File2Bean();
            newBean.setPath(lis.get(i).getPath());
            newBean.setDisplayName(lis.get(i).getDisplayName());
            list.add(newBean);
        }
        return list;
    }

    @Override
    public int getItemCount() {
        if (list == null) return 0;
        return list.size();
    }

    /**
     * Holder for both layouts; it also acts as the bitmap provider for its own MDVRLibrary.
     */
    public class ViewHold extends RecyclerView.ViewHolder
            implements MDVRLibrary.IBitmapProvider {
        TextView tvName, tvSize, tvTime;
        ImageView ivCover;
        View ivView;
        TextView tvTitle, tvLongTime;
        ImageView ivThumbPath;

        /**
         * Item last bound; onProvideBitmap does nothing until it is set.
         */
        FileBean model;
        private GLTextureView glTextureView;
        private MDVRLibrary vrlib;
        /**
         * Time in milliseconds of the last accepted hotspot hit.
         */
        private long ts;
        /**
         * Pending Glide load for this holder, kept so it can be cleared when a newer load starts.
         */
        private SimpleTarget<Drawable> target;

        public ViewHold(View itemView) {
            super(itemView);
            ivThumbPath = itemView.findViewById(R.id.iv_thumbPath);
            tvName = itemView.findViewById(R.id.tv_name);
            tvSize = itemView.findViewById(R.id.tv_size);
            tvTime = itemView.findViewById(R.id.tv_time);
            ivCover = itemView.findViewById(R.id.iv_cover);
            tvTitle = itemView.findViewById(R.id.tv_title);
            glTextureView = itemView.findViewById(R.id.feed_texture_view);
            ivView = itemView.findViewById(R.id.iv_view);
            tvLongTime = itemView.findViewById(R.id.tv_long_time);
        }

        /**
         * The library is created on the first bind only and reused for later items, so
         * notifyPlayerChanged is called on the existing instance with the new model in place.
         */
        public void bind(FileBean model) {
            this.model = model;
            ensureVRLib();
            vrlib.notifyPlayerChanged();
        }

        /**
         * The guard stops a recycled holder from creating a second library for the same texture
         * view.
         */
        private void ensureVRLib() {
            if (vrlib != null) {
                return;
            }

            vrlib = manager.create(this, glTextureView);
            vrlib.setEyePickChangedListener(new MDVRLibrary.IEyePickListener2() {
                @Override
                public void onHotspotHit(MDHitEvent hitEvent) {
                    // Hits within 500 ms of the last accepted one are dropped; an accepted hit
                    // only records its time.
                    if ((System.currentTimeMillis() - ts) < 500) {
                        return;
                    }
                    ts = System.currentTimeMillis();
                }
            });
        }

        @Override
        public void onProvideBitmap(final MD360BitmapTexture.Callback callback) {
            if (model == null) {
                return;
            }
            if (vrModel) {
                // The load for the holder's earlier item is dropped, so it cannot land on this one.
                Glide.with(itemView.getContext()).clear(target);
                target = Glide.with(itemView.getContext())
                        .load(model.getPath())
                        .into(new SimpleTarget<Drawable>() {
                            @Override
                            public void onResourceReady(Drawable resource, Transition<? super Drawable> transition) {
                                final Bitmap bitmap = getBitmapFromDrawable(resource);
                                // A picture too large to copy gives no bitmap, and then no texture.
                                if (bitmap == null) {
                                    return;
                                }
                                // The library is told the bitmap's size before it receives the
                                // bitmap.
                                vrlib.onTextureResize(bitmap.getWidth(), bitmap.getHeight());
                                callback.texture(bitmap);
                            }
                        });

            }

        }
    }


    /**
     * Draws the drawable at its intrinsic size into a new ARGB_8888 bitmap. Returns null for a
     * null drawable or when allocation runs out of memory.
     */
    private Bitmap getBitmapFromDrawable(Drawable drawable) {
        if (drawable == null) {
            return null;
        }

        // 取 drawable 的长宽
        int w = drawable.getIntrinsicWidth();
        int h = drawable.getIntrinsicHeight();

        // 建立对应 bitmap
        Bitmap bitmap = null;
        try {

            bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            // 建立对应 bitmap 的画布
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            // 把 drawable 内容画到画布中
            drawable.draw(canvas);
        } catch (OutOfMemoryError e) {
            return null;
        }
        return bitmap;
    }
}
