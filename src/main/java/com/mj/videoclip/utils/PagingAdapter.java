/*
 * Limits a BaseQuickAdapter list to page × pageCount items when paging is on, and adds one extra
 * item that reveals the next page when tapped. shownCount gives the visible count. getItemCount
 * adds the extra slot while more data remains, and getItemViewType marks that slot with PAGE_VIEW.
 * onCreateViewHolder gives it its own layout and click handler. With paging off, each of these
 * falls back to the base adapter.
 */
package com.mj.videoclip.utils;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.mj.videoclip.R;

/**
 * The paging both video adapters share: with paging on, pages of 20 items and a "加载更多" item
 * after them.
 */
public abstract class PagingAdapter<T> extends BaseQuickAdapter<T, BaseViewHolder> {
    private static final int PAGE_VIEW = 0x00000666;

    /**
     * Starts at 1 and only grows, by one per tap on the page item.
     */
    int page = 1;
    int pageCount = 20;
    boolean shouldPaging = false;

    public PagingAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setShouldPaging(boolean shouldPaging) {
        this.shouldPaging = shouldPaging;
    }

    private int shownCount() {
        // For example, with 45 items: page 1 shows 20, page 2 shows 40 and page 3 shows 45.
        return shouldPaging ? Math.min(mData.size(), page * pageCount) : mData.size();
    }

    /**
     * The "加载更多" item after the shown items, while more are left.
     */
    public boolean isPageItem(int position) {
        // With 45 items on page 1, position 20 is the page item. On page 3, shownCount equals the
        // data size, so there is none.
        return shouldPaging && position == shownCount() && mData.size() > shownCount();
    }

    @Override
    public int getItemCount() {
        if (!shouldPaging) {
            return super.getItemCount();
        }
        // For example, 45 items on page 2 give 40 + 1 = 41, and on page 3 give 45 with no extra
        // slot.
        return shownCount() + (mData.size() > shownCount() ? 1 : 0);
    }

    @Override
    public int getItemViewType(int position) {
        return isPageItem(position) ? PAGE_VIEW : super.getItemViewType(position);
    }

    @NonNull
    @Override
    public BaseViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == PAGE_VIEW) {
            BaseViewHolder holder = new BaseViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.mj_item_page, parent, false));
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // notifyDataSetChanged is used because both the count and the page item's
                    // position change.
                    page++;
                    notifyDataSetChanged();
                }
            });
            return holder;
        }
        return super.onCreateViewHolder(parent, viewType);
    }

    @Override
    public void onBindViewHolder(@NonNull BaseViewHolder holder, int position) {
        // The page item's layout is fixed, so base binding is skipped for it.
        if (holder.getItemViewType() != PAGE_VIEW) {
            super.onBindViewHolder(holder, position);
        }
    }
}
