/*
 * Keeps paid bill data in shop_table, keyed by shop id and item id, together with a voucher id,
 * the save date as yyyy-MM-dd text and an isarted flag stored as the text "true" or "false".
 * savePayOkBillData flags any earlier active row for the pair and inserts a fresh "false" row, so
 * flagged rows stay until cleanDatabase deletes rows dated more than three days back. Lookups
 * filter either on isarted or on today's date, and the string lookups return NOT_FIND rather than
 * null when nothing matches. Each database method opens its own connection through getDB and
 * closes it.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinaums.commondhjt.utils.MyLog;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;

/**
 * shopdao对象的数据库操作
 */
public class ShopDao extends BaseDao {
	/**
	 * Returned instead of null by the two getBilldata lookups when no row matches.
	 */
	public static final String NOT_FIND = "not";
	public ShopDao(Context context) {
		super(context);
		_tableName = DbHelper.SHOP_TABLE_NAME;
	}

	/**
	 * isarted is bound as the text "true" or "false", which matches what savePayOkBillData and
	 * deleteItemData write. Only the first matching row's billdata is returned.
	 */
	public String getBilldataByItemID(String shopId,String itemID,boolean isarted){
		SQLiteDatabase db=getDB();
		Cursor cursor = null;
		if(db != null){
			cursor = db.query(_tableName, null, "shopid=? and itemid=? and isarted=?", new String[]{shopId,itemID,isarted+""}, null, null, null, null);
		}
		if(cursor.moveToNext()){
			String strBilldata = cursor.getString(cursor.getColumnIndex("billdata"));
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
			return strBilldata;
		}
		if(cursor != null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}
		return NOT_FIND;
	}

	/**
	 * Matches only rows saved today, by comparing the date column with getSystemDate, whatever
	 * their isarted value; a row saved yesterday gives NOT_FIND.
	 */
	public String getBilldataByItemIDForArt(String shopId,String itemID){
		SQLiteDatabase db=getDB();
		Cursor cursor = null;
		if(db != null){
			cursor = db.query(_tableName, null, "shopid=? and itemid=? and date=?", new String[]{shopId,itemID,getSystemDate()}, null, null, null, null);
		}
		if(cursor.moveToNext()){
			String strBilldata = cursor.getString(cursor.getColumnIndex("billdata"));
			if(cursor != null){
				cursor.close();
			}
			if(db != null){
				db.close();
			}
			return strBilldata;
		}
		if(cursor != null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}

		return NOT_FIND;
	}


	/**
	 * 得到一条消费数据的string对象
	 * @return
	 */
	public ArrayList<String> getBillDataByAll(String shopId){
		// Collects the billdata of every row for the shop whose isarted is "false"; when none
		// match, the list is empty.
		SQLiteDatabase db=getDB();
		Cursor cursor = null;
		if(db != null){
			cursor = db.query(_tableName, null, "shopid=? and isarted=?", new String[]{shopId,"false"}, null, null, null, null);
		}
		if(cursor!=null){
			MyLog.i("lg","*******"+cursor.getCount());
		}
		ArrayList<String> strBilldata = new ArrayList<String>();
		while(cursor.moveToNext()){
			strBilldata.add(cursor.getString(cursor.getColumnIndex("billdata")));
		}
		if(cursor != null){
			cursor.close();
		}
		if(db != null){
			db.close();
		}

		return strBilldata;
	}

	/**
	 * 查询支付、取消失败的那条数据信息
	 */

	public List<String> getPayNeedUploadData(String shopId){
		return getUploadData(shopId,"payfaildata");
	}

	public List<String> getCancelNeedUploadData(String shopId){
		return getUploadData(shopId,"cancelfaildata");
	}
	/**
	 * failType picks the counter column: "payfaildata" pairs with payfailtime, and any other value
	 * pairs with cancelfailtime. Only the first row for the shop is checked. Its failType value is
	 * added when its counter parses to a non-zero number, so the list holds at most one entry.
	 */
	private List<String> getUploadData(String shopId,String failType){
		String failTime=null;
		if(failType.equals("payfaildata")){
			failTime="payfailtime";
		}else{
			failTime="cancelfailtime";
		}
		List<String> info=new ArrayList<String>();
		SQLiteDatabase db=getDB();
		if(null==db){
			throw new NullPointerException("db is null");
		}
		Cursor cursor=db.query(_tableName,null,"shopid=?",new String[]{shopId},null,null,null,null);
		if(cursor.moveToNext()
				&& Integer.parseInt(cursor.getString(cursor.getColumnIndex(failTime))) != 0){
			info.add(cursor.getString(cursor.getColumnIndex(failType)));
		}
		cursor.close();
		if(null!=db){
			db.close();
		}
		return info;
	}
	/**
	 * 保存消费者成功的消费额数据
	 * @param itemId
	 * @param billData
	 */
	public boolean savePayOkBillData(String shopId,String itemId,String voucher,String billData){
		// An existing active row for the pair is first flagged through deleteItemData, which sets
		// isarted to "true" rather than removing the row. After that, only the new row stays
		// visible to lookups on isarted "false".
		boolean result = false;
		String strBilldata = getBilldataByItemID(shopId,itemId,false);
		if(!(strBilldata == null) && !NOT_FIND.equals(strBilldata)){
		   //如果存在,则删除
            deleteItemData(shopId,itemId);
		}
		// Today's date is stored with the row, and getBilldataByItemIDForArt, getItemIdByVoucherId
		// and cleanDatabase compare against it.
		String dateStr = getSystemDate();
		SQLiteDatabase db = getDB();
		if(db != null){
			ContentValues values = new ContentValues();
			values.put("shopid",shopId);
			values.put("itemid",itemId);
			values.put("voucherid",voucher);
			values.put("billdata",billData);
			values.put("date",dateStr);
			values.put("isarted","false");
			if(db.insert(_tableName, null, values)!=-1){
				result = true;
			}
		}

		if(db != null){
			db.close();
		}
		return result;
	}
	/**
	 * 将数据库关联的账单item设为已失败
	 * @param itemId
	 * @return
	 */
    public boolean deleteItemData(String shopId,String itemId){
    	// Marks all rows for the pair as isarted "true" instead of deleting them; the rows stay
    	// until cleanDatabase removes them by age.
    	boolean result = false;
        SQLiteDatabase db = getDB();
        ContentValues values = new ContentValues();
        values.put("isarted","true");
        if(db.update(_tableName, values, "shopid=? and itemid=?", new String[]{shopId,itemId}) != -1){
			result = true;
		}
        if(db != null){
			db.close();
		}
        return result;
    }
    /**
     * 更新数据
     * @param itemId
     * @return
     */
    public boolean updateData(String shopId,String itemId,String data){
    	// Overwrites billdata on every row for the pair, whether active or flagged.
    	boolean result = false;
        SQLiteDatabase db = getDB();
        if(null == db)
        {throw new NullPointerException("db is null!");}
        ContentValues values = new ContentValues();
        values.put("billdata", data);
        if(db.update(_tableName, values, "shopid=? and itemid=?", new String[]{shopId,itemId }) != -1){
			result = true;
		}
        if(db != null){
			db.close();
		}
        return result;
    }

