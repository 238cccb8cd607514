package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.android.basetran.shangying.LandiTransData;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.correspond.message.msgaction.acImpl.SYActionImpl;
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
 * Runs one reader operation chosen by tradeType and turns its callbacks into handler messages. In
 * the inner switches, arg1 201 means success, 202 progress and 203 failure. The code set on
 * startdata tells H5 the outcome: "0" pay success, "4" pay failure, "5" settle failure, "6" settle
 * success, "7" void success, "8" void failure.
 */
public class SYTrade implements Runnable{

	/** 对应交易的sytransresult */
	LandiTrans.LandiTransResult sytransresult;

	/**
	 * The handler's outer switch uses these numbers, for example 102 sign-in, 103 pay, 107 master
	 * key download, 109 firmware download, 110 upgrade, 111 settle and 114 terminal setup.
	 */
	private int tradeType;
	/** 交易时的提示语 */
	String dialogmsg;
	/** 交易的金额 */
	double amount;
	/** 父Activity */
	private Activity mactivity;

	SYResultData startdata;
	/**
	 * Every SYTrade adds its executor here, so all of them can be reached from one static place.
	 */
	public static List<ExecutorService> executorList = new LinkedList<ExecutorService>();// 静态List用来保存所有线程
	private ExecutorService executorService;
	private String sessionId;

	/**
	 * The main reader callback stores each result in startdata before posting, so the handler
	 * reads startdata, not the message.
	 */
	private LandiTrans.LandiTransResult lianditransresult;
	LandiTrans.LandiTransResult voidTransResult;
	LandiTrans.LandiTransResult resultComfirmTransResult;

	/**
	 * costtime holds a start timestamp until a result arrives, then elapsed milliseconds. For
	 * example, a start at 1,000,000 and a result at 1,012,500 gives 12,500.
	 */
	long costtime;
	Handler handler;
	private SYPayUtil sypayutil;
	private Activity h5Act;

