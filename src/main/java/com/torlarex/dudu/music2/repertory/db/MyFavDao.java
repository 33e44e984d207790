/*
 * Maps MyFav entities to the one-column MY_FAV table for greenDAO, where the song path is both the
 * only column and the primary key. createTable and dropTable build and remove the table. greenDAO
 * calls the bindValues pair to fill insert and update statements, and calls readKey and the
 * readEntity pair to turn cursor rows back into entities. Because the key is the text path rather
 * than a generated row id, insert assigns nothing back, and updates are allowed.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for MyFav rows in MY_FAV, written by hand in CoverTempDao's form.
 */
public class MyFavDao extends AbstractDao<MyFav, String> {

    public static final String TABLENAME = "MY_FAV";

    public static class Properties {
        /**
         * Ordinal 0 lines up with bind index 1 and cursor column offset + 0; the true flag marks
         * the column as the primary key.
         */
        public final static Property Path = new Property(0, String.class, "path", true, "PATH");
    }

    public MyFavDao(DaoConfig config) {
        super(config);
    }

    public MyFavDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        db.execSQL("CREATE TABLE " + constraint + "\"MY_FAV\" (" + //
                "\"PATH\" TEXT PRIMARY KEY NOT NULL);"); // 0: path
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_FAV\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyFav entity) {
        // Clearing first means a null path leaves parameter 1 unbound, so it is SQL NULL instead
        // of a value left over from an earlier use of the statement.
        stmt.clearBindings();
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyFav entity) {
        stmt.clearBindings();
        String path = entity.getPath();
        if (path != null) {
            stmt.bindString(1, path);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        // The path sits at the row's first column; a SQL NULL there gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MyFav readEntity(Cursor cursor, int offset) {
        return new MyFav( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0) // path
        );
    }

    @Override
    public void readEntity(Cursor cursor, MyFav entity, int offset) {
        entity.setPath(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
    }

    @Override
    protected final String updateKeyAfterInsert(MyFav entity, long rowId) {
        // The key is the entity's own path, so the rowId that SQLite returns is not used.
        return entity.getPath();
    }

    @Override
    public String getKey(MyFav entity) {
        // A null entity gives a null key.
        return entity != null ? entity.getPath() : null;
    }

    @Override
    public boolean hasKey(MyFav entity) {
        return entity.getPath() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
