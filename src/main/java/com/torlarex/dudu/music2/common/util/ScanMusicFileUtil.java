/*
 * Recursively walks a directory tree and collects the paths of files with audio extensions into
 * temp. Roots outside /storage, /sdcard, /mnt and "/" are ignored. Known aliases of the primary
 * storage are replaced by Environment's external storage directory, so that storage is walked
 * under one path.
 */
package com.torlarex.dudu.music2.common.util;

import android.annotation.SuppressLint;
import android.os.Environment;

import java.io.File;
import java.util.List;

/**
 * 扫描存储中的音乐文件
 */
public class ScanMusicFileUtil {

    /**
     * temp must be non-null whenever knownFiles is non-null; both lists are matched by absolute
     * path.
     */
    @SuppressLint("SdCardPath")
    public static void getSDcardFile(File rootFile, List<String> knownFiles, List<String> temp) {
        if (rootFile == null) {
            return;
        }
        // "/" is allowed as a starting point, but each child is checked again on recursion, so
        // "/data" or "/proc" stop here and only the allowed prefixes are descended.
        if (!rootFile.getAbsolutePath().startsWith("/storage") &&
                !rootFile.getAbsolutePath().startsWith("/sdcard") &&
                !rootFile.getAbsolutePath().equals("/") &&
                !rootFile.getAbsolutePath().startsWith("/mnt")) {
            return;
        }
        if (rootFile.getAbsolutePath().equals("/storage/emulated") ||
                rootFile.getAbsolutePath().equals("/storage/emulated/0") ||
                rootFile.getAbsolutePath().equals("/storage/self") ||
                rootFile.getAbsolutePath().equals("/mnt/sdcard") ||
                rootFile.getAbsolutePath().equals("/sdcard")) {
            // After this swap, every alias listed above is walked under the same absolute path.
            rootFile = Environment.getExternalStorageDirectory();
        }

        File[] files = rootFile.listFiles();
        // listFiles gives null for an unreadable directory or a non-directory, and that branch is
        // then skipped.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (null != file && file.exists() ) {
                if (file.isDirectory()) {
                    getSDcardFile(file, knownFiles, temp);
                } else if (file.exists()) {
                    // The lower-cased path is matched, so "Song.MP3" and "a.FLAC" count as audio
                    // files.
                    if (file.getAbsolutePath().toLowerCase().endsWith(".wav") ||
                            file.getAbsolutePath().toLowerCase().endsWith(".ape") ||
                            file.getAbsolutePath().toLowerCase().endsWith(".mp3") ||
                            file.getAbsolutePath().toLowerCase().endsWith(".flac") ||
                            file.getAbsolutePath().toLowerCase().endsWith(".m4a")
                    ) {
                        // Files are skipped when knownFiles is null; otherwise only paths not
                        // already known or found (under another alias of the same storage) are
                        // added to temp.
                        if (knownFiles != null && !knownFiles.contains(file.getAbsolutePath()) && !temp.contains(file.getAbsolutePath())) {
                            temp.add(file.getAbsolutePath());
                        }
                    }
                }

            }
        }
    }

}
