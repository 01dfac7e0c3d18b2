/*
 * Binds a layout holding a title bar, a content frame, an inner LinearLayout, a list and two text
 * views to typed fields. The inflate overloads build the view tree and pass it to bind. bind
 * checks six ids in turn, turns the title child into a nested LayoutTitleBinding and fails with
 * the name of the first missing id. The fields are final, so one binding serves the tree it was
 * created from for its whole life.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

/**
 * Holds the views of R.layout.activity_video_encryption, shared by the four private-folder
 * screens. The root must be a LinearLayout.
 */
public final class ActivityVideoEncryptionBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final FrameLayout flContent;

  @NonNull
  public final LinearLayout llContent;

  /**
   * A nested binding; the title bar's own views are reached through it, not through this class.
   */
  @NonNull
  public final LayoutTitleBinding llTitle;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final TextView tvImport;

  @NonNull
  public final TextView tvPath;

  /**
   * Only bind calls this, so every field is non-null.
   */
  private ActivityVideoEncryptionBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flContent,
      @NonNull LinearLayout llContent, @NonNull LayoutTitleBinding llTitle,
      @NonNull RecyclerView recyData, @NonNull TextView tvImport, @NonNull TextView tvPath) {
    this.rootView = rootView;
    this.flContent = flContent;
    this.llContent = llContent;
    this.llTitle = llTitle;
    this.recyData = recyData;
    this.tvImport = tvImport;
    this.tvPath = tvPath;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityVideoEncryptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Adds the inflated root to parent only when attachToParent is true; with a null parent, that
   * path throws NullPointerException.
   */
  @NonNull
  public static ActivityVideoEncryptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_video_encryption, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityVideoEncryptionBinding bind(@NonNull View rootView) {
    int id;
    // A failed lookup leaves id set and breaks straight to the throw.
    missingId: {
      id = R.id.fl_content;
      FrameLayout flContent = rootView.findViewById(id);
      if (flContent == null) {
        break missingId;
      }

      id = R.id.ll_content;
      LinearLayout llContent = rootView.findViewById(id);
      if (llContent == null) {
        break missingId;
      }

      id = R.id.ll_title;
      View llTitle = rootView.findViewById(id);
      if (llTitle == null) {
        break missingId;
      }
      // Binds the title child before recy_data, tv_import and tv_path are checked, so its failures
      // come first.
      LayoutTitleBinding binding_llTitle = LayoutTitleBinding.bind(llTitle);

      id = R.id.recy_data;
      RecyclerView recyData = rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.tv_import;
      TextView tvImport = rootView.findViewById(id);
      if (tvImport == null) {
        break missingId;
      }

      id = R.id.tv_path;
      TextView tvPath = rootView.findViewById(id);
      if (tvPath == null) {
        break missingId;
      }

      return new ActivityVideoEncryptionBinding((LinearLayout) rootView, flContent, llContent,
          binding_llTitle, recyData, tvImport, tvPath);
    }
    // Example: with only tv_path missing, five lookups pass and the message ends in :id/tv_path.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
