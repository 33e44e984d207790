/*
 * Per-session container for the seven DAOs. The constructor copies each DAO configuration from the
 * map a DaoMaster built and gives the copy its own identity scope of the requested type. It then
 * builds each DAO on its copy and registers that DAO under its entity class. clear empties those
 * scopes, and the getters hand out the same DAO instances for the life of the session.
 */
package com.torlarex.dudu.music2.repertory.db;

import com.torlarex.dudu.music2.repertory.db.entiy.CoverTemp;
import com.torlarex.dudu.music2.repertory.db.entiy.LocalMusic;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicList;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicListCell;
import com.torlarex.dudu.music2.repertory.db.entiy.MusicLrc;
import com.torlarex.dudu.music2.repertory.db.entiy.MyEqualizer;
import com.torlarex.dudu.music2.repertory.db.entiy.MyFav;

import java.util.Map;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * {@inheritDoc}
 * 
 * @see org.greenrobot.greendao.AbstractDaoSession
 */
public class DaoSession extends AbstractDaoSession {

    /**
     * Session-owned copies; their identity scopes belong to this session alone.
     */
    private final DaoConfig coverTempDaoConfig;
    private final DaoConfig localMusicDaoConfig;
    private final DaoConfig musicListDaoConfig;
    private final DaoConfig musicListCellDaoConfig;
    private final DaoConfig musicLrcDaoConfig;
    private final DaoConfig myEqualizerDaoConfig;
    private final DaoConfig myFavDaoConfig;

    private final CoverTempDao coverTempDao;
    private final LocalMusicDao localMusicDao;
    private final MusicListDao musicListDao;
    private final MusicListCellDao musicListCellDao;
    private final MusicLrcDao musicLrcDao;
    private final MyEqualizerDao myEqualizerDao;
    private final MyFavDao myFavDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig>
            daoConfigMap) {
        super(db);

        // Cloning leaves the master's config untouched, so separate sessions do not share an
        // identity cache; if the master did not register a DAO, get returns null and the clone
        // call fails.
        coverTempDaoConfig = daoConfigMap.get(CoverTempDao.class).clone();
        // The scope type decides caching: Session keeps loaded entities by key, None keeps none.
        coverTempDaoConfig.initIdentityScope(type);

        localMusicDaoConfig = daoConfigMap.get(LocalMusicDao.class).clone();
        localMusicDaoConfig.initIdentityScope(type);

        musicListDaoConfig = daoConfigMap.get(MusicListDao.class).clone();
        musicListDaoConfig.initIdentityScope(type);

        musicListCellDaoConfig = daoConfigMap.get(MusicListCellDao.class).clone();
        musicListCellDaoConfig.initIdentityScope(type);

        musicLrcDaoConfig = daoConfigMap.get(MusicLrcDao.class).clone();
        musicLrcDaoConfig.initIdentityScope(type);

        myEqualizerDaoConfig = daoConfigMap.get(MyEqualizerDao.class).clone();
        myEqualizerDaoConfig.initIdentityScope(type);

        myFavDaoConfig = daoConfigMap.get(MyFavDao.class).clone();
        myFavDaoConfig.initIdentityScope(type);

        // Each DAO gets its own config and this session as its owner.
        coverTempDao = new CoverTempDao(coverTempDaoConfig, this);
        localMusicDao = new LocalMusicDao(localMusicDaoConfig, this);
        musicListDao = new MusicListDao(musicListDaoConfig, this);
        musicListCellDao = new MusicListCellDao(musicListCellDaoConfig, this);
        musicLrcDao = new MusicLrcDao(musicLrcDaoConfig, this);
        myEqualizerDao = new MyEqualizerDao(myEqualizerDaoConfig, this);
        myFavDao = new MyFavDao(myFavDaoConfig, this);

        // Registering by entity class lets the generic AbstractDaoSession methods, such as insert
        // or load, find the DAO for an entity's class.
        registerDao(CoverTemp.class, coverTempDao);
        registerDao(LocalMusic.class, localMusicDao);
        registerDao(MusicList.class, musicListDao);
        registerDao(MusicListCell.class, musicListCellDao);
        registerDao(MusicLrc.class, musicLrcDao);
        registerDao(MyEqualizer.class, myEqualizerDao);
        registerDao(MyFav.class, myFavDao);
    }
    
    /**
     * Drops cached entities from every DAO's identity scope, so later loads read from the database
     * again; table contents are untouched.
     */
    public void clear() {
        coverTempDaoConfig.clearIdentityScope();
        localMusicDaoConfig.clearIdentityScope();
        musicListDaoConfig.clearIdentityScope();
        musicListCellDaoConfig.clearIdentityScope();
        musicLrcDaoConfig.clearIdentityScope();
        myEqualizerDaoConfig.clearIdentityScope();
        myFavDaoConfig.clearIdentityScope();
    }

    /**
     * Each getter returns the instance built in the constructor rather than a new DAO per call.
     */
    public CoverTempDao getCoverTempDao() {
        return coverTempDao;
    }

    public LocalMusicDao getLocalMusicDao() {
        return localMusicDao;
    }

    public MusicListDao getMusicListDao() {
        return musicListDao;
    }

    public MusicListCellDao getMusicListCellDao() {
        return musicListCellDao;
    }

    public MusicLrcDao getMusicLrcDao() {
        return musicLrcDao;
    }

    public MyEqualizerDao getMyEqualizerDao() {
        return myEqualizerDao;
    }

    public MyFavDao getMyFavDao() {
        return myFavDao;
    }

}
