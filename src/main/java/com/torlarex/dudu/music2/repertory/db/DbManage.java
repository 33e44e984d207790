package com.torlarex.dudu.music2.repertory.db;

import android.content.Context;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.query.WhereCondition;

import java.util.List;

/**
 * Opens the app database once and gives every caller the same session, with generic reads and
 * writes by entity class.
 */
public class DbManage {
    private static final String DB_NAME = "dudu_music2.db";
    private static DbManage self;
    private DaoSession session;

    /**
     * init must run once before any other call, or session is null.
     */
    public static synchronized DbManage self() {
        if (self == null) {
            self = new DbManage();
        }
        return self;
    }

    private DbManage() {
    }

    /**
     * Entities are not cached by key (IdentityScopeType.None), so rows deleted by a condition are
     * never handed out again from a cache.
     */
    public void init(Context context) {
        // DevOpenHelper drops and recreates every table when the schema version rises, so stored
        // rows are lost on upgrade.
        session = new DaoMaster(new DaoMaster.DevOpenHelper(context, DB_NAME).getWritableDb())
                .newSession(IdentityScopeType.None);
    }

    public DaoSession getSession() {
        return session;
    }

    @SuppressWarnings("unchecked")
    public <T> T get(Class<T> entityClass, Object key) {
        // The key must have the entity's key type, e.g. a String path for LocalMusic; the cast
        // hides a mismatch until load runs.
        return ((AbstractDao<T, Object>) session.getDao(entityClass)).load(key);
    }

    public <T> List<T> getAll(Class<T> entityClass) {
        return session.loadAll(entityClass);
    }

    public <T> List<T> getAll(Class<T> entityClass, WhereCondition condition) {
        return session.queryBuilder(entityClass).where(condition).list();
    }

    public boolean exist(Class<?> entityClass, WhereCondition condition) {
        return session.queryBuilder(entityClass).where(condition).count() > 0;
    }

    public void delete(Object entity) {
        session.delete(entity);
    }

    public void delete(Class<?> entityClass, WhereCondition condition) {
        // With no identity scope there is nothing cached to detach, so deleting without detaching
        // loses nothing.
        session.queryBuilder(entityClass).where(condition).buildDelete()
                .executeDeleteWithoutDetachingEntities();
    }

    public void deleteAll(Class<?> entityClass) {
        session.deleteAll(entityClass);
    }

    /**
     * Replaces any row with the same primary key.
     */
    public void insertOrReplace(Object entity) {
        session.insertOrReplace(entity);
    }
}
