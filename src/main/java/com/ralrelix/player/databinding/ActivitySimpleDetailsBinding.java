/*
 * Binds a details screen layout that pairs a StandardGSYVideoPlayer from the GSYVideoPlayer
 * library with a list, a content frame and three icons. inflate creates the tree, and bind
 * resolves each id to a typed field, throwing with the resource name of the first missing one. The
 * player view is held like any other child; this class does not configure or release it.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public final class ActivitySimpleDetailsBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final StandardGSYVideoPlayer detailPlayer;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRefresh;

  @NonNull
  public final ImageView ivTag;

  @NonNull
  public final RecyclerView recyData;

  /**
   * Private, so every instance comes from bind with all six views present.
   */
  private ActivitySimpleDetailsBinding(@NonNull LinearLayout rootView, @NonNull StandardGSYVideoPlayer detailPlayer, @NonNull FrameLayout flContent, @NonNull ImageView ivBack, @NonNull ImageView ivRefresh, @NonNull ImageView ivTag, @NonNull RecyclerView recyData) {
    this.rootView = rootView;
    this.detailPlayer = detailPlayer;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.ivRefresh = ivRefresh;
    this.ivTag = ivTag;
    this.recyData = recyData;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySimpleDetailsBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Uses parent only for LayoutParams and adds the root itself when attachToParent is true; a null
   * parent then throws NullPointerException.
   */
  @NonNull
  public static ActivitySimpleDetailsBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_simple_details, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivitySimpleDetailsBinding bind(@NonNull View rootView) {
    int id;
    // Six lookups run in alphabetical id order; the first null breaks out with id holding that id.
    missingId: {
      id = R.id.detail_player;
      // The inferred cast means the XML must declare this view as a StandardGSYVideoPlayer or a
      // subclass; otherwise it throws ClassCastException.
      StandardGSYVideoPlayer detailPlayer = rootView.findViewById(id);
      if (detailPlayer == null) {
        break missingId;
      }

      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_refresh;
      ImageView ivRefresh = rootView.findViewById(id);
      if (ivRefresh == null) {
        break missingId;
      }

      id = R.id.iv_tag;
      ImageView ivTag = rootView.findViewById(id);
      if (ivTag == null) {
        break missingId;
      }

      id = R.id.recy_data;
      RecyclerView recyData = rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so a tree with another root type fails here after all
      // the lookups pass.
      return new ActivitySimpleDetailsBinding((LinearLayout) rootView, detailPlayer, flContent, ivBack, ivRefresh, ivTag, recyData);
    }
    // Example: if iv_refresh is absent, detail_player, fl_content and iv_back pass, and the
    // message ends in :id/iv_refresh.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
