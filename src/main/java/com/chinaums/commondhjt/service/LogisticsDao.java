/*
 * Runs the logistics client operations: it builds form parameters through ServerParams, posts them
 * with HttpAsyncConnection to the configured server URL, and passes each reply to the caller's
 * callback, while payment-terminal calls go through MyService. Most replies are parsed for an
 * integer "code", where 0 means success; any parse failure leaves the code at -1, so it counts as
 * a failure. Successful replies are often stored through the four DAOs built in the constructor,
 * and failed uploads can be sent again later from the stored bill data. A merge query sends one
 * request per item and keeps the pending item list and the latest merged id in instance fields, so
 * a merge needs those fields left alone until its last reply arrives. A refund runs as: query the
 * original order, sign, refund, save the refund record, then upload a return confirmation.
 */
package com.chinaums.commondhjt.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;

import com.chinaums.commondhjt.DataBase.CancelDao;
import com.chinaums.commondhjt.DataBase.ItemDao;
import com.chinaums.commondhjt.DataBase.PerferctDao;
import com.chinaums.commondhjt.DataBase.ShopDao;
import com.chinaums.commondhjt.Exception.MergeSizeException;
import com.chinaums.commondhjt.Exception.NoShopIdException;
import com.chinaums.commondhjt.aidl.MyService;
import com.chinaums.commondhjt.aidl.MyService.MyListener;
import com.chinaums.commondhjt.bean.Result;
import com.chinaums.commondhjt.bean.ReturnConfimBean;
import com.chinaums.commondhjt.model.ArtificialSendCallback;
import com.chinaums.commondhjt.model.ClientCallback;
import com.chinaums.commondhjt.model.DHJTNetWorkCallBack;
import com.chinaums.commondhjt.model.GetDeviceIdCallBack;
import com.chinaums.commondhjt.model.LogisticsInterface;
import com.chinaums.commondhjt.model.MergeCallback;
import com.chinaums.commondhjt.model.QueryCallBack;
import com.chinaums.commondhjt.model.QueryOrderCallBack;
import com.chinaums.commondhjt.model.QuerySendDataCallBack;
import com.chinaums.commondhjt.model.RefundCallBack;
import com.chinaums.commondhjt.model.ServerParams;
import com.chinaums.commondhjt.net.HttpAsyncConnection;
import com.chinaums.commondhjt.net.HttpAsyncConnection.CallbackListener;
import com.chinaums.commondhjt.utils.CommonUtils;
import com.chinaums.commondhjt.utils.MyLog;
import com.chinaums.commondhjt.utils.SignUtil;
import com.chinaums.commondhjt.view.ReActivity;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.math.BigDecimal;
import java.text.DecimalFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONException;
import org.json.JSONObject;

public class LogisticsDao implements LogisticsInterface {
	private String Tag = "LogisticsDao";
	/**
	 * Return values of format(): each code stands for a combination of payment, sign-off and
	 * return states, and UNKNOWN covers any other status string.
	 */
	private static final int UNKNOWN = 0;
	/**支付成功未签收*/
	private static final int P_Y_S_N = 1;
	/**支付成功已签收*/
	private static final int P_Y_S_Y = 2;
	/**支付成功已签收已退货*/
	private static final int P_Y_C_Y_S_Y = 3;
	/**
	 * Filled from the "mergemoney" field of the final merge reply and reported to the caller as a
	 * float.
	 */
	private BigDecimal totalMoney;
	/**
	 * Holds the same list object the caller passed to mergequery. Each request removes the head of
	 * the list, so the list empties as the chain advances, and an empty list marks the last
	 * request.
	 */
	private List<String> itemlists;
	/**
	 * Holds the "vitemid" from the latest merge reply. The next request sends it back as vitemid
	 * so the server adds the next item to the same merge; the first request sends an empty string
	 * instead.
	 */
	private String mergeItemId;

	private Context mCtx;
	private ItemDao mItemDao;
	private PerferctDao mPerDao;
	private CancelDao mCancelDao;
	private ShopDao mShopDao;

	/**
	 * All four DAOs share this context. mCtx is also used to start ReActivity, and because it need
	 * not be an Activity, those intents add FLAG_ACTIVITY_NEW_TASK.
	 */
	public LogisticsDao(Context context) {
		mCtx = context;
		mItemDao = new ItemDao(mCtx);
		mCancelDao = new CancelDao(mCtx);
		mShopDao = new ShopDao(mCtx);
		mPerDao = new PerferctDao(mCtx);
	}

