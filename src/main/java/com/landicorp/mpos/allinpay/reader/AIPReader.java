/*
 * Adapts a generic card-reader command set to reader-specific model and listener types by
 * subclassing BasicReader. Most public methods convert their arguments through MposLibUtils and
 * call the matching base method. The caller's listener is wrapped in an anonymous base listener
 * that converts success results back and passes errors through unchanged. The device-info query
 * works differently: it stores a command marker in mCommandId and its listener in a field, then
 * sends its own packet. processRespPacket and processError recognise that marker, handle the reply
 * locally, and parse its TLV data into a device-info model. Session keys go to the packer through
 * a static setter, and a firmware update first enters update mode and then downloads the file,
 * posting each progress, error and completion callback to the main thread.
 */
package com.landicorp.mpos.allinpay.reader;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.landicorp.liu.comm.api.DownloadCallback;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddAIDParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddPublicKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPBERTLV;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCalculateMacDataIn;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCandidateAID;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCardHolderValidResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDOLType;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeleteAIDParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeletePublicKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVStartParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPGetPANParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPInputPinDataIn;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPLoadKeyParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQPBOCStartTradeParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPTrackParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosTUSNInfo;
import com.landicorp.mpos.allinpay.reader.util.MposLibUtils;
import com.landicorp.mpos.reader.BasicPacker;
import com.landicorp.mpos.reader.BasicReader;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.BasicResponsePacket;
import com.landicorp.mpos.reader.model.MPosCapability;
import com.landicorp.mpos.reader.model.MPosEMVCompleteResult;
import com.landicorp.mpos.reader.model.MPosEMVContinueTradeResult;
import com.landicorp.mpos.reader.model.MPosEMVProcessResult;
import com.landicorp.mpos.reader.model.MPosQpbocReadFlowResult;
import com.landicorp.mpos.reader.model.MPosResultCode;
import com.landicorp.mpos.reader.model.MPosSelectApplicationResult;
import com.landicorp.mpos.reader.model.MPosTusnInfo;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.ByteUtils;
import com.landicorp.mpos.util.DESedeCoder;
import com.landicorp.mpos.util.TlvUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;

/**
 * Transport, response dispatch and the base command implementations come from BasicReader.
 * Commands are framed by the AIPPacker that createInstructionPacker returns.
 */
public class AIPReader extends BasicReader implements AIPReaderInterface {
    private static final String DEBUG_TAG = "AIPReader";
    /**
     * Passed as the first argument to the parameter builders for MAC, PAN, track and PIN commands,
     * so those four commands always carry the same fixed code.
     */
    private static final byte manufacturerCode = 0x01;

    /**
     * The body is empty, so any setup happens in the base constructor, which runs implicitly
     * before this body.
     */
    public AIPReader() throws Exception {
    }

    /**
     * Holds the listener of the most recent getDeviceInfo call. Each call overwrites it.
     * processRespPacket and processError read it only while mCommandId holds the device-info
     * marker.
     */
    private AIPReaderListeners.GetDeviceInfoListener mAIPGetDeviceInfoListener = null;

