/*
 * Holds the app's process-wide mutable state as public statics. These include the shop, employee
 * and login fields that APPLogUtil and CustomUtils read, and the token set written by
 * optRefreshToken. They also include lazily created HttpUtils and BitmapUtils holders, and a list
 * of open activities that finishAll can close at once. Values start at their field defaults until
 * other code assigns them and last only as long as the process.
 */
package com.dortemex.mpos.charge.pos.utils;

import android.app.Activity;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.HttpUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;

public class Constant {
	/**
	 * Read by APPLogUtil for the user-agent and channel strings; while it is unset, it is
	 * concatenated as "null".
	 */
	public static String appversion;
	private static BitmapUtils globalBitmapUtils,globalBannerBitmapUtils;
	/**
	 * Each is created on first use by its matching getter and reused afterwards; LogHttpUtils is
	 * the client APPLogUtil sends log uploads through.
	 */
	private static HttpUtils globalHttpUtils,LogHttpUtils;
	public static int isActive;
	//等待人数
	public static int waitPeopleNum;
	public static int unReadNoticeNum;//未读消息
	public static int unReadUrgentNoticeNum;//未读紧急通知
	public static final String ALIFB_APPKEY = "YOUR_ALIFB_APPKEY";
	//手机类型
	public static String moblietype;
	public static String netIp;
	public static String providersName;
	public static String city;
	/**
	 * Private so that getOrderinfo can create it on demand.
	 */
	private static HashMap<String, String> orderinfo;

	//门店ID
	public static String ShopID = "38";
	//门店登陆名
	public static String ShopUserId = "";
	public static String mobiletype;
	public static String sdkversion;
	//判断是非是否签约支付宝合作用户
	public static boolean isPayment;
	//当前技师ID
	public static int TechID;
	//当前门店邮箱
	public static String EmailAddress;
	//是否店员登陆
	public static boolean isEmployeeLogin;
	//当前店员名字
	public static String EmployeeInfo;
	//当前员工id
	public static int EmployeeID;
	public static int IsTuhuEmployee;
	//是否签约
	public static boolean IsSelfEmployed;
	/*
	 * 门店类型
	 * 1天猫旗舰店	
	 * 2天猫专卖店		
	 * 3途虎养车精品店		
	 * 4综合店	
	 * 5普通轮胎店	
	 * 6小轮胎	
	 * 7安装店	
	 * 8汽配店	
	 * 9救援店
	 * 
	 */
	public static int ShopTypeValue;
	/*
	 * 1:个人经营
	 * 2：合伙经营
	 * 3：有限公司
	 * 4:股份公司
	 */
	public static int ShopTypeDetail;
	//是否登录
	public static boolean isLogin;;
	//门店名称
	public static String ShopName;
	//闯关模式间隔
	public static final int SIGNED_NEXT = 1001;
	/**
	 * NO.0 照片 NO.1 缺陷 NO.2 缺陷对比 NO.3 评论
	 */
	public static final int Item_Photo_View = 0x00;
	public static final int Item_Flaw_View = 0x01;
	public static final int Item_Unnormal_View = 0x02;
	public static final int Item_Comment_View = 0x03;

	/*===============================================
	 定义车辆检查各项距离列表
	*================================================*/
	public static final String Item_Electromechanical = "003";
	public static final String Item_DriverTools = "008";// 008- 驱动件
	public static final String Item_EngineCompartment = "005";
	public static final String Item_ModificationInstructions = "011";
	public static final String Item_OveralEvaluation = "013";// 总评

	/**
	 * 行驶总里程
	 */
	public static int TotalMileage;
	/**
	 * 检测单ID
	 */
	public static String DetectOrderId;
	/**
	 * 花呗专用
	 */
	public static String AddStr;

	//当前登录用户是否被屏蔽
	public static boolean isHidePhone;

	/** 存在一个常量说明是否更过了token，如果是那么所以界面都要finish,重新进入后刷新token，然后重新登录 */
	public static AtomicBoolean isRefreshingToken = new AtomicBoolean(false);

	/**
	 * AccessToken, RefreshUri, RefreshToken and ExpiresIn are replaced together by
	 * optRefreshToken.
	 */
	public static String AccessToken;
	public static String RefreshUri;
	public static String RefreshToken;
	public static long ExpiresIn;

