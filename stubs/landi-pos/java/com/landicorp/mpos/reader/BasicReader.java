// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader;

import android.content.Context;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.reader.model.*;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Card reader driver. This stand-in has no Bluetooth or audio transport, so a reader can never be
 * opened: openDevice reports openFail, isConnected stays false, and every command answers its
 * listener with onError(MPosResultCode.NOT_CONNECTED, ...). Nothing ever reports success on its own.
 */
public class BasicReader {
    private static BasicReader instance;

    /** Id of the command in progress; subclasses compare it when a reply or error comes back. */
    protected long mCommandId;
    protected BasicPacker mInstructionPacker;
    protected Context mContext;
    private boolean connected;

    public BasicReader() {
        mInstructionPacker = createInstructionPacker();
    }

    public static synchronized BasicReader getInstance() {
        if (instance == null) {
            instance = new BasicReader();
        }
        return instance;
    }

    public void init(Context context) {
        mContext = context == null ? null : context.getApplicationContext();
    }

    public BasicPacker createInstructionPacker() {
        return new BasicPacker();
    }

    public boolean isConnected() {
        return connected;
    }

    public void openDevice(Context context, DeviceInfo deviceInfo, BasicReaderListeners.OpenDeviceListener listener) {
        connected = false;
        if (listener != null) {
            listener.openFail();
        }
    }

    public void closeDevice(BasicReaderListeners.CloseDeviceListener listener) {
        connected = false;
        if (listener != null) {
            listener.closeSucc();
        }
    }

    /** Sends a frame. Without a transport the frame cannot go out, so the command fails at once. */
    protected void request(AbstractPacket packet) throws Exception {
        packet.toBytes();
        processError(MPosResultCode.NOT_CONNECTED);
    }

    public void processResultOnReceive(byte[] data) {
        processRespPacket(mInstructionPacker.unpacketCmd(data));
    }

    public void processRespPacket(BasicResponsePacket resp) {
        int sw = (resp.getSw1() & 0xff) * 256 + (resp.getSw2() & 0xff);
        if (sw != 0x9000) {
            processError(sw);
        }
    }

    public void processError(int sw) {
        ErrorCallback cb = pendingError;
        pendingError = null;
        if (cb != null) {
            cb.onError(sw, MPosResultCode.getDescription(sw));
        }
    }

    /** The error callback of the command in progress. */
    private ErrorCallback pendingError;

    private interface ErrorCallback {
        void onError(int errorCode, String message);
    }

    private void send(long commandId, ErrorCallback onError) {
        mCommandId = commandId;
        pendingError = onError;
        if (!connected) {
            processError(MPosResultCode.NOT_CONNECTED);
        }
    }

    protected void updateFirmwareInner(String filePath, DownloadCallback callback) {
        if (callback != null) {
            callback.onDownloadError(MPosResultCode.NOT_CONNECTED);
        }
    }

    public void AddAid(MPosAID aid, final BasicReaderListeners.AddAidListener listener) {
        send(0xFF00100000L, listener == null ? null : listener::onError);
    }

    public void EMVComplete(MPosPBOCOnlineData onlineData, final BasicReaderListeners.EMVCompleteListener listener) {
        send(0xFF00100100L, listener == null ? null : listener::onError);
    }

    public void EMVContinueTrade(MPosCardHolderValidResult result, final BasicReaderListeners.EMVContinueTradeListener listener) {
        send(0xFF00100200L, listener == null ? null : listener::onError);
    }

    public void EMVProcess(List<BERTLV> data, final BasicReaderListeners.EMVProcessListener listener) {
        send(0xFF00100300L, listener == null ? null : listener::onError);
    }

    public void EMVStop(final BasicReaderListeners.EMVStopListener listener) {
        send(0xFF00100400L, listener == null ? null : listener::onError);
    }

    public void acquireKeyLoadRequestData(final BasicReaderListeners.AcquireKeyLoadRequestDataListener listener) {
        send(0xFF00100500L, listener == null ? null : listener::onError);
    }

    public void acquireTerminalAuthenticationData(final BasicReaderListeners.AcquireTerminalAuthenDataListener listener) {
        send(0xFF00100600L, listener == null ? null : listener::onError);
    }

    public void addPubKey(MPosAddPublicKeyParameter key, final BasicReaderListeners.AddPubKeyListener listener) {
        send(0xFF00100700L, listener == null ? null : listener::onError);
    }

    public void beep(int duration, final BasicReaderListeners.BeepListener listener) {
        send(0xFF00100800L, listener == null ? null : listener::onError);
    }

    public void calculateMac(MPocCalculateMacDataIn dataIn, final BasicReaderListeners.CalcMacListener listener) {
        send(0xFF00100900L, listener == null ? null : listener::onError);
    }

    public void clearAids(final BasicReaderListeners.ClearAidsListener listener) {
        send(0xFF00100A00L, listener == null ? null : listener::onError);
    }

    public void clearPubKey(byte keyIndex, final BasicReaderListeners.ClearPubKeysListener listener) {
        send(0xFF00100B00L, listener == null ? null : listener::onError);
    }

    public void configDOL(DOLType dolType, List<String> dols, final BasicReaderListeners.ConfigDolListener listener) {
        send(0xFF00100C00L, listener == null ? null : listener::onError);
    }

    public void deleteAOfflineFlow(int index, final BasicReaderListeners.DeleteOfflineFlowListener listener) {
        send(0xFF00100D00L, listener == null ? null : listener::onError);
    }

    public void deleteAid(MPosDeleteAIDParameter aid, final BasicReaderListeners.DeleteAidListener listener) {
        send(0xFF00100E00L, listener == null ? null : listener::onError);
    }

