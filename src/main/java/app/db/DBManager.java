/*
 * Holds one process-wide DatabaseHelper for a named database. init creates it, getInstance throws
 * until init has run, and getDAO hands out ORMLite Daos from that helper.
 */
package app.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DBManager {
    private static DBManager dbManager;
    private DatabaseHelper helper;

    private DBManager() {

    }

    public static DBManager getInstance() {
        if (dbManager == null) {
            throw new IllegalArgumentException("you should call DBManager.init(context) first");
        }
        return dbManager;
    }

    public static void init(Context context, String name) {
        dbManager = new DBManager(context, name);
    }

    public void closeDatabase() {
        helper.close();
        helper = null;
        // Clearing the instance makes later getInstance calls throw until init runs again.
        dbManager = null;
    }

    private DBManager(Context context, String name) {
        helper = new DatabaseHelper(context, name);
    }

    public <D extends Dao<T, String>, T> D getDAO(Class<T> cls) throws SQLException {
        return helper.getDao(cls);
    }
}
