/*
 * Gives typed access to the views of R.layout.fragment_link_dg: a LinearLayout root holding a link
 * input field (etLink) and a play text (tvPlay). Both inflate overloads end in bind, which looks
 * up each child by id and stops at the first missing one. The finished binding keeps the root for
 * getRoot.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

public final class FragmentLinkDgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final EditText etLink;

  @NonNull
  public final TextView tvPlay;

  private FragmentLinkDgBinding(@NonNull LinearLayout rootView, @NonNull EditText etLink, @NonNull TextView tvPlay) {
    this.rootView = rootView;
    this.etLink = etLink;
    this.tvPlay = tvPlay;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentLinkDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentLinkDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The layout is always inflated unattached, so the parent only supplies layout params.
    // Attaching happens separately through addView, and only when attachToParent is true.
    View root = inflater.inflate(R.layout.fragment_link_dg, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentLinkDgBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets each failed lookup jump to the shared error path while id still holds
    // the id that was not found. For example, if et_link is found but tv_play is not, id is
    // R.id.tv_play and the exception message names that resource.
    missingId: {
      id = R.id.et_link;
      EditText etLink = rootView.findViewById(id);
      if (etLink == null) {
        break missingId;
      }

      id = R.id.tv_play;
      TextView tvPlay = rootView.findViewById(id);
      if (tvPlay == null) {
        break missingId;
      }

      // The cast requires the view passed in to be a LinearLayout; any other root type throws
      // ClassCastException here.
      return new FragmentLinkDgBinding((LinearLayout) rootView, etLink, tvPlay);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