	/**
	 * Posts a "query" request. On code 0 it stores the raw reply under the caller's itemid and
	 * then calls onSuccess, so cv must contain "itemid" or the toString call throws a
	 * NullPointerException. The callback may be null only on the missing-shop-id path.
	 */
	@Override
	public void query(final ContentValues cv, final QueryCallBack callBack) {
		// 获取并验证必须参数(shopid, deviceid)
		ContentValues values = new ContentValues();
		try {
			// createParams throws NoShopIdException when no shop id is set locally; in that case
			// the caller gets the re-login message and nothing is sent.
			values = ServerParams.getInstance().createParams(mCtx, "query");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onFail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		// Caller values are added after the base parameters, so they replace any base key of the
		// same name; employeeid and osType are written afterwards and replace the caller's values.
		values.putAll(cv);// 添加额外参数
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("osType", "01");

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(url, values, new CallbackListener() {

			@Override
			public void onFail(String errStr, Throwable t) {
				// The error string and throwable are dropped, and the caller always gets the same
				// generic network-failure text.
				callBack.onFail("网络请求失败！");
			}

			@Override
			public void callBack(String result) {
				MyLog.i(Tag, "查询返回值：" + result);
				JSONObject json = null;
				// Starts at -1, so a reply that is not JSON or has no integer "code" goes down the
				// failure branch.
				int code = -1;
				try {
					json = new JSONObject(result);
					code = json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 0) {
					// The reply is saved before onSuccess runs, so a callback that reads the local
					// store already sees this result.
					mItemDao.saveData(
							ServerParams.getInstance()._employeeID, cv.get(
									"itemid").toString(), result);
					callBack.onSuccess(result);
				} else {
					String errorMsg = null;
					try {
						// json is null only when the reply could not be parsed; the caller then
						// receives a null message.
						errorMsg = json == null ? null : json.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callBack.onFail(errorMsg);
				}

			}
		});

	}
	
	/**
	 * Works the same way as query, but uses the method name "P074". The same rules apply: caller
	 * values override base keys, employeeid and osType override the caller, and "itemid" must be
	 * present for the save on success.
	 */
	public void splitQuery(final ContentValues cv, final QueryCallBack callBack) {
		// 获取并验证必须参数(shopid, deviceid)
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(mCtx, "P074");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onFail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		values.putAll(cv);// 添加额外参数
		values.put("employeeid", ServerParams.getInstance()._employeeID);//employeeid	员工ID
		values.put("osType", "01");

		String url = ServerParams.getInstance().url; //PDS服务地址
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(url, values, new CallbackListener() {

			@Override
			public void onFail(String errStr, Throwable t) {
				callBack.onFail("网络请求失败！");
			}

			@Override
			public void callBack(String result) {
				MyLog.i(Tag, "查询返回值：" + result);
				JSONObject json = null;
				int code = -1;
				try {
					json = new JSONObject(result);
					code = json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 0) {
					mItemDao.saveData(
							ServerParams.getInstance()._employeeID, cv.get(
									"itemid").toString(), result);
					callBack.onSuccess(result);
				} else {
					String errorMsg = null;
					try {
						errorMsg = json == null ? null : json.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callBack.onFail(errorMsg);
				}

			}
		});

	}

	@Override
	public void mergequery(List<String> list, MergeCallback mergeCal)
			throws MergeSizeException {
		// Delegates to the three-argument form with no extra parameters.
		mergequery(list, null, mergeCal);
	}

	/**
	 * Starts a merge chain. The first item is sent with flag 0 and an empty vitemid, and every
	 * successful reply starts the next request through mergeNext. For example, [A, B, C] sends A
	 * with flag 0, B with flag 1 and C with flag 2, and only C's reply reaches onSuccess. Fewer
	 * than two items throws MergeSizeException before anything is sent, and the caller's list is
	 * emptied as the chain runs.
	 */
	public void mergequery(final List<String> list, ContentValues extraParams, final MergeCallback callback)
			throws MergeSizeException {
		itemlists = list;
		// 合并的第1笔标志vitemid为空，flag取值为0（合并的第1笔）、1（中间笔）、2（合并的最后1笔）。
		if (itemlists.size() < 2) {
			throw new MergeSizeException();
		}
		// This removes the head from the caller's own list, so the first item is already gone even
		// if the shop-id check below fails.
		String itemid = itemlists.remove(0);
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(mCtx, "mergequery");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("itemid", itemid);
		values.put("vitemid", "");
		values.put("flag", "0");
		values.put("osType", "01");
		// The extras are added last, so they can override itemid, vitemid, flag or osType on this
		// first request.
		if(extraParams!=null){
			values.putAll(extraParams);
		}

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		// The listener carries extraParams forward, so every later request in the chain gets the
		// same extras.
		conn.post(url, values, new MergeCallBackListener0(itemid, extraParams,
				callback));

	}

	/**
	 * Sends the next item of a merge. It is called only after a successful flag 0 or flag 1 reply.
	 * mergequery guarantees at least one item is left after the first removal, and this method
	 * picks the middle-item path only when items remain, so the list is never empty when this
	 * method starts.
	 */
	private void mergeNext(ContentValues extraParams, final MergeCallback callback) {
		String itemid = itemlists.remove(0);
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(mCtx, "mergequery");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.onFail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("itemid", itemid);
		// Links this item to the merge the server built so far, using the id stored by the
		// previous reply.
		values.put("vitemid", mergeItemId);
		values.put("osType", "01");
		// The extras go in before flag is set below, so unlike the first request, a
		// caller-supplied flag is overwritten here.
		if(extraParams!=null){
			values.putAll(extraParams);
		}

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		// The list is checked after this item was removed, so an empty list means this item is the
		// last one: it gets flag 2 and the final-reply listener.
		if (itemlists.isEmpty()) {
			// 合并的第1笔标志vitemid为空，flag取值为0（合并的第1笔）、1（中间笔）、2（合并的最后1笔）。
			values.put("flag", "2");
			conn.post(url, values, new MergeCallBackListener1(itemid,
					callback));
		} else {
			values.put("flag", "1");
			conn.post(url, values, new MergeCallBackListener0(itemid,
					extraParams, callback));
		}

	}

	/**
	 * Handles the reply to the last merge request and reports the merged result to the caller.
	 */
	public class MergeCallBackListener1 implements CallbackListener {
		public String itemid;
		public MergeCallback callback;
		public MergeCallBackListener1(String itemid, MergeCallback callback) {
			this.itemid = itemid;
			this.callback = callback;
		}

		@Override
		public void callBack(String result) {
			JSONObject json = null;
			int code = -1;
			try {
				json = new JSONObject(result);
				code = json.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (code == 0) {
				// onSuccess fires before vitemid and mergemoney are read, so onTotalMoney and
				// onMergeItemId always arrive after it.
				callback.onSuccess(result);
				try {
					mergeItemId = json.getString("vitemid");
					// The amount is parsed exactly and only narrowed at the callback; for example
					// "12.34" becomes roughly 12.34f. If vitemid is missing, the exception skips
					// onTotalMoney, and mergeItemId keeps the previous request's id.
					totalMoney = new BigDecimal(json.getString("mergemoney"));
					callback.onTotalMoney(totalMoney.floatValue());
				} catch (JSONException e) {
					e.printStackTrace();
				}
				callback.onMergeItemId(mergeItemId);//将mergeItemId返回，用于主动查询
				// The final reply is stored under the merged id, not under any single item id.
				mItemDao.saveData(ServerParams.getInstance()._employeeID,
						mergeItemId, result);
			} else {
				String errorMsg = null;
				try {
					errorMsg = json == null ? null : json.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// The failing item's id is put in quotes in front of the message; item A with msg
				// "x" gives "A" followed by x, and a missing msg gives "A" followed by null.
				errorMsg = "\"" + itemid + "\"" + errorMsg;
				callback.onFail(errorMsg);
			}

		}

		@Override
		public void onFail(String strMsg, Throwable t) {
			callback.onFail("网络请求失败！");
		}
	}

	/**
	 * Handles the reply to the first or a middle merge request. On success it continues the chain,
	 * and on failure it ends the chain, naming the failed item.
	 */
	public class MergeCallBackListener0 implements CallbackListener {
		public String itemid;
		public MergeCallback mergeCallback;
		public ContentValues cv;

		public MergeCallBackListener0(String itemid, ContentValues cv,
				MergeCallback mergeCallback) {
			this.itemid = itemid;
			this.mergeCallback = mergeCallback;
			this.cv = cv;
		}

		@Override
		public void callBack(String result) {
			JSONObject json = null;
			int code = -1;
			try {
				json = new JSONObject(result);
				code = json.getInt("code");
			} catch (JSONException e) {
				e.printStackTrace();
			}
			if (code == 0) {
				try {
					// The shared field must be updated before mergeNext reads it as the next
					// vitemid. If vitemid is missing, the previous id is sent again.
					mergeItemId = json.getString("vitemid");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mergeNext(cv, mergeCallback);
			} else {
				String msg = null;
				try {
					msg = json == null ? null : json.getString("msg");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				mergeCallback.onFail("\"" + itemid + "\"" + msg);
			}
		}

		@Override
		public void onFail(String strMsg, Throwable t) {
			mergeCallback.onFail("网络请求失败！");
		}

	}

	/**
	 * Posts a "quickquery" request. Every caller key is copied as a string over the base
	 * parameters, and unlike query no osType is added. On code 0 the reply is stored in the
	 * ItemDao and, with status 1 under "querydata", in the PerferctDao before onSuccess, so cv
	 * must contain "itemid".
	 */
	@Override
	public void quickquery(final ContentValues cv,
			final QueryCallBack callBack) {
		ContentValues cv_query = new ContentValues();
		try {
			cv_query = ServerParams.getInstance().createParams(mCtx, "quickquery");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.onFail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		cv_query.put("employeeid", ServerParams.getInstance()._employeeID);
		Set<String> set = cv.keySet();
		for (String key : set) {
			// getAsString turns non-string values into text; for example an Integer 5 is sent as
			// "5".
			cv_query.put(key, cv.getAsString(key));
		}

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(url, cv_query, new CallbackListener() {

			@Override
			public void onFail(String errStr, Throwable t) {
				callBack.onFail("网络请求失败！");
			}

			@Override
			public void callBack(String result) {
				int code = -1;
				JSONObject json = null;
				try {
					json = new JSONObject(result);
					code = json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 0) {
					// mItemDao is replaced by a new instance on each success, and later methods
					// use that new instance.
					mItemDao = new ItemDao(mCtx);
					mItemDao.saveData(
							ServerParams.getInstance()._employeeID, cv.get(
									"itemid").toString(), result);
					mPerDao.updateItemInfo(
							ServerParams.getInstance()._employeeID,
							cv.get("itemid").toString(),
							1,
							"querydata",
							result);
					callBack.onSuccess(result);
				} else {
					String errMsg = null;
					try {
						errMsg = json == null ? null : json.getString("msg");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					callBack.onFail(errMsg);
				}
			}
		});
	}

	@Override
	public void problem(ContentValues cv, final ClientCallback callback) {
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(mCtx, "problem");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.fail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("itemid", cv.get("itemid").toString());
		values.put("code", cv.get("pcode").toString());
		values.put("memo", cv.get("memo").toString());
		values.put("emergent", "0");
		values.put("osType", "03");

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(url, values, new CallbackListener() {
			public void onFail(String errStr, Throwable t) {
				callback.fail("网络请求失败！");
			}

			public void callBack(String result) {
				JSONObject json = null;
				int code = -1;
				try {
					json = new JSONObject(result);
					code = json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				if (code == 0) {
					callback.success(result);
				} else {
					// On failure the whole raw reply is passed on, not only its msg field.
					callback.fail(result);
				}
			}
		});
	}

	@Override
	public void sync(final ClientCallback callback) {
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(mCtx, "sync");
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callback != null) {// 错误信息非业务信息
				callback.fail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("version", "0.00");
		values.put("pageno", "1");
		values.put("countperpage", "999");
		values.put("osType", "03");

		String url = ServerParams.getInstance().url;
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(url, values, new CallbackListener() {

			@Override
			public void onFail(String errStr, Throwable t) {
				callback.fail("网络请求失败！");
			}

			@Override
			public void callBack(String result) {
				JSONObject json = null;
				int code = -1;
				try {
					json = new JSONObject(result);
					code = json.getInt("code");
				} catch (JSONException e) {
					e.printStackTrace();
				}
				// 同步，无论如何，将同步结果返回
				if (code == 0) {
					callback.success(result);
				} else {
					callback.fail(result);
				}
			}
		});

	}

	/**
	 * Sends again a bill record that was stored after a failed upload. The record's "type" picks
	 * the signing method and the rules for actualmoney. On code 0 the stored record is deleted;
	 * any other code, including an unparsable reply, increases its failure count, and the
	 * network-error path leaves the record unchanged.
	 */
	public void reUploadByItemid(String dItemid, final ClientCallback callback) {
		/** 读取本地数据库，将失败记录重新提交补送 */
		String billData = mCancelDao.getBillDataByItemId(
				ServerParams.getInstance()._employeeID, dItemid);// 获取失败数据
		String method=null;
		int type=0;
		JSONObject json=null;
		try {
			if (billData != null) {
				json=new JSONObject(billData);
				type=json.getInt("type");
				// CommonUtils maps the record type to the method name passed to createParams; if
				// "type" is missing, method stays null.
				method=CommonUtils.getSign4TypeByType(type);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// json is null when no record exists for this id or the record is not valid JSON; then no
		// request is made.
		if (json == null) {
			if (callback != null) {
				callback.fail("本地账单数据获取失败！");
			}
			return;
		}
		ContentValues cv=null;
		try {
			cv = ServerParams.getInstance().createParams(mCtx, method);
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callback != null) {
				callback.fail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}

		try {
			json.put("posno", json.getString("voucherid"));//填充订单号
			json.put("id_message",cv.get("id_message").toString());//填充id_message
			json.put("id_ref",cv.get("id_ref").toString());//填充id_ref
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		// All the shared fields are put in one try block, so the first missing field skips every
		// put after it; for example, a missing cardno leaves selfsignfor, signfor, sendCount and
		// osType unset.
		cv.put("employeeid", ServerParams.getInstance()._employeeID);
		try {
			cv.put("money", json.getString("money"));
			cv.put("itemid", json.getString("itemid"));
			cv.put("paytype", json.getString("paytype"));
			cv.put("refno",json.getString("refno"));
			cv.put("posno", json.getString("voucherid"));
			cv.put("date",json.getString("date"));
			cv.put("seqno", json.getString("seqno"));// 流水号
			cv.put("id_message", cv.get("id_message").toString());// 消息流水
			cv.put("id_ref", cv.get("id_ref").toString());// 系统参考号
			cv.put("paydatetime",json.getString("paydatetime"));// 付款时间
			cv.put("cardno", json.getString("cardno"));
			cv.put("selfsignfor", "0");
			cv.put("signfor", "");
			cv.put("sendCount", "0");
			cv.put("osType", "01");
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// Type 2 (signed) sends carriage "0.00" and money rounded to two decimals. Type 1
		// (unsigned) sends money as BigDecimal text. Type 0 adds the carriage to the money. Any
		// other type adds no amount fields.
		switch (type) {
		case 2:// 已签收
			cv.put("carriage", "0.00");
			try {
				cv.put("carriagetype", json.getString("paytype"));
				// DecimalFormat("0.00") rounds half-even: "12.5" becomes "12.50" and "12.345"
				// becomes "12.34". A non-numeric money throws NumberFormatException, which this
				// JSONException catch does not handle.
				cv.put("actualmoney", new DecimalFormat("0.00").format(new BigDecimal(json.getString("money"))));
				cv.put("signfor", json.getString("addressee"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 1:// 未签收
			try {
				// BigDecimal text keeps the original scale, so "12.5" is sent as "12.5", not
				// "12.50".
				cv.put("actualmoney", new BigDecimal(json.getString("money")).toString());
				cv.put("signfor", "");
				cv.put("tenantno", json.getString("tenantno"));
				cv.put("tenantname", json.getString("tenantname"));
				cv.put("tenantorderid", json.getString("tenantorderid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			try {
				cv.put("carriage", json.getString("carriage"));// 运费
				cv.put("carriagetype", json.getString("paytype"));// 运费类型应当和money的类型一致，即两者为同种支付类型方式
				BigDecimal money = null;
				try {
					money = new BigDecimal(json.getString("money"));
				} catch (Exception e) {
					 money = new BigDecimal("0");
				}
				
				BigDecimal carriage = null;
				try {
					carriage = new BigDecimal(json.getString("carriage"));
				} catch (Exception e) {
					carriage = new BigDecimal("0");
				}
				
				// The sum keeps the larger scale; for example money "12.50" plus carriage "3"
				// gives "15.50", and a missing carriage leaves the money alone.
				cv.put("actualmoney", money.add(carriage).toString());// 实收金额
				cv.put("signfor", "");
				cv.put("tenantno", json.getString("tenantno"));
				cv.put("tenantname", json.getString("tenantname"));
				cv.put("tenantorderid", json.getString("tenantorderid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		default:
			break;
		}
		HttpAsyncConnection conn4Upload = new HttpAsyncConnection();
		conn4Upload.post(ServerParams.getInstance().url, cv, new CallbackListener() {

			@Override
			public void callBack(String result) {
				JSONObject object=null;
				try {
					object=new JSONObject(result);
				} catch (JSONException e) {
					e.printStackTrace();
				}
				int code=-1;
				if(object!=null){
					try {
						code=object.getInt("code");
					} catch (JSONException e) {
						e.printStackTrace();
					}
				}
				// code stays -1 when the reply or its code cannot be parsed, which counts as a
				// failed upload.
				if (code == 0) {
					mCancelDao.deleteUploadSuccess(ServerParams.getInstance()._employeeID, dItemid);
					callback.success(result);
				} else {
					mCancelDao.inCreasePayFailTime(ServerParams.getInstance()._employeeID, dItemid);
					callback.fail(result);
				}
			}

			@Override
			public void onFail(String errStr, Throwable t) {
				callback.fail("网络请求失败！");
			}
		});
	}
	
	/**
	 * Maps a status string of the form "x|y" to one of the constants; "0|0" gives P_Y_S_N and
	 * "2|2" gives P_Y_C_Y_S_Y. Because equals is called on the literals, a null status simply
	 * gives UNKNOWN.
	 */
	private int format(String tradeStatus) {
		if("0|0".equals(tradeStatus)){
			return P_Y_S_N;
		} else if("2|0".equals(tradeStatus)){
			return P_Y_S_Y;
		} else if("2|2".equals(tradeStatus)){
			return P_Y_C_Y_S_Y;
		} else {
			return UNKNOWN;
		}
	}
	
	/**
	 * Looks up a local bill record by voucher id (appType 2) or by item id (appType 1), then asks
	 * the terminal service for the order named by the record's merchant and terminal ids and
	 * merOrderId. Every service result goes to OnQueryResult. Only when isPrintAuto is true is the
	 * sales slip shown and signed again. After a successful reissue the local record is deleted.
	 */
	public void queryOrderInfo(int appType, boolean isPrintAuto, final String singleId,
			final QueryOrderCallBack callBack) {
		/** 数据库获取订单明细 */
		String billResult = null;
		switch (appType) {
		case 2:
			billResult = mShopDao.getItemIdByVoucherId(
					ServerParams.getInstance()._employeeID, singleId);
			break;
		case 1:
			billResult = mShopDao.getBilldataByItemIDForArt(
					ServerParams.getInstance()._employeeID, singleId);
			break;
		}

		String billsMID = null;
		String billsTID = null;
		String merOrderId = null;
		// "not" is how the DAO signals a missing record; the caller gets a query-failure bundle
		// and the service is never called.
		if ("not".equals(billResult)) {
			Bundle bundle = new Bundle();
			bundle.putString("queryResult", "签购单查询失败（本地数据库中无对应记录）");
			callBack.OnQueryResult(bundle);
			return;
		} else {
			try {
				JSONObject json = new JSONObject(billResult);
				billsMID = json.getString("billsMID");
				billsTID = json.getString("billsTID");
				merOrderId = json.getString("merOrderId");
			} catch (JSONException e1) {
				// If the record cannot be parsed, the three ids stay null and are still put into
				// the query bundle.
				e1.printStackTrace();
			}
		}

		// 查询订单
		final Bundle params = new Bundle();
		params.putString("billsMID", billsMID);
		params.putString("billsTID", billsTID);
		// orderId is left empty, so the order is found through merOrderId together with the
		// merchant and terminal ids.
		params.putString("orderId", "");
		params.putString("merOrderId", merOrderId);

		MyService serviceInvoker = new MyService();
		serviceInvoker.queryOrderInfo(params, new MyListener() {

			@Override
			public void umsServiceResult(Bundle result) {
				MyLog.e("订单查询结果", result.toString());
				/**获取订单信息*/
				String orderId = result.getString("orderId");
				// The ids are read back from params, the same bundle sent with the query, and the
				// service's orderId is added so the slip can be found.
				String billsMID = params.getString("billsMID");
				String billsTID = params.getString("billsTID");
				
				callBack.OnQueryResult(result);
				
				/**根据选择状况看是否只查询*/
				if(!isPrintAuto){
					return;
				}
				

				Bundle signParams = new Bundle();
				signParams.putString("orderId", orderId);
				signParams.putString("billsMID", billsMID);
				signParams.putString("billsTID", billsTID);
				// 补发签购单
				signParams.putString("salesSlipType", "1");
				MyService serviceInvoker = new MyService();
				serviceInvoker.showTransactionInfoAndSign(signParams,
						new MyListener() {

							@Override
							public void umsServiceResult(Bundle result) {
								MyLog.i("queryOrderInfo", "补发签购单返回：" + result.toString());
								String printStatus = result
										.getString("printStatus");
								String signatureStatus = result
										.getString("signatureStatus");
								String resultInfo = result
										.getString("resultInfo");
								String deviceId = result.getString("deviceId");
								// Only resultInfo equal to "success" counts. In both branches the
								// bundle's resultInfo is replaced with a readable message before
								// it is passed on.
								if ("success".equals(resultInfo)) {
									result.putString("resultInfo", "签购单补发成功");
									// The local record for singleId is removed only after a
									// successful reissue; the result of the delete is only logged.
									boolean isDelOk = mShopDao.deleteItemData(
											ServerParams
													.getInstance()._employeeID,
											singleId);
									MyLog.e(Tag,
											"当前员工ID："
													+ ServerParams
															.getInstance()._employeeID
													+ "删除数据"
													+ (isDelOk ? "成功" : "失败"));

									callBack.success(result);
								} else {
									result.putString("resultInfo", "签购单补发失败");
									callBack.fail(result);
								}
							}
						});

			}
		});
	}
	
	/**
	 * Queries an order by merchant order id using the mpos shop and mobile ids from ServerParams.
	 * Every service result goes to success, whatever its status, so the caller must check
	 * resultStatus, as refund does.
	 */
	public void queryOrderInfo(String orderId, final ArtificialSendCallback callBack) {
		// 查询订单
		Bundle params = new Bundle();
		params.putString("billsMID", ServerParams.getInstance()._shopID_for_mpos);
		params.putString("billsTID", ServerParams.getInstance()._mobileID_for_mpos);
		params.putString("merOrderId", orderId);

		MyService serviceInvoker = new MyService();
		serviceInvoker.queryOrderInfo(params, new MyListener() {

			@Override
			public void umsServiceResult(Bundle result) {
				callBack.success(result);
			}
		});
	}

	/**
	 * 图文补送查询
	 * 
	 * @param context
	 * @param callback
	 */
	public void querySendData(Context context,QuerySendDataCallBack callback) {
		// With a null context the method returns without calling either callback.
		if (context == null) {
			return;
		}
		ShopDao shopDao = new ShopDao(context);
		ArrayList<String> resultData = shopDao
				.getBillDataByAll(ServerParams.getInstance()._employeeID);
		Bundle resultInfo = new Bundle();
		// An empty list is reported through onFail with code "1" and null data; a non-empty list
		// is passed whole to onSuccess with code "0".
		if (resultData.isEmpty()
				|| resultData.size() == 0) {
			resultInfo.putString("code", "1");// 没有完成交易
			resultInfo.putString("message", "没有需要补送的数据");
			resultInfo.putStringArrayList("data", null);
			callback.onFail(resultInfo);
		} else {
			resultInfo.putString("code", "0");
			resultInfo.putString("message", "查询成功");
			resultInfo.putStringArrayList("data", resultData);
			callback.onSuccess(resultInfo);
		}
	}
	/**
	 * 图文补送查询（指定upc）
	 * 
	 * @param context
	 * @param callback
	 */
	public void querySendData(Context context, String upc,QuerySendDataCallBack callback) {
		// Looks up one record by upc. Both a null result and the "not" marker count as nothing to
		// send again.
		if (context == null) {
			return;
		}
		ShopDao shopDao = new ShopDao(context);
		String billdata = shopDao.getBilldataByItemID(ServerParams.getInstance()._employeeID, upc, false);
		Bundle resultInfo = new Bundle();
		if (billdata==null||billdata.equals("not")) {
			resultInfo.putString("code", "1");// 没有完成交易
			resultInfo.putString("message", "没有需要补送的数据");
			resultInfo.putStringArrayList("data", null);
			callback.onFail(resultInfo);
		} else {
			// The single record is wrapped in a one-element list, so both overloads hand the
			// caller the same bundle shape.
			ArrayList<String> data=new ArrayList<String>();
			data.add(billdata);
			resultInfo.putString("code", "0");// 完成交易
			resultInfo.putString("message", "查询成功");
			resultInfo.putStringArrayList("data", data);
			callback.onSuccess(resultInfo);
		}
	}

	/**
	 * 人工补发接口
	 * 
	 * @param context
	 * @param dsdata
	 * @param callback
	 */
	public void artigicialSendResponse(Context context,
			final String dsdata, final ArtificialSendCallback callback) {
		// Sends a manual resend record given as JSON text. Its "sign4Type" picks the signing
		// method and the field rules, and type 3 copies every field of the record. On code 0 the
		// local record is deleted and its status in the PerferctDao is set to 4. Failures go to
		// callback.fail with a message and a code.
		JSONObject json = null;
		// Stays 3 when "sign4Type" is missing, which picks the copy-all branch below.
		int sign4Type = 3;
		String method = null;
		try {
			// 获取生成signature需要的参数方法名一级类型
			json = new JSONObject(dsdata);
			sign4Type = json.getInt("sign4Type");
			MyLog.i("lg", "dItemid ***************" + json.getString("itemid"));
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		method = CommonUtils.getSign4TypeByType(sign4Type);
		ContentValues values = new ContentValues();
		try {
			values = ServerParams.getInstance().createParams(context, method);
		} catch (NoShopIdException e) {
			e.printStackTrace();
			Bundle failInfo = new Bundle();
			failInfo.putString("error", "本地参数获取失败！（需要重新登录）");
			if (callback != null) {
				callback.fail(failInfo);
			}
			return;
		}

		try {
			// posno, id_message and id_ref are added to the JSON itself, so in type 3 they are
			// copied into the request along with every other field.
			json.put("posno", json.getString("voucherid"));
			json.put("id_message", values.getAsString("id_message"));
			json.put("id_ref", values.getAsString("id_ref"));
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		// As in reUploadByItemid, the first missing field in this block skips all the puts after
		// it.
		try {
			values.put("money", json.getString("money"));
			values.put("itemid", json.getString("itemid"));
			values.put("paytype", json.getString("paytype"));
			values.put("refno", json.getString("refno"));
			values.put("posno", json.getString("voucherid"));
			values.put("date", json.getString("date"));
			values.put("seqno", json.getString("seqno"));// 流水号
			values.put("paydatetime", json.getString("paydatetime"));// 付款时间
			values.put("cardno", json.getString("cardno"));
			values.put("selfsignfor", "0");
			values.put("sendCount", "0");
			values.put("osType", "03");
		} catch (JSONException e1) {
			e1.printStackTrace();
		}
		switch (sign4Type) {
		case 2:// 已签收
			values.put("carriage", "0.00");
			try {
				values.put("carriagetype", json.getString("paytype"));
				values.put("actualmoney", new DecimalFormat("0.00")
						.format(new BigDecimal(json.getString("money"))));
				values.put("signfor", json.getString("addressee"));
				values.put("tenantno", json.getString("tenantno"));
				values.put("tenantname", json.getString("tenantname"));
				values.put("tenantorderid", json.getString("tenantorderid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:// 未签收
			// 仅填写actualmoney
			try {
				// Like type 1 in reUploadByItemid, money is normalized through BigDecimal but not
				// rounded.
				values.put("actualmoney", new BigDecimal(json.getString("money"))
						.toString());
				values.put("signfor", "");
				values.put("tenantno", json.getString("tenantno"));
				values.put("tenantname", json.getString("tenantname"));
				values.put("tenantorderid", json.getString("tenantorderid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 0:
			try {
				values.put("carriage", json.getString("carriage"));// 运费
				values.put("carriagetype", json.getString("paytype"));// 运费类型应当和money的类型一致，即两者为同种支付类型方式
				BigDecimal money = null;
				try {
					money = new BigDecimal(json.getString("money"));
				} catch (Exception e) {
					 money = new BigDecimal("0");
				}
				
				BigDecimal carriage = null;
				try {
					carriage = new BigDecimal(json.getString("carriage"));
				} catch (Exception e) {
					carriage = new BigDecimal("0");
				}
				
				// A missing or non-numeric money or carriage counts as 0; for example "8" plus
				// "2.5" gives "10.5".
				values.put("actualmoney", money.add(carriage).toString());// 实收金额
				values.put("signfor", "addressee");
				values.put("tenantno", json.getString("tenantno"));
				values.put("tenantname", json.getString("tenantname"));
				values.put("tenantorderid", json.getString("tenantorderid"));
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
			break;
		case 3:// 其他：原样上送全部字段
			// Every key is copied as text and overrides a base parameter of the same name; for
			// example a numeric 12 becomes "12". sign4Type and itemid are sent this way too.
			Iterator<?> it = json.keys();
			String key = null;
			while (it.hasNext()) {
				key = it.next().toString();
				try {
					values.put(key, json.get(key) + "");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}
			}
			break;
		default:
			break;
		}

		MyLog.i(Tag, "人工补送上传参数" + values.toString());
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(ServerParams.getInstance().url, values,
				new CallbackListener() {
			@Override
			public void onFail(String errStr, Throwable t) {
				Bundle resultInfo = new Bundle();
				resultInfo.putString("message", "网络请求失败！");
				// Here code is stored as an int, while the server-reply paths store it as a
				// string, so a reader must use the getter that matches each path.
				resultInfo.putInt("code", 2);
				callback.fail(resultInfo);
			}

			@Override
			public void callBack(String result) {
				try {
					JSONObject response = new JSONObject(result);
					MyLog.i(Tag,
							"********************send Back of result===="
									+ response.toString());
					int code = response.getInt("code");
					Bundle resultInfo = new Bundle();
					if (code == 0) {
						resultInfo.putString("code", response.getString("code"));
						// getString("id") throws when the reply has no id, even for code 0; that
						// lands in the catch below, which reports failure with the raw reply.
						resultInfo.putString("id", response.getString("id"));
						if (response.toString().contains("msg")) {
							resultInfo.putString("message",
									response.getString("msg"));
						} else {
							resultInfo.putString("message", "人工补送成功！");
						}
						// 删除itemid数据
						JSONObject jsonItem;
						// The item id to delete is read again from the original dsdata text, not
						// from the modified copy.
						jsonItem = new JSONObject(dsdata);
						String dItemid = jsonItem.getString("itemid");
						MyLog.i(Tag, "开始删除数据库数据"
								+ ServerParams.getInstance()._employeeID + " "
								+ dItemid);
						boolean flag = mShopDao
								.deleteItemData(
										ServerParams
												.getInstance()._employeeID,
										dItemid);
						// Status 4 is written whether or not the delete succeeded; the delete
						// result is only logged.
						mPerDao.updateItemStatus(
								ServerParams.getInstance()._employeeID,
								dItemid, 4);// 更新人工补送标志
						if (flag) {
							MyLog.e(Tag, "数据更新成功");
						} else {
							MyLog.e(Tag, "数据更新失败");
						}
						callback.success(resultInfo);
					} else {
						resultInfo.putString("code", response.getString("code"));
						resultInfo.putString("id", response.getString("id"));
						if (response.toString().contains("msg")) {
							resultInfo.putString("message",
									response.getString("msg"));
						} else {
							resultInfo.putString("message", "人工补送失败！");
							// When the failure reply has no msg, the string code is replaced by
							// the int 2 under the same key.
							resultInfo.putInt("code", 2);
						}
						MyLog.e(Tag, "code!=0");
						callback.fail(resultInfo);
					}
				} catch (JSONException e) {
					// Any parse problem ends here, including a reply with no integer code; the
					// message then contains the raw reply.
					Bundle resultInfo = new Bundle();
					resultInfo.putString("message", "发生错误："+result);
					MyLog.e(Tag, "json解析异常\n"+e);
					callback.fail(resultInfo);
				}
			}

		});
	}

	/**
	 * 退货
	 * 
	 * @param context
	 * @param refundData
	 * @param callBack
	 */
	public void refund(Context context, final Bundle refundData,
			final RefundCallBack callBack) {
		// Runs a refund. It first finds the original order through DHJTManager, then signs the
		// request, calls the terminal's refund, and on success saves a return record and uploads
		// it as a return confirmation. When the refund fails because the merchant order id already
		// exists, the earlier attempt is looked up locally or on the server and shown in
		// ReActivity instead.
		final Bundle params = new Bundle();
		BigDecimal amount = new BigDecimal(refundData.getString("amount"));
		// amount is scaled by 100 and its absolute value truncated to a long; for example "-12.34"
		// gives 1234 and "12.345" gives 1234. A null amount makes the BigDecimal constructor
		// throw.
		amount = new BigDecimal("100").multiply(amount);
		params.putString("amount", Math.abs(amount.longValue()) + "");

		String originOrderId = refundData.getString("mer_order_id_orig");
		// Without an original merchant order id, one is built from the original date and item id;
		// for example "D1" and "I1" give "D1-I1".
		if (originOrderId == null || "".equals(originOrderId)) {
			originOrderId = refundData.getString("orig_date") + "-"
					+ refundData.getString("orig_itemid");
		}
		final String merOrderId = originOrderId;

		params.putString("merOrderId", originOrderId);

		params.putString("merOrderDesc", "");
		// Both liquidate fields must be present, because toString on a missing value throws a
		// NullPointerException.
		String mid = refundData.get("liquidate_tenantno").toString();
		params.putString("billsMID", mid);// 商户号
		String tid = refundData.get("liquidate_posno").toString();
		params.putString("billsTID", tid);// 终端号
		params.putString("operator", CommonUtils.substring(
				ServerParams.getInstance()._employeeID, 6));// 操作员号
		params.putString("consumerPhone",
				refundData.getString("consumerPhone"));

		MyLog.e("退货查询请求参数", params.toString());
		DHJTManager.getInstance().queryOrderInfo(originOrderId,
				new ArtificialSendCallback() {
					@Override
					public void success(Bundle queryResult) {
						MyLog.d("银商订单号查询结果：", queryResult.toString());
						// Only a "success" resultStatus continues; any other status fails with the
						// service's resultInfo, and the refund is never attempted.
						if ("success".equals(queryResult
								.getString("resultStatus"))) {

							String dealOrderId = queryResult
									.getString("orderId");// 查询得到的原单订单号
							// The order id found on the server becomes originOrderId, and
							// merOrderId is then replaced by the refund's own merchant order id,
							// so the refund is sent under a new id.
							params.putString("originOrderId", dealOrderId);
							final String id_ref = refundData.getString("mer_order_id");// 退货交易的商户订单号

							params.putString("merOrderId", id_ref);
							params.putString("memo",
									refundData.getString("seqno"));

							MyLog.d(Tag, "退货请求参数：" + String.valueOf(params));
							// The signature covers params as they are at this point; the sign
							// itself and any consumerPhone blanking are added afterwards.
							SignUtil.getUtil().sign(params,
									new CallbackListener() {

										@Override
										public void onFail(String errStr,
												Throwable t) {
											if (callBack != null) {
												Bundle back = new Bundle();
												back.putString("message",
														errStr);
												callBack.fail(back);
											}
										}

										@Override
										public void callBack(String result) {
											params.putString("sign", result);
											if (params
													.getString("consumerPhone") == null) {
												params.putString(
														"consumerPhone", "");
											}
											MyService service = new MyService();
											service.refund(params,
													new MyListener() {

														@Override
														public void umsServiceResult(
																Bundle data) {
															StringBuilder sb = new StringBuilder();
															for (String key : data
																	.keySet()) {
																sb.append(key
																		+ ":"
																		+ data.getString(key)
																		+ "   ");
															}
															MyLog.e("退货返回参数",
																	sb.toString());
															// 根据退货结果，如果成功，保存至数据库并上传退货确认；如果失败，返回失败信息。
															if ("success"
																	.equals(data
																			.get("refundStatus"))) {
																// 退货成功
																Bundle backData = new Bundle();
																backData.putString(
																		"message",
																		"退货成功");
																// Success is reported before the record is saved and
																// the confirmation uploaded, so a failed upload
																// later reaches fail on the same callback after this
																// success.
																callBack.success(backData);
																ReturnConfimBean returnConfim = createReturnConfimBean(
																		refundData,
																		data.getString("dealDate"));
																returnConfim.billsMID = params
																		.getString("billsMID");
																returnConfim.billsTID = params
																		.getString("billsTID");
																returnConfim.merOrderId = params
																		.getString("merOrderId");
																// The saved JSON text is also the body of the
																// confirmation upload, so what is stored and what is
																// sent always match.
																String result = saveRefundInfo(returnConfim);
																/** 上传退货确认信息（成功才发） */
																returnConfirm(
																		result,
																		callBack);
															} else if ("商户订单号重复"
																	.equals(data
																			.getString("resultInfo"))) {
																// The earlier attempt is looked up under the
																// original merchant order id, not the new refund id.
																String res = mShopDao
																		.getBilldataByItemID(
																				ServerParams
																						.getInstance()._employeeID,
																				merOrderId,
																				false);
																if (res == null
																		|| "not"
																				.equals(res)) {
																	// 本地数据库中没有记录，连接服务器查询订单信息
																	MyLog.e("订单重复",
																			"本地无交易数据，连接服务器查询订单详情");
																	queryOrderInfoAndShowTransaction(
																			id_ref,
																			callBack,
																			refundData);
																} else {
																	try {
																		MyLog.e("订单重复",
																				"本地查询交易结果:"
																						+ res);
																		JSONObject json = new JSONObject(
																				res);
																		// Only a stored payStatus of "success" counts as
																		// completed. A failed status or a record that cannot
																		// be parsed falls back to a server query.
																		if ("success"
																				.equals(json.getString("payStatus"))) {
																			MyLog.e("订单重复",
																					"交易成功，进入补签询问页面");
																			// 交易成功，进入补签询问页面
																			Bundle qBundle = new Bundle();
																			qBundle.putString(
																					"orderId",
																					json.getString("orderid"));
																			qBundle.putString(
																					"billsMID",
																					json.getString("billsMID"));
																			qBundle.putString(
																					"billsTID",
																					json.getString("billsTID"));
																			Bundle resultData = new Bundle();// 返回给调用者
																			// Every stored field is copied as a string into the
																			// bundle returned to the caller.
																			Iterator<?> it = json
																					.keys();
																			String key = null;
																			while (it.hasNext()) {
																				key = it.next()
																						.toString();
																				resultData.putString(
																						key,
																						json.getString(key));
																			}
																			callBack.success(resultData);
																			Intent intent = new Intent(
																					mCtx,
																					ReActivity.class);
																			// This flag is needed because mCtx may not be an
																			// Activity.
																			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
																			intent.putExtra(
																					"params",
																					qBundle);
																			mCtx.startActivity(intent);
																		} else {
																			MyLog.e("订单重复",
																					"交易失败，查询订单详情");
																			queryOrderInfoAndShowTransaction(
																					id_ref,
																					callBack,
																					refundData);
																		}
																	} catch (JSONException e1) {
																		MyLog.e("订单重复",
																				"本地数据解析异常，查询订单详情");
																		queryOrderInfoAndShowTransaction(
																				id_ref,
																				callBack,
																				refundData);
																	}
																}
															} else {
																MyLog.e("非订单重复",
																		"退货失败");
																Bundle backData = new Bundle();
																backData.putString(
																		"message",
																		"退货失败("
																				+ data.getString("resultInfo")
																				+ ")");
																callBack.fail(backData);
															}
														}
													});
										}

									});

						} else {
							Bundle backData = new Bundle();
							backData.putString(
									"message",
									"退货失败("
											+ queryResult
													.getString("resultInfo") + ")");
							callBack.fail(backData);
						}

					}

					@Override
					public void onNetError(String result) {
						// The network error text from the order query is dropped; the caller gets
						// onNetError with no details.
						callBack.onNetError();
					}

					@Override
					public void fail(Bundle resultInfo) {
						callBack.fail(resultInfo);
					}
				});
	}

	/**
	 * Builds the return record from the refund request and the service's dealDate, converting the
	 * date from the dashed pattern with seconds to the compact yyyyMMddHHmmss pattern. An
	 * unparsable dealDate leaves paydatetime unset.
	 */
	private ReturnConfimBean createReturnConfimBean(Bundle refundData,
			String dealDate) {
		// yyyy-MM-dd HH:mm:ss -> yyyyMMddHHmmss
		ReturnConfimBean returnConfim = new ReturnConfimBean();
		returnConfim.employeeid = ServerParams.getInstance()._employeeID;
		returnConfim.itemid = refundData.getString("itemid");
		// money keeps the caller's original amount string, not the cents value sent to the
		// terminal.
		returnConfim.money = refundData.getString("amount");
		returnConfim.paytype = refundData.getString("orig_paytype");
		returnConfim.cardno = refundData.getString("orig_cardno");
		returnConfim.refno = refundData.getString("orig_refno");
		returnConfim.posno = refundData.getString("liquidate_posno");
		SimpleDateFormat fromat = new SimpleDateFormat("yyyyMMddHHmmss");
		try {

			SimpleDateFormat parse = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss");
			Date date = parse.parse(dealDate);
			returnConfim.paydatetime = fromat.format(date);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		returnConfim.date = refundData.getString("orig_date");
		returnConfim.orig_itemid = refundData.getString("orig_itemid");
		returnConfim.seqno = refundData.getString("seqno");
		return returnConfim;
	}
	
	/**
	 * 退货前的订单查询接口
	 */
	public void returnQuery(String itemid, final ArtificialSendCallback callback){
		// Posts a "returnquery" for one item before a refund. A nonzero code fails with code "-1"
		// and the server's msg. Code 0 passes every reply field to success and then stores them as
		// JSON in the PerferctDao, with status 1 under "querydata".
		ContentValues values;
		try {
			values = ServerParams.getInstance().createParams(mCtx, "returnquery");
		} catch (NoShopIdException e1) {
			e1.printStackTrace();
			if (callback != null) {
				Bundle resultInfo = new Bundle();
				resultInfo.putString("message", "本地参数获取失败！（需要重新登录）");
				callback.fail(resultInfo);
			}
			return;
		}
		values.put("osType", "03");
		values.put("employeeid", ServerParams.getInstance()._employeeID);
		values.put("itemid",itemid);
		MyLog.e(Tag, "退货查询上传参数："+values.toString());
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(ServerParams.getInstance().url, values, new HttpAsyncConnection.CallbackListener() {
			
			@Override
			public void onFail(String errStr, Throwable t) {
				callback.onNetError(errStr);
				MyLog.e("退货查询返回", "查询失败："+errStr+t);
			}
			
			@Override
			public void callBack(String result) {
				MyLog.e("退货查询返回", result);
				Gson gson = new Gson();
				Type type = new TypeToken<Map<String, String>>(){}.getType();
				// Decoding into a string map turns numbers into text, so code 0 arrives as "0"; a
				// nested object in the reply would make Gson throw here.
				Map<String,String> map = gson.fromJson(result, type);
				Bundle resultInfo = new Bundle();
				Set<String> set = map.keySet();
				for (String key : set) {
					try {
						resultInfo.putString(key, map.get(key));
					} catch (Exception e) {
						e.printStackTrace();
					}
				}
				// A reply with no code makes parseInt throw, and the caller gets neither callback.
				if(Integer.parseInt(map.get("code"))!=0){
					Bundle failInfo = new Bundle();
					failInfo.putString("code", "-1");
					failInfo.putString("message", resultInfo.getString("msg"));
					callback.fail(failInfo);
				}else{
					callback.success(resultInfo);
					// The stored JSON is rebuilt from the bundle, so it holds the same string
					// values the caller received.
					Map<String, Object> jsonMap = new HashMap<String, Object>();
					for (String key : resultInfo.keySet()) {
						jsonMap.put(key, resultInfo.get(key));
					}
					mPerDao.updateItemInfo(ServerParams.getInstance()._employeeID, itemid, 1, "querydata", new Gson().toJson(jsonMap));
				}
			}

		});
	}

	/**
	 * 退货上传接口
	 * @param result
	 * @param callback
	 */
	private void returnConfirm(String result, final RefundCallBack callback) {
		// Uploads the saved return record as a "returnconfirm" request. If no shop id is set, it
		// returns without telling the caller. On code 0 it deletes the local record and calls
		// nothing, because the refund was already reported; a nonzero code or a network error
		// calls fail.
		JSONObject json = null;
		ContentValues values = null;
		try {
			values = ServerParams.getInstance().createParams(mCtx, "returnconfirm");
		} catch (NoShopIdException e1) {
			e1.printStackTrace();
			return;//退货上传失败不报错。
		}
		try {
			json = new JSONObject(result);
		} catch (JSONException e2) {
			e2.printStackTrace();
		}
		// Every field of the saved record is copied into the request as text, on top of the base
		// parameters.
		Iterator<?> it = json.keys();
		String key = null;
		while (it.hasNext()) {
			key = it.next().toString();
			try {
				values.put(key, json.get(key) + "");
			} catch (JSONException e1) {
				e1.printStackTrace();
			}
		}
		// itemid must be in the saved record, because toString on a missing value throws before
		// anything is sent.
		final String itemid=values.get("itemid").toString();
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(ServerParams.getInstance().url, values,
				new CallbackListener() {

					@Override
					public void onFail(String errStr, Throwable t) {
						Bundle bundle = new Bundle();
						bundle.putString("message", "数据上送失败："+errStr);
						callback.fail(bundle);
					}

					@Override
					public void callBack(String result) {
						// 根据服务端返回结果进行数据库删除
						Result resultBean = new Gson().fromJson(result,
								Result.class);
						if (resultBean.code == 0) {
							/** 退货彻底成功了才删除数据库 */
							MyLog.i(Tag, "开始删除数据库数据"
									+ ServerParams.getInstance()._employeeID + " "
									+ itemid);
							mShopDao
									.deleteItemData(
											ServerParams
													.getInstance()._employeeID,
													itemid);
						} else {
							Bundle bundle = new Bundle();
							bundle.putString("code", resultBean.code + "");
							bundle.putString("message", resultBean.msg);
							callback.fail(bundle);
						}
					}
				});
	}

	private String saveRefundInfo(ReturnConfimBean returnConfim) {
		// Gson leaves out null fields by default, so unset fields such as a missing paydatetime
		// are neither stored nor uploaded.
		String string = new Gson().toJson(returnConfim);
		MyLog.e("保存退货数据", string);
		// The record is stored under the refund's itemid with an empty second argument;
		// returnConfirm later deletes it under the same id once the server accepts it.
		mShopDao
				.savePayOkBillData(
						ServerParams.getInstance()._employeeID,
						returnConfim.itemid, "", string);
		return string;
	}

	/**
	 * Queries an order by the new merchant order id using the mpos ids from ServerParams. When the
	 * order is found, it builds and saves the return record the same way refund does, uploads the
	 * confirmation, then shows the order in ReActivity and reports success.
	 */
	private void queryOrderInfoAndShowTransaction(String orderid,
			final RefundCallBack callBack, final Bundle refundData) {

		Bundle params = new Bundle();
		// 从配置中拿商户号和终端号，而非上传参数。
		params.putString("orderId", "");
		params.putString("merOrderId", orderid);
		params.putString("billsMID",
				ServerParams.getInstance()._shopID_for_mpos);
		params.putString("billsTID",
				ServerParams.getInstance()._mobileID_for_mpos);

		MyService serviceInvoker = new MyService();
		serviceInvoker.queryOrderInfo(params, new MyListener() {

			@Override
			public void umsServiceResult(final Bundle result) {
				/**
				 * 查询订单成功时，保存退货数据并上传退货确认，然后显示订单结果。
				 */
				MyLog.i("查询订单信息结果", "查询订单信息结果" + result.toString());
				// Here the service's "resultInfo" is checked, not "resultStatus"; any other value
				// passes the raw result to fail.
				if ("success".equals(result
						.getString("resultInfo"))) {
					ReturnConfimBean returnConfim = new ReturnConfimBean();
					returnConfim.employeeid = ServerParams.getInstance()._employeeID;
					returnConfim.itemid = refundData.getString("itemid");
					returnConfim.money = refundData.getString("amount");
					returnConfim.paytype = refundData.getString("orig_paytype");
					returnConfim.cardno = refundData.getString("orig_cardno");
					returnConfim.refno = refundData.getString("orig_refno");
					returnConfim.posno = refundData
							.getString("liquidate_posno");
					// yyyy-MM-dd HH:mm:ss -> yyyyMMddHHmmss
					SimpleDateFormat fromat = new SimpleDateFormat(
							"yyyyMMddHHmmss");
					SimpleDateFormat parse = new SimpleDateFormat(
							"yyyy-MM-dd HH:mm:ss");
					String dealDate = result.getString("dealDate");
					try {
						Date date = parse.parse(dealDate);
						returnConfim.paydatetime = fromat.format(date);
					} catch (ParseException e) {
						e.printStackTrace();
					}

					returnConfim.date = refundData.getString("orig_date");
					returnConfim.orig_itemid = refundData
							.getString("orig_itemid");
					returnConfim.seqno = refundData.getString("seqno");
					String results = saveRefundInfo(returnConfim);
					/** 上传退货确认信息（成功才发） */
					returnConfirm(results, callBack);

					// doInBackground does nothing, so the task only serves to run onPostExecute,
					// which starts the activity and reports success, on the main thread.
					new AsyncTask<Void, Void, Void>() {
						@Override
						protected Void doInBackground(Void... params) {
							return null;
						}
						@Override
						protected void onPostExecute(Void ignored) {
							Intent intent = new Intent(mCtx, ReActivity.class);
							intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
							intent.putExtra("params", result);
							mCtx.startActivity(intent);
							Bundle data=new Bundle();
							data.putAll(result);
							// The service's payState and printState are copied under the payStatus
							// and printStatus keys the caller reads.
							data.putString("payStatus", result.getString("payState"));
							data.putString("printStatus", result.getString("printState"));
							callBack.success(data);
						}

					}.execute();
				} else {
					callBack.fail(result);
				}

			}
		});
	}
	
	/** 获取设备ID
	 * 
	 * @param gidCallBack
	 */
	public void getDeviceId(final GetDeviceIdCallBack gidCallBack){
		// Sends fixed billsMID and billsTID strings rather than the configured mpos ids. A
		// "success" resultStatus goes to onSuccess, and everything else goes to onFail.
		Bundle params = new Bundle();
		params.putString("billsMID", "YOUR_BILLS_MID");
		params.putString("billsTID", "YOUR_BILLS_TID");
		MyService service = new MyService();
		service.getDeviceId(params, new MyListener() {
			@Override
			public void umsServiceResult(Bundle result) {
				if("success".equals(result.getString("resultStatus"))){
					gidCallBack.onSuccess(result);
				}else{
					gidCallBack.onFail(result);
				}
			}
		});
	}
	
	/**
	 * 通用接口,不传参数，通过method添加，serverparams中的参数shopid可能为空
	 * @param params
	 * @param method
	 * @param callBack
	 */
	public void postWithMyAction(ContentValues params, String method, final DHJTNetWorkCallBack callBack){
		// createUnCheckParams declares no NoShopIdException, so nothing is caught. Caller params
		// override base keys of the same name, and the raw reply is passed on without checking its
		// code; a null callback is allowed on both paths.
		ContentValues query = ServerParams.getInstance().createUnCheckParams(mCtx, method);
		query.putAll(params);
		HttpAsyncConnection conn = new HttpAsyncConnection();
		conn.post(ServerParams.getInstance().url, query, new CallbackListener() {
			@Override
			public void onFail(String errStr, Throwable t) {
				if(callBack!=null){
					callBack.onFail(errStr, t);
				}
			}
			
			@Override
			public void callBack(String result) {
				if(callBack!=null){
					callBack.onResult(result);
				}
			}
			
		});
	}

}
