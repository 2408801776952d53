/*
 * Holds one Dao per table for a session. Each Dao is built from a cloned copy of the master's
 * config, so its identity cache belongs to this session alone. The entity classes are then
 * registered with the base session, which routes its generic insert, load and delete calls to the
 * matching Dao.
 */
package com.syletia.greendao.gen;

import com.syletia.greendao.bean.GDSaveBean;
import com.syletia.greendao.bean.GDUserPraise;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.AbstractDaoSession;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.identityscope.IdentityScopeType;
import org.greenrobot.greendao.internal.DaoConfig;

import java.util.Map;

/**
 * 本地数据库的一次会话，持有各表的 Dao
 */
public class DaoSession extends AbstractDaoSession {

    private final GDSaveBeanDao gdSaveBeanDao;
    private final GDUserPraiseDao gdUserPraiseDao;

    public DaoSession(Database db, IdentityScopeType type, Map<Class<? extends AbstractDao<?, ?>>, DaoConfig> daoConfigMap) {
        super(db);
        // Cloning leaves the master's shared config untouched; initIdentityScope then gives this
        // copy its own cache of the chosen scope type.
        DaoConfig gdSaveBeanDaoConfig = daoConfigMap.get(GDSaveBeanDao.class).clone();
        gdSaveBeanDaoConfig.initIdentityScope(type);
        DaoConfig gdUserPraiseDaoConfig = daoConfigMap.get(GDUserPraiseDao.class).clone();
        gdUserPraiseDaoConfig.initIdentityScope(type);
        gdSaveBeanDao = new GDSaveBeanDao(gdSaveBeanDaoConfig, this);
        gdUserPraiseDao = new GDUserPraiseDao(gdUserPraiseDaoConfig, this);
        // Maps each entity class to its Dao for the base session's generic methods.
        registerDao(GDSaveBean.class, gdSaveBeanDao);
        registerDao(GDUserPraise.class, gdUserPraiseDao);
    }

    public GDSaveBeanDao getGDSaveBeanDao() {
        return gdSaveBeanDao;
    }

    public GDUserPraiseDao getGDUserPraiseDao() {
        return gdUserPraiseDao;
    }
}
