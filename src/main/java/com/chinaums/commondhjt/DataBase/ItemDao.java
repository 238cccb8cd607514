/*
 * Caches item data in item_table, one row per shop id and item id pair, and can read it back,
 * delete it or clear the table. Each method opens the database through getDB and closes it before
 * returning. Rows are matched on both shopid and itemid.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * 缓存数据库操作
 */
public class ItemDao extends BaseDao{

	/**
	 * Sets the inherited table name to item_table for every method below.
	 */
	public ItemDao(Context context) {
		super(context);
		_tableName = DbHelper.ITEM_TABLE_NAME;
	}
	/**
	 * 存储数据
	 * @param itemId
	 * @param data
	 * @return
	 */
	public boolean saveData(String shopId,String itemId,String data){
		// Inserts without checking for an existing row, so saving the same pair twice gives two
		// rows, and getDataByItemId then returns only the first one.
		boolean result = false;
		SQLiteDatabase db=getDB();
        if(db != null){
            ContentValues values = new ContentValues();
            values.put("shopid",shopId);
            values.put("itemid",itemId);
            values.put("itemdata",data);
            if(db.insert(_tableName, null, values)!=-1){
                result = true;
            }
        }
		if(db!=null){
			db.close();
		}
		return result;
	}

	/**
	 * Returns the itemdata of the first row matching the pair, or null when no row matches.
	 */
	public String getDataByItemId(String shopId,String itemId){
		String result = null;
		SQLiteDatabase db = getDB();
        Cursor cursor = null;
        if (db != null) {
            cursor = db.query(_tableName, null, "shopid=? and itemid=?", new
                    String[]{shopId,itemId}, null, null, null, null);
        }
        if (cursor.moveToNext()) {
                result = cursor.getString(cursor.getColumnIndex("itemdata"));
            }
        cursor.close();
		if(db!=null){
			db.close();
		}
		return result;
	}
	
	public boolean delDataByItemId(String shopId,String itemId){
		boolean result = false;
		SQLiteDatabase db = getDB();
        if(db != null){
            // delete returns the number of rows removed, so a result of false covers both "no row
            // matched" and "database could not be opened".
            int cnt=db.delete(_tableName, "shopid=? and itemid=?", new String[]{shopId,itemId});
            if(cnt > 0){
                result = true;
            }
        }
		if(db!=null){
			db.close();
		}
		return result;
	}
	/**
	 * Removes every row of item_table for all shops but keeps the table itself.
	 */
	public boolean deleteTable(){
		boolean result = false;
		SQLiteDatabase db = getDB();
		if(db.delete(_tableName, null, null) != -1){
			result = true;
		}
		db.close();
		return result;
	}
}
