/*
 * Uploads a stored qPBOC offline record to the server. uploadTc opens the card reader if it is not
 * connected, reads offline flow record 0, packs it into sendTradeData and hands it to a
 * QpbocTcUploadTrade2, which uploads it over the shared socketOperator. Results come back through
 * the UploadCallback methods; a "00" return code deletes the record from the reader and updates
 * the local flow count through addOrCutOneQqbpocFlow(false). Every ending path clears
 * AipGlobalParams.isTcUploading and calls finishTrade, and most also drop the tcUploader
 * reference.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;

import java.sql.SQLException;

/**
 * qPBOC TC上传
 */
public class QpbocTcUploadTrade extends BaseTrade implements
        QpbocTcUploadTrade2.UploadCallback {

    /**
     * Card reader for the device named in deviceInfo. It opens the device, reads offline flow
     * record 0 and deletes that record after a successful upload.
     */
    private AIPReaderInterface reader;

    /**
     * Active uploader for the current record; it is set to null on every end path except
     * onOpenFail, where none has been created.
     */
    protected QpbocTcUploadTrade2 tcUploader;

    /**
     * Amount given by setTradeAmount; packTCUploadData later overwrites the amount in
     * sendTradeData with the one read from the record.
     */
    protected String tradeAmount;

    public QpbocTcUploadTrade(String host, int port, String cert,
                              String certPassword, int timeout, AIPDeviceInfo deviceInfo,
                              Context context, Handler proHandler) {
        super(host, port, cert, certPassword, timeout, deviceInfo, context,
                proHandler);
        reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName())
                .getAIPReaderInstance();
    }

    /**
     * Socket-level failure is handled like an upload failure: it resets the upload flag, closes
     * the connection and finishes without calling BaseTrade.failTrade.
     */
    @Override
    protected void failTrade(String err) {
        logDebug("TC/脚本上送失败:= " + err);
        tcUploader = null;
        AipGlobalParams.isTcUploading = false;
        disconnect();
        finishTrade();
    }

    /**
     * The reader could not be opened, so no socket work has started; this resets the upload flag
     * and finishes without disconnecting.
     */
    @Override
    public void onOpenFail() {
        Log.e("faile", "打开失败");
        AipGlobalParams.isTcUploading = false;
        finishTrade();
    }

    @Override
    public void onOpenSucc() {
        // Reads offline flow record 0. The listener is set on socketOperator before the uploader
        // is built, so socket callbacks go to this trade.
        reader.readAOfflineFlow(0, new AIPReaderListeners.ReadAOfflineFlowListener() {

            @Override
            public void onError(int errorCode, String message) {
                proError(errorCode, message);
            }

            @Override
            public void onReadAOfflineFlowSucc(
                    MPosAIPQpbocReadFlowResult mPosAIPQpbocReadFlowResult) {
                JsonTradeData data = packTCUploadData(mPosAIPQpbocReadFlowResult);
                socketOperator.setSocketOperatorListener(QpbocTcUploadTrade.this);
                // The anonymous callback forwards to this trade's own handlers, so the uploader's
                // results follow the same end path as direct calls.
                tcUploader = new QpbocTcUploadTrade2(reader, socketOperator,
                        data, sendTradeData.getPan(), mPosAIPQpbocReadFlowResult
                        .getFlowData(), new QpbocTcUploadTrade2.UploadCallback() {

                    @Override
                    public void onQpbocTcUploadSuccess(String retCode) {
                        QpbocTcUploadTrade.this.onQpbocTcUploadSuccess(retCode);
                    }

                    @Override
                    public void onQpbocTcUploadFailed(String err) {
                        QpbocTcUploadTrade.this.onQpbocTcUploadFailed(err);
                    }
                });
                tcUploader.setOnTradeProgressListener(progressListener);
                tcUploader.setDbHelper(getDbHelper());
                tcUploader.setMember_no(memberNo);
                tcUploader.start();
            }
        });
    }

    @Override
    public void onQpbocTcUploadFailed(String err) {
        logDebug("TC/脚本上送失败:= " + err);
        tcUploader = null;
        AipGlobalParams.isTcUploading = false;
        disconnect();
        finishTrade();
    }

    /**
     * Only a "00" code removes the record from the reader; any other code still ends the trade and
     * leaves the record on the reader.
     */
    @Override
    public void onQpbocTcUploadSuccess(String retCode) {
        tcUploader = null;
        AipGlobalParams.isTcUploading = false;
        if ("00".equals(retCode)) {
            Log.e(logTag, "tcUpload success:00");
            try {
                logDebug("服务上送非接流水数据成功，删除终端流水 本地流水记录-1");
                // The delete is asynchronous, and the local count is changed only in
                // onDeleteAOfflineFlowSucc. Exceptions are only
                // printed, so disconnect and finishTrade still run.
                this.reader
                        .deleteAOfflineFlow(0,
                                new AIPReaderListeners.DeleteAOfflineFlowListener() {

                                    @Override
                                    public void onError(int errorCode, String message) {
                                        proError(errorCode, message);
                                    }

                                    @Override
                                    public void onDeleteAOfflineFlowSucc() {
                                        try {
                                            // Runs only after the reader confirms the delete; a
                                            // SQLException from the database helper is only
                                            // printed.
                                            getDbHelper().addOrCutOneQqbpocFlow(false);
                                        } catch (SQLException e) {
                                            e.printStackTrace();
                                        }
                                    }
                                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        disconnect();
        finishTrade();
    }

    /**
     * Fills the shared sendTradeData in place from the record and returns the same object, so
     * amount and business code set earlier through setters are overwritten. Date and time are
     * replaced only when the record holds non-empty values; otherwise the earlier values stay. The
     * PSAM number comes from the device info saved in AipSharedPreferences.
     */
    public JsonTradeData packTCUploadData(
            MPosAIPQpbocReadFlowResult mPosAIPQpbocReadFlowResult) {
        AipSharedPreferences pref = AipSharedPreferences
                .getInstance(this.getContext());
        MPosAIPDeviceInfo mPosAIPDeviceInfo = pref.getMPosDeviceInfo();

        JsonTradeData sendData = this.sendTradeData;

        sendData.setTrans_name("qpboc TC/SC上送");

        sendData.setBusiness_code("0000000001");

        sendData.setEMVCardNo(mPosAIPQpbocReadFlowResult.getPanSerial());
        sendData.setPan(mPosAIPQpbocReadFlowResult.getPan());

        sendData.setAmount(mPosAIPQpbocReadFlowResult.getAmount());

        if (mPosAIPQpbocReadFlowResult.getDate() != null
                && !mPosAIPQpbocReadFlowResult.getDate().equals("")) {
            sendData.setPos_date(CommonUtil.formatYear(mPosAIPQpbocReadFlowResult
                    .getDate()));
        }
        if (mPosAIPQpbocReadFlowResult.getTime() != null
                && !mPosAIPQpbocReadFlowResult.getTime().equals("")) {
            sendData.setPos_time(mPosAIPQpbocReadFlowResult.getTime());
        }
        sendData.setPsam_no(mPosAIPDeviceInfo.getHardwareSN());

        return sendData;
    }

    /**
     * Handles reader errors from reading or deleting the record. It ignores the code and message,
     * and unlike the upload failure path it does not call disconnect.
     */
    @Override
    public void proError(int errorCode, String message) {
        tcUploader = null;
        AipGlobalParams.isTcUploading = false;
        finishTrade();
    }

    /**
     * Stores the code in the field and in sendTradeData; packTCUploadData later replaces the
     * sendTradeData value.
     */
    public void setBusinessCode(String businessCode) {
        this.businessCode = businessCode;
        sendTradeData.setBusiness_code(businessCode);
    }

    /**
     * Stores the amount in the field and in sendTradeData until packTCUploadData replaces it with
     * the record's amount.
     */
    public void setTradeAmount(String tradeAmount) {
        this.tradeAmount = tradeAmount;
        sendTradeData.setAmount(tradeAmount);
    }

    /**
     * If the reader is not connected, it is opened and work continues in onOpenSucc. Both paths
     * read and upload the same way.
     */
    public void uploadTc() {
        // Opening is asynchronous, so nothing is read until openSucc calls onOpenSucc; a failed
        // open ends the trade through onOpenFail.
        if (!reader.isConnected()) {
            reader.openDevice(context, deviceInfo,
                    new AIPReaderListeners.OpenDeviceListener() {

                        @Override
                        public void openFail() {
                            onOpenFail();
                        }

                        @Override
                        public void openSucc() {
                            onOpenSucc();
                        }
                    });

        } else {

            reader.readAOfflineFlow(0,
                    new AIPReaderListeners.ReadAOfflineFlowListener() {

                        @Override
                        public void onError(int errorCode, String message) {
                            proError(errorCode, message);
                        }

                        @Override
                        public void onReadAOfflineFlowSucc(
                                MPosAIPQpbocReadFlowResult mPosAIPQpbocReadFlowResult) {
                            JsonTradeData data = packTCUploadData(mPosAIPQpbocReadFlowResult);
                            socketOperator
                                    .setSocketOperatorListener(QpbocTcUploadTrade.this);
                            tcUploader = new QpbocTcUploadTrade2(reader,
                                    socketOperator, data, sendTradeData
                                    .getPan(),
                                    mPosAIPQpbocReadFlowResult
                                            .getFlowData(),
                                    new QpbocTcUploadTrade2.UploadCallback() {

                                        @Override
                                        public void onQpbocTcUploadSuccess(
                                                String retCode) {
                                            QpbocTcUploadTrade.this.onQpbocTcUploadSuccess(retCode);
                                        }

                                        @Override
                                        public void onQpbocTcUploadFailed(
                                                String err) {
                                            QpbocTcUploadTrade.this.onQpbocTcUploadFailed(err);
                                        }
                                    });
                            tcUploader
                                    .setOnTradeProgressListener(progressListener);
                            tcUploader.setDbHelper(getDbHelper());
                            tcUploader.setMember_no(memberNo);
                            tcUploader.start();

                        }
                    });

        }
    }
}
