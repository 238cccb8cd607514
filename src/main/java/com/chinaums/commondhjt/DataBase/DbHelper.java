/*
 * Defines the SQLite schema for shop.db and creates its five tables the first time the database is
 * opened. CancelDao, ItemDao, PerferctDao and ShopDao read their table names from the constants
 * here, and each of them gets a new helper through BaseDao.getDB. Ids and data are text columns.
 * perfer_table has no id column, while the other four have an autoincrement integer key. The
 * version is 1 and onUpgrade is empty, so an edited CREATE statement only reaches databases
 * created from scratch.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * 数据库Helper类
 */
public class DbHelper extends SQLiteOpenHelper {

	/** 已支付账单数据表 */

	private static final String CREATE_SHOP_TABLE = "create table shop_table(" +
			"id integer primary key autoincrement," +
			"shopid text," +
			"itemid text," +
			"voucherid text," +
			"billdata text," +
			"date text," +
			"isarted boolean)";
	/**
	 * 缓存消费数据的数据表
	 */
	private static final String CREATE_ITEM_TABLE = "create table item_table(" +
			"id integer primary key autoincrement," +
			"shopid text,"+
			"itemid text," +
			"itemdata text)";
	/**
	 * 交易补偿数据表
	 */
	private static final String CREATE_CANCEL_TABLE = "create table cancel_table(" +
			"id integer primary key autoincrement," +
			"shopid text,"+
			"itemid text," +
			"voucherid text,"+
			"payfailtime text," +
			"cancelfailtime text,"+
			"billdata text)";
	/**
	 * 缓存消费数据上传失败的数据信息
	 */
	private static final String CREATE_UPLOAD_TABLE = "create table upload_table(" +
			"id integer primary key autoincrement," +
			"shopid text,"+
			"itemid text," +
			"itemdata text)";

	/**
	 * 完美上传失败流程，用于保存各步的请求响应信息
	 */
	private static final String CREATE_PERFER_TABLE="create table perfer_table(" +
			"itemid text," +
			"shopid text,"+
			"status int,"+
			"querydata text," +
			"paydata text,"+
			"senddata text," +
			"canceldata text," +
			"cancelsenddata text)";

	/**
	 * These names must match the CREATE statements above, because the DAOs pass them straight to
	 * query, insert, update and delete.
	 */
	public static final String SHOP_TABLE_NAME = "shop_table";
	public static final String ITEM_TABLE_NAME = "item_table";
	public static final String ITEM_CANCEL_NAME="cancel_table";
	public static final String ITEM_UPLOAD_NAME="upload_table";
	public static final String PERFER_TABLE_NAME="perfer_table";

	/**
	 * SQLiteOpenHelper calls onCreate only when shop.db does not exist yet, and onUpgrade only
	 * when DB_VERSION is higher than the version stored in the file.
	 */
	public static final String DB_NAME = "shop.db";
	public static final int DB_VERSION = 1;
	
	public DbHelper(Context context)
	{
		super(context, DB_NAME, null, DB_VERSION);
	}

	/**
	 * Runs once, when the file is first created, inside the helper's own transaction; the five
	 * tables are created in order.
	 */
	@Override
	public void onCreate(SQLiteDatabase db)
	{
		db.execSQL(CREATE_SHOP_TABLE);
		db.execSQL(CREATE_ITEM_TABLE);
		db.execSQL(CREATE_CANCEL_TABLE);
		db.execSQL(CREATE_UPLOAD_TABLE);
		db.execSQL(CREATE_PERFER_TABLE);
	}

	/**
	 * Empty, so raising DB_VERSION would open existing databases without adding or altering any
	 * table.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

	}

}
