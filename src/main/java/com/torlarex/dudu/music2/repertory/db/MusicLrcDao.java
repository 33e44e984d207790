/*
 * Maps MusicLrc entities to the MUSIC_LRC table for greenDAO as pairs of a string key and a string
 * lrc. The key is set by the caller, never generated, so inserting the same key twice fails with a
 * plain insert and overwrites with insertOrReplace. Key is property 0, bind position 1 and cursor
 * offset 0; lrc is 1, 2 and 1. These must match createTable's column order.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.MusicLrc;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for MusicLrc rows in MUSIC_LRC, written by hand in CoverTempDao's form.
 */
public class MusicLrcDao extends AbstractDao<MusicLrc, String> {

    public static final String TABLENAME = "MUSIC_LRC";

    public static class Properties {
        /**
         * The key is the primary key, so at most one lrc row exists per key.
         */
        public final static Property Key = new Property(0, String.class, "key", true, "KEY");
        public final static Property Lrc = new Property(1, String.class, "lrc", false, "LRC");
    }

    public MusicLrcDao(DaoConfig config) {
        super(config);
    }

    public MusicLrcDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // KEY is TEXT PRIMARY KEY NOT NULL, so an entity with a null key cannot be stored.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LRC\" (" + //
                "\"KEY\" TEXT PRIMARY KEY NOT NULL," + // 0: key
                "\"LRC\" TEXT);"); // 1: lrc
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LRC\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicLrc entity) {
        stmt.clearBindings();
        // Statements are cleared first, so a null field writes SQL NULL rather than the last
        // entity's value.
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String lrc = entity.getLrc();
        // A null lrc writes SQL NULL, which the schema allows.
        if (lrc != null) {
            stmt.bindString(2, lrc);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicLrc entity) {
        stmt.clearBindings();
        String key = entity.getKey();
        if (key != null) {
            stmt.bindString(1, key);
        }
        String lrc = entity.getLrc();
        if (lrc != null) {
            stmt.bindString(2, lrc);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The key is read as text from the first of this entity's columns, which start at offset.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MusicLrc readEntity(Cursor cursor, int offset) {
        // Both columns are null-checked, so SQL NULL becomes null.
        return new MusicLrc( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // key
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // lrc
        );
    }

    @Override
    public void readEntity(Cursor cursor, MusicLrc entity, int offset) {
        // Refills an existing entity in place, in the same column order.
        entity.setKey(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        entity.setLrc(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(MusicLrc entity, long rowId) {
        // The key is the string the caller set, so the SQLite row id from the insert is not used.
        return entity.getKey();
    }

    @Override
    public String getKey(MusicLrc entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getKey() : null;
    }

    @Override
    public boolean hasKey(MusicLrc entity) {
        // Expects a non-null entity, unlike getKey; greenDAO's save picks update when the key is
        // set and insert when it is null.
        return entity.getKey() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
