/*
 * Binds a collection list screen layout made of a title bar, held as a nested LayoutTitleBinding,
 * and a RecyclerView. bind looks up both ids, wraps the title child in its own binding and throws
 * an exception naming whichever id is missing first.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

/**
 * View binding for activity_video_collect.
 */
public final class ActivityVideoCollectBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LayoutTitleBinding llTitle;

  @NonNull
  public final RecyclerView recyData;

  /**
   * Private; only bind builds it, after both lookups succeed.
   */
  private ActivityVideoCollectBinding(@NonNull LinearLayout rootView,
      @NonNull LayoutTitleBinding llTitle, @NonNull RecyclerView recyData) {
    this.rootView = rootView;
    this.llTitle = llTitle;
    this.recyData = recyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoCollectBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the root to parent only when asked; attachToRoot true with a null parent throws
   * NullPointerException.
   */
  @NonNull
  public static ActivityVideoCollectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.activity_video_collect, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoCollectBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // The title bar binding is made before recy_data is looked up, so a fault inside the title
      // layout surfaces first.
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      id = R.id.recy_data;
      RecyclerView recyData = (RecyclerView) rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      return new ActivityVideoCollectBinding((LinearLayout) rootView, binding_llTitle, recyData);
    }
    // If only recy_data is missing, the title bar binds and the message ends in :id/recy_data.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
