/*
 * Exercises DbManage's generic calls against each entity table: insertOrReplace, get by key, exist
 * and getAll with a property condition, and deletes by condition, by entity key or by whole table.
 * The second test repeats the favourite toggle's step of checking exist and then inserting or
 * deleting. It then checks that a path is stored at most once.
 */
package com.torlarex.dudu.music2;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.torlarex.dudu.music2.repertory.db.CoverTempDao;
import com.torlarex.dudu.music2.repertory.db.DbManage;
import com.torlarex.dudu.music2.repertory.db.LocalMusicDao;
import com.torlarex.dudu.music2.repertory.db.MusicLrcDao;
import com.torlarex.dudu.music2.repertory.db.MyEqualizerDao;
import com.torlarex.dudu.music2.repertory.db.MyFavDao;
import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicLrc;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import org.junit.Test;

public class DbManageTest extends AppTestBase {

    @Test
    public void eachTableIsWrittenReadFoundAndDeleted() {
        DbManage db = DbManage.self();
        db.insertOrReplace(new LocalMusic("/m/a.mp3", "/m/", "A", "B", "C", 1000, 2000));
        db.insertOrReplace(new MusicLrc("/m/a.mp3", "[00:01]la"));
        // Two equalizer rows, one with a null band level, which must read back as null rather than
        // zero.
        db.insertOrReplace(new MyEqualizer("60000", (short) -300));
        db.insertOrReplace(new MyEqualizer("230000", null));
        db.insertOrReplace(new CoverTemp("/m/a.mp3", "http://c/1.jpg"));

        LocalMusic music = db.get(LocalMusic.class, "/m/a.mp3");
        // The expected text fixes the field order and format of LocalMusic's toString, so changing
        // either one breaks this check.
        assertEquals("LocalMusic{path='/m/a.mp3', parentPath='/m/', title='A', artistName='B', albumName='C', duration=1000, size=2000}", music.toString());
        assertEquals("[00:01]la", db.get(MusicLrc.class, "/m/a.mp3").getLrc());
        assertEquals(Short.valueOf((short) -300), db.get(MyEqualizer.class, "60000").getBandLevel());
        assertNull(db.get(MyEqualizer.class, "230000").getBandLevel());
        assertEquals("http://c/1.jpg", db.get(CoverTemp.class, "/m/a.mp3").getUrl());

        assertTrue(db.exist(LocalMusic.class, LocalMusicDao.Properties.ParentPath.eq("/m/")));
        assertTrue(db.exist(MusicLrc.class, MusicLrcDao.Properties.Key.eq("/m/a.mp3")));
        assertTrue(db.exist(MyEqualizer.class, MyEqualizerDao.Properties.CenterFreq.eq("60000")));
        assertTrue(db.exist(CoverTemp.class, CoverTempDao.Properties.Url.eq("http://c/1.jpg")));

        // The condition may name paths that have no row, such as /m/b.mp3; only the existing row
        // is removed.
        db.delete(LocalMusic.class, LocalMusicDao.Properties.Path.in("/m/a.mp3", "/m/b.mp3"));
        // An entity carrying only its key is enough to delete its row.
        db.delete(new MusicLrc().setKey("/m/a.mp3"));
        db.deleteAll(MyEqualizer.class);
        db.delete(new CoverTemp().setKey("/m/a.mp3"));
        assertNull(db.get(LocalMusic.class, "/m/a.mp3"));
        assertNull(db.get(MusicLrc.class, "/m/a.mp3"));
        assertEquals(0, db.getAll(MyEqualizer.class).size());
        assertFalse(db.exist(CoverTemp.class, CoverTempDao.Properties.Key.eq("/m/a.mp3")));
    }

    @Test
    public void theFavouriteToggleWorksByPath() {
        DbManage db = DbManage.self();
        String path = "/m/a.mp3";
        // Three toggles starting from empty go insert, delete, insert, so the path is present
        // after the loop.
        for (int i = 0; i < 3; i++) {
            if (db.exist(MyFav.class, MyFavDao.Properties.Path.eq(path))) {
                db.delete(new MyFav().setPath(path));
            } else {
                db.insertOrReplace(new MyFav().setPath(path));
            }
        }
        // Inserting the same path again replaces the row, leaving a count of one.
        db.insertOrReplace(new MyFav().setPath(path));
        assertEquals(1, db.getAll(MyFav.class, MyFavDao.Properties.Path.eq(path)).size());
        db.delete(new MyFav().setPath(path));
        assertFalse(db.exist(MyFav.class, MyFavDao.Properties.Path.eq(path)));
    }
}
