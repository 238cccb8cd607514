/*
 * Keeps item data whose upload failed in upload_table and reads it back as maps. Unlike the other
 * DAOs, it uses its own tableName field rather than the inherited _tableName. addData takes the
 * shop id from the ServerParams singleton, while the two queries take it as an argument. Each
 * method opens its database through getDB and closes it before returning.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinaums.commondhjt.model.ServerParams;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 缓存消费数据的数据库
 */
public class UploadDao extends BaseDao {

	/**
	 * Must match DbHelper.ITEM_UPLOAD_NAME, because all three methods use this field.
	 */
	private String tableName="upload_table";
	public UploadDao(Context context) {
		super(context);
	}
	/**
	 * 查询单个数据
	 * @param shopId
	 * @param itemId
	 * @return
	 */
	public Map<String,Object> queryItem(String shopId, String itemId) {
		// Returns a map with the keys itemid and itemData, taken from the first matching row; the
		// data key differs in case from the itemdata column. No match gives an empty map, not
		// null.
		SQLiteDatabase db=getDB();
		Cursor cursor=db.query(tableName,null,"shopid=? and itemid=?",new String[]{shopId,itemId},null,null,null);
		Map<String,Object> map=new HashMap<String, Object>();
		if(cursor.moveToNext()){
			map.put("itemid",cursor.getString(cursor.getColumnIndex("itemid")));
			map.put("itemData",cursor.getString(cursor.getColumnIndex("itemdata")));
		}
		cursor.close();
		closedb(db);
		return map;
	}
	/**
	 * 查询所有的数据,每个商铺仅有一个用户，因此这是用商铺老板的登陆编码来代替的
	 * @param shopId
	 * @return
	 */
	public List<Map<String,Object>> queryItemAll(String shopId) {
		SQLiteDatabase db=getDB();
		Cursor cursor=db.query(tableName,null,"shopid=?",new String[]{shopId},null,null,null);
		List<Map<String,Object>> list=new ArrayList<Map<String, Object>>();
		// The loop runs getCount times and moveToNext advances one row per pass, so each row for
		// the shop becomes one map, in query order.
		int rows=cursor.getCount();
		for(int i=0;i<rows;i++){
			Map<String,Object> map=new HashMap<String, Object>();
			if(cursor.moveToNext()){
				map.put("itemid",cursor.getString(cursor.getColumnIndex("itemid")));
				map.put("itemData",cursor.getString(cursor.getColumnIndex("itemdata")));
				list.add(map);
			}
		}
		cursor.close();
		closedb(db);
		return list;

	}
	private void closedb(SQLiteDatabase db){
		if(null!=db){
			db.close();
		}
	}
	/**
	 * The row is stored under the _shopID_for_mpos value from ServerParams, so queryItemAll finds
	 * it only when called with that same id.
	 */
	public boolean addData(String itemId,String itemData){
		boolean flag=false;
		SQLiteDatabase db=getDB();
		String shopId=ServerParams.getInstance()._shopID_for_mpos;
		if(db!=null){
			ContentValues values=new ContentValues();
			values.put("shopid",shopId);
			values.put("itemid",itemId);
			values.put("itemdata",itemData);
			if(db.insert(tableName,null,values)!=-1){
				flag=true;
			}

		}
		if(null!=db){
			db.close();
		}
		return flag;
	}

}
