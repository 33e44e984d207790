/*
 * Binds the activity_main layout: a DrawerLayout root containing a navigation view and a toolbar.
 * inflate creates the tree, and bind resolves drawer_layout, nav_view and toolbar in that order,
 * throwing on the first absent one. Every public field is therefore non-null once a binding
 * exists.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.theme.SkinNavigationView;
import com.torlarex.libs.duduSkin.view.SkinToolbar;

public final class MainActivityBinding implements ViewBinding {
  private final DrawerLayout rootView;

  public final DrawerLayout drawerLayout;

  public final SkinNavigationView navView;

  public final SkinToolbar toolbar;

  private MainActivityBinding(DrawerLayout rootView, DrawerLayout drawerLayout,
      SkinNavigationView navView, SkinToolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  public DrawerLayout getRoot() {
    return rootView;
  }

  public static MainActivityBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static MainActivityBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false, so the result is the layout root rather than the parent. A true
    // attachToParent with a null parent fails at addView.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static MainActivityBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    missingId: {
      id = R.id.drawer_layout;
      missingName = "drawerLayout";
      // If the root itself has the drawer_layout ID, findViewById returns the root, making
      // drawerLayout and getRoot the same object.
      DrawerLayout drawerLayout = rootView.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      id = R.id.nav_view;
      missingName = "navView";
      SkinNavigationView navView = rootView.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      missingName = "toolbar";
      SkinToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      return new MainActivityBinding((DrawerLayout) rootView, drawerLayout, navView, toolbar);
    }
    // A layout without nav_view ends here with a message naming "navView".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
