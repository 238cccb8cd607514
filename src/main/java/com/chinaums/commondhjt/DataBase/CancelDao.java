/*
 * Stores and manages compensation records in cancel_table, keyed by shop id and item id. Each
 * method opens its own database through getDB and closes it on its normal path, so calls share no
 * open handle. A row is saved with both failure counters at "0". inCreasePayFailTime raises the
 * pay counter, deleteUploadSuccess removes the row, and getAllBillData lists the item ids stored
 * under the current employee id from ServerParams.
 */
package com.chinaums.commondhjt.DataBase;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.chinaums.commondhjt.model.ServerParams;

import java.util.ArrayList;
import java.util.List;

/**
 * 交易补偿数据的数据库操作
 */
public class CancelDao extends BaseDao {

    /**
     * Points the inherited table name at cancel_table, which every query in this class uses.
     */
    public CancelDao(Context mContext) {
        super(mContext);
        _tableName = DbHelper.ITEM_CANCEL_NAME;
    }

    /**
     * 保存交易错误后的补偿数据
     * @param shopId
     * @param itemId
     * @param voture
     * @param billData
     * @return
     */
    public boolean saveBillData(String shopId, String itemId, String voture, String billData) {
        // A null database means getDB caught an open failure, and this method throws instead of
        // returning false.
        SQLiteDatabase db = getDB();
        if (null == db)
            {throw new NullPointerException("db is null!");}

        ContentValues values = new ContentValues();
        values.put("shopid", shopId);
        values.put("itemid", itemId);
        values.put("voucherid", voture);
        values.put("billdata", billData);
        values.put("payfailtime", "0");
        values.put("cancelfailtime", "0");
        // insert returns the new row id, or -1 when the insert fails, so -1 maps to false.
        boolean result = db.insert(_tableName, null, values) == -1 ? false : true;
        closeDb(db);
        return result;
    }

    private void closeDb(SQLiteDatabase db) {
        if (null != db) {
            db.close();
        }
    }

    /**
     * Returns the billdata of the first row matching both ids, or null when no row matches. If
     * several rows share the pair, only the first one the query returns is read.
     */
    public String getBillDataByItemId(String shopId, String itemId) {
        SQLiteDatabase db = getDB();
        if(null == db){
            throw new NullPointerException("db is null");
        }

        Cursor cursor=db.query(_tableName,null,"shopid=? and itemid=?",new String[]{shopId,itemId},
                null,null,null);
        String result = null;
        if(cursor.moveToNext()){
            result = cursor.getString(cursor.getColumnIndex("billdata"));
        }
        cursor.close();
        closeDb(db);
        return result;
    }

    /**
     * 增加支付失败次数
     */
    public boolean inCreasePayFailTime(String shopId, String itemId) {
        SQLiteDatabase db = getDB();
        if(null == db){
            throw new NullPointerException("db is null!");
        }

        Cursor cursor = db.query(_tableName,null,"shopid=? and itemid=?",new String[]{shopId,itemId},
                null,null,null);
        String payTime = null;
        if(cursor.moveToNext()){
            payTime=cursor.getString(cursor.getColumnIndex("payfailtime"));
        }
        cursor.close();
        // A missing row leaves payTime null, so the database is closed here because the update
        // path below is skipped.
        if(null == payTime){
            closeDb(db);
            return false;
        }

        // The counter is stored as text, so it is parsed, incremented and written back; "0"
        // becomes "1". With no matching row, nothing is updated and false is returned.
        String tempTime = String.valueOf(Integer.parseInt(payTime)+1);
        ContentValues values = new ContentValues();
        values.put("payfailtime",tempTime);
        boolean result = db.update(_tableName,values,"shopid=? and itemid=?",
                new String[]{shopId,itemId}) == -1 ? false : true;
        closeDb(db);
        return result;
    }

    /**
     * 当上传成功时，删除本地的失败数据
     */
    public boolean deleteUploadSuccess(String shopId, String itemId) {
        SQLiteDatabase db = getDB();
        boolean result = false;
        // Every row matching the shop and item pair is removed in one call.
        if(db.delete(_tableName,"shopid=? and itemid=?",new String[]{shopId,itemId}) != -1){
            result = true;
        }
        closeDb(db);
        return result;
    }

    /**
     * 得到需要上传的补偿数据
     * @return
     */
    public List<String> getAllBillData() {
        // Collects the itemid of each row whose shopid equals the employee id held by the
        // ServerParams singleton, so rows saved under any other id are left out; an empty list
        // means none matched.
        List<String> list=new ArrayList<String>();
        SQLiteDatabase db=getDB();
        Cursor cursor=db.query(_tableName,null,"shopid=?",new String[]{ServerParams.getInstance()._employeeID},null,
                null,null);
        while(cursor.moveToNext()){
            list.add(cursor.getString(cursor.getColumnIndex("itemid")));
        }
        if(cursor!=null){
            cursor.close();
        }
        if(db!=null){
            db.close();
        }
        return list;
    }




}
