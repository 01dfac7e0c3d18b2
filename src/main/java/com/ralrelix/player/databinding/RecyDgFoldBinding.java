/*
 * Binds layout recy_dg_fold, a LinearLayout root with five required children, to typed fields.
 * inflate builds the tree and hands the root to bind, which looks up iv_fold, iv_fold_add, ll_add,
 * ll_fold and tv_title in that order. It calls the private constructor only when all five are
 * found, so every field of a binding refers to an existing view.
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

public final class RecyDgFoldBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RoundImageView ivFold;

  @NonNull
  public final ImageView ivFoldAdd;

  @NonNull
  public final LinearLayout llAdd;

  @NonNull
  public final LinearLayout llFold;

  @NonNull
  public final TextView tvTitle;

  /**
   * Only bind calls this, after every lookup has returned a non-null view; the fields are final,
   * so they never change afterward.
   */
  private RecyDgFoldBinding(@NonNull LinearLayout rootView, @NonNull RoundImageView ivFold,
      @NonNull ImageView ivFoldAdd, @NonNull LinearLayout llAdd, @NonNull LinearLayout llFold,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.ivFold = ivFold;
    this.ivFoldAdd = ivFoldAdd;
    this.llAdd = llAdd;
    this.llFold = llFold;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyDgFoldBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyDgFoldBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false the inflater returns the layout root and uses parent only for layout
    // params; the explicit addView below attaches it when asked.
    View root = inflater.inflate(R.layout.recy_dg_fold, parent, false);
    // A true attachToParent with a null parent makes addView throw NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyDgFoldBinding bind(@NonNull View rootView) {
    int id;
    // The first null lookup breaks out with id set to that resource, so only the earliest missing
    // view in lookup order is reported.
    missingId: {
      id = R.id.iv_fold;
      // The typed local casts the result, so iv_fold must be a RoundImageView or a
      // ClassCastException is thrown instead of the missing-view error.
      RoundImageView ivFold = rootView.findViewById(id);
      if (ivFold == null) {
        break missingId;
      }

      id = R.id.iv_fold_add;
      ImageView ivFoldAdd = rootView.findViewById(id);
      if (ivFoldAdd == null) {
        break missingId;
      }

      id = R.id.ll_add;
      LinearLayout llAdd = rootView.findViewById(id);
      if (llAdd == null) {
        break missingId;
      }

      id = R.id.ll_fold;
      LinearLayout llFold = rootView.findViewById(id);
      if (llFold == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting the root requires a LinearLayout root; any other root class throws
      // ClassCastException here.
      return new RecyDgFoldBinding((LinearLayout) rootView, ivFold, ivFoldAdd, llAdd, llFold,
          tvTitle);
    }
    // Reached only through a break; the resource name of the failed id goes into the
    // NullPointerException message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
