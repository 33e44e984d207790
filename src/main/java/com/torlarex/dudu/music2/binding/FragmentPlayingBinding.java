/*
 * Binds the fragment_playing layout, whose root is a SkinFrameLayout, to seventeen public view
 * fields. These include an LrcView, a SlideMenuLayout, a SongListView, a SeekBar, a PlayPauseView,
 * two TextViews and five FrameLayouts named after playbar items. Both inflate overloads build the
 * tree without attaching it, optionally add it to a parent, and hand it to bind. bind resolves
 * twenty child IDs one by one and throws on the first missing one, so a binding exists only when
 * all of them are present.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.view.AutoFitSquareCardView;
import com.torlarex.dudu.music2.common.view.playpause.PlayPauseView;
import com.torlarex.dudu.music2.common.view.slidemenu.SlideMenuLayout;
import com.torlarex.dudu.music2.ui.song.SongListView;
import com.torlarex.libs.duduSkin.view.SkinFrameLayout;
import com.torlarex.libs.lrcview.LrcView;

public final class FragmentPlayingBinding implements ViewBinding {
  private final SkinFrameLayout rootView;

  public final ImageView coverImage;

  public final FrameLayout flPlaybarModel;

  public final FrameLayout flPlaybarNext;

  public final FrameLayout flPlaybarPlayPause;

  public final FrameLayout flPlaybarPlayinglist;

  public final FrameLayout flPlaybarPrev;

  public final LrcView lrcView;

  public final SlideMenuLayout mainSlideMenu;

  public final ImageView playbarModel;

  public final ImageView playbarNext;

  public final PlayPauseView playbarPlayPause;

  public final ImageView playbarPrev;

  public final SeekBar seekbar;

  public final SongListView songList;

  public final TextView textHasplay;

  public final TextView textRemain;

  public final View viewZhezhao;

  /**
   * Private so that instances come only from bind, which has already checked that none of these
   * arguments is null.
   */
  private FragmentPlayingBinding(SkinFrameLayout rootView,
      SkinFrameLayout audioHolderContainer,
      AutoFitSquareCardView coverContainer, ImageView coverImage,
      FrameLayout flPlaybarModel, FrameLayout flPlaybarNext,
      FrameLayout flPlaybarPlayPause, FrameLayout flPlaybarPlayinglist,
      FrameLayout flPlaybarPrev, LinearLayout layoutPlayerSeekbar,
      LrcView lrcView, SlideMenuLayout mainSlideMenu,
      ImageView playbarModel, ImageView playbarNext,
      PlayPauseView playbarPlayPause, ImageView playbarPrev,
      SeekBar seekbar, SongListView songList, TextView textHasplay,
      TextView textRemain, View viewZhezhao) {
    this.rootView = rootView;
    this.coverImage = coverImage;
    this.flPlaybarModel = flPlaybarModel;
    this.flPlaybarNext = flPlaybarNext;
    this.flPlaybarPlayPause = flPlaybarPlayPause;
    this.flPlaybarPlayinglist = flPlaybarPlayinglist;
    this.flPlaybarPrev = flPlaybarPrev;
    this.lrcView = lrcView;
    this.mainSlideMenu = mainSlideMenu;
    this.playbarModel = playbarModel;
    this.playbarNext = playbarNext;
    this.playbarPlayPause = playbarPlayPause;
    this.playbarPrev = playbarPrev;
    this.seekbar = seekbar;
    this.songList = songList;
    this.textHasplay = textHasplay;
    this.textRemain = textRemain;
    this.viewZhezhao = viewZhezhao;
  }

  @Override
  public SkinFrameLayout getRoot() {
    return rootView;
  }

  public static FragmentPlayingBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static FragmentPlayingBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // Passing false keeps the inflated root as the return value, which bind needs. Attaching
    // immediately would instead return the parent.
    View root = inflater.inflate(R.layout.fragment_playing, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, and then parent must be non-null or addView
      // throws.
      parent.addView(root);
    }
    return bind(root);
  }

  public static FragmentPlayingBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    missingId: {
      // Every lookup below is mandatory, including audio_holder_container, cover_container and
      // layout_player_seekbar. Removing any of these IDs from fragment_playing makes bind throw.
      id = R.id.audio_holder_container;
      missingName = "audioHolderContainer";
      SkinFrameLayout audioHolderContainer = rootView.findViewById(id);
      if (audioHolderContainer == null) {
        break missingId;
      }

      id = R.id.cover_container;
      missingName = "coverContainer";
      AutoFitSquareCardView coverContainer = rootView.findViewById(id);
      if (coverContainer == null) {
        break missingId;
      }

      id = R.id.cover_image;
      missingName = "coverImage";
      ImageView coverImage = rootView.findViewById(id);
      if (coverImage == null) {
        break missingId;
      }

      id = R.id.fl_playbar_model;
      missingName = "flPlaybarModel";
      FrameLayout flPlaybarModel = rootView.findViewById(id);
      if (flPlaybarModel == null) {
        break missingId;
      }

      id = R.id.fl_playbar_next;
      missingName = "flPlaybarNext";
      FrameLayout flPlaybarNext = rootView.findViewById(id);
      if (flPlaybarNext == null) {
        break missingId;
      }

      id = R.id.fl_playbar_play_pause;
      missingName = "flPlaybarPlayPause";
      FrameLayout flPlaybarPlayPause = rootView.findViewById(id);
      if (flPlaybarPlayPause == null) {
        break missingId;
      }

      id = R.id.fl_playbar_playinglist;
      missingName = "flPlaybarPlayinglist";
      FrameLayout flPlaybarPlayinglist = rootView.findViewById(id);
      if (flPlaybarPlayinglist == null) {
        break missingId;
      }

      id = R.id.fl_playbar_prev;
      missingName = "flPlaybarPrev";
      FrameLayout flPlaybarPrev = rootView.findViewById(id);
      if (flPlaybarPrev == null) {
        break missingId;
      }

      id = R.id.layout_player_seekbar;
      missingName = "layoutPlayerSeekbar";
      LinearLayout layoutPlayerSeekbar = rootView.findViewById(id);
      if (layoutPlayerSeekbar == null) {
        break missingId;
      }

      id = R.id.lrcView;
      missingName = "lrcView";
      LrcView lrcView = rootView.findViewById(id);
      if (lrcView == null) {
        break missingId;
      }

      id = R.id.mainSlideMenu;
      missingName = "mainSlideMenu";
      SlideMenuLayout mainSlideMenu = rootView.findViewById(id);
      if (mainSlideMenu == null) {
        break missingId;
      }

      id = R.id.playbar_model;
      missingName = "playbarModel";
      ImageView playbarModel = rootView.findViewById(id);
      if (playbarModel == null) {
        break missingId;
      }

      id = R.id.playbar_next;
      missingName = "playbarNext";
      ImageView playbarNext = rootView.findViewById(id);
      if (playbarNext == null) {
        break missingId;
      }

      id = R.id.playbar_play_pause;
      missingName = "playbarPlayPause";
      // The declared type is applied by the assignment. A view of another class under
      // playbar_play_pause causes ClassCastException here, not a null result.
      PlayPauseView playbarPlayPause = rootView.findViewById(id);
      if (playbarPlayPause == null) {
        break missingId;
      }

      id = R.id.playbar_prev;
      missingName = "playbarPrev";
      ImageView playbarPrev = rootView.findViewById(id);
      if (playbarPrev == null) {
        break missingId;
      }

      id = R.id.seekbar;
      missingName = "seekbar";
      SeekBar seekbar = rootView.findViewById(id);
      if (seekbar == null) {
        break missingId;
      }

      id = R.id.songList;
      missingName = "songList";
      SongListView songList = rootView.findViewById(id);
      if (songList == null) {
        break missingId;
      }

      id = R.id.text_hasplay;
      missingName = "textHasplay";
      TextView textHasplay = rootView.findViewById(id);
      if (textHasplay == null) {
        break missingId;
      }

      id = R.id.text_remain;
      missingName = "textRemain";
      TextView textRemain = rootView.findViewById(id);
      if (textRemain == null) {
        break missingId;
      }

      id = R.id.view_zhezhao;
      missingName = "viewZhezhao";
      View viewZhezhao = rootView.findViewById(id);
      if (viewZhezhao == null) {
        break missingId;
      }

      // The root cast throws ClassCastException if fragment_playing's top element is not a
      // SkinFrameLayout.
      return new FragmentPlayingBinding((SkinFrameLayout) rootView, audioHolderContainer,
          coverContainer, coverImage, flPlaybarModel, flPlaybarNext, flPlaybarPlayPause,
          flPlaybarPlayinglist, flPlaybarPrev, layoutPlayerSeekbar, lrcView, mainSlideMenu,
          playbarModel, playbarNext, playbarPlayPause, playbarPrev, seekbar, songList, textHasplay,
          textRemain, viewZhezhao);
    }
    // Lookups follow alphabetical order of resource name. If both seekbar and view_zhezhao are
    // missing, the message ends with "seekbar" and view_zhezhao is never checked.
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
