/*
 * Gives BaseDao's operations for KeFuSession rows, keyed by skillGroupId, through a lazily created
 * singleton. Each getDAO call fetches the DAO anew from DatabaseManager; DatabaseHelper.onUpgrade
 * also goes through this path to run its ALTER TABLE statements.
 */
package com.android.tuhukefu.db;

import com.android.tuhukefu.bean.KeFuSession;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class KeFuSessionDao extends BaseDao<KeFuSession> {
    /**
     * 单例对象
     */
    private volatile static KeFuSessionDao instance;

    private KeFuSessionDao() {
        super();
    }

    @Override
    public Dao<KeFuSession, String> getDAO() throws SQLException {
        return DatabaseManager.getInstance().getDAO(KeFuSession.class);
    }

    /**
     * 获取单例对象
     */
    public static KeFuSessionDao getInstance() {

        if (instance == null) {
            synchronized (KeFuSessionDao.class) {
                if (instance == null) {
                    instance = new KeFuSessionDao();
                }
            }
        }

        return instance;
    }


}
