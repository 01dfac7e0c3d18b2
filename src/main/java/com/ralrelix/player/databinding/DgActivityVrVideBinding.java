/*
 * Binds the views of layout dg_activity_vr_vide to typed fields so callers can reach them without
 * doing their own lookups. A caller starts with one of the inflate methods, or with bind on a view
 * that is already inflated. inflate builds the view tree and hands its root to bind. bind looks up
 * each required child id in turn and calls the private constructor only after every lookup
 * succeeds. Because the constructor can be reached only through bind, every field of an instance
 * refers to a view that was found, and no field is reassigned afterward.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.ralrelix.player.R;

public final class DgActivityVrVideBinding implements ViewBinding {
  /**
   * Root of the layout; bind casts the given view to LinearLayout, so a layout whose root is
   * another class fails with ClassCastException instead of producing a binding.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final View viewLineTitle;

  private DgActivityVrVideBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAd,
      @NonNull ImageView ivBack, @NonNull ImageView ivRight, @NonNull LinearLayout llPermission,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView recyData,
      @NonNull RelativeLayout rlTitle, @NonNull ShapeTextView tvPermission,
      @NonNull TextView tvRight, @NonNull TextView tvTitle, @NonNull View viewLineTitle) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.ivBack = ivBack;
    this.ivRight = ivRight;
    this.llPermission = llPermission;
    this.llTitle = llTitle;
    this.recyData = recyData;
    this.rlTitle = rlTitle;
    this.tvPermission = tvPermission;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
    this.viewLineTitle = viewLineTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Same as inflate(inflater, null, false): the view is built with no parent, so the layout_
   * attributes on the XML root are not turned into layout params, and the caller must add
   * getRoot() to a container itself.
   */
  @NonNull
  public static DgActivityVrVideBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgActivityVrVideBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false here, even when attachToParent is true, so the inflater uses
    // parent only to build layout params and returns the layout root rather than parent; the next
    // step does the attaching.
    View root = inflater.inflate(R.layout.dg_activity_vr_vide, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgActivityVrVideBinding bind(@NonNull View rootView) {
    // Holds the id of the lookup in progress, so after a break it still names the first view that
    // was not found.
    int id;
    // Every null lookup breaks out of this block, so the first missing id ends the search and
    // later ids are never checked; for example, if fl_ad is found but iv_back is not, id stays
    // R.id.iv_back and the exception names iv_back.
    missingId: {
      id = R.id.fl_ad;
      // findViewById searches the root and all its descendants, and assigning the result to a
      // typed local casts it, so a view of another class under this id throws ClassCastException
      // rather than breaking out.
      FrameLayout flAd = rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recy_data;
      RecyclerView recyData = rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      ShapeTextView tvPermission = rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line_title;
      View viewLineTitle = rootView.findViewById(id);
      if (viewLineTitle == null) {
        break missingId;
      }

      return new DgActivityVrVideBinding((LinearLayout) rootView, flAd, ivBack, ivRight,
          llPermission, llTitle, recyData, rlTitle, tvPermission, tvRight, tvTitle, viewLineTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/name form, so the message shows which view the layout lacks.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
