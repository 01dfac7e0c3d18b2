/*
 * Binds a video player screen whose FrameLayout root holds a single CustomVideoPlayer. inflate
 * creates the tree, and bind fetches that player by id, throwing with its resource name when it is
 * absent.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;
import com.ralrelix.player.video.CustomVideoPlayer;

public final class ActivityVideoPlayerDgBinding implements ViewBinding {
  @NonNull
  private final FrameLayout rootView;

  @NonNull
  public final CustomVideoPlayer videoPlayer;

  /**
   * Private; bind is the only caller.
   */
  private ActivityVideoPlayerDgBinding(@NonNull FrameLayout rootView, @NonNull CustomVideoPlayer videoPlayer) {
    this.rootView = rootView;
    this.videoPlayer = videoPlayer;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoPlayerDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityVideoPlayerDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent supplies LayoutParams only; attaching is manual and throws NullPointerException if
    // requested with a null parent.
    View root = inflater.inflate(R.layout.activity_video_player_dg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoPlayerDgBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.video_player;
      // The inferred cast requires the view declared under video_player to be a CustomVideoPlayer.
      CustomVideoPlayer videoPlayer = rootView.findViewById(id);
      if (videoPlayer == null) {
        break missingId;
      }

      // The root must be a FrameLayout here, unlike the LinearLayout roots of the other bindings.
      return new ActivityVideoPlayerDgBinding((FrameLayout) rootView, videoPlayer);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
