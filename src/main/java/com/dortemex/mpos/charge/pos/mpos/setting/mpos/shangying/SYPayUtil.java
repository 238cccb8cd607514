/*
 * Drives a Bluetooth card reader through the LandiTrans singleton. Each operation is an SYTrade
 * built from a numeric trade code and a progress message, then run with SYTrade.start. Multi-step
 * flows chain trades through OnTradeCompleteListener callbacks, and most flows start with a
 * code-101 trade when the reader is not connected. The trade field is overwritten at each step.
 * The static loginlistener, MposConfig.SY_HAS_LOGIN and stored preferences are shared across
 * instances. The constructor routes every reader-to-server exchange through sendSoketData, a
 * length-prefixed TCP round trip.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying;

import android.app.Activity;
import android.graphics.Bitmap;
import android.widget.Toast;

import com.landicorp.android.basetran.BaseTrans;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.ProgressHUD;
import com.dortemex.mpos.charge.pos.mpos.setting.mpos.DeviceLoginListener;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import com.dortemex.mpos.utils.WLToastUtil;

import java.io.DataInputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;

public class SYPayUtil
{

    /**
     * Must run before any trade, because it initialises the shared LandiTrans instance with this
     * activity. The registered callback makes LandiTrans send each outgoing packet through
     * sendSoketData and hand back the raw reply.
     */
    public SYPayUtil(Activity activity)
    {
        TAG = "SYPayUtil";
        mactivity = activity;
        LandiTrans.getInstance().init(mactivity);
        LandiTrans.getInstance().setCommnucation(new BaseTrans.Commnunication() {

            public byte[] exchangeDataWithService(byte data[])
                throws Exception
            {
                return sendSoketData(data);
            }
        }
);
    }

    /**
     * Runs an extra code-106 trade carrying the pay info before sign-in only when the stored int
     * under SYPayDeviceLocalVersionCode is exactly 10108. The default is 10105 when nothing is
     * stored. Either path ends in doLoginAndConsume.
     */
    private void checkIsNeedUpdatebeforeConsume(String orderNo, String orderId, String orderType, double amount, String payer)
    {
        if(PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105) == 10108)
        {
            trade = new SYTrade(mactivity, 106, "\u6B63\u5728\u83B7\u53D6\u7EC8\u7AEF\u53C2\u6570\u2026\u2026");
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    doLoginAndConsume(orderNo, orderId, orderType, amount, payer);
                }
            }
);
            SYTrade.start(trade);
        } else
        {
            doLoginAndConsume(orderNo, orderId, orderType, amount, payer);
        }
    }

    /**
     * Runs a code-106 trade without pay info and continues to doDeviceLoginAfterConnected when it
     * completes.
     */
    private void checkIsNeedUpload()
    {
        int i = PreferenceUtil.getInstance().getInt("SYPayDeviceLocalVersionCode", 10105);
        if(PreferenceUtil.getInstance().getInt("SYPayDeviceNewVersionCode", 10111) <= i && PreferenceUtil.getBoolean(mactivity, "symposmainkeyhasload", true))
        {
            trade = new SYTrade(mactivity, 106, "\u6B63\u5728\u83B7\u53D6\u7EC8\u7AEF\u53C2\u6570\u2026\u2026");
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    doDeviceLoginAfterConnected();
                }
            }
);
            SYTrade.start(trade);
        } else
        {
            trade = new SYTrade(mactivity, 106, "\u6B63\u5728\u83B7\u53D6\u7EC8\u7AEF\u53C2\u6570\u2026\u2026");
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    doDeviceLoginAfterConnected();
                }
            }
);
            SYTrade.start(trade);
            return;
        }
    }

    /**
     * Chains three trades on one set of pay info: code 103, then code 111 once it completes, then
     * code 103 again once that completes. Each callback captures the same arguments, and each step
     * replaces the trade field.
     */
    private void doConsumeAfterLogin(String orderNo, String orderId, String orderType, double amount, String payer)
    {
        trade = new SYTrade(mactivity, 103, "\u4EA4\u6613\u8FDB\u884C\u4E2D\u2026\u2026", amount);
        trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
        trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

            public void onTradeComplete()
            {
                trade = new SYTrade(mactivity, 111, "\u6B63\u5728\u8FDB\u884C\u7ED3\u7B97\u2026\u2026");
                trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
                trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                    public void onTradeComplete()
                    {
                        trade = new SYTrade(mactivity, 103, "\u4EA4\u6613\u8FDB\u884C\u4E2D\u2026\u2026", amount);
                        trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
                        SYTrade.start(trade);
                    }
                }
);
                SYTrade.start(trade);
            }
        }
);
        SYTrade.start(trade);
    }

    /**
     * Reads symposmainkeyhasload from a named preference store, defaulting to true. When false it
     * starts a code-107 trade, otherwise a code-102 trade. Neither trade has a completion
     * listener, so nothing runs after it.
     */
    private void doDeviceLoginAfterConnected()
    {
        if(NetworkUtil.checkNet(mactivity))
        {
            if(!PreferenceUtil.getBoolean(mactivity, "symposmainkeyhasload", true, "TUHU_MERCHANT"))
                SYTrade.start(trade = new SYTrade(mactivity, 107, "\u6B63\u5728\u4E0B\u8F7D\u4E3B\u5BC6\u94A5\u2026\u2026"));
            else
                SYTrade.start(trade = new SYTrade(mactivity, 102, "\u6B63\u5728\u7B7E\u5230\u4E2D\u2026\u2026"));
        } else
        {
            showToast("\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC");
        }
    }

    /**
     * After the code-102 trade completes, the static loginlistener, if one is set, gets
     * onloginSuccess with an empty string. Only then does consumption start. With no network, only
     * a toast is shown.
     */
    private void doLoginAndConsume(String orderNo, String orderId, String orderType, double amount, String payer)
    {
        if(NetworkUtil.checkNet(mactivity))
        {
            trade = new SYTrade(mactivity, 102, "\u6B63\u5728\u7B7E\u5230\u4E2D\u2026\u2026");
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    if(loginlistener != null)
                        loginlistener.onloginSuccess("");
                    doConsumeAfterLogin(orderNo, orderId, orderType, amount, payer);
                }
            }
);
            SYTrade.start(trade);
            return;
        } else
        {
            showToast("\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC");
            return;
        }
    }

    public static void setLoginlistener(DeviceLoginListener deviceloginlistener)
    {
        loginlistener = deviceloginlistener;
    }

    /**
     * Reads the bytes as an unsigned big-endian number, for example {0x01, 0x2C} gives 256 + 44 =
     * 300. With two bytes the result is 0 to 65535. More than four bytes shift past the int width.
     */
    public int byteToInt(byte bytes[])
    {
        int i = 0;
        for(int j = 0; j < bytes.length; j++)
            i += (bytes[j] & 0xff) << (bytes.length - j - 1) * 8;

        return i;
    }

    /**
     * Compares the stored sypay_lastlogindate with WLDateUtil's date for today. The result is
     * written to the global MposConfig.SY_HAS_LOGIN, which doConsume and doDeviceLogin read.
     * Returns true when the stored date differs.
     */
    public boolean checkIsNeedLogin()
    {
        sypay_lastlogindate = PreferenceUtil.getInstance().getString("sypay_lastlogindate", "");
        MposConfig.SY_HAS_LOGIN = sypay_lastlogindate.equals(WLDateUtil.getToadayDate());
        return !MposConfig.SY_HAS_LOGIN;
    }

    /**
     * Starts a code-105 trade only when the reader reports connected. It has no listener and does
     * not replace the trade field.
     */
    public void closeDevice()
    {
        if(isDeviceConnected())
            SYTrade.start(new SYTrade(mactivity, 105, "\u84DD\u7259\u5237\u5361\u5668\u65AD\u5F00\u4E2D\u2026\u2026"));
    }

    /**
     * Any exception thrown while dismissing is printed and swallowed, so callers never see a
     * failure from here.
     */
    public void dismissDialog()
    {
        try
        {
            if(loadingdialog != null && loadingdialog.isShowing())
                loadingdialog.dismiss();
            return;
        }
        catch(Exception exception)
        {
            exception.printStackTrace();
        }
    }

    /**
     * Connects first with code 101, then starts a code-109 trade whose extra argument is the
     * SYPAY_UPDATE_URL string resource.
     */
    public void doChangeToSYPay()
    {
        trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
        trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

            public void onTradeComplete()
            {
                trade = new SYTrade(mactivity, 109, "\u6B63\u5728\u4E0B\u8F7D\u56FA\u4EF6\u7A0B\u5E8F\u2026\u2026", mactivity.getResources().getString(R.string.SYPAY_UPDATE_URL));
                SYTrade.start(trade);
            }
        }
);
        SYTrade.start(trade);
    }

    /**
     * Same connect-then-109 chain as doChangeToSYPay, but it passes a fixed address literal
     * instead of a resource.
     */
    public void doChangeToTLPay()
    {
        trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
        trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

            public void onTradeComplete()
            {
                trade = new SYTrade(mactivity, 109, "\u6B63\u5728\u4E0B\u8F7D\u56FA\u4EF6\u7A0B\u5E8F\u2026\u2026", "https://trello-attachments.s3.amazonaws.com/56612e330a709a679e1874b7/5783648ab04af5a6ecc77983/6abb504aff15a7e6eb4b86f822589089/M35_011101010701.uns");
                SYTrade.start(trade);
            }
        }
);
        SYTrade.start(trade);
    }

    /**
     * Connected, online and already signed in today goes straight to consumption. Connected and
     * online but not signed in goes through the version check and sign-in first. Offline gives
     * only a toast. Not connected first runs a code-101 trade, then always takes the version-check
     * path, whatever SY_HAS_LOGIN holds.
     */
    public void doConsume(String orderNo, String orderId, String orderType, double amount, String payer)
    {
        if(isDeviceConnected())
        {
            if(NetworkUtil.checkNet(mactivity))
            {
                if(MposConfig.SY_HAS_LOGIN)
                    doConsumeAfterLogin(orderNo, orderId, orderType, amount, payer);
                else
                    checkIsNeedUpdatebeforeConsume(orderNo, orderId, orderType, amount, payer);
            } else
            {
                showToast("\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC");
            }
        } else
        {
            trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    checkIsNeedUpdatebeforeConsume(orderNo, orderId, orderType, amount, payer);
                }
            }
);
            SYTrade.start(trade);
        }
    }

    /**
     * Does nothing while MposConfig.SY_HAS_LOGIN is true, so checkIsNeedLogin must refresh that
     * flag before this call. When the reader is not connected, a code-101 trade runs first.
     */
    public void doDeviceLogin()
    {
        if(!MposConfig.SY_HAS_LOGIN)
            if(isDeviceConnected())
            {
                checkIsNeedUpload();
            } else
            {
                trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
                trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                    public void onTradeComplete()
                    {
                        checkIsNeedUpload();
                    }
                }
);
                SYTrade.start(trade);
            }
    }

    /**
     * Starts a code-112 confirmation for the given result and uuid, connecting with code 101 first
     * if needed. This constructor takes the message before the code, unlike most calls here.
     */
    public void doResultConfirm(String orderNo, String orderId, String orderType, double amount, String payer, com.landicorp.android.basetran.shangying.LandiTrans.LandiTransResult landitransresult, String uuid)
    {
        if(isDeviceConnected())
        {
            trade = new SYTrade(mactivity, "\u4EA4\u6613\u7ED3\u679C\u6B63\u5728\u786E\u8BA4\u4E2D\u2026\u2026", uuid, 112, landitransresult);
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            SYTrade.start(trade);
        } else
        {
            trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    trade = new SYTrade(mactivity, "\u4EA4\u6613\u7ED3\u679C\u6B63\u5728\u786E\u8BA4\u4E2D\u2026\u2026", uuid, 112, landitransresult);
                    trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
                    SYTrade.start(trade);
                }
            }
);
            SYTrade.start(trade);
            return;
        }
    }

    /**
     * Same connect-if-needed pattern as doResultConfirm, but the trade uses code 113 with the uuid
     * and LandiTrans result.
     */
    public void doVoid(String orderNo, String orderId, String orderType, double amount, String payer, com.landicorp.android.basetran.shangying.LandiTrans.LandiTransResult landitransresult, String uuid)
    {
        if(isDeviceConnected())
        {
            trade = new SYTrade(mactivity, 113, "\u6B63\u5728\u8FDB\u884C\u51B2\u6B63\u2026\u2026", uuid, landitransresult);
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            SYTrade.start(trade);
        } else
        {
            trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
            trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

                public void onTradeComplete()
                {
                    trade = new SYTrade(mactivity, 113, "\u6B63\u5728\u8FDB\u884C\u51B2\u6B63\u2026\u2026", uuid, landitransresult);
                    trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
                    SYTrade.start(trade);
                }
            }
);
            SYTrade.start(trade);
        }
    }

    public DeviceLoginListener getLoginlistener()
    {
        return loginlistener;
    }

    /**
     * Returns the second isConnected call; the first call's result is discarded.
     */
    public boolean isDeviceConnected()
    {
        LandiTrans.getInstance().isConnected();
        return LandiTrans.getInstance().isConnected();
    }

    /**
     * A null array returns the other argument itself, not a copy, and both null returns null.
     * Otherwise the result is a new array of first followed by second.
     */
    public byte[] mergeByte(byte first[], byte second[])
    {
        if(first == null)
            return second;
        if(second == null)
        {
            return first;
        } else
        {
            byte merged[] = new byte[first.length + second.length];
            System.arraycopy(first, 0, merged, 0, first.length);
            System.arraycopy(second, 0, merged, first.length, second.length);
            return merged;
        }
    }

    public void openAndConnectDevice()
    {
        SYTrade.start(new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026"));
    }

    /**
     * Each call opens a new socket to MposConfig.SHANGYING_HOST and getSYPort, with a 30-second
     * connect timeout and a 30-second read timeout. It writes the whole request, then reads the
     * length-prefixed reply. The socket is closed in finally even on failure, and any exception
     * reaches LandiTrans through the communication callback.
     */
    public byte[] sendSoketData(byte data[])
        throws Exception
    {
        Socket socket = new Socket();
        try
        {
            socket.connect(new InetSocketAddress(MposConfig.SHANGYING_HOST, MposConfig.getSYPort()), 30000);
            socket.setSoTimeout(30000);
            InputStream inputstream = socket.getInputStream();
            OutputStream outputstream = socket.getOutputStream();
            outputstream.write(data);
            outputstream.flush();
            DataInputStream datainputstream = new DataInputStream(inputstream);
            // the response starts with a 2-byte big-endian length of the body
            byte header[] = new byte[2];
            datainputstream.readFully(header, 0, 2);
            // A header of {0x00, 0x10} means 16 body bytes follow. readFully throws EOFException
            // if the stream ends sooner.
            int i = byteToInt(header);
            byte body[] = new byte[i];
            // A zero length skips the body read, so the reply is just the two header bytes.
            if(i > 0)
                datainputstream.readFully(body, 0, i);
            // The length header is kept at the front of the returned array, not stripped.
            byte response[] = mergeByte(header, body);
            inputstream.close();
            outputstream.close();
            return response;
        }
        finally
        {
            socket.close();
        }
    }

    /**
     * Creates one ProgressHUD lazily and reuses it afterwards, so later calls only replace its
     * message before showing it again.
     */
    public void showDialog(String s)
    {
        if(loadingdialog == null)
            loadingdialog = new ProgressHUD(mactivity, s, false, true, null, true);
        else
            loadingdialog.setMessage(s);
        loadingdialog.show();
    }

    public void showToast(String s)
    {
        WLToastUtil.showInCenter(mactivity, s);
    }

    /**
     * When the reader is connected, the code-104 trade starts at once without a network check and
     * is held in a local, so the trade field keeps its previous value. Otherwise uploadSignCheck
     * connects first.
     */
    public void uploadSign(String orderNo, String orderId, String orderType, double amount, String payer, Bitmap bitmap, String traceNo)
    {
        if(isDeviceConnected())
        {
            SYTrade sytrade = new SYTrade(mactivity, 104, "\u6B63\u5728\u4E0A\u4F20\u7B7E\u540D\u2026\u2026", bitmap, traceNo);
            sytrade.initPayInfo(orderNo, orderId, orderType, amount, payer);
            SYTrade.start(sytrade);
        } else
        {
            uploadSignCheck(orderNo, orderId, orderType, amount, payer, bitmap, traceNo);
        }
    }

    /**
     * Connects with code 101. The network is checked only after connection completes, and the
     * code-104 upload starts only if that check passes.
     */
    public void uploadSignCheck(String orderNo, String orderId, String orderType, double amount, String payer, Bitmap bitmap, String traceNo)
    {
        trade = new SYTrade(mactivity, 101, "\u84DD\u7259\u5237\u5361\u5668\u8FDE\u63A5\u4E2D\u2026\u2026");
        trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
        trade.setOntradeCompleteListener(new com.dortemex.mpos.charge.pos.mpos.setting.mpos.shangying.SYTradeInterfaces.OnTradeCompleteListener() {

            public void onTradeComplete()
            {
                if(NetworkUtil.checkNet(mactivity))
                {
                    trade = new SYTrade(mactivity, 104, "\u6B63\u5728\u4E0A\u4F20\u7B7E\u540D\u4E2D\u2026\u2026", bitmap, traceNo);
                    trade.initPayInfo(orderNo, orderId, orderType, amount, payer);
                    SYTrade.start(trade);
                    return;
                } else
                {
                    showToast("\u8BF7\u68C0\u67E5\u4F60\u7684\u7F51\u7EDC");
                    return;
                }
            }
        }
);
        SYTrade.start(trade);
    }

    public static byte qianmingarray[];
    private String TAG;
    public ProgressHUD loadingdialog;
    private Activity mactivity;
    private Toast mToast;
    /**
     * Static, so every SYPayUtil instance shares the listener set through setLoginlistener.
     */
    static DeviceLoginListener loginlistener;
    private String sypay_lastlogindate;
    /**
     * Holds the trade most recently built by a flow. Completion callbacks reassign it, so it
     * always refers to the latest step and not the one that started the flow.
     */
    private SYTrade trade;

}
