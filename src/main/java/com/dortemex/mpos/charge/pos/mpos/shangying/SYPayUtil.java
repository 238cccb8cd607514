/*
 * Drives a card-reader payment flow through the LandiTrans library. A single shared instance holds
 * the current activities, a loading dialog and a toast, and chains SYTrade steps so that each step
 * starts only from the completion callback of the step before it. A consume, for example, connects
 * the reader if needed, may fetch terminal parameters when the stored device version is behind,
 * signs in, then runs consume, settlement and consume steps in turn. LandiTrans sends its request
 * bytes through sendSoketData, which does one blocking socket exchange and returns a
 * length-prefixed reply.
 */
package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
import android.graphics.Bitmap;
import android.view.Gravity;
import android.widget.Toast;

import com.landicorp.android.basetran.BaseTrans;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.dortemex.mpos.charge.pos.OnTradeCompleteListener;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;

import java.io.EOFException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketAddress;

public class SYPayUtil {
    private final String TAG = getClass().getSimpleName();
    private static SYPayUtil instance = null;
    private ProgressHUD loadingdialog;
    private Activity mactivity;
    private Activity h5Act;
    private Toast mToast;


    /**
     * Gates the terminal-parameter step in checkIsNeedUpdatebeforeConsume; when it is false,
     * consuming goes straight to sign-in even if the versions differ.
     */
    public static boolean updateFirmware = true;
    public static int times = 0;


    /**
     * Runs once, from the first getInstance call: it initialises LandiTrans with that first
     * activity and routes every exchangeDataWithService call through sendSoketData, so each
     * library request uses a new socket.
     */
    private SYPayUtil(Activity activity, Activity h5ResponseActivity) {
        //这里要记得调用LandiTrans的init方法进行初始化
        this.mactivity = activity;
        this.h5Act = h5ResponseActivity;
        LandiTrans.getInstance().init(activity);
        LandiTrans.getInstance().setCommnucation(new BaseTrans.Commnunication() {
            @Override
            public byte[] exchangeDataWithService(byte[] bytes) throws Exception {
                return sendSoketData(bytes);
            }
        });
    }

    /**
     * Reads the bytes as an unsigned big-endian number, so {0x01, 0x2C} gives (1 << 8) + 44 = 300;
     * with the two bytes used here the result is always in 0..65535.
     */
    private int byteToInt(byte[] bytes) {
        int result = 0;
        for (int i = 0; i < bytes.length; i++) {
            result += (bytes[i] & 0xFF) << (8 * (bytes.length - i - 1));
        }
        return result;
    }


