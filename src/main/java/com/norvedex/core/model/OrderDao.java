/*
 * Persists OrderInfo records in the orderData SQLite table and rebuilds them from cursor rows.
 * addData first asks findData whether the retriRefNum is already stored, so retriRefNum acts as
 * the duplicate key even though nothing here declares it unique. findData closes its handle before
 * addData opens a writable one, so those two calls never hold handles at the same time.
 */
package com.norvedex.core.model;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;



/**
 * Stores orders in the orderData table through OrderDBHelper. Each method opens its own
 * database handle per call rather than keeping one between calls.
 */
public class OrderDao {
	/**
	 * Created once per DAO in the constructor and reused by every method. The database handles it
	 * hands out are what each call opens and closes.
	 */
	private OrderDBHelper helper = null;

	public OrderDao(Context context) {
		helper = new OrderDBHelper(context);
	}

	public void addData(OrderInfo payInfo) {
		// Checked before the writable handle is opened. A duplicate retriRefNum returns here, so
		// the stored row, including its jsonString, stays as it was rather than being updated.
		boolean isExist = findData(payInfo);
		if (isExist) {
			return;
		}
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// Values bind to the placeholders by position, so the array must follow the column
			// list, from jsonString first to trade_date ninth.
			db.execSQL(
					"insert into orderData(jsonString,retriRefNum,trade_time,"
							+ "amount,member_no,pos_sn,business_code,pan,trade_date) values (?,?,?,?,?,?,?,?,?)",
					new Object[] { payInfo.getJsonString(), payInfo.getRetriRefNum(), payInfo.getTrade_time(),
							payInfo.getAmount(), payInfo.getMember_no(), payInfo.getPos_sn(),
							payInfo.getBusiness_code(), payInfo.getPan(), payInfo.getTrade_date() });
		}
		db.close();
	}

	public void deleteData(String retriRefNum) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			db.execSQL("delete from orderData where retriRefNum=?", new String[] { retriRefNum });
			db.close();
		}
	}

	public void deleteDataByDate(String transDate) {
		SQLiteDatabase db = helper.getWritableDatabase();
		if (db.isOpen()) {
			// Uses != and so removes every row whose trade_date differs from transDate. Passing
			// one date keeps only that date's orders, and rows with a null trade_date survive
			// because a comparison with NULL never matches in SQL.
			db.execSQL("delete from orderData where trade_date!=?", new String[] { transDate });
			db.close();
		}
	}

	public boolean findData(OrderInfo payInfoOrigin) {
		boolean flag = false;
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select retriRefNum from orderData where retriRefNum = ?",
					new String[] { payInfoOrigin.getRetriRefNum() });
			// The loop only runs to the end of the cursor, so one matching row or several both
			// give true.
			while (cursor.moveToNext()) {
				flag = true;
			}
			cursor.close();
		}
		db.close();
		return flag;
	}

	/**
	 * Returns the last row the unordered query yields, with member_no and pos_sn left unset
	 * because those columns are not selected. It returns null when the table is empty.
	 */
	public OrderInfo getData() {
		List<OrderInfo> payInfos = new ArrayList<OrderInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		int count = 0;
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select jsonString,retriRefNum,trade_time,"
					+ "amount,business_code,pan,trade_date from orderData", null);
			count = cursor.getCount();
			if (count == 0) {
				cursor.close();
				db.close();
				return null;
			}
			while (cursor.moveToNext()) {
				String jsonString = cursor.getString(cursor.getColumnIndex("jsonString"));
				String retriRefNum = cursor.getString(cursor.getColumnIndex("retriRefNum"));
				String trade_time = cursor.getString(cursor.getColumnIndex("trade_time"));
				String amount = cursor.getString(cursor.getColumnIndex("amount"));
				String business_code = cursor.getString(cursor.getColumnIndex("business_code"));
				String pan = cursor.getString(cursor.getColumnIndex("pan"));
				String trade_date = cursor.getString(cursor.getColumnIndex("trade_date"));
				OrderInfo payInfo = new OrderInfo();
				payInfo.setJsonString(jsonString);
				payInfo.setRetriRefNum(retriRefNum);
				payInfo.setAmount(amount);
				payInfo.setTrade_time(trade_time);
				payInfo.setBusiness_code(business_code);
				payInfo.setTrade_date(trade_date);
				payInfo.setPan(pan);
				payInfos.add(payInfo);
			}
			cursor.close();
		}
		db.close();
		// count is the number of rows added, so count - 1 indexes the last one. For example, three
		// rows give index 2.
		return payInfos.get(count - 1);
	}

	/**
	 * Filters on both member_no and pos_sn together. An empty list, not null, comes back when
	 * nothing matches.
	 */
	public List<OrderInfo> getOrderInfos(String member_no, String pos_sn) {
		List<OrderInfo> payInfos = new ArrayList<OrderInfo>();
		SQLiteDatabase db = helper.getReadableDatabase();
		if (db.isOpen()) {
			Cursor cursor = db.rawQuery("select jsonString,retriRefNum,trade_time,"
					+ "amount,business_code,pan,trade_date from orderData where member_no=? and pos_sn=?",
					new String[] { member_no, pos_sn });
			while (cursor.moveToNext()) {
				String jsonString = cursor.getString(cursor.getColumnIndex("jsonString"));
				String retriRefNum = cursor.getString(cursor.getColumnIndex("retriRefNum"));
				String trade_time = cursor.getString(cursor.getColumnIndex("trade_time"));
				String amount = cursor.getString(cursor.getColumnIndex("amount"));
				String business_code = cursor.getString(cursor.getColumnIndex("business_code"));
				String pan = cursor.getString(cursor.getColumnIndex("pan"));
				String trade_date = cursor.getString(cursor.getColumnIndex("trade_date"));
				OrderInfo payInfo = new OrderInfo();
				payInfo.setJsonString(jsonString);
				payInfo.setRetriRefNum(retriRefNum);
				payInfo.setAmount(amount);
				payInfo.setTrade_time(trade_time);
				// Copied from the arguments rather than read back, since the WHERE clause makes
				// every returned row match them.
				payInfo.setMember_no(member_no);
				payInfo.setPos_sn(pos_sn);
				payInfo.setBusiness_code(business_code);
				payInfo.setPan(pan);
				payInfo.setTrade_date(trade_date);
				payInfos.add(payInfo);
			}
			cursor.close();
		}
		db.close();
		return payInfos;
	}
}
