/*
 * Wraps reader commands built by the base packer in an outer request frame, and picks how to parse
 * each reply from the kind of command packed last. Every packing override first sets the static
 * encryptTag. It then either returns the base packet unchanged (tag 0: key loading, authentication
 * and some query commands) or passes it to packetAIPPacket, which nests the base bytes as the data
 * of an AIPRequestPacket built with the static macKey and index. unpacketCmd reads the same tag,
 * so a reply must be unpacked before the next command is packed. encryptTag, index and macKey are
 * static, so every instance shares them.
 */
package com.landicorp.mpos.allinpay.reader;

import com.landicorp.mpos.allinpay.reader.model.AIPRequestPacket;
import com.landicorp.mpos.allinpay.reader.model.AIPResponPacket;
import com.landicorp.mpos.reader.AbstractPacket;
import com.landicorp.mpos.reader.BasicPacker;
import com.landicorp.mpos.reader.BasicReaderListeners;
import com.landicorp.mpos.reader.model.BasicResponsePacket;
import com.landicorp.mpos.reader.model.DOLType;
import com.landicorp.mpos.reader.model.LoadKeyParameter;
import com.landicorp.mpos.reader.model.MPocCalculateMacDataIn;
import com.landicorp.mpos.reader.model.MPosAID;
import com.landicorp.mpos.reader.model.MPosAddPublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosCandidateAID;
import com.landicorp.mpos.reader.model.MPosCardHolderValidResult;
import com.landicorp.mpos.reader.model.MPosDeleteAIDParameter;
import com.landicorp.mpos.reader.model.MPosDeletePublicKeyParameter;
import com.landicorp.mpos.reader.model.MPosEMVStartParameter;
import com.landicorp.mpos.reader.model.MPosInputPinDataIn;
import com.landicorp.mpos.reader.model.MPosPBOCOnlineData;
import com.landicorp.mpos.reader.model.MPosPrintLine;
import com.landicorp.mpos.reader.model.MPosQPBOCStartTradeParameter;
import com.landicorp.mpos.reader.model.MPosScreenLine;
import com.landicorp.mpos.reader.model.MPosTerminalInfo;
import com.landicorp.mpos.reader.model.MPosTrackParameter;
import com.landicorp.mpos.reader.model.PANParameter;
import com.landicorp.mpos.util.BERTLV;

import java.util.ArrayList;
import java.util.List;

public class AIPPacker extends BasicPacker
{
  /**
   * Set by every packing method: 0 for commands sent unwrapped, 1 for commands wrapped by
   * packetAIPPacket, and unpacketCmd branches on it. It starts at 0, so a reply unpacked before
   * any command is packed is parsed as a plain BasicResponsePacket.
   */
  private static byte encryptTag;
  /**
   * Copied into P1 of each wrapped request; it stays 1 until setIndex is called.
   */
  private static byte index = (byte)1;
  /**
   * Handed to each AIPRequestPacket and AIPResponPacket when they are constructed; it is null
   * until setMacKey is called.
   */
  private static byte[] macKey;
  
  public static byte getEncryptTag()
  {
    return encryptTag;
  }
  
  public static byte getIndex()
  {
    return index;
  }
  
  /**
   * Returns the stored array itself, so changes the caller makes to its contents reach the key
   * passed to later packets.
   */
  public static byte[] getMacKey()
  {
    return macKey;
  }
  
  /**
   * Builds the outer frame around an already packed command: the inner packet is serialized with
   * toBytes and becomes the data field. Any exception from that serialization or from the
   * AIPRequestPacket constructor propagates to the calling packing method.
   */
  private AIPRequestPacket packetAIPPacket(AbstractPacket command)
    throws Exception
  {
    AIPRequestPacket request = new AIPRequestPacket(macKey);
    // (byte)-3 is 0xFD in two's complement (256 - 3 = 253), so every wrapped request carries CLA
    // 0xFD and INS 0x01.
    request.setCla((byte)-3);
    request.setIns((byte)1);
    // index is read at packing time, so a setIndex call between two commands changes P1 only for
    // the second one.
    request.setP1(index);
    request.setP2((byte)0);
    request.setData(command.toBytes());
    // P2 and Le are fixed at 0 for every wrapped command; only P1 and the data vary.
    request.setLe((byte)0);
    return request;
  }
  
