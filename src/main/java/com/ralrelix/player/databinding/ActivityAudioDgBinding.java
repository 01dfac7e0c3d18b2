/*
 * Binds the views of an audio playback screen layout to typed fields once, so callers avoid
 * repeated lookups. Either inflate overload creates the view tree and hands it to bind, which
 * finds each required child by id, checks that it exists and builds the holder. bind can also be
 * used on a tree inflated elsewhere. A missing id ends binding with an exception naming that id,
 * and a view of the wrong type fails at its cast. The fields never change after construction, so
 * one binding stays tied to the tree it was made from.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

/**
 * Holds the views of R.layout.activity_audio_dg. The root must be a LinearLayout.
 */
public final class ActivityAudioDgBinding implements ViewBinding {
  /**
   * Kept private and exposed only through getRoot; typed as LinearLayout to match the cast in
   * bind.
   */
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivCover;

  @NonNull
  public final ImageView ivMode;

  @NonNull
  public final ImageView ivNext;

  @NonNull
  public final ImageView ivPlay;

  @NonNull
  public final ImageView ivPrev;

  @NonNull
  public final SeekBar sbProgress;

  @NonNull
  public final TextView tvCurrentTime;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final TextView tvTotalTime;

  /**
   * Private, so bind is the only way to build one, and every field has passed its null check.
   */
  private ActivityAudioDgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivBack,
      @NonNull ImageView ivCover, @NonNull ImageView ivMode, @NonNull ImageView ivNext,
      @NonNull ImageView ivPlay, @NonNull ImageView ivPrev, @NonNull SeekBar sbProgress,
      @NonNull TextView tvCurrentTime, @NonNull TextView tvTitle, @NonNull TextView tvTotalTime) {
    this.rootView = rootView;
    this.ivBack = ivBack;
    this.ivCover = ivCover;
    this.ivMode = ivMode;
    this.ivNext = ivNext;
    this.ivPlay = ivPlay;
    this.ivPrev = ivPrev;
    this.sbProgress = sbProgress;
    this.tvCurrentTime = tvCurrentTime;
    this.tvTitle = tvTitle;
    this.tvTotalTime = tvTotalTime;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no LayoutParams until the caller adds it to a
   * container.
   */
  @NonNull
  public static ActivityAudioDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityAudioDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToRoot) {
    // Passes parent so the inflater can build LayoutParams suited to it, but passes false so the
    // call returns the layout root rather than parent; attaching is then done by hand.
    View root = inflater.inflate(R.layout.activity_audio_dg, parent, false);
    // With attachToRoot true and a null parent, this throws NullPointerException at addView.
    if (attachToRoot) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks the ten children in the order written, which is alphabetical by id name, so when
   * several are missing only the first in that order is reported.
   */
  @NonNull
  public static ActivityAudioDgBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out of this labeled block with id still holding the id that
    // failed, which skips the return and reaches the throw below.
    missingId: {
      id = R.id.iv_back;
      // A view found under this id but of another class throws ClassCastException here instead of
      // the missing-view error.
      ImageView ivBack = (ImageView) rootView.findViewById(id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.iv_cover;
      ImageView ivCover = (ImageView) rootView.findViewById(id);
      if (ivCover == null) {
        break missingId;
      }

      id = R.id.iv_mode;
      ImageView ivMode = (ImageView) rootView.findViewById(id);
      if (ivMode == null) {
        break missingId;
      }

      id = R.id.iv_next;
      ImageView ivNext = (ImageView) rootView.findViewById(id);
      if (ivNext == null) {
        break missingId;
      }

      id = R.id.iv_play;
      ImageView ivPlay = (ImageView) rootView.findViewById(id);
      if (ivPlay == null) {
        break missingId;
      }

      id = R.id.iv_prev;
      ImageView ivPrev = (ImageView) rootView.findViewById(id);
      if (ivPrev == null) {
        break missingId;
      }

      id = R.id.sb_progress;
      SeekBar sbProgress = (SeekBar) rootView.findViewById(id);
      if (sbProgress == null) {
        break missingId;
      }

      id = R.id.tv_current_time;
      TextView tvCurrentTime = (TextView) rootView.findViewById(id);
      if (tvCurrentTime == null) {
        break missingId;
      }

      id = R.id.tv_title;
      TextView tvTitle = (TextView) rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tv_total_time;
      TextView tvTotalTime = (TextView) rootView.findViewById(id);
      if (tvTotalTime == null) {
        break missingId;
      }

      // Casting the root assumes bind was given the layout's own root; any other view type throws
      // ClassCastException.
      return new ActivityAudioDgBinding((LinearLayout) rootView, ivBack, ivCover, ivMode, ivNext,
          ivPlay, ivPrev, sbProgress, tvCurrentTime, tvTitle, tvTotalTime);
    }
    // getResourceName gives the full package:type/entry form. For example, if only tv_title were
    // absent, the eight earlier lookups pass, id is R.id.tv_title, and the message ends in
    // :id/tv_title.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
