package com.torlarex.dudu.music2;

import android.media.audiofx.Equalizer;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadows.ShadowEqualizer;

/**
 * Robolectric's Equalizer with what a device reports and Robolectric's does not: a level range of
 * -15..15 dB, a centre frequency of its own for each band (60 Hz, then two octaves apart), and two
 * presets ("Flat" sets every band to 0, "Loud" lifts every band by 6 dB).
 */
@Implements(Equalizer.class)
public class DeviceEqualizer extends ShadowEqualizer {
    @RealObject
    private Equalizer real;

    @Implementation
    protected short[] getBandLevelRange() {
        // Millibels: -1500..1500 is -15..15 dB. Tests divide by 100 to get dB.
        return new short[]{-1500, 1500};
    }

    @Implementation
    protected int getCenterFreq(short band) {
        // Millihertz: band 0 is 60000 (60 Hz), band 1 is 240000, band 2 is 960000. The shift
        // overflows int from band 8 on.
        return 60000 << (2 * band);
    }

    @Implementation
    protected short getNumberOfPresets() {
        return 2;
    }

    @Implementation
    protected String getPresetName(short preset) {
        // Any preset other than 0 is named "Loud".
        return preset == 0 ? "Flat" : "Loud";
    }

    @Implementation
    protected void usePreset(short preset) {
        for (short band = 0; band < real.getNumberOfBands(); band++) {
            // Goes through the real object so the levels are stored like any other setBandLevel
            // call. 600 mB is 6 dB.
            real.setBandLevel(band, (short) (preset == 0 ? 0 : 600));
        }
    }
}
