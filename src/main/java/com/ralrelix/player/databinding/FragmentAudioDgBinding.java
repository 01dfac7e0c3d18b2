/*
 * Binds an audio list screen layout to typed fields: a list, a progress bar, an add action, back
 * and import icons, and a row of player controls with a cover, a name, mode, previous, status and
 * next. Both inflate overloads create the tree and call bind, which checks thirteen ids in
 * alphabetical order and builds the holder only when all of them exist. A missing id throws
 * NullPointerException carrying its resource name, and a view of the wrong class throws
 * ClassCastException at its cast. The fields are final, so the binding stays tied to one tree.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

/**
 * Holds the views of R.layout.fragment_audio_dg. The root must be a LinearLayout.
 */
public final class FragmentAudioDgBinding implements ViewBinding {
  /**
   * Typed as LinearLayout to match the cast in bind; exposed only through getRoot.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivImport;

  @NonNull
  public final ImageView ivPlayerCover;

  @NonNull
  public final ImageView ivPlayerMode;

  @NonNull
  public final ImageView ivPlayerNext;

  @NonNull
  public final ImageView ivPlayerPrev;

  @NonNull
  public final ImageView ivPlayerStatus;

  @NonNull
  public final LinearLayout llPlayer;

  @NonNull
  public final ProgressBar progress;

  @NonNull
  public final RecyclerView recyView;

  @NonNull
  public final TextView tvAdd;

  @NonNull
  public final TextView tvPlayerName;

  /**
   * Held as a plain View, so any view type may back this id.
   */
  @NonNull
  public final View viewSpace;

  /**
   * Private; only bind constructs it, after all thirteen lookups pass.
   */
  private FragmentAudioDgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivImport, @NonNull ImageView ivPlayerCover,
      @NonNull ImageView ivPlayerMode, @NonNull ImageView ivPlayerNext,
      @NonNull ImageView ivPlayerPrev, @NonNull ImageView ivPlayerStatus,
      @NonNull LinearLayout llPlayer, @NonNull ProgressBar progress, @NonNull RecyclerView recyView,
      @NonNull TextView tvAdd, @NonNull TextView tvPlayerName, @NonNull View viewSpace) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivImport = ivImport;
    this.ivPlayerCover = ivPlayerCover;
    this.ivPlayerMode = ivPlayerMode;
    this.ivPlayerNext = ivPlayerNext;
    this.ivPlayerPrev = ivPlayerPrev;
    this.ivPlayerStatus = ivPlayerStatus;
    this.llPlayer = llPlayer;
    this.progress = progress;
    this.recyView = recyView;
    this.tvAdd = tvAdd;
    this.tvPlayerName = tvPlayerName;
    this.viewSpace = viewSpace;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root has no LayoutParams until a caller adds it to a
   * container.
   */
  @NonNull
  public static FragmentAudioDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAudioDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Uses parent only for LayoutParams and keeps attachment manual, so the call returns the
    // layout root rather than parent.
    View root = inflater.inflate(R.layout.fragment_audio_dg, parent, false);
    // attachToRoot true with a null parent throws NullPointerException.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static FragmentAudioDgBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this block with id still set to the failing id, so the
    // message below names the view that stopped binding.
    missingId: {
      id = R.id.iv_back;
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_import;
      ImageView ivImport = (ImageView) rootView.findViewById(id);
      if (ivImport == null) {
        break missingId;
      }

      id = R.id.iv_player_cover;
      ImageView ivPlayerCover = (ImageView) rootView.findViewById(id);
      if (ivPlayerCover == null) {
        break missingId;
      }

      id = R.id.iv_player_mode;
      ImageView ivPlayerMode = (ImageView) rootView.findViewById(id);
      if (ivPlayerMode == null) {
        break missingId;
      }

      id = R.id.iv_player_next;
      ImageView ivPlayerNext = (ImageView) rootView.findViewById(id);
      if (ivPlayerNext == null) {
        break missingId;
      }

      id = R.id.iv_player_prev;
      ImageView ivPlayerPrev = (ImageView) rootView.findViewById(id);
      if (ivPlayerPrev == null) {
        break missingId;
      }

      id = R.id.iv_player_status;
      ImageView ivPlayerStatus = (ImageView) rootView.findViewById(id);
      if (ivPlayerStatus == null) {
        break missingId;
      }

      id = R.id.ll_player;
      LinearLayout llPlayer = (LinearLayout) rootView.findViewById(id);
      if (llPlayer == null) {
        break missingId;
      }

      id = R.id.progress;
      // A ProgressBar is required here; a view of an unrelated class under this id throws
      // ClassCastException.
      ProgressBar progress = (ProgressBar) rootView.findViewById(id);
      if (progress == null) {
        break missingId;
      }

      id = R.id.recy_view;
      RecyclerView recyView = (RecyclerView) rootView.findViewById(id);
      if (recyView == null) {
        break missingId;
      }

      id = R.id.tv_add;
      TextView tvAdd = (TextView) rootView.findViewById(id);
      if (tvAdd == null) {
        break missingId;
      }

      id = R.id.tv_player_name;
      TextView tvPlayerName = (TextView) rootView.findViewById(id);
      if (tvPlayerName == null) {
        break missingId;
      }

      id = R.id.view_space;
      // There is no cast, so this check tests only that the view is present.
      View viewSpace = rootView.findViewById(id);
      if (viewSpace == null) {
        break missingId;
      }

      // Casting the root assumes the layout's own root was passed to bind.
      return new FragmentAudioDgBinding((LinearLayout) rootView, ivBack, ivImport, ivPlayerCover,
          ivPlayerMode, ivPlayerNext, ivPlayerPrev, ivPlayerStatus, llPlayer, progress, recyView,
          tvAdd, tvPlayerName, viewSpace);
    }
    // Example: if iv_player_status and tv_add are both missing, the first six lookups pass and
    // iv_player_status breaks first, so the message ends in :id/iv_player_status and tv_add is
    // never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