	/**
	 * 根据voucherid来得到数据的itemid
	 * @param voucherId
	 * @return
	 */
	public String getItemIdByVoucherId(String shopId,String voucherId){
		// Only rows dated today match, so a voucher saved on an earlier day gives null; otherwise
		// the first match's itemid is returned.
		SQLiteDatabase db = getDB();
        if(null == db){throw new NullPointerException("db is null!");}
        Cursor cursor = db.query(_tableName, null, "shopid=? and voucherid=? and date=?", new String[]{shopId,voucherId,getSystemDate()}, null,
				null, null);
        String itemId = null;
        if(cursor.moveToNext()){
			itemId = cursor.getString(cursor.getColumnIndex("itemid"));
		}
        cursor.close();
        if(db!=null){
			db.close();
		}
        return itemId;
	}
	/**
	 * Deletes the rows of every shop, not only the current one.
	 */
	public boolean deleteTable(){
		boolean result = false;
		SQLiteDatabase db = getDB();
		if(db.delete(_tableName, null, null) != -1){
			result = true;
		}
		if(db != null){
			db.close();
		}
		return result;
	}

	/**
	 * 清理三天前的缓存数据（ShopId不同）
	 */

	public void cleanDatabase() {
		// Ids are collected while the cursor is open and deleted afterwards in one transaction, so
		// the cursor is never read while rows are being removed. Dates parse as local midnight, so
		// a row is dropped once more than 259,200,000 ms have passed since that midnight. For
		// example, a row dated the 1st is kept at exactly midnight on the 4th and deleted one
		// second later. Dates that cannot be parsed are logged and the row is kept.
		SQLiteDatabase db = getDB();
		/** 系统当前时间，取时间的精度是天 */
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd");
		long currentTime;
		if (db != null) {
			Cursor cursor=db.query(_tableName, null, null, null, null, null, null);
			ArrayList<String> idList = new ArrayList<String>();
			while (cursor.moveToNext()) {
				String dataTime = cursor.getString(cursor.getColumnIndex("date"));
				try {
					Date date = format.parse(dataTime);
					currentTime = System.currentTimeMillis();
					long dataTimeLong = date.getTime();
					// 当数据保存时间大于三天，则删除消费数据
					if (currentTime - dataTimeLong > 1000 * 60 * 60 * 24 * 3) {
						idList.add(cursor.getString(cursor.getColumnIndex
								("id")));
					}
				} catch (ParseException e) {
					e.printStackTrace();
				}
			}
			cursor.close();
			db.beginTransaction();
			for (String id:idList){
				db.delete(_tableName,"id=?",new String[]{id});
			}
			db.setTransactionSuccessful();
			db.endTransaction();
			db.close();
		}

	}

	/**
	 * 获取系统当前时间，精度到天 yyyy-MM-dd
	 * @return
	 */
	private String getSystemDate() {
		// Formats the current time in the device's default time zone as a four-digit year, month
		// and day joined by dashes, the same form the date column uses.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");  
		long currentTime = System.currentTimeMillis();
		String strTime = simpleDateFormat.format(currentTime);
		return strTime;
	}


	/**
	 * 得到比较的日期
	 *
	 * @return
	 */
	private String compareDate() {
		// Gives the date three days before today in the same pattern. The set call keeps year,
		// month and day as they are, and the time of day does not appear in the formatted text.
		SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
		Date date = new Date(System.currentTimeMillis());
		GregorianCalendar cal = new GregorianCalendar();
		cal.setTime(date);

		cal.add(Calendar.DATE, -3);
		cal.set(cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DATE));
		return simpleDateFormat.format(cal.getTime());
	}
}
