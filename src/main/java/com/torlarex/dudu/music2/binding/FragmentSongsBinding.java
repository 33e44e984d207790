/*
 * Binds the fragment_all layout, whose root is a SongListView, and keeps the view with ID
 * songList. bind throws if none is found.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.ui.song.SongListView;

public final class FragmentSongsBinding implements ViewBinding {
  private final SongListView rootView;

  public final SongListView songList;

  private FragmentSongsBinding(SongListView rootView, SongListView songList) {
    this.rootView = rootView;
    this.songList = songList;
  }

  @Override
  public SongListView getRoot() {
    return rootView;
  }

  public static FragmentSongsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentSongsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.fragment_all, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentSongsBinding bind(View rootView) {
    int id;
    missingId: {
      id = R.id.songList;
      // findViewById includes the root in its search. If the root carries this ID, songList and
      // the root are one object.
      SongListView songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      // The cast throws ClassCastException if fragment_all's top element is not a SongListView.
      return new FragmentSongsBinding((SongListView) rootView, songList);
    }
    throw new NullPointerException("Missing required view with ID: ".concat("songList"));
  }
}
