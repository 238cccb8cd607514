// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.*;

/** Callbacks of BasicReader commands. */
public class BasicReaderListeners {

    public interface AcquireKeyLoadRequestDataListener {
        void onAcquireKeyLoadRequestDataSucc(byte[] data);
        void onError(int errorCode, String message);
    }

    public interface AcquireTerminalAuthenDataListener {
        void onAcquireTerminalAuthenDataSucc(byte[] data);
        void onError(int errorCode, String message);
    }

    public interface AddAidListener {
        void onAddAidSucc();
        void onError(int errorCode, String message);
    }

    public interface AddPubKeyListener {
        void onAddPubKeySucc();
        void onError(int errorCode, String message);
    }

    public interface BeepListener {
        void onBeepSucc();
        void onError(int errorCode, String message);
    }

    public interface CalcMacListener {
        void onCalcMacSucc(byte[] mac);
        void onError(int errorCode, String message);
    }

    public interface ClearAidsListener {
        void onClearAidsSucc();
        void onError(int errorCode, String message);
    }

    public interface ClearPubKeysListener {
        void onClearPubKeysSucc();
        void onError(int errorCode, String message);
    }

    public interface CloseDeviceListener {
        void closeSucc();
    }

    public interface ConfigDolListener {
        void onConfigDolSucc();
        void onError(int errorCode, String message);
    }

    public interface DeleteAidListener {
        void onDeleteAidSucc();
        void onError(int errorCode, String message);
    }

    public interface DeleteOfflineFlowListener {
        void onDeleteOfflineFlow();
        void onError(int errorCode, String message);
    }

    public interface DeletePubKeyListener {
        void onDeletePubKeySucc();
        void onError(int errorCode, String message);
    }

    public interface DispatchServerAuthenDataListener {
        void onDispatchServerAuthenDataSucc();
        void onError(int errorCode, String message);
    }

    public interface DisplayLinesListener {
        void onDisplayLinesSucc();
        void onError(int errorCode, String message);
    }

    public interface EMVCompleteListener {
        void onEMVCompleteSucc(MPosEMVCompleteResult r);
        void onError(int errorCode, String message);
    }

    public interface EMVContinueTradeListener {
        void onEMVContinueTradeSucc(MPosEMVContinueTradeResult r);
        void onError(int errorCode, String message);
    }

    public interface EMVProcessListener {
        void onEMVProcessSucc(MPosEMVProcessResult p);
        void onError(int errorCode, String message);
    }

    public interface EMVStopListener {
        void onEMVStopSucc();
        void onError(int errorCode, String message);
    }

    public interface EnterFirmwareUpdateModeListener {
        void onError(int errorCode, String message);
        void onEnterFirmwareUpdateModeSucc();
    }

    public interface FinalSelectListener {
        void onError(int errorCode, String message);
        void onFinalSelectSucc(MPosSelectApplicationResult appInfo);
    }

    public interface GetDateTimeListener {
        void onError(int errorCode, String message);
        void onGetDateTimeSucc(String dateTIme);
    }

    public interface GetDeviceCapabilityListener {
        void onError(int errorCode, String message);
        void onGetDeviceCapabilitySucc(MPosCapability capability);
    }

    public interface GetDeviceElectricityListener {
        void onError(int errorCode, String message);
        void onGetDeviceElectricitySucc(DeviceElectricity electricity);
    }

    public interface GetOfflineFlowNumListener {
        void onError(int errorCode, String message);
        void onGetOfflineFlowNum(int offlineNum);
    }

    public interface GetPANListener {
        void onError(int errorCode, String message);
        void onGetPANSucc(String pan);
    }

    public interface GetPrintStateListener {
        void onError(int errorCode, String message);
        void onGetPrintStateSucc(PrintState state);
    }

    public interface GetSignatureDataListener {
        void onError(int errorCode, String message);
        void onGetSignatureData(String base64);
    }

    public interface GetTrackDataCipherListener {
        void onError(int errorCode, String message);
        void onGetTrackDataCipherSucc(String trackData1, String trackData2, String trackData3, String ksn);
    }

    public interface GetTusnInfoListener {
        void onError(int errorCode, String message);
        void onGetTusnInfoSucc(MPosTusnInfo tusnInfo);
    }

    public interface InputPinListener {
        void onError(int errorCode, String message);
        void onInputPinSucc(byte[] pinBlock);
    }

    public interface LoadMacKeyListener {
        void onError(int errorCode, String message);
        void onLoadMacKeySucc();
    }

    public interface LoadPinKeyListener {
        void onError(int errorCode, String message);
        void onLoadPinKeySucc();
    }

    public interface LoadTrackKeyListener {
        void onError(int errorCode, String message);
        void onLoadTrackKeySucc();
    }

    public interface OpenDeviceListener {
        void openFail();
        void openSucc();
    }

    public interface PrintListener {
        void onError(int errorCode, String message);
        void onPrintSucc();
    }

    public interface QpbocStartListener {
        void onError(int errorCode, String message);
        void onQpbocStartSucc(QpbocStartTrade type, String cardNo, String trackDataPlain, String trackData1Ciphered, String trackData2Ciphered, String trackData3Ciphered, byte batteryLevel, byte deviceState, String ksn, String expiredDate);
    }

    public interface QuerryKeyInfoListener {
        void onError(int errorCode, String message);
        void onQuerryKeyInfoSucc(QuerryMasterKeyResult result, Byte masterKeyVersion);
    }

    public interface ReadOfflineFlowListener {
        void onError(int errorCode, String message);
        void onReadOfflineFlowSucc(MPosQpbocReadFlowResult offlineFLow);
    }

    public interface ResetDeviceListener {
        void onError(int errorCode, String message);
        void onResetDeviceSucc();
    }

    public interface SetDateTimeListener {
        void onError(int errorCode, String message);
        void onSetDateTimeSucc();
    }

    public interface SetQPSListener {
        void onError(int errorCode, String message);
        void onSetQPSSucc();
    }

    public interface SetTLVListener {
        void onError(int errorCode, String message);
        void onSetTLVSucc();
    }

    public interface StartEmvTradeListener {
        void onError(int errorCode, String message);
        void onStartEmvTradeSucc(MPosSelectApplicationResult selectApplicationResult);
    }

    public interface UpdateMasterKeyListener {
        void onError(int errorCode, String message);
        void onUpdateMasterKeySucc();
    }

    public interface WaitingCardListener {
        void onError(int errorCode, String message);
        void onWaitingCardSucc(CardType type);
        void onProgressMsg(String msg);
    }

    public enum DeviceElectricity {
        LOW, MEDIUM, HIGH, FULL
    }

    public enum PrintState {
        NORMAL, NO_PAPER, OVERHEAT, BUSY
    }

    public enum QpbocStartTrade {
        OFFLINE_APPROVE, OFFLINE_REFUSE, TURN_ONLINE, QPBOC_TRADE_FAILED, OFFLINE_FLOW_FULL
    }

    public enum QuerryMasterKeyResult {
        HAS_MATERKEY, NO_MATERKEY
    }

    public enum CardType {
        MAGNETIC_CARD, IC_CARD, RF_CARD
    }

    public enum WaitCardType {
        MAGNETIC_CARD, IC_CARD, MAGNETIC_IC_CARD, MAGNETIC_IC_CARD_RFCARD
    }
}
