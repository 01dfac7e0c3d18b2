/*
 * Binds a four-tab bar of a main screen layout to typed fields: an outer tab container, four tab
 * rows and one icon per tab. inflate creates the tree and hands it to bind, which fetches each id
 * in turn and throws an exception naming the first one that is absent. The results are final, so
 * the binding keeps pointing at the views of the tree it was made from.
 */
package com.ralrelix.player.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.ralrelix.player.R;

/**
 * Holds the tab bar views of R.layout.activity_main_dg. The root must be a LinearLayout.
 */
public final class ActivityMainDgBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final ImageView ivTab1;

  @NonNull
  public final ImageView ivTab2;

  @NonNull
  public final ImageView ivTab3;

  @NonNull
  public final ImageView ivTab4;

  @NonNull
  public final LinearLayout llTab;

  @NonNull
  public final LinearLayout llTab1;

  @NonNull
  public final LinearLayout llTab2;

  @NonNull
  public final LinearLayout llTab3;

  @NonNull
  public final LinearLayout llTab4;

  /**
   * Private, and only reached from bind after all nine lookups succeed.
   */
  private ActivityMainDgBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivTab1,
      @NonNull ImageView ivTab2,
      @NonNull ImageView ivTab3,
      @NonNull ImageView ivTab4,
      @NonNull LinearLayout llTab,
      @NonNull LinearLayout llTab1,
      @NonNull LinearLayout llTab2,
      @NonNull LinearLayout llTab3,
      @NonNull LinearLayout llTab4) {
    this.rootView = rootView;
    this.ivTab1 = ivTab1;
    this.ivTab2 = ivTab2;
    this.ivTab3 = ivTab3;
    this.ivTab4 = ivTab4;
    this.llTab = llTab;
    this.llTab1 = llTab1;
    this.llTab2 = llTab2;
    this.llTab3 = llTab3;
    this.llTab4 = llTab4;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root is created without LayoutParams until a caller adds it to
   * a container.
   */
  @NonNull
  public static ActivityMainDgBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainDgBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is consulted only for LayoutParams here; attachment happens below, so the returned
    // view is the layout root, not parent.
    View root = inflater.inflate(R.layout.activity_main_dg, parent, false);
    // A true flag with a null parent throws NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ActivityMainDgBinding bind(@NonNull View rootView) {
    int id;
    // The icons are checked first, then the container, then the four rows; the first null breaks
    // out with id naming that view.
    missingId: {
      id = R.id.iv_tab1;
      // There is no explicit cast because findViewById is generic: the type is inferred from the
      // variable, and a mismatched view still throws ClassCastException on assignment.
      ImageView ivTab1 = rootView.findViewById(id);
      if (ivTab1 == null) {
        break missingId;
      }

      id = R.id.iv_tab2;
      ImageView ivTab2 = rootView.findViewById(id);
      if (ivTab2 == null) {
        break missingId;
      }

      id = R.id.iv_tab3;
      ImageView ivTab3 = rootView.findViewById(id);
      if (ivTab3 == null) {
        break missingId;
      }

      id = R.id.iv_tab4;
      ImageView ivTab4 = rootView.findViewById(id);
      if (ivTab4 == null) {
        break missingId;
      }

      // The container and the rows have separate ids; ll_tab is checked before ll_tab1, so if both
      // are absent the message reports ll_tab.
      id = R.id.ll_tab;
      LinearLayout llTab = rootView.findViewById(id);
      if (llTab == null) {
        break missingId;
      }

      id = R.id.ll_tab1;
      LinearLayout llTab1 = rootView.findViewById(id);
      if (llTab1 == null) {
        break missingId;
      }

      id = R.id.ll_tab2;
      LinearLayout llTab2 = rootView.findViewById(id);
      if (llTab2 == null) {
        break missingId;
      }

      id = R.id.ll_tab3;
      LinearLayout llTab3 = rootView.findViewById(id);
      if (llTab3 == null) {
        break missingId;
      }

      id = R.id.ll_tab4;
      LinearLayout llTab4 = rootView.findViewById(id);
      if (llTab4 == null) {
        break missingId;
      }

      return new ActivityMainDgBinding((LinearLayout) rootView, ivTab1, ivTab2, ivTab3, ivTab4, llTab, llTab1, llTab2, llTab3, llTab4);
    }
    // For example, with iv_tab3 missing, id is R.id.iv_tab3 and the message ends in :id/iv_tab3.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
