/*
 * Settings screen for skins, playback switches, cache clearing, scanning and lyric download.
 * initViews restores each switch from SharedPreferences and attaches a PrefSwitchListener for the
 * same key; it also wires the confirm dialogs, the folder chooser and the click targets handled in
 * onClick. A theme choice goes from a tagged ColorChooserDialog to onColorSelection. There the
 * color is mapped back to a skin name and stored under the day or night key, the swatch is
 * re-tinted through getSkinColor, and SkinUtil.refreshSkin is called. Lyric download walks all
 * songs one by one through downloadLyrics, guarded by a static flag.
 */
package com.torlarex.dudu.music2.ui.set;

import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.common.SkinUtil;
import com.torlarex.dudu.music2.common.TaskExecutor;
import com.torlarex.dudu.music2.common.ToastManager;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicLyricsUtil;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.binding.SettingsBinding;
import com.torlarex.dudu.music2.musicLibrary.model.Song;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.scan.LocalMusicQuery;
import com.torlarex.dudu.music2.ui.BaseActivity;
import com.torlarex.libs.dududialog.MessageDialog;
import com.torlarex.libs.materialdialogs.color.ColorChooserDialog;
import com.torlarex.libs.materialdialogs.folderselector.FolderChooserDialog;

import java.io.File;
import java.util.List;

/**
 * The activity itself receives view clicks, color picker results and folder picker results.
 */
