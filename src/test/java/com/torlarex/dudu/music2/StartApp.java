package com.torlarex.dudu.music2;


import com.torlarex.dudu.music2.common.AppContext;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The README's start command: Robolectric starts DuduMusicApp (AppContext.init) with the audio
 * files of the folder given as -Dmusic=DIR placed in the device's storage.
 */
public class StartApp extends AppTestBase {

    static void copyMusic(String folder, File storage) throws IOException {
        File music = new File(storage, "Music");
        music.mkdirs();
        File[] files = folder == null ? null : new File(folder).listFiles(File::isFile);
        if (files != null) {
            for (File f : files) {
                Files.copy(f.toPath(), new File(music, f.getName()).toPath(), StandardCopyOption.REPLACE_EXISTING);
            }
        }
    }

    @Test
    public void start() throws Exception {
        File storage = deviceStorage();
        copyMusic(System.getProperty("music"), storage);
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName()
                + " (AppContext.init done: " + (AppContext.getInstance().getContext() != null) + ")");
        System.out.println("device storage: " + storage + " holds " + Arrays.toString(new File(storage, "Music").list()));
        System.out.println("The main screen is not in the build yet: only the Application was started.");
    }
}
