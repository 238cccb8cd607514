/*
 * Runs one card-reader operation per instance on a background thread and turns its outcome into UI
 * work on the thread that built the instance. run() picks a LandiTrans call or a local action
 * (firmware download, open or close device) by tradeType. Each outcome returns as a Message whose
 * what is the trade type and whose arg1 is 201 for success, 202 for progress or 203 for failure.
 * The handler then updates the dialog, preferences and listeners, and may start the next SYTrade:
 * device info, then terminal parameters, then master key download, then sign-in; or firmware
 * download, then firmware upgrade. Instances must be built on a thread with a Looper, because the
 * handler binds to the constructing thread.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.dialog.CustomAlertDialog;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.mpos.shangying.SYResultData;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.utils.WLToastUtil;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Date;
import java.util.UUID;

public class SYTrade implements Runnable {
	/**
	 * Chooses both the operation in run() and the handler branch, since every message sent by this
	 * instance uses it as its what.
	 */
	private int tradeType;// 交易类型
	/**
	 * The no-argument Handler constructor binds to the Looper of the thread that constructs this
	 * SYTrade, so all the UI code below runs there while run() runs on the thread from start().
	 * Besides trade types, what 100 means "show dialogmsg" and 2000 is the delayed
	 * firmware-upgrade alert.
	 */
	Handler handler = new Handler() {
		private Intent intent;

		public void handleMessage(Message msg) {
			// Only result messages carry an SYResultData. Empty messages and firmware-download
			// messages (an Integer percent or a File) leave startdata holding its previous value,
			// which the branches below then read.
			if (msg.obj instanceof SYResultData) {
				startdata = (SYResultData) msg.obj;
			}
			switch (msg.what) {
			// run() sends this before it starts the operation, so dialogmsg stays on screen for
			// the whole call.
			case 100:
				if (dialogmsg != null && !mactivity.isFinishing()) {
					showDialog(dialogmsg);
				}
				break;
			// Posted 4000 ms after the reader reports that the firmware was written, telling the
			// user to confirm on the device before signing in again.
			case 2000:
				dismissDialog();
				if (!mactivity.isFinishing()) {
					new CustomAlertDialog(mactivity).builder().setTitle("蓝牙刷卡器升级成功").setMsg("请先在MPOS上按确认键,再在APP上点签到").setPositiveButton("我知道了").show();
				}
				break;
			case 101:// 打开设备
				try {
					dismissDialog();
				} catch (Exception e) {
					e.printStackTrace();
				}
				// Opening reports only 201 or 203 through sendEmptyMsg. Success hands control to
				// the completion listener; failure goes to the static login listener on SYPayUtil.
				if (msg.arg1 == 201) {
					if (ontradeCompleteListener != null) {
						ontradeCompleteListener.onTradeComplete();
					}
				} else if (msg.arg1 == 203) {
					costtime = System.currentTimeMillis() - costtime;
					if (SYPayUtil.loginlistener != null) {
						SYPayUtil.loginlistener.openFail();
					}
				}
				break;
			case 102:// 签到
				if (msg.arg1 == 201) {
					dismissDialog();
					// A 201 that has no trade data only closes the dialog: it sets no login flag
					// and calls no listener.
					if (startdata.getData() != null) {
						MposConfig.SY_HAS_LOGIN = true;
						String lastSignTime = WLDateUtil.getDateTime(new Date());
						// 记录上次登录日期
						PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
						PreferenceUtil.getInstance().saveString("shangying_login_time", lastSignTime);
						// costtime now holds the elapsed milliseconds since run() started, not a
						// timestamp.
						costtime = System.currentTimeMillis() - costtime;
						if (SYPayUtil.loginlistener != null) {
							SYPayUtil.loginlistener.onloginSuccess(lastSignTime);
						} else {
							showToast("签到成功");
						}
						if (ontradeCompleteListener != null) {
							ontradeCompleteListener.onTradeComplete();
						}
					}
				} else if (msg.arg1 == 202) {
					showDialog(startdata.getArg1());
				} else if (msg.arg1 == 203) {
					dismissDialog();
					MposConfig.SY_HAS_LOGIN = false;
					costtime = System.currentTimeMillis() - costtime;
					// A receive-data failure clears the shared isSYPayOK flag in MposConfig.
					if ("接收数据失败".equals(startdata.getArg1())) {
						MposConfig.isSYPayOK = false;
					}
					// When updating the work key fails with code 01, the master-key flag is
					// cleared and a 107 master key download starts. Its success starts another 102
					// sign-in, so the retry goes back through the key chain.
					if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
						PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");
						showToast("签到失败,正在重试");
						SYTrade tr = new SYTrade(mactivity, 107,
								"正在下载主密钥……");
						SYTrade.start(tr);
					} else {
						showToast("签到失败");
					}
				}
				break;
			case 103:// 支付
				// With no external result listener, the built-in payment flow runs: the sign
				// screen on success, dialog text on progress, and the result screen on failure.
				if (sytransresult == null) {
					if (msg.arg1 == 201) {
						dismissDialog();
						showToast("消费成功,请签字确认");
						final String uionChannelInfo = startdata.getData().uionChannelInfo;
						// Only a 35-character value is split: characters 0–14 become the merchant
						// number and 15–22 the terminal number, and the last 12 are unused. Any
						// other length or null leaves the data's own numbers as they are.
						if (uionChannelInfo != null && uionChannelInfo.length() == 35) {
							startdata.getData().setMerchantNO(uionChannelInfo.substring(0, 15));
							startdata.getData().setTerminalNo(uionChannelInfo.substring(15, 23));
						}
						String refNo = startdata.getData().getRefNo();
						costtime = System.currentTimeMillis() - costtime;
						// Stores reference number plus trace number under the order number, e.g.
						// "000123" and "000045" give "000123000045". Empty order numbers and ones
						// starting with the test prefix are skipped.
						if (!TextUtils.isEmpty(orderNo) && !orderNo.startsWith("TuhuTest")) {
							PreferenceUtil.getInstance().saveString(orderNo, refNo + startdata.getData().getTraceNo());
						}
						intent = new Intent(mactivity, SYSignActivity.class);
						intent.putExtra("landitransdata", startdata.getData());
						intent.putExtra("costtime", costtime);
						intent.putExtra("orderNo", orderNo);
						intent.putExtra("orderId", orderId);
						intent.putExtra("orderType", orderType);
						intent.putExtra("amount", amount);
						intent.putExtra("payer", payer);
						mactivity.startActivity(intent);
						// The paying Activity finishes before the sign screen appears, which is
						// why the dialog helpers check isFinishing.
						mactivity.finish();
						CustomUtils.openTransparent(mactivity);
					} else if (msg.arg1 == 202) {
						if (startdata.getArg1() != null) {
							if (startdata.getArg1().contains("等待用户输入密码")) {
								showDialog("请在刷卡器上输入密码后确认");
							} else {
								showDialog(startdata.getArg1());
							}
						}
						// When the reader reports progress code CEFF, the timer restarts here. The
						// elapsed time later sent to the result screens therefore counts from that
						// point.
						if ("CEFF".equals(startdata.getArg0())) {
							costtime = System.currentTimeMillis();
						}
						if (SwipeActivity.ontradeprogresslistener != null) {
							SwipeActivity.ontradeprogresslistener.onTradeProgress(startdata.getArg0());
						}
					} else if (msg.arg1 == 203) {
						dismissDialog();
						costtime = System.currentTimeMillis() - costtime;
						// Failure code 0F opens no result screen. It only notifies the completion
						// listener, like a finished trade.
						if ("0F".equals(startdata.getArg0())) {
							if (ontradeCompleteListener != null) {
								ontradeCompleteListener.onTradeComplete();
							}
						} else {
							if ("接收数据失败".equals(startdata.getArg1())) {
								MposConfig.isSYPayOK = false;
							}
							intent = new Intent(mactivity, SYTradeResultActivity.class);
							// The failure code and text are copied into the trade data so the
							// result screen gets everything in one extra.
							startdata.getData().setResCode(startdata.getArg0());
							startdata.getData().setTrans_result_desc(startdata.getArg1());
							intent.putExtra("landitransdata", startdata.getData());
							intent.putExtra("costtime", costtime + "ms");
							intent.putExtra("orderNo", orderNo);
							intent.putExtra("orderId", orderId);
							intent.putExtra("orderType", orderType);
							intent.putExtra("amount", amount);
							intent.putExtra("payer", payer);
							mactivity.startActivity(intent);
							CustomUtils.openTransparent(mactivity);
						}
					}
				} else {
					// With an external listener, the outcome is forwarded as it came: arg0 and
					// arg1 are the reader's code and message.
					if (msg.arg1 == 201) {
						dismissDialog();
						sytransresult.onSucc(startdata.getData());
					} else if (msg.arg1 == 202) {
						showDialog(startdata.getArg1());
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					} else if (msg.arg1 == 203) {
						dismissDialog();
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;
			case 104:// 签字上传
				// Without an external listener, only success and failure are reported, to the
				// static listener on SYSignActivity; progress only updates the dialog.
				if (sytransresult == null) {
					if (msg.arg1 == 201) {
						dismissDialog();
						if (SYSignActivity.onsignuploadlistener != null) {
							SYSignActivity.onsignuploadlistener.onSignUploadSuccess();
						}
					} else if (msg.arg1 == 202) {
						showDialog(startdata.getArg1());
					} else if (msg.arg1 == 203) {
						dismissDialog();
						if (SYSignActivity.onsignuploadlistener != null) {
							SYSignActivity.onsignuploadlistener.onSignUploadFailed(startdata.getArg0(),
									startdata.getArg1(), startdata.getData());
						}
					}
				} else {
					if (msg.arg1 == 201) {
						sytransresult.onSucc(startdata.getData());
					} else if (msg.arg1 == 202) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					} else if (msg.arg1 == 203) {
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;
			case 105:// 关闭设备
				// Without an external listener, closing the device only closes the dialog whatever
				// the result.
				if (sytransresult == null) {
					if (msg.arg1 == 201) {
						dismissDialog();
					} else if (msg.arg1 == 203) {
						dismissDialog();
					}
				} else {
					if (msg.arg1 == 201) {
						sytransresult.onSucc(startdata.getData());
					} else if (msg.arg1 == 202) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					} else if (msg.arg1 == 203) {
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}

				break;
			// Result confirmation and refund share one handler branch.
			case 112:// 交易结果确认
			case 113:// 退款
				if (sytransresult == null) {
					if (msg.arg1 == 201) {
						dismissDialog();
					} else if (msg.arg1 == 203) {
						dismissDialog();
					}
				} else {
					if (msg.arg1 == 201) {
						dismissDialog();
						sytransresult.onSucc(startdata.getData());
					} else if (msg.arg1 == 202) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					} else if (msg.arg1 == 203) {
						dismissDialog();
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;
			case 106:// 设备信息
				if (sytransresult == null) {
					if (msg.arg1 == 201) {
						costtime = System.currentTimeMillis() - costtime;
						dismissDialog();
						// The reader's version string has its spaces and dashes removed before
						// parsing, e.g. "2 00-01" becomes 20001. If parsing fails the default is
						// kept, so with no stored new version code both sides are equal and no
						// upgrade runs.
						int newVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
						int localVersionCode = 10108;
						try {
							localVersionCode = Integer.parseInt(
									startdata.getData().getVersion().replace(" ", "").replace("-", ""));
						} catch (NumberFormatException e) {
							e.printStackTrace();
						}
						// All-zero merchant and terminal numbers are treated as unconfigured. Then
						// 114 runs first, and its success continues to the master key download and
						// sign-in. Otherwise the firmware version is compared.
						if (!"000000000000000".equals(startdata.getData().getMerchantNO())
								&& !"00000000".equals(startdata.getData().getTerminalNo())) {
							if (newVersionCode > localVersionCode) {// 升级固件
								// The download URL comes from preferences and falls back to the
								// string resource.
								String updateUrl = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl",
										mactivity.getResources().getString(R.string.SYPAY_UPDATE_URL));

								SYTrade tr = new SYTrade(mactivity, 109,
										"正在下载固件程序……", updateUrl);
								SYTrade.start(tr);
							} else if (ontradeCompleteListener != null) {
								ontradeCompleteListener.onTradeComplete();
							}
						} else {
							SYTrade tr = new SYTrade(mactivity, 114,
									"正在设置终端参数……");
							SYTrade.start(tr);
						}

					} else if (msg.arg1 == 203) {
						dismissDialog();
					}
				} else {
					// With an external listener, a device-info success also fires the completion
					// listener after forwarding the data.
					if (msg.arg1 == 201) {
						dismissDialog();
						sytransresult.onSucc(startdata.getData());
						if (ontradeCompleteListener != null) {
							ontradeCompleteListener.onTradeComplete();
						}
					} else if (msg.arg1 == 202) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					} else if (msg.arg1 == 203) {
						dismissDialog();
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;
			case 114:// 设置终端参数
				if (msg.arg1 == 201) {
					dismissDialog();
					showToast("终端参数设置完成");
					// Each chained step checks the network first. Without a network the chain
					// stops here with a toast and no later step runs.
					if (NetworkUtil.checkNet(mactivity)) {
						SYTrade tr = new SYTrade(mactivity, 107, "正在下载主密钥……");
						SYTrade.start(tr);
					} else {
						showToast("请检查你的网络");
					}
				} else if (msg.arg1 == 202) {
					showDialog(startdata.getArg1());

				} else if (msg.arg1 == 203) {
					dismissDialog();
					showToast("终端参数设置失败");
				}
				break;
			case 107:// 下载主密钥
				if (msg.arg1 == 201) {
					dismissDialog();
					showToast("主密钥下载完成");
					// 是否已经加载密钥
					PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", true, "TUHU_MERCHANT");
					if (NetworkUtil.checkNet(mactivity)) {
						SYTrade tr = new SYTrade(mactivity, 102, "正在签到中……");
						SYTrade.start(tr);
					} else {
						showToast("请检查你的网络");
					}
				} else if (msg.arg1 == 202) {
					showDialog(startdata.getArg1());
				} else if (msg.arg1 == 203) {
					dismissDialog();
					// The failure text 70交易失败 is handled as if the key were already loaded: the
					// flag is set and sign-in follows. The return skips the flag reset below.
					if ("70交易失败".equals(startdata.getArg1())) {
						// 是否已经加载密钥
						PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", true, "TUHU_MERCHANT");
						if (NetworkUtil.checkNet(mactivity)) {
							SYTrade tr = new SYTrade(mactivity, 102, "正在签到中……");
							SYTrade.start(tr);
						} else {
							showToast("请检查你的网络");
						}
						return;
					}
					// 是否已经加载密钥
					PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");
					showToast("主密钥下载失败");
				}
				break;
			case 111:// 结算
				if (msg.arg1 == 201) {
					dismissDialog();
					showToast("结算成功");
					// A successful settlement resets the stored trade counter to zero.
					PreferenceUtil.getInstance().saveInt("SYPayTradeCount", 0);
				} else if (msg.arg1 == 202) {
					showDialog(startdata.getArg1());

				} else if (msg.arg1 == 203) {
					dismissDialog();
					showToast("结算失败");
				}
				break;
			case 109:// 下载固件
				if (msg.arg1 == 201) {
					dismissDialog();
					showToast("固件程序下载成功");
					if (sytransresult != null) {
						sytransresult.onSucc(startdata.getData());
					}
					try {
						// In the final 109 message, obj is the downloaded File rather than an
						// SYResultData. Its absolute path becomes the downloadUrl of the 110
						// upgrade trade.
						File file = (File) msg.obj;
						if (file != null) {
							SYTrade tr = new SYTrade(mactivity, 110, "正在升级终端程序……",
									file.getAbsolutePath());
							SYTrade.start(tr);
						}
					} catch (Exception e) {
						e.printStackTrace();
					}
				} else if (msg.arg1 == 202) {
					// For download progress, obj is the Integer percentage from downDeviceVersion,
					// e.g. 25 shows 已下载25%.
					showDialog("已下载" + msg.obj + "%");
					if (sytransresult != null) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				} else if (msg.arg1 == 203) {
					dismissDialog();
					if (sytransresult != null) {
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;
			case 110:// 升级固件
				if (msg.arg1 == 201) {
					dismissDialog();
					showToast("固件升级成功");
					AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
					int updateCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
					PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", updateCode);
					if (sytransresult != null) {
						sytransresult.onSucc(startdata.getData());
					}
				} else if (msg.arg1 == 202) {
					showDialog(startdata.getArg1());
					// Progress text containing 固件下载成功 is taken as the upgrade being done. The new
					// version code is saved as the local one, the key flag is cleared so a master
					// key load follows, and the alert is scheduled. onProgress is still called
					// afterwards.
					if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
						int updateCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
						PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", updateCode);

						AIPDeviceInfo infoDevice = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
						if (infoDevice.getName().startsWith("M35")) {
							// 蓝牙设备，升级固件之后，设备名前加S保存
							PreferenceUtil.setString(mactivity, "devicename", "S" + infoDevice.getName(),
									"ALLINPAY_131011");
							PreferenceUtil.setString(mactivity, "default_device", "S" + infoDevice.getName(),
									"TUHU_MERCHANT");
						}
						PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");// 是否已经加载密钥
						handler.sendEmptyMessageDelayed(2000, 4000);
						// 分发升级成功事件
						if (sytransresult != null) {
							sytransresult.onSucc(startdata.getData());
						}
					}
					// 正在更新
					if (sytransresult != null) {
						sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				} else if (msg.arg1 == 203) {
					dismissDialog();
					showToast("固件升级失败");
					PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);
					if (sytransresult != null) {
						sytransresult.onFail(startdata.getArg0(), startdata.getArg1(),
								startdata.getData());
					}
				}
				break;

			default:
				break;
			}
		}
	};
	/**
	 * Used for dialogs, toasts, preferences and starting screens. Handler branches check
	 * isFinishing before showing dialogs on it.
	 */
	private Activity mactivity;// activity对象

	private double amount;// 交易金额
	private String orderNo;// 支付用的订单编号
	private String orderId;// 支付用的订单主键
	private String orderType;// 支付用的订单类型
	private ProgressHUD loadingdialog;// 加载框

	private SYTradeInterfaces.OnTradeCompleteListener ontradeCompleteListener;// 交易完成事件监听
	private String dialogmsg;// 加载框上展示的信息
	/**
	 * Set to the start time in milliseconds by run(), and again on CEFF progress. When a result
	 * arrives it is overwritten with the elapsed time.
	 */
	private long costtime;

	private Toast mToast;

	// 盛银参数
	private LandiTrans.LandiTransResult sytransresult;
	/**
	 * The last SYResultData received. Handler branches read codes and trade data from it.
	 */
	private SYResultData startdata;

	private Bitmap signData;
	private String traceNo;
	/**
	 * Passed to each LandiTrans call that takes a session. Most constructors generate one with
	 * getUUID; two take it from the caller, and the (Activity, int, String) overload assigns none,
	 * leaving it null.
	 */
	private String sessionId;
	private String payer;
	/**
	 * Holds the firmware URL for 109 and the local firmware file path for 110.
	 */
	private String downloadUrl;

	/**
	 * Turns LandiTrans callbacks into handler messages: success, progress and failure become arg1
	 * 201, 202 and 203, with codes and data wrapped in an SYResultData. A success with null data
	 * sends nothing, so the dialog stays open and no branch runs.
	 */
	private LandiTrans.LandiTransResult lianditransresult = new LandiTrans.LandiTransResult() {

		@Override
		public void onSucc(LandiTransData landisrrawmsg) {
			SYResultData data = new SYResultData();
			data.setArg0(null);
			data.setArg1(null);
			data.setData(landisrrawmsg);
			if (landisrrawmsg != null) {
				sendResult(201, data);
			}
		}

		@Override
		public void onProgress(String Arg0, String Arg1, LandiTransData landisrrawmsg) {
			SYResultData data = new SYResultData();
			data.setArg0(Arg0);
			data.setArg1(Arg1);
			data.setData(landisrrawmsg);
			// 每条消息附带本次结果数据
			sendResult(202, data);
		}

		@Override
		public void onFail(String Arg0, String Arg1, LandiTransData landisrrawmsg) {
			SYResultData data = new SYResultData();
			data.setArg0(Arg0);
			data.setArg1(Arg1);
			data.setData(landisrrawmsg);
			sendResult(203, data);
		}

	};

	/**
	 * Leaves tradeType at 0 and startdata null. run() then only posts message 100 unless setters
	 * configure the trade first.
	 */
	public SYTrade(Activity mactivity) {
		this.mactivity = mactivity;
		this.sessionId = getUUID();
	}

	public SYTrade(Activity mactivity, int tradeType, String dialogmsg) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
	}

	public SYTrade(Activity mactivity, String dialogmsg, int tradeType) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.sessionId = getUUID();
	}

	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, double amount) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.amount = amount;
		this.sessionId = getUUID();
	}

	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, double amount,
			LandiTrans.LandiTransResult sytransresult) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.amount = amount;
		this.sytransresult = sytransresult;
		this.sessionId = getUUID();
	}

	/**
	 * Takes the session id from the caller instead of generating one.
	 */
	public SYTrade(Activity mactivity, String dialogmsg, String s, int tradeType,
			LandiTrans.LandiTransResult landiTransResult) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.sessionId = s;
		this.sytransresult = landiTransResult;
	}

	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, LandiTrans.LandiTransResult sytransresult) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.sytransresult = sytransresult;
		this.sessionId = getUUID();
	}

	/**
	 * Used for firmware steps: the url is a download address for 109 or a local file path for 110.
	 */
	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, String url) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.downloadUrl = url;
		this.startdata = new SYResultData();
		this.sessionId = getUUID();
	}

	/**
	 * 签字上传
	 * 
	 * @param mactivity
	 * @param signData
	 *            签名图片
	 * @param traceNo
	 */
	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, Bitmap signData, String traceNo) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.signData = signData;
		this.traceNo = traceNo;
		this.sessionId = getUUID();
	}

	public SYTrade(Activity mactivity, int tradeType, String dialogmsg, String sessionId,
			LandiTrans.LandiTransResult sytransresult) {
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.startdata = new SYResultData();
		this.sytransresult = sytransresult;
		this.sessionId = sessionId;
	}

	/**
	 * Exceptions from the window are caught, so a result that arrives after the Activity closes
	 * does not throw.
	 */
	public void dismissDialog() {
		try {
			if (loadingdialog != null && loadingdialog.isShowing() && !mactivity.isFinishing()) {
				loadingdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public double getAmount() {
		return amount;
	}

	public String getDialogmsg() {
		return dialogmsg;
	}

	public ProgressHUD getLoadingdialog() {
		return loadingdialog;
	}

	public Activity getMactivity() {
		return mactivity;
	}

	public SYTradeInterfaces.OnTradeCompleteListener getOntradeCompleteListener() {
		return ontradeCompleteListener;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getOrderNo() {
		return orderNo;
	}

	public String getOrderType() {
		return orderType;
	}

	public String getPayer() {
		return payer;
	}

	public LandiTrans.LandiTransResult getSytransresult() {
		return sytransresult;
	}

	public int getTradeType() {
		return tradeType;
	}

	public Toast getmToast() {
		return mToast;
	}

	/**
	 * Must be called before start for a payment trade. The amount goes to consumeTran, and all
	 * five values are passed to the sign or result screen.
	 */
	public void initPayInfo(String orderNo, String orderId, String orderType, double amount, String payer) {
		this.orderId = orderId;
		this.orderNo = orderNo;
		this.orderType = orderType;
		this.amount = amount;
		this.payer = payer;
	}

	@Override
	public void run() {
		handler.sendEmptyMessage(100);
		// Starting point for the costtime measurement that the handler later turns into elapsed
		// time.
		costtime = System.currentTimeMillis();
		try {
			switch (tradeType) {
			case 102:// 签到
				LandiTrans.getInstance().loginTran(lianditransresult, sessionId);
				break;
			case 103:// 支付
				LandiTrans.getInstance().consumeTran(lianditransresult, amount, sessionId);
				break;
			case 113:// 退款
				LandiTrans.getInstance().voidTran(lianditransresult, sessionId);
				break;
			case 112:// 交易结果确认
				LandiTrans.getInstance().transResultEnsureTran(lianditransresult, sessionId);
				break;
			case 106:// 设备信息
				LandiTrans.getInstance().getTerminalMsgTran(lianditransresult, sessionId);
				break;
			case 111:// 结算
				LandiTrans.getInstance().settleTran(lianditransresult, sessionId);
				break;
			case 104:// 签字上传
				LandiTrans.getInstance().signUpTran(lianditransresult, signData, traceNo, sessionId);
				break;
			case 109:// 下载固件
				// A missing or empty URL fails at once with an empty 203 message.
				if (downloadUrl != null && downloadUrl.length() > 0) {
					downDeviceVersion(downloadUrl);
				} else {
					sendEmptyMsg(203);
				}
				break;
			case 110:// 升级固件
				LandiTrans.getInstance().updateFirmware(downloadUrl, lianditransresult);
				break;
			case 107:// 下载主密钥
				LandiTrans.getInstance().kEKDownloadTran(lianditransresult, sessionId);
				break;
			case 114:// 设置终端参数
				String defaultDeviceName = PreferenceUtil.getInstance().getString("default_device",
						"");
				String defaultCfg = PreferenceUtil.getInstance().getString(defaultDeviceName, "");
				// Needs a stored default device name longer than 8 characters and a configuration
				// string saved under that name as key; otherwise it reports failure without
				// calling the reader.
				if (defaultDeviceName != null && defaultDeviceName.length() > 8 && !TextUtils.isEmpty(defaultCfg)) {
					String terSeiono = "985290054110002";
					String local = null;
					String timeout = "30";
					String charset = "3";
					LandiTrans.getInstance().setTermParaTran(lianditransresult, local, defaultCfg, terSeiono, null,
							timeout, charset, sessionId);
				} else {
					sendEmptyMsg(203);
				}
				break;
			case 101:// 打开设备
				AIPDeviceInfo infoDevice = AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
				// Opening runs on this thread, and its boolean result becomes 201 or 203. A null
				// device info or an empty identifier fails without an open attempt.
				if (infoDevice != null && infoDevice.getIdentifier().length() > 0) {
					if (LandiTrans.getInstance().openDevice(infoDevice.getIdentifier())) {
						sendEmptyMsg(201);
					} else {
						sendEmptyMsg(203);
					}
				} else {
					sendEmptyMsg(203);
				}
				break;
			case 105:// 关闭设备
				// Closing is also synchronous, and its boolean maps directly to 201 or 203.
				if (LandiTrans.getInstance().closeDevice()) {
					sendEmptyMsg(201);
				} else {
					sendEmptyMsg(203);
				}
				break;
			default:
				break;
			}
		} catch (Exception e) {
			// The failure carries empty trade data, which the 203 handlers read.
			SYResultData data = new SYResultData();
			data.setData(new LandiTransData());
			sendResult(203, data);
			e.printStackTrace();
		}
	}

	/**
	 * Wraps a result for the handler using this instance's trade type, so the matching switch
	 * branch handles it.
	 */
	private void sendResult(int opcode, SYResultData data) {
		Message msg = Message.obtain();
		msg.what = tradeType;
		msg.arg1 = opcode;
		msg.obj = data;
		handler.sendMessage(msg);
	}

	/**
	 * Closing a stream a second time is harmless here, and any IOException is only logged.
	 */
	private static void closeQuietly(Closeable c) {
		if (c != null) {
			try {
				c.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * Carries no obj, so the handler keeps using the startdata it already holds.
	 */
	public void sendEmptyMsg(int opcode) {
		Message msg = Message.obtain();
		msg.what = tradeType;
		msg.arg1 = opcode;
		handler.sendMessage(msg);
	}

	/**
	 * Sends the current startdata so the handler branch sees this instance's own result holder.
	 */
	public void sendMessage(int opcode) {
		Message msg = Message.obtain();
		msg.what = tradeType;
		msg.arg1 = opcode;
		msg.obj = startdata;
		handler.sendMessage(msg);
	}

	public void setAmount(double amount) {
		this.amount = amount;
	}

	public void setDialogmsg(String dialogmsg) {
		this.dialogmsg = dialogmsg;
	}

	public void setLoadingdialog(ProgressHUD loadingdialog) {
		this.loadingdialog = loadingdialog;
	}

	public void setMactivity(Activity mactivity) {
		this.mactivity = mactivity;
	}

	public void setOntradeCompleteListener(SYTradeInterfaces.OnTradeCompleteListener ontradeCompleteListener) {
		this.ontradeCompleteListener = ontradeCompleteListener;
	}

	public void setSytransresult(LandiTrans.LandiTransResult resultListener) {
		this.sytransresult = resultListener;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public void setmToast(Toast mToast) {
		this.mToast = mToast;
	}

	/**
	 * Creates the ProgressHUD on first use and afterwards only changes its text, so one dialog
	 * serves every progress update of this trade.
	 */
	public void showDialog(String text) {
		if (loadingdialog == null) {
			loadingdialog = new ProgressHUD(mactivity, text, false, false, null, true);
		} else {
			loadingdialog.setMessage(text);
		}
		if (!mactivity.isFinishing()) {
			if (loadingdialog != null && !loadingdialog.isShowing()) {
				loadingdialog.show();
			}
		}
	}

	public void showToast(String msg) {
		WLToastUtil.showInCenter(mactivity, msg);
	}

	/**
	 * 下载固件程序
	 * 
	 * @param urlString
	 *            下载地址
	 */
	private void downDeviceVersion(final String urlString) {
		try {
			// Without mounted external storage, the download reports failure at once.
			if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
				File toadfile = new File(Environment.getExternalStorageDirectory().getPath() + File.separator + "tuhu");
				if (!toadfile.exists()) {
					toadfile.mkdirs();
				}
				// The file name is the last URL path segment, e.g. a URL ending in "/fw/a.bin"
				// saves to "a.bin" in that folder.
				String cachefilepath = urlString.substring(urlString.lastIndexOf("/") + 1);
				File cachefile = new File(toadfile, cachefilepath);
				// Any earlier copy is deleted so the new download starts from an empty file.
				if (cachefile.exists()) {
					cachefile.delete();
				}
				try {
					cachefile.createNewFile();// 新建缓存文件
				} catch (IOException e) {
					sendEmptyMsg(203);
					e.printStackTrace();
					return;
				}
				URL url = new URL(urlString);
				HttpURLConnection conn = (HttpURLConnection) url.openConnection();
				// 设置超时间为10秒
				conn.setConnectTimeout(10 * 1000);
				// 返回一个http数据流
				InputStream in = null;
				OutputStream outStream = null;
				BufferedInputStream bufferedin = null;
				// Returns -1 when the server sends no length; progress messages are then skipped
				// and only the final result is sent.
				int contentLength = conn.getContentLength();
				try {
					in = conn.getInputStream();
					outStream = new BufferedOutputStream(new FileOutputStream(cachefile));
					bufferedin = new BufferedInputStream(in);
					int totaldownloadlength = 0;
					byte[] buf = new byte[1024];
					int ch = -1;
					while ((ch = bufferedin.read(buf)) != -1) {
						outStream.write(buf, 0, ch);
						totaldownloadlength += ch;
						if (contentLength > 0) {
							Message msg = Message.obtain();
							msg.what = 109;
							msg.arg1 = 202;
							// Integer percent of the bytes read so far, e.g. 512 of 2048 bytes
							// gives 25.
							msg.obj = totaldownloadlength * 100 / contentLength;
							handler.sendMessage(msg);
						}
					}
					// Explicit closes flush the file before it is handed to the upgrade. The
					// finally block closes again quietly in case the loop threw.
					outStream.close();
					bufferedin.close();
					// 最后关闭数据流
					in.close();
				} finally {
					closeQuietly(outStream);
					closeQuietly(bufferedin);
					closeQuietly(in);
					conn.disconnect();
				}
				// Success carries the File itself, which the 109 branch passes to the upgrade
				// trade.
				Message msg = Message.obtain();
				msg.what = 109;
				msg.arg1 = 201;
				msg.obj = cachefile;
				handler.sendMessage(msg);
			} else {
				sendEmptyMsg(203);
			}
		} catch (Exception e) {
			sendEmptyMsg(203);
			e.printStackTrace();
		}
	}

	/**
	 * Produces a random 32-character hex id with the dashes removed.
	 */
	public static String getUUID() {
		String uuid = UUID.randomUUID().toString();
		return uuid.replace("-", "");
	}

	/**
	 * Each call runs the trade on a new thread; a null trade is ignored.
	 */
	public static void start(SYTrade tradepay) {
		if (tradepay != null) {
			new Thread(tradepay).start();
		}
	}
}