	public SYTrade(Activity activity, Activity h5Act, int tradeType, String dialogmsg, double amount, SYPayUtil sypayutil) {
		// A single-thread executor runs this trade's work in submission order, off the handler
		// thread.
		executorService = Executors.newSingleThreadExecutor();
		executorList.add(executorService);
		// The Handler is bound to the Looper of the thread running this constructor. Dialogs,
		// toasts and findViewById here need that to be the main thread, so build SYTrade there.
		this.handler = new Handler(new Handler.Callback() {

			@Override
			public boolean handleMessage(Message msg) {
				switch (msg.what) {
					case 2000:
						dismissDialog();
						if(!SYTrade.getActivity(SYTrade.this).isFinishing()){
							Toast.makeText(SYTrade.getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
						}
						break;
					case 100:
						if (SYTrade.this.dialogmsg != null) {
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
								Object obj = startdata.getData();
								if (obj != null) {
									MposConfig.SY_HAS_LOGIN = true;
									Date curdate = new Date();

									String nowtime = WLDateUtil.getDateTime(curdate);
									// Both today's date and the full sign-in time are saved, under
									// separate keys.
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
								// Only this code and text pairing triggers recovery. The master
								// key flag is cleared and a 107 download starts; when that
								// succeeds, 107 starts sign-in (102) again.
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
								// This failure text still marks the master key as loaded and goes
								// on to sign-in. Every other failure marks it as not loaded.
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
								// A null sytransresult means this class drives the UI and H5
								// reporting itself. Otherwise every outcome is passed on to that
								// callback.
								if (null == sytransresult) {
									if(SYTrade.getActivity(SYTrade.this) != null){
										// The pay control stays disabled for 5000 ms and is
										// enabled again in onFinish. This stops a second pay from
										// starting while the result is shown. Ticks every 1000 ms
										// do nothing.
										SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
										new CountDownTimer(5000,1000) {
											@Override
											public void onTick(long l) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
												cancel();
											}
										}.start();
									}
									WLToastUtil.showInBottom("消费成功,请签字确认", Toast.LENGTH_SHORT);
									// A 35-character channel string is split by position.
									// Characters 0–14 become the merchant number and 15–22 the
									// terminal number; the last 12 are not used here. Any other
									// length keeps the values the reader returned.
									String slot = startdata.getData().uionChannelInfo;
									if (slot != null && slot.length() == 35) {
										startdata.getData().setMerchantNO(slot.substring(0, 15));
										startdata.getData().setTerminalNo(slot.substring(15, 23));
									}
									costtime = System.currentTimeMillis() - costtime;
									// The amount is stored through double-to-string, so 12.5
									// becomes "12.5" and 100 becomes "100.0".
									startdata.setAmount(""+amount);
									startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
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
													// isSign is set before the sign screen opens. The
													// finish() that follows is the override above, so
													// the dialog is dismissed and the activity closed.
													SYSignActivity.startSYSign(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), startdata.getData(), costtime, startdata);
													finish();
												}
											});
										} catch (Exception e) {
											if (e instanceof CustomException) {
												// One frame of the current stack is formatted as
												// file name, colon, line number and "行", for example
												// "SYTrade.java:246行".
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
											public void onTick(long l) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
												cancel();
											}
										}.start();
									}
									if (startdata.getArg1() != null) {
										// The reader's password prompt is replaced with an
										// instruction to enter the PIN on the reader.
										if (startdata.getArg1().contains("等待用户输入密码")) {
											showDialog("请在刷卡器上输入密码后确认");
										} else {
											showDialog(startdata.getArg1());
										}
									}
									if ("CEFF".equals(startdata.getArg0())) {
										// The "CEFF" progress code restarts the clock, so the
										// elapsed pay time is measured from this step.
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
											public void onTick(long l) {
											}
											@Override
											public void onFinish() {
												SYTrade.getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(true);
												cancel();
											}
										}.start();
									}
									// A Bluetooth disconnect is only reported to
									// loginlistener.openFail. No result code is set and H5 is not
									// informed.
									if (startdata.getArg1().equals("蓝牙连接已断开")) {
										dismissDialog();
										if(SYTrade.getSyPayUtil(SYTrade.this).loginlistener!=null){
											SYTrade.getSyPayUtil(SYTrade.this).loginlistener.openFail();;
										}
									} else {
										startdata.setCode("4");
										startdata.setAmount("" + amount);
										startdata.setPayType("PAY");
										// The order number is copied only when the order info
										// holds one.
										if (Constant.getOrderinfo().containsKey("orderNo")) {
											startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
										}
										dismissDialog();
										costtime = System.currentTimeMillis() - costtime;

										// The "0F" failure lets H5 choose settlement or a void.
										// Other failures copy the code and text into the data
										// first, and H5 may then ask for result confirmation or a
										// void.
										if("0F".equals(startdata.getArg0())){
											PreferenceUtil.getInstance().getBoolean("SYPayNeedSettlement",true);
											if(SYTrade.getH5Act(SYTrade.this)!=null&&SYTrade.getH5Act(SYTrade.this) instanceof H5ResponseActivity) {
												try {
													((H5ResponseActivity) SYTrade.getH5Act(SYTrade.this)).getPayPresenter().informSY(startdata, new SYActionImpl(103){
														@Override
														public void settle() {
															AccountSender.settleEventAccount("SETTLE",startdata.getData().orderNo,"sy_pos",
																	Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+ "行"));

															// payType changes to SETTLE before onTradeComplete,
															// so the listener sees the settle state.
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
																// The void uses the session id from the returned
																// trade data and reports through voidTransResult,
																// which retries on failure.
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

									costtime = System.currentTimeMillis() - costtime;
									dismissDialog();
									// With nothing stored, selfver is 10125. If the reported
									// version does not parse, cloudver stays 10108. Since 10125 >
									// 10108, that case takes the firmware download path.
									int selfver = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode",10125);
									int cloudver = 10108;
									try {
										// Spaces and hyphens are removed before parsing. For
										// example "101-08" becomes 10108.
										cloudver = Integer.parseInt(startdata.getData().getVersion().replace(" ","").replace("-",""));
									} catch (NumberFormatException e) {
										e.printStackTrace();
									}
									// A merchant number of 15 zeros or a terminal number of 8
									// zeros starts the setup chain. It runs 114, then 107 on
									// success, then 102 on success, before any firmware check.
									if("000000000000000".equals(SYTrade.this.startdata.getData().getMerchantNO()) || "00000000".equals(SYTrade.this.startdata.getData().getTerminalNo())){
										//终端参数未设置,先设置终端参数
										new SYTrade(SYTrade.getActivity(SYTrade.this), SYTrade.getH5Act(SYTrade.this), 114, "正在设置终端参数……",SYTrade.getSyPayUtil(SYTrade.this)).start();
									}else {
										if(selfver > cloudver){
											//需要更新固件
											String downloadUrl = PreferenceUtil.getInstance().getString("SYPayDeviceNewVersionUrl","");
											// The seven-argument form passes the stored download
											// URL. A 109 success then chains into a 110 upgrade
											// with the downloaded file.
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
									// msg.obj is expected to be the downloaded File. Its path is
									// handed to a 110 upgrade trade, and a failed cast is caught.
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
								// During download, msg.obj carries the percentage, so 42 shows as
								// "已下载42%".
								showDialog("已下载" + msg.obj + "%");
								if(SYTrade.getOntradeCompleteListener(SYTrade.this) != null){
									sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
								}
							}
							break;
							case 203:
								dismissDialog();

								// times counts consecutive download failures. Values 0, 1 and 2
								// step up and report failures 1 to 3. The failure after that
								// resets times to 0 and clears updateFirmware.
								if(SYPayUtil.times < 3){
									SYPayUtil.times += 1;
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
								// The reader's "固件下载成功" progress text is treated as the upgrade
								// outcome. The new version code is stored as local, and the master
								// key is marked as not loaded. Message 2000 then tells the user to
								// confirm and sign in after 4 s.
								if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
									int value = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode",10108);
									PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", value);
									AIPDeviceInfo tmpDeviceInfo = AipSharedPreferences.getInstance(SYTrade.getActivity(SYTrade.this)).getDeviceInfo();
									// A device name starting with "M35" is stored with an "S"
									// prefix in both preference files. For example "M35" becomes
									// "SM35".
									if(tmpDeviceInfo.getName().startsWith("M35")){
										PreferenceUtil.setString(SYTrade.getActivity(SYTrade.this),"devicename", "S"+tmpDeviceInfo.getName(),"ALLINPAY_131011");
										PreferenceUtil.setString(SYTrade.getActivity(SYTrade.this),"default_device", "S"+tmpDeviceInfo.getName(),"TUHU_MERCHANT");
									}
									PreferenceUtil.setBoolean(SYTrade.getActivity(SYTrade.this), "symposmainkeyhasload", false,"TUHU_MERCHANT");
									// Message 2000 is handled above and shows the
									// confirm-and-sign-in toast.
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

								// The trade count restarts at 0 only after a successful
								// settlement.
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

		lianditransresult = new LandiTrans.LandiTransResult() {
			@Override
			public void onSucc(LandiTransData transData) {
				// The arguments are cleared so no earlier progress text survives. No 201 is posted
				// when transData is null.
				startdata.setArg0(null);
				startdata.setArg1(null);
				startdata.setData(transData);
				if (null != transData) {
					sendEmptyMsg(201);
				}
			}

			@Override
			public void onProgress(String arg0, String arg1, LandiTransData landiTransData) {
				startdata.setArg0(arg0);
				startdata.setArg1(arg1);
				startdata.setData(landiTransData);
				// Sign upload (104) posts progress and failure through sendMessage, not
				// sendEmptyMsg.
				if(SYTrade.getTradeType(SYTrade.this) == 104){

					sendMessage(202);
				}else {

				sendEmptyMsg(202);
				}
			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData landiTransData) {
				startdata.setArg0(arg0);
				startdata.setArg1(arg1);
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
				// On "00", voidtime changes from the start stamp set before doVoid to the elapsed
				// void time.
				if ("00".equals(transData.getResCode())) {
					SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis() - SYTrade.getVoidtime(SYTrade.this));
				}else if(!"12".equals(transData.getResCode())){
					"25".equals(transData.getResCode());
				}
				startdata.setData(transData);
				startdata.setPayType("REVERSE");
				startdata.setCode("7");
				// The device's date and time are used when present; otherwise the current system
				// time is used.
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
			public void onProgress(String arg0, String arg1, LandiTransData landiTransData) {
			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData landiTransData) {
				// With voidtimes starting at 0, the first two failures retry the void. The third
				// failure falls through to result confirmation instead.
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
				// If no session data comes back, the reply decides the next step. isNeededVoid "1"
				// starts another void using the order's stored sessionId. Anything else is
				// reported as void failure (code "8") and closes the activity.
				if (null == transData.sessionTransData) {
					if ("1".equals(transData.isNeededVoid)) {
						if(SYTrade.getSyPayUtil(SYTrade.this) != null){
							SYTrade.setVoidtime(SYTrade.this, System.currentTimeMillis());
							SYTrade.getSyPayUtil(SYTrade.this).doVoid(voidTransResult, (String)Constant.getOrderinfo().get("sessionId"));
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
					startdata.setData((LandiTransData) transData.sessionTransData);
					// In this branch only a "00" response code paired with the text "00交易成功" is
					// reported to H5, as void success.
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
			public void onProgress(String arg0, String arg1, LandiTransData landiTransData) {

			}

			@Override
			public void onFail(String arg0, String arg1, LandiTransData landiTransData) {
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
		// The callbacks above read these fields only when they run, after the constructor has
		// assigned them.
		this.h5Act = h5Act;
		this.mactivity = activity;
		this.tradeType = tradeType;
		this.dialogmsg = dialogmsg;
		startdata = new SYResultData();
		this.amount = amount;
		// Each instance gets its own session id.
		this.sessionId = getUUID();
		this.sypayutil = sypayutil;
	}
}
