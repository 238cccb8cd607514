// Stand-in for the card-reader SDK (com.landicorp), which the package registry does not serve.
package com.landicorp.mpos.allinpay.reader.util;

import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddAIDParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddPublicKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPBERTLV;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCandidateAID;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCardHolderValidResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDOLType;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeleteAIDParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeletePublicKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceCapability;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVContinueTradeResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVProcessResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVStartParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPLoadKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQPBOCStartTradeParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPSelectApplicationResult;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCandidateAID;
import com.landicorp.mpos.reader.model.MPosCapability;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeleteAIDParameter;
import com.landicorp.mpos.reader.model.MPosDeletePublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosQpbocReadFlowResult;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.robert.comm.api.CommunicationManagerBase;
import com.landicorp.robert.comm.api.DeviceInfo;

import java.util.ArrayList;
import java.util.List;

/** Converts between the AIP-facing models and the base reader models. */
public class MposLibUtils {

    public static MPosAID createMPosAID(MPosAIPAddAIDParameter aid) {
        MPosAID out = new MPosAID();
        if (aid != null) {
            out.setAid(aid.getAid());
            out.setAidType(aid.getAidType());
            out.setAidVersion(aid.getAidVersion());
            out.setAppVer(aid.getAppVer());
            out.setAsi(aid.getAsi());
            out.setDDOL(aid.getDDOL());
            out.setFloorLmt(aid.getFloorLmt());
            out.setRandomLmt(aid.getRandomLmt());
            out.setRandomPer(aid.getRandomPer());
            out.setRandomPerMax(aid.getRandomPerMax());
            out.setTACDefault(aid.getTACDefault());
            out.setTACDenial(aid.getTACDenial());
            out.setTACOnline(aid.getTACOnline());
        }
        return out;
    }

    public static MPosPBOCOnlineData createMPosPBOCOnlineData(MPosAIPPBOCOnlineData in) {
        MPosPBOCOnlineData out = new MPosPBOCOnlineData();
        if (in != null) {
            out.setAuthorizationRespCode(in.getAuthorizationRespCode());
            out.setIssuerAuthentication(in.getIssuerAuthentication());
            out.setScript71(in.getScript71());
            out.setScript72(in.getScript72());
        }
        return out;
    }

    public static MPosCardHolderValidResult createMPosCardHolderValidResult(MPosAIPCardHolderValidResult in) {
        return new MPosCardHolderValidResult();
    }

    public static List<BERTLV> createBERTLVList(List<MPosAIPBERTLV> in) {
        return new ArrayList<BERTLV>();
    }

    public static MPosAddPublicKeyParameter createMPosAddPublicKey(MPosAIPAddPublicKeyParameter in) {
        return new MPosAddPublicKeyParameter();
    }

    public static MPocCalculateMacDataIn createCalculateMacParam(byte manufacturerCode, byte keyIndex, byte[] data) {
        return new MPocCalculateMacDataIn(manufacturerCode, keyIndex, data);
    }

    public static DOLType createMPosDOLType(MPosAIPDOLType type) {
        return type == null ? null : DOLType.valueOf(type.name());
    }

    public static MPosDeleteAIDParameter createMPosDeleteAIDParameter(MPosAIPDeleteAIDParameter in) {
        return new MPosDeleteAIDParameter();
    }

    public static MPosDeletePublicKeyParameter createMPosDeletePublicKeyParameter(MPosAIPDeletePublicKeyParameter in) {
        return new MPosDeletePublicKeyParameter();
    }

    public static MPosCandidateAID createMPosCandidateAID(MPosAIPCandidateAID in) {
        return new MPosCandidateAID();
    }

    public static PANParameter createPANPlainParameter(byte manufacturerCode, byte forceSwipe) {
        return new PANParameter(manufacturerCode, forceSwipe);
    }

    public static MPosTrackParameter createMPosTrackParameter(byte manufacturerCode, byte keyIndex, byte timeout, byte mode) {
        return new MPosTrackParameter(manufacturerCode, keyIndex, timeout, mode);
    }

    public static MPosInputPinDataIn createMPosInputPinDataIn(byte manufacturerCode, byte keyIndex, byte timeout, String amount, String cardNo) {
        return new MPosInputPinDataIn(manufacturerCode, keyIndex, timeout, amount, cardNo);
    }

    public static LoadKeyParameter createLoadKeyParameter(MPosAIPLoadKeyParameter in) {
        return new LoadKeyParameter();
    }

    public static ArrayList<MPosPrintLine> createMPosPrintLine(ArrayList<MPosAIPPrintLine> lines) {
        ArrayList<MPosPrintLine> out = new ArrayList<MPosPrintLine>();
        if (lines == null) {
            return out;
        }
        for (MPosAIPPrintLine line : lines) {
            MPosPrintLine p = new MPosPrintLine();
            p.setDataType(line.getDataType() == null ? 0 : line.getDataType().toByte());
            p.setAlignPos(line.getAlignPos() == null ? 0 : line.getAlignPos().toByte());
            p.setFont(line.getFont() == null ? 0 : line.getFont().toByte());
            p.setPage(line.getPage());
            p.setContent(line.getContent());
            out.add(p);
        }
        return out;
    }