  /**
   * The next packing call overwrites this value, so it only affects unpacketCmd calls made before
   * another command is packed. unpacketCmd treats any nonzero value like 1.
   */
  public static void setEncryptTag(byte tag)
  {
    encryptTag = tag;
  }
  
  public static void setIndex(byte newIndex)
  {
    index = newIndex;
  }
  
  /**
   * Stores the caller's array reference without copying. Wrapped commands and tagged replies read
   * it at the moment they are built, so it should be set before them.
   */
  public static void setMacKey(byte[] key)
  {
    macKey = key;
  }
  
  /**
   * Typical wrapped command: the tag is set to 1 before delegating, so unpacketCmd will parse the
   * reply with AIPResponPacket. The base class builds the inner packet from the parameter.
   */
  public AbstractPacket packetADDPublicKeyCmd(MPosAddPublicKeyParameter paramMPosAddPublicKeyParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetADDPublicKeyCmd(paramMPosAddPublicKeyParameter));
  }
  
  /**
   * Typical unwrapped command: the tag is set to 0 and the base packet is returned as is, without
   * the 0xFD frame, so the reply is parsed as a plain BasicResponsePacket.
   */
  public AbstractPacket packetAcquireKeyLoadRequestDataCMD()
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetAcquireKeyLoadRequestDataCMD();
  }
  
  public AbstractPacket packetAcquireTerminalAuthenticationDataCMD()
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetAcquireTerminalAuthenticationDataCMD();
  }
  
  public AbstractPacket packetAddAIDCmd(MPosAID paramMPosAID)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetAddAIDCmd(paramMPosAID));
  }
  
  public AbstractPacket packetBackLightOffCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetBackLightOffCmd());
  }
  
  public AbstractPacket packetBackLightOnCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetBackLightOnCmd());
  }
  
  public AbstractPacket packetBeepCmd(int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetBeepCmd(paramInt));
  }
  
  public AbstractPacket packetCheckICCardOn()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetCheckICCardOn());
  }
  
  public AbstractPacket packetClearAidCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetClearAidCmd());
  }
  
  public AbstractPacket packetClearPubKeyCmd(byte paramByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetClearPubKeyCmd(paramByte));
  }
  
  public AbstractPacket packetClearReversalCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetClearReversalCmd());
  }
  
  public AbstractPacket packetClearScreenAndBackLightOff()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetClearScreenAndBackLightOff());
  }
  
  public AbstractPacket packetClsCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetClsCmd());
  }
  
  public AbstractPacket packetConfigDOL(DOLType paramDOLType, List<String> paramList)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetConfigDOL(paramDOLType, paramList));
  }
  
  public AbstractPacket packetControlLightCmd(int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetControlLightCmd(paramInt));
  }
  
  public AbstractPacket packetDeleteAid(MPosDeleteAIDParameter paramMPosDeleteAIDParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetDeleteAid(paramMPosDeleteAIDParameter));
  }
  
  public AbstractPacket packetDeletePubKeyCmd(MPosDeletePublicKeyParameter paramMPosDeletePublicKeyParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetDeletePubKeyCmd(paramMPosDeletePublicKeyParameter));
  }
  
  /**
   * Unwrapped like the other authentication commands; the server data bytes go straight to the
   * base packer.
   */
  public AbstractPacket packetDispatchServerAuthenticationDataCMD(byte[] paramArrayOfByte)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetDispatchServerAuthenticationDataCMD(paramArrayOfByte);
  }
  
  public AbstractPacket packetDisplayCmd(int paramInt1, int paramInt2, String paramString, boolean paramBoolean, int paramInt3)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetDisplayCmd(paramInt1, paramInt2, paramString, paramBoolean, paramInt3));
  }
  
  public AbstractPacket packetDisplayFormattedLines(ArrayList<MPosScreenLine> paramArrayList, boolean paramBoolean, int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetDisplayFormattedLines(paramArrayList, paramBoolean, paramInt));
  }
  
  public AbstractPacket packetEMVComplete(MPosPBOCOnlineData paramMPosPBOCOnlineData)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetEMVComplete(paramMPosPBOCOnlineData));
  }
  
  public AbstractPacket packetEMVContinueTradeCmd(MPosCardHolderValidResult paramMPosCardHolderValidResult)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetEMVContinueTradeCmd(paramMPosCardHolderValidResult));
  }
  
  public AbstractPacket packetEMVProcessCmd(List<BERTLV> paramList)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetEMVProcessCmd(paramList));
  }
  
  public AbstractPacket packetEMVStop()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetEMVStop());
  }
  
  public AbstractPacket packetFinalSelectCmd(MPosCandidateAID paramMPosCandidateAID)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetFinalSelectCmd(paramMPosCandidateAID));
  }
  
  public AbstractPacket packetGetDOLPacket(DOLType paramDOLType)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetDOLPacket(paramDOLType));
  }
  
  public AbstractPacket packetGetDateTimeCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetDateTimeCmd());
  }
  
  public AbstractPacket packetGetDeviceCapabilityCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetDeviceCapabilityCmd());
  }
  
  public AbstractPacket packetGetDeviceElectricity()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetDeviceElectricity());
  }
  
  /**
   * Unwrapped, so this command never reads macKey and its packet does not depend on whether a key
   * has been set.
   */
  public AbstractPacket packetGetDeviceInfo()
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetGetDeviceInfo();
  }
  
  public AbstractPacket packetGetPANCipherCmd(PANParameter paramPANParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetPANCipherCmd(paramPANParameter));
  }
  
  public AbstractPacket packetGetPANPlainCmd(PANParameter paramPANParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetGetPANPlainCmd(paramPANParameter));
  }
  
  public AbstractPacket packetGetPrintStateCmd()
    throws Exception
  {
    // The print-state query is unwrapped while packetPrintCmd is wrapped, so interleaving the two
    // switches unpacketCmd between its branches.
    encryptTag = (byte)0;
    return super.packetGetPrintStateCmd();
  }
  
  public AbstractPacket packetGetSignatureDataCMD(int paramInt, byte[] paramArrayOfByte)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetGetSignatureDataCMD(paramInt, paramArrayOfByte);
  }
  
  public AbstractPacket packetGetTusnInfoCmd(String paramString)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetGetTusnInfoCmd(paramString);
  }
  
  public AbstractPacket packetInputPinCmd(MPosInputPinDataIn paramMPosInputPinDataIn)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetInputPinCmd(paramMPosInputPinDataIn));
  }
  
  /**
   * All four key-loading commands (MAC, PIN, session, track) go out unwrapped; the key material is
   * not placed inside a frame built with the current macKey.
   */
  public AbstractPacket packetLoadMacKeyCmd(LoadKeyParameter paramLoadKeyParameter)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetLoadMacKeyCmd(paramLoadKeyParameter);
  }
  
  public AbstractPacket packetLoadPinKeyCmd(LoadKeyParameter paramLoadKeyParameter)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetLoadPinKeyCmd(paramLoadKeyParameter);
  }
  
  public AbstractPacket packetLoadSessionKeyCmd(LoadKeyParameter paramLoadKeyParameter)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetLoadSessionKeyCmd(paramLoadKeyParameter);
  }
  
  public AbstractPacket packetLoadTrackKeyCmd(LoadKeyParameter paramLoadKeyParameter)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetLoadTrackKeyCmd(paramLoadKeyParameter);
  }
  
  public AbstractPacket packetOfflineFlow(byte paramByte, int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetOfflineFlow(paramByte, paramInt));
  }
  
  public AbstractPacket packetPowerDownICCard(byte paramByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetPowerDownICCard(paramByte));
  }
  
  public AbstractPacket packetPowerUpICCard(byte paramByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetPowerUpICCard(paramByte));
  }
  
  public AbstractPacket packetPrintCmd(int paramInt, ArrayList<MPosPrintLine> paramArrayList)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetPrintCmd(paramInt, paramArrayList));
  }
  
  public AbstractPacket packetQpbocStart(MPosQPBOCStartTradeParameter paramMPosQPBOCStartTradeParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetQpbocStart(paramMPosQPBOCStartTradeParameter));
  }
  
  public AbstractPacket packetQuerryKeyInfoCMD()
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetQuerryKeyInfoCMD();
  }
  
  public AbstractPacket packetReadReversalCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetReadReversalCmd());
  }
  
  public AbstractPacket packetResetDeviceCmd()
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetResetDeviceCmd());
  }
  
  /**
   * The APDU is first packed by the base class and then nested again as the data of the 0xFD
   * frame, giving two layers around it.
   */
  public AbstractPacket packetSendAPDU(byte paramByte, byte[] paramArrayOfByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetSendAPDU(paramByte, paramArrayOfByte));
  }
  
  public AbstractPacket packetSetBackLightLevel(byte paramByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetSetBackLightLevel(paramByte));
  }
  
  public AbstractPacket packetSetDateTimeCmd(String paramString)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetSetDateTimeCmd(paramString));
  }
  
  /**
   * Unwrapped, so the reply takes the plain BasicResponsePacket branch.
   */
  public AbstractPacket packetSetQPSCmd(String paramString)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetSetQPSCmd(paramString);
  }
  
  public AbstractPacket packetSetTLVCmd(List<BERTLV> paramList)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetSetTLVCmd(paramList));
  }
  
  public AbstractPacket packetSetTerminalInfo(MPosTerminalInfo paramMPosTerminalInfo)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetSetTerminalInfo(paramMPosTerminalInfo));
  }
  
  public AbstractPacket packetStartEMVTradeCmd(MPosEMVStartParameter paramMPosEMVStartParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetStartEMVTradeCmd(paramMPosEMVStartParameter));
  }
  
  public AbstractPacket packetTestCommLink()
    throws Exception
  {
    // Even the link test is wrapped, so it goes through the 0xFD frame and the tagged reply path
    // rather than the plain one.
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetTestCommLink());
  }
  
  public AbstractPacket packetTrackDataCipherCmd(MPosTrackParameter paramMPosTrackParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetTrackDataCipherCmd(paramMPosTrackParameter));
  }
  
  public AbstractPacket packetTrackDataPlainCmd(MPosTrackParameter paramMPosTrackParameter)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetTrackDataPlainCmd(paramMPosTrackParameter));
  }
  
  /**
   * Unwrapped like the key-loading commands; the new key bytes are passed unchanged to the base
   * packer.
   */
  public AbstractPacket packetUpdateMasterKeyCMD(byte[] paramArrayOfByte)
    throws Exception
  {
    encryptTag = (byte)0;
    return super.packetUpdateMasterKeyCMD(paramArrayOfByte);
  }
  
  /**
   * Both waiting-card overloads are wrapped; they differ only in the arguments given to the base
   * packer.
   */
  public AbstractPacket packetWaitingCard(BasicReaderListeners.WaitCardType paramWaitCardType, String paramString, int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetWaitingCard(paramWaitCardType, paramString, paramInt));
  }
  
  public AbstractPacket packetWaitingCard(BasicReaderListeners.WaitCardType paramWaitCardType, String paramString1, String paramString2, int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetWaitingCard(paramWaitCardType, paramString1, paramString2, paramInt));
  }
  
  public AbstractPacket packetWaitingCardUnplug(int paramInt)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetWaitingCardUnplug(paramInt));
  }
  
  public AbstractPacket packetWriteReversalCmd(byte[] paramArrayOfByte)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.packetWriteReversalCmd(paramArrayOfByte));
  }
  
  /**
   * Wrapped, so the MAC request is framed by an AIPRequestPacket that also receives macKey; the
   * method name is kept as spelled so it overrides the base method.
   */
  public AbstractPacket pakcetCalculateMacCmd(MPocCalculateMacDataIn paramMPocCalculateMacDataIn)
    throws Exception
  {
    encryptTag = (byte)1;
    return packetAIPPacket(super.pakcetCalculateMacCmd(paramMPocCalculateMacDataIn));
  }
  
  /**
   * Parses a reply according to the tag left by the most recent packing call, not according to the
   * bytes themselves. With tag 0 the bytes go straight into a BasicResponsePacket. Otherwise an
   * AIPResponPacket built with the current macKey parses them, and its fromBytes result is cast to
   * BasicResponsePacket. If macKey changed between packing and unpacking, the reply is parsed with
   * the new key.
   */
  public BasicResponsePacket unpacketCmd(byte[] bytes)
  {
    new BasicResponsePacket();
    // Example: after packetGetDeviceInfo the tag is 0, so its reply takes this branch; after
    // packetBeepCmd it is 1, and the reply falls through to the AIPResponPacket line.
    if (encryptTag == 0)
    {
      BasicResponsePacket response = new BasicResponsePacket();
      response.fromBytes(bytes);
      return response;
    }
    // Any nonzero tag, not only 1, takes this branch.
    return (BasicResponsePacket)new AIPResponPacket(macKey).fromBytes(bytes);
  }
}
