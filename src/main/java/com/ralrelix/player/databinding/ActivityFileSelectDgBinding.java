/*
 * Binds the views of a file selection screen layout, including an embedded title bar, to typed
 * fields. The inflate overloads create the tree and pass it to bind, which looks up each required
 * child by id, stops at the first absent one and throws an exception naming it. The title bar is
 * held as its own LayoutTitleBinding, built from the child found under ll_title, rather than as a
 * view. Its inner views are therefore reached through that nested binding.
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

/**
 * Holds the views of R.layout.activity_file_select_dg. The root must be a LinearLayout.
 */
public final class ActivityFileSelectDgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etKeyword;

  @NonNull
  public final ImageView ivSearch;

  @NonNull
  public final LinearLayout llPermission;

  /**
   * A nested binding rather than a view; the views inside the included title layout are reached as
   * llTitle's own fields.
   */
  @NonNull
  public final LayoutTitleBinding llTitle;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final ShapeTextView tvPermission;

  @NonNull
  public final TextView tvSearch;

  @NonNull
  public final TextView tvSelectAll;

  /**
   * Private; only bind calls it, after every lookup has succeeded.
   */
  private ActivityFileSelectDgBinding(@NonNull LinearLayout rootView, @NonNull EditText etKeyword,
      @NonNull ImageView ivSearch, @NonNull LinearLayout llPermission,
      @NonNull LayoutTitleBinding llTitle, @NonNull RecyclerView recyData,
      @NonNull TextView tvImport, @NonNull ShapeTextView tvPermission, @NonNull TextView tvSearch,
      @NonNull TextView tvSelectAll) {
    this.rootView = rootView;
    this.etKeyword = etKeyword;
    this.ivSearch = ivSearch;
    this.llPermission = llPermission;
    this.llTitle = llTitle;
    this.recyData = recyData;
    this.tvImport = tvImport;
    this.tvPermission = tvPermission;
    this.tvSearch = tvSearch;
    this.tvSelectAll = tvSelectAll;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityFileSelectDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates against parent for LayoutParams, then attaches by hand only when asked; attachToRoot
   * true with a null parent throws NullPointerException.
   */
  @NonNull
  public static ActivityFileSelectDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    View root = inflater.inflate(R.layout.activity_file_select_dg, parent, false);
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityFileSelectDgBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup breaks out here with id set to that view's id, jumping past the return to
    // the throw.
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

      id = R.id.ll_permission;
      LinearLayout llPermission = (LinearLayout) rootView.findViewById(id);
      if (llPermission == null) {
        break missingId;
      }

      id = R.id.ll_title;
      // Kept as a plain View with no cast; the included layout's contents are handed to
      // LayoutTitleBinding.bind below.
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // Runs before the remaining lookups, so any exception it throws surfaces before a missing
      // recy_data or later id is noticed.
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      id = R.id.recy_data;
      RecyclerView recyData = (RecyclerView) rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.tv_import;
      TextView tvImport = (TextView) rootView.findViewById(id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_permission;
      // Requires the library's ShapeTextView; if the XML declares a plain TextView under this id,
      // the cast throws ClassCastException.
      ShapeTextView tvPermission = (ShapeTextView) rootView.findViewById(id);
      if (tvPermission == null) {
        break missingId;
      }

      id = R.id.tv_search;
      TextView tvSearch = (TextView) rootView.findViewById(id);
      if (tvSearch == null) {
        break missingId;
      }

      id = R.id.tv_select_all;
      TextView tvSelectAll = (TextView) rootView.findViewById(id);
      if (tvSelectAll == null) {
        break missingId;
      }

      // The root cast assumes a LinearLayout root; the checked children are then stored unchanged.
      return new ActivityFileSelectDgBinding((LinearLayout) rootView, etKeyword, ivSearch,
          llPermission, binding_llTitle, recyData, tvImport, tvPermission, tvSearch, tvSelectAll);
    }
    // Example: if only tv_search is missing, every earlier check passes and the message names the
    // full resource, ending in :id/tv_search.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
