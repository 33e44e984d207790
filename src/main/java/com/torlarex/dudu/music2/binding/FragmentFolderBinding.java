/*
 * Binds the fragment_folder layout to typed fields: an ImageView, a ListView and a
 * SwipeRefreshLayout beneath a CoordinatorLayout root. Both inflate overloads end in bind, which
 * looks up each child by ID and stops at the first absent one, so callers get either a complete
 * binding or an exception.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;

public final class FragmentFolderBinding implements ViewBinding {
  private final CoordinatorLayout rootView;

  public final ImageView ivEmpty;

  public final ListView lvFolder;

  public final SwipeRefreshLayout srlFolder;

  private FragmentFolderBinding(CoordinatorLayout rootView, ImageView ivEmpty,
      ListView lvFolder, SwipeRefreshLayout srlFolder) {
    this.rootView = rootView;
    this.ivEmpty = ivEmpty;
    this.lvFolder = lvFolder;
    this.srlFolder = srlFolder;
  }

  @Override
  public CoordinatorLayout getRoot() {
    return rootView;
  }

  public static FragmentFolderBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentFolderBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, the returned view stays the layout's root, which is what bind
    // expects. Attaching, when requested, happens on the next lines and needs a non-null parent.
    View root = inflater.inflate(R.layout.fragment_folder, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentFolderBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    missingId: {
      id = R.id.iv_empty;
      missingName = "ivEmpty";
      ImageView ivEmpty = rootView.findViewById(id);
      if (ivEmpty == null) {
        break missingId;
      }

      id = R.id.lv_folder;
      missingName = "lvFolder";
      ListView lvFolder = rootView.findViewById(id);
      if (lvFolder == null) {
        break missingId;
      }

      id = R.id.srl_folder;
      missingName = "srlFolder";
      SwipeRefreshLayout srlFolder = rootView.findViewById(id);
      if (srlFolder == null) {
        break missingId;
      }

      // The cast throws ClassCastException if fragment_folder's top element is not a
      // CoordinatorLayout.
      return new FragmentFolderBinding((CoordinatorLayout) rootView, ivEmpty, lvFolder, srlFolder);
    }
    // Checks run iv_empty, lv_folder, srl_folder. If lv_folder and srl_folder are both absent, the
    // message names only "lvFolder".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
