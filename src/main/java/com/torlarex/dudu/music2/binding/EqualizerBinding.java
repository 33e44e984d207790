/*
 * Holds typed references to the views of the fragment_equalizer layout under a CoordinatorLayout
 * root. inflate builds the view tree and passes it to bind. bind finds five required children by
 * ID and throws if any is absent, so a returned binding never has a null field.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Switch;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;

public final class EqualizerBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final Button btnMoren;

  public final Button btnYushe;

  public final LinearLayout llEq;

  public final LinearLayout llEqconsole;

  public final Switch swEq;

  private EqualizerBinding(CoordinatorLayout rootView, Button btnMoren,
      Button btnYushe, LinearLayout llEq, LinearLayout llEqconsole,
      Switch swEq) {
    this.rootView = rootView;
    this.btnMoren = btnMoren;
    this.btnYushe = btnYushe;
    this.llEq = llEq;
    this.llEqconsole = llEqconsole;
    this.swEq = swEq;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static EqualizerBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static EqualizerBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout parameters here. Attaching during inflation would make
    // inflate return the parent instead of the layout's own root, which bind needs, so attaching
    // happens separately through addView. When attachToParent is true, parent must be non-null.
    View root = inflater.inflate(R.layout.fragment_equalizer, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static EqualizerBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    // Any break out of this labelled block skips the return and reaches the throw, with
    // missingName holding the view that failed.
    missingId: {
      id = R.id.btn_moren;
      missingName = "btnMoren";
      Button btnMoren = rootView.findViewById(id);
      if (btnMoren == null) {
        break missingId;
      }

      id = R.id.btn_yushe;
      missingName = "btnYushe";
      Button btnYushe = rootView.findViewById(id);
      if (btnYushe == null) {
        break missingId;
      }

      id = R.id.ll_eq;
      missingName = "llEq";
      LinearLayout llEq = rootView.findViewById(id);
      if (llEq == null) {
        break missingId;
      }

      id = R.id.ll_eqconsole;
      missingName = "llEqconsole";
      LinearLayout llEqconsole = rootView.findViewById(id);
      if (llEqconsole == null) {
        break missingId;
      }

      id = R.id.sw_eq;
      missingName = "swEq";
      Switch swEq = rootView.findViewById(id);
      if (swEq == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's top element is not a CoordinatorLayout.
      return new EqualizerBinding((CoordinatorLayout) rootView, btnMoren, btnYushe, llEq, llEqconsole, swEq);
    }
    // Lookups run in alphabetical order of resource name. If both btn_yushe and sw_eq are absent,
    // the message names only "btnYushe".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