    @Override
    public void getDeviceInfo(AIPReaderListeners.GetDeviceInfoListener listener) {
        // The listener and the marker are both set before the packet is sent. A reply must find
        // them already in place to be routed to processResult_onGetDeviceInfo instead of the base
        // class.
        this.mAIPGetDeviceInfoListener = listener;
        // processRespPacket and processError compare against this same literal. If either the
        // literal here or the one there changes alone, the reply falls through to the base
        // implementation.
        mCommandId = 0xFF00040000L;
        try {
            request(mInstructionPacker.packetGetDeviceInfo());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the response body into a tag-to-TLV table and fills the model one tag at a time. Each
     * setter runs only when its tag is present, so absent tags leave the model's defaults
     * untouched. An empty or tag-less body yields a model with only the software version set, to
     * an empty string.
     */
    private MPosAIPDeviceInfo processResult_onGetDeviceInfo(byte[] data) {
        MPosAIPDeviceInfo result = new MPosAIPDeviceInfo();
        // Tags are looked up as upper-case hex strings. The toUpperCase calls below leave these
        // literals unchanged because they are already upper case.
        Hashtable<String, BERTLV> listTLV = TlvUtils.parseTLV(data);
        BERTLV deviceSNTLV = listTLV.get("FF21".toUpperCase());
        if (deviceSNTLV != null) {
            try {
                // Values are decoded as US-ASCII. Every Java platform must support that charset,
                // so this catch is not expected to run.
                result.setDeviceSN(new String(deviceSNTLV.getValueBytes(), "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        BERTLV productTypeTLV = listTLV.get("FF1F".toUpperCase());
        if (productTypeTLV != null) {
            try {
                result.setProductType(new String(productTypeTLV.getValueBytes(), "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }
        BERTLV hardwareSNTLV = listTLV.get("FF1E".toUpperCase());
        if (hardwareSNTLV != null) {
            try {
                result.setHardwareSN(new String(hardwareSNTLV.getValueBytes(), "US-ASCII"));
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }


        // Starts empty rather than null, so the string concatenation below never produces the text
        // "null" when the tag is absent.
        String deviceSoftware1Lou = "";
        BERTLV deviceSoftwareTLV1Lou = listTLV.get("FF26".toUpperCase());
        if (deviceSoftwareTLV1Lou != null) {
            try {
                deviceSoftware1Lou = new String(deviceSoftwareTLV1Lou.getValueBytes(), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // FF27 is placed before FF26 when the version string is built. If either tag is missing,
        // an empty string stands in its place.
        String deviceSoftware2Lou = "";
        BERTLV deviceSoftwareTLV2Lou = listTLV.get("FF27".toUpperCase());
        if (deviceSoftwareTLV2Lou != null) {
            try {
                deviceSoftware2Lou = new String(deviceSoftwareTLV2Lou.getValueBytes(), "US-ASCII");
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
        }

        // Boxed so that null can mean the tag is absent, has no value, or is not exactly one byte
        // long. Any of these skips the "V" prefix form.
        Byte majorVersion = null;
        BERTLV majorVersionTLV = listTLV.get("DF01".toUpperCase());
        if (majorVersionTLV != null && majorVersionTLV.getValueBytes() != null && majorVersionTLV.getValueBytes().length == 1) {
            majorVersion = majorVersionTLV.getValueBytes()[0];
        }
        Byte minorVersion = null;
        BERTLV minorVersionTLV = listTLV.get("DF02".toUpperCase());
        if (minorVersionTLV != null && minorVersionTLV.getValueBytes() != null && minorVersionTLV.getValueBytes().length == 1) {
            minorVersion = minorVersionTLV.getValueBytes()[0];
        }

        String softwareVersion = null;
        // Example: DF01 = 0x01, DF02 = 0x0A, FF27 = "AB", FF26 = "12" gives "V01.0a.AB12". The hex
        // digits are lower case and zero-padded to two places. A Byte 0xFF formats as "ff", not as
        // a negative number.
        if (majorVersion != null && minorVersion != null) {
            softwareVersion = "V" + String.format("%02x", majorVersion) + "." + String.format("%02x", minorVersion) + "." + deviceSoftware2Lou + deviceSoftware1Lou;
        } else {
            // Without both one-byte version tags there is no "V" prefix. If both software tags are
            // also missing, the result is an empty string.
            softwareVersion = deviceSoftware2Lou + deviceSoftware1Lou;
        }
        result.setDeviceSoftVer(softwareVersion);

        // The version bytes are stored raw, with no ASCII decoding, unlike the string tags above.
        BERTLV emvParamVersionTLV = listTLV.get("FF69");
        if (emvParamVersionTLV != null) {
            result.setEmvParamVersion(emvParamVersionTLV.getValueBytes());
        }

        BERTLV publicKeyVersionTLV = listTLV.get("FF6A");
        if (publicKeyVersionTLV != null) {
            result.setPublicKeyVersion(publicKeyVersionTLV.getValueBytes());
        }

        // Capability is set only when the tag has a non-empty value. It goes through the same
        // converter that getDeviceCapability uses, so both paths give the same model type.
        BERTLV capabilityListTLV = listTLV.get("FF2F".toUpperCase());
        if (capabilityListTLV != null) {
            if (capabilityListTLV.getValueBytes() != null && capabilityListTLV.getValueBytes().length > 0) {
                result.setCapability(MposLibUtils.createMPosAIPDeviceCapability(new MPosCapability(capabilityListTLV.getValueBytes())));
            }
        }
        return result;
    }

    /**
     * Converts the AID parameter to the base model before the call. The base listener's two
     * outcomes map one-to-one onto the caller's listener.
     */
    @Override
    public void AddAid(
            final MPosAIPAddAIDParameter aid,
            final AIPReaderListeners.AddAidListener listener) {
        super.AddAid(MposLibUtils.createMPosAID(aid), new BasicReaderListeners.AddAidListener() {
            @Override
            public void onAddAidSucc() {
                listener.onAddAidSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void EMVComplete(final MPosAIPPBOCOnlineData pbocOnline, final AIPReaderListeners.EMVCompleteListener listener) {
        // The online data is converted to the base type on the way in, and the completion result
        // is converted back to the reader-specific type on the way out. Error codes and messages
        // are passed through unchanged.
        super.EMVComplete(MposLibUtils.createMPosPBOCOnlineData(pbocOnline), new BasicReaderListeners.EMVCompleteListener() {
            @Override
            public void onEMVCompleteSucc(MPosEMVCompleteResult r) {
                listener.onEMVCompleteSucc(MposLibUtils.createMPosAIPEMVCompleteResult(r));
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void EMVContinueTrade(final MPosAIPCardHolderValidResult cardHolderValidResult, final AIPReaderListeners.EMVContinueTradeListener listener) {
        // The cardholder-verification result is converted in, and the continue-trade result is
        // converted out through MposLibUtils.
        super.EMVContinueTrade(MposLibUtils.createMPosCardHolderValidResult(cardHolderValidResult), new BasicReaderListeners.EMVContinueTradeListener() {
            @Override
            public void onEMVContinueTradeSucc(MPosEMVContinueTradeResult r) {
                listener.onEMVContinueTradeSucc(MposLibUtils.createMPosAIPEMVContinueTradeResult(r));
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void EMVProcess(final List<MPosAIPBERTLV> aipRefundData, final AIPReaderListeners.EMVProcessListener listener) {
        // The TLV list is converted element form by element form with createBERTLVList, the same
        // helper that setTLVCmd uses.
        super.EMVProcess(MposLibUtils.createBERTLVList(aipRefundData), new BasicReaderListeners.EMVProcessListener() {
            @Override
            public void onEMVProcessSucc(MPosEMVProcessResult p) {
                listener.onEMVProcessSucc(MposLibUtils.createMPosAIPEMVProcessResult(p));
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void EMVStop(final AIPReaderListeners.EMVStopListener listener) {
        // No arguments are needed. A successful stop and an error are forwarded unchanged.
        super.EMVStop(new BasicReaderListeners.EMVStopListener() {
            @Override
            public void onEMVStopSucc() {
                listener.onEMVStopSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void acquireKeyLoadRequestData(final AIPReaderListeners.AcquireKeyLoadRequestDataListener listener) {
        // The request data bytes from the device reach the caller exactly as the base listener
        // receives them, with no conversion.
        super.acquireKeyLoadRequestData(new BasicReaderListeners.AcquireKeyLoadRequestDataListener() {
            @Override
            public void onAcquireKeyLoadRequestDataSucc(byte[] data) {
                listener.onAcquireKeyLoadRequestDataSucc(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void acquireTerminalAuthenticationData(final AIPReaderListeners.AcquireTerminalAuthenDataListener listener) {
        // Same pass-through pattern as acquireKeyLoadRequestData: the authentication bytes are
        // forwarded unchanged.
        super.acquireTerminalAuthenticationData(new BasicReaderListeners.AcquireTerminalAuthenDataListener() {
            @Override
            public void onAcquireTerminalAuthenDataSucc(byte[] data) {
                listener.onAcquireTerminalAuthenDataSucc(data);
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void addPubKey(final MPosAIPAddPublicKeyParameter key, final AIPReaderListeners.AddPubKeyListener listener) {
        // The public-key parameter is converted to the base model. Only success or error comes
        // back.
        super.addPubKey(MposLibUtils.createMPosAddPublicKey(key), new BasicReaderListeners.AddPubKeyListener() {
            @Override
            public void onAddPubKeySucc() {
                listener.onAddPubKeySucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void beep(final int duration, final AIPReaderListeners.BeepListener listener) {
        // The duration is passed to the base beep unchanged, so its unit and range are whatever
        // the base command accepts.
        super.beep(duration, new BasicReaderListeners.BeepListener() {
            @Override
            public void onBeepSucc() {
                listener.onBeepSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void calculateMac(final MPosAIPCalculateMacDataIn calculateMacDataIn, final AIPReaderListeners.CalcMacListener listener) {
        // The MAC parameter is built from manufacturerCode, the key index and the input data. If
        // calculateMacDataIn is null, the getters throw before any command is sent. The MAC bytes
        // come back unconverted.
        super.calculateMac(MposLibUtils.createCalculateMacParam(manufacturerCode, calculateMacDataIn.getMacKeyIndex(), calculateMacDataIn.getMacDataIn()), new BasicReaderListeners.CalcMacListener() {
            @Override
            public void onCalcMacSucc(byte[] mac) {
                listener.onCalcMacSucc(mac);
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void clearAids(final AIPReaderListeners.ClearAidsListener listener) {
        // Clears AIDs with no arguments. The base success and error are forwarded one-to-one.
        super.clearAids(new BasicReaderListeners.ClearAidsListener() {
            @Override
            public void onClearAidsSucc() {
                listener.onClearAidsSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void clearPubKey(byte keyIndex, final AIPReaderListeners.ClearPubKeysListener listener) {
        // The key index is passed as a raw byte, with no range check here.
        super.clearPubKey(keyIndex, new BasicReaderListeners.ClearPubKeysListener() {
            @Override
            public void onClearPubKeysSucc() {
                listener.onClearPubKeysSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void configDOL(MPosAIPDOLType dolType, List<String> dols, final AIPReaderListeners.ConfigDolListener listener) {
        // Only the DOL type is converted. The list of DOL strings is passed to the base method as
        // given.
        super.configDOL(MposLibUtils.createMPosDOLType(dolType), dols, new BasicReaderListeners.ConfigDolListener() {
            @Override
            public void onConfigDolSucc() {
                listener.onConfigDolSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public BasicPacker createInstructionPacker() {
        // Returns a new AIPPacker each time it is called. setAIPSessionKey writes the MAC key
        // through AIPPacker's static setter, not through this instance.
        return new AIPPacker();
    }

    @Override
    public void deleteAOfflineFlow(int index, final AIPReaderListeners.DeleteAOfflineFlowListener listener) {
        // The base callback is named onDeleteOfflineFlow and the caller's is
        // onDeleteAOfflineFlowSucc. The two listener sets use different names for the same
        // outcome.
        super.deleteAOfflineFlow(index, new BasicReaderListeners.DeleteOfflineFlowListener() {
            @Override
            public void onDeleteOfflineFlow() {
                listener.onDeleteAOfflineFlowSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void deleteAid(final MPosAIPDeleteAIDParameter aid, final AIPReaderListeners.DeleteAidListener listener) {
        // The delete-AID parameter is converted to the base model before the call.
        super.deleteAid(MposLibUtils.createMPosDeleteAIDParameter(aid), new BasicReaderListeners.DeleteAidListener() {
            @Override
            public void onDeleteAidSucc() {
                listener.onDeleteAidSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void deletePubKey(final MPosAIPDeletePublicKeyParameter key, final AIPReaderListeners.DeletePubKeyListener listener) {
        // The delete-public-key parameter is converted to the base model. The result carries no
        // data.
        super.deletePubKey(MposLibUtils.createMPosDeletePublicKeyParameter(key), new BasicReaderListeners.DeletePubKeyListener() {
            @Override
            public void onDeletePubKeySucc() {
                listener.onDeletePubKeySucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void dispatchServerAuthenticationData(byte[] data, final AIPReaderListeners.DispatchServerAuthenDataListener listener) {
        // The server data bytes go to the base method unchanged. Only success or error is
        // reported.
        super.dispatchServerAuthenticationData(data, new BasicReaderListeners.DispatchServerAuthenDataListener() {
            @Override
            public void onDispatchServerAuthenDataSucc() {
                listener.onDispatchServerAuthenDataSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void displayLines(int startLine, int col, String content, boolean isClearLine, int showTimes, final AIPReaderListeners.DisplayLinesListener listener) {
        // All display arguments are forwarded unchanged, so line, column and repeat count follow
        // the base command's rules.
        super.displayLines(startLine, col, content, isClearLine, showTimes, new BasicReaderListeners.DisplayLinesListener() {
            @Override
            public void onDisplayLinesSucc() {
                listener.onDisplayLinesSucc();
            }

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }
        });
    }

    @Override
    public void finalSelectCmd(MPosAIPCandidateAID aid, final AIPReaderListeners.FinalSelectListener listener) {
        // The candidate AID is converted in, and the application-selection result is converted
        // back with the same helper startEMVTrade uses.
        super.finalSelectCmd(MposLibUtils.createMPosCandidateAID(aid), new BasicReaderListeners.FinalSelectListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onFinalSelectSucc(MPosSelectApplicationResult appInfo) {
                listener.onFinalSelectSucc(MposLibUtils.createMPosAIPSelectApplicationResult(appInfo));
            }
        });
    }

    @Override
    public void getDateTime(final AIPReaderListeners.GetDateTimeListener listener) {
        // The date-time string from the base listener is forwarded as is, with no parsing or
        // reformatting.
        super.getDateTime(new BasicReaderListeners.GetDateTimeListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetDateTimeSucc(String dateTIme) {
                listener.onGetDateTimeSucc(dateTIme);
            }
        });
    }

    @Override
    public void getDeviceCapability(final AIPReaderListeners.GetDeviceCapabilityListener listener) {
        // The capability is converted to the reader-specific model before delivery.
        super.getDeviceCapability(new BasicReaderListeners.GetDeviceCapabilityListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetDeviceCapabilitySucc(MPosCapability capability) {
                listener.onGetDeviceCapabilitySucc(MposLibUtils.createMPosAIPDeviceCapability(capability));
            }
        });
    }

    @Override
    public void getDeviceElectricity(final AIPReaderListeners.GetDeviceElectricityListener listener) {
        // The electricity value is converted from the base listener's type to the reader-specific
        // enum or model through MposLibUtils.
        super.getDeviceElectricity(new BasicReaderListeners.GetDeviceElectricityListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetDeviceElectricitySucc(BasicReaderListeners.DeviceElectricity electricity) {
                AIPReaderListeners.DeviceElectricity e = MposLibUtils.createMPosAIPDeviceElectricity(electricity);
                listener.onGetDeviceElectricitySucc(e);
            }
        });
    }

    @Override
    public void getOfflineFlowNum(final AIPReaderListeners.GetOfflineFlowNumListener listener) {
        // The offline flow count is passed through as an int. The callback names differ between
        // the two listener sets.
        super.getOfflineFlowNum(new BasicReaderListeners.GetOfflineFlowNumListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetOfflineFlowNum(int offlineNum) {
                listener.onGetOfflineFlowNumSucc(offlineNum);
            }
        });
    }

    @Override
    public void getPANPlain(MPosAIPGetPANParameter parameter, final AIPReaderListeners.GetPANListener listener) {
        // A null forceSwipe is treated as false. The flag is sent as byte 1 for true and byte 0
        // for false or null, alongside manufacturerCode.
        super.getPANPlain(MposLibUtils.createPANPlainParameter(manufacturerCode, (byte) (parameter.getForceSwipe() == null ? (byte) 0 : (parameter.getForceSwipe() ? (byte) 1 : (byte) 0))), new BasicReaderListeners.GetPANListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetPANSucc(String pan) {
                listener.onGetPANSucc(pan);
            }
        });
    }

    @Override
    public void getPrintState(final AIPReaderListeners.GetPrintStateListener listener) {
        // The print state from the base listener is converted, then delivered through
        // onGetPrintState.
        super.getPrintState(new BasicReaderListeners.GetPrintStateListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetPrintStateSucc(BasicReaderListeners.PrintState state) {
                listener.onGetPrintState(MposLibUtils.createMPosAIPPrintState(state));
            }
        });
    }

    @Override
    public void getSignatureData(int timeout, byte[] printData, final AIPReaderListeners.GetSignatureDataListener listener) {
        // The timeout and print data go through unchanged. The signature comes back as the base
        // listener's Base64 string.
        super.getSignatureData(timeout, printData, new BasicReaderListeners.GetSignatureDataListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetSignatureData(String base64) {
                listener.onGetSignatureData(base64);
            }
        });
    }

    @Override
    public void getTUSNInfo(String tusnKey, final AIPReaderListeners.GetTUSNInfoListener listener) {
        // The TUSN info is copied field by field into a new reader-specific model instead of going
        // through MposLibUtils. A field added to the base model needs a matching line here.
        super.getTusnInfo(tusnKey, new BasicReaderListeners.GetTusnInfoListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetTusnInfoSucc(MPosTusnInfo tusnInfo) {
                MPosTUSNInfo info = new MPosTUSNInfo();
                info.setIsSupportTUSN(tusnInfo.isSupportTusn());
                info.setTusn(tusnInfo.getTusn());
                info.setTusnEnc(tusnInfo.getTusnEnc());
                listener.onGetTUSNInfoSucc(info);
            }
        });
    }

    @Override
    public void getTrackDataCipher(MPosAIPTrackParameter parameter, final AIPReaderListeners.GetTrackDataCipherListener listener) {
        // The track key index is unboxed with byteValue, so a null index throws here, before the
        // command. The other two builder arguments are fixed bytes, identical on every call.
        super.getTrackDataCipher(MposLibUtils.createMPosTrackParameter(manufacturerCode, parameter.getTrackKeyIndex().byteValue(), (byte) 30, (byte) 0), new BasicReaderListeners.GetTrackDataCipherListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onGetTrackDataCipherSucc(String trackData1, String trackData2, String trackData3, String ksn) {
                // Only the three track strings are forwarded to the caller's listener. The ksn
                // argument is not passed on.
                listener.onGetTrackDataCipherSucc(trackData1, trackData2, trackData3);
            }
        });
    }

    @Override
    public void inputPin(MPosAIPInputPinDataIn inputPinDataIn, final AIPReaderListeners.InputPinListener listener) {
        // The PIN parameter combines manufacturerCode with the key index, timeout, amount and card
        // number taken from the input object.
        super.inputPin(MposLibUtils.createMPosInputPinDataIn(manufacturerCode, inputPinDataIn.getPinKeyIndex(), inputPinDataIn.getTimeout(), inputPinDataIn.getAmount(), inputPinDataIn.getCardNO()), new BasicReaderListeners.InputPinListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onInputPinSucc(byte[] pinBlock) {
                listener.onInputPinSucc(pinBlock);
            }
        });
    }

    @Override
    public void loadMacKey(final MPosAIPLoadKeyParameter key, final AIPReaderListeners.LoadMacKeyListener listener) {
        // The key parameter is converted and sent with the base MAC-key load.
        super.loadMacKey(MposLibUtils.createLoadKeyParameter(key), new BasicReaderListeners.LoadMacKeyListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onLoadMacKeySucc() {
                listener.onLoadMacKeySucc();
            }
        });
    }

    @Override
    public void loadPinKey(final MPosAIPLoadKeyParameter key, final AIPReaderListeners.LoadPinKeyListener listener) {
        // Same conversion as loadMacKey, but sent through the base PIN-key load.
        super.loadPinKey(MposLibUtils.createLoadKeyParameter(key), new BasicReaderListeners.LoadPinKeyListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onLoadPinKeySucc() {
                listener.onLoadPinKeySucc();
            }
        });
    }

    /**
     * Loads the session key as a MAC key on the device and also installs it locally in the packer.
     */
    @Override
    public void loadSessionKey(final MPosAIPLoadKeyParameter sessionKey, final byte[] sessionKeyData, final AIPReaderListeners.LoadSessionKeyListener listener) {
        // The local packer key is set before the device command is sent, so it is already in place
        // whether the device then reports success or an error.
        setAIPSessionKey(sessionKeyData);
        super.loadMacKey(MposLibUtils.createLoadKeyParameter(sessionKey), new BasicReaderListeners.LoadMacKeyListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onLoadMacKeySucc() {
                listener.onLoadSessionKeySucc();
            }
        });
    }

    @Override
    public void loadTrackKey(final MPosAIPLoadKeyParameter key, final AIPReaderListeners.LoadTrackKeyListener listener) {
        // Same conversion as the other key loads, sent through the base track-key load.
        super.loadTrackKey(MposLibUtils.createLoadKeyParameter(key), new BasicReaderListeners.LoadTrackKeyListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onLoadTrackKeySucc() {
                listener.onLoadTrackKeySucc();
            }
        });
    }

    @Override
    public void print(int timeout, ArrayList<MPosAIPPrintLine> printDatas, int printNum, final AIPReaderListeners.PrintListener listener) {
        // The print lines are converted as a whole list. The timeout and copy count go through
        // unchanged.
        super.print(timeout, MposLibUtils.createMPosPrintLine(printDatas), printNum, new BasicReaderListeners.PrintListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onPrintSucc() {
                listener.onPrintSucc();
            }
        });
    }

    /**
     * Intercepts errors only while the device-info command is current. The description comes from
     * MPosResultCode, and the method returns without calling the base implementation. If no
     * listener is stored, the error is dropped. All other commands fall through to
     * super.processError.
     */
    @Override
    public void processError(int sw) {

        if (mCommandId == 0xFF00040000L) {
            String msg = MPosResultCode.getDescription(sw);
            if (mAIPGetDeviceInfoListener != null) {
                mAIPGetDeviceInfoListener.onError(sw, msg);
            }
            return;
        }
        super.processError(sw);
    }

    @Override
    public void processRespPacket(BasicResponsePacket resp) {
        if (mCommandId == 0xFF00040000L) {
            // Combines the two status bytes into one unsigned value. Example: sw1 0x90 and sw2
            // 0x00 give 0x9000, which counts as success. sw1 0x6A and sw2 0x82 give 0x6A82, which
            // goes to processError. Masking with 0xff stops negative bytes from producing a
            // negative status.
            int sw = (resp.getSw1() & 0xff) * 256 + (resp.getSw2() & 0xff);
            if (sw != 0x9000) {
                processError(sw);
                return;
            }
            // Only a 0x9000 reply reaches this line. The body is parsed and handed to the stored
            // listener, and super.processRespPacket is skipped for this command.
            MPosAIPDeviceInfo deviceInfo = processResult_onGetDeviceInfo(resp.getData());
            mAIPGetDeviceInfoListener.onGetDeviceInfoSucc(deviceInfo);
            return;
        }
        super.processRespPacket(resp);
    }

    @Override
    public void processResultOnReceive(byte[] data) {
        // Pure delegation, kept as an explicit override point.
        super.processResultOnReceive(data);
    }

    @Override
    public void qpbocStartTrade(MPosAIPQPBOCStartTradeParameter paramter, final AIPReaderListeners.QpbocStartListener listener) {
        // The start parameter is converted in. On success only the trade type is converted, and
        // the nine other values (card number, tracks, battery, state, ksn, expiry) are forwarded
        // unchanged in the same order.
        super.qpbocStartTrade(MposLibUtils.createMPosQPBOCStartTradeParameter(paramter), new BasicReaderListeners.QpbocStartListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onQpbocStartSucc(BasicReaderListeners.QpbocStartTrade type,
                                         String cardNo, String trackDataPlain, String trackData1Ciphered,
                                         String trackData2Ciphered, String trackData3Ciphered,
                                         byte batteryLevel, byte deviceState, String ksn, String expiredDate) {
                listener.onQpbocStartSucc(MposLibUtils.createQpbocStartTradeResult(type), cardNo, trackDataPlain, trackData1Ciphered, trackData2Ciphered, trackData3Ciphered, batteryLevel, deviceState, ksn, expiredDate);
            }
        });
    }


    @Override
    public void querryKeyInfo(final AIPReaderListeners.QuerryKeyInfoListener listener) {
        // The master key result is converted to the reader-specific type. The boxed master key
        // version is passed through as received.
        super.querryKeyInfo(new BasicReaderListeners.QuerryKeyInfoListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onQuerryKeyInfoSucc(BasicReaderListeners.QuerryMasterKeyResult result, Byte masterKeyVersion) {
                listener.onQuerryKeyInfoSucc(MposLibUtils.createMPosAIPQuerryMasterKeyResult(result), masterKeyVersion);
            }
        });
    }

    @Override
    public void readAOfflineFlow(int index, final AIPReaderListeners.ReadAOfflineFlowListener listener) {
        // Reads one stored offline flow by index, converts it to the reader-specific model, and
        // delivers it under the caller's callback name.
        super.readAOfflineFlow(index, new BasicReaderListeners.ReadOfflineFlowListener() {

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onReadOfflineFlowSucc(MPosQpbocReadFlowResult offlineFLow) {
                MPosAIPQpbocReadFlowResult result = MposLibUtils.createMPosAIPQpbocReadFlowResult(offlineFLow);
                listener.onReadAOfflineFlowSucc(result);
            }
        });
    }


    @Override
    public void resetDevice(final AIPReaderListeners.ResetDeviceListener listener) {
        // A device reset needs no arguments. Success and error map one-to-one.
        super.resetDevice(new BasicReaderListeners.ResetDeviceListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onResetDeviceSucc() {
                listener.onResetDeviceSucc();
            }
        });
    }

    @Override
    public void setAIPSessionKey(byte[] sessionkey) {
        // The key bytes go through a hex round trip so DESedeCoder.convertTDesKey can adjust the
        // key as a hex string. The result is set through a static AIPPacker method, so it is not
        // tied to this reader instance.
        String key = ByteUtils.byte2hex(sessionkey);
        key = DESedeCoder.convertTDesKey(key);
        AIPPacker.setMacKey(ByteUtils.hex2byte(key));
    }

    @Override
    public void setDateTime(String dateTime, final AIPReaderListeners.SetDateTimeListener listener) {
        // The date-time string is forwarded unchanged, so its format is whatever the base command
        // expects.
        super.setDateTime(dateTime, new BasicReaderListeners.SetDateTimeListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onSetDateTimeSucc() {
                listener.onSetDateTimeSucc();
            }
        });
    }

    @Override
    public void setQPSData(String data, final AIPReaderListeners.SetQPSListener listener) {
        // The QPS data string goes to the base method unchanged.
        super.setQPSData(data, new BasicReaderListeners.SetQPSListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onSetQPSSucc() {
                listener.onSetQPSSucc();
            }
        });
    }

    @Override
    public void setTLVCmd(List<MPosAIPBERTLV> tlvList, final AIPReaderListeners.SetTLVListener listener) {
        // The TLV list is converted with the same helper EMVProcess uses before the base command
        // is sent.
        super.setTLVCmd(MposLibUtils.createBERTLVList(tlvList), new BasicReaderListeners.SetTLVListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onSetTLVSucc() {
                listener.onSetTLVSucc();
            }
        });
    }

    @Override
    public void startEMVTrade(MPosAIPEMVStartParameter parameter, final AIPReaderListeners.StartEmvTradeListener listener) {
        // The start parameter is converted in, and the selected application comes back through the
        // same converter finalSelectCmd uses.
        super.startEMVTrade(MposLibUtils.createMPosEMVStartParameter(parameter), new BasicReaderListeners.StartEmvTradeListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onStartEmvTradeSucc(MPosSelectApplicationResult selectApplicationResult) {
                listener.onStartEmvTradeSucc(MposLibUtils.createMPosAIPSelectApplicationResult(selectApplicationResult));
            }
        });
    }

    @Override
    public void updateMasterKey(byte[] keyData, final AIPReaderListeners.UpdateMasterKeyListener listener) {
        // The key data bytes are forwarded as given, and only success or error comes back.
        super.updateMasterKey(keyData, new BasicReaderListeners.UpdateMasterKeyListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onUpdateMasterKeySucc() {
                listener.onUpdateMasterKeySucc();
            }
        });
    }


    @Override
    public void waitingCard(AIPReaderListeners.WaitCardType cardTypes, String hint, int timeout, final AIPReaderListeners.WaitingCardListener listener) {
        // Passes null for the base method's third argument. Progress messages from the base
        // listener are received but not forwarded, so callers see only the card type or an error.
        super.waitingCard(MposLibUtils.createMPosWaitCardType(cardTypes), hint, null, timeout, new BasicReaderListeners.WaitingCardListener() {

            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, message);
            }

            @Override
            public void onWaitingCardSucc(BasicReaderListeners.CardType type) {
                listener.onWaitingCardSucc(MposLibUtils.createMPosAIPCardType(type));
            }

            @Override
            public void onProgressMsg(String msg) {
            }
        });
    }

    @Override
    public void closeDevice(final AIPReaderListeners.CloseDeviceListener listener) {
        // Only a successful close is forwarded. This wrapper defines no error callback.
        super.closeDevice(new BasicReaderListeners.CloseDeviceListener() {
            @Override
            public void closeSucc() {
                listener.closeSucc();
            }

        });
    }

    @Override
    public void updateFirmware(final String filePath, final AIPReaderListeners.UpdateFirmwareListener listener) {
        // Works in two stages. It first enters update mode, and the file download starts only
        // after that succeeds. If entering the mode fails, the original error code is kept but the
        // message is replaced with a fixed text.
        super.enterFirmwareUpdateMode(new BasicReaderListeners.EnterFirmwareUpdateModeListener() {
            @Override
            public void onError(int errorCode, String message) {
                listener.onError(errorCode, "进入固件更新失败");
            }

            @Override
            public void onEnterFirmwareUpdateModeSucc() {

                // updateFirmwareInner is reached only from the enter-mode success callback, so no
                // download begins while the device is outside update mode.
                updateFirmwareInner(filePath, new DownloadCallback() {

                    @Override
                    public void onDownloadProgress(final int currentFrame, final int totalFrames) {
                        // Each download callback is posted to the main looper, so the caller's
                        // listener always runs on the main thread, whichever thread reports the
                        // progress. The frame values are final so the Runnable can capture them.
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onDownloadProgress(currentFrame, totalFrames);
                            }
                        });
                    }

                    @Override
                    public void onDownloadError(final int error) {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                // Download errors reach the caller with a null message, unlike
                                // mode-entry errors, which carry the fixed text.
                                listener.onError(error, null);
                            }
                        });
                    }

                    @Override
                    public void onDownloadComplete() {
                        new Handler(Looper.getMainLooper()).post(new Runnable() {

                            @Override
                            public void run() {
                                listener.onDownloadComplete();
                            }
                        });
                    }
                });
            }
        });
    }

    @Override
    public void openDevice(Context context, AIPDeviceInfo deviceInfo, final AIPReaderListeners.OpenDeviceListener listener) {
        // The device info is converted to the base model. The outcome is reported only as open
        // success or failure, with no error code.
        super.openDevice(context, MposLibUtils.createDeviceInfo(deviceInfo), new BasicReaderListeners.OpenDeviceListener() {
            @Override
            public void openFail() {
                listener.openFail();
            }

            @Override
            public void openSucc() {
                listener.openSucc();
            }
        });

    }

    /**
     * A constant reported by getVersion. It is independent of the device's own software version
     * read in processResult_onGetDeviceInfo.
     */
    private static final String version = "1.3.2";

    /**
     * Returns the fixed library version string without contacting the device.
     */
    public String getVersion() {
        return version;
    }

}
