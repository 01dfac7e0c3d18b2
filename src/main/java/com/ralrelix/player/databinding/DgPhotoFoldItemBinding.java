/*
 * Binds layout dg_photo_fold_item, a LinearLayout root holding a RecyclerView and a TextView, to
 * typed fields. inflate passes the inflated root to bind, which checks recy_photos and then
 * tv_date and builds the binding only when both exist; otherwise it throws a NullPointerException
 * naming the first id it could not find.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

public final class DgPhotoFoldItemBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final RecyclerView recyPhotos;

  @NonNull
  public final TextView tvDate;

  private DgPhotoFoldItemBinding(@NonNull LinearLayout rootView,
      @NonNull RecyclerView recyPhotos, @NonNull TextView tvDate) {
    this.rootView = rootView;
    this.recyPhotos = recyPhotos;
    this.tvDate = tvDate;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgPhotoFoldItemBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgPhotoFoldItemBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is always false so the layout root, not parent, is returned; parent only shapes
    // layout params and is required to be non-null when attachToParent is true.
    View root = inflater.inflate(R.layout.dg_photo_fold_item, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgPhotoFoldItemBinding bind(@NonNull View rootView) {
    int id;
    // A null lookup breaks here with id left at the failing resource id, so if recy_photos is
    // absent tv_date is never looked up.
    missingId: {
      id = R.id.recy_photos;
      RecyclerView recyPhotos = rootView.findViewById(id);
      if (recyPhotos == null) {
        break missingId;
      }

      id = R.id.tv_date;
      TextView tvDate = rootView.findViewById(id);
      if (tvDate == null) {
        break missingId;
      }

      // The root cast fails with ClassCastException when the layout root is not a LinearLayout.
      return new DgPhotoFoldItemBinding((LinearLayout) rootView, recyPhotos, tvDate);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
