/*
 * Runs one card-reader operation per object and turns its asynchronous results into UI updates and
 * follow-up operations. start() queues run() on a per-object executor; run() posts 100 to show the
 * dialog, stamps costtime and makes the device call chosen by tradeType. The LandiTrans callbacks
 * copy code, message and data into the shared startdata and post a message whose what is the trade
 * type and whose arg1 is the result code. The handler then updates dialogs, listeners and the H5
 * page, and often starts another SYTrade, chaining setup, key download, login or firmware steps.
 * Every constructor builds its own handler and three callbacks.
 */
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
import android.os.Environment;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.Closeable;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.TimeUnit;
import android.view.Gravity;
import java.util.UUID;

// This excerpt holds the fields of SYTrade and its constructor, which builds the
// message handler and the Landi transaction result callbacks for a payment flow.
public class SYTrade implements Runnable {
	/**
	 * Receives every dialog, progress and result message of this object. Each constructor assigns
	 * it, and run, sendEmptyMsg and sendMessage all post to it. A Handler built with only a
	 * Callback binds to the looper of the constructing thread, so an object built on the UI thread
	 * handles its results there, and the branches may touch views, toasts and activities even
	 * though run() itself executes on the executor thread.
	 */
	Handler handler;

	/**
	 * Shared by every SYTrade: each constructor adds its executor here so the static clearTreads
	 * can shut all of them down in one call. Nothing in the class removes entries, so the list
	 * grows by one executor for each object built, including every step that the handler chains.
	 */
	public static List<ExecutorService> executorList = new LinkedList<ExecutorService>();
	/**
	 * Chooses the device call in run() and, because sendEmptyMsg and sendMessage copy it into
	 * msg.what, also the handler case that receives the result. 100 and 2000 are never device
	 * operations here: run() posts 100 itself to show the dialog, and the firmware-update branch
	 * posts 2000 with a delay.
	 */
	private int tradeType;
	private Activity mactivity;
	/**
	 * Told about payments, settlements and reversals through informSY, but only when it is an
	 * H5ResponseActivity. A null value or any other activity type makes each of those notification
	 * blocks do nothing, while the rest of the branch still runs.
	 */
	private Activity h5Act;
	/**
	 * Called when an operation ends without needing another step: a successful open or login, an
	 * up-to-date terminal check, or the settle action chosen on the H5 page. It may be null; every
	 * call site checks it first.
	 */
	private OnTradeCompleteListener ontradeCompleteListener;
	/**
	 * Set only by the signature-upload constructor; the 104 branches report upload success or
	 * failure to it and skip the call when it is null.
	 */
	private SYTradeInterfaces.OnSignUploadListener signUploadListener;
	/**
	 * The amount charged by consumeTran in run() for trade type 103. The payment branches copy it
	 * into startdata as text, so 12.5 becomes "12.5". It stays 0 unless the amount constructor or
	 * setAmount sets it.
	 */
	double amount;

	/**
	 * Runs run() for this object only. Being single-threaded, a second start() on the same object
	 * waits for the first run() to return instead of overlapping it; the device callbacks may
	 * still arrive later on their own thread.
	 */
	private ExecutorService executorService = Executors
			.newSingleThreadExecutor();
	/**
	 * Passed to every LandiTrans call in run(). It makes no decisions: it only stores the outcome
	 * in startdata and posts it with the matching arg1, leaving all follow-up work to the handler
	 * branch for tradeType.
	 */
	private LandiTrans.LandiTransResult lianditransresult;
	/**
	 * Optional callback supplied by the caller. When it is set, the 103, 105, 106, 112 and 113
	 * branches forward success, progress and failure to it instead of running their built-in
	 * steps, and the 109 and 110 branches call it in addition to their own work.
	 */
	LandiTrans.LandiTransResult sytransresult;
	/**
	 * Receives the outcome of reversals started by the H5 doVoid actions or by a result
	 * confirmation. On failure it reissues the reversal up to the limit kept in voidtimes and then
	 * asks for a result confirmation.
	 */
	LandiTrans.LandiTransResult voidTransResult;
	/**
	 * Receives the reply to doResultConfirm, which settles what happened to the payment or
	 * reversal. Depending on the reply it starts another reversal, reports the reversal as done or
	 * failed, or does nothing further.
	 */
	LandiTrans.LandiTransResult resultComfirmTransResult;

	private SYPayUtil sypayutil;
	/**
	 * Session id handed to every session-based LandiTrans call. Depending on the constructor it
	 * comes from the caller, is generated by getUUID, or stays null; steps built with the first
	 * constructor, such as the chained key download and login, pass null.
	 */
	private String sessionId;
	/**
	 * Label for the dialog shown when run() posts 100. A null value means no dialog is shown for
	 * this object, although later progress messages may still open one through showDialog.
	 */
	String dialogmsg;
	/**
	 * The single result record of this object. The LandiTrans callbacks write arg0, arg1 and data
	 * into it, and the handler reads them later. A handler branch therefore sees whatever the
	 * callbacks last wrote when its message is dispatched, not a snapshot taken when the message
	 * was posted.
	 */
	SYResultData startdata;// 支付数据
	private Toast mToast;
	/**
	 * Signature image that run() uploads for trade type 104; only the signature-upload constructor
	 * sets it.
	 */
	Bitmap signData;
	/**
	 * Created by the first showDialog call and then reused, so each later progress message only
	 * relabels the same HUD instead of opening another.
	 */
	private WLProgressHUD loadingdialog;
	/**
	 * Passed together with signData to signUpTran for trade type 104; only the signature-upload
	 * constructor sets it.
	 */
	String traceNo;
	/**
	 * The firmware download URL for trade type 109, or, for trade type 110, the absolute path of
	 * the file that the 109 branch saved, which run() hands to updateFirmware.
	 */
	private String downloadUrl;
	/**
	 * Holds a start timestamp while a reversal is running and is overwritten with the elapsed
	 * milliseconds when it ends; for example a start of 10000 and an end at 10750 leaves 750.
	 */
	private long voidtime;
	/**
	 * Reversal retries already made by this object. It starts at 0 and is never reset here, so
	 * once two retries have been used, any later reversal failure on this object goes straight to
	 * result confirmation.
	 */
	private int voidtimes;
	/**
	 * Also used in two ways: run() stores the start time, a CEFF progress step restarts it, and
	 * the final branch replaces it with the elapsed time. A start at 5000 and success at 8200
	 * leaves 3200, the value passed to setTotalTime and startSYSign.
	 */
	long costtime;// 签到消费撤销结算执行时间

