/*
 * Downloads EMV application (AID) parameters and public keys from the payment server and installs
 * them into the card reader. start sends a type 906 request carrying the highest AID and key
 * versions parsed so far. onDataReceived splits the reply into JSON and an 8-byte MAC, and
 * onTradeSucceeded parses the TLV-encoded parameter and key strings into aidList and pubKeyList.
 * checkVersions requests again while the server versions given through the setters are higher than
 * the parsed ones; otherwise the reader's AIDs are cleared and reloaded one per success callback,
 * then its keys the same way, and the listener gets the outcome.
 */
package com.norvedex.trade;

import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.utils.BcdUtils;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.norvedex.utils.TlvParser;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddAIDParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPAddPublicKeyParameter;
import com.landicorp.mpos.network.ISocketOperatorListener;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.reader.model.MPosAID;

import java.util.ArrayList;
import java.util.List;

public class EmvParameterUpdateTrade extends ReaderSocketBase  {
	//已解析的最高AID参数版本
	private int updateAidVersion=0;

	//已解析的最高公钥版本
	private int updatePubKeyVersion=0;

	//服务器的EMV参数版本
	private int serverEmvParaVer;

	//服务器的EMV公钥版本
	private int serverEmvKeyVer;

	// ICCard AID参数列表
	private List<MPosAID> aidList;

	// 公钥参数列表
	private List<MPosAIPAddPublicKeyParameter> pubKeyList;

	/**
	 * Parser over the TLV string decoded last; parseEmvParams and parseEmvKeys each replace it
	 * when their string is non-null, then read it until parseOneTlv returns null.
	 */
	private TlvParser tlvReader;


	/**
	 * Every reader call in this class uses this field. The constructor sets it to its reader
	 * argument, which also goes to the superclass.
	 */
	private com.landicorp.mpos.allinpay.reader.AIPReaderInterface aipReader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();

	/**
	 * Gets the final outcome; success is also reported when a reply is shorter than 10 bytes or
	 * throws while being processed in onDataReceived.
	 */
	private EmvParameterUpdateListener listener;

	/**
	 * Both lists start empty and both parsed versions at 0, so the first request reports versions
	 * 0; the server versions stay 0 until their setters are called.
	 */
	public EmvParameterUpdateTrade(com.landicorp.mpos.allinpay.reader.AIPReaderInterface aipReader, SSLSocketOperator socketOperator, JsonTradeData tradeData, EmvParameterUpdateListener listener) {
		super(aipReader, socketOperator);
		this.aipReader = aipReader;
		logTag = "EMVParameterUpdate";
		this.sendTradeData = tradeData;
		this.receivedTradeData = null;
		this.listener = listener;
		aidList = new ArrayList<>();
		pubKeyList = new ArrayList<MPosAIPAddPublicKeyParameter>();
	}

	/**
	 * Installs AIDs one at a time: the head of aidList is copied field by field into an add-AID
	 * parameter, handed to the reader, then removed, and the reader's success callback calls
	 * loadAids again for the next one. When the list is empty, get(0) throws
	 * IndexOutOfBoundsException, and that catch is what moves on to the public keys through
	 * finishUpdate. A reader error ends the chain through proError.
	 */
	private void loadAids() {
		if (progressListener != null)
			progressListener.onTradeProgress("下载IC卡参数");
		try
		{
  			MPosAID aid = aidList.get(0);

			MPosAIPAddAIDParameter para=new MPosAIPAddAIDParameter();
			para.setAid(aid.getAid());
			para.setAidType(aid.getAidType());
			para.setAidVersion(aid.getAidVersion());
			para.setAppVer(aid.getAppVer());
			para.setAsi(aid.getAsi());
			para.setDDOL(aid.getDDOL());
			para.setFloorLmt(aid.getFloorLmt());
			para.setRandomLmt(aid.getRandomLmt());
			para.setRandomPer(aid.getRandomPer());
			para.setRandomPerMax(aid.getRandomPerMax());
			para.setTACDefault(aid.getTACDefault());
			para.setTACDenial(aid.getTACDenial());
			para.setTACOnline(aid.getTACOnline());

			aipReader.AddAid(para, new AIPReaderListeners.AddAidListener() {

				public void onError(int errorCode, String message) {
					proError(errorCode, message);
				}

				public void onAddAidSucc() {
					loadAids();
				}
			});
			aidList.remove(0);
		}
		catch (IndexOutOfBoundsException e)
		{
			// 装载完成，开始装载公钥
			finishUpdate();
		}
	}

