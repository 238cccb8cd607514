/*
 * Implements client login and payment upload as HTTP posts to the server URL held in ServerParams.
 * Login builds unchecked parameters with OS and device details and merges in the caller's values.
 * On a zero response code it can store the account, site and terminal data in ServerParams and in
 * shared preferences, then schedule an upload handler. uploadPayOk rebuilds a payment request from
 * a locally stored bill. Depending on the server code, it either updates that bill or saves it to
 * the cancel store. Results reach the caller only through ClientCallback.
 */
package com.chinaums.commondhjt.service;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;

import com.chinaums.commondhjt.DataBase.CancelDao;
import com.chinaums.commondhjt.DataBase.ShopDao;
import com.chinaums.commondhjt.Exception.NoShopIdException;
import com.chinaums.commondhjt.model.ClientCallback;
import com.chinaums.commondhjt.model.ClientInterface;
import com.chinaums.commondhjt.model.ServerParams;
import com.chinaums.commondhjt.model.upload.UploadHandler;
import com.chinaums.commondhjt.net.HttpAsyncConnection;
import com.chinaums.commondhjt.utils.CommonUtils;
import com.chinaums.commondhjt.utils.MyLog;
import com.chinaums.commondhjt.utils.SPUtils;

import java.math.BigDecimal;
import java.text.DecimalFormat;

import org.json.JSONException;
import org.json.JSONObject;

public class ClientDao implements ClientInterface {
	private String Tag = "ClientDao";
	private Context mCtx;
	/**
	 * Preferences named after the employee ID. They are created only in the persisting login
	 * branch and must exist before serialShopInfo runs.
	 */
	private SPUtils mSPUtils;
	/**
	 * Preferences named DHJTServer, used here to mark that a login has succeeded at least once.
	 */
	private SPUtils sSPUtils;

	private ShopDao mShopDao;
	private CancelDao mCancelDao;
	private JSONObject msg;

	public ClientDao(Context ctx) {
		mCtx = ctx;
		mShopDao = new ShopDao(mCtx);
		mCancelDao = new CancelDao(mCtx);
	}

	/**
	 * Plain login with the login operation name that also stores the returned account data,
	 * because needWriteParams defaults to true.
	 */
	@Override
	public void logging(ContentValues values, ClientCallback callback) {

		login(values,  callback, false);
	}

	/**
	 * Posts an empty message (what 0) to a new UploadHandler after 1*60*60*1000 = 3,600,000 ms,
	 * which is one hour.
	 */
	private void startUpload() {
		// 启动上传任务
		Handler handler = new UploadHandler(mCtx);
		handler.sendEmptyMessageDelayed(0, 1 * 60 * 60 * 1000);
	}

