/*
 * Edits the player's audio equalizer. It builds one slider row per band, applies reset and preset
 * actions, and saves band levels to the database. The Equalizer object always comes from
 * MusicPlayer, so a null value means the equalizer is off. bandSliders links each band index to
 * its slider, so reset and preset can move the sliders after the levels change. Band levels arrive
 * in millibels and are shown in dB, so every conversion divides or multiplies by 100. Only user
 * drags and preset picks write to the database.
 */
package com.torlarex.dudu.music2.ui.main;

import android.annotation.SuppressLint;
import android.content.res.ColorStateList;
import android.graphics.PorterDuff;
import android.media.audiofx.Equalizer;
import android.os.Build;
import android.util.SparseArray;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.torlarex.dudu.music2.R;
import com.torlarex.dudu.music2.binding.EqualizerBinding;
import com.torlarex.dudu.music2.common.Logger;
import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.common.util.ViewUtils;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.ui.BaseFragment;
import com.torlarex.libs.duduSkin.SkinManager;
import com.torlarex.libs.materialdialogs.MaterialDialog;

public class EqualizerFragment extends BaseFragment<EqualizerBinding> implements View.OnClickListener {
    /**
     * Keyed by the band index that was passed to the Equalizer. Entries are overwritten, not
     * cleared, when the rows are rebuilt.
     */
    private SparseArray<SeekBar> bandSliders;

