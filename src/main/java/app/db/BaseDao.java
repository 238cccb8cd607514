/*
 * Generic ORMLite helpers for entities keyed by a String id. Each call fetches the Dao from the
 * subclass's getDAO, runs one operation, and on SQLException prints the stack trace instead of
 * throwing. Callers therefore see only a null or zero result, or nothing at all.
 */
package app.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public abstract class BaseDao<T> {

    public Context context;

    public BaseDao() {
    }

    /**
     * Subclasses supply the Dao, and it is fetched again on every call.
     */
    public abstract Dao<T, String> getDAO() throws SQLException;

    public void addOrUpdate(T t) {
        Dao<T, String> dao;
        try {
            dao = getDAO();
            dao.createOrUpdate(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(T t) {
        Dao<T, String> dao;
        try {
            dao = getDAO();
            dao.delete(t);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void delete(String id) {
        Dao<T, String> dao;
        try {
            dao = getDAO();
            dao.deleteById(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public T queryById(String id) {
        Dao<T, String> dao;
        try {
            dao = getDAO();
            return dao.queryForId(id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Null here can mean that the query failed, not only that no row matched.
        return null;
    }

    public int updateById(T t, String id) {
        Dao<T, String> dao;
        try {
            dao = getDAO();
            return dao.updateId(t, id);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        // Zero is returned on failure, the same value as when no row was changed.
        return 0;
    }

}
