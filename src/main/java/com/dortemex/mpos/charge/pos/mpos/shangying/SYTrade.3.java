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
 * Runs one terminal operation selected by tradeType. Landi callbacks land in startdata and become
 * messages for handler, which runs on the Looper of the thread that built this object;
 * Handler(Callback) throws on a thread without one. Many successes start the next step as a new
 * SYTrade.
 */
public class SYTrade implements Runnable {

    Handler handler;

    /**
     * Every instance adds its single-thread executor here, so this shared list holds one entry per
     * SYTrade created.
     */
    public static List<ExecutorService> executorList = new LinkedList<>();

    /**
     * costtime first holds a start timestamp and is later overwritten with the elapsed
     * milliseconds.
     */
    long costtime;

    private ExecutorService executorService = Executors.newSingleThreadExecutor();


    LandiTrans.LandiTransResult sytransresult;
    SYResultData startdata;

    private Activity mactivity;

    private int tradeType;
    private LandiTrans.LandiTransResult lianditransresult;
    LandiTrans.LandiTransResult voidTransResult;
    LandiTrans.LandiTransResult resultComfirmTransResult;

    String dialogmsg;

    private String sessionId;
    private SYPayUtil sypayutil;

    double amount = 0;

    /**
     * result may be null. It decides whether types 103, 105, 106, 112 and 113 report through
     * dialogs and the presenter, or forward their events to that listener.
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
                switch (msg.what) {
                    case 100:
                        // A null message shows no dialog.
                        if (dialogmsg != null)
                            showDialog(dialogmsg);
                        break;
                    case 101:
                        dismissDialog();
                        // Progress (202) is ignored for this type.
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
                            // Sign-in counts only when data came back. A success without data has
                            // already dismissed the dialog, but it leaves SY_HAS_LOGIN unchanged
                            // and notifies no listener.
                            if (startdata.getData() != null) {
                                MposConfig.SY_HAS_LOGIN = true;
                                //签到成功
                                Date date = new Date();
                                String dateTime = WLDateUtil.getDateTime(date);

                                // The two keys differ: sypay_lastlogindate holds only today's
                                // date, while shangying_login_time holds the full date-time that
                                // is also passed to onloginSuccess.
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
                            MposConfig.SY_HAS_LOGIN = false;
                            costtime = System.currentTimeMillis() - costtime;


                            // Only this exact message clears isSYPayOK; other failures leave the
                            // flag as it was.
                            if ("接收数据失败".equals(startdata.getArg1()))
                                MposConfig.isSYPayOK = false;


                            // Only the exact pair "01" and "更新工作密钥失败" clears the master key flag
                            // and restarts from master key download (107). A successful 107 starts
                            // sign-in again, so each such failure costs one extra download and
                            // sign-in round.
                            if ("01".equals(startdata.getArg0()) && "更新工作密钥失败".equals(startdata.getArg1())) {
                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");
                                showToast("签到失败,正在重试");
                                new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 107, "正在下载主密钥……", getSyPayUtil(SYTrade.this)).start();
                            } else {
                                showToast("签到失败");
                            }

                        }
                        break;

                    case 103:
                        // With no outer result listener, 103 is a card payment reported through
                        // the presenter and dialogs here. With a listener, events are only
                        // forwarded to it and none of the reporting below runs.
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id.ll_pay).setEnabled(false);
                                    // Each 103 event disables ll_pay and starts its own
                                    // five-second timer. Later events do not cancel earlier
                                    // timers, so the first timer to finish re-enables the view
                                    // even while newer events keep arriving. onTick is empty
                                    // because only the end of the timer matters.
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
                                String s = startdata.getData().uionChannelInfo;
                                // The 35-character channel string is split by position. Characters
                                // 0–14 become the 15-character merchant number and 15–22 the
                                // 8-character terminal number, and the last 12 characters are
                                // ignored. A null string or any other length leaves both fields as
                                // the device reported them.
                                if (s != null && s.length() == 35) {
                                    String merchantNO = s.substring(0, 15);
                                    startdata.getData().setMerchantNO(merchantNO);
                                    startdata.getData().setTerminalNo(s.substring(15, 23));

                                }
                                costtime = System.currentTimeMillis() - costtime;

                                // amount is concatenated as a double, so 100 is sent as "100.0".
                                startdata.setAmount(amount + "");
                                // The success path reads orderNo without the containsKey check
                                // used on the failure path; a missing key stores null.
                                startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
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
                                                    // isSign is set before the signature screen starts.
                                                    // The trailing finish() call resolves to the
                                                    // override above, so the current activity closes
                                                    // right after the signature screen is launched.
                                                    SwipeActivity.isSign = true;
                                                    SYSignActivity.startSYSign(getActivity(SYTrade.this), getH5Act(SYTrade.this), startdata.getData(), costtime, startdata);
                                                    finish();
                                                }
                                            });
                                        } catch (Exception ex) {
                                            // Only CustomException is reported to AccountSender.
                                            // Any other exception is just printed, and the flow
                                            // goes on without the presenter being informed.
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
                                // Progress code "CEFF" stamps the start time. The 201 and 203
                                // branches then turn costtime into an elapsed duration: stamped at
                                // 10000 ms and finished at 13500 ms gives 3500. If no stamp was
                                // taken, costtime is still 0 and the result is the current epoch
                                // time.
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
                                // A Bluetooth disconnect ends the failure path here. The break
                                // leaves the switch, so no code "4" is reported and no void or
                                // confirmation is offered; only openFail runs.
                                if (startdata.getArg1().equals("蓝牙连接已断开")) {
                                    dismissDialog();
                                    if (getSyPayUtil(SYTrade.this).loginlistener != null) {
                                        getSyPayUtil(SYTrade.this).loginlistener.openFail();
                                    }
                                    break;
                                }
                                // Code "4" marks a failed payment. Across this class "0" is a
                                // successful payment, "5" and "6" are failed and successful
                                // settlement, and "7" and "8" are the two reversal outcomes the
                                // presenter receives in startdata.
                                startdata.setCode("4");
                                startdata.setAmount(amount + "");
                                startdata.setPayType("PAY");
                                if (Constant.getOrderinfo().containsKey("orderNo"))
                                    startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
                                //交易失败，调用冲正交易，未明成功交易
                                dismissDialog();
                                costtime = System.currentTimeMillis() - costtime;

                                // Failure code "0F" goes to the presenter with settle and void
                                // choices. Every other failure first copies its code and message
                                // into the data record and offers void, result confirmation or
                                // finish.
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
                                sytransresult.onSucc((LandiTransData) startdata.getData());
                            } else if (msg.arg1 == 202) {
                                showDialog(startdata.getArg1());
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        }
                        break;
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
                                getSignUploadListener(SYTrade.this).onSignUploadFailed(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());

                            }
                        }
                        break;
                    // Without a result listener only the dialog is dismissed. With one, events are
                    // forwarded but the dialog is left as it is.
                    case 105:
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                dismissDialog();
                            } else if (msg.arg1 == 203) {
                                dismissDialog();
                            }
                        } else {
                            if (msg.arg1 == 201) {
                                sytransresult.onSucc((LandiTransData) startdata.getData());
                            } else if (msg.arg1 == 202) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        }
                        break;

                    case 106:
                        if (sytransresult == null) {
                            if (msg.arg1 == 201) {
                                costtime = System.currentTimeMillis() - costtime;
                                dismissDialog();

                                int localCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
                                int deviceSoftwareCode = 10108;
                                try {
                                    // The version is read by stripping spaces and hyphens, so
                                    // "10-108" becomes 10108. Any other character, a dot included,
                                    // makes parseInt throw and keeps the fallback 10108. When no
                                    // target code is stored, the default of 10125 is greater than
                                    // that fallback, so an unparsable version always leads to a
                                    // firmware download.
                                    deviceSoftwareCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
                                } catch (NumberFormatException nfe) {
                                    nfe.printStackTrace();
                                }

                                // A merchant number of fifteen zeros or a terminal number of eight
                                // zeros is treated as unset. Parameter setup (114) then runs first
                                // and the firmware check is skipped. A successful 114 chains to
                                // master key download (107), and that chains to sign-in (102).
                                if ("000000000000000".equals(startdata.getData().getMerchantNO()) || "00000000".equals(startdata.getData().getTerminalNo())) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 114, "正在设置终端参数……", getSyPayUtil(SYTrade.this)).start();
                                } else {
                                    // The firmware is upgraded only when the stored target code is
                                    // strictly greater than the device code. Equal codes go
                                    // straight to the completion listener.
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
                                sytransresult.onSucc((LandiTransData) startdata.getData());
                                if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                    getOntradeCompleteListener2(SYTrade.this).onTradeComplete();
                                }
                            } else if (msg.arg1 == 202) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            } else if (msg.arg1 == 203) {
                                //结束，未明失败
                                dismissDialog();
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        }
                        break;

                    case 114:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("终端参数设置完成");
                            // Each chain step checks the network before starting the next one.
                            // Without a connection the chain stops with a toast and nothing
                            // retries it.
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

                            // "70交易失败" is handled as if the master key were already present: the
                            // flag is set true and sign-in proceeds. Any other failure marks the
                            // key as not loaded.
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
                                sytransresult.onSucc((LandiTransData) startdata.getData());
                            }
                            try {
                                // On success msg.obj carries the downloaded File, and its path
                                // becomes the input of the upgrade step 110. A null file ends the
                                // chain here.
                                File file = (File) msg.obj;
                                if (file != null) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 110, "正在升级终端程序……", file.getAbsolutePath(), getSyPayUtil(SYTrade.this)).start();
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (msg.arg1 == 202) {
                            // For 109 progress, msg.obj carries the percentage, so 42 shows
                            // "已下载42%".
                            showDialog("已下载" + msg.obj + "%");
                            if (getOntradeCompleteListener2(SYTrade.this) != null) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        } else if (msg.arg1 == 203) {
                            dismissDialog();
                            // The counter is static on SYPayUtil, so it spans instances. Failures
                            // one to three show the counts 1, 2 and 3. The fourth failure resets
                            // it to 0 and sets updateFirmware to false.
                            if (SYPayUtil.times < 3) {
                                SYPayUtil.times++;
                                WLToastUtil.showInBottom("固件下载失败 " + SYPayUtil.times + " 次", Toast.LENGTH_LONG);
                            } else {
                                SYPayUtil.updateFirmware = false;
                                SYPayUtil.times = 0;
                                WLToastUtil.showInBottom("固件无法下载,请稍后重试,请继续交易", Toast.LENGTH_LONG);
                            }

                            if (sytransresult != null) {
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        }
                        break;
                    case 110:
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("固件升级成功");
                            AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();

                            // After an upgrade, the target code (default 10108) is recorded as the
                            // device's local version code.
                            int localVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                            PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", localVersionCode);

                            if (sytransresult != null) {
                                sytransresult.onSucc((LandiTransData) startdata.getData());
                            }

                        } else if (msg.arg1 == 202) {
                            showDialog(startdata.getArg1());
                            if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
                                int localVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                                PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", localVersionCode);

                                AIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
                                // Device names beginning with "M35" are stored with an "S" prefix
                                // in both preference files, so "M35xx" becomes "SM35xx".
                                if (deviceInfo.getName().startsWith("M35")) {
                                    PreferenceUtil.setString(getActivity(SYTrade.this), "devicename", "S" + deviceInfo.getName(), "ALLINPAY_131011");
                                    PreferenceUtil.setString(getActivity(SYTrade.this), "default_device", "S" + deviceInfo.getName(), "TUHU_MERCHANT");
                                }

                                PreferenceUtil.setBoolean(getActivity(SYTrade.this), "symposmainkeyhasload", false, "TUHU_MERCHANT");

                                // 2000 is not a trade type. It reaches case 2000 of this same
                                // handler after 4000 ms, which dismisses the dialog and shows the
                                // upgrade-finished toast.
                                handler.sendEmptyMessageDelayed(2000, 4000);
                                if (sytransresult != null) {
                                    sytransresult.onSucc((LandiTransData) startdata.getData());
                                }
                            }

                            if (sytransresult != null) {
                                sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }
                        } else if (msg.arg1 == 203) {

                            dismissDialog();
                            showToast("固件升级失败");
                            PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);

                            if (sytransresult != null) {
                                sytransresult.onFail(startdata.getArg0(), startdata.getArg1(), (LandiTransData) startdata.getData());
                            }

                        }
                        break;
                    case 111:
                        //结算
                        if (msg.arg1 == 201) {
                            dismissDialog();
                            showToast("结算成功");
                            // Settlement reports use startdata.orderNo, the record's own field,
                            // not the orderNo inside its data.
                            AccountSender.settleEventResultAccount("SETTLE", startdata.orderNo, "shangying", "settle success", Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));

                            // A successful settlement resets the stored trade count to 0 and
                            // always closes the activity, whether or not the presenter was
                            // reached.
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

                            // A failed settlement also closes the activity, after code "5" has
                            // been reported.
                            getActivity(SYTrade.this).finish();
                        }
                        break;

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

                    // Without a result listener, both success and failure close the activity.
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
                        // This runs 4000 ms after it was posted, so the activity may already be
                        // closing; the toast is shown only while it is not.
                        if (!getActivity(SYTrade.this).isFinishing()) {
                            Toast.makeText(getActivity(SYTrade.this), "蓝牙刷卡器升级成功,请在MPOS上按确认键,再在APP上点签到", Toast.LENGTH_LONG).show();
                        }
                        break;

                }

                return true;
            }
        });
        // All three callbacks write into the single startdata and post only a state code. The
        // handler reads startdata when it runs, so it sees the latest values stored, not a copy
        // taken when the message was posted.
        lianditransresult = new LandiTrans.LandiTransResult() {

            @Override
            public void onSucc(LandiTransData data) {
                // Success clears arg0 and arg1 so branches that read them do not show the last
                // progress text. A null data result posts no message at all, so no success branch
                // runs.
                startdata.setArg0(null);
                startdata.setArg1(null);
                startdata.setData(data);

                if (data != null)
                    sendEmptyMsg(201);
            }

            @Override
            public void onProgress(String s, String s1, LandiTransData data) {
                startdata.setArg0(s);
                startdata.setArg1(s1);
                startdata.setData(data);
                if (getTradeType2(SYTrade.this) == 104)
                    sendMessage(202);
                else
                    sendEmptyMsg(202);
            }

            @Override
            public void onFail(String s, String s1, LandiTransData data) {
                startdata.setArg0(s);
                startdata.setArg1(s1);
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
                // Only result code "00" closes the void timer. The reversal is still reported with
                // code "7" whatever code the terminal returns on success.
                if ("00".equals(data.getResCode())) {
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                } else if ("12".equals(data.getResCode())) {
                } else if ("25".equals(data.getResCode())) {
                }
                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("7");
                // The reported time is the transaction date followed by its time when the date is
                // present; otherwise the phone's current time is used.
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
            public void onProgress(String s, String s1, LandiTransData data) {

            }

            @Override
            public void onFail(String s, String s1, LandiTransData data) {
                // retry the void up to twice, then fall back to a result confirmation
                if (getVoidtimes(SYTrade.this) < 2) {
                    setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                    setVoidtime(SYTrade.this, System.currentTimeMillis());
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).doVoid(voidTransResult, startdata.getData().getSessionId());
                } else {
                    // After the last retry the elapsed void time is recorded, and the outcome is
                    // requested through result confirmation instead of another void.
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                    if (getSyPayUtil(SYTrade.this) != null)
                        getSyPayUtil(SYTrade.this).doResultConfirm(resultComfirmTransResult, startdata.getData().getSessionId());
                }
            }
        };

        resultComfirmTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                BaseTransData baseTransData = data.sessionTransData;
                // A confirmation without session data is decided by isNeededVoid. "1" restarts the
                // void timer and starts another void with the session id taken from the order
                // info. Any other value is reported as a failed reversal (code "8") and closes the
                // activity.
                if (baseTransData == null) {
                    if ("1".equals(data.isNeededVoid)) {
                        if (getSyPayUtil(SYTrade.this) != null) {
                            setVoidtime(SYTrade.this, System.currentTimeMillis());
                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, (String) Constant.getOrderinfo().get("sessionId"));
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
                    // The session data is loaded only to test the original result. When it is "00"
                    // with the description "00交易成功", the record is replaced by the confirmation
                    // data and reported as reversed (code "7"). Any other result leaves the
                    // session data in startdata, sends nothing and keeps the activity open.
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
            public void onProgress(String s, String s1, LandiTransData data) {

            }

            @Override
            public void onFail(String s, String s1, LandiTransData data) {
                // A confirmation failure is final: the void time is closed, the reversal is
                // reported as failed (code "8") and the activity closes.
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
}
