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
 * Runs one reader operation per instance. Reader callbacks write into the shared startdata and
 * post a message, and the handler then reads startdata. Success paths for setup steps start a
 * fresh instance for the next step.
 */
public class SYTrade implements Runnable {
    Handler handler;
    /**
     * Each instance gets its own single-thread executor, which the constructor adds to the static
     * executorList.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();
    private Activity mactivity;
    private Activity h5Act;
    public static List<ExecutorService> executorList = new LinkedList<>();
    private int tradeType;
    private LandiTrans.LandiTransResult lianditransresult;
    LandiTrans.LandiTransResult voidTransResult;
    LandiTrans.LandiTransResult resultComfirmTransResult;
    String dialogmsg;
    SYResultData startdata;
    private SYPayUtil sypayutil;
    private String sessionId;
    LandiTrans.LandiTransResult sytransresult;
    /**
     * Reported as text with "" + amount, for example 12.5 becomes "12.5" and 100 becomes "100.0".
     */
    double amount;//交易金额
    /**
     * Holds two kinds of value. It is first set to a start timestamp, and a finishing branch then
     * overwrites it with the elapsed milliseconds, for example 4500 - 1000 = 3500. A branch may
     * only subtract once, and only while it still holds a start time.
     */
    long costtime;

    public SYTrade(Activity activity, Activity h5act, String dialogmsg, String sessionId, int tradeType, LandiTrans.LandiTransResult sytransresult, SYPayUtil sypayutil) {
        executorList.add(executorService);
        // A Handler built without a Looper binds to the calling thread's Looper, so this
        // constructor must run on a thread that has one. All UI work below then runs on that
        // thread.
        handler = new Handler(new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                // message.what selects the operation (101 to 114, plus 2000 posted by this
                // handler). arg1 carries the outcome using the values the callbacks below post:
                // 0x0c9 (201) from onSucc, 0xca (202) from onProgress and 203 from onFail.
                switch (message.what) {
                    case 100: {
                        if (SYTrade.this.dialogmsg != null) {
                            showDialog(SYTrade.this.dialogmsg);
                        }
                        break;
                    }
                    case 101: {
                        dismissDialog();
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
                            // A success with null data only dismisses the dialog. The login flag
                            // and login times are left untouched.
                            if (startdata.getData() != null) {
                                MposConfig.SY_HAS_LOGIN = true;
                                String logindate = WLDateUtil.getDateTime(new Date());
                                // The date alone and the full date-time are stored under separate
                                // keys.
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

                            // This receive-failure text marks the pay channel as not OK, in the
                            // same way as the 103 failure path.
                            if ("接收数据失败".equals(startdata.getArg1())) {
                                MposConfig.isSYPayOK = false;
                            }

                            // Code 01 with the work-key update message clears the master-key flag
                            // and starts a master-key download (107). On success, 107 starts a new
                            // sign-in (102), so this pair of steps can repeat for as long as
                            // sign-in keeps returning this message.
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
                        // With an external result listener, 103 only forwards to it. Without one,
                        // this class drives the UI, the H5 report and signature itself.
                        if (SYTrade.this.sytransresult == null) {
                            if (message.arg1 == 0x0c9) {
                                if (getActivity(SYTrade.this) != null) {
                                    // The pay view is disabled for 5000 ms and re-enabled in
                                    // onFinish. onTick deliberately does nothing.
                                    getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(true);
                                            this.cancel();
                                        }
                                    }.start();
                                }
                                WLToastUtil.showInBottom("消费成功,请签字确认",0);
                                String customer = startdata.getData().uionChannelInfo;
                                // A 35-character channel string is split by position. The first 15
                                // characters become the merchant number and characters 15 to 22
                                // become the terminal number, because 35 - 12 = 23 is the end
                                // index. The last 12 characters are not stored. Any other length
                                // leaves both fields as the reader reported them.
                                if (customer != null && customer.length() == 35) {
                                    startdata.getData().setMerchantNO(customer.substring(0, 15));
                                    startdata.getData().setTerminalNo(customer.substring(15, customer.length() - 12));
                                }
                                costtime = System.currentTimeMillis() - costtime;
                                // Success is reported as code 0 and pay type PAY. Failure below
                                // uses code 4. Settlement uses 6 for success and 5 for failure,
                                // and reversal uses 7 for success and 8 for failure.
                                startdata.setAmount("" + amount);
                                startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
                                startdata.setTotalTime(costtime);
                                startdata.setpSuccess(true);
                                startdata.setCode("0");
                                startdata.setPayType("PAY");

                                // Only an H5ResponseActivity receives the result. With any other
                                // activity nothing beyond the toast happens.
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
                                                // isSign is set before the signature screen opens,
                                                // and the action is finished afterwards.
                                                SwipeActivity.isSign = true;
                                                SYSignActivity.startSYSign(getActivity(SYTrade.this), getH5Act(SYTrade.this), startdata.getData(), costtime,startdata);
                                                finish();
                                            }
                                        });
                                    } catch (Exception e) {
                                        if (e instanceof CustomException) {
                                            // The location string is the file name, a colon, the
                                            // line number and 行, all taken from stack frame index
                                            // 2.
                                            AccountSender.exceptionAccount("0", ((CustomException) e).getMsg(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                                        }
                                        e.printStackTrace();
                                    }
                                }
                            } else if (message.arg1 == 0xca) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(true);
                                            this.cancel();
                                        }
                                    }.start();
                                }
                                if (startdata.getArg1() != null) {
                                    // The reader's PIN-wait text is replaced with an instruction
                                    // to enter the PIN on the reader.
                                    if (startdata.getArg1().contains("等待用户输入密码")) {
                                        showDialog("请在刷卡器上输入密码后确认");
                                    } else {
                                        showDialog(startdata.getArg1());
                                    }
                                }
                                if ("CEFF".equals(startdata.getArg0())) {
                                    // The CEFF progress code restarts the timer. The elapsed time
                                    // stored on success or failure is therefore measured from this
                                    // point, not from when the trade began.
                                    costtime = System.currentTimeMillis();
                                }
                                // Progress codes reach the progress listener only when the
                                // activity is a SwipeActivity.
                                if (getActivity(SYTrade.this) instanceof SwipeActivity) {
                                    ((SwipeActivity) getActivity(SYTrade.this)).getOntradeprogresslistener().onTradeProgress(startdata.getArg0());
                                }
                            } else if (message.arg1 == 203) {
                                if (getActivity(SYTrade.this) != null) {
                                    getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(false);
                                    new CountDownTimer(5000, 1000) {
                                        @Override
                                        public void onTick(long millisUntilFinished) {

                                        }

                                        @Override
                                        public void onFinish() {
                                            getActivity(SYTrade.this).findViewById(R.id_2.ll_pay).setEnabled(true);
                                            this.cancel();
                                        }
                                    }.start();
                                }
                                // arg1 must be non-null on a 103 failure, since equals is called
                                // on it. The Bluetooth-disconnect text only reports openFail and
                                // breaks, so no order result is reported.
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
                                // On failure the order number is set only when the map has the
                                // key. The success path reads it without that check.
                                if (Constant.getOrderinfo().containsKey("orderNo")) {
                                    startdata.setOrderNo((String) Constant.getOrderinfo().get("orderNo"));
                                }
                                dismissDialog();
                                costtime = System.currentTimeMillis() - costtime;
                                // Code 0F offers void or settle through the H5 presenter. The
                                // break keeps it out of the generic failure handling below.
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
                                // The reader's failure code and text are copied into the data so
                                // the H5 side receives them. This requires getData() to be
                                // non-null.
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
                                int currenVersionCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10125);
                                int oldVersionCode = 10108;
                                try {
                                    // Spaces and dashes are stripped before parsing, for example
                                    // "1 01-25" becomes 10125. If parsing throws, the old code
                                    // stays at 10108, so the default new code of 10125 still
                                    // counts as newer.
                                    oldVersionCode = Integer.parseInt(startdata.getData().getVersion().replace(" ", "").replace("-", ""));
                                } catch (NumberFormatException e) {
                                    e.printStackTrace();
                                }
                                // 商户号和终端号未设置时先设置终端参数
                                if (!"000000000000000".equals(startdata.getData().getMerchantNO()) && !"00000000".equals(startdata.getData().getTerminalNo())) {
                                    if (currenVersionCode > oldVersionCode) {
                                        // The download target comes from preferences and is passed
                                        // as is to the 109 step.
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
                            // This one failure text is treated as the key already being present.
                            // The flag is set to true and sign-in goes ahead instead of being
                            // reported as a key download failure.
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
                                // message.obj must be a File on success. A wrong type is caught by
                                // the surrounding try and no upgrade starts.
                                File file = (File) message.obj;
                                if (file != null) {
                                    new SYTrade(getActivity(SYTrade.this), getH5Act(SYTrade.this), 110, "正在升级终端程序……", file.getAbsolutePath(), getSyPayUtil(SYTrade.this)).start();//升级固件
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else if (message.arg1 == 0xca) {
                            showDialog("已下载" + message.obj + "%");
                            // Download progress is forwarded only when both the completion
                            // listener and the result listener are set.
                            if (getOntradeCompleteListener2(SYTrade.this) != null && SYTrade.this.sytransresult != null) {
                                SYTrade.this.sytransresult.onProgress(startdata.getArg0(), startdata.getArg1(), startdata.getData());
                            }
                        } else if (message.arg1 == 203) {
                            dismissDialog();
                            // SYPayUtil.times is static, so the count is shared across every
                            // instance. Failures 1 to 3 show the running count. The fourth failure
                            // finds times at 3, turns firmware updating off and resets the count
                            // to 0.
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
                            // The firmware-download-success text records the new version as local,
                            // adds an S prefix to names that start with M35 in two preference
                            // files, and clears the master-key flag. It also posts message 2000 to
                            // this handler after 4000 ms.
                            if (startdata.getArg1() != null && startdata.getArg1().contains("固件下载成功")) {
                                int verCode = PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108);
                                PreferenceUtil.getInstance().saveInt("SYPayDeviceLocalVersionCode", verCode);
                                AIPDeviceInfo deviceInfo = AipSharedPreferences.getInstance(getActivity(SYTrade.this)).getDeviceInfo();
                                // getDeviceInfo() and its name must be non-null, since startsWith
                                // is called on the name.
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
                            // A successful settlement resets the stored trade count to 0.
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
                            // The activity is finished after both successful and failed
                            // settlement.
                            getActivity(SYTrade.this).finish();
                        } else if (message.arg1 == 203) {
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
                        // Message 2000 arrives 4000 ms after it was posted, so the toast is
                        // skipped if the activity is finishing by then.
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

        lianditransresult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                // Progress text is cleared on success so handlers reading arg0/arg1 do not see
                // stale progress text. A success with null data posts nothing, so any open dialog
                // stays up.
                startdata.setArg0(null);
                startdata.setArg1(null);
                startdata.setData(data);
                if (data != null) {
                    sendEmptyMsg(0x0c9);
                }
            }

            @Override
            public void onProgress(String arg0, String arg1, LandiTransData data) {
                startdata.setArg0(arg0);
                startdata.setArg1(arg1);
                startdata.setData(data);
                // Trade type 104 posts progress and failure through sendMessage. All other types
                // use sendEmptyMsg.
                if (getTradeType2(SYTrade.this) == 104) {
                    sendMessage(0xca);
                } else {
                    sendEmptyMsg(0xca);
                }

            }

            @Override
            public void onFail(String arg0, String arg1, LandiTransData data) {
                startdata.setArg0(arg0);
                startdata.setArg1(arg1);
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

                // data must be non-null because its res code is read first.
                AccountSender.doVoidResultEventAccount("REVERSE",startdata.orderNo,"shangying",data.getResCode(), Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行"));
                // Only res code 00 records the void's elapsed time. Codes 12 and 25 take no action
                // here.
                if ("00".equals(data.getResCode())) {
                    setVoidtime(SYTrade.this, System.currentTimeMillis() - getVoidtime(SYTrade.this));
                } else if ("12".equals(data.getResCode())) {
                } else if ("25".equals(data.getResCode())) {
                }

                startdata.setData(data);
                startdata.setPayType("REVERSE");
                startdata.setCode("7");

                // The reader's date and time are used when present. Otherwise the local time is
                // used.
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
            public void onProgress(String arg0, String arg1, LandiTransData data) {

            }

            @Override
            public void onFail(String arg0, String arg1, LandiTransData data) {
                // 撤销失败时重试两次，之后改为结果确认
                if (getVoidtimes(SYTrade.this) < 2) {

                    setVoidtimes(SYTrade.this, getVoidtimes(SYTrade.this) + 1);
                    // The elapsed time is stored and then overwritten with the current time on the
                    // next line, so each retry is timed from its own start.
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

        // Result confirmation reports a reversal (code 7) only when the session data carries res
        // code 00 and the success text. Session data without that match reports nothing and leaves
        // the activity open. Missing session data leads to another void when isNeededVoid is "1",
        // or otherwise to code 8 and finish.
        resultComfirmTransResult = new LandiTrans.LandiTransResult() {
            @Override
            public void onSucc(LandiTransData data) {
                BaseTransData sessionTransData = data.sessionTransData;
                if (sessionTransData != null) {
                    startdata.setData((LandiTransData) sessionTransData);
                    // getResCode() must be non-null here because equals is called on it directly.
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
                    // isNeededVoid is compared as the string "1".
                    if ("1".equals(data.isNeededVoid)) {
                        if (getSyPayUtil(SYTrade.this) != null) {
                            setVoidtime(SYTrade.this, System.currentTimeMillis());
                            // This retry takes its session id from the shared order info map, not
                            // from startdata, because startdata's data came from a response
                            // without session data.
                            getSyPayUtil(SYTrade.this).doVoid(voidTransResult, (String) Constant.getOrderinfo().get("sessionId"));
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
            public void onProgress(String arg0, String arg1, LandiTransData data) {

            }

            @Override
            public void onFail(String arg0, String arg1, LandiTransData data) {
                // A failed result confirmation reports code 8 and finishes the activity.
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
        // Fields are assigned after the callbacks are built. That is harmless because none of them
        // has been handed out before the constructor returns, and they read startdata only when
        // they fire.
        h5Act = h5act;
        mactivity = activity;
        this.tradeType = tradeType;
        this.dialogmsg = dialogmsg;
        startdata = new SYResultData();
        this.sessionId = sessionId;
        this.sytransresult = sytransresult;
        this.sypayutil = sypayutil;
    }
}
