package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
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
import com.dortemex.mpos.utils.WLStrUtil;
import com.dortemex.mpos.utils.WLToastUtil;
import java.io.File;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * One trade step, such as sign-in, key download, consume, firmware or settlement. It is selected
 * by tradeType, and the handler's msg.what cases use the same numbers. Each step that completes
 * may start the next step as a new instance.
 */
public class SYTrade implements Runnable {
	/*异步线程池*/
	private ExecutorService executorService = Executors.newSingleThreadExecutor();
	public static List<ExecutorService> executorList = new LinkedList<>();

	{
		// The instance initializer registers this instance's executor in the shared static list at
		// construction.
		executorList.add(executorService);
	}

	/**
	 * Built without an explicit Looper, this Handler binds to the Looper of the constructing
	 * thread, so the class must be created on a thread that has one. Cases 201, 202 and 203 in
	 * arg1 match the codes sent from onSucc, onProgress and onFail.
	 */
	Handler handler = new Handler(new Handler.Callback() {

		@Override
		public boolean handleMessage(Message msg) {

			switch (msg.what) {
				case 100://显示进度框
					if (dialogmsg != null)
						showDialog(dialogmsg);

					break;
				case 101:
					dismissDialog();
					switch (msg.arg1) {
						case 201:
							if (ontradeCompleteListener != null) {
								ontradeCompleteListener.onTradeComplete();
							}
							break;
						case 203:
							// costtime holds a start timestamp until it is subtracted from the
							// current time, and a duration afterwards. For example, a stamp of
							// 1000 and a result at 4500 leave 3500 ms. The subtraction must happen
							// once per stamp.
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
							// Sign-in success is recorded only when result data is present. It
							// saves today's date and the full login time, then notifies the login
							// listener, or shows a toast if there is none.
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
							showDialog((String) startdata.getArg1());
							break;
						case 203:
							dismissDialog();
							MposConfig.SY_HAS_LOGIN = false;
							costtime = System.currentTimeMillis() - costtime;
							if ("接收数据失败".equals(startdata.getArg1())) {
								MposConfig.isSYPayOK = false;
							}
							// Code "01" with a work-key update failure clears the master-key flag
							// and restarts from the master key download. The break skips the
							// generic failure toast.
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
					// A null sytransresult means this class shows the result itself. Otherwise
					// every result is forwarded to that listener, and the built-in follow-up steps
					// are skipped.
					if (sytransresult == null) {
						switch (msg.arg1) {
							case 201:
								if (mactivity != null) {
									// The pay button stays disabled for 5 seconds after any
									// consume result, which blocks an immediate second tap.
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
								// A 35-character union channel string carries both numbers.
								// Characters 0–14 (15 chars) become the merchant number and
								// characters 15–22 (8 chars) the terminal number; the last 12 are
								// not used. Any other length keeps the numbers already on the
								// data.
								if (uioncode != null && uioncode.length() == 35) {
									startdata.getData().setMerchantNO(uioncode.substring(0, 15));
									startdata.getData().setTerminalNo(uioncode.substring(15, 23));
								}
								costtime = System.currentTimeMillis() - costtime;
								startdata.setAmount("" + amount);
								startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
								startdata.setTotalTime(costtime);
								startdata.setpSuccess(true);
								startdata.setCode("0");
								startdata.setPayType("PAY");
								// instanceof already excludes null, so only an H5ResponseActivity
								// is informed.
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

												// The signature screen is started from mactivity
												// before finish() closes mactivity.
												SYSignActivity.startSYSign(mactivity,h5Act, startdata.getData(), costtime,startdata);

												finish();
											}
										});
									} catch (Exception e) {
										if(e instanceof CustomException){
											// Only a CustomException is reported. The report tags
											// it with a "file:line" location taken from the stack.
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
								// The "CEFF" progress code restarts the cost timer, so the time
								// reported on success or failure counts from this step.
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

								// A Bluetooth disconnect is treated as an open failure: nothing is
								// reported to the H5 page and no order data is filled in.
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
										startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
									}
									dismissDialog();
									costtime = System.currentTimeMillis() - costtime;
									// On "0F" the presenter is handed a listener that can either
									// void the payment or run settlement. Other failure codes get
									// a listener offering result confirmation or void instead.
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
										// This receive failure marks the channel as not usable,
										// the same as a failed sign-in with this text.
										if ("接收数据失败".equals(startdata.getArg1())) {
											MposConfig.isSYPayOK = false;
										}

										// The device code and description are copied onto the data
										// so the presenter sees why the payment failed.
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
								int newVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
								int deviceVersionCode;
								try {
									// Spaces and hyphens are stripped before parsing, so "1-01 25"
									// becomes 10125. An unparsable version falls back to 10108.
									// That is below the default new-version code, so with the
									// defaults a firmware download follows.
									deviceVersionCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
								} catch (NumberFormatException e) {
									e.printStackTrace();
									deviceVersionCode = 10108;
								}
								// If either the merchant or the terminal number is all zeros,
								// terminal parameters are set first (114). Step 114 then leads to
								// the master key download (107), and that leads to sign-in (102).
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
							// This failure text is handled like a completed download: the flag is
							// set to loaded and sign-in goes ahead.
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
							// Download progress is forwarded only when both a completion listener
							// and a result listener are set.
							if (ontradeCompleteListener != null && sytransresult != null) {
								sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
							}
							break;

						case 203:
							dismissDialog();

							// Firmware download failures are counted in static state shared by
							// every instance. With times at 0, the first three failures raise it
							// to 1, 2 and 3 and show the count. The fourth failure finds it at 3,
							// clears updateFirmware and resets the counter to 0.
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
							showDialog((String) startdata.getArg1());
							// When the device reports that the firmware download succeeded, the
							// local version is recorded and the master-key flag is cleared.
							// Message 2000 is posted 4 seconds later to prompt for confirmation on
							// the reader.
							if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
								//写入机具当前固件版本号
								int newversion = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
								PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", newversion);
								AipSharedPreferences prefs = AipSharedPreferences.getInstance(mactivity);
								AIPDeviceInfo device = prefs.getDeviceInfo();
								// Reader names starting with "M35" are saved with an "S" prefix in
								// both preference files, so "M35A" is stored as "SM35A".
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
							// A successful settlement resets the stored trade count to 0.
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
							// The activity is closed after settlement whether it succeeded or
							// failed.
							mactivity.finish();
							break;
						case 202:
							showDialog((String) startdata.getArg1());
							break;

						case 203:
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
					// The toast is skipped when the activity is already finishing.
					if (!mactivity.isFinishing()) {
						Toast.makeText(mactivity, "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
					}
					break;
			}

			return true;
		}
	});



	private int tradeType;

	private Activity mactivity;
	String dialogmsg;
	private String downloadUrl;
	private OnTradeCompleteListener ontradeCompleteListener;
	SYResultData startdata;

	/**
	 * Each instance gets a fresh result holder and its own sessionId. The amount and the listeners
	 * are set separately.
	 */
	public SYTrade(Activity mactivity, Activity h5Act, int tradeType, String dialogmsg, String downloadUrl,
			SYPayUtil sypayutil) {
		this.h5Act = h5Act;
		this.mactivity = mactivity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		this.downloadUrl = downloadUrl;
		startdata = new SYResultData();
		sessionId = getUUID();
		this.sypayutil = sypayutil;
	}

	private SYTradeInterfaces.OnSignUploadListener signUploadListener;

	double amount;
	private long voidtime;
	private int voidtimes;
	LandiTrans.LandiTransResult voidTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onSucc(LandiTransData transData) {
			AccountSender.doVoidResultEventAccount("REVERSE", startdata.orderNo, "shangying", transData.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()  + "" + "行"));
			if ("00".equals(transData.getResCode())) {
				voidtime = System.currentTimeMillis() - voidtime;
			} else if ("12".equals(transData.getResCode())) {
			} else if ("25".equals(transData.getResCode())) {
			}

			startdata.setData(transData);
			startdata.setPayType("REVERSE");
			startdata.setCode("7");
			// The void time comes from the device's trade date and time when present, and from the
			// system clock otherwise.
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
		public void onProgress(String arg0, String arg1, LandiTransData transData) {
		}

		@Override
		public void onFail(String arg0, String arg1, LandiTransData transData) {
			// A failed void is retried while voidtimes is below 2. The first and second failures
			// each start another doVoid. The third failure instead asks for a result confirmation,
			// whose callback decides between reporting and voiding again. voidtimes is never reset
			// on this instance.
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
	long costtime;
	LandiTrans.LandiTransResult resultComfirmTransResult = new LandiTrans.LandiTransResult() {

		@Override
		public void onSucc(LandiTransData transData) {
			BaseTransData transData2 = transData.sessionTransData;

			if (transData2 == null) {
				// With no session data, "1" in isNeededVoid starts another void. That void uses
				// the sessionId stored in the order info, not the one on startdata. Any other
				// value reports a failed reversal as code "8" and closes the activity.
				if ("1".equals(transData.isNeededVoid)) {
					if (sypayutil != null) {
						voidtime = System.currentTimeMillis();
						String sessionId = (String) Constant.getOrderinfo().get("sessionId");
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

				// Code "7" is reported only when the session result has code "00" and exactly this
				// description. The report then carries the outer transData, because the next line
				// replaces the session data. Any other session result leaves startdata holding the
				// session data and reports nothing.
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
		public void onProgress(String arg0, String arg1, LandiTransData transData) {
		}

		@Override
		public void onFail(String arg0, String arg1, LandiTransData transData) {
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
	private SYPayUtil sypayutil;
	private String sessionId;
	private Activity h5Act;

	LandiTrans.LandiTransResult sytransresult;
	private LandiTrans.LandiTransResult lianditransresult = new LandiTrans.LandiTransResult() {

		@Override
		public void onSucc(LandiTransData transData) {
			startdata.setArg0(null);
			startdata.setArg1(null);
			startdata.setData(transData);
			// A success with null data sends nothing, so the handler never sees a 201 for it.
			if (transData != null) {
				sendEmptyMsg(201);
			}

		}

		@Override
		public void onProgress(String arg0, String arg1, LandiTransData transData) {
			startdata.setArg0(arg0);
			startdata.setArg1(arg1);
			startdata.setData(transData);
			// The sign upload (104) posts progress and failure through sendMessage; every other
			// step uses sendEmptyMsg.
			if (tradeType==104){
				sendMessage(202);
			}else{
				sendEmptyMsg(202);
			}

		}

		@Override
		public void onFail(String arg0, String arg1, LandiTransData transData) {

			startdata.setArg0(arg0);
			startdata.setArg1(arg1);
			startdata.setData(transData);
			if (tradeType==104){
				sendMessage(203);
			}else{
				sendEmptyMsg(203);
			}
		}

	};

}
