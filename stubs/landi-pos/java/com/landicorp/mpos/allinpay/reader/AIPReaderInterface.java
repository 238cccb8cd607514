// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader;

import android.content.Context;

import com.landicorp.mpos.allinpay.reader.model.*;

import java.util.ArrayList;
import java.util.List;

/** Commands of a card reader as the payment code drives it. */
public interface AIPReaderInterface {
    void getDeviceInfo(AIPReaderListeners.GetDeviceInfoListener listener);

    void AddAid(MPosAIPAddAIDParameter aid, AIPReaderListeners.AddAidListener listener);

    void EMVComplete(MPosAIPPBOCOnlineData pbocOnline, AIPReaderListeners.EMVCompleteListener listener);

    void EMVContinueTrade(MPosAIPCardHolderValidResult cardHolderValidResult, AIPReaderListeners.EMVContinueTradeListener listener);

    void EMVProcess(List<MPosAIPBERTLV> aipRefundData, AIPReaderListeners.EMVProcessListener listener);

    void EMVStop(AIPReaderListeners.EMVStopListener listener);

    void acquireKeyLoadRequestData(AIPReaderListeners.AcquireKeyLoadRequestDataListener listener);

    void acquireTerminalAuthenticationData(AIPReaderListeners.AcquireTerminalAuthenDataListener listener);

    void addPubKey(MPosAIPAddPublicKeyParameter key, AIPReaderListeners.AddPubKeyListener listener);

    void beep(int duration, AIPReaderListeners.BeepListener listener);

    void calculateMac(MPosAIPCalculateMacDataIn calculateMacDataIn, AIPReaderListeners.CalcMacListener listener);

    void clearAids(AIPReaderListeners.ClearAidsListener listener);

    void clearPubKey(byte keyIndex, AIPReaderListeners.ClearPubKeysListener listener);

    void configDOL(MPosAIPDOLType dolType, List<String> dols, AIPReaderListeners.ConfigDolListener listener);

    void deleteAOfflineFlow(int index, AIPReaderListeners.DeleteAOfflineFlowListener listener);

    void deleteAid(MPosAIPDeleteAIDParameter aid, AIPReaderListeners.DeleteAidListener listener);

    void deletePubKey(MPosAIPDeletePublicKeyParameter key, AIPReaderListeners.DeletePubKeyListener listener);

    void dispatchServerAuthenticationData(byte[] data, AIPReaderListeners.DispatchServerAuthenDataListener listener);

    void displayLines(int startLine, int col, String content, boolean isClearLine, int showTimes, AIPReaderListeners.DisplayLinesListener listener);

    void finalSelectCmd(MPosAIPCandidateAID aid, AIPReaderListeners.FinalSelectListener listener);

    void getDateTime(AIPReaderListeners.GetDateTimeListener listener);

    void getDeviceCapability(AIPReaderListeners.GetDeviceCapabilityListener listener);

    void getDeviceElectricity(AIPReaderListeners.GetDeviceElectricityListener listener);

    void getOfflineFlowNum(AIPReaderListeners.GetOfflineFlowNumListener listener);

    void getPANPlain(MPosAIPGetPANParameter parameter, AIPReaderListeners.GetPANListener listener);

    void getPrintState(AIPReaderListeners.GetPrintStateListener listener);

    void getSignatureData(int timeout, byte[] printData, AIPReaderListeners.GetSignatureDataListener listener);

    void getTUSNInfo(String tusnKey, AIPReaderListeners.GetTUSNInfoListener listener);

    void getTrackDataCipher(MPosAIPTrackParameter parameter, AIPReaderListeners.GetTrackDataCipherListener listener);

    void inputPin(MPosAIPInputPinDataIn inputPinDataIn, AIPReaderListeners.InputPinListener listener);

    void loadMacKey(MPosAIPLoadKeyParameter key, AIPReaderListeners.LoadMacKeyListener listener);

    void loadPinKey(MPosAIPLoadKeyParameter key, AIPReaderListeners.LoadPinKeyListener listener);

    void loadSessionKey(MPosAIPLoadKeyParameter sessionKey, byte[] sessionKeyData, AIPReaderListeners.LoadSessionKeyListener listener);

    void loadTrackKey(MPosAIPLoadKeyParameter key, AIPReaderListeners.LoadTrackKeyListener listener);

    void print(int timeout, ArrayList<MPosAIPPrintLine> printDatas, int printNum, AIPReaderListeners.PrintListener listener);

    void qpbocStartTrade(MPosAIPQPBOCStartTradeParameter paramter, AIPReaderListeners.QpbocStartListener listener);

    void querryKeyInfo(AIPReaderListeners.QuerryKeyInfoListener listener);

    void readAOfflineFlow(int index, AIPReaderListeners.ReadAOfflineFlowListener listener);

    void resetDevice(AIPReaderListeners.ResetDeviceListener listener);

    void setAIPSessionKey(byte[] sessionkey);

    void setDateTime(String dateTime, AIPReaderListeners.SetDateTimeListener listener);

    void setQPSData(String data, AIPReaderListeners.SetQPSListener listener);

    void setTLVCmd(List<MPosAIPBERTLV> tlvList, AIPReaderListeners.SetTLVListener listener);

    void startEMVTrade(MPosAIPEMVStartParameter parameter, AIPReaderListeners.StartEmvTradeListener listener);

    void updateMasterKey(byte[] keyData, AIPReaderListeners.UpdateMasterKeyListener listener);

    void waitingCard(AIPReaderListeners.WaitCardType cardTypes, String hint, int timeout, AIPReaderListeners.WaitingCardListener listener);

    void closeDevice(AIPReaderListeners.CloseDeviceListener listener);

    void updateFirmware(String filePath, AIPReaderListeners.UpdateFirmwareListener listener);

    void openDevice(Context context, AIPDeviceInfo deviceInfo, AIPReaderListeners.OpenDeviceListener listener);

    boolean isConnected();

    String getVersion();

    /**
     * MAC over a packed request: byte 0 manufacturer code, byte 1 MAC key index, the rest the data.
     */
    default void calculateMac(byte[] packedParam, AIPReaderListeners.CalcMacListener listener) {
        MPosAIPCalculateMacDataIn in = new MPosAIPCalculateMacDataIn();
        if (packedParam != null && packedParam.length >= 2) {
            in.setMacKeyIndex(packedParam[1]);
            byte[] data = new byte[packedParam.length - 2];
            System.arraycopy(packedParam, 2, data, 0, data.length);
            in.setMacDataIn(data);
        } else {
            in.setMacDataIn(new byte[0]);
        }
        calculateMac(in, listener);
    }
}