public class SetActivity extends BaseActivity<SettingsBinding> implements
        View.OnClickListener,
        ColorChooserDialog.ColorCallback,
        FolderChooserDialog.FolderCallback {

    /**
     * Static, so it stays set when the activity is left and reopened; it is cleared only when
     * downloadLyrics runs past the last song.
     */
    private static boolean lyricDownloading = false;

    @Override
    public void onClick(View v) {
        // The four views registered at the end of initViews are told apart by id here.
        if (v.getId() == R.id.ll_choose_theme) {
            //主题
            ColorChooserDialog.Builder themeColorPicker = new ColorChooserDialog.Builder(this, R.string.choose_theme_color);
            themeColorPicker.customColors(R.array.theme_colors, null);
            themeColorPicker.doneButton(R.string.md_choose_label);
            themeColorPicker.cancelButton(R.string.md_cancel_label);
            themeColorPicker.allowUserColorInput(false);
            themeColorPicker.allowUserColorInputAlpha(false);
            // This tag is what onColorSelection matches to decide whether to write the day or the
            // night skin key.
            themeColorPicker.tag("DIALOG_CHOOSE_THEME_TAG");
            // Preselects the stored day skin's color, falling back to skin_default when nothing is
            // stored.
            themeColorPicker.preselect(getSkinColor(SharedPreUtil.getString("SDATA_NOW_SKIN", "skin_default")));
            themeColorPicker.show(SetActivity.this);


        } else if (v.getId() == R.id.ll_choose_night_theme) {
            //夜间主题
            ColorChooserDialog.Builder themeColorPicker = new ColorChooserDialog.Builder(this, R.string.choose_theme_color);
            themeColorPicker.customColors(R.array.theme_colors, null);
            themeColorPicker.doneButton(R.string.md_choose_label);
            themeColorPicker.cancelButton(R.string.md_cancel_label);
            themeColorPicker.allowUserColorInput(false);
            themeColorPicker.allowUserColorInputAlpha(false);
            // The night picker differs from the day picker only in this tag and in the preselected
            // key, whose fallback is skin_night.
            themeColorPicker.tag("DIALOG_CHOOSE_NIGHT_THEME_TAG");
            themeColorPicker.preselect(getSkinColor(SharedPreUtil.getString("SDATA_NIGHT_SKIN", "skin_night")));
            themeColorPicker.show(SetActivity.this);
        } else if (v.getId() == R.id.sv_down_music_info) {
            //下载所有歌曲的歌词
            if (lyricDownloading) {
                // A second request while a download runs only shows a toast.
                ToastManager.getInstance().show("正在下载歌词中!!!!");
            } else {
                // The flag is set on the calling thread before the background task is queued, so a
                // quick second click already sees it.
                lyricDownloading = true;
                // The song query runs in the background too, and the chain starts at index 0.
                TaskExecutor.getInstance().runInBackground(() -> downloadLyrics(LocalMusicQuery.getAllSongs(), 0));
            }

        } else if (v.getId() == R.id.sv_scan_music_info) {
            // The label is replaced with each name reported by onProgress.
            showProgress("扫描中");
            // 扫描歌曲
            MediaScanner.scan(getApplicationContext(), true, "", new MediaScanner.ScanCallback() {
                @Override
                public void onProgress(String name) {
                    showProgress(name);
                }

                @Override
                public void onFinish(boolean result) {
                    showProgress("扫描结束");
                    // Hiding is delayed by 1000 ms so the finished text stays visible for a
                    // second.
                    TaskExecutor.getInstance().postDelayed(() -> hideProgress(), 1000);
                }
            });
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home arrow finishes the screen; the item is still passed to the superclass.
        if (item.getItemId() == android.R.id.home) {
            finish();
        }

        return super.onOptionsItemSelected(item);
    }

    @Override
    protected Toolbar createToolbar() {
        // Hands the binding's toolbar to BaseActivity.
        return getBinding().toolbar;
    }

    @Override
    public void initViews() {

        // Guarded because getSupportActionBar can return null.
        if (getSupportActionBar() != null) {
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);
        }

        // The swatches show the stored day and night skins, with the same fallbacks the pickers
        // use.
        getBinding().imgThemeColor.setColorFilter(getSkinColor(SharedPreUtil.getString("SDATA_NOW_SKIN", "skin_default")));
        getBinding().imgNightThemeColor.setColorFilter(getSkinColor(SharedPreUtil.getString("SDATA_NIGHT_SKIN", "skin_night")));

        // Each switch reads and writes the same key, and the defaults live here: change-song toast
        // true, file-name title true, HULVE_0 false, auto playing UI false, error-to-next false,
        // auto play true.
        getBinding().llChangeSongToast.setChecked(SharedPreUtil.getBoolean("SDATA_CHANGE_SONG_TOAST", true));
        getBinding().llChangeSongToast.setOnValueChangeListener(new PrefSwitchListener("SDATA_CHANGE_SONG_TOAST"));

        // Cached covers are removed only on the positive button; cancelling leaves the CoverTemp
        // table untouched.
        getBinding().svClearCover.setOnClickListener(v -> {
            MessageDialog messageDialog = new MessageDialog(SetActivity.this, 3);
            messageDialog.setMessage("确认删除?");
            messageDialog.setNegativeText("取消");
            messageDialog.setPositiveText("确认");
            messageDialog.setOnPositiveClickListener(dialog -> {
                // The dialog is dismissed before the delete and the toast.
                dialog.dismiss();
                DbManage.self().deleteAll(CoverTemp.class);
                ToastManager.getInstance().show("清理成功");
            });
            messageDialog.show();
        });

        // The same confirm flow, but it empties the LocalMusic table instead.
        getBinding().svClearLibs.setOnClickListener(v -> {
            MessageDialog messageDialog = new MessageDialog(SetActivity.this, 3);
            messageDialog.setMessage("确认删除?");
            messageDialog.setNegativeText("取消");
            messageDialog.setPositiveText("确认");
            messageDialog.setOnPositiveClickListener(dialog -> {
                dialog.dismiss();
                DbManage.self().deleteAll(LocalMusic.class);
                ToastManager.getInstance().show("清理成功");
            });
            messageDialog.show();
        });

        getBinding().llFileTitleFrist.setChecked(SharedPreUtil.getBoolean("SDATA_SCAN_FILENAME_TITLE_FRIST", true));
        getBinding().llFileTitleFrist.setOnValueChangeListener(new PrefSwitchListener("SDATA_SCAN_FILENAME_TITLE_FRIST"));
        getBinding().llHulue0.setChecked(SharedPreUtil.getBoolean("SDATA_HULVE_0", false));
        getBinding().llHulue0.setOnValueChangeListener(new PrefSwitchListener("SDATA_HULVE_0"));

        // The chosen folder comes back through onFolderSelection, since this activity implements
        // FolderCallback.
        getBinding().svScanMusicInfoInPath.setOnClickListener(v -> {
            FolderChooserDialog.Builder fcBuilder = new FolderChooserDialog.Builder(SetActivity.this);
            fcBuilder.chooseButton(R.string.md_choose_label);
            fcBuilder.cancelButton(R.string.md_cancel_label);
            fcBuilder.goUpLabel("返回上一级");
            fcBuilder.show(SetActivity.this);
        });

        // For these three switches the listener is attached before setChecked, unlike the switches
        // above.
        getBinding().llAutoToPlayUi.setOnValueChangeListener(new PrefSwitchListener("SDATA_AUTO_TO_PLAYING_UI"));
        getBinding().llAutoToPlayUi.setChecked(SharedPreUtil.getBoolean("SDATA_AUTO_TO_PLAYING_UI", false));

        getBinding().llErrorToNext.setOnValueChangeListener(new PrefSwitchListener("SDATA_PLAY_ERROR_TO_NEXT"));
        getBinding().llErrorToNext.setChecked(SharedPreUtil.getBoolean("SDATA_PLAY_ERROR_TO_NEXT", false));

        getBinding().llAutoPlay.setOnValueChangeListener(new PrefSwitchListener("SDATA_AUTO_PLAY"));
        getBinding().llAutoPlay.setChecked(SharedPreUtil.getBoolean("SDATA_AUTO_PLAY", true));

        // These four views dispatch to onClick by id.
        getBinding().llChooseTheme.setOnClickListener(this);
        getBinding().llChooseNightTheme.setOnClickListener(this);
        getBinding().svDownMusicInfo.setOnClickListener(this);
        getBinding().svScanMusicInfo.setOnClickListener(this);

    }

    @Override
    protected SettingsBinding createBinding(LayoutInflater inflater) {
        return SettingsBinding.inflate(inflater);
    }

    /**
     * Maps a stored skin name to its color; any unknown name falls to default, e.g. "skin_blue"
     * gives the skin_default color.
     */
    private int getSkinColor(String skinName) {
        switch (skinName) {
            case "skin_night":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_night);
            case "skin_pink":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_pink);
            case "skin_green":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_green);
            case "skin_green_light":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_green_light);
            case "skin_purple":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_purple);
            case "skin_yellow":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_yellow);
            case "skin_orange":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_orange);
            case "skin_red":
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_red);
            case "skin_default":
            default:
                return ContextCompat.getColor(getApplicationContext(), R.color.skin_default);
        }
    }

    /**
     * The dialog tag picks the preference key, then the chosen color is compared with each skin
     * color in order and the first match is saved. If nothing matches, nothing is saved and the
     * swatch keeps showing the stored skin. If two skin resources shared a value, the earlier
     * branch would win.
     */
    @Override
    public void onColorSelection(ColorChooserDialog dialog, int selectedColor) {
        if (CommonUtil.equals("DIALOG_CHOOSE_THEME_TAG", dialog.getTag())) {
            if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_default)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_default");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_night)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_night");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_pink)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_pink");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_green)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_green");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_green_light)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_green_light");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_purple)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_purple");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_yellow)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_yellow");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_orange)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_orange");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_red)) {
                SharedPreUtil.saveString("SDATA_NOW_SKIN", "skin_red");
            }
            // The swatch is re-read from the preference rather than taken from selectedColor, so
            // it always shows what was stored.
            getBinding().imgThemeColor.setColorFilter(getSkinColor(SharedPreUtil.getString("SDATA_NOW_SKIN", "skin_default")));
            // Runs after the save so the refresh picks up the new skin name.
            SkinUtil.refreshSkin();
        } else if (CommonUtil.equals("DIALOG_CHOOSE_NIGHT_THEME_TAG", dialog.getTag())) {
            if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_default)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_default");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_night)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_night");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_pink)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_pink");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_green)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_green");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_green_light)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_green_light");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_purple)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_purple");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_yellow)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_yellow");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_orange)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_orange");
            } else if (selectedColor == ContextCompat.getColor(getApplicationContext(), R.color.skin_red)) {
                SharedPreUtil.saveString("SDATA_NIGHT_SKIN", "skin_red");
            }
            // Night fallback is skin_night, the same as in initViews and the night picker.
            getBinding().imgNightThemeColor.setColorFilter(getSkinColor(SharedPreUtil.getString("SDATA_NIGHT_SKIN", "skin_night")));
            SkinUtil.refreshSkin();
        }
    }

    @Override
    public void onColorChooserDismissed(ColorChooserDialog dialog) {
    }


    /**
     * Scans the chosen folder with empty callbacks, so, unlike the full scan, no progress is
     * shown.
     */
    @Override
    public void onFolderSelection(FolderChooserDialog dialog, File folder) {
        // 扫描选中的文件夹
        MediaScanner.scan(SetActivity.this, true, folder.getAbsolutePath(), new MediaScanner.ScanCallback() {
            @Override
            public void onProgress(String msg) {
            }

            @Override
            public void onFinish(boolean result) {
            }
        });
    }

    @Override
    public void onFolderChooserDismissed(FolderChooserDialog dialog) {
    }

    /**
     * Processes one song per call: each lyric load's callback starts the next index, so songs go
     * strictly in list order. With 10 songs, index 0 announces 9 remaining and index 9 announces
     * 0. Then index 10 clears the flag and shows the done toast. An empty list reaches the done
     * branch at once.
     */
    private static void downloadLyrics(List<Song> allSongs, final int index) {
        if (index >= allSongs.size()) {
            lyricDownloading = false;
            ToastManager.getInstance().show("歌词下载完成!!!");
        } else {
            final Song song = allSongs.get(index);
            ToastManager.getInstance().show("正在下载" + song.title + "的歌词,还剩" + (allSongs.size() - 1 - index));
            // Duration goes in as a string, and the key is artist and title joined by a dash,
            // matching the cover lookup.
            MusicLyricsUtil.load(song.artistName + "-" + song.title, song.path, song.duration + "", (first, _song) -> {
                // Advances whatever the load reported, so one failed song does not stop the chain.
                downloadLyrics(allSongs, index + 1);
            });
        }
    }

}