    public void deletePubKey(MPosDeletePublicKeyParameter key, final BasicReaderListeners.DeletePubKeyListener listener) {
        send(0xFF00100F00L, listener == null ? null : listener::onError);
    }

    public void dispatchServerAuthenticationData(byte[] data, final BasicReaderListeners.DispatchServerAuthenDataListener listener) {
        send(0xFF00101000L, listener == null ? null : listener::onError);
    }

    public void displayLines(int startLine, int col, String content, boolean isClearLine, int showTimes, final BasicReaderListeners.DisplayLinesListener listener) {
        send(0xFF00101100L, listener == null ? null : listener::onError);
    }

    public void finalSelectCmd(MPosCandidateAID aid, final BasicReaderListeners.FinalSelectListener listener) {
        send(0xFF00101200L, listener == null ? null : listener::onError);
    }

    public void getDateTime(final BasicReaderListeners.GetDateTimeListener listener) {
        send(0xFF00101300L, listener == null ? null : listener::onError);
    }

    public void getDeviceCapability(final BasicReaderListeners.GetDeviceCapabilityListener listener) {
        send(0xFF00101400L, listener == null ? null : listener::onError);
    }

    public void getDeviceElectricity(final BasicReaderListeners.GetDeviceElectricityListener listener) {
        send(0xFF00101500L, listener == null ? null : listener::onError);
    }

    public void getOfflineFlowNum(final BasicReaderListeners.GetOfflineFlowNumListener listener) {
        send(0xFF00101600L, listener == null ? null : listener::onError);
    }

    public void getPANPlain(PANParameter parameter, final BasicReaderListeners.GetPANListener listener) {
        send(0xFF00101700L, listener == null ? null : listener::onError);
    }

    public void getPrintState(final BasicReaderListeners.GetPrintStateListener listener) {
        send(0xFF00101800L, listener == null ? null : listener::onError);
    }

    public void getSignatureData(int timeout, byte[] printData, final BasicReaderListeners.GetSignatureDataListener listener) {
        send(0xFF00101900L, listener == null ? null : listener::onError);
    }

    public void getTusnInfo(String tusnKey, final BasicReaderListeners.GetTusnInfoListener listener) {
        send(0xFF00101A00L, listener == null ? null : listener::onError);
    }

    public void getTrackDataCipher(MPosTrackParameter parameter, final BasicReaderListeners.GetTrackDataCipherListener listener) {
        send(0xFF00101B00L, listener == null ? null : listener::onError);
    }

    public void inputPin(MPosInputPinDataIn dataIn, final BasicReaderListeners.InputPinListener listener) {
        send(0xFF00101C00L, listener == null ? null : listener::onError);
    }

    public void loadMacKey(LoadKeyParameter key, final BasicReaderListeners.LoadMacKeyListener listener) {
        send(0xFF00101D00L, listener == null ? null : listener::onError);
    }

    public void loadPinKey(LoadKeyParameter key, final BasicReaderListeners.LoadPinKeyListener listener) {
        send(0xFF00101E00L, listener == null ? null : listener::onError);
    }

    public void loadTrackKey(LoadKeyParameter key, final BasicReaderListeners.LoadTrackKeyListener listener) {
        send(0xFF00101F00L, listener == null ? null : listener::onError);
    }

    public void print(int timeout, ArrayList<MPosPrintLine> lines, int printNum, final BasicReaderListeners.PrintListener listener) {
        send(0xFF00102000L, listener == null ? null : listener::onError);
    }

    public void qpbocStartTrade(MPosQPBOCStartTradeParameter parameter, final BasicReaderListeners.QpbocStartListener listener) {
        send(0xFF00102100L, listener == null ? null : listener::onError);
    }

    public void querryKeyInfo(final BasicReaderListeners.QuerryKeyInfoListener listener) {
        send(0xFF00102200L, listener == null ? null : listener::onError);
    }

    public void readAOfflineFlow(int index, final BasicReaderListeners.ReadOfflineFlowListener listener) {
        send(0xFF00102300L, listener == null ? null : listener::onError);
    }

    public void resetDevice(final BasicReaderListeners.ResetDeviceListener listener) {
        send(0xFF00102400L, listener == null ? null : listener::onError);
    }

    public void setDateTime(String dateTime, final BasicReaderListeners.SetDateTimeListener listener) {
        send(0xFF00102500L, listener == null ? null : listener::onError);
    }

    public void setQPSData(String data, final BasicReaderListeners.SetQPSListener listener) {
        send(0xFF00102600L, listener == null ? null : listener::onError);
    }

    public void setTLVCmd(List<BERTLV> tlvList, final BasicReaderListeners.SetTLVListener listener) {
        send(0xFF00102700L, listener == null ? null : listener::onError);
    }

    public void startEMVTrade(MPosEMVStartParameter parameter, final BasicReaderListeners.StartEmvTradeListener listener) {
        send(0xFF00102800L, listener == null ? null : listener::onError);
    }

    public void updateMasterKey(byte[] keyData, final BasicReaderListeners.UpdateMasterKeyListener listener) {
        send(0xFF00102900L, listener == null ? null : listener::onError);
    }

    public void waitingCard(BasicReaderListeners.WaitCardType cardType, String hint, String extra, int timeout, final BasicReaderListeners.WaitingCardListener listener) {
        send(0xFF00102A00L, listener == null ? null : listener::onError);
    }

    public void enterFirmwareUpdateMode(final BasicReaderListeners.EnterFirmwareUpdateModeListener listener) {
        send(0xFF00102B00L, listener == null ? null : listener::onError);
    }
}