    public static MPosQPBOCStartTradeParameter createMPosQPBOCStartTradeParameter(MPosAIPQPBOCStartTradeParameter in) {
        MPosQPBOCStartTradeParameter out = new MPosQPBOCStartTradeParameter();
        if (in != null) {
            out.setTradeAmount(in.getTradeAmount());
            out.setOtherAmount(in.getOtherAmount());
            out.setDate(in.getDate());
            out.setTime(in.getTime());
            out.setTradeType(in.getTradeType());
            out.setForceOnline(in.getForceOnline());
        }
        return out;
    }

    public static MPosEMVStartParameter createMPosEMVStartParameter(MPosAIPEMVStartParameter in) {
        return new MPosEMVStartParameter();
    }

    public static BasicReaderListeners.WaitCardType createMPosWaitCardType(AIPReaderListeners.WaitCardType type) {
        return type == null ? null : BasicReaderListeners.WaitCardType.valueOf(type.name());
    }

    public static DeviceInfo createDeviceInfo(AIPDeviceInfo in) {
        DeviceInfo out = new DeviceInfo();
        if (in != null) {
            out.setName(in.getName());
            out.setIdentifier(in.getIdentifier());
            out.setDevChannel(in.getDevChannel() == AIPDeviceInfo.DeviceCommunicationChannel.AUDIOJACK
                    ? CommunicationManagerBase.DeviceCommunicationChannel.AUDIOJACK
                    : CommunicationManagerBase.DeviceCommunicationChannel.BLUETOOTH);
        }
        return out;
    }

    public static MPosAIPEMVCompleteResult createMPosAIPEMVCompleteResult(MPosEMVCompleteResult in) {
        return new MPosAIPEMVCompleteResult();
    }

    public static MPosAIPEMVContinueTradeResult createMPosAIPEMVContinueTradeResult(MPosEMVContinueTradeResult in) {
        return new MPosAIPEMVContinueTradeResult();
    }

    public static MPosAIPEMVProcessResult createMPosAIPEMVProcessResult(MPosEMVProcessResult in) {
        return new MPosAIPEMVProcessResult();
    }

    public static MPosAIPSelectApplicationResult createMPosAIPSelectApplicationResult(MPosSelectApplicationResult in) {
        return new MPosAIPSelectApplicationResult();
    }

    /** Capability bits in reader order: mag, IC, RF, print, elec-sign, bluetooth, audio, USB. */
    public static MPosAIPDeviceCapability createMPosAIPDeviceCapability(MPosCapability in) {
        MPosAIPDeviceCapability out = new MPosAIPDeviceCapability();
        if (in != null) {
            out.setSupportMagCard(in.hasBit(0));
            out.setSupportICCard(in.hasBit(1));
            out.setSupportRFCard(in.hasBit(2));
            out.setSupportPrint(in.hasBit(3));
            out.setSupportElecSign(in.hasBit(4));
            out.setSupportBlueTooth(in.hasBit(5));
            out.setSupportAudio(in.hasBit(6));
            out.setSupportUSB(in.hasBit(7));
        }
        return out;
    }

    public static AIPReaderListeners.DeviceElectricity createMPosAIPDeviceElectricity(BasicReaderListeners.DeviceElectricity in) {
        return in == null ? null : AIPReaderListeners.DeviceElectricity.valueOf(in.name());
    }

    public static AIPReaderListeners.PrintState createMPosAIPPrintState(BasicReaderListeners.PrintState in) {
        return in == null ? null : AIPReaderListeners.PrintState.valueOf(in.name());
    }

    public static AIPReaderListeners.QpbocStartTradeResult createQpbocStartTradeResult(BasicReaderListeners.QpbocStartTrade in) {
        return in == null ? null : AIPReaderListeners.QpbocStartTradeResult.valueOf(in.name());
    }

    public static AIPReaderListeners.QuerryMasterKeyResult createMPosAIPQuerryMasterKeyResult(BasicReaderListeners.QuerryMasterKeyResult in) {
        return in == null ? null : AIPReaderListeners.QuerryMasterKeyResult.valueOf(in.name());
    }

    public static AIPReaderListeners.CardType createMPosAIPCardType(BasicReaderListeners.CardType in) {
        return in == null ? null : AIPReaderListeners.CardType.valueOf(in.name());
    }

    public static MPosAIPQpbocReadFlowResult createMPosAIPQpbocReadFlowResult(MPosQpbocReadFlowResult in) {
        MPosAIPQpbocReadFlowResult out = new MPosAIPQpbocReadFlowResult();
        if (in != null) {
            out.setAmount(in.getAmount());
            out.setDate(in.getDate());
            out.setTime(in.getTime());
            out.setPan(in.getPan());
            out.setPanSerial(in.getPanSerial());
            out.setFlowData(in.getFlowData());
        }
        return out;
    }
}
