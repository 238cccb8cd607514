/*
 * Drives payment-terminal transactions from an Android app. Each public transaction method
 * supplies a PackField that fills a TLVField with a hex transaction code plus defaults via
 * initTrans. doTrans checks library init, the listener, the device link and the network channel,
 * then hands the packed field to CallbackFun.startTrans. Results come back asynchronously through
 * the TransCallBack installed in the constructor, which forwards progress and one final success or
 * failure to the current listener while inspectResult is set. Device-to-server messages are
 * relayed through whichever Commnunication or NewCommnunication was set. Printing and firmware
 * update chain several transactions, starting each one from the previous one's success callback.
 */
package com.landicorp.android.basetran;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.landicorp.android.m35class.CoreData;
import com.landicorp.android.m35class.ErrorResult;
import com.landicorp.android.m35class.TLVField;
import com.landicorp.android.m35class.TransType;
import com.landicorp.android.mispos.CallbackFun;
import com.landicorp.android.mispos.DeviceManager;
import com.landicorp.android.mispos.LG;
import com.landicorp.android.mispos.ProgressTips;
import com.landicorp.android.misposprinter.MPosPrintData;
import com.landicorp.android.misposprinter.MPosPrintNewData;
import com.landicorp.android.misposprinter.PrintableImage;
import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.landicorp.android.util.BitmapUtil;
import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposAppPara;
import com.landicorp.android.util.MisposUtils;
import com.landicorp.liu.comm.api.BluetoothManager_raw;
import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.robert.comm.api.CommunicationManagerBase;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.Date;

public class BaseTrans {


    /**
     * Listener of the transaction started most recently by doTrans. Every call to doTrans replaces
     * it, so only one transaction's listener is served at a time.
     */
    private TransResultListener listener;


    /**
     * Exception messages a Commnunication implementation can throw to choose the deny code in
     * onTradeToApp. This one yields code 03 and SENDERROR yields 0A; matching ignores case.
     */
    public static final String RCVERROR = "接收异常";
    public static final String SENDERROR = "发送异常";
    /**
     * Session id that initTrans takes once, when the packed field has none, and then resets to
     * null, so it applies to the next standard transaction only.
     */
    public String sessionId;
    /**
     * Default location values that initTrans copies into LONGITUDE, LATITUDE, COORDINATE and
     * LOCATE_INFO when those fields are empty.
     */
    public String defLongitude;
    public String defLatitude;
    public String defCoordinate;
    public String locateInfo;
    /**
     * Operator number used by initTrans when OPERATOR_ID is empty. If this is null or empty, the
     * operator becomes 01.
     */
    public String defOperNo;
    /**
     * 是否还要监听结果
     */
    private boolean inspectResult = false;
    /**
     * Kept from the constructor; a null argument is replaced by a new TransType.
     */
    private TransType transType = null;
    /**
     * When non-null and non-empty, doTrans writes this into APPNAME of every packed field after
     * packing.
     */
    private byte[] appName = null;


