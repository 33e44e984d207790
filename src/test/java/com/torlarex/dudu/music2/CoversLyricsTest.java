/*
 * Checks where cover images and lyrics come from, in this order: a file on the device, then the
 * database cache, then a search on a local HTTP server that the proxy settings send every request
 * to. Each test gets its own server over an empty temp folder, and placing a file in that folder
 * is what lets the search find it. cover and lyric call the loaders and collect each callback into
 * answers. The callback may fill that list from another thread, hence the synchronized list.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;

import com.torlarex.dudu.music2.common.StoragePaths;
import com.torlarex.dudu.music2.common.util.CommonUtil;
import com.torlarex.dudu.music2.common.util.MusicCoverUtil;
import com.torlarex.dudu.music2.common.util.MusicLyricsUtil;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicLrc;
import com.torlarex.stub.MusicWebServer;

import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.InetSocketAddress;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import javax.imageio.ImageIO;

public class CoversLyricsTest extends AppTestBase {
    private static final String LRC = "[00:01.00]第一句\n[00:05.00]second\n";
    private File web;
    private MusicWebServer server;
    private final List<Object[]> answers = Collections.synchronizedList(new ArrayList<>());

    @Before
    public void startTheWebStandIn() throws Exception {
        web = Files.createTempDirectory("web").toFile();
        server = new MusicWebServer(web);
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", String.valueOf(server.port()));
    }

    @After
    public void stopTheWebStandIn() {
        // Clearing the proxy leaves later tests without it until the base's @Before sets it again.
        System.clearProperty("http.proxyHost");
        System.clearProperty("http.proxyPort");
        server.stop();
    }

    private void image(File file) throws Exception {
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", file);
    }

    /**
     * Returns the path, bitmap and address given to the callback. The extra 200 ms lets a second
     * callback show up, which the size check then rejects.
     */
    private Object[] cover(String keyword, String path) throws Exception {
        answers.clear();
        MusicCoverUtil.load(keyword, path, (p, bitmap, url) -> answers.add(new Object[]{p, bitmap, url}));
        waitFor(() -> !answers.isEmpty(), 20000);
        Thread.sleep(200);
        assertEquals("one answer", 1, answers.size());
        assertEquals(path, answers.get(0)[0]);
        return answers.get(0);
    }

    private Object[] lyric(String keyword, String path) throws Exception {
        answers.clear();
        // The duration is passed as the text "60000"; returns the path and the lyric text.
        MusicLyricsUtil.load(keyword, path, "60000", (p, text) -> answers.add(new Object[]{p, text}));
        waitFor(() -> !answers.isEmpty(), 20000);
        assertEquals(path, answers.get(0)[0]);
        return answers.get(0);
    }

    @Test
    public void aCoverComesFromItsFileThenTheCacheThenTheWeb() throws Exception {
        new File(StoragePaths.COVER_DIR).mkdirs();
        // The file is named by the MD5 of the song path inside the cover folder, which is how the
        // loader finds it without any request.
        Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100,
                new java.io.FileOutputStream(StoragePaths.COVER_DIR + CommonUtil.MD5("/m/a.mp3")));
        assertNotNull("the file that the player wrote", cover("x-a", "/m/a.mp3")[1]);

        image(new File(web, "cached.jpg"));
        String cached = "http://img.example/cover/400/cached.jpg";
        DbManage.self().insertOrReplace(new CoverTemp("/m/b.mp3", cached));
        // The stored address is returned as it is, and no search request is made.
        assertEquals("the cached address", cached, cover("x-b", "/m/b.mp3")[2]);
        assertTrue(server.requests.toString(), server.requests.stream().noneMatch(r -> r.startsWith("/api/v3/search")));

        image(new File(web, "x-c.jpg"));
        // The cached address names a file the server does not have. The loader therefore falls
        // back to a search, finds x-c.jpg and rewrites the cache row.
        DbManage.self().insertOrReplace(new CoverTemp("/m/c.mp3", "http://img.example/cover/400/gone.jpg"));
        String found = (String) cover("x-c", "/m/c.mp3")[2];
        assertTrue(found, found.endsWith("/cover/400/x-c.jpg"));
        assertEquals("the dead address is replaced", found, DbManage.self().get(CoverTemp.class, "/m/c.mp3").getUrl());

        // Nothing matches x-d, so both the bitmap and the address are null and no cache row is
        // written.
        Object[] none = cover("x-d", "/m/d.mp3");
        assertNull(none[1]);
        assertNull(none[2]);
        assertNull(DbManage.self().get(CoverTemp.class, "/m/d.mp3"));

        server.stop();
        // Replaces the server with one that answers every request with a 502 HTML page, so the
        // search answer cannot be read and the address comes back null.
        HttpServer page = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        page.createContext("/", exchange -> {
            byte[] body = "<html>502 Bad Gateway</html>".getBytes(StandardCharsets.UTF_8);
            exchange.sendResponseHeaders(502, body.length);
            exchange.getResponseBody().write(body);
            exchange.close();
        });
        page.start();
        System.setProperty("http.proxyPort", String.valueOf(page.getAddress().getPort()));
        assertNull("an error page in place of the search answer", cover("x-e", "/m/e.mp3")[2]);
        page.stop(0);
    }

    @Test
    public void aLyricComesFromItsFileThenTheCacheThenTheWeb() throws Exception {
        File dir = new File(deviceStorage(), "Music");
        dir.mkdirs();
        // Written in GBK beside a.mp3. The song file itself need not exist, and the text must come
        // back decoded unchanged, Chinese line included.
        Files.write(new File(dir, "a.lrc").toPath(), LRC.getBytes(Charset.forName("GBK")));
        assertEquals("the GBK file beside the song", LRC, lyric("x-a", new File(dir, "a.mp3").getPath())[1]);

        DbManage.self().insertOrReplace(new MusicLrc("/m/b.mp3", "[00:02]cached"));
        assertEquals("[00:02]cached", lyric("x-b", "/m/b.mp3")[1]);
        // The cached lyric answers without any request reaching the server.
        assertTrue(server.requests.isEmpty());

        Files.write(new File(web, "x-c.lrc").toPath(), LRC.getBytes(StandardCharsets.UTF_8));
        assertEquals(LRC, lyric("x-c", "/m/c.mp3")[1]);
        assertEquals("stored in the cache", LRC, DbManage.self().get(MusicLrc.class, "/m/c.mp3").getLrc());
        Files.write(new File(web, "x-f.lrc").toPath(), LRC.getBytes(StandardCharsets.UTF_8));
        // Two search results exist; the test expects the one without the "(live)" suffix.
        Files.write(new File(web, "x-f (live).lrc").toPath(), "[00:01.00]live\n".getBytes(StandardCharsets.UTF_8));
        assertEquals("the best of several candidates", LRC, lyric("x-f", "/m/f.mp3")[1]);

        assertNull(lyric("x-d", "/m/d.mp3")[1]);
        server.stop();
        // With the server stopped the request fails, yet the callback still fires, with null.
        assertNull("the service down", lyric("x-e", "/m/e.mp3")[1]);
    }
}
