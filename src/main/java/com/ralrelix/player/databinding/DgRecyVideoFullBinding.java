/*
 * Binds layout dg_recy_video_full, a LinearLayout root with seven required children, to typed
 * fields. A caller uses inflate to build the tree or bind on an existing view; bind checks the ids
 * in a fixed order and builds the binding only when all seven are present. The first missing id
 * stops the search and becomes the name in the NullPointerException, so a layout missing several
 * views reports only the earliest one in that order.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.RoundImageView;
import com.ralrelix.player.R;

public final class DgRecyVideoFullBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivCollectTag;

  @NonNull
  public final RoundImageView ivCover;

  @NonNull
  public final ImageView ivDelete;

  @NonNull
  public final ImageView ivMore;

  @NonNull
  public final TextView tvLoadMore;

  @NonNull
  public final TextView tvName;

  @NonNull
  public final TextView tvTime;

  /**
   * Reached only from bind after every view was found, so each field is non-null and, being final,
   * keeps pointing at the same view.
   */
  private DgRecyVideoFullBinding(@NonNull LinearLayout rootView,
      @NonNull ImageView ivCollectTag, @NonNull RoundImageView ivCover,
      @NonNull ImageView ivDelete, @NonNull ImageView ivMore, @NonNull TextView tvLoadMore,
      @NonNull TextView tvName, @NonNull TextView tvTime) {
    this.rootView = rootView;
    this.ivCollectTag = ivCollectTag;
    this.ivCover = ivCover;
    this.ivDelete = ivDelete;
    this.ivMore = ivMore;
    this.tvLoadMore = tvLoadMore;
    this.tvName = tvName;
    this.tvTime = tvTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgRecyVideoFullBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgRecyVideoFullBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root returned is the layout itself because attachToRoot is false; attaching, when asked
    // for, happens on the next line and needs a non-null parent.
    View root = inflater.inflate(R.layout.dg_recy_video_full, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgRecyVideoFullBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still holding that id; for example, if iv_delete is
    // missing, iv_more, tv_load_more, tv_name and tv_time are not looked up and the error names
    // iv_delete.
    missingId: {
      id = R.id.iv_collect_tag;
      ImageView ivCollectTag = rootView.findViewById(id);
      if (ivCollectTag == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      // Assigning to a RoundImageView local casts the found view, so an iv_cover of another class
      // throws ClassCastException rather than the missing-view error.
      RoundImageView ivCover = rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_delete;
      ImageView ivDelete = rootView.findViewById(id);
      if (ivDelete == null) {
        break missingId;
      }

      id = R.id.iv_more;
      ImageView ivMore = rootView.findViewById(id);
      if (ivMore == null) {
        break missingId;
      }

      id = R.id.tv_load_more;
      TextView tvLoadMore = rootView.findViewById(id);
      if (tvLoadMore == null) {
        break missingId;
      }

      id = R.id.tv_name;
      TextView tvName = rootView.findViewById(id);
      if (tvName == null) {
        break missingId;
      }

      id = R.id.tv_time;
      TextView tvTime = rootView.findViewById(id);
      if (tvTime == null) {
        break missingId;
      }

      // The root cast needs a LinearLayout root; any other root class throws ClassCastException
      // here after all lookups have passed.
      return new DgRecyVideoFullBinding((LinearLayout) rootView, ivCollectTag, ivCover, ivDelete,
          ivMore, tvLoadMore, tvName, tvTime);
    }
    // getResourceName maps the stored id back to its name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
