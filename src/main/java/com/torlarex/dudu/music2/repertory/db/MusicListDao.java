/*
 * Maps MusicList entities to the MUSIC_LIST table for greenDAO, with an auto-increment long id and
 * a nullable name. Id is property 0, bind position 1 and cursor offset 0; name is 1, 2 and 1.
 * These must stay aligned with the createTable column order. After an insert, the row id SQLite
 * assigns is copied back into the entity, so later calls can update or delete it by that id.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.MusicList;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for MusicList rows in MUSIC_LIST, written by hand in CoverTempDao's form.
 */
public class MusicListDao extends AbstractDao<MusicList, Long> {

    public static final String TABLENAME = "MUSIC_LIST";

    public static class Properties {
        /**
         * The primary key is a boxed Long, so null marks an entity not yet inserted.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "ID");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
    }

    public MusicListDao(DaoConfig config) {
        super(config);
    }

    public MusicListDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // AUTOINCREMENT keeps SQLite from reusing the ids of deleted rows, so an old id never
        // points at a newer list.
        db.execSQL("CREATE TABLE " + constraint + "\"MUSIC_LIST\" (" + //
                "\"ID\" INTEGER PRIMARY KEY AUTOINCREMENT," + // 0: id
                "\"NAME\" TEXT);"); // 1: name
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MUSIC_LIST\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MusicList entity) {
        stmt.clearBindings();
        // Binding is skipped for a null id, and the cleared slot inserts NULL, so SQLite assigns
        // the next id.
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // A null name writes SQL NULL; the column has no NOT NULL constraint.
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MusicList entity) {
        stmt.clearBindings();
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }

    @Override
    public MusicList readEntity(Cursor cursor, int offset) {
        // Both columns are null-checked, so an SQL NULL id or name stays null in the entity.
        return new MusicList( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1) // name
        );
    }

    @Override
    public void readEntity(Cursor cursor, MusicList entity, int offset) {
        // Refills an existing entity in place, in the same column order as the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
    }

    @Override
    protected final Long updateKeyAfterInsert(MusicList entity, long rowId) {
        // Copies the new row id into the entity and returns it as the key; a list inserted right
        // after id 3 was assigned gets id 4.
        entity.setId(rowId);
        return rowId;
    }

    @Override
    public Long getKey(MusicList entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getId() : null;
    }

    @Override
    public boolean hasKey(MusicList entity) {
        // greenDAO's save uses this to choose update when an id is set and insert when it is null.
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
