/*
 * Maps MyEqualizer entities to the MY_EQUALIZER table for greenDAO. Each row pairs a string
 * centerFreq key with a nullable Short bandLevel. The caller supplies the key, so there is at most
 * one stored level per centerFreq string. centerFreq is property 0, bind position 1 and cursor
 * offset 0; bandLevel is 1, 2 and 1, in step with createTable's column order.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * greenDAO access for MyEqualizer rows in MY_EQUALIZER, written by hand in CoverTempDao's form.
 */
public class MyEqualizerDao extends AbstractDao<MyEqualizer, String> {

    public static final String TABLENAME = "MY_EQUALIZER";

    public static class Properties {
        /**
         * The primary key is a String, so two frequencies written differently count as different
         * keys.
         */
        public final static Property CenterFreq = new Property(0, String.class, "centerFreq", true, "CENTER_FREQ");
        /**
         * bandLevel is a boxed Short, so null means no level stored for that frequency.
         */
        public final static Property BandLevel = new Property(1, Short.class, "bandLevel", false, "BAND_LEVEL");
    }

    public MyEqualizerDao(DaoConfig config) {
        super(config);
    }

    public MyEqualizerDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        String constraint = ifNotExists ? "IF NOT EXISTS " : "";
        // SQLite has no short type, so BAND_LEVEL is stored as INTEGER.
        db.execSQL("CREATE TABLE " + constraint + "\"MY_EQUALIZER\" (" + //
                "\"CENTER_FREQ\" TEXT PRIMARY KEY NOT NULL," + // 0: centerFreq
                "\"BAND_LEVEL\" INTEGER);"); // 1: bandLevel
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        db.execSQL("DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"MY_EQUALIZER\"");
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, MyEqualizer entity) {
        stmt.clearBindings();
        String centerFreq = entity.getCenterFreq();
        if (centerFreq != null) {
            stmt.bindString(1, centerFreq);
        }
        // The unboxed short widens to long for bindLong; for example, -300 binds as -300.
        Short bandLevel = entity.getBandLevel();
        if (bandLevel != null) {
            // A null level stays unbound and writes SQL NULL.
            stmt.bindLong(2, bandLevel);
        }
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, MyEqualizer entity) {
        stmt.clearBindings();
        String centerFreq = entity.getCenterFreq();
        if (centerFreq != null) {
            stmt.bindString(1, centerFreq);
        }
        Short bandLevel = entity.getBandLevel();
        if (bandLevel != null) {
            stmt.bindLong(2, bandLevel);
        }
    }

    @Override
    public String readKey(Cursor cursor, int offset) {
        return cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0);
    }

    @Override
    public MyEqualizer readEntity(Cursor cursor, int offset) {
        // Reads INTEGER back through getShort; an SQL NULL stays null because the field is boxed.
        return new MyEqualizer( //
            cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0), // centerFreq
            cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1) // bandLevel
        );
    }

    @Override
    public void readEntity(Cursor cursor, MyEqualizer entity, int offset) {
        entity.setCenterFreq(cursor.isNull(offset + 0) ? null : cursor.getString(offset + 0));
        // Refills an existing entity in place, in the same column order.
        entity.setBandLevel(cursor.isNull(offset + 1) ? null : cursor.getShort(offset + 1));
    }

    @Override
    protected final String updateKeyAfterInsert(MyEqualizer entity, long rowId) {
        // The key is the centerFreq string the caller set, so the SQLite row id from the insert is
        // not used.
        return entity.getCenterFreq();
    }

    @Override
    public String getKey(MyEqualizer entity) {
        // A null entity gives a null key instead of throwing.
        return entity != null ? entity.getCenterFreq() : null;
    }

    @Override
    public boolean hasKey(MyEqualizer entity) {
        // Expects a non-null entity; greenDAO's save uses this to choose between update and
        // insert.
        return entity.getCenterFreq() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }
}
