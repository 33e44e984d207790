/*
 * Binds the fragment_my_fav layout, whose root is a SongListView, and exposes the view found under
 * R.id.songList. bind throws if that view cannot be found.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.ui.song.SongListView;

public final class FragmentMyFavBinding implements ViewBinding {
  private final SongListView rootView;

  public final SongListView songList;

  private FragmentMyFavBinding(SongListView rootView, SongListView songList) {
    this.rootView = rootView;
    this.songList = songList;
  }

  @Override
  public SongListView getRoot() {
    return rootView;
  }

  public static FragmentMyFavBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentMyFavBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_my_fav, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentMyFavBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.songList;
      // findViewById also tests the view itself. If the root carries the songList ID, this returns
      // the root and both fields hold the same view.
      SongListView songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      return new FragmentMyFavBinding((SongListView) rootView, songList);
    }
    // With only one lookup, the reported name is fixed here rather than tracked in a variable.
    throw new NullPointerException("Missing required view with ID: ".concat("songList"));
  }
}
