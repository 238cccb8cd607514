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
 * Runs one Shangying device step per instance; msg.what is the trade type. Codes sent to H5: "0"
 * paid, "4" payment failed, "5" settle failed, "6" settled, "7" voided, "8" void failed or not
 * needed.
 */
public class SYTrade implements Runnable{
	private Activity mactivity;
	private int tradeType;
	String dialogmsg;
	LandiTrans.LandiTransResult sytransresult;
	SYResultData startdata;
	 Bitmap signData;
	private SYPayUtil sypayutil;
	private String sessionId;
	private Activity h5Act;
	private SYTradeInterfaces.OnSignUploadListener signUploadListener;
	    /**
	     * Every constructor call adds its executor here; this class only adds entries.
	     */
	    public static List<ExecutorService> executorList=new LinkedList<ExecutorService>();
	    /**
	     * One thread per instance, so this trade's steps run one after another.
	     */
	    private ExecutorService executorService= Executors.newSingleThreadExecutor();
	
	public SYTrade(Activity mactivity,Activity h5Act, int tradeType, String dialogmsg, Bitmap signData, String traceNo,SYPayUtil sypayutil, SYTradeInterfaces.OnSignUploadListener signUploadListener){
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
	String traceNo;
	double amount;
	//msg.what 为交易类型，msg.arg1：201 成功，202 进行中，203 失败
	Handler handler =new Handler(new Handler.Callback() {
		@Override
		public boolean handleMessage(Message msg) {
			switch (msg.what){
				case 100:
					if (dialogmsg != null) {
						showDialog(dialogmsg);
					}
					break;
				case 101:
					dismissDialog();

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

						// Sign-in counts as done only when the device returned data.
						if (startdata.getData()!=null){//签到成功
							MposConfig.SY_HAS_LOGIN = true;
							Date d = new Date();
							String s = WLDateUtil.getDateTime(d);
							// Today's date and the full sign-in time are both stored; the time is
							// also passed to the login listener.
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
						// Any sign-in failure clears the logged-in flag.
						MposConfig.SY_HAS_LOGIN = false;//签到失败
						costtime = System.currentTimeMillis() - costtime;//签到失败
						if ("接收数据失败".equals(startdata.getArg1())){
							// This failure text marks the Shangying channel as not usable.
							MposConfig.isSYPayOK = false;
						}
						// Result "01" with this text clears the stored master-key flag and
						// restarts at master-key download (107). On success that chains back into
						// sign-in (102).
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
						if (msg.arg1==201){	//支付成功
							if (getActivity(SYTrade.this) != null) {
								getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
								// The pay button is disabled for 5000 ms to block a repeated tap.
								// Ticks are ignored and onFinish re-enables it.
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
							// A 35-character channel string is split as merchant number (chars
							// 0–14, 15 long) and terminal number (chars 15–22, 8 long). For
							// example, 15 + 8 = 23, so the last 12 characters are not used. Any
							// other length leaves both fields as received.
							if(uionChannelInfo!=null&&uionChannelInfo.length()==35){
								startdata.getData().setMerchantNO(uionChannelInfo.substring(0, 15));
								startdata.getData().setTerminalNo(uionChannelInfo.substring(15, 23));
							}
							costtime = System.currentTimeMillis() - costtime;//支付成功
							// The amount is sent as Java's double text, e.g. 12.5 gives "12.5" and
							// 100 gives "100.0".
							startdata.setAmount(amount+"");
							startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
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
                                            // Inside this anonymous SYActionImpl, finish() calls
                                            // the override above, so after opening the sign screen
                                            // the handler also dismisses the dialog and closes the
                                            // current activity.
                                            SYSignActivity.startSYSign(getActivity(SYTrade.this),getH5Act(SYTrade.this),startdata.getData(),costtime,startdata);
                                             finish();
                                        }
                                    });
								} catch (Exception e) {
									if (e instanceof CustomException){
										// Stack element 0 is normally getStackTrace itself and 1
										// the current method, so index 2 logs the frame that
										// called the current method rather than this line.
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

							// Progress code "CEFF" restarts the timer, so the reported payment
							// time counts from this point.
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

							// A Bluetooth disconnect only reports an open failure; no order result
							// is sent to H5.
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
									startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
								}
								dismissDialog();
								costtime = System.currentTimeMillis() - costtime;//支付失败
								// Result "0F" lets the H5 side choose between voiding and
								// settling.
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
									// This failure text marks the Shangying channel as not usable.
									if ("接收数据失败".equals(startdata.getArg1())){
										MposConfig.isSYPayOK = false;
									}

											// The device code and text are copied into the data so
											// H5 receives them with the order.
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
															// A consume confirmation is answered in
															// resultComfirmTransResult, which may void again.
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
							// Stored newest firmware code; 10125 is used if none is saved.
							int newcode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
							int oldcode;
							try{
								// The device version has spaces and dashes removed before parsing,
								// e.g. "10 1-08" becomes 10108. If it cannot be parsed, 10108 is
								// used. That is below the default newest code 10125, so a download
								// is started unless a lower newest code is stored.
								oldcode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-",""));
							}catch (NumberFormatException e){
								e.printStackTrace();
								oldcode =10108;
							}
							// An all-zero merchant number (15 digits) or terminal number (8
							// digits) starts terminal setup (114) first. The break skips the
							// firmware version check for this round.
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
							// On success msg.obj carries the downloaded file, which starts the
							// upgrade (110). On progress it carries the percentage.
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
						// Firmware download failures are counted in a static field shared by all
						// instances. Failures 1 to 3 show counts 1, 2 and 3. The fourth failure
						// turns updateFirmware off and resets the count to 0.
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
						// After an upgrade the newest code becomes the local device version; 10108
						// is used if none is saved.
						int code = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
						PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", code);
						if (sytransresult!=null){
							sytransresult.onSucc(startdata.getData());
						}
						
					}else{
						if (msg.arg1==202){
							showDialog(startdata.getArg1());
							// Progress text containing this phrase is treated as a finished
							// upgrade. It records the new version as local and renames M35 devices
							// with an "S" prefix (e.g. "M35A" becomes "SM35A"). It also clears the
							// master-key flag so keys are loaded again, and posts message 2000
							// after 4000 ms.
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
								// 2000 is not a trade type; it only drives the delayed prompt
								// handled in case 2000.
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
						// Settlement resets the stored trade count to 0.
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


						// The activity closes whether or not H5 was informed.
						getActivity(SYTrade.this).finish();
					}else
					if (msg.arg1==202){ //结算中
						showDialog(startdata.getArg1());
					}else
					if (msg.arg1==203){//结算失败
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
					if (msg.arg1==201){	//下载主密钥成功
						dismissDialog();
						showToast("主密钥下载完成");
						PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", true, "TUHU_MERCHANT");
							// Master-key success chains to sign-in (102) only when the network is
							// available.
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
						// This failure text is treated like a successful key download: the flag is
						// set true and sign-in still follows.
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
					// The 2000 message arrives 4 seconds later, so the activity may already be
					// finishing and is checked before showing a toast.
					if (!getActivity(SYTrade.this).isFinishing()) {
						Toast.makeText(getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
					}
					break;
			}
			return true;
		}
	});
	/**
	 * Device callbacks store code, text and data in the shared startdata before posting, because
	 * the handler message carries only the status. Each callback overwrites the previous values,
	 * so the handler reads whatever was stored last.
	 */
	private LandiTrans.LandiTransResult lianditransresult= new LandiTrans.LandiTransResult(){
		@Override
		public void onFail(String resCode, String resDesc,
                           LandiTransData data) {
			startdata.setArg0(resCode);
			startdata.setArg1(resDesc);
			startdata.setData(data);
            // Signature upload (104) posts through sendMessage; every other type uses
            // sendEmptyMsg.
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
            // A success with null data posts nothing, so handler code for 201 can rely on
            // startdata.getData() being set by this callback.
            if (data != null) {
                sendEmptyMsg(201);
            }
		}
	};
	/**
	 * costtime holds a start timestamp until a result arrives, then is replaced by the elapsed
	 * time. For example, a start at 1000 and a result at 4500 gives 3500 ms.
	 */
	long costtime;
	LandiTrans.LandiTransResult voidTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onFail(String resCode, String resDesc,
						   LandiTransData data) {

			//冲正失败时重试，次数用完后确认交易结果
			if (getVoidtimes(SYTrade.this) < 2) {
				setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
				setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正失败
				// voidtime is reset to now so the next attempt is timed from its own start.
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
			// voidtime becomes an elapsed time only for result "00"; otherwise it keeps the start
			// timestamp.
			if ("00".equals(data.getResCode())) {
				setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));//冲正成功
			}
            startdata.setData(data);
            startdata.setPayType("REVERSE");
            startdata.setCode("7");
			// The void time sent to the login listener uses the device date and time when present,
			// otherwise the current system time.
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
	LandiTrans.LandiTransResult resultComfirmTransResult = new LandiTrans.LandiTransResult() {
		@Override
		public void onFail(String resCode, String resDesc,
						   LandiTransData data) {
			// A failed confirmation reports code "8" and closes the activity.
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
			// With no session data, isNeededVoid "1" starts another void using the sessionId from
			// the order info. Any other value reports code "8" and closes the activity.
			BaseTransData basedata = data.sessionTransData;
			//冲正
			if (basedata == null) {
				if ("1".equals(data.isNeededVoid)) {
					if (getSyPayUtil(SYTrade.this) != null) {
						setVoidtime(SYTrade.this, System.currentTimeMillis());
						getSyPayUtil(SYTrade.this).doVoid(voidTransResult, (String) Constant.getOrderinfo().get("sessionId"));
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

}
