/*
 * Sends an EMV TC upload (transaction type 907) through the inherited reader and socket flow, then
 * reports the server return code or an error to an optional listener. The constructor keeps the
 * caller's trade data and stamps the PAN on it. Call setMember_no before start, because
 * prepareUpload copies memberNo only at that point. start fills in the upload fields and hands off
 * to sendMacRequest, and the base class later calls onTradeSucceeded or onTradeFailed2.
 */
package com.norvedex.trade;

import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.JsonTradeData;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.StringUtil;

public class EmvTcUploadTrade extends ReaderSocketBase {

    public interface UploadListener2 {
        void onEmvTcUploadFailed(String e);
        void onEmvTcUploadSuccess(String returnCode);
    }

    private String memberNo;

    /**
     * Raw TC bytes. prepareUpload reads their length, so a null value fails there with a
     * NullPointerException.
     */
    private byte[] emvTcData;

    private UploadListener2 listener;

    public EmvTcUploadTrade(AIPReaderInterface aipApi, SSLSocketOperator ssl, JsonTradeData jsonTradeData,
                            String pan, byte[] tc, UploadListener2 listener) {
        super(aipApi, ssl);

        logTag = "EmvTcUpload";

        receivedTradeData = jsonTradeData;

        receivedTradeData.setPan(pan);

        this.emvTcData = tc;

        this.listener = listener;

    }

    public void setMember_no(String member_no) {
        this.memberNo = member_no;
    }

    public void start() {

        Log.d(logTag, "start send EMV TC");

        prepareUpload();
    }

    @Override
    protected void onTradeFailed2(String error) {
        Log.e(logTag, "error: " + error);
        if (listener != null) {
            listener.onEmvTcUploadFailed(error);
        }
    }

    @Override
    protected void onTradeSucceeded() {
        Log.d(logTag, "success: " + receivedTradeData.getReturn_code());
        if (listener != null) {
            listener.onEmvTcUploadSuccess(receivedTradeData.getReturn_code());
        }
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    private void prepareUpload() {

        receivedTradeData.setOld_trace(AipGlobalParams.TRACE);

        receivedTradeData.setEMVTCLen(emvTcData.length);

        receivedTradeData.setEMVTC(StringUtil.bytesToHexString(emvTcData, emvTcData.length));

        receivedTradeData.setEMVDataLen(0);

        receivedTradeData.setEMVData(null);

        // sendTradeData and receivedTradeData become the same object, so the fields set below also
        // change the caller's trade data.
        sendTradeData = receivedTradeData;

        sendTradeData.setTrans_type(907);

        sendTradeData.setTerm_ret_code("00");

        sendTradeData.setMember_no(memberNo);

        sendMacRequest();
    }

}
