/*
 * Maps MusicListCell entities to the MUSIC_LIST_CELL table for greenDAO. Each row holds an
 * auto-increment long id, a nullable list id and a music path string. The property index,
 * createTable column order, 1-based bind position and cursor offset must agree: id is 0/1/0, list
 * is 1/2/1 and musicpath is 2/3/2. After an insert, updateKeyAfterInsert copies the new row id
 * back into the entity.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.MusicListCell;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for MusicListCell rows in MUSIC_LIST_CELL, written by hand in CoverTempDao's form.
 */
public class MusicListCellDao extends AbstractDao<MusicListCell, Long> {

    public static final String TABLENAME = "MUSIC_LIST_CELL";

    public static class Properties {
        /**
         * The primary key is a boxed Long, so a new entity can carry null and let SQLite choose
         * the id.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        /**
         * The schema gives LIST no NOT NULL constraint and no foreign key, so a row may hold a
         * null list or one that matches no list.
         */
        public final static Property List = new Property(1, Long.class, "list", false, "LIST");
        public final static Property Musicpath = new Property(2, String.class, "musicpath", false, "MUSICPATH");
    }

    public MusicListCellDao(DaoConfig config) {
        super(config);
    }

    public MusicListCellDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LIST_CELL\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"LIST\" INTEGER," + // 1: list
                "\"MUSICPATH\" TEXT);"); // 2: musicpath
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LIST_CELL\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicListCell entity) {
        stmt.clearBindings();
        // The id is bound only when set. When it is null, the cleared binding inserts NULL into
        // the INTEGER PRIMARY KEY and SQLite assigns the id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long list = entity.getList();
        if (list != null) {
            stmt.bindLong(2, list);
        }
        // A null path writes SQL NULL, which the schema allows.
        String musicpath = entity.getMusicpath();
        if (musicpath != null) {
            stmt.bindString(3, musicpath);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicListCell entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        Long list = entity.getList();
        if (list != null) {
            stmt.bindLong(2, list);
        }
        String musicpath = entity.getMusicpath();
        if (musicpath != null) {
            stmt.bindString(3, musicpath);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicListCell readEntity(Cursor cursor, int offset) {
        // Builds a new entity and keeps SQL NULL as null in all three columns, since each field is
        // a boxed Long or a String.
        return new MusicListCell( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1), // list
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2) // musicpath
        );
    }

    @Override
    public void readEntity(Cursor cursor, MusicListCell entity, int offset) {
        // Refills an existing entity in place, in the same column order.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setList(cursor.isNull(offset + 1) ? null : cursor.getLong(offset + 1));
        entity.setMusicpath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicListCell entity, long rowId) {
        // Writes the SQLite row id back into the entity, so the caller's object holds its new id
        // after insert. For example, inserting with a null id when the last id assigned was 7 sets
        // id 8.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicListCell entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MusicListCell entity) {
        // greenDAO's save uses this to choose update when an id is present and insert when it is
        // null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
