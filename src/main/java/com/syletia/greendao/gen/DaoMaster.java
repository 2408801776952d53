/*
 * Entry point to the greenDAO schema. It creates both tables, registers the two Dao classes and
 * opens sessions that share their configurations.
 */
package com.syletia.greendao.gen;

import android.content.Context;

import org.greenrobot.greendao.AbstractDaoMaster;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseOpenHelper;
import org.greenrobot.greendao.identityscope.IdentityScopeType;

/**
 * 本地数据库的结构（版本 1）：建表，并为各表的 Dao 开会话
 */
public class DaoMaster extends AbstractDaoMaster {

    /**
     * Handed both to the base master and to OpenHelper.
     */
    public static final int SCHEMA_VERSION = 1;

    public static void createAllTables(Database db) {
        // Each createTable uses IF NOT EXISTS, so repeated calls leave existing tables alone.
        GDSaveBeanDao.createTable(db);
        GDUserPraiseDao.createTable(db);
    }

    public DaoMaster(Database db) {
        super(db, SCHEMA_VERSION);
        // DaoSession looks up both Dao classes in the resulting config map, so both must be
        // registered here.
        registerDaoClass(GDSaveBeanDao.class);
        registerDaoClass(GDUserPraiseDao.class);
    }

    @Override
    public DaoSession newSession() {
        // With the session scope, entities loaded by key in one session are cached and reused.
        return new DaoSession(db, IdentityScopeType.Session, daoConfigMap);
    }

    @Override
    public DaoSession newSession(IdentityScopeType type) {
        return new DaoSession(db, type, daoConfigMap);
    }

    /** 首次打开时建表 */
    public static class OpenHelper extends DatabaseOpenHelper {

        public OpenHelper(Context context, String name) {
            super(context, name, SCHEMA_VERSION);
        }

        @Override
        public void onCreate(Database db) {
            // Called only when the database file is first created.
            createAllTables(db);
        }
    }
}
