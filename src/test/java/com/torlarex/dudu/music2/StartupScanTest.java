/*
 * A song file is placed on the device storage in @BeforeClass, before any test in the class runs.
 * The test then waits for the library to hold exactly one song, titled Before, the part of the
 * file name ahead of " - ".
 */
package com.torlarex.dudu.music2;

import com.torlarex.dudu.music2.scan.LocalMusicQuery;

import org.junit.BeforeClass;
import org.junit.Test;

import java.io.File;

public class StartupScanTest extends AppTestBase {

    /** A song already on the device's storage when the app starts. */
    @BeforeClass
    public static void aSongOnTheStorage() throws Exception {
        audioFile(new File(STORAGE, "Music"), "Before - Start.wav", 6000);
    }

    @Test
    public void theStartScansTheStorage() throws Exception {
        waitFor(() -> LocalMusicQuery.getAllSongs().size() == 1, 10000);
        org.junit.Assert.assertEquals("Before", LocalMusicQuery.getAllSongs().get(0).title);
    }
}
