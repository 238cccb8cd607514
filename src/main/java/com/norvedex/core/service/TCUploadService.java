/*
 * Runs as a bound service. Once it is bound, a repeating timer task uploads pending stored
 * transaction records and sends stored order information. Shared flags in AipGlobalParams control
 * each pass: nothing starts while a trade is in progress. A flag this task sets to true stops
 * later passes from starting the same work again. In this file only the SQLException handler
 * clears those flags.
 */
package com.norvedex.core.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.AnalysisDomain;
import com.norvedex.core.model.OrderDao;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.trade.MallOrderTrade;
import com.norvedex.trade.QpbocTcUploadTrade;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;

import java.sql.SQLException;
import java.util.Timer;
import java.util.TimerTask;

public class TCUploadService extends Service {

	public TimerTask uploadTask = null;
	public int sendRetryCount = 0;
	public OrderDao orderDao = null;
	private OrderInfo orderInfo = null;

	private Handler handler;  // 消息处理器
	private Timer timer;

	@Override
	public IBinder onBind(Intent intent) {
		orderDao = new OrderDao(TCUploadService.this);
		// The timer period in milliseconds; it falls back to 120000, two minutes, when the binding
		// intent has no "delaytime" extra.
		final int delaytime = intent.getIntExtra("delaytime", 120000);
		// onBind runs on the main thread, so this Handler is tied to the main looper and is passed
		// to the upload trade.
		handler = new Handler();// 创建handler
		// A daemon timer thread, so pending runs do not keep the process alive.
		timer = new Timer(true);
		uploadTask = new TimerTask() {
			@Override
			public void run() {
				try {
					boolean isConnected = CommonUtil.isConnectionState(getApplicationContext());
					int listnum = 0;
					// The helper is released in finally so the OpenHelperManager reference count
					// stays balanced even if the count query throws.
					OrmliteDBHelper helper = OpenHelperManager.getHelper(TCUploadService.this, OrmliteDBHelper.class);
					try {
						listnum = helper.getQpbocTradeCount();
					} finally {
						OpenHelperManager.releaseHelper();
					}
					System.out.println("服务获取数据库记录数=="+listnum);
	            	// Counted on every pass, whether or not any work starts.
	            	AipGlobalParams.countCancel++;
					// Upload starts only if no trade or upload is running, TERMLOGINFLAG is 1, the
					// network is connected and at least one record is stored; with a count of 0 it
					// is skipped.
					if (!AipGlobalParams.isTradeProcess&&!AipGlobalParams.isTcUploading&&AipGlobalParams.TERMLOGINFLAG == 1&&isConnected&&listnum >= 1) {
							{
								// Set before the upload begins, so the next pass cannot start a
								// second upload.
								AipGlobalParams.isTcUploading = true;
								AIPDeviceInfo basicInfo = AipSharedPreferences
										.getInstance(TCUploadService.this)
										.getDeviceInfo();
								// 上送交易明细
								QpbocTcUploadTrade qpbocTcUploadTrade = new QpbocTcUploadTrade(
										AnalysisDomain
												.analysisDomain("trade-server.example"),
										29100, AipGlobalParams.cert,
										"CERT_PASSWORD_PLACEHOLDER",
										AipGlobalParams.SOCKETTIMEOUT * 1000,
										basicInfo,
										getApplicationContext(),handler);
								qpbocTcUploadTrade.setMember_no(AipSharedPreferences
										.getInstance(TCUploadService.this).getUserName());
								qpbocTcUploadTrade.uploadTc();
							}
					}
					
					// Order sending is checked separately from the upload and does not require the
					// login flag.
					if (!AipGlobalParams.isTradeProcess&&!AipGlobalParams.isSendOrderInfo&&isConnected) {
						// 查询数据库需要发送的订单信息
						orderInfo = orderDao.getData();
						if (orderInfo != null) {
							AipGlobalParams.isSendOrderInfo = true;					
							MallOrderTrade mOrderTrade = new MallOrderTrade(TCUploadService.this);
							// sendRetryCount is passed as 0, since nothing in this class changes
							// it.
							mOrderTrade.startSend(orderDao, sendRetryCount);
						}
					}
				} catch (SQLException e) {
					AipGlobalParams.isTcUploading = false;
					AipGlobalParams.isSendOrderInfo = false;
					e.printStackTrace();
				}
			}
		};
		// First run happens at once, then again each delaytime milliseconds after the previous
		// start, with fixed-delay scheduling.
		timer.schedule(uploadTask, 0, delaytime);
		return new LocalBinder();
	}
	/**
	 * 返回当前服务的实例
	 *
	 */
	public class LocalBinder extends Binder {
		public TCUploadService getService() {
			return TCUploadService.this;
		}
	}
	public String tcServiceReturn() {
		return "服务绑定成功";
	}

	@Override
	public void onDestroy() {
		if (timer != null) {
			// Cancelling stops future runs; a run that has already started may still finish.
			timer.cancel();
			timer = null;
		}
		super.onDestroy();
	}
}
