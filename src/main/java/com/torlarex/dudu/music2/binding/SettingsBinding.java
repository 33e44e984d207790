/*
 * Binds the activity_settings layout, whose root is a LinearLayout, to sixteen public fields:
 * eleven SetViews, two NiceImageViews, two LinearLayouts and a SkinToolbar. inflate builds the
 * tree unattached, optionally adds it to a parent and hands it to bind. bind resolves nineteen
 * child IDs in alphabetical order of resource name and throws on the first missing one, so a
 * binding exists only when the whole set is present. Several fields whose names start with ll are
 * SetViews, not layouts, so the field type, not the prefix, tells what each view is.
 */
package com.torlarex.dudu.music2.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.viewbinding.ViewBinding;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.view.NiceImageView;
import com.torlarex.dudu.music2.common.view.SetView;
import com.torlarex.libs.duduSkin.view.SkinLinearLayout;
import com.torlarex.libs.duduSkin.view.SkinTextView;
import com.torlarex.libs.duduSkin.view.SkinToolbar;

public final class SettingsBinding implements ViewBinding {
  private final LinearLayout rootView;

  public final NiceImageView imgNightThemeColor;

  public final NiceImageView imgThemeColor;

  public final SetView llAutoPlay;

  public final SetView llAutoToPlayUi;

  public final SetView llChangeSongToast;

  public final LinearLayout llChooseNightTheme;

  public final LinearLayout llChooseTheme;

  public final SetView llErrorToNext;

  public final SetView llFileTitleFrist;

  public final SetView llHulue0;

  public final SetView svClearCover;

  public final SetView svClearLibs;

  public final SetView svDownMusicInfo;

  public final SetView svScanMusicInfo;

  public final SetView svScanMusicInfoInPath;

  public final SkinToolbar toolbar;

  /**
   * Private so that only bind creates instances, and only after every argument has been found
   * non-null.
   */
  private SettingsBinding(LinearLayout rootView,
      NiceImageView imgNightThemeColor, NiceImageView imgThemeColor,
      SetView llAutoPlay, SetView llAutoToPlayUi,
      SetView llChangeSongToast, LinearLayout llChooseNightTheme,
      LinearLayout llChooseTheme, SetView llErrorToNext,
      SetView llFileTitleFrist, SetView llHulue0, SkinLinearLayout llRoot,
      SetView svClearCover, SetView svClearLibs,
      SetView svDownMusicInfo, SetView svScanMusicInfo,
      SetView svScanMusicInfoInPath, SkinToolbar toolbar,
      SkinTextView tvLibs, SkinTextView tvTitleSystem) {
    this.rootView = rootView;
    this.imgNightThemeColor = imgNightThemeColor;
    this.imgThemeColor = imgThemeColor;
    this.llAutoPlay = llAutoPlay;
    this.llAutoToPlayUi = llAutoToPlayUi;
    this.llChangeSongToast = llChangeSongToast;
    this.llChooseNightTheme = llChooseNightTheme;
    this.llChooseTheme = llChooseTheme;
    this.llErrorToNext = llErrorToNext;
    this.llFileTitleFrist = llFileTitleFrist;
    this.llHulue0 = llHulue0;
    this.svClearCover = svClearCover;
    this.svClearLibs = svClearLibs;
    this.svDownMusicInfo = svDownMusicInfo;
    this.svScanMusicInfo = svScanMusicInfo;
    this.svScanMusicInfoInPath = svScanMusicInfoInPath;
    this.toolbar = toolbar;
  }

  @Override
  public LinearLayout getRoot() {
    return rootView;
  }

