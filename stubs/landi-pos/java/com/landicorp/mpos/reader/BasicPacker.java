// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.reader;

import com.landicorp.mpos.reader.model.*;
import com.landicorp.mpos.util.BERTLV;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;

/**
 * Builds reader command frames. The stand-in has no command table of the real reader: each frame
 * carries the command name as its payload, so a frame can be logged and compared but a real
 * device would not understand it.
 */
public class BasicPacker {

    /** A command frame: CLA 0x00, the command name in ASCII as data. */
    public static class CommandPacket extends AbstractPacket {
        private final String command;

        public CommandPacket(String command) {
            this.command = command;
        }

        public String getCommand() {
            return command;
        }

        @Override
        public byte[] toBytes() {
            byte[] name = command.getBytes(Charset.forName("US-ASCII"));
            byte[] out = new byte[name.length + 2];
            out[0] = 0x00;
            out[1] = (byte) name.length;
            System.arraycopy(name, 0, out, 2, name.length);
            return out;
        }

        @Override
        public AbstractPacket fromBytes(byte[] bytes) {
            return null;
        }
    }

    public AbstractPacket packetADDPublicKeyCmd(MPosAddPublicKeyParameter paramMPosAddPublicKeyParameter) throws Exception {
        return new CommandPacket("packetADDPublicKeyCmd");
    }

    public AbstractPacket packetAcquireKeyLoadRequestDataCMD() throws Exception {
        return new CommandPacket("packetAcquireKeyLoadRequestDataCMD");
    }

    public AbstractPacket packetAcquireTerminalAuthenticationDataCMD() throws Exception {
        return new CommandPacket("packetAcquireTerminalAuthenticationDataCMD");
    }

    public AbstractPacket packetAddAIDCmd(MPosAID paramMPosAID) throws Exception {
        return new CommandPacket("packetAddAIDCmd");
    }

    public AbstractPacket packetBackLightOffCmd() throws Exception {
        return new CommandPacket("packetBackLightOffCmd");
    }

    public AbstractPacket packetBackLightOnCmd() throws Exception {
        return new CommandPacket("packetBackLightOnCmd");
    }

    public AbstractPacket packetBeepCmd(int paramInt) throws Exception {
        return new CommandPacket("packetBeepCmd");
    }

    public AbstractPacket packetCheckICCardOn() throws Exception {
        return new CommandPacket("packetCheckICCardOn");
    }

    public AbstractPacket packetClearAidCmd() throws Exception {
        return new CommandPacket("packetClearAidCmd");
    }

    public AbstractPacket packetClearPubKeyCmd(byte paramByte) throws Exception {
        return new CommandPacket("packetClearPubKeyCmd");
    }

    public AbstractPacket packetClearReversalCmd() throws Exception {
        return new CommandPacket("packetClearReversalCmd");
    }

    public AbstractPacket packetClearScreenAndBackLightOff() throws Exception {
        return new CommandPacket("packetClearScreenAndBackLightOff");
    }

    public AbstractPacket packetClsCmd() throws Exception {
        return new CommandPacket("packetClsCmd");
    }

    public AbstractPacket packetConfigDOL(DOLType paramDOLType, List<String> paramList) throws Exception {
        return new CommandPacket("packetConfigDOL");
    }

    public AbstractPacket packetControlLightCmd(int paramInt) throws Exception {
        return new CommandPacket("packetControlLightCmd");
    }

    public AbstractPacket packetDeleteAid(MPosDeleteAIDParameter paramMPosDeleteAIDParameter) throws Exception {
        return new CommandPacket("packetDeleteAid");
    }

    public AbstractPacket packetDeletePubKeyCmd(MPosDeletePublicKeyParameter paramMPosDeletePublicKeyParameter) throws Exception {
        return new CommandPacket("packetDeletePubKeyCmd");
    }

    public AbstractPacket packetDispatchServerAuthenticationDataCMD(byte[] paramArrayOfByte) throws Exception {
        return new CommandPacket("packetDispatchServerAuthenticationDataCMD");
    }

