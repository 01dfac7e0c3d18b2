/*
 * Gives typed access to the views of R.layout.fragment_mine_dg: a LinearLayout root with two text
 * entries, tvVrPic and tvVrVideo. inflate builds the view tree and hands it to bind, which looks
 * up both children by id. The resulting binding keeps the root for getRoot.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

public final class FragmentMineDgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final TextView tvVrPic;

  @NonNull
  public final TextView tvVrVideo;

  private FragmentMineDgBinding(@NonNull LinearLayout rootView, @NonNull TextView tvVrPic,
      @NonNull TextView tvVrVideo) {
    this.rootView = rootView;
    this.tvVrPic = tvVrPic;
    this.tvVrVideo = tvVrVideo;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentMineDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentMineDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is inflated unattached so the parent only supplies layout params; addView
    // attaches it afterwards, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_mine_dg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentMineDgBinding bind(@NonNull View rootView) {
    int id;
    // Lookups run in declared order, and the first one that returns null breaks out with id still
    // set to the missing id. For example, if tv_vr_pic is found but tv_vr_video is not, the
    // exception names tv_vr_video.
    missingId: {
      id = R.id.tv_vr_pic;
      TextView tvVrPic = rootView.findViewById(id);
      if (tvVrPic == null) {
        break missingId;
      }

      id = R.id.tv_vr_video;
      TextView tvVrVideo = rootView.findViewById(id);
      if (tvVrVideo == null) {
        break missingId;
      }

      // The cast requires the bound view to be a LinearLayout; any other root type fails here with
      // ClassCastException.
      return new FragmentMineDgBinding((LinearLayout) rootView, tvVrPic, tvVrVideo);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
