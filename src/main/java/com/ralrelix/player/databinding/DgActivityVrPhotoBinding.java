/*
 * Holds typed references to the views of the dg_activity_vr_photo layout: title bar parts, a
 * notice row, a permission area, an ad container and a list. Callers obtain it through inflate,
 * which always ends in bind, or through bind on a view they already have. bind looks up all
 * fourteen child views by id in a fixed order and throws on the first absent one. A returned
 * binding therefore never holds an unset field. No nested binding is used; ll_title is kept as a
 * plain LinearLayout.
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

public final class DgActivityVrPhotoBinding implements ViewBinding {
  /**
   * Private; getRoot is the only accessor.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flAd;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivNotice;

  @NonNull
  public final ImageView ivRight;

  @NonNull
  public final LinearLayout llNotice;

  @NonNull
  public final LinearLayout llPermission;

  /**
   * Here ll_title is the LinearLayout itself, with no nested binding for its children.
   */
  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final RelativeLayout rlTitle;

  @NonNull
  public final TextView tvNotice;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Typed as plain View, so callers get no subclass-specific methods for this divider view.
   */
  @NonNull
  public final View viewLineTitle;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private DgActivityVrPhotoBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flAd,
      @NonNull ImageView ivBack, @NonNull ImageView ivNotice, @NonNull ImageView ivRight,
      @NonNull LinearLayout llNotice, @NonNull LinearLayout llPermission,
      @NonNull LinearLayout llTitle, @NonNull RecyclerView recyData, @NonNull RelativeLayout rlTitle,
      @NonNull TextView tvNotice, @NonNull ShapeTextView tvPermission, @NonNull TextView tvRight,
      @NonNull TextView tvTitle, @NonNull View viewLineTitle) {
    this.rootView = rootView;
    this.flAd = flAd;
    this.ivBack = ivBack;
    this.ivNotice = ivNotice;
    this.ivRight = ivRight;
    this.llNotice = llNotice;
    this.llPermission = llPermission;
    this.llTitle = llTitle;
    this.recyData = recyData;
    this.rlTitle = rlTitle;
    this.tvNotice = tvNotice;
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

  @NonNull
  public static DgActivityVrPhotoBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgActivityVrPhotoBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Inflating against parent with attach false builds layout params from it without adding the
    // view; the addView call below attaches when asked, and needs a non-null parent.
    View root = inflater.inflate(R.layout.dg_activity_vr_photo, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgActivityVrPhotoBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is set before every lookup, so after an early break it names exactly the view that was
    // missing.
    missingId: {
      id = R.id.fl_ad;
      FrameLayout flAd = (FrameLayout) rootView.findViewById(id);
      if (flAd == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_notice;
      ImageView ivNotice = (ImageView) rootView.findViewById(id);
      if (ivNotice == null) {
        break missingId;
      }

      id = R.id.iv_right;
      ImageView ivRight = (ImageView) rootView.findViewById(id);
      if (ivRight == null) {
        break missingId;
      }

      id = R.id.ll_notice;
      LinearLayout llNotice = (LinearLayout) rootView.findViewById(id);
      if (llNotice == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = (LinearLayout) rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.ll_title;
      LinearLayout llTitle = (LinearLayout) rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.recy_data;
      RecyclerView recyData = (RecyclerView) rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.rl_title;
      RelativeLayout rlTitle = (RelativeLayout) rootView.findViewById(id);
      if (rlTitle == null) {
        break missingId;
      }

      id = R.id.tv_notice;
      TextView tvNotice = (TextView) rootView.findViewById(id);
      if (tvNotice == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      ShapeTextView tvPermission = (ShapeTextView) rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_right;
      TextView tvRight = (TextView) rootView.findViewById(id);
      if (tvRight == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.view_line_title;
      // Looked up without a cast, matching its plain View field type.
      View viewLineTitle = rootView.findViewById(id);
      if (viewLineTitle == null) {
        break missingId;
      }

      // Every lookup has passed when this line runs. The root is cast to LinearLayout, so the
      // layout's top view must be one.
      return new DgActivityVrPhotoBinding((LinearLayout) rootView, flAd, ivBack, ivNotice, ivRight,
          llNotice, llPermission, llTitle, recyData, rlTitle, tvNotice, tvPermission, tvRight,
          tvTitle, viewLineTitle);
    }
    // Only a break reaches here. getResourceName gives the package:type/name form of the id so the
    // exception says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