    /**
     * 消费前判断设备是否需要升级
     */
    private void checkIsNeedUpdatebeforeConsume(final double amount) {
        // Both preferences default to 10108, so when neither is stored the versions are equal and
        // the flow goes straight to sign-in; the parameter step runs only when the local code is
        // lower and updateFirmware is set.
        if (PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10108)
                < PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10108) && updateFirmware) {
            //先更新终端参数才能走支付
            new SYTrade(mactivity, h5Act, 106, "正在获取终端参数……", this).setOntradeCompleteListener(new OnTradeCompleteListener() {
                @Override
                public void onTradeComplete() {
                    // Sign-in and consume run only after the parameter step completes; on failure
                    // the empty callback below starts nothing more.
                    doLoginAndConsume(amount);
                }

                @Override
                public void onTradeFaile(String message) {

                }
            }).start();
        } else {  //不需要更新就按顺序执行登陆 ——双倍消费——消费
            doLoginAndConsume(amount);
        }

    }

    /**
     * Chains three steps: consume with the amount, then on its completion settlement, then on that
     * completion a second consume with the same amount. A failure at any stage ends the chain,
     * because every failure callback is empty.
     */
    private void doConsumeAfterLogin(final double amount) {
        new SYTrade(mactivity, h5Act, 103, "交易进行中……", amount, this).setOntradeCompleteListener(new OnTradeCompleteListener() {
            @Override
            public void onTradeComplete() {
                new SYTrade(mactivity, h5Act, 111, "正在进行结算……", SYPayUtil.this).setOntradeCompleteListener(new OnTradeCompleteListener() {
                    @Override
                    public void onTradeComplete() {
                        new SYTrade(mactivity, h5Act, 103, "交易进行中……", amount, SYPayUtil.this).start();
                    }

                    @Override
                    public void onTradeFaile(String message) {

                    }
                }).start();
            }

            @Override
            public void onTradeFaile(String message) {

            }
        }).start();

    }

    /**
     * onlinetrans 在线交易:登陆---双倍消费---消费
     */
    private void doLoginAndConsume(final double amount) {
        // Without a network only a toast is shown and no step is started.
        if (NetworkUtil.checkNet(mactivity)) {
            new SYTrade(mactivity, h5Act, 102, "正在签到中……", SYPayUtil.this).setOntradeCompleteListener(new OnTradeCompleteListener() {
                @Override
                public void onTradeComplete() {
                    // The listener is optional, so it is null-checked; it is told of success with
                    // an empty string before the consume chain begins.
                    if (loginlistener != null) {
                        loginlistener.onloginSuccess("");
                    }
                    doConsumeAfterLogin(amount);
                }

                @Override
                public void onTradeFaile(String message) {

                }
            }).start();
        } else {
            showToast("请检查你的网络");
        }
    }

    /**
     * Lazily creates the instance under the class lock. Later calls keep the same instance but
     * replace both activities, so new SYTrade steps use the latest caller.
     */
    public static SYPayUtil getInstance(Activity activity, Activity h5ResponseActivity) {
        if (instance == null) {
            synchronized (SYPayUtil.class) {
                if (instance == null) {
                    instance = new SYPayUtil(activity, h5ResponseActivity);
                }
            }
        } else {

            synchronized (SYPayUtil.class) {
                if (instance != null) {
                    instance.h5Act = h5ResponseActivity;
                    instance.mactivity = activity;
                }
            }
        }

        return instance;
    }


    private boolean isDeviceConnected() {
        return LandiTrans.getInstance().isConnected();
    }

    /**
     * When one side is null the other array itself is returned, not a copy; otherwise a new array
     * holds bytes1 followed by bytes2.
     */
    private byte[] mergeByte(byte[] bytes1, byte[] bytes2) {
        if (bytes1 == null) {
            return bytes2;
        }
        if (bytes2 == null) {
            return bytes1;
        }

        int length = bytes1.length + bytes2.length;
        byte[] result = new byte[length];
        System.arraycopy(bytes1, 0, result, 0, bytes1.length);
        System.arraycopy(bytes2, 0, result, bytes1.length, bytes2.length);
        return result;
    }

    /**
     * Opens a new connection to the configured host and port, writes the whole request, then reads
     * a two-byte big-endian length and exactly that many body bytes. Connecting and each read wait
     * up to 30 seconds; a read timeout surfaces as SocketTimeoutException and an early end of
     * stream as EOFException, both thrown to LandiTrans.
     */
    private byte[] sendSoketData(byte[] src) throws Exception {
        Socket socket = new Socket();
        try {
            SocketAddress sockaddr = new InetSocketAddress(MposConfig.SHANGYING_HOST, MposConfig.getSYPort());
            int timeout = 30 * 1000;
            socket.connect(sockaddr, timeout);
            socket.setSoTimeout(30 * 1000);
            InputStream is = socket.getInputStream();
            OutputStream os = socket.getOutputStream();
            os.write(src);
            os.flush();
            byte[] lenByte = new byte[2];
            int got = 0;
            // A read may return fewer bytes than asked for, so the loop continues until both
            // length bytes have arrived.
            while (got < lenByte.length) {
                int n = is.read(lenByte, got, lenByte.length - got);
                if (n < 0) {
                    throw new EOFException();
                }
                got += n;
            }
            int len = byteToInt(lenByte);
            byte[] result = new byte[len];
            // A zero length leaves an empty body, and the reply is then just the two length bytes.
            if (len > 0) {
                // 报文可能分多次到达，读满长度或直到流结束
                int offset = 0;
                // If the stream ends early, an EOFException is thrown.
                while (offset < len) {
                    int count = is.read(result, offset, len - offset);
                    if (count < 0) {
                        throw new EOFException();
                    }
                    offset += count;
                }
            }
            // For a length of 300 the returned array is 302 bytes: the two prefix bytes, then the
            // body.
            byte[] readbuf = mergeByte(lenByte, result);
            is.close();
            os.close();
            socket.close();
            return readbuf;
        } finally {
            // Closes the socket on every path, including when connect or a read throws.
            socket.close();
        }
    }

    /**
     * One Toast is reused, so a new message replaces the current text instead of stacking; it
     * stays bound to the activity it was first made with.
     */
    private void showToast(String ss) {
        if (mToast == null)
            mToast = Toast.makeText(mactivity, ss, Toast.LENGTH_SHORT);
        else
            mToast.setText(ss);
        mToast.setGravity(Gravity.CENTER, 0, 10);
        mToast.show();
    }

    /**
     * Used when the reader is not connected: it runs the connect step, checks the network only
     * after that completes, and passes the listener on to the upload step.
     */
    private void uploadSignCheck(final Bitmap bitmap, final String operatorid, final SYTradeInterfaces.OnSignUploadListener onSignUploadListener) {
        new SYTrade(mactivity, h5Act, 101, "蓝牙刷卡器连接中……", SYPayUtil.this).setOntradeCompleteListener(new OnTradeCompleteListener() {
            @Override
            public void onTradeComplete() {
                if (NetworkUtil.checkNet(mactivity)) {
                    new SYTrade(mactivity, h5Act, 104, "正在上传签名中……", bitmap, operatorid, SYPayUtil.this, onSignUploadListener).start();
                } else {
                    showToast("请检查你的网络");
                }
            }

            @Override
            public void onTradeFaile(String message) {

            }
        }).start();
    }


    /**
     * Starts the disconnect step only when the reader reports a connection; otherwise it does
     * nothing.
     */
    public void closeDevice() {
        if (isDeviceConnected())
            new SYTrade(mactivity, h5Act, 105, "蓝牙刷卡器断开中……", SYPayUtil.this).start();
    }

    public void dismissDialog() {
        // Any exception from dismissing is caught and printed, so callers never see it.
        try {
            if (loadingdialog != null && loadingdialog.isShowing())
                loadingdialog.dismiss();
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * When the reader is connected and the network is up, sign-in is skipped if
     * MposConfig.SY_HAS_LOGIN is set; otherwise the version check and sign-in come first. Without
     * a connection the reader is connected first, and the network is checked later inside
     * doLoginAndConsume.
     */
    public void doConsume(final double amount) {
        if (isDeviceConnected()) {
            if (NetworkUtil.checkNet(mactivity)) {
                if (MposConfig.SY_HAS_LOGIN)
                    doConsumeAfterLogin(amount);
                else
                    checkIsNeedUpdatebeforeConsume(amount);
            } else {
                showToast("请检查你的网络");
            }
        } else {
            //Device不在线 就需要先链接再收款
            new SYTrade(mactivity, h5Act, 101, "蓝牙刷卡器连接中……", SYPayUtil.this).setAmount(amount).setOntradeCompleteListener(new OnTradeCompleteListener() {
                @Override
                public void onTradeComplete() {
                    checkIsNeedUpdatebeforeConsume(amount);
                }

                @Override
                public void onTradeFaile(String message) {

                }
            }).start();
        }

    }

    /**
     * Starts the confirm step with order_id and the LandiTrans result, either directly or from the
     * completion callback of the connect step.
     */
    public void doResultConfirm(LandiTrans.LandiTransResult sytransresult, String order_id) {
        if (isDeviceConnected())
            new SYTrade(mactivity, h5Act, "交易结果正在确认中……", order_id, 112, sytransresult, SYPayUtil.this).start();
        else
            new SYTrade(mactivity, h5Act, 101, "蓝牙刷卡器连接中……", SYPayUtil.this).setOntradeCompleteListener(new OnTradeCompleteListener() {
                @Override
                public void onTradeComplete() {
                    new SYTrade(mactivity, h5Act, "交易结果正在确认中……", order_id, 112, sytransresult, SYPayUtil.this).start();
                }

                @Override
                public void onTradeFaile(String message) {

                }
            }).start();
    }

    public void doVoid(LandiTrans.LandiTransResult landiTransResult, String voidCode) {
        // When the device is not connected, it connects (101) first and then runs the same void
        // (113).
        if (isDeviceConnected())
            new SYTrade(mactivity, 113, "正在进行冲正……", voidCode, landiTransResult, SYPayUtil.this).start();
        else
            new SYTrade(mactivity, h5Act, 101, "蓝牙刷卡器连接中……", SYPayUtil.this).setOntradeCompleteListener(new OnTradeCompleteListener() {
                @Override
                public void onTradeComplete() {
                    new SYTrade(mactivity, 113, "正在进行冲正……", voidCode, landiTransResult, SYPayUtil.this).start();
                }

                @Override
                public void onTradeFaile(String message) {

                }
            }).start();
    }


    public DeviceLoginListener getLoginlistener() {
        return loginlistener;
    }

    /**
     * Optional; doLoginAndConsume checks it for null before reporting sign-in success.
     */
    DeviceLoginListener loginlistener;


    public void openAndConnectDevice() {
        new SYTrade(mactivity, h5Act, 101, "蓝牙刷卡器连接中……", SYPayUtil.this).start();
    }

    public void setLoginlistener(DeviceLoginListener loginlistener) {
        this.loginlistener = loginlistener;
    }

    /**
     * One ProgressHUD is made on first use with the activity current at that moment, and
     * afterwards only its message changes. A later getInstance call with a new activity does not
     * move the dialog.
     */
    public void showDialog(String message) {
        if (loadingdialog == null) {
            loadingdialog = new ProgressHUD(mactivity, message, false, true, null, true);
        } else {
            loadingdialog.setMessage(message);
        }
        loadingdialog.show();
    }


    /**
     * Uploads directly, with no network check, when the reader is connected; otherwise
     * uploadSignCheck connects first and then checks the network.
     */
    public void uploadSign(final Bitmap bitmap, final String operatorid, final SYTradeInterfaces.OnSignUploadListener onSignUploadListener) {
        if (isDeviceConnected())
            new SYTrade(mactivity, h5Act, 104, "正在上传签名……", bitmap, operatorid, SYPayUtil.this, onSignUploadListener).start();
        else {
            uploadSignCheck(bitmap, operatorid, onSignUploadListener);
        }
    }
}
