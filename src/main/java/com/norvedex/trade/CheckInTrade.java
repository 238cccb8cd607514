/*
 * Runs a reader check-in. start calls startLocation; onSendPositionResult then runs the base
 * start, and the flow resumes in onOpenSucc, which queries the reader for a master key and
 * downloads one through KMSUpdateTrade when none is found. After the device info is read, the
 * trade connects to the server. On a "00" reply it saves merchant data and loads keys in a fixed
 * chain (track, PIN, MAC, session), where each load starts only from the previous load's success
 * callback. After the keys it compares EMV versions and either runs EmvParameterUpdateTrade or
 * completes; reader errors go to proError.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;

/**
 * Implements the EMV update listener so that the update it launches reports back here, and the
 * check-in then ends through completeTrade or failTrade.
 */
public class CheckInTrade extends BaseTrade implements
        EmvParameterUpdateTrade.EmvParameterUpdateListener {
    /**
     * Local EMV versions are set in onGetDeviceInfo and read in checkEmvVersion. They become 0
     * when the device reports no version, so any positive server version then triggers an update.
     */
    private int localEmvParaVer = 0;
    private int localEmvKeyVer = 0;
    /**
     * Kept so that the master-key trade started from onQuerryKeyInfo gets the same UI handler.
     */
    private Handler uiHandler;
    /**
     * Boxed and null until the key query reports a master key. Every key load passes this index,
     * so the query must succeed before any download.
     */
    private Byte keyIndex;
    private AIPReaderInterface aipReader;

    public CheckInTrade(String host, int port, String cert, String certPassword,
                        int soTimeout, AIPDeviceInfo deviceInfo, Context context,
                        Handler uiHandler) {
        super(host, port, cert, certPassword, soTimeout, deviceInfo, context,
                uiHandler);
        this.uiHandler = uiHandler;
        // Picks the reader implementation that matches the device name; every reader call in this
        // trade goes through this one instance.
        this.aipReader = AIPReaderFactoryManager.getFactory(
                deviceInfo.getName()).getAIPReaderInstance();
        logTag = "CheckInTrade";
    }

    /**
     * Runs after the session key loads, the last step of the key chain. Example: with local
     * parameter and key versions 3 and 5 and server versions 4 and 5, the update runs because 4 >
     * 3. Equal or lower versions on both sides complete with the server's return code.
     */
    private void checkEmvVersion() {

        // Starts the QPS setup without waiting for its result; the version check continues at
        // once.
        setQPS();
        int serverEmvParaVer;
        int serverEmvKeyVer;
        try {
            serverEmvParaVer = Integer
                    .parseInt(receivedTradeData.getEMVParaVer());
        } catch (NumberFormatException e) {
            Log.e(logTag, "wrong server EMVParaVer: "
                    + receivedTradeData.getEMVParaVer());
            // A server version that cannot be parsed ends the check-in with code "00" and skips
            // the EMV comparison.
            completeTrade("00");
            return;
        }
        try {
            serverEmvKeyVer = Integer.parseInt(receivedTradeData.getEMVKeyVer());
        } catch (NumberFormatException e) {
            Log.e(logTag, "wrong server EMVKeyVer: "
                    + receivedTradeData.getEMVKeyVer());
            completeTrade("00");
            return;
        }
        logDebug("local EMVParaVer:" + localEmvParaVer + " server EMVParaVer:"
                + serverEmvParaVer);
        logDebug("local EMVKeyVer:" + localEmvKeyVer + " server EMVKeyVer:"
                + serverEmvKeyVer);
        if (serverEmvParaVer > localEmvParaVer
                || serverEmvKeyVer > localEmvKeyVer) {
            updateEmvParameters(serverEmvParaVer, serverEmvKeyVer);
        } else {
            completeTrade(receivedTradeData.getReturn_code());
        }
    }

    /**
     * Passes the open socket and the sent request data to EmvParameterUpdateTrade, with this trade
     * as listener. Its outcome comes back through onEMVParameterUpdateSuccess or
     * onEMVParameterUpdateFailed.
     */
    private void updateEmvParameters(int emvParameterVersion, int emvKeyVersion) {
        if (progressListener != null) {
            progressListener.onTradeProgress("EMV更新");
        }
        logDebug("emvUpdate");
        EmvParameterUpdateTrade emvTrade = new EmvParameterUpdateTrade(
                aipReader, socketOperator, sendTradeData, this);
        emvTrade.setServerEmvKeyVer(emvKeyVersion);
        emvTrade.setServerEmvParaVer(emvParameterVersion);
        // Shares the progress listener so the update's progress shows up as this trade's progress.
        emvTrade.progressListener = progressListener;
        emvTrade.start();
    }

    private Byte getKeyIndex() {
        return keyIndex;
    }

    /**
     * 加载MacKey
     */
    private void downloadMacKey(String macKeyHexStr) {
        // A null or empty MAC key fails the trade with its own error code and never reaches the
        // reader.
        if (macKeyHexStr != null && !macKeyHexStr.equals("")) {

            if (progressListener != null) {
                progressListener.onTradeProgress("下载MacKey");
            }

            // Decodes the hex key and wraps it with the stored key index; on success the chain
            // moves on to the session key through onLoadMacKeySucc.
            aipReader.loadMacKey(
                    MacParamFactory.createLoadKeyParameter(getKeyIndex(),
                            (byte) 0, HexUtil.hexString2ByteArray(macKeyHexStr)),
                    new AIPReaderListeners.LoadMacKeyListener() {

                        @Override
                        public void onError(final int errorCode, final String msg) {
                            CheckInTrade.this.proError(errorCode, msg);

                        }

                        @Override
                        public void onLoadMacKeySucc() {
                            CheckInTrade.this.onLoadMacKeySucc();
                        }
                    });
        } else {
            failTrade(ErrorCodes.getErrorDesc("FF00040B"));
        }
    }

    /**
     * 加载PinKey
     */
    private void downloadPinKey(String pinKeyHexStr) {
        // Same pattern as the MAC key: empty input fails the trade, and success continues with the
        // MAC key via onLoadPinKeySucc.
        if (pinKeyHexStr != null && !pinKeyHexStr.equals("")) {

            if (progressListener != null) {
                progressListener.onTradeProgress("下载PinKey");
            }

            aipReader.loadPinKey(
                    MacParamFactory.createLoadKeyParameter(getKeyIndex(),
                            (byte) 0, HexUtil.hexString2ByteArray(pinKeyHexStr)),
                    new AIPReaderListeners.LoadPinKeyListener() {
                        public void onError(final int errorCode, final String msg) {
                            CheckInTrade.this.proError(errorCode, msg);
                        }

                        public void onLoadPinKeySucc() {
                            CheckInTrade.this.onLoadPinKeySucc();
                        }

                    });
        } else {
            this.failTrade(ErrorCodes.getErrorDesc("FF00040A"));
        }
    }

    private void downloadSessionKey(String hexStr, String sesPin) {
        // Both the key data and sesPin must be non-empty, or the trade fails with the session-key
        // error code.
        if (hexStr != null && !hexStr.equals("") && sesPin != null
                && !sesPin.equals("")) {

            if (progressListener != null) {
                progressListener.onTradeProgress("下载SessionKey");
            }
            // The decoded sesPin bytes are set on the reader as its session key before the load
            // and are passed again to loadSessionKey.
            byte[] sessionkey = HexUtil.hexString2ByteArray(sesPin);
            aipReader.setAIPSessionKey(sessionkey);
            // The second argument here is 1, where the other three key loads pass 0.
            aipReader.loadSessionKey(
                    MacParamFactory.createLoadKeyParameter(getKeyIndex(),
                            (byte) 1, HexUtil.hexString2ByteArray(hexStr)),
                    sessionkey, new AIPReaderListeners.LoadSessionKeyListener() {

                        @Override
                        public void onError(final int errorCode, final String msg) {
                            CheckInTrade.this.proError(errorCode, msg);
                        }

                        @Override
                        public void onLoadSessionKeySucc() {
                            CheckInTrade.this.onLoadSessionKeySucc();
                        }
                    });
        } else {
            this.failTrade(ErrorCodes.getErrorDesc("FF00040C"));
        }
    }

    private void downloadTrackKey(String trackKeyHexStr) {

        // The track key is the first load in the chain, called from onTradeSucceeded; success
        // leads to the PIN key.
        if (trackKeyHexStr != null && !trackKeyHexStr.equals("")) {
            if (progressListener != null) {
                progressListener.onTradeProgress("下载TrackKey");
            }
            aipReader.loadTrackKey(
                    MacParamFactory.createLoadKeyParameter(getKeyIndex(),
                            (byte) 0, HexUtil.hexString2ByteArray(trackKeyHexStr)),
                    new AIPReaderListeners.LoadTrackKeyListener() {
                        public void onError(final int errorCode, final String msg) {
                            CheckInTrade.this.proError(errorCode, msg);
                        }

                        public void onLoadTrackKeySucc() {
                            CheckInTrade.this.onLoadTrackKeySucc();
                        }

                    });
        } else {
            this.failTrade(ErrorCodes.getErrorDesc("FF000409"));
        }
    }

    /**
     * Called from onOpenSucc and again after a master-key download, so the key index always comes
     * from the reader's latest answer.
     */
    private void queryKeyInfo() {
        if (progressListener != null) {
            progressListener.onTradeProgress("查询密钥");
        }
        aipReader.querryKeyInfo(new AIPReaderListeners.QuerryKeyInfoListener() {

            @Override
            public void onError(int errorCode, String msg) {
                CheckInTrade.this.proError(errorCode, msg);
            }

            @Override
            public void onQuerryKeyInfoSucc(AIPReaderListeners.QuerryMasterKeyResult result,
                                            Byte keyIndex) {
                CheckInTrade.this.onQuerryKeyInfo(result, keyIndex);
            }
        });

    }

    private void setKeyIndex(Byte keyIndex) {
        this.keyIndex = keyIndex;
    }

    /**
     * Builds a success-communication result even for non-"00" codes. The code's text comes from
     * ServerCode and the trace number from the sent request, and the failure description is
     * cleared before the base class finishes.
     */
    @Override
    protected void completeTrade(String serverReturnCode) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult
                .setResultType(TradeResult.RESULTTYPE_SUCCESS_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(serverReturnCode);
        serverCode = new ServerCode();
        String resultDescription = serverCode
                .getCodeDesc(serverReturnCode);

        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        tradeResult.setResultDescription(resultDescription);

        tradeResult.setFailedDescription(null);
        super.completeTrade(serverReturnCode);
    }

    @Override
    protected void failTrade(String description) {
        tradeResult = new TradeResult();
        tradeResult.setTransactionType(tradeType);
        tradeResult
                .setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
        tradeResult.setServerReturnCode(null);

        tradeResult.setResultDescription("交易失败");
        tradeResult.setFailedDescription(description);
        tradeResult.setNeedVoid(false);
        tradeResult.setTraceNumber(sendTradeData.getTrace());
        super.failTrade(description);
    }

    @Override
    protected boolean requiresServerMac() {
        return false;
    }

    @Override
    protected void onTradeSucceeded() {
        String serverReturnCode = receivedTradeData.getReturn_code();
        if (!serverReturnCode.equalsIgnoreCase("00")) {
            // 如果未签到成功
            completeTrade(serverReturnCode);
        } else {
            // 签到成功
            saveInfo(receivedTradeData.getMerchant_id(),
                    receivedTradeData.getTerminal_id(),
                    receivedTradeData.getMerchant_name());
            // These are static globals, so the trace and batch number from the server become
            // visible to any code that reads AipGlobalParams.
            AipGlobalParams.TRACE = receivedTradeData.getTrace();
            AipGlobalParams.BATCHNO = receivedTradeData.getlBatchNo();
            Log.e(logTag, "onReaderSocketSuccess-----batchno----------:" + AipGlobalParams.BATCHNO);
            downloadTrackKey(receivedTradeData.getMagKey());
        }
    }

    @Override
    public void onEMVParameterUpdateFailed(String description) {
        failTrade(description);
    }

    @Override
    public void onEMVParameterUpdateSuccess() {
        completeTrade("00");
    }

    @Override
    public void onGetDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
        if (progressListener != null) {
            progressListener.onTradeProgress("获取序列号成功");
        }
        applyDeviceInfo(deviceInfo);
        AipSharedPreferences.getInstance(getContext()).setMPosDeviceInfo(
                deviceInfo);
        // 获取版本信息
        if (deviceInfo.getEmvParamVersion() != null) {
            localEmvParaVer = HexUtil.byte2Int(deviceInfo.getEmvParamVersion());
        } else {
            localEmvParaVer = 0;
        }

        if (deviceInfo.getPublicKeyVersion() != null) {
            localEmvKeyVer = HexUtil.byte2Int(deviceInfo.getPublicKeyVersion());
        } else {
            localEmvKeyVer = 0;
        }

        // 取固件版本号的后6位
        this.receiptNote = deviceInfo.getDeviceSoftVer();
        // Keeps the last six characters, which setQPS parses as an integer; a version ending in
        // "011201" yields 11201. The version string must have at least six characters.
        receiptNote = receiptNote.substring(receiptNote.length() - 6, receiptNote.length());

        this.connect();
    }

    /**
     * Fourth link in the chain; hands the session key data and sesPin from the server reply to
     * downloadSessionKey.
     */
    public void onLoadMacKeySucc() {
        Log.d(logTag, "LoadMacKeySucc");
        if (progressListener != null) {
            progressListener.onTradeProgress("下载MacKey成功");
        }

        downloadSessionKey(receivedTradeData.getSesKeyC(),
                receivedTradeData.getSesKeyP());

    }

    /**
     * Third link; continues with the MAC key from the same server reply.
     */
    public void onLoadPinKeySucc() {
        Log.d(logTag, "LoadPinKeySucc");
        if (progressListener != null) {
            progressListener.onTradeProgress("下载PinKey成功");
        }

        downloadMacKey(receivedTradeData.getMacKey());
    }

    public void onLoadSessionKeySucc() {
        Log.d(logTag, "LoadSessionKeySucc");
        if (progressListener != null) {
            progressListener.onTradeProgress("下载SessionKey成功");
        }
        checkEmvVersion();
    }

    /**
     * Second link; continues with the PIN key.
     */
    public void onLoadTrackKeySucc() {
        Log.d(logTag, "LoadTrackKeySucc");
        if (progressListener != null) {
            progressListener.onTradeProgress("下载TrackKey成功");
        }
        downloadPinKey(receivedTradeData.getPinKey());
    }

    @Override
    public void onOpenFail() {
        this.failTrade(ErrorCodes.getErrorDesc("FF000100"));
    }

    @Override
    public void onOpenSucc() {
        if (progressListener != null) {
            progressListener.onTradeProgress("连接设备成功");
        }
        queryKeyInfo();
    }

    /**
     * With a master key present, it records the index and reads the device info. Otherwise it runs
     * KMSUpdateTrade against the same host on a fixed port, reusing this trade's cert, timeout and
     * device, and forwarding its progress.
     */
    public void onQuerryKeyInfo(AIPReaderListeners.QuerryMasterKeyResult result, Byte keyIndex) {
        if (result == AIPReaderListeners.QuerryMasterKeyResult.HAS_MATERKEY) {
            Log.d(logTag, "已下装主密钥，获取序列号");
            setKeyIndex(keyIndex);
            if (progressListener != null) {
                progressListener.onTradeProgress("查询密钥成功");
            }
            getDeviceInfo();
        } else {
            Log.d(logTag, "查找不到主密钥，进行主密钥下载");
            KMSUpdateTrade trade = new KMSUpdateTrade(host, 29110, cert, certPassword,
                    timeout, deviceInfo, getContext(), uiHandler);
            trade.setTradeStartListener(new TradeListeners.TradeStartListener() {

                @Override
                public void onTradeStart() {
                    if (progressListener != null) {
                        progressListener.onTradeProgress("下载主密钥");
                    }
                }
            });

            trade.setTradeProgressListener(new TradeListeners.TradeProgressListener() {

                @Override
                public void onTradeProgress(String progress) {
                    if (progressListener != null) {
                        progressListener.onTradeProgress(progress);
                    }
                }
            });

            trade.setTradeFinishListener(new TradeListeners.TradeResultListener() {

                @Override
                public void onTradeResult(TradeResult result) {
                    // A "00" result runs the key query again. If the reader still reports no
                    // master key, this branch starts another download.
                    if (result.getServerReturnCode().equalsIgnoreCase("00")) {
                        Log.d(logTag, "主密钥下载成功");
                        if (progressListener != null) {
                            progressListener.onTradeProgress("主密钥下载成功");
                        }
                        queryKeyInfo();
                    } else {
                        Log.e(logTag, "主密钥下载失败");
                        // A non-"00" result and an outright failure in onTradeFailed are reported
                        // with different error codes.
                        failTrade(ErrorCodes.getErrorDesc("FF00040E"));
                    }
                }

                @Override
                public void onTradeFailed(TradeResult result) {
                    Log.e(logTag, "主密钥下载失败");
                    failTrade(ErrorCodes.getErrorDesc("FF00040D"));
                }
            });

            trade.start();
        }
    }


    @Override
    public void onSendPositionResult(MemberShip.RequestResult result) {
        super.start();
    }

    /**
     * Each of the three values is written through the shared AipSharedPreferences instance for
     * this context.
     */
    public void saveInfo(String merchantId, String terminalId,
                         String merchantName) {
        AipSharedPreferences.getInstance(getContext()).setMerchantId(
                merchantId);
        AipSharedPreferences.getInstance(getContext()).setTerminalId(
                terminalId);
        AipSharedPreferences.getInstance(getContext()).setMerchantName(
                merchantName);
    }


    /**
     * Only firmware numbers of 11201 or higher get the QPS data. A success only logs, while an
     * error goes to proError even though the version check has already moved on.
     */
    public void setQPS() {
        Log.i(logTag + "dev-mmmq:", receiptNote);

        if (Integer.parseInt(receiptNote) >= 11201) {
            Log.i("dev-reserved-mmmq", ReaderSocketBase.reserved);

            aipReader.setQPSData(ReaderSocketBase.reserved, new AIPReaderListeners.SetQPSListener() {
                @Override
                public void onSetQPSSucc() {
                    Log.i(logTag + "dev-mmmq:", ReaderSocketBase.reserved);
                    Log.i(logTag + "dev-mmmq:", "setQPSData success!");
                }

                @Override
                public void onError(int errorCode, String msg) {
                    CheckInTrade.this.proError(errorCode, msg);
                    Log.e(logTag + "dev-mmmq:", ReaderSocketBase.reserved);

                    Log.e(logTag + "dev-mmmq:", "setQPSData fail!");

                }
            });
        }

    }

    @Override
    public void start() {
        startLocation("01");
    }

}
