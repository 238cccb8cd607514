/*
 * Sends the bytes in tcData to the server as a trade message of type 920, over the connection that
 * ReaderSocketBase manages. The caller builds the object with the received trade data, a PAN and
 * the TC bytes, may set the member number, amount and discount, and then calls start. start fills
 * the message and connects. Each of the three result handlers clears AipGlobalParams.isTcUploading
 * before telling the optional UploadCallback about success or failure.
 */
package com.norvedex.trade;

import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.utils.OrmliteDBHelper;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.StringUtil;

public class QpbocTcUploadTrade2 extends ReaderSocketBase {

    // ===========================================================
    // Inner and Anonymous Classes
    // ===========================================================

    public interface UploadCallback {
        /**
         * Gets the plain message passed to onTradeFailed2 or onError.
         */
        public void onQpbocTcUploadFailed(String msg);

        /**
         * Gets the return code that receivedTradeData holds at success time. Because sendTradeData
         * is the same object, this is read from the message that was sent.
         */
        public void onQpbocTcUploadSuccess(String returnCode);
    }

    // ===========================================================
    // Fields
    // ===========================================================
    private OrmliteDBHelper dbHelper;
    private String memberNo;
    protected String amount;
    /**
     * Optional. Every notifying method checks it for null, so a null callback only means nobody
     * hears the result.
     */
    private UploadCallback uploadCallback;
    /**
     * The raw TC bytes, sent as hex text. This must not be null when start runs, because its
     * length is read.
     */
    private byte[] tcData;

    // ===========================================================
    // Constructors
    // ===========================================================

    public QpbocTcUploadTrade2(AIPReaderInterface readerInterface, SSLSocketOperator sslSocketOperator,
                               JsonTradeData receivedTradeData, String pan, byte[] tcData, UploadCallback uploadCallback) {
        super(readerInterface, sslSocketOperator);
        this.logTag = "QpbocTcUpload";
        this.receivedTradeData = receivedTradeData;
        // setPan is called on the caller's own JsonTradeData, so the caller sees that object
        // change.
        this.receivedTradeData.setPan(pan);
        this.tcData = tcData;
        this.uploadCallback = uploadCallback;
    }

    // ===========================================================
    // Getter & Setter
    // ===========================================================

    public OrmliteDBHelper getDbHelper() {
        return dbHelper;
    }

    // ===========================================================
    // Methods from SuperClass/Interfaces
    // ===========================================================
    @Override
    protected void onTradeFailed2(String message) {
        // The flag is cleared before the callback runs, so it is already reset when the listener
        // reacts.
        AipGlobalParams.isTcUploading = false;
        Log.e(logTag, "error: " + message);
        if (uploadCallback != null) {
            uploadCallback.onQpbocTcUploadFailed(message);
        }
    }

    @Override
    protected void onTradeSucceeded() {
        AipGlobalParams.isTcUploading = false;
        if (uploadCallback != null) {
            uploadCallback.onQpbocTcUploadSuccess(this.receivedTradeData.getReturn_code());
        }
    }

    /**
     * Has the same effect as onTradeFailed2; the numeric code is only accepted and not used.
     */
    public void onError(int code, String message) {
        AipGlobalParams.isTcUploading = false;
        Log.e(logTag, "error: " + message);
        if (uploadCallback != null) {
            uploadCallback.onQpbocTcUploadFailed(message);
        }
    }

    // ===========================================================
    // Methods
    // ===========================================================
    public void setDbHelper(OrmliteDBHelper dbHelper) {
        this.dbHelper = dbHelper;
    }

    @Override
    protected boolean requiresServerMac() {
        return true;
    }

    /**
     * prepareAndSend replaces sendTradeData with receivedTradeData, so the discount is written
     * there to be sent.
     */
    public void setDiscount(String discount) {
        this.receivedTradeData.setAddi_amount(discount);
    }

    public void setMember_no(String member_no) {
        // The value is copied into the message only inside prepareAndSend, so this must be called
        // before start to take effect.
        this.memberNo = member_no;
    }

    public void setTradeAmount(String tradeAmount) {
        this.amount = tradeAmount;
        // The amount is kept in the field and also written into the outgoing message right away.
        this.receivedTradeData.setAmount(tradeAmount);
    }

    public void start() {
        Log.d(this.logTag, "start send qpboc TC");
        prepareAndSend();
    }

    private void prepareAndSend() {
        this.receivedTradeData.setOld_trace(AipGlobalParams.TRACE);
        this.receivedTradeData.setEMVTCLen(this.tcData.length);
        this.receivedTradeData.setEMVTC(StringUtil.bytesToHexString(this.tcData, this.tcData.length));
        // Any EMV data already in the received object is dropped, so the TC is the only EMV
        // content sent.
        this.receivedTradeData.setEMVDataLen(0);
        this.receivedTradeData.setEMVData(null);
        // This is an alias, not a copy. Every setter below also changes receivedTradeData, which
        // onTradeSucceeded later reads for the return code.
        this.sendTradeData = this.receivedTradeData;
        this.sendTradeData.setTrans_type(920);
        this.sendTradeData.setOld_trace(0);
        this.sendTradeData.setMember_no(this.memberNo);
        this.sendTradeData.setTerm_ret_code("00");
        // connect is called only after every message field has been set.
        connect();
    }
}