	/**
	 * Same one-at-a-time chain as loadAids, but for public keys; here the list running empty ends
	 * the whole update with success.
	 */
	private void loadPubKeys() {
		if (progressListener != null)
			progressListener.onTradeProgress("下载公钥");
		try
		{
			MPosAIPAddPublicKeyParameter key = pubKeyList.get(0);
			if (key != null) {
				// A key older than the server key version is sent with its version cleared, e.g.
				// key version 3 against server version 5 goes out with a null version.
				if (HexUtil.byte2Int(key.getPublicVersion()) < this.serverEmvKeyVer)
				{
					// 版本无效
					key.setPublicVersion(null);
				}
				aipReader.addPubKey(key,new AIPReaderListeners.AddPubKeyListener(){

					public void onError(int errorCode, String message) {
						proError(errorCode, message);

					}

					public void onAddPubKeySucc() {
						loadPubKeys();

					}}
						);
			}
			pubKeyList.remove(0);
		}
		catch (IndexOutOfBoundsException e)
		{
			listener.onEMVParameterUpdateSuccess();
		}
	}
	/**
	 * Loops the download: if the server parameter version is 5 and the highest parsed AID version
	 * is 3, start sends another request carrying 3, and new entries are appended to the same
	 * lists. Installation into the reader begins only when neither server version is higher than
	 * the parsed one.
	 */
	private void checkVersions() {
		logDebug("aidlist.size=" + aidList.size());
		logDebug("pkeyList.size=" + pubKeyList.size());
		logDebug("serverEmvParaVer=" + this.serverEmvParaVer);
		logDebug("updateAIDVersion=" + this.updateAidVersion);
		logDebug("serverEmvKeyVer=" + this.serverEmvKeyVer);
		logDebug("updatePubKeyVersion=" + this.updatePubKeyVersion);

		if ((this.serverEmvParaVer > this.updateAidVersion)|| (this.serverEmvKeyVer > this.updatePubKeyVersion)) {
			// 有新参数，重新获取参数
			start();
		} else {
			beginUpdate();
		}
	}

	/**
	 * The reader's AIDs are cleared first, and loadAids starts only from the clear-success
	 * callback.
	 */
	private void clearAids() {
		aipReader.clearAids(new AIPReaderListeners.ClearAidsListener() {

			public void onError(int errorCode, String message) {
				proError(errorCode, message);

			}

			public void onClearAidsSucc() {
				Log.d(logTag,"Clearing AIDS OK");
				loadAids();
			}
		});
	}
	private void clearPubKeys() {
		aipReader.clearPubKey((byte)2,new AIPReaderListeners.ClearPubKeysListener() {

			public void onError(int errorCode, String message) {
				proError(errorCode, message);

			}

			public void onClearPubKeysSucc() {
				Log.d(logTag,"Clearing PUBLICKEYS OK");
				loadPubKeys();

			}
		});
	}
	/**
	 * Decodes the EMVKey string with BcdUtils and reads it as TLV records. Each record's tag, read
	 * as BCD, is the key's version and its value the key data, e.g. a tag whose BCD digits read 7
	 * gives version 7, passed on as four BCD bytes. updatePubKeyVersion keeps the maximum over
	 * every round.
	 */
	private void parseEmvKeys() {
		String key= this.receivedTradeData.getEMVKey();
		if (key != null) {
			byte[] rev = BcdUtils.toByteArray(key);
			tlvReader = new TlvParser(rev);
		}
		while (tlvReader != null) {
			byte[] value = tlvReader.parseOneTlv();
			if (value == null) break;

			int version = BcdUtils.toIntFromBcd(tlvReader.getTag());
			MPosAIPAddPublicKeyParameter pk = MacParamFactory.parsePublicKey(BcdUtils.toFourBCDBytes(version), value);
			pubKeyList.add(pk);
			if (version > updatePubKeyVersion) {
				updatePubKeyVersion = version;
			}
		}
	}

