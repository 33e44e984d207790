/*
 * greenDAO schema root for seven DAOs. The constructor registers each DAO class so the base class
 * can build its configuration map, and newSession passes that map to a DaoSession. The static
 * helpers create or drop all seven tables in the same fixed order. The nested open helpers call
 * them when the database file is created or, in the development helper, upgraded.
 */
package com.torlarex.dudu.music2.repertory.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.database.StandardDatabase;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * Master of DAO (schema version 3): knows all DAOs.
*/
public class DaoMaster extends AbstractDaoMaster {
    /**
     * Passed to the open helpers; raising it on an installed database makes the helper run
     * onUpgrade.
     */
    public static final int SCHEMA_VERSION = 3;

    /** Creates underlying database table using DAOs. */
    public static void createAllTables(Database db, boolean ifNotExists) {
        CoverTempDao.createTable(db, ifNotExists);
        LocalMusicDao.createTable(db, ifNotExists);
        MusicListDao.createTable(db, ifNotExists);
        MusicListCellDao.createTable(db, ifNotExists);
        MusicLrcDao.createTable(db, ifNotExists);
        MyEqualizerDao.createTable(db, ifNotExists);
        MyFavDao.createTable(db, ifNotExists);
    }
    
    /** Drops underlying database table using DAOs. */
    public static void dropAllTables(Database db, boolean ifExists) {
        CoverTempDao.dropTable(db, ifExists);
        LocalMusicDao.dropTable(db, ifExists);
        MusicListDao.dropTable(db, ifExists);
        MusicListCellDao.dropTable(db, ifExists);
        MusicLrcDao.dropTable(db, ifExists);
        MyEqualizerDao.dropTable(db, ifExists);
        MyFavDao.dropTable(db, ifExists);
    }
    
    /**
     * WARNING: Drops all table on Upgrade! Use only during development.
     * Convenience method using a {@link DevOpenHelper}.
     */
    public static DaoSession newDevSession(Context context, String name) {
        // Opens the database file called name through DevOpenHelper, so a schema version change
        // there drops and recreates every table.
        Database db = new DevOpenHelper(context, name).getWritableDb();
        DaoMaster daoMaster = new DaoMaster(db);
        return daoMaster.newSession();
    }
    
    public DaoMaster(SQLiteDatabase db) {
        // Wraps the raw Android database in greenDAO's Database interface and delegates to the
        // constructor below.
        this(new StandardDatabase(db));
    }
    
    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // Each class registered here adds the config that the DaoSession constructor looks up; a
        // DAO left out makes that lookup return null.
        registerDaoClass(CoverTempDao.class);
        registerDaoClass(LocalMusicDao.class);
        registerDaoClass(MusicListDao.class);
        registerDaoClass(MusicListCellDao.class);
        registerDaoClass(MusicLrcDao.class);
        registerDaoClass(MyEqualizerDao.class);
        registerDaoClass(MyFavDao.class);
    }
    
    public DaoSession newSession() {
        // The default session uses a per-session identity scope, so entities loaded by key are
        // cached and reused within that session.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }
    
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }
    
    /**
     * Calls {@link #createAllTables(Database, boolean)} in {@link #onCreate(Database)} 
     */
    public static abstract class OpenHelper extends DatabaseOpenHelper {
        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }
        
        public OpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory, SCHEMA_VERSION);
        }
        
        @Override
        public void onCreate(Database db) {
            // false because a freshly created file has no tables yet, so a plain CREATE TABLE is
            // used.
            createAllTables(db, false);
        }
    }
    
    /** WARNING: Drops all table on Upgrade! Use only during development. */
    public static class DevOpenHelper extends OpenHelper {
        public DevOpenHelper(Context context, String name) {
            super(context, name);
        }
        
        public DevOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
            super(context, name, factory);
        }
        
        @Override
        public void onUpgrade(Database db, int oldVersion, int newVersion) {
            // Every table and its rows are dropped, whatever oldVersion is, and onCreate then
            // recreates them empty.
            dropAllTables(db, true);
            onCreate(db);
        }
    }

}
