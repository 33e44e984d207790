/*
 * Drives the page reached through navigation_set with DeviceEqualizer's device-like range, centre
 * frequencies and presets, and checks that the player's Equalizer, the saved preference and the
 * MyEqualizer rows follow what the user does there. Each test calls open() first, which sets main.
 * slider and label then pick one band's row out of ll_eqconsole, and that layout holds rows only
 * while the switch is on.
 */
package com.torlarex.dudu.music2;

import static com.torlarex.dudu.music2.MainScreenTest.openMain;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.media.audiofx.Equalizer;
import android.view.Menu;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Switch;

import androidx.appcompat.app.AlertDialog;
import androidx.navigation.Navigation;

import com.torlarex.dudu.music2.common.util.SharedPreUtil;
import com.torlarex.dudu.music2.event.MusicPlayer;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.ui.main.MainActivity;

import org.junit.Test;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

/**
 * With this shadow the band range is -1500..1500 millibels, so min below works out to -15.
 */
@Config(shadows = DeviceEqualizer.class)
public class EqualizerPageTest extends AppTestBase {
    private MainActivity main;

    private void open() throws Exception {
        library("SL_ALL", "a");
        main = openMain();
        Navigation.findNavController(main, R.id.nav_host_fragment).navigate(R.id.navigation_set);
        advance(300);
    }

    /**
     * The row index equals the band number because the console has one row per band, as the switch
     * test checks.
     */
    private SeekBar slider(int band) {
        LinearLayout rows = main.findViewById(R.id.ll_eqconsole);
        return rows.getChildAt(band).findViewById(R.id.e_band_control);
    }

    private String label(int band) {
        LinearLayout rows = main.findViewById(R.id.ll_eqconsole);
        return ((TextView) rows.getChildAt(band).findViewById(R.id.e_band_value)).getText().toString();
    }

    /** The user drags a slider to the given position and lets go. */
    private static void drag(SeekBar bar, int progress) throws Exception {
        // The page's listener is read from SeekBar's private field and called directly, so start,
        // change with fromUser true, and stop arrive in the order a real touch gives them.
        SeekBar.OnSeekBarChangeListener listener = (SeekBar.OnSeekBarChangeListener)
                field(SeekBar.class, "mOnSeekBarChangeListener").get(bar);
        listener.onStartTrackingTouch(bar);
        bar.setProgress(progress);
        // setProgress clamps to the bar's range, so a position outside it fails here instead of
        // quietly testing a different level.
        assertEquals("a position on the slider", progress, bar.getProgress());
        listener.onProgressChanged(bar, progress, true);
        listener.onStopTrackingTouch(bar);
    }

    @Test
    public void theSwitchTurnsTheEqualizerOnAndOff() throws Exception {
        open();
        Switch on = main.findViewById(R.id.sw_eq);
        on.setChecked(true);
        Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
        assertTrue(equalizer.getEnabled());
        // Reading with the opposite default proves a value was really stored, both here and after
        // the switch goes off.
        assertTrue(SharedPreUtil.getBoolean("SDATA_EQUALIZER_OPEN", false));
        assertEquals(equalizer.getNumberOfBands(), ((LinearLayout) main.findViewById(R.id.ll_eqconsole)).getChildCount());
        on.setChecked(false);
        assertNull(MusicPlayer.getInstance().getEqualizer());
        assertFalse(SharedPreUtil.getBoolean("SDATA_EQUALIZER_OPEN", true));
        assertEquals(0, ((LinearLayout) main.findViewById(R.id.ll_eqconsole)).getChildCount());
    }

    @Test
    public void eachReleasedSliderIsSavedUnderItsBandAndComesBackAndResetZeroesEveryBand() throws Exception {
        open();
        ((Switch) main.findViewById(R.id.sw_eq)).setChecked(true);
        Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
        int min = equalizer.getBandLevelRange()[0] / 100;
        short bands = equalizer.getNumberOfBands();
        for (short band = 0; band < bands; band++) {
            // The position is the level minus min: band 0 goes to 9 for -6 dB, and band 2 goes to
            // 15 for 0 dB.
            drag(slider(band), 3 * band - 6 - min);
            assertEquals((3 * band - 6) + " dB", label(band));
        }
        for (short band = 0; band < bands; band++) {
            // Levels are in millibels, so band 0 reads -600. Each row is keyed by its centre
            // frequency as text: 60000 for band 0 and 240000 for band 1.
            assertEquals((3 * band - 6) * 100, equalizer.getBandLevel(band));
            String freq = String.valueOf(equalizer.getCenterFreq(band));
            assertEquals(Short.valueOf((short) ((3 * band - 6) * 100)), DbManage.self().get(MyEqualizer.class, freq).getBandLevel());
        }

        // Releasing and restoring the effect, as a new start would, must rebuild each level from
        // the saved rows.
        MusicPlayer.getInstance().releaseEqualizer();
        MusicPlayer.getInstance().restoreEqualizer();
        for (short band = 0; band < bands; band++) {
            assertEquals("the next start", (3 * band - 6) * 100, MusicPlayer.getInstance().getEqualizer().getBandLevel(band));
        }
        ((Switch) main.findViewById(R.id.sw_eq)).setChecked(false);
        ((Switch) main.findViewById(R.id.sw_eq)).setChecked(true);
        for (short band = 0; band < bands; band++) {
            assertEquals("the rebuilt page", (3 * band - 6) + " dB", label(band));
        }

        // The equalizer is fetched again because the earlier reference was released above.
        main.findViewById(R.id.btn_moren).performClick();
        Equalizer restored = MusicPlayer.getInstance().getEqualizer();
        for (short band = 0; band < restored.getNumberOfBands(); band++) {
            assertEquals(0, restored.getBandLevel(band));
        }
    }

    @Test
    public void aChosenPresetSetsEveryBand() throws Exception {
        open();
        ((Switch) main.findViewById(R.id.sw_eq)).setChecked(true);
        Equalizer equalizer = MusicPlayer.getInstance().getEqualizer();
        main.findViewById(R.id.btn_yushe).performClick();
        AlertDialog presets = (AlertDialog) ShadowDialog.getLatestDialog();
        ListView items = presets.getListView();
        assertEquals("Loud", items.getAdapter().getItem(1));
        // Item 1 is "Loud". DeviceEqualizer's usePreset sets each band to 600, and that level must
        // also reach each saved row.
        items.performItemClick(null, 1, 1);
        advance(10);
        for (short band = 0; band < equalizer.getNumberOfBands(); band++) {
            assertEquals(600, equalizer.getBandLevel(band));
            assertEquals(Short.valueOf((short) 600),
                    DbManage.self().get(MyEqualizer.class, String.valueOf(equalizer.getCenterFreq(band))).getBandLevel());
        }
    }

    @Test
    public void theActivityMenuIsHiddenOnThePage() throws Exception {
        open();
        // Rebuilds the menu while the page is shown, so every item's visibility comes from the
        // page's own handling.
        main.invalidateOptionsMenu();
        advance(10);
        Menu menu = main.getBinding().toolbar.getMenu();
        for (int i = 0; i < menu.size(); i++) {
            assertFalse(menu.getItem(i).isVisible());
        }
    }
}
