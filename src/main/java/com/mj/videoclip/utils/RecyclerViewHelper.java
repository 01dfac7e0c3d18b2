/*
 * Gives a RecyclerView a top-to-bottom linear layout and an adapter in one call.
 */
package com.mj.videoclip.utils;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class RecyclerViewHelper {

    /**
     * A vertical list showing the adapter.
     */
    public static void initRecyclerViewV(Context context, RecyclerView recyclerView, RecyclerView.Adapter adapter) {
        // false means not reversed, so the first item is at the top; the layout manager is set
        // before the adapter.
        recyclerView.setLayoutManager(new LinearLayoutManager(context, RecyclerView.VERTICAL, false));
        recyclerView.setAdapter(adapter);
    }
}
