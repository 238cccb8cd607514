/*
 * Gives BaseDao's operations for InputTipsBean rows through a lazily created singleton. getDAO
 * asks DatabaseManager.getInstance for the DAO on every call instead of caching it, so it follows
 * a database that has been re-initialised or closed, and it throws IllegalArgumentException until
 * DatabaseManager.init has run.
 */
package com.android.tuhukefu.db;

import com.android.tuhukefu.bean.InputTipsBean;
import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class InputTipsDao extends BaseDao<InputTipsBean> {
    /**
     * 单例对象
     */
    private volatile static InputTipsDao instance;

    private InputTipsDao() {
        super();
    }

    @Override
    public Dao<InputTipsBean, String> getDAO() throws SQLException, IllegalArgumentException {
        return DatabaseManager.getInstance().getDAO(InputTipsBean.class);
    }

    /**
     * 获取单例对象
     */
    public static InputTipsDao getInstance() {

        if (instance == null) {
            synchronized (InputTipsDao.class) {
                if (instance == null) {
                    instance = new InputTipsDao();
                }
            }
        }

        return instance;
    }


}