	/**
	 * Builds a step with no session id, no amount and no caller callback. The handler uses this
	 * form for chained steps (key download, login, parameter setup), so those steps always take
	 * their built-in branches rather than forwarding to a callback.
	 */
	public SYTrade(Activity mactivity, Activity h5Activity, int tradeType,
			String dialogmsg, SYPayUtil sypayutil) {
		// Registered so that clearTreads can later stop this object's executor along with all
		// others.
		executorList.add(executorService);
		// msg.what 为交易类型，msg.arg1：201 成功，202 进度，203 失败
		handler = new Handler(new Handler.Callback() {
			@Override
			public boolean handleMessage(Message msg) {
				// Switches on the trade type first and then tests arg1 inside each case. A what
				// with no case reaches default and is ignored, and returning true tells Handler
				// that the message was consumed.
				switch (msg.what) {
					// Posted by the 110 branch 4 seconds after the reader reports its firmware
					// downloaded. The toast tells the user to confirm on the reader and then log
					// in again; it is skipped when the activity is already finishing.
					case 2000:
						dismissDialog();
						if (!SYTrade.this.mactivity.isFinishing()) {
							Toast.makeText(SYTrade.this.mactivity,
									"蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到",
									Toast.LENGTH_LONG).show();
						}
						break;
					// Always the first message of a run, posted by run() before the device call,
					// so the label is visible while the operation works.
					case 100:// 进度条
						if (SYTrade.this.dialogmsg != null)
							showDialog(SYTrade.this.dialogmsg);
						break;
					// Result of opening the reader. run() posts only 201 or 203 for it: success
					// notifies the trade-complete listener, and failure turns costtime into the
					// elapsed time and tells the login listener that opening failed.
					case 101:// 隐藏进度条
						dismissDialog();
						if (msg.arg1 == 201) {
							if (ontradeCompleteListener != null)
								ontradeCompleteListener.onTradeComplete();
						} else if (msg.arg1 == 203) {
							SYTrade.this.costtime = System.currentTimeMillis()
									- SYTrade.this.costtime;
							if (SYTrade.this.sypayutil.loginlistener != null) {
								SYTrade.this.sypayutil.loginlistener.openFail();
							}
						}
						break;
					// Login result. lianditransresult posts 201 only with non-null data, so the
					// check below passes unless a later callback has already replaced the data
					// before this message is handled.
					case 102:
						if (msg.arg1 == 201) {
							dismissDialog();

							if (startdata.getData() != null) {
								// Marks the app as logged in for the rest of the process; the
								// failure branch below clears the same flag.
								MposConfig.SY_HAS_LOGIN = true;
								Date date = new Date();
								String time = WLDateUtil.getDateTime(date);
								// Two keys are written: one with only today's date from
								// getToadayDate, and one with the full date and time, which is
								// also the value passed to onloginSuccess.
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
								// When a login listener exists it is responsible for informing the
								// user; without one a toast is the only feedback.
								if (SYTrade.this.sypayutil.loginlistener != null) {
									SYTrade.this.sypayutil.loginlistener.onloginSuccess(time);
								} else {
									showToast("签到成功");
								}

								if (ontradeCompleteListener != null)
									ontradeCompleteListener.onTradeComplete();
							}
						} else if (msg.arg1 == 203) {// 失败
							// Login failure always clears the logged-in flag. A receive-data
							// failure also clears isSYPayOK. The specific pair of code "01" with
							// the work-key update failure message instead clears the stored key
							// flag and starts a key download (107), whose success starts a fresh
							// login (102).
							dismissDialog();
							MposConfig.SY_HAS_LOGIN = false;
							SYTrade.this.costtime = System.currentTimeMillis()
									- SYTrade.this.costtime;
							if ("接收数据失败".equals(SYTrade.this.startdata.getArg1()))
								MposConfig.isSYPayOK = false;
							if ("01".equals(SYTrade.this.startdata.getArg0())
									&& "更新工作密钥失败".equals(SYTrade.this.startdata.getArg1())) {
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", false,
										"TUHU_MERCHANT");// 置标识
								showToast("签到失败,正在重试");
								new SYTrade(SYTrade.this.mactivity,
										h5Act,
										107, "正在下载主密钥……",SYTrade.this.sypayutil).start();
								// Leaves the switch so the generic failure toast does not replace
								// the retry notice just shown.
								break;
							}
							showToast("签到失败");

						} else if (msg.arg1 == 202) {// 进度条
							// Progress text is read straight from the arg1 field rather than
							// through getArg1, with the same result.
							showDialog(startdata.arg1);
						}
						break;
					// Payment result. With a caller callback set, the branch only forwards the
					// outcome; without one it runs the built-in flow below, which controls the pay
					// button, the H5 page and the signature screen.
					case 103:
						if (sytransresult != null) {
							if (msg.arg1 == 201) {
								dismissDialog();
								// Success passes the transaction data only; any order number or
								// amount bookkeeping is left to the callback.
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
							// Every arg1 value of the built-in flow starts its own 5-second timer
							// that re-enables ll_pay. With progress at 0 s and again at 3 s, the
							// first timer re-enables the button at 5 s even though the second is
							// still running.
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
								// The success toast asks for a signature; the signature screen
								// itself is opened only when the H5 page chooses the signature
								// action below.
								WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
								// A 35-character channel string is split at fixed offsets:
								// characters 0 to 14 become the 15-character merchant number and
								// 15 to 22 the 8-character terminal number; the last 12 are not
								// used. Any other length keeps the numbers reported by the device.
								String uionChannelInfo = startdata.getData().uionChannelInfo;
								if (uionChannelInfo != null
										&& uionChannelInfo.length() == 35) {
									startdata.getData().setMerchantNO(
											uionChannelInfo.substring(0, 15));
									startdata.getData().setTerminalNo(
											uionChannelInfo.substring(15, 23));
								}
								// costtime still holds the start stored in run() or at the CEFF
								// step, so this subtraction yields the payment duration passed to
								// setTotalTime.
								SYTrade.this.costtime = System.currentTimeMillis()
										- SYTrade.this.costtime;
								startdata.setAmount("" + amount);
								// The order number comes from the shared order map without a
								// containsKey check, so it is null when no orderNo entry exists;
								// the failure branch checks first.
								startdata.setOrderNo(Constant
										.getOrderinfo().get("orderNo"));
								startdata.setTotalTime(costtime);
								startdata.setpSuccess(true);
								// Code "0" with payType PAY is the success record sent to the H5
								// page; the failure branch uses "4", settlement "6" or "5", and
								// the reversal callbacks "7" or "8".
								startdata.setCode("0");
								startdata.setPayType("PAY");
								// Only an H5ResponseActivity host is notified; the action object
								// it receives lets the page choose between the signature screen
								// and simply finishing.
								if (h5Act != null
										&& h5Act instanceof H5ResponseActivity) {// h5接口的回调
									try {
										((H5ResponseActivity) h5Act)
												.getPayPresenter()
												.informSY(
														startdata,
														new SYActionImpl(
																103) {
															// Marks SwipeActivity.isSign, opens the signature
															// screen with the data and payment duration, then
															// calls this.finish(), which dismisses the dialog
															// and finishes the hosting activity after the new
															// screen is started.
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
										// Only a CustomException is reported to AccountSender with
										// its message and a file-and-line tag taken from the
										// current stack; every exception is then printed and
										// swallowed, so a presenter failure does not escape
										// handleMessage.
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
								// Progress keeps the button locked, shows the device's text and
								// forwards the step code. A message containing the PIN-wait text
								// is replaced by an instruction to enter the PIN on the reader and
								// confirm.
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
									// contains is used rather than equals, so any device message
									// that includes the PIN-wait text gets the replacement.
									if (startdata.getArg1().contains("等待用户输入密码")) {
										showDialog("请在刷卡器上输入密码后确认");
									} else {
										showDialog(startdata.getArg1());
									}
								}
								// Restarting the clock at CEFF means the duration reported on
								// success excludes everything before that step.
								if ("CEFF".equals(startdata.getArg0())) {// 状态为CEFF时开始计时
									SYTrade.this.costtime = System
											.currentTimeMillis();
								}
								// Step codes are also passed to the swipe screen's progress
								// listener when the activity is a SwipeActivity.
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
								// A Bluetooth-disconnected failure is handled as a reader problem
								// rather than a payment result: the dialog closes, openFail is
								// reported and the break skips all recording and H5 notification
								// below.
								if (startdata.getArg1()
										.equals("蓝牙连接已断开")) {// 蓝牙已断开
									dismissDialog();
									if (SYTrade.this.sypayutil.loginlistener != null) {
										SYTrade.this.sypayutil.loginlistener.openFail();
									}
									break;
								}
								// Any other failure is recorded as code "4" with the amount and,
								// when present, the order number before the H5 page is told.
								startdata.setCode("4");
								startdata.setAmount("" + amount);
								startdata.setPayType("PAY");
								if (Constant.getOrderinfo().containsKey("orderNo"))
									startdata.setOrderNo(Constant
											.getOrderinfo().get("orderNo"));

								dismissDialog();// 这里不在给用户显示状态
								SYTrade.this.costtime = System.currentTimeMillis()
										- SYTrade.this.costtime;
								// Status "0F" offers the H5 page a reversal or a settlement; the
								// reversal goes to doVoid with this object's voidTransResult.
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
																	// payType is switched before doVoid so the record
																	// that voidTransResult later reports already reads
																	// REVERSE.
																	startdata.setPayType("REVERSE");
																	if(SYTrade.this.sypayutil!=null)
																		SYTrade.this.sypayutil	.doVoid(voidTransResult,startdata.getData().getSessionId());
																}

																// Does not call settleTran itself; it logs the
																// settlement event, marks payType SETTLE and signals
																// completion to the trade-complete listener.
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
									// Every failure other than "0F" copies the device code and
									// text into the data as resCode and result description, so the
									// H5 page sees them, and offers result confirmation, reversal
									// or finish.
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
																	// This finish only closes the activity; it calls
																	// neither super.finish nor dismissDialog, since the
																	// dialog was already dismissed above.
																	SYTrade.this.mactivity.finish();
																}

																// Asks the device for the transaction result;
																// resultComfirmTransResult then decides whether a
																// reversal is still required.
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
					// Signature upload. For this type lianditransresult posts progress and failure
					// with sendMessage, so startdata also travels as msg.obj, though the branch
					// reads the fields directly.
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
					// Reader close. With a callback the outcome is forwarded; without one only the
					// dialog is dismissed and progress is ignored.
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
					// Terminal information. Without a callback, success picks the next step: an
					// unset merchant or terminal number starts parameter setup (114); otherwise a
					// newer stored firmware code starts the download (109); otherwise the flow is
					// complete.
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
								// The stored newest firmware code defaults to 10125; the device's
								// version string loses its spaces and hyphens before parsing, so
								// "1 01-25" becomes 10125.
								int localcode = PreferenceUtil
										.getInstance()
										.getInt(
												"SYPayDeviceNewVersionCode",
												10125);
								int deviceVersion = 10108;
								// A version string with other non-digit characters throws
								// NumberFormatException, which is caught so the 10108 default
								// stays in place.
								try {
									deviceVersion = Integer.parseInt(startdata.getData()
											.getVersion().replace(" ", "").replace("-",
													""));
								} catch (NumberFormatException e1) {
									e1.printStackTrace();
								}
								// The all-zero 15- and 8-character values mean the number is
								// unset; either one alone sends the flow to setup before any
								// version check.
								if ("000000000000000".equals(startdata.getData()
										.getMerchantNO())
										|| "00000000".equals(startdata.getData()
												.getTerminalNo())) {// 终端号和商户号未知，重新设置终端参数
									new SYTrade(SYTrade.this.mactivity,
											h5Act,
											114,
											"正在设置终端参数……",SYTrade.this.sypayutil).start();
								} else {
									// A strict comparison: equal codes count as current. Stored
									// 10125 against device 10125 completes the flow, while 10125
									// against 10108 starts a download.
									if (localcode > deviceVersion) {
										// An empty stored URL is passed on as-is; run() then posts
										// the 109 failure at once, which counts toward the
										// download failure limit.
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
					// Key download. Success records that the key is loaded and, when a network is
					// available, starts login (102).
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
							// A failure whose text is exactly "70交易失败" is handled like success:
							// the key flag is set and login starts anyway. Any other failure
							// clears the flag and reports the key download as failed.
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
					// Result query started by trade type 112. The outcome is only forwarded to the
					// callback; without one the dialog is dismissed and nothing else happens.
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
					// Void started by trade type 113; without a callback either outcome closes the
					// dialog and finishes the activity.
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
							if (msg.arg1 == 201) {
								dismissDialog();
								SYTrade.this.mactivity.finish();
							} else if (msg.arg1 == 203) {// 失败
								dismissDialog();
								SYTrade.this.mactivity.finish();
							}
						}
						break;
					// Terminal parameter setup. Success continues with key download (107), whose
					// success in turn starts login, provided a network is available at each step.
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
					// Settlement. Success resets the stored trade counter to 0, reports code "6"
					// and finishes the activity; failure reports code "5", dismisses the dialog
					// and finishes too, so either outcome closes the screen.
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
					// Firmware update. The final success only shows a toast and copies the stored
					// new version code into the local version key before notifying any callback.
					case 110:// 固件升级
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("固件升级成功");
							AipSharedPreferences
									.getInstance(SYTrade.this.mactivity)
									.getDeviceInfo();
							int newversion = PreferenceUtil.getInstance().getInt(
									"SYPayDeviceNewVersionCode", 10108);
							PreferenceUtil.getInstance().saveInt(
									"SYPayDeviceLocalVersionCode", newversion);
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
						} else if (msg.arg1 == 202) {// 进度条
							showDialog(startdata.getArg1());
							// A progress message containing the firmware-downloaded text is
							// treated as completion: the local version is updated, a matching
							// device gets an S-prefixed name, the key flag is cleared, and the
							// 2000 notice is scheduled.
							if (startdata.getArg1() != null
									&& startdata.getArg1().contains("固件下载成功")) {
								int newversion = PreferenceUtil.getInstance()
										.getInt("SYPayDeviceNewVersionCode", 10108);
								PreferenceUtil.getInstance().saveInt(
										"SYPayDeviceLocalVersionCode", newversion);
								AIPDeviceInfo aipDeviceInfo = AipSharedPreferences
										.getInstance(SYTrade.this.mactivity)
										.getDeviceInfo();
								// Only names starting with the tested prefix are renamed; the same
								// new name, "S" followed by the old one, is written under both
								// keys in their two preference files.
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
								PreferenceUtil.setBoolean(SYTrade.this.mactivity,
										"symposmainkeyhasload", false,
										"TUHU_MERCHANT");// 置标识
								// Uses this object's own handler, so the 2000 case runs on the
								// same thread 4000 ms later, independent of any further messages.
								handler.sendEmptyMessageDelayed(
										2000, 4 * 1000);// 4秒后提示蓝牙刷卡器升级成功
								// For this message a callback first receives onSucc here and then
								// onProgress below, in that order.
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

					// Firmware download done by downDeviceVersion. Success carries the saved File
					// in msg.obj and starts the update step (110) with that file's absolute path.
					case 109:// 固件下载
						if (msg.arg1 == 201) {
							dismissDialog();
							showToast("固件程序下载成功");
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
							try {
								// The cast sits inside the try, so an obj that is not a File is
								// caught and printed instead of escaping handleMessage.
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
							// For this type msg.obj carries the integer percentage computed in
							// downDeviceVersion.
							showDialog("已下载" + msg.obj + "%");
							if (ontradeCompleteListener != null) {
								sytransresult.onProgress(startdata.getArg0(),
										startdata.getArg1(), startdata.getData());
							}
						} else if (msg.arg1 == 203) {// 失败
							dismissDialog();

							// SYPayUtil.times is a static counter shared by all objects. The first
							// three failures raise it to 1, 2 and 3 and show the count; the fourth
							// clears updateFirmware, resets the counter to 0 and shows the give-up
							// message.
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
		// Moves each LandiTrans outcome into startdata and posts it. For tradeType 104 progress
		// and failure use sendMessage, which also attaches startdata; every other case uses
		// sendEmptyMsg.
		lianditransresult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData data) {
				// Success clears arg0 and arg1 so branches that read them do not show text left
				// over from a progress message.
				startdata.setArg0(null);
				startdata.setArg1(null);
				startdata.setData(data);
				// A success with null data posts nothing, so no branch runs and the dialog opened
				// by run() stays visible.
				if (data != null) {
					sendEmptyMsg(201);
				}
			}

			@Override
			public void onFail(String code, String message, LandiTransData data) {
				startdata.setArg0(code);
				startdata.setArg1(message);
				startdata.setData(data);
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
		// Any reply, whatever its response code, is reported as a completed reversal: the data
		// becomes code "7" with payType REVERSE and the login listener receives voidInfo(true,
		// ...). Only "00" also closes the voidtime measurement.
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
				// The reversal time shown is the device's date plus time, formatted by
				// formatSYPayDate, when a date is present; otherwise the phone's current time is
				// used.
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
			public void onFail(String code, String message, LandiTransData data) {
				// Trace: the first failure raises voidtimes from 0 to 1 and reissues doVoid, the
				// second raises it to 2 and reissues again, the third goes to doResultConfirm, so
				// at most three reversal requests come from this object.
				if (voidtimes < 2) {// 少于2次则重试撤销，否则做结果确认
					voidtimes = voidtimes + 1;
					voidtime = System.currentTimeMillis() - voidtime;
					voidtime = System.currentTimeMillis();
					// onFail leaves startdata untouched, so the retry reuses the session id of the
					// transaction that was being reversed.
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
		// Without an original transaction in the reply, isNeededVoid "1" starts another reversal;
		// any other value logs a failed void, reports code "8" and finishes the activity.
		resultComfirmTransResult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData data) {
				BaseTransData sessionTransData = data.sessionTransData;
				if (sessionTransData == null) {
					if ("1".equals(data.isNeededVoid)) {
						if(SYTrade.this.sypayutil!=null) {
							voidtime = System.currentTimeMillis();
							// The session id comes from the order map, written by run() when the
							// payment started, so the reversal targets that payment's session
							// whatever startdata currently holds.
							SYTrade.this.sypayutil.doVoid(voidTransResult,Constant.getOrderinfo().get("sessionId"));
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
					// With an original transaction, it is inspected first. Only response "00"
					// together with the exact success description counts as reversed; any other
					// original result stays in startdata and nothing further is sent.
					startdata.setData((LandiTransData) (sessionTransData));
					if (startdata.getData().getResCode().equals("00")
							&& "00交易成功".equals(startdata.getData()
									.getTrans_result_desc())) {

						// startdata is switched back to the confirmation reply before reporting,
						// so the H5 page receives that reply with code "7".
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
			public void onFail(String code, String message, LandiTransData data) {
				// A failed confirmation ends the attempt: the elapsed voidtime is taken, code "8"
				// is reported and the activity finishes.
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
			public void onProgress(String code, String message, LandiTransData data) {
			}
		};

		// Fields are assigned after the handler and callbacks are built; those objects read the
		// fields only when called, which happens after start().
		this.h5Act = h5Activity;
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		startdata = new SYResultData();
		this.sypayutil = sypayutil;
	}

	/**
	 * Executes on this object's executor thread. Shows the dialog through 100, stamps costtime,
	 * then issues the device call for tradeType. Open, close and download post their result
	 * directly; the other calls answer through lianditransresult.
	 */
	@Override
	public void run() {
		// Posted before the device call, so it is handled before any result posted by this run,
		// since the handler processes messages in posting order.
		handler.sendEmptyMessage(100);
		costtime=System.currentTimeMillis();
		// An exception from any case is only printed; no 203 is posted, so the dialog opened by
		// 100 stays visible.
		try {
			switch (tradeType) {
																
				case 105:
					// closeDevice's boolean result is mapped to 201 or 203; this path never
					// produces progress.
					if (LandiTrans.getInstance().closeDevice()) {//例地公版关闭设备
						sendEmptyMsg(201);
					} else {
						sendEmptyMsg(203);
					}
					break;
				case 101:
					AIPDeviceInfo mamdeviceInfo= AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
					// The reader is found through the stored device info; a missing record or an
					// empty identifier fails without attempting to open.
					if (mamdeviceInfo != null && mamdeviceInfo.getIdentifier().length() > 0) {
						if (LandiTrans.getInstance().openDevice(mamdeviceInfo.getIdentifier())) {//例地公版开启设备
							sendEmptyMsg(201);
						} else {
							sendEmptyMsg(203);
						}
					} else {
						sendEmptyMsg(203);
					}
					break;
				case 102:
					// Uses this object's sessionId, which is null for login steps built by the
					// handler with the first constructor.
					LandiTrans.getInstance().loginTran(lianditransresult,sessionId);//例地公版登录

					break;
				case 104:

					// Uploads signData with traceNo; the result returns through lianditransresult,
					// posted with sendMessage because the type is 104.
					LandiTrans.getInstance().signUpTran(lianditransresult, signData, traceNo,sessionId);//例地公版签到

					break;
				case 103:/**
					 * 例地公版消费
					 */

					String longitude = PreferenceUtil.getString(mactivity, "longitude", "未添加");
					String latitude = PreferenceUtil.getString(mactivity, "latitude", "未添加");

					String coordinate = PreferenceUtil.getString(mactivity, "coordinate", "未添加");
					LandiTrans.getInstance().setPosition(longitude, latitude, coordinate);
					StringBuffer locaBuffer=new StringBuffer("");
					locaBuffer.append("\n经度：").append(longitude).append("\n纬度：").append(latitude)
					.append("\n坐标系：").append(coordinate);
					AccountSender.payEventAccount(Constant.getOrderinfo().get("orderNo")+locaBuffer.toString(), "shangying",
							Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
					// Stored in the shared order map so a later result confirmation, even on
					// another SYTrade object, can start a reversal for this payment's session.
					Constant.getOrderinfo().put("sessionId", sessionId);
					// The charge itself; its progress steps, including CEFF, and its final result
					// all arrive at the 103 branch.
					LandiTrans.getInstance().consumeTran(lianditransresult, amount, sessionId);
					break;
				case 113:
					LandiTrans.getInstance().voidTran(lianditransresult, sessionId);
					break;
				case 112:

					// Queries the result of the transaction in this session; outcomes arrive at
					// the 112 branch.
					LandiTrans.getInstance().transResultEnsureTran(lianditransresult, sessionId);
					break;
				case 110:
					// downloadUrl here is the local path of the file saved by the 109 step.
					LandiTrans.getInstance().updateFirmware(downloadUrl, lianditransresult);
					break;
				case 106:
					LandiTrans.getInstance().getTerminalMsgTran(lianditransresult, sessionId);
					break;
				case 107:
					LandiTrans.getInstance().kEKDownloadTran(lianditransresult, sessionId);
					break;
				case 111:
					LandiTrans.getInstance().settleTran(lianditransresult, sessionId);
					break;
				case 114://显示管理界面
					String defaultDevcie = PreferenceUtil.getInstance().getString("default_device", "");
					PreferenceUtil.getInstance().getString(defaultDevcie, "");
					break;
				case 109:
					// A null or empty URL fails at once with 203, which then counts toward the
					// shared download failure limit like a network error.
					if (downloadUrl != null && downloadUrl.length() > 0) {
						downDeviceVersion(downloadUrl);
					} else {
						sendEmptyMsg(203);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	   * 下载新固件文件
	   *
	   * @param path
	   */
	  private void downDeviceVersion(final String path) {
	    // Downloads path into a folder on external storage, posting percentage progress, then a
	    // 201 carrying the saved File, or a 203 on any failure.
	    try {
	      // Only a mounted external storage is used; otherwise the download fails without a
	      // connection attempt.
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        File SdCardDir = Environment.getExternalStorageDirectory();
	        File fileDir = new File(SdCardDir.getPath() + File.separator + "tuhu");
	        // The result of mkdirs is not checked; if the folder cannot be created, createNewFile
	        // below throws and the download fails with 203.
	        if (!fileDir.exists()) {
	          fileDir.mkdirs();

	        }
	        // The file name is the text after the last slash, so a path ending in "/fw/update.bin"
	        // saves "update.bin"; a path with no slash keeps the whole string, because lastIndexOf
	        // returns -1.
	        String fileName = path.substring(path.lastIndexOf("/") + 1);
	        File saveFile = new File(fileDir, fileName);
	        // An existing file of the same name is removed first so the download starts from an
	        // empty file.
	        if (saveFile.exists()) {
	          saveFile.delete();
	        }
	        try {
	          saveFile.createNewFile();
	        } catch (IOException e) {
	          sendEmptyMsg(203);
	          e.printStackTrace();
	          return;
	        }

	        URL url = new URL(path);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        // Only the connect timeout is set; reads use the connection's default.
	        connection.setConnectTimeout(10000);

	        InputStream is = null;
	        OutputStream os = null;
	        BufferedInputStream bis = null;
	        int total_read = 0;
	        // getContentLength returns -1 when the server sends no length; then no progress
	        // messages are posted, only the final one.
	        int contentLength = connection.getContentLength();
	        byte[] buffer = new byte[1024];
	        int len;
	        Message msg;
	        try {
	          is = connection.getInputStream();
	          os = new BufferedOutputStream(new FileOutputStream(saveFile));
	          bis = new BufferedInputStream(is);//创建缓冲输入流
	          while ((len = bis.read(buffer)) != -1) {
	            os.write(buffer, 0, len);
	            total_read += len;
	            if (contentLength > 0) {
	              msg = Message.obtain();
	              msg.what = 109;
	              msg.arg1 = 202;//下载进度
	              // Integer percentage: 3072 of 10240 bytes gives 30; it reaches 100 only with the
	              // last chunk.
	              msg.obj = total_read * 100 / contentLength;//获取当前下载量
	              handler.sendMessage(msg);
	            }
	          }

	          // Closed here on success; the finally block closes them again, which matters when
	          // the copy loop throws.
	          os.close();
	          bis.close();
	          is.close();
	        } finally {
	          closeQuietly(os);
	          closeQuietly(bis);
	          closeQuietly(is);
	          connection.disconnect();
	        }
	        // Posted only after the streams are closed, so the file is complete when the 110 step
	        // flashes it.
	        msg = Message.obtain();
	        msg.what = 109;
	        msg.arg1 = 201;//下载完成
	        msg.obj = saveFile;
	        handler.sendMessage(msg);

	      } else {
	        sendEmptyMsg(203);
	      }
	    } catch (Exception e) {
	      // Any exception, including a malformed URL or a read error, ends in a 203 post.
	      sendEmptyMsg(203);
	      e.printStackTrace();
	    }

	  }
	/**
	 * Closes c when non-null and prints rather than throws an IOException, so closing in finally
	 * cannot replace an earlier exception.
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
	 * Shuts down every executor registered by any SYTrade, giving each up to 5 seconds to finish
	 * its run() before shutdownNow interrupts it. An interrupt while waiting stops the loop and
	 * leaves later executors running; the list itself is not emptied.
	 */
	public static void clearTreads() {
		if (executorList != null && executorList.size() > 0) {
			for (ExecutorService executorService : executorList) {
				try {
					executorService.shutdown();
					if (!executorService.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
						executorService.shutdownNow();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	/**
	 * Posts the current trade type with the result code in arg1 and no payload; handler branches
	 * take the payload from startdata.
	 */
	public void sendEmptyMsg(int code) {
		Message message = Message.obtain();
		message.what = tradeType;
		message.arg1 = code;
		handler.sendMessage(message);
	}

	/**
	 * Stops only this object's executor, waiting up to 5 seconds before forcing it, and forcing it
	 * at once if the wait is interrupted. The executor stays in executorList.
	 */
	public final void clearExecutor() {
		if (executorService != null) {
			executorService.shutdown();
			try {

				executorService.shutdown();
				if (!executorService.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
					executorService.shutdownNow();
				}
			} catch (InterruptedException e) {
				executorService.shutdownNow();
			}

		}
	}

	public double getAmount() {
		return amount;
	}

	/**
	 * Returns this so it can be chained, for example new SYTrade(...).setAmount(9.9).start().
	 */
	public SYTrade setAmount(double amount) {
		this.amount = amount;
		return this;
	}

	public String getDialogmsg() {
		return dialogmsg;
	}

	public void setDialogmsg(String dialogmsg) {
		this.dialogmsg = dialogmsg;
	}

	/**
	 * 显示对话框
	 *
	 * @param msg
	 */
	public final void showDialog(String msg) {
		// Created on first use and made non-cancellable, so touches outside cannot close it during
		// an operation; later calls only change the label.
		if (loadingdialog == null) {
			loadingdialog = new WLProgressHUD(mactivity);
			loadingdialog.setCanceledOnTouchOutside(false);
			loadingdialog.setCancellable(false);
		}
		loadingdialog.setLabel(msg);
		// The label is still updated when the activity is finishing, but show() is skipped, since
		// a finishing activity should not receive a new window.
		if (!mactivity.isFinishing()) {
			loadingdialog.show();
		}
	}

	public WLProgressHUD getLoadingdialog() {
		return loadingdialog;
	}

	public void setLoadingdialog(WLProgressHUD loadingdialog) {
		this.loadingdialog = loadingdialog;
	}

	public final void dismissDialog() {
		try {
			// Dismisses only a HUD that is showing on a live activity and swallows any exception,
			// so every branch can call it without its own checks.
			if (loadingdialog != null && loadingdialog.isShowing() && !mactivity.isFinishing()) {
				loadingdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showToast(String msg) {
		// One Toast per object is reused, so a new message replaces the previous text instead of
		// queueing another toast; each call re-centres it with a 10-pixel vertical offset.
		if (mToast == null) {
			mToast = Toast.makeText(mactivity, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.setGravity(Gravity.CENTER, 0, 10);
		if (!mactivity.isFinishing()) {
			mToast.show();
		}
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public Activity getMactivity() {
		return mactivity;
	}

	public void setMactivity(Activity mactivity) {
		this.mactivity = mactivity;
	}

	public Toast getmToast() {
		return mToast;
	}

	public void setmToast(Toast mToast) {
		this.mToast = mToast;
	}

	public LandiTrans.LandiTransResult getSytransresult() {
		return sytransresult;
	}

	/**
	 * Setting a callback switches several handler branches from their built-in flow to forwarding;
	 * it takes effect for any message handled after the call.
	 */
	public void setSytransresult(LandiTrans.LandiTransResult sytransresult) {
		this.sytransresult = sytransresult;
	}

	public OnTradeCompleteListener getOntradeCompleteListener() {
		return ontradeCompleteListener;
	}

	/**
	 * Returns this for chaining. The listener is called when opening, login, an up-to-date
	 * terminal check, or the H5 settle action completes.
	 */
	public SYTrade setOntradeCompleteListener(OnTradeCompleteListener ontradeCompleteListener) {
		this.ontradeCompleteListener = ontradeCompleteListener;
		return this;
	}

	/**
	 * Like sendEmptyMsg but attaches startdata as msg.obj; the callbacks use it for tradeType 104
	 * progress and failure.
	 */
	public void sendMessage(int code) {
		Message message = Message.obtain();
		message.what = tradeType;
		message.arg1 = code;
		message.obj = startdata;
		handler.sendMessage(message);
	}

	/**
	 * 开始
	 */

	public final void start() {
		// Queues run() on this object's executor and returns at once; results arrive later through
		// the handler.
		executorService.execute(this);
	}

	/**
	 * A random UUID without its four hyphens, that is 32 hexadecimal characters, used as a fresh
	 * session id.
	 */
	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

    /**
     * Builds a step with a caller-chosen session id and result callback. It receives no H5
     * activity and no amount, so h5Act stays null and amount stays 0 unless setAmount is called.
     */
    public SYTrade(Activity activity, int type, String msg, String sessionId, LandiTrans.LandiTransResult result, SYPayUtil sypayutil) {
        executorList.add(executorService);

        this.mactivity = activity;
        this.tradeType = type;
        this.dialogmsg = msg;
        this.startdata = new SYResultData();
        this.sytransresult = result;

        this.sessionId = sessionId;
        this.sypayutil = sypayutil;


        // msg.what is the trade type, msg.arg1 the state: 201 success, 202 progress, 203 failure
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message msg) {
                // Handles the same what and arg1 values as the handler of the first constructor,
                // reaching fields through the static accessors declared at the end of the class.
                switch (msg.what) {
                    case 100:
                        if (dialogmsg != null)
                            showDialog(dialogmsg);
                        break;
                    // Opening result: success notifies the trade-complete listener, failure takes
                    // the elapsed costtime and reports openFail.
                    case 101:
                        dismissDialog();
                        if (msg.arg1 == 201) {
                            //成功
                            if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                            }
                        } else if (msg.arg1 == 203) {
                            //失败
                            costtime = System.currentTimeMillis() - costtime;
                            if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                getSyPayUtil(SYTrade.this).loginlistener.openFail();
                            }
                        }

                        break;
                    case 102:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            // Non-null data is required before the login is recorded; a 201 with
                            // null data cannot arrive, because the success callback posts only for
                            // non-null data.
                            if (startdata.getData() != null) {
                                MposConfig.SY_HAS_LOGIN = true;
                                //签到成功
                                Date date = new Date();
                                String dateTime = WLDateUtil.getDateTime(date);

                                // Saves today's date and the full login time under separate keys;
                                // the full time is also what onloginSuccess receives.
                                PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
                                PreferenceUtil.getInstance().saveString("shangying_login_time", dateTime);

                                costtime = System.currentTimeMillis() - costtime;

                                if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                    getSyPayUtil(SYTrade.this).loginlistener.onloginSuccess(dateTime);
                                } else {
                                    showToast("签到成功");
                                }

                                if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                    getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                }
                            }
                        } else if (msg.arg1 == 202) {
                            //通信中，显示提示信息
                            showDialog(startdata.arg1);
                        } else if (msg.arg1 == 203) {
                            //关闭dialog，显示错误信息
                            dismissDialog();
                            // Failure clears the logged-in flag before any other check, so later
                            // payments see the app as logged out.
                            MposConfig.SY_HAS_LOGIN = false;
                            costtime = System.currentTimeMillis() - costtime;


                            if ("接收数据失败".equals(startdata.getArg1()))
                                MposConfig.isSYPayOK = false;


                            // Only the exact pair of code "01" and the work-key failure text
                            // starts the key reload; every other login failure just shows the
                            // failure toast.
                            if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                showToast("签到失败,正在重试");
                                // The retry step uses the first constructor, so it has no session
                                // id or callback and follows the built-in chain from key download
                                // to login.
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 107, "正在下载主密钥……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("签到失败");
                            }

                        }
                        break;

                    case 103:
                        // Here the built-in flow is on the null side; a set callback only receives
                        // the three forwarding calls at the end of this case.
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
                                            cancel();
                                        }
                                    }.start();
                                }
                                //消费成功
                                WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
                                // The same split by fixed offsets: a 35-character string yields a
                                // 15-character merchant number followed by an 8-character terminal
                                // number.
                                String s = startdata.getData().uionChannelInfo;
                                if (s != null && s.length() == 35) {
                                    String merchantNO = s.substring(0, 15);
                                    startdata.getData().setMerchantNO(merchantNO);
                                    startdata.getData().setTerminalNo(s.substring(15, 23));

                                }
                                // Elapsed payment time, measured from run() or from the last CEFF
                                // step, whichever was later.
                                costtime = System.currentTimeMillis() - costtime;

                                // The amount is this object's field, so the text reads "0.0"
                                // unless setAmount was called on it.
                                startdata.setAmount(amount + "");
                                startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
                                startdata.setTotalTime(costtime);
                                startdata.setpSuccess(true);
                                startdata.setCode("0");
                                startdata.setPayType("PAY");
                                if (getH5Act(SYTrade.this) != null) {
                                    if (getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                        try {
                                            ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
                                                @Override
                                                public void finish() {
                                                    super.finish();
                                                    dismissDialog();
                                                    getActivity(SYTrade.this).finish();
                                                }

                                                @Override
                                                public void signature() {
                                                    super.signature();
                                                    dismissDialog();
                                                    SwipeActivity.isSign = true;
                                                    // The signature screen receives the data, the
                                                    // payment duration and the whole result record, then
                                                    // finish() closes this screen.
                                                    SYSignActivity.startSYSign(getActivity(SYTrade.this), getH5Act(SYTrade.this), startdata.getData(), costtime, startdata);
                                                    finish();
                                                }
                                            });
                                        } catch (Exception ex) {
                                            if (ex instanceof CustomException) {
                                                AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                            }
                                            ex.printStackTrace();
                                        }

                                    }
                                }
                            } else if (msg.arg1 == 202) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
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
                                // CEFF restarts the clock, so the success duration counts only
                                // from that step.
                                if ("CEFF".equals(startdata.getArg0())) {
                                    costtime = System.currentTimeMillis();
                                }
                                if (getActivity(SYTrade.this) instanceof SwipeActivity) {
                                    ((SwipeActivity) getActivity(SYTrade.this)).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
                                }
                            } else if (msg.arg1 == 203) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
                                            cancel();
                                        }
                                    }.start();
                                }
                                // A Bluetooth disconnect skips recording and H5 notification;
                                // break leaves the case after openFail is reported.
                                if (startdata.getArg1().equals("蓝牙连接已断开")) {
                                    dismissDialog();
                                    if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                        getSyPayUtil(SYTrade.this).loginlistener.openFail();
                                    }
                                    break;
                                }
                                startdata.setCode("4");
                                startdata.setAmount(amount + "");
                                startdata.setPayType("PAY");
                                if (Constant.getOrderinfo().containsKey("orderNo"))
                                    startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
                                //交易失败，调用冲正交易，未明成功交易
                                dismissDialog();
                                costtime = System.currentTimeMillis() - costtime;

                                // Status "0F" offers settlement or reversal; settlement here only
                                // logs, marks payType SETTLE and signals completion.
                                if ("0F".equals(startdata.getArg0())) {
                                    PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement", true);
                                    if (getH5Act(SYTrade.this) != null) {
                                        if (getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                            try {
                                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
                                                    @Override
                                                    public void settle() {
                                                        AccountSender.settleEventAccount("SETTLE", startdata.getData().orderNo, "sy_pos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                        startdata.setPayType("SETTLE");
                                                        if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                                            getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                                        }
                                                    }

                                                    @Override
                                                    public void doVoid() {
                                                        super.doVoid();
                                                        AccountSender.doVoidEventAccount("REVERSE", startdata.getData().orderNo, "shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                        startdata.setPayType("REVERSE");
                                                        if (getSyPayUtil(SYTrade.this) != null) {
                                                            // The reversal result comes back to this object's
                                                            // voidTransResult, which applies the retry limit.
                                                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                                                        }
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                if (ex instanceof CustomException) {
                                                    AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                }
                                                ex.printStackTrace();
                                            }
                                        }
                                    }
                                } else {

                                    if ("接收数据失败".equals(startdata.getArg1()))
                                        MposConfig.isSYPayOK = false;


                                    // Copies the device code and text into the data so the H5 page
                                    // receives them as resCode and result description.
                                    startdata.getData().setResCode(startdata.getArg0());
                                    startdata.getData().setTrans_result_desc(startdata.getArg1());
                                    if (getH5Act(SYTrade.this) != null) {
                                        if (getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                            try {
                                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
                                                    @Override
                                                    public void doVoid() {
                                                        super.doVoid();
                                                        AccountSender.doVoidEventAccount("REVERSE", startdata.getData().orderNo, "shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                        startdata.setPayType("REVERSE");
                                                        if (getSyPayUtil(SYTrade.this) != null) {
                                                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                                                        }
                                                    }

                                                    @Override
                                                    public void doConsumeConfirm() {
                                                        super.doConsumeConfirm();
                                                        if (getSyPayUtil(SYTrade.this) != null) {
                                                            // doResultConfirm answers to this object's
                                                            // resultComfirmTransResult, which may still start a
                                                            // reversal.
                                                            getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
                                                        }

                                                    }

                                                    @Override
                                                    public void finish() {
                                                        getActivity(SYTrade.this).finish();
                                                    }
                                                });
                                            } catch (Exception ex) {
                                                if (ex instanceof CustomException) {
                                                    AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                }
                                                ex.printStackTrace();
                                            }
                                        }
                                    }

                                }

                            }
                        } else {
                            if (msg.arg1 == 201) {
                                dismissDialog();
                                sytransresult.onSucc(startdata.getData());
                            } else if (msg.arg1 == 202) {
                                showDialog(startdata.getArg1());
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    // Signature upload: the sign-upload listener receives success or failure, and
                    // progress relabels the dialog.
                    case 104:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            if (getSignUploadListener(SYTrade.this) != null) {
                                getSignUploadListener(SYTrade.this).onSignUploadSuccess();
                            }
                        } else if (msg.arg1 == 202) {
                            showDialog(startdata.getArg1());
                        } else if (msg.arg1 == 203) {
                            dismissDialog();
                            if (getSignUploadListener(SYTrade.this) != null) {
                                getSignUploadListener(SYTrade.this).onSignUploadFailed(startdata.getArg0(), startdata.getArg1(), startdata.getData());

                            }
                        }
                        break;
                    // Reader close: forwarded when a callback exists, otherwise the dialog is just
                    // dismissed.
                    case 105:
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
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;

                    case 106:
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                costtime = System.currentTimeMillis() - costtime;
                                dismissDialog();

                                // With both defaults in play, a missing stored code (10125) and an
                                // unparsable device version (10108) compare as 10125 > 10108, so a
                                // download starts.
                                int localCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
                                int deviceSoftwareCode = 10108;
                                try {
                                    deviceSoftwareCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                // Either unset number sends the flow to parameter setup before the
                                // version is considered.
                                if ("000000000000000".equals(startdata.getData().getMerchantNO()) || "00000000".equals(startdata.getData().getTerminalNo())) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 114, "正在设置终端参数……", getSyPayUtil(SYTrade.this)).start();
                                } else {
                                    // Strictly greater starts the firmware download with the
                                    // stored URL; equal codes end the flow as complete.
                                    if (localCode > deviceSoftwareCode) {
                                        String version_url = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl", "");
                                        new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 109, "正在下载固件程序……", version_url, getSyPayUtil(SYTrade.this)).start();
                                    } else {
                                        if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                            getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                        }
                                    }
                                }


                            } else if (msg.arg1 == 203) {
                                dismissDialog();
                            }
                        } else {
                            if (msg.arg1 == 201) {
                                dismissDialog();
                                sytransresult.onSucc(startdata.getData());
                                if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                    getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                }
                            } else if (msg.arg1 == 202) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;

                    // Parameter setup success continues with key download when a network is
                    // available.
                    case 114:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("终端参数设置完成");
                            if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 107, "正在下载主密钥……", getSyPayUtil(SYTrade.this)).start();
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

                    // Key download success sets the key flag and starts login when a network is
                    // available.
                    case 107:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("主密钥下载完成");
                            PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");

                            if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 102, "正在签到中……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("请检查你的网络");
                            }
                        } else if (msg.arg1 == 202) {
                            showDialog(startdata.getArg1());
                        } else if (msg.arg1 == 203) {

                            dismissDialog();

                            // The failure text "70交易失败" is treated like success; other failures
                            // clear the key flag.
                            if (startdata.getArg1().equals("70交易失败")) {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
                                if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 102, "正在签到中……", getSyPayUtil(SYTrade.this)).start();
                                } else {
                                    showToast("请检查你的网络");
                                }
                            } else {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                showToast("主密钥下载失败");
                            }

                        }
                        break;

                    case 109:

                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("固件程序下载成功");
                            if (sytransresult != null) {
                                sytransresult.onSucc(startdata.getData());
                            }
                            try {
                                // The saved File from downDeviceVersion; a non-null file starts
                                // the update step with its path.
                                File file = (File) msg.obj;
                                if (file != null) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 110, "正在升级终端程序……", file.getAbsolutePath(), getSyPayUtil(SYTrade.this)).start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (msg.arg1 == 202) {
                            // msg.obj is the integer percentage for this type.
                            showDialog("已下载" + msg.obj + "%");
                            if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        } else if (msg.arg1 == 203) {
                            dismissDialog();
                            // The shared static counter allows three counted failures; the fourth
                            // disables the firmware update flag and resets the count.
                            if (SYPayUtil.times < 3) {
                                SYPayUtil.times++;
                                WLToastUtil.showInBottom("固件下载失败 " + SYPayUtil.times + " 次", Toast.LENGTH_LONG);
                            } else {
                                SYPayUtil.updateFirmware = false;
                                SYPayUtil.times = 0;
                                WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易", Toast.LENGTH_LONG);
                            }

                            if (sytransresult != null) {
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    case 110:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("固件升级成功");
                            // The device info read here is not kept; the version keys below do the
                            // actual bookkeeping.
                            AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();

                            int localVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                            PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", localVersionCode);

                            if (sytransresult != null) {
                                sytransresult.onSucc(startdata.getData());
                            }

                        } else if (msg.arg1 == 202) {
                            showDialog(startdata.getArg1());
                            // The firmware-downloaded progress text triggers the same completion
                            // steps as in the other handlers, including the delayed 2000 notice.
                            if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
                                int localVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                                PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", localVersionCode);

                                AIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
                                if (deviceInfo.getName().startsWith("M35")) {
                                    PreferenceUtil.setString(getActivity(SYTrade.this), "devicename", "S" + deviceInfo.getName(), "ALLINPAY_131011");
                                    PreferenceUtil.setString(getActivity(SYTrade.this), "default_device", "S" + deviceInfo.getName(), "TUHU_MERCHANT");
                                }

                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");

                                // Schedules the reader notice 4000 ms later on this object's
                                // handler.
                                handler.sendEmptyMessageDelayed(2000, 4000);
                                if (sytransresult != null) {
                                    sytransresult.onSucc(startdata.getData());
                                }
                            }

                            if (sytransresult != null) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        } else if (msg.arg1 == 203) {

                            dismissDialog();
                            showToast("固件升级失败");
                            PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);

                            if (sytransresult != null) {
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }

                        }
                        break;
                    case 111:
                        //结算
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("结算成功");
                            AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying", "settle success", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));

                            // Settlement success resets the stored trade counter to 0 before the
                            // H5 page is told.
                            PreferenceUtil.getInstance().saveInt("SYPayTradeCount", 0);

                            startdata.setCode("6");
                            startdata.setPayType("SETTLE");
                            if (getH5Act(SYTrade.this) != null) {
                                if (getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                    try {
                                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                                    } catch (Exception ex) {
                                        if (ex instanceof CustomException) {
                                            AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                        }
                                        ex.printStackTrace();
                                    }
                                }
                            }

                            getActivity(SYTrade.this).finish();

                        } else if (msg.arg1 == 202) {
                            showDialog(startdata.getArg1());
                        } else if (msg.arg1 == 203) {
                            // Failure is logged as a settlement event with the failure text,
                            // reported as code "5", and the activity finishes.
                            AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying", "settle fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                            startdata.setCode("5");
                            startdata.setPayType("SETTLE");
                            if (getH5Act(SYTrade.this) != null) {
                                if (getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                    try {
                                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                                    } catch (Exception ex) {
                                        if (ex instanceof CustomException) {
                                            AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                        }
                                        ex.printStackTrace();
                                    }
                                }
                            }
                            dismissDialog();
                            showToast("结算失败");

                            getActivity(SYTrade.this).finish();
                        }
                        break;

                    // Result query: forwarded to the callback, or only the dialog is dismissed
                    // when none is set.
                    case 112:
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
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (msg.arg1 == 203) {
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;

                    // Void: without a callback both outcomes finish the activity.
                    case 113:
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                dismissDialog();
                                getActivity(SYTrade.this).finish();
                            } else if (msg.arg1 == 203) {
                                dismissDialog();
                                getActivity(SYTrade.this).finish();
                            }
                        } else {
                            if (msg.arg1 == 201) {
                                dismissDialog();
                                sytransresult.onSucc(startdata.getData());
                            } else if (msg.arg1 == 202) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (msg.arg1 == 203) {
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;

                    case 2000:
                        dismissDialog();
                        if (!getActivity(SYTrade.this).isFinishing()) {
                            Toast.makeText(getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
                        }
                        break;

                }

                return true;
            }
        });
        // Reads the trade type through getTradeType2 at call time, so a setTradeType before the
        // result arrives changes the message form and the handler case.
        lianditransresult = new LandiTrans.LandiTransResult() {

            @Override
            public void onSucc(LandiTransData data) {
                startdata.setArg0(null);
                startdata.setArg1(null);
                startdata.setData(data);

                if (data != null)
                    sendEmptyMsg(201);
            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {
                startdata.setArg0(code);
                startdata.setArg1(message);
                startdata.setData(data);
                if (getTradeType2(SYTrade.this) == 104)
                    sendMessage(202);
                else
                    sendEmptyMsg(202);
            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                startdata.setArg0(code);
                startdata.setArg1(message);
                startdata.setData(data);

                if (getTradeType2(SYTrade.this) == 104)
                    sendMessage(203);
                else
                    sendEmptyMsg(203);
            }

        };


        voidTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                AccountSender.doVoidResultEventAccount("REVERSE", startdata.orderNo, "shangying", data.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                // Only "00" closes the voidtime measurement; every code then continues to the same
                // reporting as code "7".
                if ("00".equals(data.getResCode())) {
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                } else if ("12".equals(data.getResCode())) {
                } else if ("25".equals(data.getResCode())) {
                }
                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("7");
                // The device date and time are preferred for voidInfo; without a date the phone's
                // current time is sent.
                if (WLStrUtil.isNotBlank(startdata.getData().getTransDate())) {
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, WLDateUtil.formatSYPayDate(startdata.getData().getTransDate() + startdata.getData().getTransTime()));
                } else {
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, WLDateUtil.getNowSystemTime());
                }
                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                    try {
                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                    } catch (Exception ex) {
                        if (ex instanceof CustomException) {
                            AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                        }
                        ex.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {

            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                // retry the void up to twice, then fall back to a result confirmation
                if (getVoidtimes(SYTrade.this) < 2) {
                    // Each retry raises the counter, records elapsed time, then restarts voidtime
                    // for the new attempt before calling doVoid.
                    setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                    setVoidtime(SYTrade.this, System.currentTimeMillis());
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                } else {
                    // After two retries the final elapsed time is recorded and the outcome is
                    // settled by a result query instead of another reversal.
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
                }
            }
        };

        resultComfirmTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                // A reply without an original transaction either asks for another reversal or ends
                // the reversal as failed.
                BaseTransData baseTransData = data.sessionTransData;
                if (baseTransData == null) {
                    if ("1".equals(data.isNeededVoid)) {
                        if (getSyPayUtil(SYTrade.this) != null) {
                            setVoidtime(SYTrade.this, System.currentTimeMillis());
                            // The session id stored in the order map by the payment's run()
                            // identifies which payment to reverse.
                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, Constant.getOrderinfo().get("sessionId"));
                        }

                    } else {
                        AccountSender.doVoidResultEventAccount("REVERSE", startdata.orderNo, "shangying", "void fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                        startdata.setData(data);
                        startdata.setPayType("REVERSE");
                        startdata.setCode("8");
                        if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                            try {
                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                            } catch (Exception ex) {
                                if (ex instanceof CustomException) {
                                    AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                }
                                ex.printStackTrace();
                            }
                        }
                        getActivity(SYTrade.this).finish();
                    }
                } else {
                    startdata.setData((LandiTransData) baseTransData);
                    // Only response "00" with the exact success description is reported as a
                    // completed reversal, using the confirmation reply.
                    if (startdata.getData().getResCode().equals("00") && "00交易成功".equals(startdata.getData().getTrans_result_desc())) {
                        startdata.setData(data);
                        startdata.setPayType("REVERSE");
                        startdata.setCode("7");
                        if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                            try {
                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                            } catch (Exception ex) {
                                if (ex instanceof CustomException) {
                                    AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                }
                                ex.printStackTrace();
                            }

                        }
                    }
                }


            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {

            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                // A failed confirmation reports code "8" and finishes the activity.
                setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("8");
                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                    try {
                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                    } catch (Exception ex) {
                        if (ex instanceof CustomException) {
                            AccountSender.exceptionAccount("0", ((CustomException) ex).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                        }
                        ex.printStackTrace();
                    }
                }
                getActivity(SYTrade.this).finish();
            }
        };
    }

	/**
	 * Builds a payment step: the amount goes to consumeTran and a fresh UUID becomes the session
	 * id. It creates and registers a new executor before building the handler.
	 */
	public SYTrade(Activity activity, Activity h5Act, int tradeType, String dialogmsg, double amount, SYPayUtil sypayutil) {
		executorService = Executors.newSingleThreadExecutor();
		executorList.add(executorService);
		this.handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				// Each case here nests a switch on arg1; an arg1 with no inner case does nothing.
				switch (msg.what) {
					case 2000:
						dismissDialog();
						if(!SYTrade.getActivity(SYTrade.this).isFinishing()){
							Toast.makeText(SYTrade.getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
						}
						break;
					case 100:
						if (SYTrade.this.dialogmsg != null) {
							// dialogmsg here is the constructor parameter captured by the
							// anonymous class, so a later setDialogmsg does not change the label
							// shown.
							showDialog(dialogmsg);
						}
						break;
					case 101:
					{
						dismissDialog();
						switch (msg.arg1) {
							case 201:
								if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
									SYTrade.getOntradeCompleteListener(SYTrade.this).onTradeComplete();
								}
								break;
							// The open step never posts progress, so this case is empty.
							case 202:
								break;
							case 203:
								costtime = System.currentTimeMillis() - costtime;
								if(SYTrade.getSyPayUtil(SYTrade.this).loginlistener != null){
									SYTrade.getSyPayUtil(SYTrade.this).loginlistener.openFail();;
								}
								break;
							default:
								break;
						}
					}
					break;
					case 102://签到
					{
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								// obj is the data stored by the success callback; the login is
								// recorded only when it is present.
								Object obj = startdata.getData();
								if (obj != null) {
									MposConfig.SY_HAS_LOGIN = true;
									Date curdate = new Date();

									String nowtime = WLDateUtil.getDateTime(curdate);
									PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
									PreferenceUtil.getInstance().saveString("shangying_login_time", nowtime);
									costtime = System.currentTimeMillis() - costtime;
									if(SYTrade.getSyPayUtil(SYTrade.this).loginlistener!=null){
										SYTrade.getSyPayUtil(SYTrade.this).loginlistener.onloginSuccess(nowtime);
									}else {
										showToast("签到成功");
									}
									if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
										SYTrade.getOntradeCompleteListener(SYTrade.this).onTradeComplete();
									}
								}
							}
							break;
							case 202:
							{
								showDialog(startdata.arg1);
							}
							break;
							case 203:
								dismissDialog();
								MposConfig.SY_HAS_LOGIN = false;
								costtime = System.currentTimeMillis() - costtime;
								if ("接收数据失败".equals(startdata.getArg1())) {
									MposConfig.isSYPayOK = false;
								}
								// The work-key failure pair clears the key flag and starts key
								// download, which leads back to login.
								if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
									PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", false,"TUHU_MERCHANT");

									showToast("签到失败,正在重试");
									new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 107, "正在下载主密钥……"
									,SYTrade.getSyPayUtil(SYTrade.this)).start();
								} else {

									showToast("签到失败");
								}
								break;
						}
					}
					break;
					case 107://下载主密钥
					{
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								showToast("主密钥下载完成");
								PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", true,"TUHU_MERCHANT");
								if (NetworkUtil.checkNet(SYTrade.getActivity(SYTrade.this))) {
									new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 102, "正在签到中……"
											,SYTrade.getSyPayUtil(SYTrade.this)).start();
								} else {
									showToast("请检查你的网络");
								}
							}
							break;
							case 202:
							{
								showDialog(startdata.getArg1());
							}
							break;
							case 203:
								dismissDialog();
								// "70交易失败" is handled like success and still starts login; any
								// other text clears the key flag.
								if (startdata.getArg1().equals("70交易失败")) {
									PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", true,"TUHU_MERCHANT");
									if (NetworkUtil.checkNet(SYTrade.getActivity(SYTrade.this))) {
										new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 102, "正在签到中……"
												,SYTrade.getSyPayUtil(SYTrade.this)).start();
									} else {
										showToast("请检查你的网络");
									}
								} else {
									PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", false,"TUHU_MERCHANT");
									showToast("主密钥下载失败");
								}
								break;
						}
					}
					break;
					case 103://消费
					{
						switch (msg.arg1) {
							case 201:
							{
								// The callback check sits inside each arg1 case: without a
								// callback the built-in flow runs, otherwise the outcome is
								// forwarded.
								if (null == sytransresult) {
									if(SYTrade.getActivity(SYTrade.this) != null){
										SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
										new CountDownTimer(5000,1000) {
											@Override
											public void onTick(long millisUntilFinished) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
												cancel();
											}
										}.start();
									}
									WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
									// Same 35-character split into a 15-character merchant number
									// and an 8-character terminal number.
									String slot = startdata.getData().uionChannelInfo;
									if (slot != null && slot.length() == 35) {
										startdata.getData().setMerchantNO(slot.substring(0, 15));
										startdata.getData().setTerminalNo(slot.substring(15, 23));
									}
									costtime = System.currentTimeMillis() - costtime;
									// amount here is the constructor parameter captured by the
									// anonymous class, so setAmount after construction changes the
									// charged amount but not this recorded text.
									startdata.setAmount(""+amount);
									startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
									startdata.setTotalTime(costtime);
									startdata.setpSuccess(true);
									startdata.setCode("0");
									startdata.setPayType("PAY");
									if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
										try {
											((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103){
												@Override
												public void finish() {
													super.finish();
													SYTrade.this.dismissDialog();
													SYTrade.getActivity(SYTrade.this).finish();
												}

												@Override
												public void signature() {
													super.signature();
													SYTrade.this.dismissDialog();
													SwipeActivity.isSign = true;
													SYSignActivity.startSYSign(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), startdata.getData(), costtime, startdata);
													finish();
												}
											});
										} catch (Exception e) {
											if (e instanceof CustomException) {
												AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
														Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
											}
											e.printStackTrace();
										}
									}
								} else {
									dismissDialog();
									sytransresult.onSucc(startdata.getData());
								}
								break;
							}
							case 202:
							{
								if (null == sytransresult) {
									if(SYTrade.getActivity(SYTrade.this) != null){
										SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
										new CountDownTimer(5000,1000) {
											@Override
											public void onTick(long millisUntilFinished) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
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
									// CEFF restarts costtime so the reported duration starts at
									// that step.
									if ("CEFF".equals(startdata.getArg0())) {
										costtime = System.currentTimeMillis();
									}
									if(SYTrade.getActivity(SYTrade.this) instanceof SwipeActivity){
										((SwipeActivity) SYTrade.getActivity(SYTrade.this)).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
									}
								} else {
									showDialog(startdata.getArg1());
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
							}
							break;
							case 203:
								if (null == sytransresult) {
									if(SYTrade.getActivity(SYTrade.this) != null){
										SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
										new CountDownTimer(5000,1000) {
											@Override
											public void onTick(long millisUntilFinished) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
												cancel();
											}
										}.start();
									}
									// A Bluetooth disconnect only reports openFail; the else keeps
									// the recording and H5 steps from running.
									if (startdata.getArg1().equals("蓝牙连接已断开")) {
										dismissDialog();
										if(SYTrade.getSyPayUtil(SYTrade.this).loginlistener!=null){
											SYTrade.getSyPayUtil(SYTrade.this).loginlistener.openFail();;
										}
									} else {
										startdata.setCode("4");
										startdata.setAmount("" + amount);
										startdata.setPayType("PAY");
										if (Constant.getOrderinfo().containsKey("orderNo")) {
											startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
										}
										dismissDialog();
										costtime = System.currentTimeMillis() - costtime;

										// "0F" offers settlement or reversal to the H5 page; all
										// other failures offer confirmation, reversal or finish.
										if("0F".equals(startdata.getArg0())){
											PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement",true);
											if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
												try {
													((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103){
														@Override
														public void settle() {
															AccountSender.settleEventAccount("SETTLE",startdata.getData().orderNo,"sy_pos",
																	Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));

															startdata.setPayType("SETTLE");
															if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
																SYTrade.getOntradeCompleteListener(SYTrade.this).onTradeComplete();
															}
														}

														@Override
														public void doVoid() {
															super.doVoid();
															AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo,"shangying",
																	Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));

															startdata.setPayType("REVERSE");
															if(SYTrade.getSyPayUtil(SYTrade.this)!=null){
																SYTrade.getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
															}
														}
													});
												} catch (Exception e) {
													if (e instanceof CustomException) {
														AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
																Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
													}
													e.printStackTrace();
												}
											}
										}else {
											if ("接收数据失败".equals(startdata.getArg1())) {
												MposConfig.isSYPayOK = false;
											}
											// The device's code and text are copied into the data
											// so the H5 page sees them.
											startdata.getData().setResCode(startdata.getArg0());
											startdata.getData().setTrans_result_desc(startdata.getArg1());
											if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
												try {
													((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103){
														@Override
														public void finish() {
															SYTrade.getActivity(SYTrade.this).finish();
														}

														@Override
														public void doConsumeConfirm() {
															super.doConsumeConfirm();
															if(SYTrade.getSyPayUtil(SYTrade.this)!=null){
																SYTrade.getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());

															}
														}

														@Override
														public void doVoid() {
															super.doVoid();
															AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo,"shangying",
																	Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));

															startdata.setPayType("REVERSE");
															if(SYTrade.getSyPayUtil(SYTrade.this)!=null){
																SYTrade.getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
															}
														}
													});
												} catch (Exception e) {
													if (e instanceof CustomException) {
														AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
																Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
													}
													e.printStackTrace();
												}
											}
										}
									}
								} else {
									dismissDialog();
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}

								break;
						}
					}
					break;
					case 104://签名上传
					{
						// Signature upload results go to the sign-upload listener; this
						// constructor does not set it, so it stays null unless another path does.
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								if(SYTrade.getSignUploadListener(SYTrade.this) != null){
									SYTrade.getSignUploadListener(SYTrade.this).onSignUploadSuccess();
								}
							}
							break;
							case 202:
							{
								showDialog(startdata.getArg1());
							}
							break;
							case 203:
								dismissDialog();
								if(SYTrade.getSignUploadListener(SYTrade.this) != null){
									SYTrade.getSignUploadListener(SYTrade.this).onSignUploadFailed(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
							break;
						}
					}
					break;
					case 105:
					{
						if (null == sytransresult) {
							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();
								}
								break;
								case 202:
								{
								}
								break;
								case 203:
									dismissDialog();
									break;
							}
						} else {

							switch (msg.arg1) {
								case 201:
								{
									sytransresult.onSucc(startdata.getData());
								}
								break;
								case 202:
								{
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
								case 203:
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());

									break;
							}
						}
					}
					break;
					case 106:
					{
						if (null == sytransresult) {
							switch (msg.arg1) {
								case 201:
								{

									// Elapsed time of the terminal query, followed by the same
									// routing: setup, firmware download or completion.
									costtime = System.currentTimeMillis() - costtime;
									dismissDialog();
									int selfver = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode",10125);
									int cloudver = 10108;
									try {
										// Spaces and hyphens are removed before parsing; a
										// NumberFormatException keeps 10108.
										cloudver = Integer.parseInt(startdata.getData().getVersion().replace(" ","").replace("-",""));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									if("000000000000000".equals(SYTrade.this.startdata.getData().getMerchantNO()) || "00000000".equals(SYTrade.this.startdata.getData().getTerminalNo())){
										//终端参数未设置,先设置终端参数
										new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 114, "正在设置终端参数……",SYTrade.getSyPayUtil(SYTrade.this)).start();
									}else {
										// Strictly greater only: equal codes complete the flow, a
										// higher stored code downloads firmware.
										if(selfver > cloudver){
											//需要更新固件
											String downloadUrl = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl","");
											new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 109, "正在下载固件程序……", downloadUrl,SYTrade.getSyPayUtil(SYTrade.this)).start();
										}else {
											if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
												SYTrade.getOntradeCompleteListener(SYTrade.this).onTradeComplete();
											}
										}
									}
								}
								break;
								case 202:
								{
								}
								break;
								case 203:
									dismissDialog();

									break;
							}
						} else {

							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();
									sytransresult.onSucc(startdata.getData());
									if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
										SYTrade.getOntradeCompleteListener(SYTrade.this).onTradeComplete();
									}
								}
								break;
								case 202:
								{
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
								case 203:
									dismissDialog();
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());

									break;
							}
						}
					}
					break;
					case 109:
					{
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								showToast("固件程序下载成功");
								if(sytransresult != null){
									sytransresult.onSucc(startdata.getData());
								}
								try {
									File file = (File) msg.obj;
									if (file != null) {
										new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 110, "正在升级终端程序……", file.getAbsolutePath(),SYTrade.getSyPayUtil(SYTrade.this)).start();
									}
								} catch (Exception e) {
									e.printStackTrace();
								}
							}
							break;
							case 202:
							{
								// msg.obj is the download percentage for this type.
								showDialog("已下载" + msg.obj + "%");
								if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
							}
							break;
							case 203:
								dismissDialog();

								// Shared static counter: three counted failures, then the fourth
								// disables the firmware update and resets to 0.
								if(SYPayUtil.times < 3){
									SYPayUtil.times += 1;
									// The literal 1 equals Toast.LENGTH_LONG, matching the
									// durations used for the same messages in the other handlers.
									WLToastUtil.showInBottom("固件下载失败 "+SYPayUtil.times+" 次",1);
								}else {
									SYPayUtil.updateFirmware = false;
									SYPayUtil.times = 0;
									WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易",1);
								}

								if(sytransresult != null){
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
						}
					}
					break;
					case 110:
					{
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								showToast("固件升级成功");
								AipSharedPreferences.getInstance(SYTrade.getActivity(SYTrade.this)).getDeviceInfo();
								int value = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode",10108);
								PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", value);
								if(sytransresult != null){
									sytransresult.onSucc(startdata.getData());
								}
							}
							break;
							case 202:
							{
								showDialog(startdata.getArg1());
								// The firmware-downloaded text triggers the version update, the
								// optional rename, clearing the key flag and the delayed 2000
								// notice.
								if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
									int value = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode",10108);
									PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", value);
									AIPDeviceInfo tmpDeviceInfo = AipSharedPreferences.getInstance(SYTrade.getActivity(SYTrade.this)).getDeviceInfo();
									if(tmpDeviceInfo.getName().startsWith("M35")){
										PreferenceUtil.setString(SYTrade.getActivity(SYTrade.this),"devicename", "S"+tmpDeviceInfo.getName(),"ALLINPAY_131011");
										PreferenceUtil.setString(SYTrade.getActivity(SYTrade.this),"default_device", "S"+tmpDeviceInfo.getName(),"TUHU_MERCHANT");
									}
									PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", false,"TUHU_MERCHANT");
									handler.sendEmptyMessageDelayed(2000,4000);
									if(sytransresult != null){
										sytransresult.onSucc(startdata.getData());
									}
								}
								if(sytransresult != null){
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
							}
							break;
							case 203:
								dismissDialog();
								showToast("固件升级失败");
								PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode",10105);
								if(sytransresult != null){
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
						}
					}
					break;

					case 111:
					{
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								showToast("结算成功");
								AccountSender.settleEventResultAccount("SETTLE",startdata.orderNo,"shangying","settle success",
										Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));

								// Settlement success resets the stored trade counter to 0, reports
								// code "6" and finishes the activity.
								PreferenceUtil.getInstance().saveInt("SYPayTradeCount",0);//交易次数清零
								startdata.setCode("6");
								startdata.setPayType("SETTLE");
								if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
									try {
										((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
									} catch (Exception e) {
										if (e instanceof CustomException) {
											AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
													Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
										}
										e.printStackTrace();
									}
								}
								SYTrade.getActivity(SYTrade.this).finish();
							}
							break;
							case 202:
							{
								showDialog(startdata.getArg1());
							}
							break;
							case 203:
							{
								// Settlement failure is logged, reported as code "5", and the
								// activity finishes after the dialog closes.
								AccountSender.settleEventResultAccount("SETTLE",startdata.orderNo,"shangying","settle fail"
										,Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
								startdata.setCode("5");
								startdata.setPayType("SETTLE");
								if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
									try {
										((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
									} catch (Exception e) {
										if (e instanceof CustomException) {
											AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
													Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
										}
										e.printStackTrace();
									}
								}
								dismissDialog();
								showToast("结算失败");
								SYTrade.getActivity(SYTrade.this).finish();
							}
							break;
						}
					}
					break;
					case 112:
					{
						// Result query started directly: without a callback only the dialog is
						// dismissed.
						if (null == sytransresult) {
							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();

								}
								break;
								case 202:
								{
								}
								break;
								case 203:
									dismissDialog();

									break;
							}
						} else {
							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();
									sytransresult.onSucc(startdata.getData());
								}
								break;
								case 202:
								{
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
								case 203:
									dismissDialog();
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());

									break;
							}
						}
					}
					break;
					case 113:
					{
						// Void started directly: without a callback either outcome finishes the
						// activity.
						if (null == sytransresult) {
							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();
									SYTrade.getActivity(SYTrade.this).finish();
								}
								break;
								case 202:
								{
								}
								break;
								case 203:
									dismissDialog();
									SYTrade.getActivity(SYTrade.this).finish();

									break;
							}
						} else {
							switch (msg.arg1) {
								case 201:
								{
									dismissDialog();
									sytransresult.onSucc(startdata.getData());
								}
								break;
								case 202:
								{
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
								break;
								case 203:
									dismissDialog();
									sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());

									break;
							}
						}
					}
					break;
					case 114://设置终端参数
					{
						// Setup success continues with key download when a network is available.
						switch (msg.arg1) {
							case 201:
							{
								dismissDialog();
								showToast("终端参数设置完成");
								if (NetworkUtil.checkNet(SYTrade.getActivity(SYTrade.this))) {
									new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 107, "正在下载主密钥……"
									,SYTrade.getSyPayUtil(SYTrade.this)).start();
								} else {
									showToast("请检查你的网络");
								}

							}
							break;
							case 202:
							{
								showDialog(startdata.getArg1());
							}
							break;
							case 203:
								dismissDialog();
								showToast("终端参数设置失败");
								break;
						}
					}
					break;
				}
				return true;
			}
		});

		// For tradeType 104 this posts with startdata attached; the type is read at call time
		// through getTradeType.
		lianditransresult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData transData) {
				startdata.setArg0(null);
				startdata.setArg1(null);
				startdata.setData(transData);
				if (null != transData) {
					sendEmptyMsg(201);
				}
			}

			@Override
			public void onProgress(String code, String message, LandiTransData landiTransData) {
				startdata.setArg0(code);
				startdata.setArg1(message);
				startdata.setData(landiTransData);
				if(SYTrade.getTradeType(SYTrade.this) == 104){

					sendMessage(202);
				}else {

				sendEmptyMsg(202);
				}
			}

			@Override
			public void onFail(String code, String message, LandiTransData landiTransData) {
				startdata.setArg0(code);
				startdata.setArg1(message);
				startdata.setData(landiTransData);
				if(SYTrade.getTradeType(SYTrade.this) == 104){

					sendMessage(203);
				}else {

				sendEmptyMsg(203);
				}
			}
		};

		voidTransResult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData transData) {
				AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying",transData.getResCode(),
						Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
				// Only "00" closes the reversal time; every code is still reported as a completed
				// reversal with code "7".
				if ("00".equals(transData.getResCode())) {
					SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis() - SYTrade.getVoidtime(SYTrade.this));
				}else if(!"12".equals(transData.getResCode())){
					"25".equals(transData.getResCode());
				}
				startdata.setData(transData);
				startdata.setPayType("REVERSE");
				startdata.setCode("7");
				if(WLStrUtil.isNotBlank(startdata.getData().getTransDate())){
					if(SYTrade.getSyPayUtil(SYTrade.this) != null){
						SYTrade.getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true,WLDateUtil.formatSYPayDate(startdata.getData().getTransDate()+startdata.getData().getTransTime()));
					}
				}else {
					if(SYTrade.getSyPayUtil(SYTrade.this) != null){
						SYTrade.getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true,WLDateUtil.getNowSystemTime());
					}
				}

				if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
					try {
						((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
					} catch (Exception e) {
						if (e instanceof CustomException) {
							AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
									Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
						}
						e.printStackTrace();
					}
				}
			}

			@Override
			public void onProgress(String code, String message, LandiTransData landiTransData) {
			}

			@Override
			public void onFail(String code, String message, LandiTransData landiTransData) {
				// Two retries are allowed; the third failure switches to a result confirmation
				// with the same session id.
				if(SYTrade.getVoidtimes(SYTrade.this) < 2){
					SYTrade.setVoidtimes(SYTrade.this, SYTrade.getVoidtimes(SYTrade.this) + 1);
					SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis() - SYTrade.getVoidtime(SYTrade.this));
					//最多重试撤销两次
					SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis());
					if(SYTrade.getSyPayUtil(SYTrade.this) != null){
						SYTrade.getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());

					}
				}else {
					SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis() - SYTrade.getVoidtime(SYTrade.this));
					if(SYTrade.getSyPayUtil(SYTrade.this) != null){
						SYTrade.getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());

					}
				}
			}
		};

		resultComfirmTransResult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData transData) {
				// Without an original transaction, isNeededVoid decides between another reversal
				// and a final failure with code "8".
				if (null == transData.sessionTransData) {
					if ("1".equals(transData.isNeededVoid)) {
						if(SYTrade.getSyPayUtil(SYTrade.this) != null){
							SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis());
							SYTrade.getSyPayUtil(SYTrade.this).doVoid(voidTransResult, Constant.getOrderinfo().get("sessionId"));
						}
					}else {
						AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying","void fail",
								Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
						startdata.setData(transData);
						startdata.setPayType("REVERSE");
						startdata.setCode("8");
						if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
							try {
								((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
							} catch (Exception e) {
								if (e instanceof CustomException) {
									AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
											Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
								}
								e.printStackTrace();
							}
						}
						SYTrade.getActivity(SYTrade.this).finish();
					}
				}else {
					// The original transaction is checked first; only a "00" success with the
					// exact description is reported, as code "7", using the confirmation reply.
					startdata.setData((LandiTransData) transData.sessionTransData);
					if(startdata.getData().getResCode().equals("00")&&"00交易成功".equals(startdata.getData().getTrans_result_desc())){
						//应答码为00且返回说明为00交易成功时,直接返回撤销成功
						startdata.setData(transData);
						startdata.setPayType("REVERSE");
						startdata.setCode("7");
						if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
							try {
								((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
							} catch (Exception e) {
								if (e instanceof CustomException) {
									AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
											Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
								}
								e.printStackTrace();
							}
						}

					}
				}
			}

			@Override
			public void onProgress(String code, String message, LandiTransData landiTransData) {

			}

			@Override
			public void onFail(String code, String message, LandiTransData landiTransData) {
				// Confirmation failure records elapsed time, reports code "8" and finishes the
				// activity.
				SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis() - SYTrade.getVoidtime(SYTrade.this));
				startdata.setData(landiTransData);
				startdata.setPayType("REVERSE");
				startdata.setCode("8");
				if (SYTrade.getH5Act(SYTrade.this) != null && SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
					try {
						((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
					} catch (Exception e) {
						if (e instanceof CustomException) {
							AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
									Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));
						}
						e.printStackTrace();
					}
				}
				SYTrade.getActivity(SYTrade.this).finish();
			}
		};
		this.h5Act = h5Act;
		this.mactivity = activity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		startdata = new SYResultData();
		this.amount = amount;
		// A fresh session id is generated, so this payment's session is new.
		this.sessionId = getUUID();
		this.sypayutil = sypayutil;
	}
	
	/**
	 * Builds the signature-upload step: signData and traceNo go to signUpTran under a fresh
	 * session id, and signUploadListener receives the outcome.
	 */
	public SYTrade(Activity mactivity,Activity h5Act, int tradeType, String dialogmsg, Bitmap signData, String traceNo,SYPayUtil sypayutil, SYTradeInterfaces.OnSignUploadListener signUploadListener){
	//msg.what 为交易类型，msg.arg1：201 成功，202 进行中，203 失败
	handler =new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			// dialogmsg used below is the constructor parameter captured by the anonymous class,
			// not the field.
			switch (msg.what){
				case 100:
					if (dialogmsg != null) {
						showDialog(dialogmsg);
					}
					break;
				case 101:
					dismissDialog();

					// Opening result: success notifies completion; failure takes the elapsed time
					// and reports openFail.
					if (msg.arg1==201){
						if (getOntradeCompleteListener(SYTrade.this) != null) {
							getOntradeCompleteListener(SYTrade.this).onTradeComplete();
						}
					}else if (msg.arg1==203){
						costtime = System.currentTimeMillis() - costtime;
						if ((getSyPayUtil(SYTrade.this).loginlistener != null)){
							getSyPayUtil(SYTrade.this).loginlistener.openFail();
						}
					}
					break;
				case 102:
					//签到
					if (msg.arg1==201){	//签到成功
						dismissDialog();

						// The login is recorded only with non-null data; the time saved is also
						// passed to onloginSuccess.
						if (startdata.getData()!=null){//签到成功
							MposConfig.SY_HAS_LOGIN = true;
							Date d = new Date();
							String s = WLDateUtil.getDateTime(d);
							PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
							PreferenceUtil.getInstance().saveString("shangying_login_time", s);
							costtime = System.currentTimeMillis() - costtime;
							if (getSyPayUtil(SYTrade.this).loginlistener != null) {
								getSyPayUtil(SYTrade.this).loginlistener.onloginSuccess(s);
							}else {
								showToast("签到成功");
							}

							if (getOntradeCompleteListener(SYTrade.this) != null) {
								getOntradeCompleteListener(SYTrade.this).onTradeComplete();
							}
						}

					}else
					if (msg.arg1==202){	//签到中
						showDialog(startdata.arg1);
					}else
					if (msg.arg1==203){	//签到失败
						dismissDialog();
						MposConfig.SY_HAS_LOGIN = false;//签到失败
						costtime = System.currentTimeMillis() - costtime;//签到失败
						if ("接收数据失败".equals(startdata.getArg1())){
							MposConfig.isSYPayOK = false;
						}
						// The work-key failure pair clears the key flag and starts key download,
						// leading back to login.
						if ("01".equals(startdata.getArg0())&&"更新工作密钥失败".equals(startdata.getArg1())){
							//重置本地保存密钥key
							PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
							showToast("签到失败,正在重试");
							//重新下载
							SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),107,"正在下载主密钥……",getSyPayUtil(SYTrade.this));
							s.start();
						}else {
							showToast("签到失败");
						}

					}
					break;
				case 103:
					//支付
					if (sytransresult==null){
						// Without a callback the built-in payment flow runs; with one the outcome
						// is only forwarded at the end of this case.
						if (msg.arg1==201){	//支付成功
							if (getActivity(SYTrade.this) != null) {
								getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
								CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
										cancel();
									}
								};
							countDownTimer.start();
							}
							WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
							String uionChannelInfo = startdata.getData().uionChannelInfo;
							// A 35-character string gives a 15-character merchant number and an
							// 8-character terminal number; other lengths change nothing.
							if(uionChannelInfo!=null&&uionChannelInfo.length()==35){
								startdata.getData().setMerchantNO(uionChannelInfo.substring(0, 15));
								startdata.getData().setTerminalNo(uionChannelInfo.substring(15, 23));
							}
							costtime = System.currentTimeMillis() - costtime;//支付成功
							startdata.setAmount(amount+"");
							startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
							startdata.setTotalTime(costtime);
							startdata.setpSuccess(true);
							startdata.setCode("0");
							startdata.setPayType("PAY");
							if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
								try {
									((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
										@Override
										public void finish() {
											super.finish();
											dismissDialog();
											getActivity(SYTrade.this).finish();
										}

                                        @Override
                                        public void signature() {
                                            super.signature();
                                            dismissDialog();
                                            SwipeActivity.isSign = true;
                                            SYSignActivity.startSYSign(getActivity(SYTrade.this),getH5Act(SYTrade.this),startdata.getData(),costtime,startdata);
                                             finish();
                                        }
                                    });
								} catch (Exception e) {
									if (e instanceof CustomException){
										AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
												Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
														.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
									}
									e.printStackTrace();
								}


							}

						}else
						if (msg.arg1==202){	//支付中
							if (getActivity(SYTrade.this) != null) {
								getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
								CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
										cancel();
									}
								};
							countDownTimer.start();
							}

								if (startdata.getArg1()!=null ){
									if (startdata.getArg1().contains("等待用户输入密码")){
										showDialog("请在刷卡器上输入密码后确认");
									}else {
										showDialog(startdata.getArg1());
									}
								}

							// CEFF restarts the clock for the reported duration.
							if ("CEFF".equals(startdata.getArg0())){
								costtime = System.currentTimeMillis();
							}
				            if (getActivity(SYTrade.this) instanceof SwipeActivity) {
								((SwipeActivity) getActivity(SYTrade.this)).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
							}
						}else
						if (msg.arg1==203){	//支付失败
							if (getActivity(SYTrade.this) != null) {
								getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
								CountDownTimer countDownTimer = new CountDownTimer(5000, 1000) {
									@Override
									public void onTick(long millisUntilFinished) {

									}

									@Override
									public void onFinish() {
										getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
										cancel();
									}
								};
							countDownTimer.start();
							}

							// A Bluetooth disconnect only reports openFail and skips recording and
							// H5 notification.
							if (startdata.getArg1().equals("蓝牙连接已断开")){
								dismissDialog();
								if ((getSyPayUtil(SYTrade.this).loginlistener != null)){
									getSyPayUtil(SYTrade.this).loginlistener.openFail();
								}
							}else {
								startdata.setCode("4");
								startdata.setAmount(amount+"");
								startdata.setPayType("PAY");
								if (Constant.getOrderinfo().containsKey("orderNo")){
									startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
								}
								dismissDialog();
								costtime = System.currentTimeMillis() - costtime;//支付失败
								// "0F" offers settlement or reversal; other failures offer
								// confirmation, reversal or finish.
								if("0F".equals(startdata.getArg0())){

									PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement", true);

									if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
										try {
											((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
												@Override
												public void doVoid() {
													super.doVoid();
													AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo
															,"shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
													startdata.setPayType("REVERSE");
													if (getSyPayUtil(SYTrade.this) != null) {
														getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
													}
												}


												@Override
												public void settle() {
													AccountSender.settleEventAccount("SETTLE", startdata.getData().orderNo
															, "sy_pos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
													startdata.setPayType("SETTLE");
													if (getOntradeCompleteListener(SYTrade.this) != null) {
														getOntradeCompleteListener(SYTrade.this).onTradeComplete();
													}
												}
											});
										} catch (Exception e) {
											if (e instanceof CustomException){
												AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
														Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
																.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
											}
											e.printStackTrace();
										}
									}
								}else {
									if ("接收数据失败".equals(startdata.getArg1())){
										MposConfig.isSYPayOK = false;
									}

											// The device's code and text are copied into the data
											// for the H5 page.
											startdata.getData().setResCode(startdata.getArg0());
											startdata.getData().setTrans_result_desc(startdata.getArg1());

										if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
											try {
												((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
													@Override
													public void finish() {
														getActivity(SYTrade.this).finish();
													}

													@Override
													public void doConsumeConfirm() {
														super.doConsumeConfirm();
														if (getSyPayUtil(SYTrade.this) != null) {
															getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
														}
													}

													@Override
													public void doVoid() {
														super.doVoid();
														AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo
																,"shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
																		.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));

														startdata.setPayType("REVERSE");
														if (getSyPayUtil(SYTrade.this) != null) {
															getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
														}
													}


												});
											} catch (Exception e) {
												if (e instanceof CustomException){
													AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
															Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
												}
												e.printStackTrace();
											}
										}

							}

							}
						}
					}else {
						if (msg.arg1==201){	//支付成功
							dismissDialog();
							sytransresult.onSucc(startdata.getData());
						}else
						if (msg.arg1==202){	//支付中
							showDialog(startdata.getArg1());
								    sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}else
						if (msg.arg1== 203){	//支付失败
							dismissDialog();
							sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}
					}
					break;
				case 104://上传签名
					// The sign-upload listener set by this constructor receives success or
					// failure.
					if (msg.arg1==201){   //上传成功
						dismissDialog();
						if (getSignUploadListener(SYTrade.this) != null) {
							getSignUploadListener(SYTrade.this).onSignUploadSuccess();
						}
					}else
					if (msg.arg1==202){	//上传中
						showDialog(startdata.getArg1());
					}else
					if (msg.arg1==203){	//上传失败
						dismissDialog();
						if (getSignUploadListener(SYTrade.this) != null) {
							getSignUploadListener(SYTrade.this).onSignUploadFailed(startdata.getArg0(),
									startdata.getArg1(),startdata.getData());
						}
					}
					break;
				case 105:
					if (sytransresult==null){
						if (msg.arg1==201){
                            dismissDialog();
                        }else if (msg.arg1==203){
                            dismissDialog();
                        }

					}else {
						if (msg.arg1==201){
                                        sytransresult.onSucc(startdata.getData());

                        }else
						if (msg.arg1==202){
                                        sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());


						}else
						if (msg.arg1==203){
                                        sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                        }
					}
					break;
				case 106://查询参数
					if (sytransresult==null){
						if (msg.arg1==201){
							costtime = System.currentTimeMillis() - costtime;
							dismissDialog();
							// A missing stored code defaults to 10125 and an unparsable device
							// version to 10108.
							int newcode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
							int oldcode;
							try{
								oldcode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-",""));
							}catch (NumberFormatException e){
								e.printStackTrace();
								oldcode =10108;
							}
							// Either unset number starts parameter setup; the break skips the
							// version check.
							if ("000000000000000".equals(startdata.getData().getMerchantNO())||
									"00000000".equals(startdata.getData().getTerminalNo())){
								//设置终端参数
								SYTrade s = new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 114, "正在设置终端参数……", getSyPayUtil(SYTrade.this));
								s.start();
								break;
							}
							//设备版本低于最新版本时下载固件程序
							if (newcode>oldcode){
								String newaddress = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl", "");
								SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),109,"正在下载固件程序……",newaddress,getSyPayUtil(SYTrade.this));
								s.start();
							}else {
								if (getOntradeCompleteListener(SYTrade.this) != null) {//固件程序已经是最新版
									getOntradeCompleteListener(SYTrade.this).onTradeComplete();
								}
							}
						}else if (msg.arg1==203){
							dismissDialog();
						}
					}else {
						if (msg.arg1==201){
						    dismissDialog();
							sytransresult.onSucc(startdata.getData());
                            if (getOntradeCompleteListener(SYTrade.this) != null) {
                                getOntradeCompleteListener(SYTrade.this).onTradeComplete();
                            }


                        }else
						if (msg.arg1==202){
							sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}else
						if (msg.arg1==203){
							dismissDialog();
                            sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                        }
					}
					break;
				case 109://下载固件程序
					if (msg.arg1==201){

						dismissDialog();
						showToast("固件程序下载成功");

								if (sytransresult!=null){
									sytransresult.onSucc(startdata.getData());
								}
								
						try {
							File f=(File) msg.obj;
							if (f!=null){
								SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),110,"正在升级终端程序……",f.getAbsolutePath(),getSyPayUtil(SYTrade.this));
								s.start();
							}
						} catch (Exception e) {
							e.printStackTrace();
						}
					}else
						if (msg.arg1==202){
							showDialog("已下载" + msg.obj + "%");

							if (getOntradeCompleteListener(SYTrade.this) != null) {
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							
							
						}else
					if (msg.arg1==203){
						dismissDialog();
						// Same limit written as a negation: at 3 or more the update is disabled
						// and the counter reset, otherwise it is raised and shown.
						if (!(SYPayUtil.times<3)){
							SYPayUtil.updateFirmware = false;
							SYPayUtil.times = 0;
							WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易",Toast.LENGTH_LONG);
						}else {
							SYPayUtil.times++;
							WLToastUtil.showInBottom("固件下载失败 "+ SYPayUtil.times +" 次",Toast.LENGTH_LONG);
						}
						if (sytransresult!=null){
							sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}
					}
					break;
				case 110://升级终端程序
					if (msg.arg1==201){
						dismissDialog();
						showToast("固件升级成功");
						AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
						int code = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
						PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", code);
						if (sytransresult!=null){
							sytransresult.onSucc(startdata.getData());
						}
						
					}else{
						if (msg.arg1==202){
							showDialog(startdata.getArg1());
							// The firmware-downloaded text triggers the version update, the
							// optional rename, clearing the key flag and the delayed 2000 notice.
							if (startdata.getArg1()!=null&&startdata.getArg1().contains("固件下载成功")){
								int code = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
								PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", code);
								AIPDeviceInfo deviceinfo = AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
								if (deviceinfo.getName().startsWith("M35")) {
                                    String mdeviceinfo = "S"+deviceinfo.getName();
									PreferenceUtil.setString(getActivity(SYTrade.this), "devicename", mdeviceinfo, "ALLINPAY_131011");
                                    PreferenceUtil.setString(getActivity(SYTrade.this), "default_device", mdeviceinfo, "TUHU_MERCHANT");

                                }
								PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
								handler.sendEmptyMessageDelayed(2000, 4000);
								if (sytransresult!=null){
									sytransresult.onSucc(startdata.getData());
								}
							}
							if (sytransresult!=null){
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
						}else
						if (msg.arg1==203){
							dismissDialog();
							showToast("固件升级失败");
							PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);
							if (sytransresult!=null){
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
						}
						
					
					}
					break;
				case 111:
					//开始结算
					if (msg.arg1==201){//结算成功
						dismissDialog();
						showToast("结算成功");
						AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying",
								"settle success", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
						// Settlement success resets the stored trade counter to 0 before the H5
						// page is told.
						PreferenceUtil.getInstance().saveInt("SYPayTradeCount",0);
						startdata.setCode("6");
						startdata.setPayType("SETTLE");
						if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
							try {
								((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
							} catch (Exception e) {
								if (e instanceof CustomException){
									AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
											Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
													.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
								}
								e.printStackTrace();
							}
						}


						getActivity(SYTrade.this).finish();
					}else
					if (msg.arg1==202){ //结算中
						showDialog(startdata.getArg1());
					}else
					if (msg.arg1==203){//结算失败
						// Settlement failure is logged and reported as code "5", and the activity
						// finishes.
						AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying",
								"settle fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
						startdata.setCode("5");
						startdata.setPayType("SETTLE");
						if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
							try {
								((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
							} catch (Exception e) {
								if (e instanceof CustomException){
									AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
											Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
													.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
								}
								e.printStackTrace();
							}
						}


						dismissDialog();
						showToast("结算失败");
						getActivity(SYTrade.this).finish();
					}
					break;
				case 112:
					// Result query: forwarded to a callback or ends with the dialog dismissed.
					if (sytransresult==null){
						if (msg.arg1==201){
							dismissDialog();
						}else if (msg.arg1==203){
							dismissDialog();
						}

					}else {
						if (msg.arg1==201){
							dismissDialog();
							sytransresult.onSucc(startdata.getData());

						}else
						if (msg.arg1==202){
							sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}else
						if (msg.arg1==203){
							dismissDialog();
							sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}
					}

					break;
				case 113:
					// Void: without a callback either outcome finishes the activity.
					if (sytransresult==null){
						if (msg.arg1==201){
							dismissDialog();
							getActivity(SYTrade.this).finish();
						}else if (msg.arg1==203){
							dismissDialog();
							getActivity(SYTrade.this).finish();
						}

					}else {
						if (msg.arg1==201){
							dismissDialog();
							sytransresult.onSucc(startdata.getData());
						}else
							if (msg.arg1==202){
							sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}else
								if (msg.arg1==203){
							dismissDialog();
							sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
						}
					}

					break;
				case 114://设置终端参数
					// Setup success starts key download when a network is available.
					if (msg.arg1==201){	//更新终端参数成功
						dismissDialog();
						showToast("终端参数设置完成");
						//下载主密钥
						if (NetworkUtil.checkNet(getActivity(SYTrade.this))){
	                        SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),107,"正在下载主密钥……",getSyPayUtil(SYTrade.this));
	                        s.start();
						}else {
							showToast("请检查你的网络");
						}
					}else if (msg.arg1==202){	//更新终端中
						showDialog(startdata.getArg1());
					}else if (msg.arg1==203){	//更新终端失败
						dismissDialog();
						showToast("终端参数设置失败");
					}
					break;
				case 107://下载主密钥
					// Key download success sets the key flag and starts login when a network is
					// available.
					if (msg.arg1==201){	//下载主密钥成功
						dismissDialog();
						showToast("主密钥下载完成");
						PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
							if (NetworkUtil.checkNet(getActivity(SYTrade.this))){
								//签到
									SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),102,"正在签到中……",getSyPayUtil(SYTrade.this));
									s.start();
							}else {
								showToast("请检查你的网络");
							}

					}else if (msg.arg1==202){	//下载主密钥中
						showDialog(startdata.getArg1());
					}else if (msg.arg1==203) {	//下载主密钥失败
						dismissDialog();
						// "70交易失败" is handled like success; other failures clear the key flag.
						if (startdata.getArg1().equals("70交易失败")){
							PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
							if (NetworkUtil.checkNet(getActivity(SYTrade.this))){
								//签到
								SYTrade s=new SYTrade(getActivity(SYTrade.this),getH5Act(SYTrade.this),102,"正在签到中……",getSyPayUtil(SYTrade.this));
								s.start();
							}else {
								showToast("请检查你的网络");
							}
						}else {
							PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
							showToast("主密钥下载失败");
						}
					}
					break;

				case 2000:
					dismissDialog();
					if (!getActivity(SYTrade.this).isFinishing()) {
						Toast.makeText(getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
					}
					break;
			}
			return true;
		}
	});
	// Callback methods are declared in a different order, with the same behaviour: progress and
	// failure use sendMessage for tradeType 104.
	lianditransresult = new LandiTrans.LandiTransResult(){
		@Override
		public void onFail(String resCode, String resDesc,
                           LandiTransData data) {
			startdata.setArg0(resCode);
			startdata.setArg1(resDesc);
			startdata.setData(data);
            if (getTradeType2(SYTrade.this)==104){
                sendMessage(203);
            }else {
                sendEmptyMsg(203);
            }
		}

		@Override
		public void onProgress(String resCode, String resDesc,
                               LandiTransData data) {
			startdata.setArg0(resCode);
			startdata.setArg1(resDesc);
			startdata.setData(data);
            if (getTradeType2(SYTrade.this)==104){
                sendMessage(202);
            }else {
                sendEmptyMsg(202);
            }
		}

		@Override
		public void onSucc(LandiTransData data) {
			startdata.setArg0(null);
			startdata.setArg1(null);
			startdata.setData(data);
            // Success with null data posts nothing and leaves the dialog showing.
            if (data != null) {
                sendEmptyMsg(201);
            }
		}
	};
	voidTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onFail(String resCode, String resDesc,
						   LandiTransData data) {

			//冲正失败时重试，次数用完后确认交易结果
			if (getVoidtimes(SYTrade.this) < 2) {
				// Each retry raises the counter and restarts voidtime before calling doVoid again
				// with the same session id.
				setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
				setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正失败
				setVoidtime(SYTrade.this, System.currentTimeMillis());
				if (getSyPayUtil(SYTrade.this) != null) {
					getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
				}
			} else {
				setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正失败
				if (getSyPayUtil(SYTrade.this) != null) {
					getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
				}
			}
		}

		@Override
		public void onProgress(String resCode, String resDesc,
                               LandiTransData data) {
		}

		@Override
		public void onSucc(LandiTransData data) {
			AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying",
					data.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
			// Only "00" closes the reversal time; every reply is still reported as code "7".
			if ("00".equals(data.getResCode())) {
				setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正成功
			}
            startdata.setData(data);
            startdata.setPayType("REVERSE");
            startdata.setCode("7");
			if (WLStrUtil.isNotBlank(startdata.getData().getTransDate())) {
				if (getSyPayUtil(SYTrade.this) != null) {
					String pats = WLDateUtil.formatSYPayDate(startdata.getData().getTransDate() + startdata.getData().getTransTime());
					getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, pats);
				}
			} else {
				if (getSyPayUtil(SYTrade.this) != null) {
					String pats = WLDateUtil.getNowSystemTime();
					getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, pats);
				}
			}
			if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity){
				try {
					((H5ResponseActivity)getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
				} catch (Exception e) {
					if (e instanceof CustomException){
						AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
								Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
					}
					e.printStackTrace();
				}
			}
		}

	};
	/**
	 * 冲正结果确认回调
	 */
	resultComfirmTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onFail(String resCode, String resDesc,
						   LandiTransData data) {
			setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正失败
            startdata.setData(data);
            startdata.setPayType("REVERSE");
            startdata.setCode("8");
			if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity){
				try {
					((H5ResponseActivity)getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
				} catch (Exception e) {
					if (e instanceof CustomException){
						AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
								Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
					}
					e.printStackTrace();
				}
			}
			getActivity(SYTrade.this).finish();
		}

		@Override
		public void onProgress(String resCode, String resDesc,
                               LandiTransData data) {
		}

		@Override
		public void onSucc(LandiTransData data) {
			// Without an original transaction, isNeededVoid "1" starts another reversal using the
			// order map's session id.
			BaseTransData basedata = data.sessionTransData;
			//冲正
			if (basedata == null) {
				if ("1".equals(data.isNeededVoid)) {
					if (getSyPayUtil(SYTrade.this) != null) {
						setVoidtime(SYTrade.this, System.currentTimeMillis());
						getSyPayUtil(SYTrade.this).doVoid(voidTransResult, Constant.getOrderinfo().get("sessionId"));
					}
				} else {
					AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying",
							"void fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
									.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));

                    startdata.setData(data);
                    startdata.setPayType("REVERSE");
                    startdata.setCode("8");
					if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity){
						try {
							((H5ResponseActivity)getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
						} catch (Exception e) {
							if (e instanceof CustomException){
								AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
										Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
												.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
							}
							e.printStackTrace();
						}
					}
					getActivity(SYTrade.this).finish();
				}
			} else {
                //通知h5
                startdata.setData((LandiTransData) basedata);
				// The original transaction counts as reversed only with "00" and the exact success
				// description.
				if (startdata.getData().getResCode().equals("00") && "00交易成功".equals(startdata.getData().getTrans_result_desc())) {
					//冲正成功
                    startdata.setData(data);
                    startdata.setPayType("REVERSE");
                    startdata.setCode("7");
					if (getH5Act(SYTrade.this)!=null&&getH5Act(SYTrade.this) instanceof H5ResponseActivity){
						try {
							((H5ResponseActivity)getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
						} catch (Exception e) {
							if (e instanceof CustomException){
								AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
										Thread.currentThread().getStackTrace()[2].getFileName().concat(":")
												.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
							}
							e.printStackTrace();
						}
					}

				}
			}
		}

	};
		// Registered after the handler and callbacks are built; nothing runs before start(), so
		// the later position has no effect.
		executorList.add(executorService);
		this.h5Act=h5Act;
		this.mactivity=mactivity;
		this.tradeType=tradeType;
		this.dialogmsg=dialogmsg;
        startdata=new SYResultData();
        this.signData = signData;
        this.traceNo=traceNo;
        sessionId=getUUID();
        this.sypayutil = sypayutil;
        this.signUploadListener = signUploadListener;

    }

    /**
     * Same role as the callback constructor but also takes an H5 activity; note the parameter
     * order, with dialogmsg before sessionId and tradeType after them.
     */
    public SYTrade(Activity activity, Activity h5act, String dialogmsg, String sessionId, int tradeType, LandiTrans.LandiTransResult sytransresult, SYPayUtil sypayutil) {
        executorList.add(executorService);
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                switch (message.what) {
                    case 100: {
                        if (SYTrade.this.dialogmsg != null) {
                            showDialog(SYTrade.this.dialogmsg);
                        }
                        break;
                    }
                    case 101: {
                        dismissDialog();
                        // 0x0c9 and 0xca are 201 and 202 in hexadecimal, so this handler uses the
                        // same result codes as the others.
                        if (message.arg1 == 0x0c9) {
                            if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                            }
                        } else if (message.arg1 == 203) {
                            costtime = System.currentTimeMillis() - costtime;
                            if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                getSyPayUtil(SYTrade.this).loginlistener.openFail();
                            }
                        }
                        break;
                    }
                    case 102: {
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            // The login is recorded only with non-null data; the same time string
                            // is saved and passed to onloginSuccess.
                            if (startdata.getData() != null) {
                                MposConfig.SY_HAS_LOGIN = true;
                                String logindate = WLDateUtil.getDateTime(new Date());
                                PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
                                PreferenceUtil.getInstance().saveString("shangying_login_time", logindate);
                                costtime = System.currentTimeMillis() - costtime;
                                if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                    getSyPayUtil(SYTrade.this).loginlistener.onloginSuccess(logindate);
                                } else {
                                    showToast("签到成功");
                                }
                                if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                    getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                }
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.arg1);
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            MposConfig.SY_HAS_LOGIN = false;
                            costtime = System.currentTimeMillis() - costtime;

                            if ("接收数据失败".equals(startdata.getArg1())) {
                                MposConfig.isSYPayOK = false;
                            }

                            // The work-key failure pair clears the key flag and restarts the chain
                            // at key download.
                            if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                showToast("签到失败,正在重试");
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 107, "正在下载主密钥……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("签到失败");
                            }
                        }
                        break;
                    }
                    case 103: {
                        // Without a callback the built-in payment flow runs; with one the outcome
                        // is only forwarded at the end of this case.
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
                                            this.cancel();
                                        }
                                    }.start();
                                }
                                WLToastUtil.showInBottom("消费成功,请签字确认",0);
                                String customer = startdata.getData().uionChannelInfo;
                                if (customer != null && customer.length() == 35) {
                                    startdata.getData().setMerchantNO(customer.substring(0, 15));
                                    // substring(15, length - 12) equals substring(15, 23) for the
                                    // required length 35, the same 8 characters taken elsewhere.
                                    startdata.getData().setTerminalNo(customer.substring(15, customer.length() - 12));
                                }
                                costtime = System.currentTimeMillis() - costtime;
                                startdata.setAmount("" + amount);
                                startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
                                startdata.setTotalTime(costtime);
                                startdata.setpSuccess(true);
                                startdata.setCode("0");
                                startdata.setPayType("PAY");

                                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                    try {
                                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {
                                            @Override
                                            public void finish() {
                                                super.finish();
                                                dismissDialog();
                                                getActivity(SYTrade.this).finish();
                                            }


                                            @Override
                                            public void signature() {
                                                super.signature();
                                                dismissDialog();
                                                SwipeActivity.isSign = true;
                                                SYSignActivity.startSYSign(getActivity(SYTrade.this), getH5Act(SYTrade.this), startdata.getData(), costtime,startdata);
                                                finish();
                                            }
                                        });
                                    } catch (Exception e) {
                                        if (e instanceof CustomException) {
                                            AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                        }
                                        e.printStackTrace();
                                    }
                                }
                            } else if (message.arg1 == 0xca) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
                                            this.cancel();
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
                                // CEFF restarts the clock for the reported duration.
                                if ("CEFF".equals(startdata.getArg0())) {
                                    costtime = System.currentTimeMillis();
                                }
                                if (getActivity(SYTrade.this) instanceof SwipeActivity) {
                                    ((SwipeActivity) getActivity(SYTrade.this)).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
                                }
                            } else if (message.arg1 == 203) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
                                            this.cancel();
                                        }
                                    }.start();
                                }
                                // A Bluetooth disconnect only reports openFail; break skips the
                                // rest of the failure handling.
                                if (startdata.getArg1().equals("蓝牙连接已断开")) {
                                    dismissDialog();
                                    if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                        getSyPayUtil(SYTrade.this).loginlistener.openFail();
                                    }
                                    break;
                                }
                                startdata.setCode("4");
                                startdata.setAmount("" + amount);
                                startdata.setPayType("PAY");
                                if (Constant.getOrderinfo().containsKey("orderNo")) {
                                    startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
                                }
                                dismissDialog();
                                costtime = System.currentTimeMillis() - costtime;
                                // "0F" ends with its own break, so the general failure handling
                                // below runs only for other codes.
                                if ("0F".equals(startdata.getArg0())) {
                                    PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement", true);
                                    if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                        try {
                                            ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {

                                                @Override
                                                public void doVoid() {
                                                    super.doVoid();
                                                    AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo,"shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                    startdata.setPayType("REVERSE");
                                                    if (getSyPayUtil(SYTrade.this) != null) {
                                                        getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                                                    }
                                                }

                                                @Override
                                                public void settle() {
                                                    AccountSender.settleEventAccount("SETTLE",startdata.getData().orderNo,"sy_pos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                    startdata.setPayType("SETTLE");
                                                    if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                                        getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                                    }
                                                }
                                            });
                                        } catch (Exception e) {
                                            if (e instanceof CustomException){
                                                AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                            }
                                            e.printStackTrace();
                                        }
                                    }
                                    break;
                                }
                                if ("接收数据失败".equals(startdata.getArg1())) {
                                    MposConfig.isSYPayOK = false;
                                }
                                // The device's code and text are copied into the data for the H5
                                // page.
                                startdata.getData().setResCode(startdata.getArg0());
                                startdata.getData().setTrans_result_desc(startdata.getArg1());
                                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                    try {
                                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103) {

                                            @Override
                                            public void doConsumeConfirm() {
                                                super.doConsumeConfirm();
                                                if (getSyPayUtil(SYTrade.this) != null) {
                                                    getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
                                                }
                                            }

                                            @Override
                                            public void doVoid() {
                                                super.doVoid();
                                                AccountSender.doVoidEventAccount("REVERSE",startdata.getData().orderNo,"shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                                startdata.setPayType("REVERSE");
                                                if (getSyPayUtil(SYTrade.this) != null) {
                                                    getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                                                }
                                            }

                                            @Override
                                            public void finish() {
                                                getActivity(SYTrade.this).finish();
                                            }
                                        });
                                    } catch (Exception e) {
                                        if (e instanceof CustomException){
                                            AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                        }
                                        e.printStackTrace();
                                    }
                                }
                            }
                        } else {
                            if (message.arg1 == 0x0c9) {
                                dismissDialog();
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            } else if (message.arg1 == 0xca) {
                                showDialog(startdata.getArg1());
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (message.arg1 == 203) {
                                dismissDialog();
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }
                    case 104: {
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            if (getSignUploadListener(SYTrade.this) != null) {
                                getSignUploadListener(SYTrade.this).onSignUploadSuccess();
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.getArg1());
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            if (getSignUploadListener(SYTrade.this) != null) {
                                getSignUploadListener(SYTrade.this).onSignUploadFailed(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }
                    case 105: {
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {
                                dismissDialog();
                            } else if (message.arg1 == 203) {
                                dismissDialog();
                            }
                        } else {
                            if (message.arg1 == 0x0c9) {
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            } else if (message.arg1 == 0xca) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (message.arg1 == 203) {
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }
                    case 106: {
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {
                                costtime = System.currentTimeMillis() - costtime;
                                dismissDialog();
                                // A missing stored code defaults to 10125 and an unparsable
                                // version to 10108.
                                int currenVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
                                int oldVersionCode = 10108;
                                try {
                                    oldVersionCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // 商户号和终端号未设置时先设置终端参数
                                if (!"000000000000000".equals(startdata.getData().getMerchantNO()) && !"00000000".equals(startdata.getData().getTerminalNo())) {
                                    // Strictly greater starts the firmware download; equal codes
                                    // complete the flow.
                                    if (currenVersionCode > oldVersionCode) {
                                        final String filename = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl", "");
                                        new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 109, "正在下载固件程序……", filename, getSyPayUtil(SYTrade.this)).start();
                                    } else {
                                        if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                            getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                        }
                                    }
                                } else {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 114, "正在设置终端参数……", getSyPayUtil(SYTrade.this)).start();
                                }
                            } else if (message.arg1 == 203) {
                                dismissDialog();
                            }
                        } else {
                            if (message.arg1 == 0x0c9) {
                                dismissDialog();
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                                if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                    getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                }
                            } else if (message.arg1 == 0xca) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (message.arg1 == 203) {
                                dismissDialog();
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }
                    case 107: {
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            showToast("主密钥下载完成");
                            PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
                            if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 102, "正在签到中……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("请检查你的网络");
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.getArg1());
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            if (startdata.getArg1().equals("70交易失败")) {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
                                if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 102, "正在签到中……", getSyPayUtil(SYTrade.this)).start();
                                } else {
                                    showToast("请检查你的网络");
                                }
                            } else {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                showToast("主密钥下载失败");
                            }
                        }
                        break;
                    }
                    case 109: {//下载固件
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            showToast("固件程序下载成功");
                            if (SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            }
                            try {
                                File file = (File) message.obj;
                                if (file != null) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 110, "正在升级终端程序……", file.getAbsolutePath(), getSyPayUtil(SYTrade.this)).start();//升级固件
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog("已下载" + message.obj + "%");
                            // Progress is forwarded only when both a trade-complete listener and a
                            // callback are set.
                            if (getOntradeCompleteListener2(SYTrade.this) != null && SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            // Shared static counter: three counted failures, then the fourth
                            // disables the firmware update and resets to 0.
                            if (SYPayUtil.times < 3) {
                                SYPayUtil.times += 1;
                                WLToastUtil.showInBottom("固件下载失败 " + SYPayUtil.times + " 次", Toast.LENGTH_LONG);
                            } else {
                                SYPayUtil.updateFirmware = false;
                                SYPayUtil.times = 0;
                                WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易", Toast.LENGTH_LONG);
                            }
                            if (SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }
                    case 110: {//升级固件
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            showToast("固件升级成功");
                            AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
                            int verCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                            PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", verCode);
                            if (SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.getArg1());
                            // The firmware-downloaded text triggers the version update, the
                            // optional rename, clearing the key flag and the delayed 2000 notice.
                            if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
                                int verCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                                PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", verCode);
                                AIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
                                if (deviceInfo.getName().startsWith("M35")){
                                    PreferenceUtil.setString(getActivity(SYTrade.this),"devicename", "S" + deviceInfo.getName(), "ALLINPAY_131011");
                                    PreferenceUtil.setString(getActivity(SYTrade.this),"default_device", "S" + deviceInfo.getName(), "TUHU_MERCHANT");
                                }
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                handler.sendEmptyMessageDelayed(2000, 4000 );
                                if (SYTrade.this.sytransresult!=null){
                                    SYTrade.this.sytransresult.onSucc(startdata.getData());
                                }
                            }
                            if (SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            showToast("固件升级失败");
                            PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);
                            if (SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }

                    case 111: {//结算
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            showToast("结算成功");
                            AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying", "settle success", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                            // Settlement success resets the stored trade counter to 0, reports
                            // code "6" and finishes the activity.
                            PreferenceUtil.getInstance().saveInt("SYPayTradeCount", 0);
                            startdata.setCode("6");
                            startdata.setPayType("SETTLE");
                            if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                try {
                                    ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                                } catch (Exception e) {
                                    if (e instanceof CustomException){
                                        AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                    }
                                    e.printStackTrace();
                                }
                            }
                            getActivity(SYTrade.this).finish();
                        } else if (message.arg1 == 203) {
                            // Settlement failure is logged, reported as code "5", and the activity
                            // finishes.
                            AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying", "settle fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                            startdata.setCode("5");
                            startdata.setPayType("SETTLE");
                            if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
                                try {
                                    ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                                } catch (Exception e) {
                                    if (e instanceof CustomException){
                                        AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                    }
                                    e.printStackTrace();
                                }
                            }
                            dismissDialog();
                            showToast("结算失败");
                            getActivity(SYTrade.this).finish();
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.getArg1());
                        }
                        break;
                    }

                    case 112: {
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {//成功
                                dismissDialog();
                            } else if (message.arg1 == 203) {//失败
                                dismissDialog();
                            }
                        } else {
                            if (message.arg1 == 0x0c9) {//成功
                                dismissDialog();
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            } else if (message.arg1 == 0xca) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (message.arg1 == 203) {//失败
                                dismissDialog();
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }

                    case 113: {
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {//成功
                                dismissDialog();
                                getActivity(SYTrade.this).finish();
                            } else if (message.arg1 == 203) {//失败
                                dismissDialog();
                                getActivity(SYTrade.this).finish();
                            }
                        } else {
                            if (message.arg1 == 0x0c9) {//成功
                                dismissDialog();
                                SYTrade.this.sytransresult.onSucc(startdata.getData());
                            } else if (message.arg1 == 0xca) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            } else if (message.arg1 == 203) {//失败
                                dismissDialog();
                                SYTrade.this.sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        }
                        break;
                    }

                    case 114: {//终端参数设置
                        if (message.arg1 == 0x0c9) {
                            dismissDialog();
                            showToast("终端参数设置完成");
                            if (NetworkUtil.checkNet(getActivity(SYTrade.this))) {
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 107, "正在下载主密钥……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("请检查你的网络");
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog(startdata.getArg1());
                        } else if (message.arg1 == 203) {//失败
                            dismissDialog();
                            showToast("终端参数设置失败");
                        }
                        break;
                    }

                    case 2000: {//固件升级后提示在刷卡器上确认并重新签到
                        dismissDialog();
                        if (!getActivity(SYTrade.this).isFinishing()) {
                            Toast.makeText(getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
                        }
                        break;
                    }

                    default:
                        break;
                }
                return true;
            }
        });

        // Posts 0x0c9 (201) for non-null success data, and 0xca (202) or 203 for progress and
        // failure, using sendMessage for type 104.
        lianditransresult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                startdata.setArg0(null);
                startdata.setArg1(null);
                startdata.setData(data);
                if (data != null) {
                    sendEmptyMsg(0x0c9);
                }
            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {
                startdata.setArg0(code);
                startdata.setArg1(message);
                startdata.setData(data);
                if (getTradeType2(SYTrade.this) == 104) {
                    sendMessage(0xca);
                } else {
                    sendEmptyMsg(0xca);
                }

            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                startdata.setArg0(code);
                startdata.setArg1(message);
                startdata.setData(data);
                if (getTradeType2(SYTrade.this) == 104) {
                    sendMessage(203);
                } else {
                    sendEmptyMsg(203);
                }
            }
        };

        voidTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {

                AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying",data.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                // Only "00" closes the reversal time; every reply continues to the code "7"
                // report.
                if ("00".equals(data.getResCode())) {
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                } else if ("12".equals(data.getResCode())) {
                } else if ("25".equals(data.getResCode())) {
                }

                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("7");

                if (WLStrUtil.isNotBlank(startdata.getData().getTransDate())) {
                    if (getSyPayUtil(SYTrade.this) != null) {
                        getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, WLDateUtil.formatSYPayDate(startdata.getData().getTransDate() + startdata.getData().getTransTime()));
                    }
                } else {
                    if (getSyPayUtil(SYTrade.this) != null) {
                        getSyPayUtil(SYTrade.this).getLoginlistener().voidInfo(true, WLDateUtil.getNowSystemTime());//撤销时间，取本地时间
                    }
                }
                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {

                    try {
                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                    } catch (Exception e) {
                        if (e instanceof CustomException){
                            AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                        }
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {

            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                // 撤销失败时重试两次，之后改为结果确认
                if (getVoidtimes(SYTrade.this) < 2) {

                    setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));

                    setVoidtime(SYTrade.this, System.currentTimeMillis());
                    if (getSyPayUtil(SYTrade.this) != null) {
                        getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                    }
                } else {
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                    if (getSyPayUtil(SYTrade.this) != null) {
                        getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
                    }

                }


            }
        };

        resultComfirmTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                BaseTransData sessionTransData = data.sessionTransData;
                // The original-transaction case is tested first here; only "00" with the exact
                // success description is reported as code "7".
                if (sessionTransData != null) {
                    startdata.setData((LandiTransData) sessionTransData);
                    if (startdata.getData().getResCode().equals("00") && "00交易成功".equals(startdata.getData().getTrans_result_desc())) {
                        startdata.setData(data);
                        startdata.setPayType("REVERSE");
                        startdata.setCode("7");

                        if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {

                            try {
                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                            } catch (Exception e) {
                                if (e instanceof CustomException){
                                    AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                }
                                e.printStackTrace();
                            }
                        }
                    }

                } else {
                    // Without an original transaction, isNeededVoid "1" starts another reversal;
                    // any other value reports code "8" and finishes.
                    if ("1".equals(data.isNeededVoid)) {
                        if (getSyPayUtil(SYTrade.this) != null) {
                            setVoidtime(SYTrade.this, System.currentTimeMillis());
                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, Constant.getOrderinfo().get("sessionId"));
                        }
                    } else {

                        AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying","void fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));

                        startdata.setData(data);
                        startdata.setPayType("REVERSE");
                        startdata.setCode("8");

                        if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {

                            try {
                                ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                            } catch (Exception e) {
                                if (e instanceof CustomException){
                                    AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                }
                                e.printStackTrace();
                            }
                        }
                        getActivity(SYTrade.this).finish();
                    }
                }
            }

            @Override
            public void onProgress(String code, String message, LandiTransData data) {

            }

            @Override
            public void onFail(String code, String message, LandiTransData data) {
                // Confirmation failure records elapsed time, reports code "8" and finishes the
                // activity.
                setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("8");

                if (getH5Act(SYTrade.this) != null && getH5Act(SYTrade.this) instanceof H5ResponseActivity) {

                    try {
                        ((H5ResponseActivity) getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata);
                    } catch (Exception e) {
                        if (e instanceof CustomException){
                            AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                        }
                        e.printStackTrace();
                    }
                }

                getActivity(SYTrade.this).finish();
            }
        };
        h5Act = h5act;
        mactivity = activity;
        this.tradeType = tradeType;
        this.dialogmsg = dialogmsg;
        startdata = new SYResultData();
        this.sessionId = sessionId;
        this.sytransresult = sytransresult;
        this.sypayutil = sypayutil;
    }

	/**
	 * Builds the firmware steps: 109 downloads from downloadUrl and 110 flashes the file at that
	 * path; a fresh session id is generated.
	 */
	public SYTrade(Activity mactivity, Activity h5Act, int tradeType, String dialogmsg, String downloadUrl,
			SYPayUtil sypayutil) {
		executorList.add(executorService);
	
	handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			// mactivity, h5Act, dialogmsg, tradeType and sypayutil below are the constructor
			// parameters captured by the anonymous classes, so later setters such as setMactivity
			// or setTradeType do not affect this handler.
			switch (msg.what) {
				case 100://显示进度框
					if (dialogmsg != null)
						showDialog(dialogmsg);

					break;
				case 101:
					dismissDialog();
					// Opening result: success notifies completion; failure records elapsed time
					// and reports openFail.
					switch (msg.arg1) {
						case 201:
							if (ontradeCompleteListener != null) {
								ontradeCompleteListener.onTradeComplete();
							}
							break;
						case 203:
							costtime = System.currentTimeMillis() - costtime;
							if (sypayutil.loginlistener != null) {
								sypayutil.loginlistener.openFail();
							}
							break;
					}
					break;
				case 102:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							// The login is recorded only with non-null data; the saved time is
							// also passed to onloginSuccess.
							if (startdata.getData() != null) {
								MposConfig.SY_HAS_LOGIN = true;
								Date nowTime = new Date();
								String lastlogindatestr = WLDateUtil.getDateTime(nowTime);
								PreferenceUtil.getInstance().saveString("sypay_lastlogindate", WLDateUtil.getToadayDate());
								PreferenceUtil.getInstance().saveString("shangying_login_time", lastlogindatestr);
								costtime = System.currentTimeMillis() - costtime;
								if (sypayutil.loginlistener != null) {
									sypayutil.loginlistener.onloginSuccess(lastlogindatestr);//登录成功返回更新时间
								} else {
									showToast("签到成功");
								}
								if (ontradeCompleteListener != null) {
									ontradeCompleteListener.onTradeComplete();
								}
							}
							break;
						case 202:
							showDialog(startdata.getArg1());
							break;
						case 203:
							dismissDialog();
							MposConfig.SY_HAS_LOGIN = false;
							costtime = System.currentTimeMillis() - costtime;
							if ("接收数据失败".equals(startdata.getArg1())) {
								MposConfig.isSYPayOK = false;
							}
							// The work-key failure pair clears the key flag and starts key
							// download; break leaves before the generic toast.
							if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
								PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");
								showToast("签到失败,正在重试");
								//工作密钥更新失败则重新下载主密钥
								SYTrade otherTrade = new SYTrade(mactivity, h5Act, 107, "正在下载主密钥……", sypayutil);
								otherTrade.start();
								break;
							} else {
								showToast("签到失败");
							}
							break;
					}
					break;
				/**
				 * 消费并签名
				 */
				case 103:
					// Without a callback the built-in payment flow runs; with one the outcome is
					// only forwarded.
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201:
								if (mactivity != null) {
									mactivity.findViewById(R.id.ll_pay).setEnabled(false);
									new CountDownTimer(5000, 1000) {
										@Override
										public void onTick(long millisUntilFinished) {

										}

										@Override
										public void onFinish() {
											mactivity.findViewById(R.id.ll_pay).setEnabled(true);
											this.cancel();
										}
									}.start();
								}

								WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
								//判断银联的商户号终端号
								String uioncode = startdata.getData().uionChannelInfo;
								// A 35-character string gives a 15-character merchant number and
								// an 8-character terminal number.
								if (uioncode != null && uioncode.length() == 35) {
									startdata.getData().setMerchantNO(uioncode.substring(0, 15));
									startdata.getData().setTerminalNo(uioncode.substring(15, 23));
								}
								costtime = System.currentTimeMillis() - costtime;
								startdata.setAmount("" + amount);
								startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
								startdata.setTotalTime(costtime);
								startdata.setpSuccess(true);
								startdata.setCode("0");
								startdata.setPayType("PAY");
								if(h5Act!=null && h5Act instanceof H5ResponseActivity){
									try {
										((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata,new SYActionImpl(103){
											@Override
											public void finish() {
												super.finish();
												dismissDialog();
												mactivity.finish();
											}

											@Override
											public void signature() {
												super.signature();
												dismissDialog();
												SwipeActivity.isSign=true;

												SYSignActivity.startSYSign(mactivity,h5Act, startdata.getData(), costtime,startdata);

												finish();
											}
										});
									} catch (Exception e) {
										if(e instanceof CustomException){
											AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
													Thread.currentThread().getStackTrace()[2].getFileName()
															.concat(":")
															.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
										}
										e.printStackTrace();
									}
								}
								break;
							case 202:
								if (mactivity != null) {
									mactivity.findViewById(R.id.ll_pay).setEnabled(false);
									new CountDownTimer(5000, 1000) {
										@Override
										public void onTick(long millisUntilFinished) {

										}

										@Override
										public void onFinish() {
											mactivity.findViewById(R.id.ll_pay).setEnabled(true);
											this.cancel();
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
								// CEFF restarts the clock for the reported duration.
								if ("CEFF".equals(startdata.getArg0())) {
									costtime = System.currentTimeMillis();
								}
								if(mactivity instanceof SwipeActivity){
									((SwipeActivity)mactivity).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
								}
								break;
							case 203:
								if (mactivity != null) {
									mactivity.findViewById(R.id.ll_pay).setEnabled(false);
									new CountDownTimer(5000, 1000) {
										@Override
										public void onTick(long millisUntilFinished) {

										}

										@Override
										public void onFinish() {
											mactivity.findViewById(R.id.ll_pay).setEnabled(true);
											this.cancel();
										}
									}.start();
								}

								// A Bluetooth disconnect only reports openFail; other failures are
								// recorded and sent to the H5 page.
								if (startdata.getArg1().equals("蓝牙连接已断开")) {
									dismissDialog();
									if (sypayutil.loginlistener != null) {
										sypayutil.loginlistener.openFail();
									}
								} else {
									startdata.setCode("4");
									startdata.setAmount("" + amount);
									startdata.setPayType("PAY");
									if (Constant.getOrderinfo().containsKey("orderNo")) {
										startdata.setOrderNo(Constant.getOrderinfo().get("orderNo"));
									}
									dismissDialog();
									costtime = System.currentTimeMillis() - costtime;
									// "0F" offers settlement or reversal; other codes offer
									// confirmation, reversal or finish.
									if ("0F"
											.equals(startdata.getArg0())) {
										PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement", true);
										if(h5Act!=null && h5Act instanceof H5ResponseActivity){
											try {
												((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata,new SYActionImpl(103){
													@Override
													public void doVoid() {
														super.doVoid();
														AccountSender.doVoidEventAccount("REVERSE", startdata.getData().orderNo, "shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "" + "行"));
														startdata.setPayType("REVERSE");
														if (sypayutil != null)
															sypayutil.doVoid(voidTransResult, startdata.getData().getSessionId());
													}

													@Override
													public void settle() {
														AccountSender.settleEventAccount("SETTLE", startdata.getData().orderNo, "sy_pos", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "" + "行"));
														startdata.setPayType("SETTLE");
														if(ontradeCompleteListener!=null)
														{
															ontradeCompleteListener.onTradeComplete();
														}

													}
												});
											} catch (Exception e) {
												if(e instanceof CustomException){
													AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
															Thread.currentThread().getStackTrace()[2].getFileName()
																	.concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
												}
												e.printStackTrace();
											}
										}
									} else {
										if ("接收数据失败".equals(startdata.getArg1())) {
											MposConfig.isSYPayOK = false;
										}

										// The device's code and text are copied into the data for
										// the H5 page.
										startdata.getData().setResCode(startdata.getArg0());
										startdata.getData().setTrans_result_desc(startdata.getArg1());
										if(h5Act!=null && h5Act instanceof H5ResponseActivity){
											try {
												((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata,new SYActionImpl(103){
													@Override
													public void doConsumeConfirm() {
														super.doConsumeConfirm();
														if (sypayutil != null)
															sypayutil.doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
													}

													@Override
													public void doVoid() {
														super.doVoid();
														AccountSender.doVoidEventAccount("REVERSE", startdata.getData().orderNo, "shangying", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "" + "行"));
														startdata.setPayType("REVERSE");
														if (sypayutil != null)
															sypayutil.doVoid(voidTransResult, startdata.getData().getSessionId());
													}

													@Override
													public void finish() {
														mactivity.finish();
													}
												});
											} catch (Exception e) {
												if(e instanceof CustomException){
													AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
															Thread.currentThread().getStackTrace()[2].getFileName()
																	.concat(":")
																	.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
												}
												e.printStackTrace();
											}
										}
									}

								}
								break;
						}
					} else {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
								break;
							case 202:
								showDialog(startdata.getArg1());
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;

							case 203:
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
						}
					}
					break;
				//消费签名上传
				case 104:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							if (signUploadListener != null)
								signUploadListener.onSignUploadSuccess();
							break;
						case 202:
							showDialog(startdata.getArg1());
							break;

						case 203:
							dismissDialog();
							if (signUploadListener != null)
								signUploadListener.onSignUploadFailed(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							break;
					}
					break;
				case 105:
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								break;
							case 203:
								dismissDialog();
								break;
						}
					} else {
						switch (msg.arg1) {
							case 201:
								sytransresult.onSucc(startdata.getData());
								break;
							case 202:
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
							case 203:
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
						}
					}
					break;
				case 106:
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201: {
								costtime = System.currentTimeMillis() - costtime;
								dismissDialog();
								// A missing stored code defaults to 10125 and an unparsable
								// version to 10108.
								int newVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
								int deviceVersionCode;
								try {
									deviceVersionCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
								} catch (NumberFormatException e) {
									e.printStackTrace();
									deviceVersionCode = 10108;
								}
								// Both numbers set leads to the version check; otherwise parameter
								// setup (114) runs.
								if (!"000000000000000".equals(startdata.getData().getMerchantNO())
										&& !"00000000".equals(startdata.getData().getTerminalNo())) {
									//机具固件低于最新版本时先下载固件
									if (newVersionCode > deviceVersionCode) {
										String url = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl", "");
										new SYTrade(mactivity, h5Act, 109, "正在下载固件程序……", url, sypayutil).start();
									} else if (ontradeCompleteListener != null) {
										ontradeCompleteListener.onTradeComplete();
									}
								} else {
									//商户号终端号未设置时先设置终端参数
									new SYTrade(mactivity, h5Act, 114, "正在设置终端参数……", sypayutil).start();
								}
								break;
							}
							case 203:
								dismissDialog();
								break;
						}
					} else {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
								if (ontradeCompleteListener != null) {
									ontradeCompleteListener.onTradeComplete();
								}
								break;
							case 202:
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
							case 203:
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
						}
					}
					break;
				case 107:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							showToast("主密钥下载完成");
							PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", true, "TUHU_MERCHANT");
							// Login starts only when a network is available; otherwise a toast
							// asks the user to check it.
							if (NetworkUtil.checkNet(mactivity)) {
								//主密钥下载完成后签到
								SYTrade signQuestT = new SYTrade(mactivity, h5Act, 102, "正在签到中……", sypayutil);
								signQuestT.start();
							} else {
								showToast("请检查你的网络");
							}
							break;
						case 202:
							showDialog(startdata.getArg1());
							break;
						case 203:
							dismissDialog();
							// "70交易失败" is handled like success; other failures clear the key flag.
							if (startdata.getArg1().equals("70交易失败")) {
								PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", true, "TUHU_MERCHANT");
								if (NetworkUtil.checkNet(mactivity)) {
									SYTrade signQuestT = new SYTrade(mactivity, h5Act, 102, "正在签到中……", sypayutil);
									signQuestT.start();
								} else {
									showToast("请检查你的网络");
								}
							} else {
								PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");
								showToast("主密钥下载失败");
							}
							break;
					}
					break;
				case 109:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							showToast("固件程序下载成功");
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
							try {
								File file = (File) msg.obj;
								if (file != null) {
									SYTrade trade = new SYTrade(mactivity, h5Act, 110, "正在升级终端程序……", file.getAbsolutePath(), sypayutil);
									trade.start();
								}
							} catch (Exception e) {
								e.printStackTrace();
							}
							break;
						case 202:
							showDialog("已下载" + msg.obj + "%");
							// Progress is forwarded only when both a trade-complete listener and a
							// callback are set.
							if (ontradeCompleteListener != null && sytransresult != null) {
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							break;

						case 203:
							dismissDialog();

							// Shared static counter: three counted failures, then the fourth
							// disables the firmware update and resets to 0.
							if (SYPayUtil.times < 3) {
								SYPayUtil.times = SYPayUtil.times + 1;
								WLToastUtil.showInBottom("固件下载失败 " + SYPayUtil.times + " 次", Toast.LENGTH_LONG);
							} else {
								SYPayUtil.updateFirmware = false;
								SYPayUtil.times = 0;
								WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易", Toast.LENGTH_LONG);
							}
							if (sytransresult != null) {
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							break;
					}
					break;
				case 110:
					switch (msg.arg1) {
						case 201: {
							dismissDialog();
							showToast("固件升级成功");
							AipSharedPreferences prefs = AipSharedPreferences.getInstance(mactivity);
							AIPDeviceInfo device = prefs.getDeviceInfo();
							int newversion = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
							PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", newversion);
							if (sytransresult != null) {
								sytransresult.onSucc(startdata.getData());
							}
							break;
						}
						case 202:
							showDialog(startdata.getArg1());
							// The firmware-downloaded text triggers the version update, the
							// optional rename, clearing the key flag and the delayed 2000 notice.
							if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
								//写入机具当前固件版本号
								int newversion = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
								PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", newversion);
								AipSharedPreferences prefs = AipSharedPreferences.getInstance(mactivity);
								AIPDeviceInfo device = prefs.getDeviceInfo();
								if (device.getName().startsWith("M35")) {
									PreferenceUtil.setString(mactivity, "devicename", "S" + device.getName(), "ALLINPAY_131011");
									PreferenceUtil.setString(mactivity, "default_device", "S" + device.getName(), "TUHU_MERCHANT");
								}
								PreferenceUtil.setBoolean(mactivity, "symposmainkeyhasload", false, "TUHU_MERCHANT");
								handler.sendEmptyMessageDelayed(2000, 4000);
								if (sytransresult != null) {
									sytransresult.onSucc(startdata.getData());
								}
							}
							if (sytransresult != null) {
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							break;
						case 203:
							dismissDialog();
							showToast("固件升级失败");
							//固件升级失败 保持原来版本
							PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);

							if (sytransresult != null) {
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							break;
					}
					break;
				/**
				 * 结算
				 */
				case 111:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							showToast("结算成功");
							AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying","settle success", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
							// Settlement success resets the stored trade counter to 0, reports
							// code "6" and finishes the activity.
							PreferenceUtil.getInstance().saveInt("SYPayTradeCount", 0);
							startdata.setCode("6");
							startdata.setPayType("SETTLE");
							if (h5Act != null && h5Act instanceof H5ResponseActivity) {
								try {
									((H5ResponseActivity) h5Act).getPayPresenter().informSY(startdata);
								} catch (Exception e) {
									if (e instanceof CustomException) {
										AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
												Thread.currentThread().getStackTrace()[2].getFileName()
														.concat(":")
														.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
									}
									e.printStackTrace();
								}
							}
							mactivity.finish();
							break;
						case 202:
							showDialog(startdata.getArg1());
							break;

						case 203:
							// Settlement failure is logged, reported as code "5", and the activity
							// finishes.
							AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying","settle fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
							startdata.setCode("5");
							startdata.setPayType("SETTLE");
							if (h5Act != null && h5Act instanceof H5ResponseActivity) {
								try {
									((H5ResponseActivity) h5Act).getPayPresenter().informSY(startdata);
								} catch (Exception e) {
									if (e instanceof CustomException) {
										AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(),
												Thread.currentThread().getStackTrace()[2].getFileName()
														.concat(":")
														.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
									}
									e.printStackTrace();
								}
							}
							dismissDialog();
							showToast("结算失败");
							mactivity.finish();
							break;
					}
					break;
				case 112:
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								break;
							case 203:
								dismissDialog();
								break;
						}
					} else {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
								break;
							case 202:
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
							case 203:
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
						}
					}
					break;
				case 113:
					// Void: without a callback either outcome finishes the activity.
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								mactivity.finish();
								break;
							case 203:
								dismissDialog();
								mactivity.finish();
								break;
						}
					} else {
						switch (msg.arg1) {
							case 201:
								dismissDialog();
								sytransresult.onSucc(startdata.getData());
								break;
							case 202:
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
							case 203:
								dismissDialog();
								sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								break;
						}
					}
					break;
				case 114:
					switch (msg.arg1) {
						case 201:
							dismissDialog();
							showToast("终端参数设置完成");
							// Setup success starts key download when a network is available.
							if (NetworkUtil.checkNet(mactivity)) {
								SYTrade otherTrade = new SYTrade(mactivity, h5Act, 107, "正在下载主密钥……", sypayutil);
								otherTrade.start();
							} else {
								showToast("请检查你的网络");
							}

							break;
						case 202:
							showDialog(startdata.getArg1());
							break;

						case 203:
							dismissDialog();
							showToast("终端参数设置失败");
							break;
					}
					break;
				//固件升级后提示在刷卡器上确认
				case 2000:
					dismissDialog();
					// The upgrade notice is skipped when the activity is already finishing.
					if (!mactivity.isFinishing()) {
						Toast.makeText(mactivity, "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
					}
					break;
			}

			return true;
		}
	});
	lianditransresult = new LandiTrans.LandiTransResult() {

		@Override
		public void onSucc(LandiTransData transData) {
			startdata.setArg0(null);
			startdata.setArg1(null);
			startdata.setData(transData);
			if (transData != null) {
				sendEmptyMsg(201);
			}

		}

		@Override
		public void onProgress(String code, String message, LandiTransData transData) {
			startdata.setArg0(code);
			startdata.setArg1(message);
			startdata.setData(transData);
			// tradeType here is the constructor parameter, fixed at construction, unlike the other
			// constructors whose callbacks read the field when called.
			if (tradeType==104){
				sendMessage(202);
			}else{
				sendEmptyMsg(202);
			}

		}

		@Override
		public void onFail(String code, String message, LandiTransData transData) {

			startdata.setArg0(code);
			startdata.setArg1(message);
			startdata.setData(transData);
			if (tradeType==104){
				sendMessage(203);
			}else{
				sendEmptyMsg(203);
			}
		}

	};
	voidTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onSucc(LandiTransData transData) {
			AccountSender.doVoidResultEventAccount("REVERSE", startdata.orderNo, "shangying", transData.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
			// Only "00" closes the reversal time; every reply is still reported as code "7".
			if ("00".equals(transData.getResCode())) {
				voidtime = System.currentTimeMillis() - voidtime;
			} else if ("12".equals(transData.getResCode())) {
			} else if ("25".equals(transData.getResCode())) {
			}

			startdata.setData(transData);
			startdata.setPayType("REVERSE");
			startdata.setCode("7");
			if(WLStrUtil.isNotBlank((startdata.getData().getTransDate())))
			{
				if (sypayutil!=null)
				{
					sypayutil.getLoginlistener().voidInfo(true, WLDateUtil.formatSYPayDate(startdata.getData().getTransDate() + startdata.getData().getTransTime()));
				}
			}else
			{
				if (sypayutil!=null)
				{
					sypayutil.getLoginlistener().voidInfo(true, WLDateUtil.getNowSystemTime());
				}
			}
			if(h5Act!=null && h5Act instanceof H5ResponseActivity){
				try {
					((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata);
				} catch (Exception e) {
					if(e instanceof CustomException){
						AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
								Thread.currentThread().getStackTrace()[2].getFileName()
										.concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
					}
					e.printStackTrace();
				}
			}
		}

		@Override
		public void onProgress(String code, String message, LandiTransData transData) {
		}

		@Override
		public void onFail(String code, String message, LandiTransData transData) {
			// Two retries are allowed per object; the third failure switches to a result
			// confirmation with the same session id.
			if (voidtimes < 2) {
				voidtimes++;
				voidtime = System.currentTimeMillis() - voidtime;
				voidtime = System.currentTimeMillis();
				if (sypayutil != null) {
					sypayutil.doVoid(voidTransResult, startdata.getData().getSessionId());
				}
			} else {
				voidtime = System.currentTimeMillis() - voidtime;
				if (sypayutil != null)
					sypayutil.doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
			}

		}
	};
	resultComfirmTransResult = new LandiTrans.LandiTransResult() {

		@Override
		public void onSucc(LandiTransData transData) {
			BaseTransData transData2 = transData.sessionTransData;

			// Without an original transaction, isNeededVoid "1" starts another reversal using the
			// order map's session id; otherwise code "8" is reported and the activity finishes.
			if (transData2 == null) {
				if ("1".equals(transData.isNeededVoid)) {
					if (sypayutil != null) {
						voidtime = System.currentTimeMillis();
						String sessionId = Constant.getOrderinfo().get("sessionId");
						sypayutil.doVoid(voidTransResult, sessionId);
					}
				} else {
					AccountSender.doVoidResultEventAccount("REVERSE", startdata.orderNo, "shangying", "void fail", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
					startdata.setData(transData);
					startdata.setPayType("REVERSE");
					startdata.setCode("8");
					if(h5Act!=null && h5Act instanceof H5ResponseActivity){
						try {
							((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata);
						} catch (Exception e) {
							if(e instanceof CustomException){
								AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
										Thread.currentThread().getStackTrace()[2].getFileName()
												.concat(":")
												.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
							}
							e.printStackTrace();
						}
					}
					mactivity.finish();
				}
			} else {
				startdata.setData((LandiTransData) transData2);

				// The original transaction counts as reversed only with "00" and the exact success
				// description; the confirmation reply is then reported.
				if (startdata.getData().getResCode().equals("00") && "00交易成功".equals(startdata.getData().getTrans_result_desc())) {
					startdata.setData(transData);
					startdata.setPayType("REVERSE");
					startdata.setCode("7");
					if(h5Act!=null && h5Act instanceof H5ResponseActivity){
						try {
							((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata);
						} catch (Exception e) {
							if(e instanceof CustomException){
								AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
										Thread.currentThread().getStackTrace()[2].getFileName()
												.concat(":")
												.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
							}
							e.printStackTrace();
						}
					}
				}
			}
		}

		@Override
		public void onProgress(String code, String message, LandiTransData transData) {
		}

		@Override
		public void onFail(String code, String message, LandiTransData transData) {
			// Confirmation failure records elapsed time, reports code "8" and finishes the
			// activity.
			voidtime = System.currentTimeMillis() - voidtime;
			startdata.setData(transData);
			startdata.setPayType("REVERSE");
			startdata.setCode("8");
			if(h5Act!=null && h5Act instanceof H5ResponseActivity){
				try {
					((H5ResponseActivity)h5Act).getPayPresenter().informSY(startdata);
				} catch (Exception e) {
					if(e instanceof CustomException){
						AccountSender.exceptionAccount("0",((CustomException) e).getMsg(),
								Thread.currentThread().getStackTrace()[2].getFileName()
										.concat(":")
										.concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "行"));
					}
					e.printStackTrace();
				}
			}
			mactivity.finish();
		}
	};
		this.h5Act = h5Act;
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.downloadUrl = downloadUrl;
		startdata = new SYResultData();
		// A fresh session id is generated for this step.
		sessionId = getUUID();
		this.sypayutil = sypayutil;
	}

    /**
     * Static accessors give the anonymous classes access to this object's private fields; each one
     * only reads or writes the field named in its body.
     */
    static Activity getActivity(SYTrade trade) {
        return trade.mactivity;
    }
    static Activity getH5Act(SYTrade trade) {
        return trade.h5Act;
    }
    static OnTradeCompleteListener getOntradeCompleteListener(SYTrade trade) {
        return trade.ontradeCompleteListener;
    }
    /**
     * Returns the same field as getOntradeCompleteListener.
     */
    static OnTradeCompleteListener getOntradeCompleteListener2(SYTrade trade) {
        return trade.ontradeCompleteListener;
    }
    static SYTradeInterfaces.OnSignUploadListener getSignUploadListener(SYTrade trade) {
        return trade.signUploadListener;
    }
    static SYPayUtil getSyPayUtil(SYTrade trade) {
        return trade.sypayutil;
    }
    static int getTradeType(SYTrade trade) {
        return trade.tradeType;
    }
    /**
     * Returns the same field as getTradeType; the callbacks call it when a result arrives, so they
     * see the current value.
     */
    static int getTradeType2(SYTrade trade) {
        return trade.tradeType;
    }
    static long getVoidtime(SYTrade trade) {
        return trade.voidtime;
    }
    static int getVoidtimes(SYTrade trade) {
        return trade.voidtimes;
    }
    /**
     * Used by the reversal callbacks to store first the start time and then the elapsed time.
     */
    static void setVoidtime(SYTrade trade, long value) {
        trade.voidtime = value;
    }

    static void setVoidtimes(SYTrade trade, int value) {
        trade.voidtimes = value;
    }
}