	/**
	 * The lock is the Class the caller passes, so only code synchronizing on that same class is
	 * ordered with these writes. ExpiresIn turns the reply's seconds into an absolute epoch time
	 * in milliseconds: a value of 7200 gives now plus 7,200,000 ms. Missing keys yield empty
	 * strings and an expiry of now, since optString and optLong fall back to "" and 0.
	 */
	public static void optRefreshToken(Class lock, JSONObject jsonObject) {
		synchronized (lock) {
			AccessToken = jsonObject.optString("AccessToken");
			RefreshUri = jsonObject.optString("RefreshUri");
			RefreshToken = jsonObject.optString("RefreshToken");
			ExpiresIn = System.currentTimeMillis() + jsonObject.optLong("ExpiresIn") * 1000;
		}
	}
	
	public static List<String> newTypeParams = new ArrayList<String>();
	public static List<String> firstSelectedTypeParams = new ArrayList<String>();

	/**
	 * Never returns null: a missing map, including one cleared through setOrderinfo(null), is
	 * replaced by a new empty one.
	 */
	public static HashMap<String, String> getOrderinfo() {
		if (orderinfo == null) {
			orderinfo = new HashMap<String, String>();
		}
		return orderinfo;
	}

	/**
	 * Keeps the caller's map itself, so later changes the caller makes show through getOrderinfo.
	 */
	public static void setOrderinfo(HashMap<String, String> orderinfo) {
		Constant.orderinfo = orderinfo;
	}

	//接口签名用的密钥
	public static String sign;

	public static boolean jump2MaintenanceList = false;

	/**
	 * 判断当前用户是否中控店员，不能查看用户手机号码
	 */
	public static boolean IsHiddenCarOwner = true;

	/*==============
	  临时修改技师品牌
	  ==============*/
	public static String EmployeeGoodAtBrands = "";
	public static String EmployeeSimpleBrandsName = "";


	public static BitmapUtils getGlobalBitmapUtils() {
		return globalBitmapUtils;
	}

	public static void setGlobalBitmapUtils(BitmapUtils globalBitmapUtils) {
		Constant.globalBitmapUtils = globalBitmapUtils;
	}

	public static BitmapUtils getGlobalBannerBitmapUtils() {
		return globalBannerBitmapUtils;
	}

	public static void setGlobalBannerBitmapUtils(BitmapUtils globalBannerBitmapUtils) {
		Constant.globalBannerBitmapUtils = globalBannerBitmapUtils;
	}

	/**
	 * 默认超时10秒，缓存10秒
	 */
	public static HttpUtils getGlobalHttpUtils() {
		// Built on first call and then shared; the socket timeout is set to 30000 ms after
		// construction.
		if (globalHttpUtils == null) {
			globalHttpUtils = new HttpUtils(10000);
			globalHttpUtils.configCurrentHttpCacheExpiry(10000L);
			globalHttpUtils.configSoTimeout(30000);
		}
		return globalHttpUtils;
	}

	/**
	 * Same settings as getGlobalHttpUtils but a separate instance, the one APPLogUtil.saveLog
	 * sends through.
	 */
	public static HttpUtils getLogHttpUtils() {
		if (LogHttpUtils == null) {
			LogHttpUtils = new HttpUtils(10000);
			LogHttpUtils.configCurrentHttpCacheExpiry(10000L);
			LogHttpUtils.configSoTimeout(30000);
		}
		return LogHttpUtils;
	}

	public static boolean isTestOrUnit = true;

	/**
	 * Duplicates are allowed; removeActivity drops only the first entry equal to its argument.
	 */
	public static List<Activity> activities = new ArrayList<Activity>();

	public static void addActivity(Activity activity) {
		activities.add(activity);
	}

	public static void removeActivity(Activity activity) {
		activities.remove(activity);
	}

	/**
	 * Removing through the iterator avoids a ConcurrentModificationException and leaves the list
	 * empty; activities already finishing are just dropped. An exception stops the loop and leaves
	 * the rest listed.
	 */
	public static void finishAll() {
		try {
			Iterator<Activity> it = activities.iterator();
			while (it.hasNext()) {
				Activity activity = it.next();
				if (!activity.isFinishing()) {
					activity.finish();
				}
				it.remove();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	//当前用户的AliId
	public static String AliShopId = "";
	public static boolean canAddTag =true;

	public static String CurrentRecId = "-1";

	//普通顾客标签
	public static String commonCustomerTag = "common";

	//大客户标签
	public static String bigCustomerTag = "big";


}
