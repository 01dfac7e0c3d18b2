/*
 * Gives typed access to R.layout.fragment_video_dg, a LinearLayout root that holds one
 * VideoPlayerListView. inflate builds the view tree, and bind looks up that single child by id or
 * throws, naming the missing resource.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;
import com.ralrelix.player.view.VideoPlayerListView;

public final class FragmentVideoDgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final VideoPlayerListView videoListView;

  private FragmentVideoDgBinding(@NonNull LinearLayout rootView, @NonNull VideoPlayerListView videoListView) {
    this.rootView = rootView;
    this.videoListView = videoListView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentVideoDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentVideoDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflation never attaches the view itself; when attachToParent is true, the view is added to
    // the parent afterwards with addView.
    View root = inflater.inflate(R.layout.fragment_video_dg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentVideoDgBinding bind(@NonNull View rootView) {
    int id;
    // With only one required child, the break is taken only when video_list_view is absent from
    // the bound view tree.
    missingId: {
      id = R.id.video_list_view;
      VideoPlayerListView videoListView = rootView.findViewById(id);
      if (videoListView == null) {
        break missingId;
      }

      // The cast requires the bound root to be a LinearLayout; a different root type throws
      // ClassCastException.
      return new FragmentVideoDgBinding((LinearLayout) rootView, videoListView);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