    public AbstractPacket packetDisplayCmd(int paramInt1, int paramInt2, String paramString, boolean paramBoolean, int paramInt3) throws Exception {
        return new CommandPacket("packetDisplayCmd");
    }

    public AbstractPacket packetDisplayFormattedLines(ArrayList<MPosScreenLine> paramArrayList, boolean paramBoolean, int paramInt) throws Exception {
        return new CommandPacket("packetDisplayFormattedLines");
    }

    public AbstractPacket packetEMVComplete(MPosPBOCOnlineData paramMPosPBOCOnlineData) throws Exception {
        return new CommandPacket("packetEMVComplete");
    }

    public AbstractPacket packetEMVContinueTradeCmd(MPosCardHolderValidResult paramMPosCardHolderValidResult) throws Exception {
        return new CommandPacket("packetEMVContinueTradeCmd");
    }

    public AbstractPacket packetEMVProcessCmd(List<BERTLV> paramList) throws Exception {
        return new CommandPacket("packetEMVProcessCmd");
    }

    public AbstractPacket packetEMVStop() throws Exception {
        return new CommandPacket("packetEMVStop");
    }

    public AbstractPacket packetFinalSelectCmd(MPosCandidateAID paramMPosCandidateAID) throws Exception {
        return new CommandPacket("packetFinalSelectCmd");
    }

    public AbstractPacket packetGetDOLPacket(DOLType paramDOLType) throws Exception {
        return new CommandPacket("packetGetDOLPacket");
    }

    public AbstractPacket packetGetDateTimeCmd() throws Exception {
        return new CommandPacket("packetGetDateTimeCmd");
    }

    public AbstractPacket packetGetDeviceCapabilityCmd() throws Exception {
        return new CommandPacket("packetGetDeviceCapabilityCmd");
    }

    public AbstractPacket packetGetDeviceElectricity() throws Exception {
        return new CommandPacket("packetGetDeviceElectricity");
    }

    public AbstractPacket packetGetDeviceInfo() throws Exception {
        return new CommandPacket("packetGetDeviceInfo");
    }

    public AbstractPacket packetGetPANCipherCmd(PANParameter paramPANParameter) throws Exception {
        return new CommandPacket("packetGetPANCipherCmd");
    }

    public AbstractPacket packetGetPANPlainCmd(PANParameter paramPANParameter) throws Exception {
        return new CommandPacket("packetGetPANPlainCmd");
    }

    public AbstractPacket packetGetPrintStateCmd() throws Exception {
        return new CommandPacket("packetGetPrintStateCmd");
    }

    public AbstractPacket packetGetSignatureDataCMD(int paramInt, byte[] paramArrayOfByte) throws Exception {
        return new CommandPacket("packetGetSignatureDataCMD");
    }

    public AbstractPacket packetGetTusnInfoCmd(String paramString) throws Exception {
        return new CommandPacket("packetGetTusnInfoCmd");
    }

    public AbstractPacket packetInputPinCmd(MPosInputPinDataIn paramMPosInputPinDataIn) throws Exception {
        return new CommandPacket("packetInputPinCmd");
    }

    public AbstractPacket packetLoadMacKeyCmd(LoadKeyParameter paramLoadKeyParameter) throws Exception {
        return new CommandPacket("packetLoadMacKeyCmd");
    }

    public AbstractPacket packetLoadPinKeyCmd(LoadKeyParameter paramLoadKeyParameter) throws Exception {
        return new CommandPacket("packetLoadPinKeyCmd");
    }

    public AbstractPacket packetLoadSessionKeyCmd(LoadKeyParameter paramLoadKeyParameter) throws Exception {
        return new CommandPacket("packetLoadSessionKeyCmd");
    }

    public AbstractPacket packetLoadTrackKeyCmd(LoadKeyParameter paramLoadKeyParameter) throws Exception {
        return new CommandPacket("packetLoadTrackKeyCmd");
    }

    public AbstractPacket packetOfflineFlow(byte paramByte, int paramInt) throws Exception {
        return new CommandPacket("packetOfflineFlow");
    }

    public AbstractPacket packetPowerDownICCard(byte paramByte) throws Exception {
        return new CommandPacket("packetPowerDownICCard");
    }