  public static SettingsBinding inflate(LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  public static SettingsBinding inflate(LayoutInflater inflater,
      ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false so inflate returns the layout's own root for bind rather than the
    // parent.
    View root = inflater.inflate(R.layout.activity_settings, parent, false);
    if (attachToParent) {
      // Reached only when attachToParent is true, in which case parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  public static SettingsBinding bind(View rootView) {
    // Each required view is looked up in turn; the first missing one is reported by name.
    int id;
    String missingName;
    missingId: {
      id = R.id.img_night_theme_color;
      missingName = "imgNightThemeColor";
      // The declared type is applied by the assignment. A view of another class under this ID
      // throws ClassCastException rather than yielding null.
      NiceImageView imgNightThemeColor = rootView.findViewById(id);
      if (imgNightThemeColor == null) {
        break missingId;
      }

      id = R.id.img_theme_color;
      missingName = "imgThemeColor";
      NiceImageView imgThemeColor = rootView.findViewById(id);
      if (imgThemeColor == null) {
        break missingId;
      }

      id = R.id.ll_auto_play;
      missingName = "llAutoPlay";
      SetView llAutoPlay = rootView.findViewById(id);
      if (llAutoPlay == null) {
        break missingId;
      }

      id = R.id.ll_auto_to_play_ui;
      missingName = "llAutoToPlayUi";
      SetView llAutoToPlayUi = rootView.findViewById(id);
      if (llAutoToPlayUi == null) {
        break missingId;
      }

      id = R.id.ll_change_song_toast;
      missingName = "llChangeSongToast";
      SetView llChangeSongToast = rootView.findViewById(id);
      if (llChangeSongToast == null) {
        break missingId;
      }

      id = R.id.ll_choose_night_theme;
      missingName = "llChooseNightTheme";
      LinearLayout llChooseNightTheme = rootView.findViewById(id);
      if (llChooseNightTheme == null) {
        break missingId;
      }

      id = R.id.ll_choose_theme;
      missingName = "llChooseTheme";
      LinearLayout llChooseTheme = rootView.findViewById(id);
      if (llChooseTheme == null) {
        break missingId;
      }

      id = R.id.ll_error_to_next;
      missingName = "llErrorToNext";
      SetView llErrorToNext = rootView.findViewById(id);
      if (llErrorToNext == null) {
        break missingId;
      }

      id = R.id.ll_file_title_frist;
      missingName = "llFileTitleFrist";
      SetView llFileTitleFrist = rootView.findViewById(id);
      if (llFileTitleFrist == null) {
        break missingId;
      }

      id = R.id.ll_hulue_0;
      missingName = "llHulue0";
      SetView llHulue0 = rootView.findViewById(id);
      if (llHulue0 == null) {
        break missingId;
      }

      // ll_root, tv_libs and tv_title_system are required like every other ID here. Removing any
      // of them from activity_settings makes bind throw.
      id = R.id.ll_root;
      missingName = "llRoot";
      SkinLinearLayout llRoot = rootView.findViewById(id);
      if (llRoot == null) {
        break missingId;
      }

      id = R.id.sv_clear_cover;
      missingName = "svClearCover";
      SetView svClearCover = rootView.findViewById(id);
      if (svClearCover == null) {
        break missingId;
      }

      id = R.id.sv_clear_libs;
      missingName = "svClearLibs";
      SetView svClearLibs = rootView.findViewById(id);
      if (svClearLibs == null) {
        break missingId;
      }

      id = R.id.sv_down_music_info;
      missingName = "svDownMusicInfo";
      SetView svDownMusicInfo = rootView.findViewById(id);
      if (svDownMusicInfo == null) {
        break missingId;
      }

      id = R.id.sv_scan_music_info;
      missingName = "svScanMusicInfo";
      SetView svScanMusicInfo = rootView.findViewById(id);
      if (svScanMusicInfo == null) {
        break missingId;
      }

      id = R.id.sv_scan_music_info_in_path;
      missingName = "svScanMusicInfoInPath";
      SetView svScanMusicInfoInPath = rootView.findViewById(id);
      if (svScanMusicInfoInPath == null) {
        break missingId;
      }

      // activity_main and activity_search also use the toolbar ID. The search covers only this
      // root's tree, so their toolbars cannot be matched here.
      id = R.id.toolbar;
      missingName = "toolbar";
      SkinToolbar toolbar = rootView.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      id = R.id.tv_libs;
      missingName = "tvLibs";
      SkinTextView tvLibs = rootView.findViewById(id);
      if (tvLibs == null) {
        break missingId;
      }

      id = R.id.tv_title_system;
      missingName = "tvTitleSystem";
      SkinTextView tvTitleSystem = rootView.findViewById(id);
      if (tvTitleSystem == null) {
        break missingId;
      }

      // The cast throws ClassCastException if activity_settings' top element is not a
      // LinearLayout.
      return new SettingsBinding((LinearLayout) rootView, imgNightThemeColor, imgThemeColor,
          llAutoPlay, llAutoToPlayUi, llChangeSongToast, llChooseNightTheme, llChooseTheme,
          llErrorToNext, llFileTitleFrist, llHulue0, llRoot, svClearCover, svClearLibs,
          svDownMusicInfo, svScanMusicInfo, svScanMusicInfoInPath, toolbar, tvLibs,
          tvTitleSystem);
    }
    // Because checks stop at the first gap, a layout missing both ll_hulue_0 and toolbar reports
    // only "llHulue0".
    throw new NullPointerException("Missing required view with ID: ".concat(missingName));
  }
}
