/*
 * Holds the one DatabaseHelper that every DAO goes through. init replaces the singleton with a
 * manager that wraps a helper for the named database. A manager made by getInstance alone has no
 * helper, and its getDAO throws IllegalArgumentException, so init must run before any DAO access.
 * closeDatabase drops both the helper and the singleton, and init is then needed again.
 */
package com.android.tuhukefu.db;

import android.content.Context;

import com.j256.ormlite.dao.Dao;

import java.sql.SQLException;

public class DatabaseManager {

    /**
     * 单例对象
     */
    private volatile static DatabaseManager instance;

    /**
     * 数据库访问类
     */
    private DatabaseHelper helper;

    /**
     * 构造方法
     */
    private DatabaseManager() {
    }

    /**
     * 构造方法
     */
    private DatabaseManager(Context context, String databaseName) {
        helper = new DatabaseHelper(context, databaseName);
    }

    /**
     * 根据相关参数创建DAO对象
     */
    public <D extends Dao<T, String>, T> D getDAO(Class<T> clazz) throws SQLException, IllegalArgumentException {
        if (helper == null) {
            throw new IllegalArgumentException("you should call KeFuClient.getInstance().initSDKOptions first");
        }
        return helper.getDao(clazz);
    }

    /**
     * 获取数据库管理对象
     */
    public static DatabaseManager getInstance() {

        if (instance == null) {
            synchronized (DatabaseManager.class) {
                if (instance == null) {
                    instance = new DatabaseManager();
                }
            }
        }

        return instance;
    }

    public static void init(Context context, String databaseName) {

        // Replaces any earlier instance outright, including one that getInstance created before
        // init.
        instance = new DatabaseManager(context, databaseName);
    }


    /**
     * 关闭数据库
     */
    public void closeDatabase() {
        helper.close();
        helper = null;
        instance = null;
    }
}
