package com.torlarex.dudu.music2.common;

import android.os.Environment;

import java.io.File;

/**
 * Folders on the device's storage that the app writes to; each is created when this class loads.
 */
public class StoragePaths {
    /**
     * Covers taken from the songs' tags, one file per song named by the MD5 of its path.
     */
    public static final String COVER_DIR = Environment.getExternalStorageDirectory().getAbsolutePath()
            + "/dudu/music2/cover/";

    static {
        new File(COVER_DIR).mkdirs();
    }
}
