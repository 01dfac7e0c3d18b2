/*
 * Binds the list-item layout recy_dg_video_encryption2 to typed fields. inflate builds the view
 * tree and passes it to bind, which looks up each of the five child views by id and hands them,
 * with the root, to the private constructor. If any lookup fails, bind throws with that view's
 * resource name, so a returned binding always holds all of its views.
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

public final class RecyDgVideoEncryption2Binding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivDel;

  @NonNull
  public final ImageView ivPlayer;

  @NonNull
  public final RoundImageView ivThumbPath;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final TextView tvFileName;

  private RecyDgVideoEncryption2Binding(@NonNull LinearLayout rootView, @NonNull ImageView ivDel,
      @NonNull ImageView ivPlayer, @NonNull RoundImageView ivThumbPath,
      @NonNull LinearLayout llContent, @NonNull TextView tvFileName) {
    this.rootView = rootView;
    this.ivDel = ivDel;
    this.ivPlayer = ivPlayer;
    this.ivThumbPath = ivThumbPath;
    this.llContent = llContent;
    this.tvFileName = tvFileName;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RecyDgVideoEncryption2Binding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent, so the root gets no parent layout params and is not attached
    // anywhere.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RecyDgVideoEncryption2Binding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated with attach set to false and then added by hand, so the
    // returned root is the item view itself and not the parent.
    View root = inflater.inflate(R.layout.recy_dg_video_encryption2, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RecyDgVideoEncryption2Binding bind(@NonNull View rootView) {
    // On a missing view, id holds the id that was not found.
    int id;
    // Each lookup sets id before it searches, and the first null leaves the labeled block. For
    // example, a layout without tv_file_name ends here with id equal to R.id.tv_file_name.
    missingId: {
      id = R.id.iv_del;
      ImageView ivDel = rootView.findViewById(id);
      if (ivDel == null) {
        break missingId;
      }

      id = R.id.iv_player;
      ImageView ivPlayer = rootView.findViewById(id);
      if (ivPlayer == null) {
        break missingId;
      }

      id = R.id.iv_thumbPath;
      RoundImageView ivThumbPath = rootView.findViewById(id);
      if (ivThumbPath == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.tv_file_name;
      TextView tvFileName = rootView.findViewById(id);
      if (tvFileName == null) {
        break missingId;
      }

      // The layout's root must be a LinearLayout; any other root type fails this cast with
      // ClassCastException.
      return new RecyDgVideoEncryption2Binding((LinearLayout) rootView, ivDel, ivPlayer,
          ivThumbPath, llContent, tvFileName);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