	/**
	 * Same scheme as parseEmvKeys applied to the EMVPara string, building MPosAID entries and
	 * raising updateAidVersion.
	 */
	private void parseEmvParams() {
		String params = this.receivedTradeData.getEMVPara();
		if (params != null) {
			byte[] rev = BcdUtils.toByteArray(params);
			tlvReader = new TlvParser(rev);
		}
		while (tlvReader != null) {
			byte[] value = tlvReader.parseOneTlv();
			if (value == null) break;

			int version = BcdUtils.toIntFromBcd(tlvReader.getTag());
			MPosAID aid = MacParamFactory.parseAid(BcdUtils.toFourBCDBytes(version), value);
			aidList.add(aid);
			if (version > updateAidVersion) {
				updateAidVersion = version;
			}
		}
	}

	/**
	 * Parameters are parsed before keys; both lists only grow here and shrink only as loadAids and
	 * loadPubKeys install entries.
	 */
	private void parseEmvData() {
		parseEmvParams();
		parseEmvKeys();
	}

	private void beginUpdate() {
		processAidStep();
	}

	/**
	 * Reached once the AID list is empty; keys are cleared and loaded only if some were
	 * downloaded.
	 */
	private void finishUpdate() {
		if (pubKeyList.size() > 0) {
			clearPubKeys();
		}
		else {
			//回调下载成功
			listener.onEMVParameterUpdateSuccess();
		}
	}
	/**
	 * With no AIDs downloaded, the reader's AIDs are left as they are and the update goes straight
	 * to the keys.
	 */
	private void processAidStep() {
		if (aidList.size() > 0)
			clearAids();
		else
			finishUpdate();
	}


	@Override
	protected void onTradeFailed2(String errorString) {
		listener.onEMVParameterUpdateFailed(errorString);

	}

	/**
	 * Needs receivedTradeData already set, as onDataReceived does before this point.
	 */
	@Override
	protected void onTradeSucceeded() {
		// 解析参数，检查参数版本
		parseEmvData();
		checkVersions();
	}

	/**
	 * A reply is framed as 2 leading bytes, the JSON, then an 8-byte MAC: a 100-byte reply gives
	 * 90 JSON bytes from offset 2 and the MAC from offset 92. A reply under 10 bytes, or any
	 * exception while parsing, is reported to the listener as success after a download-failed
	 * progress message.
	 */
	@Override
	public void onDataReceived(byte[] data) {
		Log.i(logTag,"接收数据成功");
		try {
			Log.i(logTag, data.length + "");
			if (data.length < 10) {
				if (progressListener != null)
					progressListener.onTradeProgress("EVM下载失败");
				listener.onEMVParameterUpdateSuccess();
			} else {
				byte[] jsonBytes = new byte[data.length - 8 - 2];
				expectedMac = new byte[8];
				System.arraycopy(data, data.length - 8, expectedMac, 0, expectedMac.length);
				System.arraycopy(data, 2, jsonBytes, 0, jsonBytes.length);

				// ISO-8859-1 maps each byte to one char and back, so the text fields parsed from
				// the JSON can be turned back into their raw bytes below and decoded again.
				String jsonStr = new String(jsonBytes, "ISO8859-1");
				if (AipGlobalParams.isLog) {
					logDebug("receive json: " + jsonStr);
				}
				byte[] jsonData = jsonStr.getBytes("ISO8859-1");
				if (AipGlobalParams.isLog) {
					logDebug("recovery bytes:" + HexUtil.byte2hex(jsonData));
				}

				receivedTradeData = JSON.parseObject(jsonStr, JsonTradeData.class);

				// The merchant name is decoded again as UTF-8; the other text fields below as GBK.
				if(receivedTradeData.getMerchant_name()!=null){
					byte[] merchantNameBytes = receivedTradeData.getMerchant_name().getBytes("ISO8859-1");
					logDebug("merchantNameBytes:" + HexUtil.byte2hex(merchantNameBytes));
					String merchantName = new String(merchantNameBytes, "UTF-8");
					logDebug("merchantName:" + merchantName);
					receivedTradeData.setMerchant_name(merchantName);
				}

				if(receivedTradeData.getTrans_name()!=null){
					byte[] transNameBytes = receivedTradeData.getTrans_name().getBytes("ISO8859-1");
					logDebug("transNameBytes:" + HexUtil.byte2hex(transNameBytes));
					String transName = new String(transNameBytes, "GBK");
					logDebug("transName:" + transName);
					receivedTradeData.setTrans_name(transName);
				}
				if(receivedTradeData.getBank_name()!=null){
					byte[] bankNameBytes = receivedTradeData.getBank_name().getBytes("ISO8859-1");
					logDebug("bankNameBytes:" + HexUtil.byte2hex(bankNameBytes));
					String bankName = new String(bankNameBytes, "GBK");
					logDebug("bankName:" + bankName);
					receivedTradeData.setBank_name(bankName);
				}

				if(receivedTradeData.getReturn_describe()!=null){
					byte[] returnDescribeBytes = receivedTradeData.getReturn_describe().getBytes("ISO8859-1");
					logDebug("returnDescribeBytes:" + HexUtil.byte2hex(returnDescribeBytes));
					String returnDescribe = new String(returnDescribeBytes, "GBK");
					logDebug("returnDescribe:" + returnDescribe);
					receivedTradeData.setReturn_describe(returnDescribe);
				}

				if(receivedTradeData.getHolder_name()!=null){
					byte[] holderNameBytes = receivedTradeData.getHolder_name().getBytes("ISO8859-1");
					if (AipGlobalParams.isLog) {
						logDebug("returnDescribeBytes:" + HexUtil.byte2hex(holderNameBytes));
					}
					String holderName = new String(holderNameBytes, "GBK");
					if (AipGlobalParams.isLog) {
						logDebug("returnDescribe:" + holderName);
					}
					receivedTradeData.setHolder_name(holderName);
				}


				if (progressListener != null)
					progressListener.onTradeProgress("接收成功");

				// requiresServerMac always returns true here, so the JSON bytes always go to
				// calculateServerMac instead of calling onTradeSucceeded directly.
				if (requiresServerMac()) {
					calculateServerMac(jsonBytes);
				} else {
					onTradeSucceeded();
				}
			}
		} catch (Exception e) {
			Log.e(logTag, "接收数据出错", e);
			if (progressListener != null)
				progressListener.onTradeProgress("EVM下载失败");
			listener.onEMVParameterUpdateSuccess();
		}
	}

