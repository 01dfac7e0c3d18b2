/*
 * Binds layout dg_custom_audio_pw_more to three ShapeTextView fields whose root must be a
 * LinearLayout. inflate builds the tree and passes its root to bind, which requires tv_bottom,
 * tv_center_1 and tv_top in that order and calls the private constructor only when all three are
 * found.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.base.mclibrary.views.shape.ShapeTextView;
import com.ralrelix.player.R;

public final class DgCustomAudioPwMoreBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ShapeTextView tvBottom;

  @NonNull
  public final ShapeTextView tvCenter1;

  @NonNull
  public final ShapeTextView tvTop;

  private DgCustomAudioPwMoreBinding(@NonNull LinearLayout rootView,
      @NonNull ShapeTextView tvBottom, @NonNull ShapeTextView tvCenter1,
      @NonNull ShapeTextView tvTop) {
    this.rootView = rootView;
    this.tvBottom = tvBottom;
    this.tvCenter1 = tvCenter1;
    this.tvTop = tvTop;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgCustomAudioPwMoreBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgCustomAudioPwMoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed only for layout params and attachToRoot stays false, so the returned
    // view is the layout root; adding it to parent is done separately, and a null parent with
    // attachToParent true throws NullPointerException.
    View root = inflater.inflate(R.layout.dg_custom_audio_pw_more, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgCustomAudioPwMoreBinding bind(@NonNull View rootView) {
    int id;
    // The first id that findViewById cannot find breaks out of this block with id still set to it;
    // later ids are skipped.
    missingId: {
      id = R.id.tv_bottom;
      ShapeTextView tvBottom = rootView.findViewById(id);
      if (tvBottom == null) {
        break missingId;
      }

      id = R.id.tv_center_1;
      ShapeTextView tvCenter1 = rootView.findViewById(id);
      if (tvCenter1 == null) {
        break missingId;
      }

      id = R.id.tv_top;
      ShapeTextView tvTop = rootView.findViewById(id);
      if (tvTop == null) {
        break missingId;
      }

      // The cast of the root throws ClassCastException if the layout root is not a LinearLayout,
      // even when all three children were found.
      return new DgCustomAudioPwMoreBinding((LinearLayout) rootView, tvBottom, tvCenter1, tvTop);
    }
    // Turns the failed id into its resource name so the NullPointerException says which view is
    // missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