    public AbstractPacket packetPowerUpICCard(byte paramByte) throws Exception {
        return new CommandPacket("packetPowerUpICCard");
    }

    public AbstractPacket packetPrintCmd(int paramInt, ArrayList<MPosPrintLine> paramArrayList) throws Exception {
        return new CommandPacket("packetPrintCmd");
    }

    public AbstractPacket packetQpbocStart(MPosQPBOCStartTradeParameter paramMPosQPBOCStartTradeParameter) throws Exception {
        return new CommandPacket("packetQpbocStart");
    }

    public AbstractPacket packetQuerryKeyInfoCMD() throws Exception {
        return new CommandPacket("packetQuerryKeyInfoCMD");
    }

    public AbstractPacket packetReadReversalCmd() throws Exception {
        return new CommandPacket("packetReadReversalCmd");
    }

    public AbstractPacket packetResetDeviceCmd() throws Exception {
        return new CommandPacket("packetResetDeviceCmd");
    }

    public AbstractPacket packetSendAPDU(byte paramByte, byte[] paramArrayOfByte) throws Exception {
        return new CommandPacket("packetSendAPDU");
    }

    public AbstractPacket packetSetBackLightLevel(byte paramByte) throws Exception {
        return new CommandPacket("packetSetBackLightLevel");
    }

    public AbstractPacket packetSetDateTimeCmd(String paramString) throws Exception {
        return new CommandPacket("packetSetDateTimeCmd");
    }

    public AbstractPacket packetSetQPSCmd(String paramString) throws Exception {
        return new CommandPacket("packetSetQPSCmd");
    }

    public AbstractPacket packetSetTLVCmd(List<BERTLV> paramList) throws Exception {
        return new CommandPacket("packetSetTLVCmd");
    }

    public AbstractPacket packetSetTerminalInfo(MPosTerminalInfo paramMPosTerminalInfo) throws Exception {
        return new CommandPacket("packetSetTerminalInfo");
    }

    public AbstractPacket packetStartEMVTradeCmd(MPosEMVStartParameter paramMPosEMVStartParameter) throws Exception {
        return new CommandPacket("packetStartEMVTradeCmd");
    }

    public AbstractPacket packetTestCommLink() throws Exception {
        return new CommandPacket("packetTestCommLink");
    }

    public AbstractPacket packetTrackDataCipherCmd(MPosTrackParameter paramMPosTrackParameter) throws Exception {
        return new CommandPacket("packetTrackDataCipherCmd");
    }

    public AbstractPacket packetTrackDataPlainCmd(MPosTrackParameter paramMPosTrackParameter) throws Exception {
        return new CommandPacket("packetTrackDataPlainCmd");
    }

    public AbstractPacket packetUpdateMasterKeyCMD(byte[] paramArrayOfByte) throws Exception {
        return new CommandPacket("packetUpdateMasterKeyCMD");
    }

    public AbstractPacket packetWaitingCard(BasicReaderListeners.WaitCardType paramWaitCardType, String paramString, int paramInt) throws Exception {
        return new CommandPacket("packetWaitingCard");
    }

    public AbstractPacket packetWaitingCard(BasicReaderListeners.WaitCardType paramWaitCardType, String paramString1, String paramString2, int paramInt) throws Exception {
        return new CommandPacket("packetWaitingCard");
    }

    public AbstractPacket packetWaitingCardUnplug(int paramInt) throws Exception {
        return new CommandPacket("packetWaitingCardUnplug");
    }

    public AbstractPacket packetWriteReversalCmd(byte[] paramArrayOfByte) throws Exception {
        return new CommandPacket("packetWriteReversalCmd");
    }

    public AbstractPacket pakcetCalculateMacCmd(MPocCalculateMacDataIn paramMPocCalculateMacDataIn) throws Exception {
        return new CommandPacket("pakcetCalculateMacCmd");
    }

    public BasicResponsePacket unpacketCmd(byte[] bytes) {
        BasicResponsePacket resp = new BasicResponsePacket();
        resp.fromBytes(bytes);
        return resp;
    }
}
