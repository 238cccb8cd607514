/*
 * Gives each entity DAO the same create, update, delete and lookup operations, keyed by String
 * ids, on top of the OrmLite Dao that subclasses return from getDAO. Every operation catches
 * SQLException, prints it and carries on, so callers never see a database failure. An
 * IllegalArgumentException thrown by getDAO is not caught and reaches the caller.
 */
package com.android.tuhukefu.db;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public abstract class BaseDao<T> {

    public BaseDao() {
    }

    /**
     * 获取dao对象
     */
    public abstract Dao<T, String> getDAO() throws SQLException;

    /**
     * 添加或更新
     */
    public void addOrUpdate(T t) {
        try {
            getDAO().createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void deleteAll() {
        try {
            // Queries the whole table up to three times; when the table is empty, the delete step
            // is skipped.
            if (getDAO().queryForAll() != null && getDAO().queryForAll().size() > 0) {
                getDAO().delete(getDAO().queryForAll());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(T t) {
        try {
            getDAO().delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        try {
            getDAO().deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过key获取值，失败时返回 null
     */
    public T queryById(String id) {
        try {
            // Returns null both when the query fails and when no row has this id.
            return getDAO().queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        return null;
    }

}
