/*
 * Base class for the table DAOs: it holds a Context and a table name that subclasses set, and each
 * getDB call builds a fresh DbHelper and opens a writable database, returning null if opening
 * throws.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

/**
 * 数据访问基类
 */
public class BaseDao {

	public String _tableName;
	public Context mCtx;
	public BaseDao(Context context) {
		this.mCtx = context;
		
	}
	public SQLiteDatabase getDB() {
		DbHelper dbHelper = new DbHelper(mCtx);
		SQLiteDatabase db;
		try {
			db = dbHelper.getWritableDatabase();
			if (db != null) {
				return db;
			}
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
		return null;
	}
}
