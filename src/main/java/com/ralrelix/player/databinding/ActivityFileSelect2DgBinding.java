/*
 * Holds typed references to the views of the activity_file_select2_dg layout, so callers reach
 * them as fields instead of by id. An instance comes from inflate, which always passes through
 * bind, or from bind on an existing view. bind looks up each required view by id in a fixed order
 * and throws on the first one absent. A binding therefore exists only when every field was found.
 * The ll_title view is wrapped in its own LayoutTitleBinding rather than kept as a raw view.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.ralrelix.player.R;

public final class ActivityFileSelect2DgBinding implements ViewBinding {
  /**
   * Private, so getRoot is the only way out for the root view.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llFilePermission;

  @NonNull
  public final LinearLayout llPermission;

  /**
   * A nested binding over the title view, giving access to that view's own children.
   */
  @NonNull
  public final LayoutTitleBinding llTitle;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final ShapeTextView tvFileRequest;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvSearch;

  /**
   * Private, so instances come only from bind, after every argument has been found.
   */
  private ActivityFileSelect2DgBinding(@NonNull LinearLayout rootView,
      @NonNull EditText etKeyword, @NonNull ImageView ivSearch,
      @NonNull LinearLayout llFilePermission, @NonNull LinearLayout llPermission,
      @NonNull LayoutTitleBinding llTitle, @NonNull RecyclerView recyData,
      @NonNull ShapeTextView tvFileRequest, @NonNull ShapeTextView tvPermission,
      @NonNull TextView tvSearch) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.ivSearch = ivSearch;
    this.llFilePermission = llFilePermission;
    this.llPermission = llPermission;
    this.llTitle = llTitle;
    this.recyData = recyData;
    this.tvFileRequest = tvFileRequest;
    this.tvPermission = tvPermission;
    this.tvSearch = tvSearch;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent and without attaching.
   */
  @NonNull
  public static ActivityFileSelect2DgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityFileSelect2DgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passing parent lets the root's layout params be built against it, while false leaves
    // attaching to the step below. attachToRoot true needs a non-null parent.
    View root = inflater.inflate(R.layout.activity_file_select2_dg, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSelect2DgBinding bind(@NonNull View rootView) {
    // On the first missing view, break out with its id for the error message.
    int id;
    // Each lookup sets id before searching, so when the block is left early, id still names the
    // view that was absent.
    missingId: {
      id = R.id.et_keyword;
      EditText etKeyword = (EditText) rootView.findViewById(id);
      if (etKeyword == null) {
        break missingId;
      }

      id = R.id.iv_search;
      ImageView ivSearch = (ImageView) rootView.findViewById(id);
      if (ivSearch == null) {
        break missingId;
      }

      id = R.id.ll_file_permission;
      LinearLayout llFilePermission = (LinearLayout) rootView.findViewById(id);
      if (llFilePermission == null) {
        break missingId;
      }

      id = R.id.ll_permission;
      LinearLayout llPermission = (LinearLayout) rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Kept as a plain View because it is handed straight to LayoutTitleBinding.bind, which wraps
      // it.
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      id = R.id.recy_data;
      RecyclerView recyData = (RecyclerView) rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.tv_file_request;
      ShapeTextView tvFileRequest = (ShapeTextView) rootView.findViewById(id);
      if (tvFileRequest == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      ShapeTextView tvPermission = (ShapeTextView) rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = (TextView) rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      // The root is cast to LinearLayout, so bind expects the layout's top view to be one.
      return new ActivityFileSelect2DgBinding((LinearLayout) rootView, etKeyword, ivSearch,
          llFilePermission, llPermission, binding_llTitle, recyData, tvFileRequest, tvPermission,
          tvSearch);
    }
    // Reached only through a break; getResourceName turns the int id into its package:type/name
    // form for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
