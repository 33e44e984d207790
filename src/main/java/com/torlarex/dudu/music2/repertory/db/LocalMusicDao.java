/*
 * Maps LocalMusic entities to the LOCAL_MUSIC table for greenDAO, keyed by the file path string.
 * Each Properties entry gives a column's index and name. That index must match the column order in
 * createTable, the 1-based position in bindValues (index plus one) and the cursor offset in
 * readEntity. greenDAO calls bindValues to write a row, and readKey or readEntity to rebuild one
 * from a query cursor.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for LocalMusic rows in LOCAL_MUSIC, written by hand in CoverTempDao's form.
 */
public class LocalMusicDao extends AbstractDao<LocalMusic, String> {

    /**
     * The same name appears as a literal in createTable and dropTable, so change all three
     * together.
     */
    public static final String TABLENAME = "LOCAL_MUSIC";

    public static class Properties {
        /**
         * The true flag makes path the primary key, so insertOrReplace with a path already stored
         * overwrites that row instead of adding a second one.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
        public final static Property ParentPath = new Property(1, String.class, "parentPath", false, "PARENT_PATH");
        public final static Property Title = new Property(2, String.class, "title", false, "TITLE");
        public final static Property ArtistName = new Property(3, String.class, "artistName", false, "ARTIST_NAME");
        public final static Property AlbumName = new Property(4, String.class, "albumName", false, "ALBUM_NAME");
        /**
         * Duration and size are primitive longs matching NOT NULL columns; the five text fields
         * may be null.
         */
        public final static Property Duration = new Property(5, long.class, "duration", false, "DURATION");
        public final static Property Size = new Property(6, long.class, "size", false, "SIZE");
    }

    public LocalMusicDao(DaoConfig config) {
        super(config);
    }

    public LocalMusicDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true, creating a table that already exists does nothing instead of
        // failing.
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"LOCAL_MUSIC\" (" + //
                "\"PATH\" TEXT PRIMARY KEY NOT NULL," + // 0: path
                "\"PARENT_PATH\" TEXT," + // 1: parentPath
                "\"TITLE\" TEXT," + // 2: title
                "\"ARTIST_NAME\" TEXT," + // 3: artistName
                "\"ALBUM_NAME\" TEXT," + // 4: albumName
                "\"DURATION\" INTEGER NOT NULL," + // 5: duration
                "\"SIZE\" INTEGER NOT NULL);"); // 6: size
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Drops the table together with all of its rows; with ifExists false, dropping a missing
        // table fails.
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"LOCAL_MUSIC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, LocalMusic entity) {
        // greenDAO reuses compiled statements, so bindings are cleared first. A null field left
        // unbound then writes SQL NULL rather than the previous entity's value.
        stmt.clearBindings();
        String path = entity.getPath();
        // A null path stays unbound and writes NULL, which the NOT NULL primary key rejects.
        if (path != null) {
            stmt.bindString(1, path);
        }
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(2, parentPath);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        // The position is the property index plus one: duration, index 5, binds at 6, and size,
        // index 6, binds at 7.
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, LocalMusic entity) {
        // Binds exactly as the DatabaseStatement overload does, but for the platform SQLite
        // statement type; keep the two in step.
        stmt.clearBindings();
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
        String parentPath = entity.getParentPath();
        if (parentPath != null) {
            stmt.bindString(2, parentPath);
        }
        String title = entity.getTitle();
        if (title != null) {
            stmt.bindString(3, title);
        }
        String artistName = entity.getArtistName();
        if (artistName != null) {
            stmt.bindString(4, artistName);
        }
        String albumName = entity.getAlbumName();
        if (albumName != null) {
            stmt.bindString(5, albumName);
        }
        stmt.bindLong(6, entity.getDuration());
        stmt.bindLong(7, entity.getSize());
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the path key is the
        // first of them.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public LocalMusic readEntity(Cursor cursor, int offset) {
        // Text columns are checked for NULL so that an SQL NULL stays null. Duration and size are
        // NOT NULL, so they are read directly.
        return new LocalMusic( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // path
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // parentPath
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // title
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // artistName
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // albumName
            cursor.getLong(offset + 5), // duration
            cursor.getLong(offset + 6) // size
        );
    }

    @Override
    public void readEntity(Cursor cursor, LocalMusic entity, int offset) {
        // Refills an existing entity in place, in the same column order the constructor form uses.
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setParentPath(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setTitle(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setArtistName(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setAlbumName(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setDuration(cursor.getLong(offset + 5));
        entity.setSize(cursor.getLong(offset + 6));
    }

    @Override
    protected final String updateKeyAfterInsert(LocalMusic entity, long rowId) {
        // The key is the path the entity already holds, so the SQLite row id from the insert is
        // not used.
        return entity.getPath();
    }

    @Override
    public String getKey(LocalMusic entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getPath() : null;
    }

    @Override
    public boolean hasKey(LocalMusic entity) {
        // Expects a non-null entity, unlike getKey.
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