    /**
     * Assigns the static CoreData.transCB, so the most recently constructed BaseTrans receives all
     * transaction callbacks. Those callbacks read this instance's listener, inspectResult and
     * communication fields.
     */
    public BaseTrans(TransType transType) {
        if (transType == null) {
            this.transType = new TransType();
        } else {
            this.transType = transType;

        }

        CoreData.transCB = new CallbackFun.TransCallBack() {


            @Override
            public void onTradeResult(TLVField tlv) {
                // inspectResult is cleared before onSucc is called, so a late duplicate result or
                // failure for the same transaction is dropped instead of reaching the listener
                // twice.
                if (listener != null) {
                    if (inspectResult) {
                        inspectResult = false;
                        listener.onSucc(tlv);
                    }
                }
            }


            @Override
            public void onTradeOperMessage(String code, String msg,
                                           TLVField exField) {
                // Progress is forwarded only while a transaction is still awaiting its final
                // result; forwarding it does not clear the flag.
                if (listener != null && inspectResult) {
                    listener.onProgress(code, msg, exField);
                }
            }


            @Override
            public void onTradeFail(String errno, String errmsg, TLVField data) {

                // Mirrors onTradeResult: the first final event wins, and later ones are ignored
                // until doTrans sets inspectResult again.
                if (listener != null) {
                    if (inspectResult) {
                        inspectResult = false;
                        listener.onFail(errno, errmsg, data);
                    }
                }
            }


            @Override
            public void onTradeToApp(String apdu,
                                     final TLVField extTlv) {


                // The device hands over a hex message for the server. It is converted to bytes,
                // sent through the configured channel, and the reply is returned with
                // CallbackFun.receiveServiceData. The old Commnunication is tried first and gets
                // only the raw bytes; NewCommnunication also receives extTlv and returns a
                // TLVField whose msg8583 carries the reply.
                if (listener != null && inspectResult) {
                    //发送数据给服务端
                    try {
                        // Reports progress code CEFF to the caller before the exchange call, which
                        // returns the server reply directly.
                        listener.onProgress("CEFF", LG.get("与服务器交互中", "communicationning with service"), extTlv);
                        if (commnunication != null) {
                            byte[] res8583 = commnunication.exchangeDataWithService(MisposUtils.hexString2Bytes(apdu));
                            CallbackFun.receiveServiceData(res8583);
                        } else if (newCommnunication != null) {
                            TLVField responseField = newCommnunication.exchangeDataWithService(MisposUtils.hexString2Bytes(apdu), extTlv);
                            CallbackFun.receiveServiceData(responseField.msg8583, responseField);
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                        // The failure code is chosen from the exception message. A message equal
                        // to SENDERROR gives 0A and RCVERROR gives 03. Any other exception,
                        // including one with a null message or a null NewCommnunication result,
                        // also gives 03 with a generic text.
                        if (SENDERROR.equalsIgnoreCase(e.getMessage())) {
                            DebugHelper.fwh(SENDERROR);
                            CallbackFun.sendTransDeny("0A", LG.get("发送数据失败", "fail to send data"), true, 60);
                        } else if (RCVERROR.equalsIgnoreCase(e.getMessage())) {
                            DebugHelper.fwh(RCVERROR);
                            CallbackFun.sendTransDeny("03", LG.get("接收数据失败", "fail to receive data"), true, 60);
                        } else {
                            CallbackFun.sendTransDeny("03", LG.get("网络通信收发数据失败", "communication error"), true, 60);
                        }
                    }

                } else {

                    // With no listener, or no transaction being watched, the device's request is
                    // refused with the send-failure code 0A rather than left unanswered.
                    CallbackFun.sendTransDeny("0A", LG.get("发送数据失败", "fail to send data"), true, 60);

                }
            }


        };
    }


    /**
     * 寻找设备
     */
    public static void searchDevices(CommunicationManagerBase.DeviceSearchListener listener, long timeout) {
        // Passes CoreData.appContext, which stays null until init runs.
        DeviceManager.getInstance().searchDevices(listener, false, true, timeout, CoreData.appContext);
    }

    /**
     * 打开设备
     */
    public boolean openDevice(String params) {
        boolean ret = DeviceManager.getInstance().openDevice(params);
        return ret;
    }

    /**
     * 打开M15
     */
    public boolean openM15Device() {
        boolean ret = DeviceManager.getInstance().openM15Device();
        return ret;
    }


    /**
     * 初始化
     */
    public void init(Context context) {
        // Has to run before any transaction, since doTrans stops with a toast while
        // CoreData.appContext is null. The application context is stored rather than the given
        // one, and the static tips, error and transaction tables and the app parameters are
        // initialised here.
        DebugHelper.fwh("版本号：" + CoreData.version);
        CoreData.appContext = context.getApplicationContext();
        ProgressTips.init();
        ErrorResult.init();
        TransType.init();
        MisposAppPara.getInstance().init(context);
        BluetoothManager_raw.getInstance(context);
    }

    /**
     * 关闭设备
     */
    public boolean closeDevice() {
        DeviceManager.getInstance().closeDevice();
        // The result is always true; the outcome of DeviceManager.closeDevice is not checked.
        return true;
    }


    /**
     * 是否已连接设备
     */
    public boolean isConnected() {
        return DeviceManager.getInstance().hasConnect();
    }

    /**
     * 取消交易
     */
    public void cancelTrans() {
        DeviceManager.getInstance().cancelExchange();
    }

    /**
     * 终端签到
     */
    public void loginTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // Stamps the current local date in yyyyMMdd form into TRANS_DATE before packing
                // transaction 00.
                exField.TRANS_DATE.setValue(new SimpleDateFormat("yyyyMMdd").format(new Date()));
                return initTrans(exField, "00");
            }
        }, listener);
    }

    /**
     * 终端签退
     */
    public void checkOutTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {

                return initTrans(exField, "23");

            }
        }, listener);
    }


    /**
     * 签购信息录入
     */
    public void signUpTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "FD");
            }
        }, listener);
    }

    /**
     * 签名图片压缩后录入
     */
    public void signUpTran(TLVField exField, Bitmap bitmap, int maxLength, TransResultListener listener) {
        // Scales the signature to 240 by 80 pixels and compresses it with JBIG. If the result
        // exceeds maxLength bytes, the listener fails at once and no transaction starts. Otherwise
        // the bytes go into SINGDATA, and the plain signUpTran sends transaction FD.
        byte[] signData = JBigUtil.JBIGCompressForPinter(BitmapUtil.scaleImg(bitmap, 240, 80));
        if (signData.length > maxLength) {
            listener.onFail("", LG.get("图片数据过大", "data is too bit"), null);
            return;
        }
        exField.SINGDATA.setValue(signData);
        signUpTran(exField, listener);
    }

    /**
     * 电子现金查询
     */
    public void electonicCashQueryTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "24");
            }
        }, listener);
    }

    /**
     * 脱机上送
     */
    public void uploadOffTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "25");
            }
        }, listener);
    }

    /**
     * 银行终端信息获取(蓝牙)，等待超时会重试一次
     */
    public void getBluethTerminalMsgTran(final TLVField exField, final TransResultListener listener) {
        // Runs transaction FC with a wait timeout of 3 and no title, through a wrapper listener. A
        // failure coded WAITTIMEOUT starts the same transaction once more with the caller's own
        // listener, so a second timeout is reported directly. Any other failure, and all progress
        // and success, pass straight through.
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {

                return initTrans(exField, "FC");

            }
        }, null, 3, new TransResultListener() {
            @Override
            public void onSucc(TLVField exField) {
                listener.onSucc(exField);
            }

            @Override
            public void onProgress(String progCode, String progTips, TLVField exField) {
                listener.onProgress(progCode, progTips, exField);
            }

            @Override
            public void onFail(String errno, String errmsg, TLVField field) {
                if ("WAITTIMEOUT".equalsIgnoreCase(errno)) {
                    // doTrans here replaces this.listener with the caller's listener and sets
                    // inspectResult again, which the callback cleared just before calling this
                    // onFail.
                    doTrans(new PackField() {
                        @Override
                        public TLVField doPackField() throws Exception {
                            return initTrans(exField, "FC");
                        }
                    }, null, 3, listener);

                } else {
                    listener.onFail(errno, errmsg, field);
                }
            }
        });

    }

    /**
     * 银行终端信息获取
     */
    public void getAudioTerminalMsgTran(TLVField exField, final TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "FC");
            }
        }, listener);
    }

    /**
     * 银行终端信息获取
     */
    public void getTerminalMsgTran(TLVField exField, final TransResultListener listener) {

        try {
            // Audio links use the single-attempt version. Bluetooth links, and any exception from
            // the link check, use the version that retries once on WAITTIMEOUT.
            if (DeviceManager.getInstance().isAudioCommunicatiom()) {
                DebugHelper.fwh("音频 获取终端信息");
                getAudioTerminalMsgTran(exField, listener);
            } else {
                DebugHelper.fwh("蓝牙 获取终端信息");
                getBluethTerminalMsgTran(exField, listener);
            }

        } catch (Exception e) {
            DebugHelper.fwh("蓝牙 获取终端信息");
            getBluethTerminalMsgTran(exField, listener);
        }
    }

    /**
     * TPDU设置上送
     */
    public void setTermParaTran(TLVField exField, final String tpdu, final String termNo, final String mechantNo, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // TPDU, merchant and terminal numbers are written inside the packer, so they are
                // set only when doTrans gets past its checks.
                exField.TPDU.setValue(tpdu);
                exField.MERCHANT_NO.setValue(mechantNo);
                exField.TERMINAL_ID.setValue(termNo);
                return initTrans(exField, "FA");
            }
        }, listener);
    }

    public void findBlackPosTran(TLVField exField, TransResultListener listener, final int maxRate) {
        doTrans(new PackField() {
            @Override
            public TLVField doPackField() throws Exception {
                // maxRate goes in as its decimal text; for example, 80 becomes "80".
                exField.blackLenth.setValue("" + maxRate);
                return initTrans(exField, "4A");
            }
        }, listener);
    }

    /**
     * 固件升级/更新
     */
    public void updateTran(final String path, TLVField exField, final TransResultListener listener) {
        // Two stages: transaction 46 runs first, and only on its success does
        // DeviceManager.updateFirmware download the file at path. During the download the caller
        // sees progress code CEFE with frame counts, a failure with the numeric error code, or one
        // onSucc with an empty TLVField once the download completes. Success of transaction 46
        // itself is not reported.
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "46");
            }
        }, new TransResultListener() {

            @Override
            public void onSucc(TLVField exField) {
                DeviceManager.getInstance().updateFirmware(path, new DownloadCallback() {
                    @Override
                    public void onDownloadProgress(int curFrmNo, int totoFrm) {
                        listener.onProgress("CEFE", LG.get("已更新", "have update ") + curFrmNo + LG.get("帧，总帧数", " frame,total frame is") + totoFrm + ".", null);
                    }

                    @Override
                    public void onDownloadError(int errCode) {
                        listener.onFail("" + errCode, LG.get("更新失败", "update failed"), null);
                    }

                    @Override
                    public void onDownloadComplete() {
                        listener.onSucc(new TLVField());
                    }
                });
            }

            @Override
            public void onProgress(String progCode, String progTips,
                                   TLVField exField) {
                listener.onProgress(progCode, progTips, exField);

            }

            @Override
            public void onFail(String errno, String errmsg, TLVField exField) {
                listener.onFail(errno, errmsg, exField);
            }
        });
    }

    /**
     * KEK下载
     */
    public void kEKDownloadTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {

                return initTrans(exField, "F9");

            }
        }, listener);
    }

    /**
     * 参数下载
     */
    public void paraDownloadTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "FB");
            }
        }, listener);
    }

    /**
     * 打印上次交易凭条
     */
    public void printLastTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "44");
            }
        }, listener);
    }

    /**
     * 打印数据
     */
    public void printM36Tran(TLVField exField, final byte[] str, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // The raw print bytes are sent as PRINT_DATA with transaction 32; printLoopText
                // uses this for each run of text lines.
                exField.PRINT_DATA.setValue(str);
                return initTrans(exField, "32");
            }
        }, listener);
    }

    /**
     * 图文混合打印
     */
    public void printLoopM36Tran(TLVField exField, MPosPrintNewData printData, TransResultListener listener) {
        printLoopM36Tran(0, 0, exField, printData, listener);

    }

    /**
     * 打印压缩后的图片
     */
    public void printCompressBmpTran(TLVField exField, int width, int height, Bitmap bitmap, TransResultListener listener) {
        // The image is scaled to width by height and JBIG-compressed. Anything over 1000 bytes is
        // rejected before a transaction starts, with an untranslated message. The data reuses the
        // SINGDATA field and is sent with transaction 4C.
        byte[] imageData = JBigUtil.JBIGCompressForPinter(BitmapUtil.scaleImg(bitmap, width, height));
        if (imageData.length > 1000) {
            listener.onFail("", "图片数据过大", null);
            return;
        }
        exField.SINGDATA.setValue(imageData);
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "4C");
            }
        }, listener);
    }

    /**
     * 通过APDU指令打印图片数据
     */
    public void printBmptran(TLVField exField, final int offset, final int width, final int height, final byte[] data, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // Skips initTrans and writes TRANS_TYPE FF, operator 01 and password 0000 itself,
                // so session, location and default operator values are not applied. curTran and
                // APDUCMD record the kind of raw command sent.
                curTran = "FF";
                APDUCMD = "2";
                // 7EFF1000 + 数据长度 + 偏移 + 宽 + 高 + 数据 + 一个0字节
                byte[] withTail = MisposUtils.mergeByte(data, new byte[1]);
                // Built back to front: mergeByte puts its first argument before its second, so
                // after the 4-byte header come length, offset, width and height, two bytes each.
                // The length counts only data, not the trailing zero byte. For 100 data bytes, the
                // command is 4 + 8 + 100 + 1 = 113 bytes.
                byte[] withHeight = MisposUtils.mergeByte(MisposUtils.intToByte(height, 2), withTail);
                byte[] withWidth = MisposUtils.mergeByte(MisposUtils.intToByte(width, 2), withHeight);
                byte[] withOffset = MisposUtils.mergeByte(MisposUtils.intToByte(offset, 2), withWidth);
                byte[] withLength = MisposUtils.mergeByte(MisposUtils.intToByte(data.length, 2), withOffset);
                byte[] apdu = MisposUtils.mergeByte(MisposUtils.hexString2Bytes("7EFF1000"), withLength);
                exField.TRANS_TYPE.setValue(MisposUtils.hexString2Bytes(curTran));
                exField.OPERATOR_ID.setValue("01");
                exField.OPER_PASSWORD.setValue("0000");
                exField.APDU_CMD.setValue(apdu);
                return exField;
            }
        }, listener);
    }

    /**
     * 将图片保存为1位位图文件后分包打印
     */
    public void printBmptran(TLVField exField, int offset, Bitmap bitmap, boolean bmpx, TransResultListener listener) {
        // Writes a one-bit-per-pixel BMP, or the bmpx variant, to print.bmp in the app's files
        // directory, then prints it from that path. This needs init to have set
        // CoreData.appContext.
        String path = CoreData.appContext.getFilesDir() + File.separator + "print.bmp";
        if (bmpx) {
            new BitmapUtil().save1bBmpxFile(bitmap, path);
        } else {
            new BitmapUtil().save1bBmpFile(bitmap, path);
        }
        DebugHelper.fwh(path);
        printBmptran(exField, offset, path, listener);
    }

    /**
     * 读取位图文件后分包打印
     */
    public void printBmptran(TLVField exField, int offset, String path, TransResultListener listener) {
        PrintableImage image;
        try {
            // A file that PrintableImage cannot load fails the listener with the exception
            // message, and nothing is printed.
            image = PrintableImage.create(path);
        } catch (Exception e) {
            e.printStackTrace();
            listener.onFail("", e.getMessage(), null);
            return;
        }
        // 每包行数按8行递减，直到一包的像素数小于6000
        int packetHeight = image.h;
        // Example: a 384-pixel-wide, 100-line image steps through 100, 92, and so on down to 20
        // and then 12. 384 x 20 = 7680 is still too many pixels, while 384 x 12 = 4608 is not, so
        // packets are 12 lines. The loop also stops once the height is 8 or less, even if the
        // pixel count is still 6000 or more.
        while (packetHeight > 8 && image.w * packetHeight >= 6000) {
            packetHeight -= 8;
        }
        loopPrintOnePacketBmptran(0, packetHeight, exField, offset, image, listener);
    }

    /**
     * Prints packet packetIndex and recurses from its success callback, so packets go out strictly
     * one after another. Once the start line reaches the image height, the caller's onSucc fires
     * with an empty TLVField. Any failure ends the chain.
     */
    private void loopPrintOnePacketBmptran(final int packetIndex,
                                           final int packetHeight,
                                           final TLVField exField,
                                           final int offset,
                                           final PrintableImage image,
                                           final TransResultListener listener) {
        int startLine = packetIndex * packetHeight;
        if (startLine >= image.getHeight()) {
            listener.onSucc(new TLVField());
            return;
        }
        PrintableImage packetImage = new PrintableImage();
        if ((packetIndex + 1) * packetHeight > image.getHeight()) {
            packetImage.h = image.getHeight() % packetHeight;
        } else {
            packetImage.h = packetHeight;
        }
        packetImage.w = image.w;
        // Each row is taken as w/8 bytes, so the copy starts at byte startLine * w / 8. For w =
        // 384 that is 48 bytes per row, so packet 8 above starts at byte 4608 and copies 192
        // bytes.
        int packetLength = packetImage.h * packetImage.w / 8;
        byte[] packetData = new byte[packetLength];
        System.arraycopy(image.getImageData(), startLine * image.w / 8, packetData, 0, packetLength);
        packetImage.imageData = packetData;
        printOnePacketBmptran(exField, offset, packetImage, new TransResultListener() {

            @Override
            public void onSucc(TLVField field) {
                loopPrintOnePacketBmptran(packetIndex + 1, packetHeight, exField, offset, image, listener);
            }

            @Override
            public void onProgress(String progCode, String progTips,
                                   TLVField field) {
                listener.onProgress(progCode, progTips, field);

            }

            @Override
            public void onFail(String errno, String errmsg, TLVField field) {
                listener.onFail(errno, errmsg, field);

            }
        });
    }

    private void printOnePacketBmptran(final TLVField exField, final int offset, final PrintableImage image, TransResultListener listener) {
        // Offset plus width may not exceed 384 pixels, so a 384-wide image needs offset 0. The
        // check fails before any transaction starts.
        if (image.getWidth() + offset > 384) {
            listener.onFail("", "偏移量和打印图片宽度不能超过384个像素", null);
            return;
        }
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // 偏移 + 高 + 宽 + 图片数据
                byte[] data = MisposUtils.mergeByte(MisposUtils.mergeByte(MisposUtils.mergeByte(MisposUtils.intToByte(offset, 2),
                        MisposUtils.intToByte(image.getHeight(), 2)), MisposUtils.intToByte(image.getWidth(), 2)),
                        image.getImageData());
                // Each packet is a separate transaction 4B through doTrans, which makes this
                // packet's wrapper the current listener.
                exField.printBmpData.setValue(data);
                return initTrans(exField, "4B");
            }
        }, listener);
    }

    /**
     * ic下电
     */
    public void icPowerDown(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "4F");
            }
        }, listener);
    }

    /**
     * ic上电
     */
    public void icPowerUp(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "4D");
            }
        }, listener);
    }


    /**
     * 发送ic卡APDU
     */
    public void icSendApdu(TLVField exField, final byte[] apdu, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // The APDU bytes travel in ic_apdu with transaction 4E.
                exField.ic_apdu.setValue(apdu);
                return initTrans(exField, "4E");
            }
        }, listener);
    }

    /**
     * 读卡
     */
    public void misReadCardTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "FE");
            }
        }, listener);
    }

    /**
     * 通过APDU指令读卡
     */
    public void readCardTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // Like the raw image print, this skips initTrans and sends the fixed command
                // 7EFF010000 under transaction FF, so no session, location or default-operator
                // values are added.
                curTran = "FF";
                APDUCMD = "1";
                exField.TRANS_TYPE.setValue(MisposUtils.hexString2Bytes("FF"));
                exField.OPERATOR_ID.setValue("01");
                exField.OPER_PASSWORD.setValue("0000");
                exField.APDU_CMD.setValue(MisposUtils.hexString2Bytes("7EFF010000"));
                return exField;
            }
        }, listener);
    }

    /**
     * 通知应用程序进度数据
     */
    public void receiveSuccAppProgressData(TLVField exField) {
        // Reports code 00 with CoreData.waitTermTimeout; receiveAppProgressData lets the caller
        // choose the code instead.
        CallbackFun.receiveAppProgressData("00", exField, CoreData.waitTermTimeout);
    }

    /**
     * 通知应用程序进度数据
     */
    public void receiveAppProgressData(String errorcode, TLVField exField) {
        CallbackFun.receiveAppProgressData(errorcode, exField, CoreData.waitTermTimeout);
    }

    /**
     * 消费
     */
    public void consumeTran(TLVField exField, TransResultListener listener, final double amount) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // The amount is formatted by MisposUtils.formatPrice, and that text is turned into
                // bytes by hexString2Bytes before it is stored in AMOUNT.
                String amountString = MisposUtils.formatPrice(amount);

                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));
                return initTrans(exField, "11");
            }
        }, listener);
    }


    /**
     * 快速支付
     */
    public void quickPayTran(TLVField exField, TransResultListener listener, final double amount) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                String amountString = MisposUtils.formatPrice(amount);

                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));
                return initTrans(exField, "20");
            }
        }, listener);
    }

    /**
     * 取消
     */
    public void cancelTran(TLVField exField,
                           TransResultListener listener,
                           final String oldRefID,
                           final double amount,
                           final String oldVoucherID,
                           final String oldBatchID,
                           final String oldCardID) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                String amountString = MisposUtils.formatPrice(amount);
                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));

                // Transaction 12 carries the original reference, voucher, batch and card numbers
                // along with the amount.
                exField.OLD_REF_NO.setValue(oldRefID);
                exField.OLD_VOUCHER_NO.setValue(oldVoucherID);
                exField.OLD_BATCH_NO.setValue(oldBatchID);
                exField.CARD1_NO.setValue(oldCardID);
                return initTrans(exField, "12");
            }
        }, listener);
    }

    /**
     * 退货
     */
    public void refundTran(TLVField exField, TransResultListener listener, final String oldRefID, final double amount) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                String amountString = MisposUtils.formatPrice(amount);
                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));
                exField.OLD_REF_NO.setValue(oldRefID);
                return initTrans(exField, "30");
            }
        }, listener);
    }

    /**
     * 查询
     */
    public void searchTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // Reads the public TRANSSERACH value at pack time. The code constants at the end
                // of the class are not final, so changing them changes the code that is sent.
                return initTrans(exField, TRANSSERACH);
            }
        }, listener);
    }

    /**
     * 脱机交易查询
     */
    public void offlineSearchTran(TLVField exField, TransResultListener listener, final int index, final int count) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // Index and count are packed as decimal text into a separate TLV block, whose
                // bytes are carried inside LONGUSERDEFINE2.
                BaseSpecialFields fields = new BaseSpecialFields();
                fields.searchIndex.setValue("" + index);
                fields.searchCount.setValue("" + count);
                exField.LONGUSERDEFINE2.setValue(fields.toTLVByte());
                return initTrans(exField, OFFLINETRANSSERACH);
            }
        }, listener);
    }

    /**
     * 联机交易查询
     */
    public void onlineSearchTran(TLVField exField, TransResultListener listener, int index, int count) {
        // Passes the fixed title 开始交易 to the five-argument overload.
        onlineSearchTran(exField, listener, index, count, "开始交易");
    }

    /**
     * 联机交易查询
     */
    public void onlineSearchTran(TLVField exField, TransResultListener listener, final int index, final int count, String title) {
        // Unlike most transaction methods, this passes a title to CallbackFun.startTrans; the wait
        // timeout is still CoreData.waitTermTimeout.
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                BaseSpecialFields fields = new BaseSpecialFields();
                fields.searchIndex.setValue("" + index);
                fields.searchCount.setValue("" + count);
                exField.LONGUSERDEFINE2.setValue(fields.toTLVByte());
                return initTrans(exField, ONLINETRANSSERACH);
            }
        }, title, CoreData.waitTermTimeout, listener);
    }

    /**
     * 电子现金
     */
    public void electronicCashTran(TLVField exField, TransResultListener listener, final double amount) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                String amountString = MisposUtils.formatPrice(amount);
                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));
                return initTrans(exField, "21");
            }
        }, listener);
    }

    /**
     * 查询余额
     */
    public void balanceTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "10");
            }
        }, listener);
    }


    /**
     * 结算交易
     */
    public void settleTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "22");
            }
        }, listener);
    }

    /**
     * 查询流水
     */
    public void queryWaterTran(TLVField exField, TransResultListener listener, final String oldVoucherID) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // The lookup key is the original voucher number, sent under transaction C0.
                exField.OLD_VOUCHER_NO.setValue(oldVoucherID);
                return initTrans(exField, "C0");
            }
        }, listener);
    }

    /**
     * 电子现金圈存
     */
    public void eCashLoadingTran(TLVField exField, TransResultListener listener, final double amount) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                String amountString = MisposUtils.formatPrice(amount);
                exField.AMOUNT.setValue(MisposUtils.hexString2Bytes(amountString));
                return initTrans(exField, "13");
            }
        }, listener);
    }

    public void voidTran(TLVField exField, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                return initTrans(exField, "F1");
            }
        }, listener);
    }

    /**
     * 交易结果确认
     */
    public void transResultEnsureTran(TLVField exField, final String sessionId, TransResultListener listener) {
        doTrans(new PackField() {

            @Override
            public TLVField doPackField()
                    throws Exception {
                // A non-empty sessionId argument is written straight into SESSIONID, so initTrans
                // keeps it and leaves the instance's sessionId field untouched. A null or empty
                // argument falls back to that field.
                exField.SESSIONID.setValue(sessionId);
                return initTrans(exField, "45");
            }
        }, listener);
    }


    /**
     * The two channel setters are exclusive: setting one clears the other, so onTradeToApp uses
     * whichever was set last.
     */
    public void setCommnucation(Commnunication commnunication) {

        this.commnunication = commnunication;
        this.newCommnunication = null;
    }

    public void setNewCommnucation(NewCommnunication commnunication) {

        this.newCommnunication = commnunication;
        this.commnunication = null;
    }


    public void doTrans(final PackField packer, TransResultListener listener) {
        // Uses no title and CoreData.waitTermTimeout; most transaction methods go through this
        // overload.
        doTrans(packer, null, CoreData.waitTermTimeout, listener);
    }

    /**
     * The listener and inspectResult are set before any check, so even a refused start replaces
     * the previous listener. The checks run in order: library initialised, listener present,
     * device connected, channel set. The first two only show a toast, while the last two report
     * onFail. The packer runs only after all checks pass; then APPNAME is added and
     * CallbackFun.startTrans starts the exchange. A false return, or any exception while packing
     * or starting, becomes onFail with inspectResult cleared.
     */
    public void doTrans(final PackField packer, String title, int waitTimeOut, TransResultListener listener) {
        try {
            this.inspectResult = true;
            this.listener = listener;
            if (CoreData.appContext == null) {
                MisposUtils.showToast(LG.get("未初始化库！", "init JAR error"));
                return;
            }


            if (listener == null) {
                MisposUtils.showToast(LG.get("监听器未设置！", "empty listener"));
                return;
            }

            if (!DeviceManager.getInstance().hasConnect()) {
                this.inspectResult = false;
                this.listener.onFail("", LG.get("未与设备连接！", "have not connectted"), null);
                return;
            }
            if (commnunication == null && newCommnunication == null) {

                MisposUtils.showToast("网络通信未设置");
                this.inspectResult = false;
                this.listener.onFail("", LG.get("网络通信未设置", "empty communication setting"), null);
                return;
            }

            TLVField field = packer.doPackField();
            if (appName != null && appName.length > 0) {
                field.APPNAME.setValue(appName);
            }
            boolean suc = CallbackFun.startTrans(field, waitTimeOut, title);


            if (!suc) {
                this.inspectResult = false;
                this.listener.onFail("", LG.get("交易发起失败", "start trans failed"), null);
            }

        } catch (Exception e) {
            e.printStackTrace();
            this.inspectResult = false;
            this.listener.onFail("", LG.get("交易发起失败，打包请求报文出错", "start trans failed,wrong packet"), null);
        }


    }


    /**
     * 和服务平台通信
     */
    public interface Commnunication {
        /**
         * Returns the server reply for the request bytes. Throwing with message SENDERROR or
         * RCVERROR picks the matching deny code; any other exception gives the generic one.
         */
        public byte[] exchangeDataWithService(byte[] reqData) throws Exception;

    }

    public void setAppName(byte[] appName) {
        this.appName = appName;
    }

    /**
     * 和服务平台通信
     */
    public interface NewCommnunication {
        /**
         * Receives the request bytes plus the device's extra TLV. The returned field's msg8583 and
         * the field itself are both passed to CallbackFun.receiveServiceData.
         */
        public TLVField exchangeDataWithService(byte[] reqData, TLVField exField) throws Exception;

    }

    /**
     * 打包请求报文接口
     */
    public interface PackField {
        /**
         * Called inside doTrans only after its checks pass; any exception thrown here becomes the
         * packing-error failure.
         */
        public TLVField doPackField() throws Exception;

    }

    /**
     * 交易流程结果监听器
     */
    public interface TransResultListener {
        /**
         * Progress may arrive many times. The callback delivers one onSucc or onFail per
         * transaction, while chained flows such as printing and firmware update deliver their own
         * final event.
         */
        public void onProgress(String infoId, String msg, TLVField exField);

        public void onSucc(TLVField exField);

        public void onFail(String errno, String errmsg, TLVField exField);

    }


    private Commnunication commnunication;
    private NewCommnunication newCommnunication;
    /**
     * Hex code of the last transaction packed; initTrans sets it and converts it for TRANS_TYPE.
     * The raw-command methods set it to FF and set APDUCMD to 1 for card reads or 2 for image
     * printing.
     */
    public String curTran;
    public String APDUCMD;


    /**
     * Fills a field for a standard transaction. The hex code, such as "11", becomes the one-byte
     * TRANS_TYPE, and each default is written only into a field that is still empty, so values the
     * caller already set win. Operator falls back to defOperNo and then 01, and password to 0000.
     * The pending sessionId is consumed and is null after one use.
     */
    public TLVField initTrans(TLVField tlv, String transType) throws Exception {


        this.curTran = transType;

        tlv.TRANS_TYPE.setValue(MisposUtils.hexString2Bytes(curTran));
        if (tlv.OPERATOR_ID.isEmpty()) {
            if (TextUtils.isEmpty(defOperNo)) {
                tlv.OPERATOR_ID.setValue("01");
            } else {
                tlv.OPERATOR_ID.setValue(defOperNo);
            }
        }
        if (tlv.OPER_PASSWORD.isEmpty()) {
            tlv.OPER_PASSWORD.setValue("0000");
        }
        if (tlv.SESSIONID.isEmpty()) {
            tlv.SESSIONID.setValue(sessionId);
            sessionId = null;
        }

        if (tlv.LONGITUDE.isEmpty()) {
            tlv.LONGITUDE.setValue(defLongitude);
        }
        if (tlv.LATITUDE.isEmpty()) {
            tlv.LATITUDE.setValue(defLatitude);
        }
        if (tlv.COORDINATE.isEmpty()) {
            tlv.COORDINATE.setValue(defCoordinate);
        }
        if (tlv.LOCATE_INFO.isEmpty()) {
            tlv.LOCATE_INFO.setValue(locateInfo);
        }
        return tlv;
    }


    /**
     * Walks a mixed print job as a chain of transactions, with lines before lastPrintLineNo and
     * images before lastPrintPicNo already done. It looks only at the next image: text lines
     * before its pos are printed first, otherwise the image itself. Example: six lines with images
     * at pos 2 and 4 print text 0-1, image 0, text 2-3, image 1, text 4-5, then onSucc.
     */
    private void printLoopM36Tran(final int lastPrintLineNo, final int lastPrintPicNo, final TLVField exField, final MPosPrintNewData printData, final TransResultListener listener) {

        for (int index = lastPrintPicNo; index < printData.imageInfos.size(); index++) {
            MPosPrintNewData.ImageInfo imageInfo = printData.imageInfos.get(index);
            int picPos = imageInfo.pos;


            if (lastPrintLineNo < picPos) {
                printLoopText(lastPrintLineNo, picPos, index, exField, printData, listener);
            } else {
                printLoopImage(lastPrintLineNo, index, exField, printData, listener);
            }

            // Returning inside the loop means only one segment starts per call; the next call
            // comes from that segment's success callback.
            return;
        }


        // After the last image, any remaining lines are printed as one text block. When nothing
        // remains, the caller receives onSucc with an empty TLVField.
        if (lastPrintLineNo < printData.lines.size()) {
            printLoopText(lastPrintLineNo, printData.lines.size(), lastPrintPicNo, exField, printData, listener);
        } else {
            listener.onSucc(new TLVField());
        }


    }

    /**
     * Prints one image through printCompressBmpTran at its own width and height, so an image
     * compressing to over 1000 bytes fails the whole job. On success the line position stays the
     * same and the image index advances.
     */
    private void printLoopImage(final int lastPrintLineNo,
                                final int curPrintPicNo,
                                final TLVField exField,
                                final MPosPrintNewData printData,
                                final TransResultListener listener) {
        MPosPrintNewData.ImageInfo imageInfo = printData.imageInfos.get(curPrintPicNo);
        printCompressBmpTran(exField, imageInfo.w, imageInfo.h, imageInfo.bm, new TransResultListener() {

            @Override
            public void onSucc(TLVField field) {
                printLoopM36Tran(lastPrintLineNo, curPrintPicNo + 1, exField, printData, listener);
            }

            @Override
            public void onProgress(String progCode, String progTips,
                                   TLVField field) {
                listener.onProgress(progCode, progTips, field);

            }

            @Override
            public void onFail(String errno, String errmsg, TLVField field) {
                listener.onFail(errno, errmsg, field);

            }
        });
    }


    /**
     * Copies lines from lastPrintLineNo up to picPos, exclusive, into one MPosPrintData and sends
     * its bytes as a single print transaction. On success the next step starts at picPos with the
     * same image index.
     */
    private void printLoopText(final int lastPrintLineNo,
                               final int picPos,
                               final int lastPrintPicNo,
                               final TLVField exField,
                               final MPosPrintNewData printData,
                               final TransResultListener listener) {
        MPosPrintData textPart = new MPosPrintData();

        for (int i = lastPrintLineNo; i < picPos; i++) {
            textPart.lines.add(printData.lines.get(i));
        }
        printM36Tran(exField, textPart.toData(), new TransResultListener() {

            @Override
            public void onSucc(TLVField field) {
                printLoopM36Tran(picPos, lastPrintPicNo, exField, printData, listener);
            }

            @Override
            public void onProgress(String progCode, String progTips,
                                   TLVField field) {
                listener.onProgress(progCode, progTips, field);

            }

            @Override
            public void onFail(String errno, String errmsg, TLVField field) {
                listener.onFail(errno, errmsg, field);

            }
        });
    }


    /**
     * 中断打开设备的过程
     */
    public void breakOpenProcess() {
        DeviceManager.getInstance().breakOpenProcess();

    }

    /**
     * 停止搜索
     */
    public void stopSearching() {
        DeviceManager.getInstance().stopSearching();
    }

    /**
     * Search codes read by the search methods at pack time. PRINTLASTTRANS holds the same value
     * that printLastTran passes directly.
     */
    public static String OFFLINETRANSSERACH = "43";
    public static String ONLINETRANSSERACH = "42";
    public static String TRANSSERACH = "41";
    public static String PRINTLASTTRANS = "44";


}
