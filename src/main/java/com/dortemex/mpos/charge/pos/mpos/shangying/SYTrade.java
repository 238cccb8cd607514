package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.android.basetran.BaseTransData;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.correspond.message.msgaction.acImpl.SYActionImpl;
import com.dortemex.mpos.charge.pos.OnTradeCompleteListener;
import com.dortemex.mpos.charge.pos.mpos.SwipeActivity;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.exceptions.CustomException;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.pay.h5.H5ResponseActivity;
import com.dortemex.mpos.ui.progresshud.WLProgressHUD;
import com.dortemex.mpos.utils.WLStrUtil;
import com.dortemex.mpos.utils.WLToastUtil;
import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

// This excerpt holds the fields of SYTrade and its constructor, which builds the
// message handler and the Landi transaction result callbacks for a payment flow.
public class SYTrade implements Runnable {
	Handler handler;

	/**
	 * Every constructed SYTrade adds its single-thread executor to this shared list.
	 */
	public static List<ExecutorService> executorList = new LinkedList<ExecutorService>();
	private int tradeType;
	private Activity mactivity;
	private Activity h5Act;
	private OnTradeCompleteListener ontradeCompleteListener;
	private SYTradeInterfaces.OnSignUploadListener signUploadListener;
	double amount;

	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();
	private LandiTrans.LandiTransResult lianditransresult;
	LandiTrans.LandiTransResult sytransresult;
	LandiTrans.LandiTransResult voidTransResult;
	LandiTrans.LandiTransResult resultComfirmTransResult;

	private SYPayUtil sypayutil;
	private String sessionId;
	String dialogmsg;
	SYResultData startdata;// 支付数据
	private Toast mToast;
	Bitmap signData;
	private WLProgressHUD loadingdialog;
	String traceNo;
	private String downloadUrl;
	/**
	 * Like costtime, this holds either the void start time or the elapsed void time, depending on
	 * the last assignment.
	 */
	private long voidtime;
	/**
	 * Counts void retries for this instance. It is compared against 2 in the void failure
	 * callback.
	 */
	private int voidtimes;
	/**
	 * Holds a start timestamp while a step runs and the elapsed milliseconds after it ends.
	 */
	long costtime;// 签到消费撤销结算执行时间

