package com.norvedex.core.model;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Database of the orders kept for upload (OrderDao): one table "orderData" with the order's JSON,
 * reference number, time, amount, member, reader serial, business code, card and date.
 */
public class OrderDBHelper extends SQLiteOpenHelper {

	private static final String DB_NAME = "aip_order.db";
	private static final int DB_VERSION = 1;

	public OrderDBHelper(Context context) {
		super(context, DB_NAME, null, DB_VERSION);
	}

	@Override
	public void onCreate(SQLiteDatabase db) {
		db.execSQL("create table if not exists orderData(_id integer primary key autoincrement,"
				+ "jsonString text,retriRefNum text,trade_time text,amount text,member_no text,"
				+ "pos_sn text,business_code text,pan text,trade_date text)");
	}

	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		db.execSQL("drop table if exists orderData");
		onCreate(db);
	}
}
