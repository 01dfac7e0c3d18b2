/*
 * Binds layout dg_view_layout to typed fields, with the LinearLayout root itself exposed both
 * through getRoot() and as llContent. inflate builds the tree and passes its root to bind. bind
 * takes llContent from the root and then requires ll_pb, ll_request_per, recy_data,
 * tv_permission_msg and tv_permission_req in that order. The first one not found stops the search
 * and is named in the thrown NullPointerException.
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

public final class DgViewLayoutBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final LinearLayout llContent;

  @NonNull
  public final LinearLayout llPb;

  @NonNull
  public final LinearLayout llRequestPer;

  @NonNull
  public final RecyclerView recyData;

  @NonNull
  public final TextView tvPermissionMsg;

  @NonNull
  public final TextView tvPermissionReq;

  /**
   * rootView and llContent receive the same object from bind, so changes made through either field
   * affect the same view.
   */
  private DgViewLayoutBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llContent,
      @NonNull LinearLayout llPb, @NonNull LinearLayout llRequestPer,
      @NonNull RecyclerView recyData, @NonNull TextView tvPermissionMsg,
      @NonNull TextView tvPermissionReq) {
    this.rootView = rootView;
    this.llContent = llContent;
    this.llPb = llPb;
    this.llRequestPer = llRequestPer;
    this.recyData = recyData;
    this.tvPermissionMsg = tvPermissionMsg;
    this.tvPermissionReq = tvPermissionReq;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DgViewLayoutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DgViewLayoutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false so the returned view is the layout root; parent only shapes layout
    // params unless attachToParent is true, in which case it must be non-null.
    View root = inflater.inflate(R.layout.dg_view_layout, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DgViewLayoutBinding bind(@NonNull View rootView) {
    int id;
    // Because llContent comes from a cast rather than a lookup, this cast runs before any id
    // check, so a non-LinearLayout root throws ClassCastException before a missing child can be
    // reported.
    missingId: {
      // The root layout itself serves as llContent.
      LinearLayout llContent = (LinearLayout) rootView;

      // From here each null lookup breaks out with id at the failed resource; for example, a
      // layout without ll_request_per stops there and recy_data is never looked up.
      id = R.id.ll_pb;
      LinearLayout llPb = rootView.findViewById(id);
      if (llPb == null) {
        break missingId;
      }

      id = R.id.ll_request_per;
      LinearLayout llRequestPer = rootView.findViewById(id);
      if (llRequestPer == null) {
        break missingId;
      }

      id = R.id.recy_data;
      RecyclerView recyData = rootView.findViewById(id);
      if (recyData == null) {
        break missingId;
      }

      id = R.id.tv_permission_msg;
      TextView tvPermissionMsg = rootView.findViewById(id);
      if (tvPermissionMsg == null) {
        break missingId;
      }

      id = R.id.tv_permission_req;
      TextView tvPermissionReq = rootView.findViewById(id);
      if (tvPermissionReq == null) {
        break missingId;
      }

      // The root is cast a second time here; it is the same object as llContent, so this cast
      // cannot fail once the first one has passed.
      return new DgViewLayoutBinding((LinearLayout) rootView, llContent, llPb, llRequestPer,
          recyData, tvPermissionMsg, tvPermissionReq);
    }
    // getResourceName turns the stored id into a readable name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