	/**
	 * Builds the handler and the three Landi callbacks for one operation. Lianditransresult
	 * reports the main trade, voidTransResult the void, and resultComfirmTransResult the result
	 * confirmation. tradeType selects how results are posted.
	 */
	public SYTrade(Activity mactivity, Activity h5Activity, int tradeType,
			String dialogmsg, SYPayUtil sypayutil) {
		executorList.add(executorService);
		// msg.what 为交易类型，msg.arg1：201 成功，202 进度，203 失败
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 2000:
						dismissDialog();
						if (!SYTrade.this.mactivity.isFinishing()) {
							Toast.makeText(SYTrade.this.mactivity,
									"蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到",
									Toast.LENGTH_LONG).show();
						}
						break;
					case 100:// 进度条
						if (SYTrade.this.dialogmsg != null)
							showDialog(SYTrade.this.dialogmsg);
						break;
					case 101:// 隐藏进度条
						dismissDialog();
						if (msg.arg1 == 201) {
							if (ontradeCompleteListener != null)
								ontradeCompleteListener.onTradeComplete();
						} else if (msg.arg1 == 203) {
							// costtime holds a start timestamp until this subtraction turns it
							// into elapsed milliseconds. For example, a start of 1000 and a
							// current time of 4500 give 3500. The subtraction must run once per
							// start value. The same rule applies at every other place that
							// subtracts from costtime.
							SYTrade.this.costtime = System.currentTimeMillis()
									- SYTrade.this.costtime;
							if (SYTrade.this.sypayutil.loginlistener != null) {
								SYTrade.this.sypayutil.loginlistener.openFail();
							}
						}
						break;
					case 102:
						if (msg.arg1 == 201) {
							dismissDialog();

							// Login state and the last login date and time are saved only when the
							// success carries data. Without data, only the dialog is dismissed.
							if (startdata.getData() != null) {
								MposConfig.SY_HAS_LOGIN = true;
								Date date = new Date();
								String time = WLDateUtil.getDateTime(date);
								PreferenceUtil
										.getInstance()
										.saveString(
												"sypay_lastlogindate",
												WLDateUtil
														.getToadayDate());
								PreferenceUtil.getInstance().saveString(
										"shangying_login_time", time);

								SYTrade.this.costtime = System
										.currentTimeMillis()
										- SYTrade.this.costtime;
								if (SYTrade.this.sypayutil.loginlistener != null) {
									SYTrade.this.sypayutil.loginlistener.onloginSuccess(time);
								} else {
									showToast("签到成功");
								}

								if (ontradeCompleteListener != null)
									ontradeCompleteListener.onTradeComplete();
							}
						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();
							MposConfig.SY_HAS_LOGIN = false;
							SYTrade.this.costtime = System.currentTimeMillis()
									- SYTrade.this.costtime;
							if ("接收数据失败".equals(SYTrade.this.startdata.getArg1()))
								MposConfig.isSYPayOK = false;
							// This failure pair clears the key-loaded flag and restarts at main
							// key download (107). A successful download then signs in again. break
							// skips the generic "签到失败" toast.
							if ("01".equals(SYTrade.this.startdata.getArg0())
									&& "更新工作密钥失败".equals(SYTrade.this.startdata.getArg1())) {
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", false,
										"TUHU_MERCHANT");// 置标识
								showToast("签到失败,正在重试");
								new SYTrade(SYTrade.this.mactivity,
										h5Act,
										107, "正在下载主密钥……",SYTrade.this.sypayutil).start();
								break;
							}
							showToast("签到失败");

						} else if (msg.arg1 == 202) {// 进度条
							showDialog(startdata.arg1);
						}
						break;
					case 103:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
							} else if (msg.arg1 == 202) {// 进度条
								showDialog(startdata.getArg1());
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata
										.getArg1(), startdata.getData());
							}
						} else {
							// Without a result listener, every 103 outcome disables the pay button
							// for 5 seconds. The timer's onFinish turns it back on, so repeated
							// taps cannot start a second payment.
							if (msg.arg1 == 201) {
								if (SYTrade.this.mactivity != null) {
									SYTrade.this.mactivity.findViewById(R.id.ll_pay)
											.setEnabled(false);
									// 5秒内防止连续点收款
									new CountDownTimer(5000, 1000) {
										public void onTick(long millisUntilFinished) {
										}

										public void onFinish() {
											SYTrade.this.mactivity.findViewById(R.id.ll_pay)
													.setEnabled(true);
											cancel();
										}
									}.start();
								}
								WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
								// Only a 35-character channel string is split. Characters 0–14
								// become the merchant number and characters 15–22 the terminal
								// number. For example, 15 + 8 = 23 characters are used and the
								// last 12 are ignored. Any other length leaves both numbers as
								// they came from the device.
								String uionChannelInfo = startdata.getData().uionChannelInfo;
								if (uionChannelInfo != null
										&& uionChannelInfo.length() == 35) {
									startdata.getData().setMerchantNO(
											uionChannelInfo.substring(0, 15));
									startdata.getData().setTerminalNo(
											uionChannelInfo.substring(15, 23));
								}
								SYTrade.this.costtime = System.currentTimeMillis()
										- SYTrade.this.costtime;
								// The success record sent to the H5 page uses code "0" and pay
								// type "PAY". The failure path uses code "4".
								startdata.setAmount("" + amount);
								startdata.setOrderNo((String) Constant
										.getOrderinfo().get("orderNo"));
								startdata.setTotalTime(costtime);
								startdata.setpSuccess(true);
								startdata.setCode("0");
								startdata.setPayType("PAY");
								if (h5Act != null
										&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
									try {
										((H5ResponseActivity) h5Act)
												.getPayPresenter()
												.informSY(
														startdata,
														new SYActionImpl(
																103) {
															// Signing sets SwipeActivity.isSign, opens the
															// signature screen with the elapsed time, then calls
															// finish. That closes mactivity.
															public void signature() {
																super.signature();
																dismissDialog();
																SwipeActivity.isSign = true;// 标签为跳转
																SYSignActivity.startSYSign(SYTrade.this.mactivity, h5Act,
																		startdata.getData(), SYTrade.this.costtime, startdata);
																this.finish();
															}

															public void finish() {
																super.finish();
																dismissDialog();
																SYTrade.this.mactivity.finish();
															}
														});
									} catch (Exception e) {
										// Only CustomException messages are sent to AccountSender,
										// with the file and line of stack frame 2 appended. Other
										// exceptions are only printed.
										if (e instanceof CustomException) {
											AccountSender
													.exceptionAccount(
															"0",
															((CustomException) e)
																	.getMsg(),
															Thread.currentThread()
																	.getStackTrace()[2]
																	.getFileName()
																	.concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2]
																			.getLineNumber()
																			+ "行"));
										}
										e.printStackTrace();
									}

								}

							} else if (msg.arg1 == 202) {// 进度条
								if (SYTrade.this.mactivity != null) {
									SYTrade.this.mactivity.findViewById(R.id.ll_pay)
											.setEnabled(false);
									// 5秒内防止连续点收款
									new CountDownTimer(5000, 1000) {
										public void onTick(long millisUntilFinished) {
										}

										public void onFinish() {
											SYTrade.this.mactivity.findViewById(R.id.ll_pay)
													.setEnabled(true);
											cancel();
										}
									}.start();
								}
								if (startdata.getArg1() != null) {
									if (startdata.getArg1().contains("等待用户输入密码")) {
										showDialog("请在刷卡器上输入密码后确认");
									} else {
										showDialog(startdata.getArg1());
									}
								}
								// A progress segment of "CEFF" resets costtime to the current
								// time. The success and failure branches of this message type
								// measure elapsed time from this point, not from construction.
								if ("CEFF".equals(startdata.getArg0())) {// 状态为CEFF时开始计时
									SYTrade.this.costtime = System
											.currentTimeMillis();
								}
								if (SYTrade.this.mactivity instanceof SwipeActivity)
									((SwipeActivity) SYTrade.this.mactivity)
											.getOntradeprogresslistener()
											.onTradeProgress(startdata.getArg0());
							} else if (msg.arg1 == 203) {// 失败
								if (SYTrade.this.mactivity != null) {
									SYTrade.this.mactivity.findViewById(R.id.ll_pay)
											.setEnabled(false);
									// 5秒内防止连续点收款
									new CountDownTimer(5000, 1000) {
										public void onTick(long millisUntilFinished) {
										}

										public void onFinish() {
											SYTrade.this.mactivity.findViewById(R.id.ll_pay)
													.setEnabled(true);
											cancel();
										}
									}.start();
								}
								// A Bluetooth disconnect only reports openFail. It builds no
								// failure record and sends nothing to the H5 page.
								if (startdata.getArg1()
										.equals("蓝牙连接已断开")) {// 蓝牙已断开
									dismissDialog();
									if (SYTrade.this.sypayutil.loginlistener != null) {
										SYTrade.this.sypayutil.loginlistener.openFail();
									}
									break;
								}
								startdata.setCode("4");
								startdata.setAmount("" + amount);
								startdata.setPayType("PAY");
								// The order number is copied only when the order info holds one.
								// On success at 200 it is read unconditionally.
								if (Constant.getOrderinfo().containsKey("orderNo"))
									startdata.setOrderNo((String) Constant
											.getOrderinfo().get("orderNo"));

								dismissDialog();// 这里不在给用户显示状态
								SYTrade.this.costtime = System.currentTimeMillis()
										- SYTrade.this.costtime;
								// A "0F" failure offers void and settle actions. Any other failure
								// offers result confirmation and void, and first copies the code
								// and text into the data for the receiver.
								if ("0F".equals(startdata.getArg0())) {
									PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement", true);
									if (h5Act != null
											&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
										try {
											((H5ResponseActivity) h5Act)
													.getPayPresenter()
													.informSY(
															startdata,
															new SYActionImpl(
																	103) {
																@Override
																public void doVoid() {
																	super.doVoid();
																	AccountSender
																			.doVoidEventAccount(
																					"REVERSE",
																					startdata.getData().orderNo,
																					"shangying",
																					Thread.currentThread().getStackTrace()[2].getFileName()
																							.concat(":")
																							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
																									+ "行"));
																	startdata.setPayType("REVERSE");
																	if(SYTrade.this.sypayutil!=null)
																		SYTrade.this.sypayutil	.doVoid(voidTransResult,startdata.getData().getSessionId());
																}

																public void settle() {
																	AccountSender
																			.settleEventAccount(
																					"SETTLE",
																					startdata.getData().orderNo,
																					"sy_pos",
																					Thread.currentThread().getStackTrace()[2].getFileName()
																							.concat(":")
																							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
																									+ "行"));
																	startdata.setPayType("SETTLE");
																	if(ontradeCompleteListener!=null)
																		ontradeCompleteListener.onTradeComplete();
																}
															});
										} catch (Exception e1) {
											if (e1 instanceof CustomException) {
												AccountSender
														.exceptionAccount(
																"0",
																((CustomException) e1)
																		.getMsg(),
																Thread.currentThread()
																		.getStackTrace()[2]
																		.getFileName()
																		.concat(":")
																		.concat(Thread.currentThread().getStackTrace()[2]
																				.getLineNumber()
																				+ "行"));
											}
											e1.printStackTrace();
										}
									}
								} else {// 消费失败
									if ("接收数据失败"
											.equals(SYTrade.this.startdata.getArg1()))
										MposConfig.isSYPayOK = false;
									startdata.getData().setResCode(startdata.getArg0());
									startdata.getData().setTrans_result_desc(startdata.getArg1());
									if (h5Act != null
											&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
										try {
											((H5ResponseActivity) h5Act)
													.getPayPresenter()
													.informSY(
															startdata,
															new SYActionImpl(
																	103) {
																@Override
																public void finish() {
																	SYTrade.this.mactivity.finish();
																}

																public void doConsumeConfirm() {
																	super.doConsumeConfirm();
																	if(SYTrade.this.sypayutil!=null)
																		SYTrade.this.sypayutil	.doResultConfirm(resultComfirmTransResult,startdata.getData().getSessionId());
																}

																@Override
																public void doVoid() {
																	super.doVoid();
																	AccountSender
																			.doVoidEventAccount(
																					"REVERSE",
																					startdata.getData().orderNo,
																					"shangying",
																					Thread.currentThread().getStackTrace()[2].getFileName()
																							.concat(":")
																							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
																									+ "行"));
																	startdata.setPayType("REVERSE");
																	if(SYTrade.this.sypayutil!=null)

																	SYTrade.this.sypayutil	.doVoid(voidTransResult,startdata.getData().getSessionId());

																}
															});
										} catch (Exception e) {
											if (e instanceof CustomException) {
												AccountSender
														.exceptionAccount(
																"0",
																((CustomException) e)
																		.getMsg(),
																Thread.currentThread()
																		.getStackTrace()[2]
																		.getFileName()
																		.concat(":")
																		.concat(Thread.currentThread().getStackTrace()[2]
																				.getLineNumber()
																				+ "行"));
											}
											e.printStackTrace();
										}
									}
								}

							}
						}

						break;
					case 104:
						if (msg.arg1 == 201) {
							dismissDialog();
							if (signUploadListener != null)
								signUploadListener.onSignUploadSuccess();
						} else if (msg.arg1 == 202) {
							showDialog(startdata.getArg1());
						} else if (msg.arg1 == 203) {
							dismissDialog();
							if (signUploadListener != null)
								signUploadListener.onSignUploadFailed(
										startdata.getArg0(), startdata.getArg1(),
										startdata.getData());
						}
						break;
					case 105:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								sytransresult.onSucc(startdata.getData());
							} else if (msg.arg1 == 202) {// 进度条
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							} else if (msg.arg1 == 203) {// 失败
								sytransresult.onFail(startdata.getArg0(), startdata
										.getArg1(), startdata.getData());
							}
						} else {
							if (msg.arg1 == 201) {
								dismissDialog();
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
							}
						}
						break;
					case 106:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
								if (ontradeCompleteListener != null)
									ontradeCompleteListener.onTradeComplete();
							} else if (msg.arg1 == 202) {// 进度条
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata
										.getArg1(), startdata.getData());
							}
						} else {
							if (msg.arg1 == 201) {
								SYTrade.this.costtime = System.currentTimeMillis()
										- SYTrade.this.costtime;
								dismissDialog();
								int localcode = PreferenceUtil
										.getInstance()
										.getInt(
												"SYPayDeviceNewVersionCode",
												10125);
								int deviceVersion = 10108;
								try {
									// Spaces and hyphens are removed before parsing, so "101-25"
									// becomes 10125. If parsing fails, deviceVersion stays 10108,
									// which is then compared against the stored newest code.
									deviceVersion = Integer.parseInt(startdata.getData()
											.getVersion().replace(" ", "").replace("-",
													""));
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
								// Placeholder all-zero merchant or terminal numbers start the
								// setup chain. Terminal parameters (114) are set first, then the
								// main key is downloaded (107), then sign-in (102). Each step
								// starts the next only on success and with the network available.
								if ("000000000000000".equals(startdata.getData()
										.getMerchantNO())
										|| "00000000".equals(startdata.getData()
												.getTerminalNo())) {// 终端号和商户号未知，重新设置终端参数
									new SYTrade(SYTrade.this.mactivity,
											h5Act,
											114,
											"正在设置终端参数……",SYTrade.this.sypayutil).start();
								} else {
									// Firmware is downloaded only when the stored newest code is
									// strictly greater than the device's. If no newest code was
									// ever saved, 10125 is used. An equal or newer device ends the
									// flow with onTradeComplete.
									if (localcode > deviceVersion) {
										String updateUrl = PreferenceUtil.getInstance()
												.getString("SYPayDeviceNewVersionUrl", "");
										new SYTrade(SYTrade.this.mactivity,
												h5Act,
												109,
												"正在下载固件程序……", updateUrl,SYTrade.this.sypayutil).start();
									} else {// 版本为最新，流程结束
										if (ontradeCompleteListener != null)
											ontradeCompleteListener.onTradeComplete();
									}
								}

							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
							}
						}
						break;
					case 107:
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("主密钥下载完成");
							PreferenceUtil.setBoolean(SYTrade.this.mactivity,
									"symposmainkeyhasload", true, "TUHU_MERCHANT");// 置标识
							if (NetworkUtil.checkNet(SYTrade.this.mactivity)) {
								new SYTrade(SYTrade.this.mactivity,
										h5Act,
										102,
										"正在签到中……",SYTrade.this.sypayutil).start();
							} else {
								showToast("请检查你的网络");
							}
						} else if (msg.arg1 == 202) {// 进度条
							showDialog(startdata.getArg1());
						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();
							// This specific failure text is treated like success. The key-loaded
							// flag is set and sign-in starts. Any other failure clears the flag
							// and stops.
							if (startdata.getArg1().equals("70交易失败")) {
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", true, "TUHU_MERCHANT");// 置标识
								if (NetworkUtil.checkNet(SYTrade.this.mactivity)) {
									new SYTrade(SYTrade.this.mactivity,
											h5Act,
											102,
											"正在签到中……",SYTrade.this.sypayutil).start();
								} else {
									showToast("请检查你的网络");
								}
							} else {
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", false,
										"TUHU_MERCHANT");// 置标识
								showToast("主密钥下载失败");
							}

						}
						break;
					case 112:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
							} else if (msg.arg1 == 202) {// 进度条
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata
										.getArg1(), startdata.getData());
							}
						} else {
							if (msg.arg1 == 201) {
								dismissDialog();
							} else if (msg.arg1 == 203) {
								dismissDialog();
							}
						}
						break;
					case 113:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
							} else if (msg.arg1 == 202) {// 进度条
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata
										.getArg1(), startdata.getData());
							}
						} else {
							// Without a result listener, this trade type finishes mactivity on
							// both success and failure.
							if (msg.arg1 == 201) {
								dismissDialog();
								SYTrade.this.mactivity.finish();
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								SYTrade.this.mactivity.finish();
							}
						}
						break;
					case 114:
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("终端参数设置完成");
							if (NetworkUtil.checkNet(SYTrade.this.mactivity)) {
								new SYTrade(SYTrade.this.mactivity,
										h5Act,
										107,
										"正在下载主密钥……",SYTrade.this.sypayutil).start();
							} else {
								showToast("请检查你的网络");
							}
						} else if (msg.arg1 == 202) {// 进度条
							showDialog(startdata.getArg1());
						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();
							showToast("终端参数设置失败");
						}
						break;
					case 111:
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("结算成功");
							AccountSender.settleEventResultAccount("SETTLE",
									startdata.orderNo, "shangying",
									"settle success", Thread.currentThread().getStackTrace()[2].getFileName()
											.concat(":")
											.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
													+ "行"));
							// A successful settlement resets the stored trade count to 0 before
							// reporting code "6". A failure reports code "5". Both paths finish
							// mactivity.
							PreferenceUtil.getInstance().saveInt(
									"SYPayTradeCount", 0);
							startdata.setCode("6");
							startdata.setPayType("SETTLE");
							if (h5Act != null
									&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
								try {
									((H5ResponseActivity) h5Act)
											.getPayPresenter()
											.informSY(
													startdata);
								} catch (Exception e1) {
									if (e1 instanceof CustomException) {
										AccountSender
												.exceptionAccount(
														"0",
														((CustomException) e1)
																.getMsg(),
														Thread.currentThread()
																.getStackTrace()[2]
																.getFileName()
																.concat(":")
																.concat(Thread.currentThread().getStackTrace()[2]
																		.getLineNumber()
																		+ "行"));
									}
									e1.printStackTrace();
								}
							}
							SYTrade.this.mactivity.finish();
						} else if (msg.arg1 == 202) {
							showDialog(startdata.getArg1());
						} else if (msg.arg1 == 203) {
							AccountSender.settleEventResultAccount("SETTLE",
									startdata.orderNo, "shangying", "settle fail",
									Thread.currentThread().getStackTrace()[2].getFileName()
											.concat(":")
											.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
													+ "行"));
							startdata.setCode("5");
							startdata.setPayType("SETTLE");
							if (h5Act != null
									&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
								try {
									((H5ResponseActivity) h5Act)
											.getPayPresenter()
											.informSY(
													startdata);
								} catch (Exception e1) {
									if (e1 instanceof CustomException) {
										AccountSender
												.exceptionAccount(
														"0",
														((CustomException) e1)
																.getMsg(),
														Thread.currentThread()
																.getStackTrace()[2]
																.getFileName()
																.concat(":")
																.concat(Thread.currentThread().getStackTrace()[2]
																		.getLineNumber()
																		+ "行"));
									}
									e1.printStackTrace();
								}
							}
							dismissDialog();
							showToast("结算失败");
							SYTrade.this.mactivity.finish();
						}
						break;
					case 110:// 固件升级
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("固件升级成功");
							AipSharedPreferences
									.getInstance(SYTrade.this.mactivity)
									.getDeviceInfo();
							// The newest version code becomes the local version code. If none was
							// saved, 10108 is used. The progress branch does the same when the
							// firmware download finishes.
							int newversion = PreferenceUtil.getInstance().getInt(
									"SYPayDeviceNewVersionCode", 10108);
							PreferenceUtil.getInstance().saveInt(
									"SYPayDeviceLocalVersionCode", newversion);
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
						} else if (msg.arg1 == 202) {// 进度条
							showDialog(startdata.getArg1());
							if (startdata.getArg1() != null
									&& startdata.getArg1().contains("固件下载成功")) {
								int newversion = PreferenceUtil.getInstance()
										.getInt("SYPayDeviceNewVersionCode", 10108);
								PreferenceUtil.getInstance().saveInt(
										"SYPayDeviceLocalVersionCode", newversion);
								AIPDeviceInfo aipDeviceInfo = AipSharedPreferences
										.getInstance(SYTrade.this.mactivity)
										.getDeviceInfo();
								// Only device names starting with "M35" get the "S" prefix. The
								// prefixed name is written to both preference stores so they stay
								// in agreement.
								if (aipDeviceInfo.getName().startsWith("M35")) {// 蓝牙名字统一设置为名字前加S
									PreferenceUtil.setString(
											SYTrade.this.mactivity, "devicename", "S"
													+ aipDeviceInfo.getName(),
											"ALLINPAY_131011");
									PreferenceUtil.setString(
											SYTrade.this.mactivity, "default_device",
											"S" + aipDeviceInfo.getName(),
											"TUHU_MERCHANT");
								}
								// The key-loaded flag is cleared after a firmware download, so the
								// main key is loaded again before the next sign-in.
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", false,
										"TUHU_MERCHANT");// 置标识
								// The upgrade-success toast is delayed through message 2000. Case
								// 2000 skips it if mactivity is finishing by then.
								handler.sendEmptyMessageDelayed(
										2000, 4 * 1000);// 4秒后提示蓝牙刷卡器升级成功
								if (sytransresult != null) {
									sytransresult.onSucc(startdata.getData());
								}
							}
							if (sytransresult != null) {
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							}

						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();
							showToast("固件升级失败");
							PreferenceUtil.getInstance().getInt(
									"SYPayDeviceLocalVersionCode", 10105);
							if (sytransresult != null) {
								sytransresult.onFail(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							}
						}
						break;

					case 109:// 固件下载
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("固件程序下载成功");
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
							try {
								// A successful download carries the firmware File in msg.obj. A
								// null file ends the chain without starting the upgrade (110).
								File filer = (File) msg.obj;

								if (filer != null) {
									new SYTrade(SYTrade.this.mactivity,
											h5Act,
											110,
											"正在升级终端程序……", filer.getAbsolutePath(),SYTrade.this.sypayutil)
											.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
						} else if (msg.arg1 == 202) {
							// During a download, msg.obj carries the percentage shown in the
							// dialog.
							showDialog("已下载" + msg.obj + "%");
							if (ontradeCompleteListener != null) {
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							}
						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();

							// SYPayUtil.times counts download failures across instances. The first
							// three failures raise it to 1, 2 and 3 and show the count. The fourth
							// clears SYPayUtil.updateFirmware and resets the count to 0.
							if (SYPayUtil.times < 3) {
								SYPayUtil.times++;
								WLToastUtil
										.showInBottom(
												"固件下载失败 "
														+ SYPayUtil.times
														+ " 次",
												Toast.LENGTH_LONG);
							} else {
								SYPayUtil.updateFirmware = false;
								SYPayUtil.times = 0;
								WLToastUtil
										.showInBottom(
												"固件无法下载,请稍后重试,请继续交易",
												Toast.LENGTH_LONG);
							}
							if (sytransresult != null) {
								sytransresult.onFail(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							}
						}
						break;
					default:
						break;
				}
				return true;
			}
		});
		lianditransresult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData data) {
				// Progress and failure text are cleared so the handler never shows stale text from
				// an earlier callback.
				startdata.setArg0(null);
				startdata.setArg1(null);
				startdata.setData(data);
				// A success with null data posts no message, so the handler is not told and the
				// dialog stays as it was.
				if (data != null) {
					sendEmptyMsg(201);
				}
			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData data) {
				startdata.setArg0(arg0);
				startdata.setArg1(arg1);
				startdata.setData(data);
				// Trade type 104 posts through sendMessage. Every other type uses sendEmptyMsg.
				if (SYTrade.this.tradeType == 104) {
					sendMessage(203);
				} else {
					sendEmptyMsg(203);
				}
			}

			@Override
			public void onProgress(String seg, String message,
					LandiTransData data) {
				startdata.setArg0(seg);
				startdata.setArg1(message);
				startdata.setData(data);
				if (SYTrade.this.tradeType == 104) {
					sendMessage(202);
				} else {
					sendEmptyMsg(202);
				}
			}

		};
		voidTransResult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData data) {
				AccountSender.doVoidResultEventAccount(
						"REVERSE",
						startdata.orderNo,
						"shangying",
						data.getResCode(),
						Thread.currentThread().getStackTrace()[2].getFileName()
								.concat(":")
								.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
										+ "行"));
				if ("00".equals(data.getResCode())) {
					voidtime = System.currentTimeMillis() - voidtime;
				} else if (!"12".equals(data.getResCode())) {
					"25".equals(data.getResCode());
				}
				startdata.setData(data);
				startdata.setPayType("REVERSE");
				startdata.setCode("7");
				// The void time reported to the login listener is the transaction's own date plus
				// time when a date is present. Otherwise the current system time is used.
				if (WLStrUtil.isNotBlank(startdata.getData()
						.getTransDate())) {
					if(SYTrade.this.sypayutil	!=null)
						SYTrade.this.sypayutil.getLoginlistener().voidInfo(
								true,
								WLDateUtil.formatSYPayDate(startdata
										.getData().getTransDate()
										+ startdata.getData()
										.getTransTime()));
				} else {
					if(SYTrade.this.sypayutil!=null) {
						SYTrade.this.sypayutil.getLoginlistener().voidInfo(
								true,
								WLDateUtil.getNowSystemTime());
					}
				}
				if (h5Act != null
						&& h5Act instanceof H5ResponseActivity) {
					try {
						((H5ResponseActivity) h5Act)
								.getPayPresenter()
								.informSY(startdata);
					} catch (Exception e) {
						if (e instanceof CustomException) {
							AccountSender
									.exceptionAccount(
											"0",
											((CustomException) e)
													.getMsg(),
											Thread.currentThread()
													.getStackTrace()[2]
													.getFileName()
													.concat(":")
													.concat(Thread
															.currentThread()
															.getStackTrace()[2]
															.getLineNumber()
															+ "行"));
						}
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData data) {
				// A failed void is retried while voidtimes is below 2. For example, the first
				// failure takes it from 0 to 1 and retries, and the second from 1 to 2 and
				// retries. The third failure switches to result confirmation, so there are at most
				// three void attempts.
				if (voidtimes < 2) {// 少于2次则重试撤销，否则做结果确认
					voidtimes = voidtimes + 1;
					voidtime = System.currentTimeMillis() - voidtime;
					// voidtime is restarted at the current time so the retried void is timed from
					// its own start.
					voidtime = System.currentTimeMillis();
					if(SYTrade.this.sypayutil!=null)
						SYTrade.this.sypayutil.doVoid(voidTransResult,startdata.getData().getSessionId());
					
				} else {
					voidtime = System.currentTimeMillis() - voidtime;

					if(SYTrade.this.sypayutil!=null)
						SYTrade.this.sypayutil.doResultConfirm(resultComfirmTransResult,startdata.getData().getSessionId());
				}
			}

			@Override
			public void onProgress(String msg, String message,
					LandiTransData data) {

			}
		};
		resultComfirmTransResult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData data) {
				// A null sessionTransData means the confirmation found no original result.
				// isNeededVoid "1" starts another void using the sessionId from the order info,
				// not from startdata. Any other value reports the reversal with code 8 and
				// finishes the activity.
				BaseTransData sessionTransData = data.sessionTransData;
				if (sessionTransData == null) {
					if ("1".equals(data.isNeededVoid)) {
						if(SYTrade.this.sypayutil!=null) {
							voidtime = System.currentTimeMillis();
							SYTrade.this.sypayutil.doVoid(voidTransResult,(String) Constant.getOrderinfo().get("sessionId"));
						}
					}else{
						AccountSender
								.doVoidResultEventAccount(
										"REVERSE",
										startdata.orderNo,
										"shangying",
										"void fail",
										Thread.currentThread().getStackTrace()[2].getFileName()
												.concat(":")
												.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()
														+ "行"));
						startdata.setData(data);
						startdata.setPayType("REVERSE");
						startdata.setCode("8");
						if (h5Act != null
								&& h5Act instanceof H5ResponseActivity) {
							try {
								((H5ResponseActivity) h5Act)
										.getPayPresenter()
										.informSY(startdata);
							} catch (Exception e) {
								if (e instanceof CustomException) {
									AccountSender
											.exceptionAccount(
													"0",
													((CustomException) e)
															.getMsg(),
													Thread.currentThread()
															.getStackTrace()[2]
															.getFileName()
															.concat(":")
															.concat(Thread.currentThread().getStackTrace()[2]
																	.getLineNumber()
																	+ "行"));
								}
								e.printStackTrace();
							}
						}
						SYTrade.this.mactivity.finish();
					}
				} else {// 查询返回了原交易结果
					// startdata first takes the original result so it can be checked. Only resCode
					// "00" together with the text "00交易成功" replaces it with the confirmation reply
					// and reports code 7, the same code as a successful void. Otherwise nothing is
					// reported and startdata keeps the original result.
					startdata.setData((LandiTransData) (sessionTransData));
					if (startdata.getData().getResCode().equals("00")
							&& "00交易成功".equals(startdata.getData()
									.getTrans_result_desc())) {

						startdata.setData(data);
						startdata.setPayType("REVERSE");
						startdata.setCode("7");
						if (h5Act != null
								&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
							try {
								((H5ResponseActivity) h5Act)
										.getPayPresenter()
										.informSY(startdata);
							} catch (Exception e1) {
								if (e1 instanceof CustomException) {
									AccountSender
											.exceptionAccount(
													"0",
													((CustomException) e1)
															.getMsg(),
													Thread.currentThread()
															.getStackTrace()[2]
															.getFileName()
															.concat(":")
															.concat(Thread.currentThread().getStackTrace()[2]
																	.getLineNumber()
																	+ "行"));
								}
								e1.printStackTrace();
							}
						}
					}
				}

			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData data) {
				voidtime = System.currentTimeMillis() - voidtime;
				startdata.setData(data);
				startdata.setPayType("REVERSE");
				startdata.setCode("8");
				if (h5Act != null
						&& h5Act instanceof H5ResponseActivity) {
					try {
						((H5ResponseActivity) h5Act)
								.getPayPresenter()
								.informSY(startdata);
					} catch (Exception e) {
						if (e instanceof CustomException) {
							AccountSender
									.exceptionAccount(
											"0",
											((CustomException) e)
													.getMsg(),
											Thread.currentThread()
													.getStackTrace()[2]
													.getFileName()
													.concat(":")
													.concat(Thread
															.currentThread()
															.getStackTrace()[2]
															.getLineNumber()
															+ "行"));
						}
						e.printStackTrace();
					}
				}
				SYTrade.this.mactivity.finish();
			}

			@Override
			public void onProgress(String arg0, String arg1, LandiTransData data) {
			}
		};

		// The callbacks above read these fields through SYTrade.this when they run, so assigning
		// them last is safe. A callback firing before this point would find startdata and
		// mactivity null.
		this.h5Act = h5Activity;
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		startdata = new SYResultData();
		this.sypayutil = sypayutil;
	}


}