	/**
	 * Clears the send-order flag, then maps the socket failure to a code: connect failure
	 * FF000000, send failure FF000003, anything else FF000007.
	 */
	@Override
	public void onError(ISocketOperatorListener.SocketOperatorError errorCode) {
		AipGlobalParams.isSendOrderInfo = false;
		if (errorCode == ISocketOperatorListener.SocketOperatorError.CONNECTED_FIAILED) {
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000000"));
		} else if (errorCode == ISocketOperatorListener.SocketOperatorError.SEND_FAILED) {
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000003"));
		} else {
			onTradeFailed2(ErrorCodes.getErrorDesc("FF000007"));
		}
	}


	/**
	 * Sends the highest versions parsed so far as decimal strings; both are 0 on the first
	 * request.
	 */
	public void prepareData() {
		this.sendTradeData.setTrans_type(906);
		sendTradeData.setEMVParaVer(this.updateAidVersion + "");
		sendTradeData.setEMVKeyVer(this.updatePubKeyVersion + "");

	}

	/**
	 * The reader's own code and message are not passed on; every reader failure becomes FF00020F.
	 */
	public void proError(int errorCode, String errorMsg) {
		listener.onEMVParameterUpdateFailed(ErrorCodes.getErrorDesc("FF00020F"));
	}

	/**
	 * Left at 0, this version never makes checkVersions request again.
	 */
	public void setServerEmvKeyVer(int serverEmvKeyVer) {
		this.serverEmvKeyVer = serverEmvKeyVer;
	}

	public void setServerEmvParaVer(int serverEmvParaVer) {
		this.serverEmvParaVer = serverEmvParaVer;
	}

	/**
	 * Entry point; checkVersions also calls it for each further round.
	 */
	public void start() {
		Log.d(logTag,"start send EMV TC");
		prepareData();
		sendMacRequest();
	}



	@Override
	protected boolean requiresServerMac() {
		return true;
	}


	public interface EmvParameterUpdateListener {

		public void onEMVParameterUpdateSuccess();

		public void onEMVParameterUpdateFailed(String errorString);
	}

}
