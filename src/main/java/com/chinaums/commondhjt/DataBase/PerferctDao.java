/*
 * Records, per shop id and item id, the stage a transaction has reached and the request or
 * response text of each step, in perfer_table. updateItemInfo is the main entry point: on first
 * use it inserts a row, and after that it fills one data column and sets the status. Each helper
 * opens and closes its own database, so updateItemInfo opens it three times for an existing row
 * and twice for a new one. The DATA_ constants are the column names saveData accepts, and the
 * STATUS_ constants are the values written to the status column.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinaums.commondhjt.bean.PerferctInfo;
import com.chinaums.commondhjt.utils.MyLog;

/**
 * 类描述：存储交易所有请求响应的数据库
 */
public class PerferctDao extends BaseDao{

    /**
     * Column names in perfer_table. saveData accepts only these five as its type argument, and the
     * status values below are what getBillDataByItemId reads back.
     */
    public static final String DATA_QUERY = "querydata";
    public static final String DATA_PAY = "paydata";
    public static final String DATA_SEND = "senddata";
    public static final String DATA_CANCEL="canceldata";
    public static final String DATA_CANCEL_SEND="cancelsenddata";
    /**未知*/
    public static final int STATUS_PAY_UNKNOW=1;
    /**支付成功*/
    public static final int STATUS_PAY_OK=2;
    /**支付失败*/
    public static final int STATUS_PAY_FAIL=3;
    /**完美成功*/
    public static final int STATUS_SEND_OK=4;
    /**冲正成功*/
    public static final int STATUS_CANCEL_OK=5;
    /**冲正失败*/
    public static final int STATUS_CANCEL_FAIL=6;
    /**冲正完美失败*/
    public static final int STATUS_CANCEL_SEND_FAIL=7;
    /**冲正结果未知*/
    public static final int STATUS_CANCEL_UNKNOW=8;
	public PerferctDao(Context context) {
		super(context);
		_tableName = DbHelper.PERFER_TABLE_NAME;
	}
	/**
	 * For an existing pair, saveData writes data into the column named by type, then
	 * updateItemStatus sets the status. Otherwise a row is inserted with all five data columns
	 * empty and then the column named by type set to data. For example, a new pair with
	 * STATUS_PAY_OK and DATA_PAY gives status 2 with only paydata filled. On the insert path type
	 * is not checked, so an unknown column makes insert return -1 and the result false.
	 */
	public boolean updateItemInfo(String shopId,String itemId,int status, String type, String data){

		boolean result = false;
		if(queryDataExists(shopId,itemId)){
			saveData(shopId,itemId,type, data);
			result = updateItemStatus(shopId,itemId,status);
            // The returned value reflects only the status update, since saveData returns nothing.
            return result;
		}else{
			SQLiteDatabase db = getDB();
			if(db != null){
				ContentValues values  = new ContentValues();
				values.put("shopid",shopId);
				values.put("itemid",itemId);
				values.put("status",status);
				values.put("querydata","");
				values.put("paydata","");
				values.put("senddata","");
                values.put("canceldata","");
                values.put("cancelsenddata","");
				values.put(type,data);
				if(db.insert(_tableName,null,values)!=-1){
					result = true;
				}
			}
			if(db!=null){
				db.close();
			}
		}
		return result;

	}

	/**
	 * 根据itemId和shopId得到状态对象
	 * @param shopId
	 * @param itemId
	 * @return
	 */
	public PerferctInfo getBillDataByItemId(String shopId,String itemId){
        // Null ids return null without opening the database.
        if(shopId==null||itemId==null){
            return null;
        }
        MyLog.d("dhjt", "开始获取本地数据库");
		SQLiteDatabase db = getDB();
		Cursor cursor = null;
		if(db != null){
			cursor = db.query(_tableName, null, "shopid=? and itemid=?", new
                    String[]{shopId,itemId}, null, null,
					null, null);
		}
		PerferctInfo info = null;
		if(cursor != null){
			// Only the first matching row is read, and the canceldata and cancelsenddata columns
			// are not copied into the result.
			if(cursor.moveToNext()){
				info = new PerferctInfo();
                info.itemId=itemId;
                info.shopId=shopId;
				info.status=cursor.getInt(cursor.getColumnIndex("status"));
				info.queryData=cursor.getString(cursor.getColumnIndex("querydata"));
				info.payData=cursor.getString(cursor.getColumnIndex("paydata"));
				info.sendData=cursor.getString(cursor.getColumnIndex("senddata"));
			}
		}
		if(cursor != null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}
        MyLog.d("dhjt", "获取数据库对象成功");
		return info;
	}
	/**
	 * True when at least one row matches the pair.
	 */
	private boolean queryDataExists(String shopId,String itemId){
		boolean result = false;
		SQLiteDatabase db = getDB();
		Cursor cursor = null;
		if(db != null){
			cursor = db.query(_tableName, null, "shopid=? and itemid=?", new
                    String[]{shopId,itemId}, null,
					null, null, null);
		}
		if(cursor != null){
			result = cursor.moveToNext();
		}
		if(cursor != null){
			cursor.close();
			db.close();
		}
		return result;
	}
    /**
     * Writes data into one column of every row matching the pair. A type outside the five DATA_
     * names closes the database and throws a RuntimeException. With a null database, nothing
     * happens.
     */
    public void saveData(String shopId,String itemId,String type,String data){
        SQLiteDatabase  db=getDB();
        if(db!=null){
            ContentValues values=new ContentValues();
            if(DATA_PAY.equals(type)||DATA_SEND.equals(type)
                    ||DATA_QUERY.equals(type)||DATA_CANCEL.equals(type)
                    ||DATA_CANCEL_SEND.equals(type)){
                values.put(type,data);
                db.update(_tableName, values, "shopid=? and itemid=?", new String
                        [] {shopId,itemId});
                db.close();

            }else{
                db.close();
                throw new RuntimeException("待存储数据类型错误");
            }


        }
    }
	/**
	 * Sets the status on all rows matching the pair. update returns the number of affected rows,
	 * so a pair with no row still gives true.
	 */
	public boolean updateItemStatus(String shopId,String itemId,int status){
		boolean result =false;
		SQLiteDatabase db = getDB();
		if(db != null){
			ContentValues values=new ContentValues();
			values.put("status", status);
			if(db.update(_tableName, values, "shopid=? and itemid=?", new String[]{shopId,itemId}) != -1){
				result = true;
			}
		}
		if(db != null){
			db.close();
		}
		return result;
	}
}