	/**
	 * isSZmPOS picks the operation name given to createUnCheckParams. When needWriteParams is
	 * false, a successful login reports success without storing anything or scheduling the upload.
	 */
	private void login(ContentValues values, final ClientCallback callback, boolean isSZmPOS,final boolean  needWriteParams) {
		// Cleared first so the mPOS shop ID stays empty unless this login's response carries
		// shopid.
		ServerParams.getInstance()._shopID_for_mpos = "";// 清空mpos号
		// 增加客户端操作系统类型
		ContentValues params = ServerParams.getInstance().createUnCheckParams(mCtx, isSZmPOS ? "loginSZ" : "login");
		params.put("osType", "01");
		String os_version = Build.VERSION.RELEASE;
		// Caps the version at 20 characters: a 25-character release string keeps its first 20, and
		// shorter ones pass unchanged.
		if (20 <= os_version.length()) {
			os_version = os_version.substring(0, 20);
		}
		params.put("osVersion", os_version);
		PackageManager packageManager = mCtx.getPackageManager();
		try {
			PackageInfo packageInfo = packageManager.getPackageInfo(mCtx.getPackageName(), 0);
			String version = packageInfo.versionName;
			params.put("appVersion", version);
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		params.put("appVersion","2.3.16");
		
		params.put("phoneType", Build.MODEL);

		// Caller values are added last and overwrite any parameter of the same name set above.
		// Each value must be non-null, or toString throws.
		for (String key : values.keySet()) {
			params.put(key, values.get(key).toString().trim());
		}
		MyLog.i("登录参数", params.toString());

		new HttpAsyncConnection().post(ServerParams.getInstance().url, params, new HttpAsyncConnection.CallbackListener() {
			@Override
			public void callBack(String in) {
				MyLog.i(Tag, "登录返回:" + in.toString());
				// A body of exactly fail is treated as a failure without being parsed.
				if ("fail".equals(in)) {
					callback.fail(in);
					return;
				}
				JSONObject msg = null;
				// Stays -1 if the body is not JSON or lacks an integer code, which routes it to
				// the failure branch.
				int code = -1;
				try {
					msg = new JSONObject(in);
					code = msg.getInt("code");
				} catch (JSONException e1) {
					e1.printStackTrace();
				}

				if (0 == code && !needWriteParams) {
					MyLog.i(Tag, "登录成功:");
					callback.success(in);
				} else if (0 == code) {
					MyLog.i(Tag, "登录成功:");
					// Requires values to contain both shopname and account.
					SPUtils sp_shop = new SPUtils("DHJTServer", mCtx);
					sp_shop.putString("lastShopname", values.get("shopname").toString());
					sp_shop.putString("lastAccount", values.get("account").toString());
					ServerParams.getInstance()._employeeID = values.get("account").toString();
					ServerParams.getInstance()._name = values.get("shopname").toString();
					// A missing key aborts the rest of this block, so the later ServerParams
					// fields keep their previous values.
					try {
						ServerParams.getInstance()._mobile = msg.getString("mobile");
						ServerParams.getInstance()._siteID = msg.getString("siteid");
						ServerParams.getInstance()._siteName = msg.getString("sitename");
						ServerParams.getInstance().logisticsName = msg.getString("logisticsName");
						ServerParams.getInstance().authList = msg.getString("authList");
						if (msg.has("shopid")) {
							ServerParams.getInstance()._shopID_for_mpos = msg.getString("shopid");// 增加Mpos机具编号
							ServerParams.getInstance()._mobileID_for_mpos = msg.getString("termid");
						}

					} catch (JSONException e) {
						e.printStackTrace();
					}

					// Must be created before serialShopInfo, which writes through it.
					mSPUtils = new SPUtils(ServerParams.getInstance()._employeeID, mCtx);
					sSPUtils = new SPUtils("DHJTServer", mCtx);
					sSPUtils.putBoolean("isNotFirst", true);
					serialShopInfo(values, msg);

					MyLog.i(Tag, "登录成功返回参数:" + in.toString());
					/** 记录登录时间 */
					mSPUtils.putLong("TimeNow", ServerParams.getInstance()._Current);

					// Success is reported before the upload is scheduled.
					callback.success(in);
					startUpload();
				} else {
					MyLog.i(Tag, "登录失败返回参数:" + in.toString());
					callback.fail(in);
				}
			}

			@Override
			public void onFail(String strMsg, Throwable t) {
				MyLog.d("dhjt", strMsg + " " + t);
				// The caller gets a fixed message; the cause is only logged.
				callback.fail("网络请求失败！");
			}
		});
	}
	
	private void login(ContentValues values, final ClientCallback callback, boolean isSZmPOS) {
		login(values, callback, isSZmPOS , true);
	}


	@Override
	public void loginSZ(ContentValues values, ClientCallback callback) {
		login(values, callback, true);
	}
	
	/**
	 * Lets an SZ login skip storing data when needWriteParams is false.
	 */
	public void loginSZ(ContentValues values, ClientCallback callback, boolean needWriteParams) {
		login(values, callback, true, needWriteParams);
	}

	@Override
	public void uploadPayOk(int type, final String itemid, final ClientCallback callBack) {
		String osid = CommonUtils.getSign4TypeByType(type);
		String data = mShopDao.getBilldataByItemID(ServerParams.getInstance()._employeeID, itemid, false);
		JSONObject parsed = null;
		try {
			if (data != null) {
				parsed = new JSONObject(data);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		final JSONObject msg = parsed;
		// Stops early when no bill is stored or it is not valid JSON; callBack may be null at this
		// point.
		if (msg == null) {
			if (callBack != null) {
				callBack.fail("本地账单数据获取失败！");
			}
			return;
		}
		ContentValues params = null;
		try {
			params = ServerParams.getInstance().createParams(mCtx, osid);
		} catch (NoShopIdException e) {
			e.printStackTrace();
			if (callBack != null) {
				callBack.fail("本地参数获取失败！（需要重新登录）");
			}
			return;
		}
		try {
			// These fields are written into the bill JSON itself, so the copy saved after the
			// response carries this request's posno, id_message and id_ref.
			msg.put("posno", msg.getString("voucherid"));
			msg.put("id_message", params.get("id_message").toString());
			msg.put("id_ref", params.get("id_ref").toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		params.put("employeeid", ServerParams.getInstance()._employeeID);

		// getString throws on a missing key, which skips every later field in this block.
		try {
			params.put("money", msg.getString("money"));
			params.put("itemid", msg.getString("itemid"));
			params.put("paytype", msg.getString("paytype"));
			params.put("refno", msg.getString("refno"));
			params.put("posno", msg.getString("voucherid"));
			params.put("date", msg.getString("date"));
			params.put("seqno", msg.getString("seqno"));
			params.put("id_message", params.get("id_message").toString());
			params.put("id_ref", params.get("id_ref").toString());
			params.put("paydatetime", msg.getString("paydatetime"));
			params.put("cardno", msg.getString("cardno"));
			params.put("selfsignfor", "0");
			params.put("sendCount", "0");
			params.put("osType", "03");
		} catch (JSONException e) {
			e.printStackTrace();
		}

		// Types other than 0, 1 and 2 send only the common fields.
		switch (type) {
		case 2:

			// Carriage is fixed at zero, and actualmoney is money with two decimals, e.g. 12.5
			// becomes 12.50.
			params.put("carriage", "0.00");
			try {
				params.put("carriagetype", msg.getString("paytype"));
				BigDecimal actualmoney = new BigDecimal(msg.getString("money"));
				params.put("actualmoney", new DecimalFormat("0.00").format(actualmoney));
				params.put("signfor", msg.getString("addressee"));
			} catch (JSONException e) {
				e.printStackTrace();
			}

			break;
		case 0:

			// Unparseable money or carriage counts as zero. actualmoney is their unformatted sum,
			// e.g. 10.5 plus 2 gives 12.5.
			try {
				params.put("carriage", msg.getString("carriage"));
				params.put("carriagetype", msg.getString("paytype"));
				BigDecimal money;
				try {
					money = new BigDecimal(msg.getString("money"));
				} catch (Exception e) {
					money = new BigDecimal("0");
				}

				BigDecimal copy = null;

				try {
					copy = new BigDecimal(msg.getString("carriage"));
				} catch (Exception e) {
					copy = new BigDecimal("0");
				}

				params.put("actualmoney", money.add(copy).toString());
				params.put("signfor", "addressee");
				params.put("tenantno", msg.getString("tenantno"));
				params.put("tenantname", msg.getString("tenantname"));
				params.put("tenantorderid", msg.getString("tenantorderid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 1:
			try {
				// Same two-decimal formatting as type 2, but signfor is left empty.
				BigDecimal actualmoney = new BigDecimal(msg.getString("money"));
				params.put("actualmoney", new DecimalFormat("0.00").format(actualmoney));
				params.put("signfor", "");

				params.put("tenantno", msg.getString("tenantno"));
				params.put("tenantname", msg.getString("tenantname"));
				params.put("tenantorderid", msg.getString("tenantorderid"));
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		}

		new HttpAsyncConnection().post(ServerParams.getInstance().url, params, new HttpAsyncConnection.CallbackListener() {
			@Override
			public void callBack(String in) {
				JSONObject result = null;
				try {
					result = new JSONObject(in);
				} catch (JSONException e) {
					e.printStackTrace();
				}

				int code = -1;
				if (result != null) {
					// code stays -1 when the response is not JSON.
					code = result.optInt("code");
				}

				if (0 == code) {
					// On code 0 the stored bill is replaced with the amended JSON. Otherwise the
					// bill is saved to the cancel store under its voucherid, which is null if the
					// bill has none.
					mShopDao.updateData(ServerParams.getInstance()._employeeID, itemid, msg.toString());
					callBack.success(in);
				} else {
					String voucherid = null;
					try {
						voucherid = msg.getString("voucherid");
					} catch (JSONException e) {
						e.printStackTrace();
					}
					mCancelDao.saveBillData(ServerParams.getInstance()._employeeID, itemid, voucherid, msg.toString());
					callBack.fail(in);
				}
			}

			@Override
			public void onFail(String strMsg, Throwable t) {
				callBack.fail("网络请求失败！");
			}
		});
	}

	/**
	 * Stores the login result in the employee's preferences. Any JSONException skips all the
	 * writes that remain.
	 */
	private void serialShopInfo(ContentValues values, JSONObject msg) {
		mSPUtils.putBoolean("isLogged", true);
		mSPUtils.putString("shopname", values.get("shopname").toString());
		mSPUtils.putString("account", values.get("account").toString());
		try {
			// If any one of the three keys is present, all three are read, so a response with only
			// some of them stops at the first missing one.
			if (msg.has("mobile") || msg.has("siteid") || msg.has("sitename")) {
				mSPUtils.putString("mobile", msg.getString("mobile"));
				mSPUtils.putString("siteid", msg.getString("siteid"));
				mSPUtils.putString("sitename", msg.getString("sitename"));
			}

			mSPUtils.putString("logisticsName", msg.getString("logisticsName"));
			// 授权列表
			mSPUtils.putString("authList", msg.getString("authList"));

			if (msg.has("shopid")) {
				mSPUtils.putString("shopid", msg.getString("shopid"));
				mSPUtils.putString("termid", msg.getString("termid"));
			} else {
				mSPUtils.putString("shopid", "");
				mSPUtils.putString("termid", "");
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

}
