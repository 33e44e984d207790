/*
 * Binds the activity_search layout: a LinearLayout root holding an EditText, a ListView and a
 * SkinToolbar. bind looks up et_search, lv_song and toolbar in order and throws with the first
 * absent view's name, so callers can use every field without null checks.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.libs.duduSkin.view.SkinToolbar;

public final class SearchBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final EditText etSearch;

  public final ListView lvSong;

  public final SkinToolbar toolbar;

  private SearchBinding(LinearLayout rootView, EditText etSearch,
      ListView lvSong, SkinToolbar toolbar) {
    this.rootView = rootView;
    this.etSearch = etSearch;
    this.lvSong = lvSong;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SearchBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SearchBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the value handed to bind. addView below attaches it
    // only on request, and then parent must be non-null.
    View root = inflater.inflate(R.layout.activity_search, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static SearchBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    missingId: {
      id = R.id.et_search;
      missingName = "etSearch";
      EditText etSearch = rootView.findViewById(id);
      if (etSearch == null) {
        break missingId;
      }

      id = R.id.lv_song;
      missingName = "lvSong";
      ListView lvSong = rootView.findViewById(id);
      if (lvSong == null) {
        break missingId;
      }

      id = R.id.toolbar;
      missingName = "toolbar";
      SkinToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The cast throws ClassCastException if activity_search's top element is not a LinearLayout.
      return new SearchBinding((LinearLayout) rootView, etSearch, lvSong, toolbar);
    }
    // missingName holds the last name set before the break, such as "lvSong" when only lv_song is
    // absent.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