    private void buildBandSliders() {
        // Clears old rows first, so turning the switch off and on again does not stack duplicate
        // rows.
        getBinding().llEqconsole.removeAllViews();
        final Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
        // Converts the millibel range to dB. For a range of -1500..1500, the sliders run from -15
        // to 15 dB.
        final short minEQLevel = (short) (equalizer.getBandLevelRange()[0] / 100);
        final short maxEQLevel = (short) (equalizer.getBandLevelRange()[1] / 100);
        final short bands = equalizer.getNumberOfBands();
        for (short band = 0; band < bands; band++) {
            View row = LayoutInflater.from(getBaseActivity()).inflate(R.layout.equalizer_band_row, null);
            ((TextView) row.findViewById(R.id.e_band_name)).setText(equalizer.getCenterFreq(band) / 1000 + " Hz");
            final TextView bandValue = row.findViewById(R.id.e_band_value);
            bandValue.setText(equalizer.getBandLevel(band) / 100 + " dB");
            SeekBar bandControl = row.findViewById(R.id.e_band_control);
            bandSliders.put(band, bandControl);
            bandControl.getThumb().setColorFilter(SkinManager.getInstance().getColor(R.color.color_infoColor), PorterDuff.Mode.SRC_ATOP);
            bandControl.setTag(band);
            // SeekBar starts at 0, so the dB range is shifted to begin there. For -15..15 dB the
            // max is 30.
            bandControl.setMax(maxEQLevel - minEQLevel);
            // Shifts the current level by the minimum. For example, 300 mB is 3 dB, which gives
            // progress 3 - (-15) = 18.
            bandControl.setProgress(equalizer.getBandLevel(band) / 100 - minEQLevel);

            final short bandIdx = band;
            bandControl.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
                private int progressValue;
                // Records whether the latest change came from the user, so programmatic moves from
                // reset or preset are not saved when tracking stops.
                private boolean changedByUser = false;

                @SuppressLint("SetTextI18n")
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    progressValue = progress;
                    changedByUser = fromUser;
                    if (fromUser) {
                        // Reverses the shift and converts back to millibels. Progress 18 with a
                        // minimum of -15 gives 3 dB, which is written as 300.
                        equalizer.setBandLevel(bandIdx, (short) ((progress + minEQLevel) * 100));
                    }
                    // The label follows every move, a reset or preset too, in dB.
                    bandValue.setText((progressValue + minEQLevel) + " dB");
                }

                @Override
                public void onStartTrackingTouch(SeekBar seekBar) {
                }

                @Override
                public void onStopTrackingTouch(SeekBar seekBar) {
                    // Saves once per drag, when the finger lifts, instead of on every step.
                    if (changedByUser) {
                        // Each band is saved under its center frequency as a string, with the
                        // level in millibels.
                        DbManage.self().insertOrReplace(new MyEqualizer().setCenterFreq(String.valueOf(equalizer.getCenterFreq(bandIdx)))
                                .setBandLevel((short) ((progressValue + minEQLevel) * 100)));
                    }
                }
            });

            // Each row is 35dp tall, converted to pixels for the current screen.
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewUtils.dip2px(getBaseActivity(), 35));
            getBinding().llEqconsole.addView(row, layoutParams);
        }
    }

    @SuppressLint({"SetTextI18n", "RtlHardcoded"})
    @Override
    public void initViews() {
        setHasOptionsMenu(true);

        try {
            // Created before anything else, so applySkin and the menu handlers find an empty map
            // instead of null, even if setup fails later.
            bandSliders = new SparseArray<>();
            Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
            Logger.debug(this, "!!!!!!!!!!!!!!!");
            // The saved flag is synced to whether the player currently has an equalizer.
            SharedPreUtil.saveBoolean("SDATA_EQUALIZER_OPEN", null != equalizer);
            // The switch is set before its listener is attached, so this initial state does not
            // trigger restore or release.
            getBinding().swEq.setChecked(null != equalizer);
            getBinding().swEq.setOnCheckedChangeListener((compoundButton, isChecked) -> {
                SharedPreUtil.saveBoolean("SDATA_EQUALIZER_OPEN", isChecked);
                // restoreEqualizer must run before buildBandSliders, because buildBandSliders
                // reads the player's equalizer.
                if (isChecked) {
                    MusicPlayer.getInstance().restoreEqualizer();
                    buildBandSliders();
                    getBinding().llEq.setVisibility(View.VISIBLE);
                } else {
                    // Releasing the equalizer and clearing the rows keeps stale sliders from
                    // pointing at a released equalizer.
                    MusicPlayer.getInstance().releaseEqualizer();
                    getBinding().llEqconsole.removeAllViews();
                    getBinding().llEq.setVisibility(View.GONE);
                }
            });
            if (null != equalizer) {
                buildBandSliders();
                getBinding().llEq.setVisibility(View.VISIBLE);
            }
        } catch (Exception e) {
            // Errors are reported only while the fragment still has an activity.
            if (getBaseActivity() != null) {
                getBaseActivity().showLoadError();
            }
        }
        // These listeners are attached outside the try block, so the buttons work even if
        // equalizer setup failed.
        getBinding().btnMoren.setOnClickListener(this);
        getBinding().btnYushe.setOnClickListener(this);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        short bands;
        final Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
        if (null != equalizer) {
            // Reset sets every band to 0 mB, then moves each slider to the 0 dB position. Because
            // these moves are programmatic, only the labels change and nothing is saved.
            if (item.getItemId() == R.id.menu_reset_bands) {
                final short minEQLevel = (short) (equalizer.getBandLevelRange()[0] / 100);
                bands = equalizer.getNumberOfBands();

                for (short band = 0; band < bands; band++) {
                    equalizer.setBandLevel(band, (short) 0);
                }
                for (int i = 0; i < bandSliders.size(); i++) {
                    // The 0 dB position is -min. For a minimum of -15 the progress is 15.
                    bandSliders.get(bandSliders.keyAt(i)).setProgress(0 - minEQLevel);
                }
                return true;
            } else if (item.getGroupId() == 100) {
                equalizer.usePreset((short) item.getItemId());
                short minEQLevel = (short) (equalizer.getBandLevelRange()[0] / 100);
                bands = equalizer.getNumberOfBands();

                for (short band = 0; band < bands; band++) {
                    // Each slider is moved to the preset's level, and each band's new level is
                    // saved.
                    bandSliders.get(band).setProgress(((equalizer.getBandLevel(band)) / 100) - minEQLevel);

                    DbManage.self().insertOrReplace(new MyEqualizer().setCenterFreq(String.valueOf(equalizer.getCenterFreq(band)))
                            .setBandLevel(equalizer.getBandLevel(band)));
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void applySkin() {
        // The skin can be applied before the sliders exist, hence the null check.
        if (bandSliders != null) {
            for (int i = 0; i < bandSliders.size(); i++) {
                bandSliders.valueAt(i).getThumb().setColorFilter(SkinManager.getInstance().getColor(R.color.color_infoColor), PorterDuff.Mode.SRC_ATOP);
            }
        }
        ColorStateList colorStateList = SkinManager.getInstance().getColorStateList(R.color.switchThumbTintColor);
        // The tint-list setters on Switch exist only from API 23, so older devices keep their
        // default tint.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            getBinding().swEq.setTrackTintList(colorStateList);
            getBinding().swEq.setThumbTintList(colorStateList);
        }
    }

    @Override
    public void onClick(View v) {
        // The default button does the same work as the reset menu item.
        if (v.getId() == R.id.btn_moren) {
            final Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
            if (null != equalizer) {
                final short minEQLevel = (short) (equalizer.getBandLevelRange()[0] / 100);
                short bands = equalizer.getNumberOfBands();
                for (short band = 0; band < bands; band++) {
                    equalizer.setBandLevel(band, (short) 0);
                }

                for (int i = 0; i < bandSliders.size(); i++) {
                    bandSliders.get(bandSliders.keyAt(i)).setProgress(0 - minEQLevel);
                }
            }
        } else if (v.getId() == R.id.btn_yushe) {
            final Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
            if (null != equalizer) {
                // Preset names are listed in index order, so the dialog position `which` is also
                // the preset index.
                String[] efPresets = new String[equalizer.getNumberOfPresets()];
                for (short i = 0; i < equalizer.getNumberOfPresets(); i++) {
                    efPresets[i] = equalizer.getPresetName(i);
                }
                MaterialDialog.Builder builder = new MaterialDialog.Builder(getBaseActivity());
                builder.items(efPresets);
                builder.title("选择一个均衡器配置");
                builder.itemsCallback((dialog, itemView, which, text) -> {
                    // The selection is applied to the engine first, then the sliders read the new
                    // levels back and each band is saved.
                    equalizer.usePreset((short) which);
                    short minEQLevel = (short) (equalizer.getBandLevelRange()[0] / 100);
                    short bands = equalizer.getNumberOfBands();

                    for (short band = 0; band < bands; band++) {
                        bandSliders.get(band).setProgress(((equalizer.getBandLevel(band)) / 100) - minEQLevel);
                        DbManage.self().insertOrReplace(new MyEqualizer()
                                .setCenterFreq(String.valueOf(equalizer.getCenterFreq(band)))
                                .setBandLevel(equalizer.getBandLevel(band)));
                    }
                });
                builder.show();
            }
        }
    }

    @Override
    protected EqualizerBinding createBinding(LayoutInflater inflater) {
        return EqualizerBinding.inflate(inflater);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Hides every item in the menu passed in, so the fragment shows no visible options menu of
        // its own.
        for (int i = 0; i < menu.size(); i++) {
            menu.getItem(i).setVisible(false);
        }
    }
}
