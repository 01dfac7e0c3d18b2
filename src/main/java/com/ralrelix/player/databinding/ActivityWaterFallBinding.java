/*
 * Holds typed references to the views of the activity_water_fall layout, so callers use fields
 * instead of id lookups. The inflate methods build the view tree and always finish in bind. bind
 * checks each required view by id in a fixed order and throws on the first missing one. Any
 * binding returned therefore has every field set.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.ralrelix.player.R;

public final class ActivityWaterFallBinding implements ViewBinding {
  /**
   * Private; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final LinearLayout llPermission;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvRight;

  @NonNull
  public final TextView tvTitle;

  /**
   * Private, so instances come only from bind after every view has been found.
   */
  private ActivityWaterFallBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
      @NonNull ImageView ivBack, @NonNull LinearLayout llPermission,
      @NonNull RecyclerView recyData, @NonNull ShapeTextView tvPermission,
      @NonNull TextView tvRight, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.ivBack = ivBack;
    this.llPermission = llPermission;
    this.recyData = recyData;
    this.tvPermission = tvPermission;
    this.tvRight = tvRight;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and does not attach.
   */
  @NonNull
  public static ActivityWaterFallBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWaterFallBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // The parent only informs the root's layout params here; attaching happens below when
    // attachToRoot is true, which needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_water_fall, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityWaterFallBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // id is updated before each lookup, so on an early exit it holds the id of the view that was
    // missing.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = (FrameLayout) rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = (LinearLayout) rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.recy_data;
      RecyclerView recyData = (RecyclerView) rootView.findViewById(id);
      if (recyData == null) {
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

      // The root is cast to LinearLayout, so the layout's top view must be one.
      return new ActivityWaterFallBinding((LinearLayout) rootView, flContent, ivBack, llPermission,
          recyData, tvPermission, tvRight, tvTitle);
    }
    // Only reached by a break; the message carries the missing view's full resource name from
    // getResourceName.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
