/*
 * Binds layout dg_recy_video_vr, a LinearLayout root with fourteen required children, to typed
 * fields, including a GLTextureView and two custom library views. inflate builds the tree and
 * calls bind, which looks up cl_content through tv_title in a fixed order and calls the private
 * constructor only when every lookup succeeds. A failed lookup breaks out of the labelled block,
 * and the id of that lookup is turned into its resource name for the NullPointerException.
 * Instances are immutable: every field is final and is set once from bind.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.RoundImageView;
import com.base.mclibrary.views.shape.ShapeConstraintLayout;
import com.google.android.apps.muzei.render.GLTextureView;
import com.ralrelix.player.R;

public final class DgRecyVideoVrBinding implements ViewBinding {
  /**
   * Must be a LinearLayout; bind casts the passed view to this type only after all child lookups
   * succeed.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeConstraintLayout clContent;

  @NonNull
  public final GLTextureView feedTextureView;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final ImageView ivThumbPath;

  @NonNull
  public final View ivView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final RelativeLayout llMoreH;

  @NonNull
  public final RelativeLayout rlVideo;

  @NonNull
  public final TextView tvLongTime;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvSize;

  @NonNull
  public final TextView tvTime;

  @NonNull
  public final TextView tvTitle;

  /**
   * Callable only from bind, so a binding exists only when all fourteen child views were found and
   * each field carries the matching view.
   */
  private DgRecyVideoVrBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeConstraintLayout clContent, @NonNull GLTextureView feedTextureView,
      @NonNull RoundImageView ivCover, @NonNull ImageView ivPlayer,
      @NonNull ImageView ivThumbPath, @NonNull View ivView, @NonNull LinearLayout llContent,
      @NonNull RelativeLayout llMoreH, @NonNull RelativeLayout rlVideo,
      @NonNull TextView tvLongTime, @NonNull TextView tvName, @NonNull TextView tvSize,
      @NonNull TextView tvTime, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.clContent = clContent;
    this.feedTextureView = feedTextureView;
    this.ivCover = ivCover;
    this.ivPlayer = ivPlayer;
    this.ivThumbPath = ivThumbPath;
    this.ivView = ivView;
    this.llContent = llContent;
    this.llMoreH = llMoreH;
    this.rlVideo = rlVideo;
    this.tvLongTime = tvLongTime;
    this.tvName = tvName;
    this.tvSize = tvSize;
    this.tvTime = tvTime;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgRecyVideoVrBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgRecyVideoVrBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is fixed at false, so the inflater returns the layout root and uses parent, if
    // any, only for layout params.
    View root = inflater.inflate(R.layout.dg_recy_video_vr, parent, false);
    // Attaching is done by hand here; with attachToParent true and a null parent, addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgRecyVideoVrBinding bind(@NonNull View rootView) {
    // Updated before each lookup, so after a break it holds the id that was not found.
    int id;
    // The first null lookup breaks out of this block, so when both iv_cover and tv_size are
    // missing only iv_cover is reported and no lookup after it runs.
    missingId: {
      id = R.id.cl_content;
      ShapeConstraintLayout clContent = rootView.findViewById(id);
      if (clContent == null) {
        break missingId;
      }

      id = R.id.feed_texture_view;
      // The typed local casts the found view, so feed_texture_view must be a GLTextureView or this
      // line throws ClassCastException.
      GLTextureView feedTextureView = rootView.findViewById(id);
      if (feedTextureView == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      RoundImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_player;
      ImageView ivPlayer = rootView.findViewById(id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.iv_thumbPath;
      ImageView ivThumbPath = rootView.findViewById(id);
      if (ivThumbPath == null) {
        break missingId;
      }

      id = R.id.iv_view;
      // Typed as plain View, so any view class under iv_view is accepted; only its absence breaks
      // out.
      View ivView = rootView.findViewById(id);
      if (ivView == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_more_h;
      // The lookup requires a RelativeLayout under ll_more_h; a view of another class there throws
      // ClassCastException.
      RelativeLayout llMoreH = rootView.findViewById(id);
      if (llMoreH == null) {
        break missingId;
      }

      id = R.id.rl_video;
      RelativeLayout rlVideo = rootView.findViewById(id);
      if (rlVideo == null) {
        break missingId;
      }

      id = R.id.tv_long_time;
      TextView tvLongTime = rootView.findViewById(id);
      if (tvLongTime == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_size;
      TextView tvSize = rootView.findViewById(id);
      if (tvSize == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is the last check; it throws ClassCastException if the layout root is not a
      // LinearLayout.
      return new DgRecyVideoVrBinding((LinearLayout) rootView, clContent, feedTextureView, ivCover,
          ivPlayer, ivThumbPath, ivView, llContent, llMoreH, rlVideo, tvLongTime, tvName, tvSize,
          tvTime, tvTitle);
    }
    // Converts the failing id to its package:type/name form so the thrown message shows which view
    // is missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
