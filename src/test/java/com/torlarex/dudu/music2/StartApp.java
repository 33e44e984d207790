package com.torlarex.dudu.music2;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.torlarex.dudu.music2.common.MediaScanner;
import com.torlarex.dudu.music2.ui.main.MainActivity;

import org.jaudiotagger.audio.AudioFileIO;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Arrays;

/**
 * The README's start command: Robolectric starts DuduMusicApp (AppContext.init), the audio files
 * of the folder given as -Dmusic=DIR are placed in the device's storage, and MainActivity opens
 * through its real lifecycle; its screen is saved as a PNG whose path is printed.
 */
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w1024dp-h600dp-land-mdpi", shadows = DeviceRetriever.class)
public class StartApp extends AppTestBase {

    /**
     * Copies the top-level files of folder into storage/Music, which is created even when folder
     * is null or unreadable.
     */
    static void copyMusic(String folder, File storage) throws IOException {
        File music = new File(storage, "Music");
        music.mkdirs();
        File[] files = folder == null ? null : new File(folder).listFiles(File::isFile);
        if (files != null) {
            for (File f : files) {
                File copy = new File(music, f.getName());
                Files.copy(f.toPath(), copy.toPath(), StandardCopyOption.REPLACE_EXISTING);
                // Robolectric's MediaPlayer plays a file for as long as its header says.
                int millis = 180000;
                try {
                    // The header gives whole seconds, so 215 s becomes 215000 ms.
                    millis = AudioFileIO.read(copy).getAudioHeader().getTrackLength() * 1000;
                } catch (Exception ignored) {
                }
                ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(copy.getAbsolutePath()),
                        new ShadowMediaPlayer.MediaInfo(millis, 0));
            }
        }
    }

    /** Draws the activity's window into a PNG file. */
    static File screenshot(View root, File file) throws IOException {
        // The root must already be laid out; createBitmap rejects a zero width or height.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (OutputStream out = new FileOutputStream(file)) {
            // PNG is lossless, so the quality value 100 has no effect.
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        return file;
    }

    @Test
    public void start() throws Exception {
        System.out.println("Application started: " + RuntimeEnvironment.getApplication().getClass().getName());
        File storage = deviceStorage();
        copyMusic(System.getProperty("music"), storage);
        System.out.println("device storage: " + storage + " holds " + Arrays.toString(new File(storage, "Music").list()));
        // The user grants the storage permission that the main screen asks for.
        grantStorage();
        // The first wait lets any scan already running finish; the second lets the explicit scan
        // finish before the screen opens.
        awaitScanner();
        MediaScanner.scan(app());
        awaitScanner();
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // The 1.5 s lets the main screen load before it is drawn.
        advance(1500);
        File png = screenshot(activity.getWindow().getDecorView(),
                new File(System.getProperty("screenshot", "target/main-screen.png")).getAbsoluteFile());
        System.out.println("main screen: " + png);
    }
}
