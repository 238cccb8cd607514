/*
 * Runs one request and reply exchange of trade data with the server over an SSL socket, and uses
 * the card reader to compute MACs over that data. After connect(), the socket callbacks drive the
 * flow: onConnected either sends at once or first asks the reader for a request MAC, and send()
 * frames the JSON behind a length header. onDataSent starts receive(), and onDataReceived decodes
 * the reply; when requiresServerMac() is true it also has the reader recompute the reply's MAC and
 * compares it with the received one. The macStage field tells onCalcMac which of the two reader
 * results it is handling. Subclasses supply the success, failure and MAC-requirement hooks, and
 * getFreeV reads tagged values from the static reserved string left by the last decoded reply.
 */
package com.norvedex.trade;

import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MacParamFactory;
import com.alibaba.fastjson.JSON;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.network.ISocketOperatorListener;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.StringUtil;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;

public abstract class ReaderSocketBase implements ISocketOperatorListener {
	public enum FreeVisaType {

		CONTACTLESS_SWITCH, BRUSH_TIME, RECORDING_TIME, FREE_QUOTA, FAST_IDENTITY, A_TABLE, B_TABLE, CDCVM_ID, VISA_QUOTA, VISA_LOGO, ;
	}



	/**
	 * Shared by every instance: onDataReceived overwrites it with each decoded reply's reserved
	 * field, and getTlvValue parses it, so getFreeV sees the most recent reply from any instance.
	 */
	protected static String reserved;
	protected static String cachedString;
	private AIPReaderInterface readerInterface;
	protected String logTag = "ReaderSocketBase";
	protected static final int MAC_STAGE_CALCULATE = 0;
	protected static final int MAC_STAGE_VERIFY = 1;
	/**
	 * Holds MAC_STAGE_CALCULATE or MAC_STAGE_VERIFY and must be set before each reader MAC call,
	 * because both calls report back through the same onCalcMac.
	 */
	protected int macStage;
	/**
	 * Reader-computed MAC of the outgoing JSON; when non-null, send() appends it to the body and
	 * derives transCode from it.
	 */
	protected byte[] mac;
	protected String transCode;
	protected TradeListeners.TradeProgressListener progressListener;
	/**
	 * Last 8 bytes of the received frame, compared in onCalcMac with the reader's MAC over the
	 * reply body.
	 */
	protected byte[] expectedMac;
	protected JsonTradeData receivedTradeData;
	protected JsonTradeData sendTradeData;
	protected SSLSocketOperator socketOperator;

	/**
	 * Leaves socketOperator and both trade data objects null, so connect, send and the socket
	 * callbacks cannot run until those fields are set.
	 */
	public ReaderSocketBase() {
		readerInterface = AIPReaderFactoryManager.getFactory("M35")
				.getAIPReaderInstance();
	}

	/**
	 * Finds the first occurrence of the 6-character tag and treats the next 3 characters as a
	 * decimal value length; for example, "FF805D003ABC" yields "ABC". It returns "" when reserved
	 * is null, when the tag is absent, or when fewer than 3 length characters follow the tag.
	 */
	private String getTlvValue(String tag) {
		String reserved2 = reserved;
		if (reserved2 == null) {
			return "";
		}
		if (reserved2.length() == 0) {
			logDebug("reserved 实际长度与应下发长度不符:" + reserved2);
		}
		int tag57Index = reserved2.indexOf(tag);
		int tag57tlvLenEd = tag57Index + 9;
		if (tag57Index < 0 || tag57tlvLenEd > reserved2.length()) {
			return "";
		}
		String tag57TlvLenStr = reserved2.substring(tag57Index + 6, tag57tlvLenEd);
		int tag57TlvLen = 0;
		// A non-numeric length field leaves the length at 0, so the method returns an empty string
		// instead of failing.
		try {
			tag57TlvLen = Integer.parseInt(tag57TlvLenStr);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		String tag57Tlv = reserved2.substring(tag57tlvLenEd, tag57tlvLenEd + tag57TlvLen);
		return tag57Tlv;
	}

	protected void calculateServerMac(byte[] data) {
		logDebug("calculateServerMac");
		try {
			// The 16-byte MD5 digest is folded to 8 bytes by XORing its first half with its second
			// half; this folded value is what the reader MACs.
			byte[] partialContent = new byte[8];
			MessageDigest md = MessageDigest.getInstance("md5");
			md.update(data);
			byte[] result = md.digest();
			for (int i = 0; i < partialContent.length; i++) {
				partialContent[i] = (byte) (result[i] ^ result[i + 8]);
			}
			String macStr = HexUtil.byteArray2HexString(result);
			if (AipGlobalParams.isLog) {
				logDebug("mac:" + macStr);
				logDebug("明文:"
						+ HexUtil.byteArray2HexString(partialContent));
			}

			if (progressListener != null) {
				progressListener.onTradeProgress("验证数据");
			}

			// Set before the reader call so that the callback is routed to the comparison against
			// expectedMac, not to send().
			this.macStage = MAC_STAGE_VERIFY;

			readerInterface.calculateMac(MacParamFactory.createCalculateMacParam(
					(byte) 0x01, (byte) 0x00, partialContent),
					new AIPReaderListeners.CalcMacListener() {

						@Override
						public void onCalcMacSucc(byte[] mac) {
							ReaderSocketBase.this.onCalcMac(mac);
						}

						@Override
						public void onError(int code, String message) {
							String errorCode = "FF000009";
							ReaderSocketBase.this.onTradeFailed2(ErrorCodes
									.getErrorDesc(errorCode));
						}
					});
		} catch (NoSuchAlgorithmException e) {
			String errorCode = "FF000006";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
			Log.e(logTag, "计算服务器MAC数据出错", e);
		}
	}

	protected abstract void onTradeFailed2(String descripton);

	protected void sendMacRequest() {
		logDebug("calculateMac");
		String json = null;
		try {
			// The global trace counter advances on every attempt, before any step can fail, and
			// the same value is used as both invoice and trace.
			AipGlobalParams.TRACE++;
			sendTradeData.setInvoice(AipGlobalParams.TRACE);
			sendTradeData.setTrace(AipGlobalParams.TRACE);
			sendTradeData.setLBatchNo(AipGlobalParams.BATCHNO);
			json = new String();
			// send() serializes sendTradeData again, so the MAC only matches the sent body if
			// sendTradeData is not changed between this call and the reader's callback.
			json = JSON.toJSONString(sendTradeData);
			byte[] partialContent = new byte[8];
			MessageDigest md = MessageDigest.getInstance("md5");
			// Hashing the GBK bytes matches send(), which puts the same GBK encoding on the wire.
			byte[] jsonBytes = json.getBytes("GBK");
			md.update(jsonBytes);
			byte[] result = md.digest();
			for (int i = 0; i < partialContent.length; i++) {
				partialContent[i] = (byte) (result[i] ^ result[i + 8]);
			}

			this.macStage = MAC_STAGE_CALCULATE;

			readerInterface.calculateMac(MacParamFactory.createCalculateMacParam(
					(byte) 0x01, (byte) 0x00, partialContent),
					new AIPReaderListeners.CalcMacListener() {

						@Override
						public void onCalcMacSucc(byte[] mac) {
							ReaderSocketBase.this.onCalcMac(mac);
						}

						@Override
						public void onError(int code, String message) {
							String errorCode = "FF000002";
							ReaderSocketBase.this.onTradeFailed2(ErrorCodes
									.getErrorDesc(errorCode));
						}

					});
		} catch (NoSuchAlgorithmException e) {
			Log.e(logTag, "生成MAC异常", e);
			String errorCode = "FF000002";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "getBytes(\"GBK\")异常", e);
			String errorCode = "FF000001";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		}
	}

	protected void connect() {
		if (progressListener != null) {
			progressListener.onTradeProgress("连接服务器");
		}
		socketOperator.connect();
	}

	protected abstract boolean requiresServerMac();

	protected void disconnect() {
		socketOperator.disconnect();
	}

	/**
	 * Each constant maps to one tag looked up in the static reserved string; the result is "" when
	 * no reply has set reserved or when the tag is missing.
	 */
	public String getFreeV(FreeVisaType freeVisaType) {
		String rtn = "";
		switch (freeVisaType) {
		case CONTACTLESS_SWITCH:
			rtn = getTlvValue("FF805D");
			break;
		case BRUSH_TIME:
			rtn = getTlvValue("FF803A");
			break;
		case RECORDING_TIME:
			rtn = getTlvValue("FF803C");
			break;
		case FREE_QUOTA:
			rtn = getTlvValue("FF8058");
			break;
		case FAST_IDENTITY:
			rtn = getTlvValue("FF8054");
			break;
		case A_TABLE:
			rtn = getTlvValue("FF8055");
			break;
		case B_TABLE:
			rtn = getTlvValue("FF8056");
			break;
		case CDCVM_ID:
			rtn = getTlvValue("FF8057");
			break;
		case VISA_QUOTA:
			rtn = getTlvValue("FF8059");
			break;
		case VISA_LOGO:
			rtn = getTlvValue("FF805A");
			break;
		default:
			break;
		}
		return rtn;
	}

	protected void logDebug(String message) {
		Log.d(logTag, message);
	}

	protected void logVerbose(String message) {
		Log.v(logTag, message);
	}

	protected abstract void onTradeSucceeded();

	/**
	 * Reader callback for both MAC stages. In the calculate stage it stores the MAC and sends the
	 * request; in the verify stage it succeeds only on a byte-for-byte match with expectedMac. Any
	 * other stage value is ignored.
	 */
	public void onCalcMac(byte[] calculatedMac) {

		switch (macStage) {
		case MAC_STAGE_CALCULATE:
			mac = calculatedMac;
			send();
			break;
		case MAC_STAGE_VERIFY:
			if (Arrays.equals(calculatedMac, expectedMac)) {
				onTradeSucceeded();
			} else {
				String errorCode = "FF000009";
				onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
			}
			break;
		}
	}

	@Override
	public void onConnected() {
		// With a server MAC required, sending is deferred until the reader returns the request MAC
		// through onCalcMac.
		if (requiresServerMac()) {
			sendMacRequest();
		} else {
			send();
		}
	}

	@Override
	public void onDataReceived(byte[] data) {
		Log.i(logTag, "接收数据成功");
		try {
			String json;
			// Frame layout is a 2-byte header, then the body, then an 8-byte MAC; a 60-byte frame
			// gives body bytes 2 to 51 and MAC bytes 52 to 59. A frame shorter than 10 bytes
			// throws here and is reported through the catch below.
			byte[] macBody = new byte[data.length - 8 - 2];
			expectedMac = new byte[8];
			System.arraycopy(data, data.length - expectedMac.length, expectedMac,
					0, expectedMac.length);

			System.arraycopy(data, 2, macBody, 0, macBody.length);
			// ISO-8859-1 maps each byte to exactly one char, so each text field can later be
			// turned back into its raw bytes and decoded with its real charset.
			json = new String(macBody, "ISO8859-1");
			if (AipGlobalParams.isLog) {
				logDebug("receive json: " + json);
			}
			byte[] jsonBytes = json.getBytes("ISO8859-1");
			if (AipGlobalParams.isLog) {
				logDebug("recovery bytes:" + HexUtil.byte2hex(jsonBytes));
			}
			receivedTradeData = JSON.parseObject(json, JsonTradeData.class);
			// Each field is re-decoded from its raw bytes: merchant name, holder name and reserved
			// as UTF-8; transaction name, bank name, return description and FIELD57 data as GBK.
			if (receivedTradeData.getMerchant_name() != null) {
				byte[] merchantNameBytes = receivedTradeData.getMerchant_name()
						.getBytes("ISO8859-1");
				if (AipGlobalParams.isLog) {
					logDebug("merchantNameBytes:"
							+ HexUtil.byte2hex(merchantNameBytes));
				}
				String merchantName = new String(merchantNameBytes, "UTF-8");
				logDebug("merchantName:" + merchantName);
				receivedTradeData.setMerchant_name(merchantName);
			}

			if (receivedTradeData.getTrans_name() != null) {
				byte[] transNameBytes = receivedTradeData.getTrans_name()
						.getBytes("ISO8859-1");
				if (AipGlobalParams.isLog) {
					logDebug("transNameBytes:"
							+ HexUtil.byte2hex(transNameBytes));
				}
				String TransName = new String(transNameBytes, "GBK");
				logDebug("transName:" + TransName);
				receivedTradeData.setTrans_name(TransName);
			}

			if (receivedTradeData.getBank_name() != null) {
				byte[] bankNameBytes = receivedTradeData.getBank_name()
						.getBytes("ISO8859-1");
				String bankName = new String(bankNameBytes, "GBK");
				if (AipGlobalParams.isLog) {
					logDebug("bankNameBytes:" + HexUtil.byte2hex(bankNameBytes));
					logDebug("bankName:" + bankName);
				}
				receivedTradeData.setBank_name(bankName);
			}

			if (receivedTradeData.getReturn_describe() != null) {
				byte[] returnDescribeBytes = receivedTradeData
						.getReturn_describe().getBytes("ISO8859-1");
				logDebug("returnDescribeBytes:"
						+ HexUtil.byte2hex(returnDescribeBytes));
				String returnDescribe = new String(returnDescribeBytes, "GBK");
				logDebug("returnDescribe:" + returnDescribe);
				receivedTradeData.setReturn_describe(returnDescribe);
			}
			if (receivedTradeData.getHolder_name() != null) {
				byte[] returnDescribeBytes = receivedTradeData.getHolder_name()
						.getBytes("ISO8859-1");
				if (AipGlobalParams.isLog) {
					logDebug("returnDescribeBytes:"
							+ HexUtil.byte2hex(returnDescribeBytes));
				}
				String returnDescribe = new String(returnDescribeBytes, "UTF-8");
				if (AipGlobalParams.isLog) {
					logDebug("returnDescribe:" + returnDescribe);
				}
				receivedTradeData.setHolder_name(returnDescribe);
			}
			if (receivedTradeData.getFIELD57Data() != null) {
				byte[] returnDescribeBytes = receivedTradeData.getFIELD57Data()
						.getBytes("ISO8859-1");
				logDebug("FIELD57Data:" + HexUtil.byte2hex(returnDescribeBytes));
				String FIELD57DataStr = new String(returnDescribeBytes, "GBK");
				logDebug("FIELD57Data:" + FIELD57DataStr);
				receivedTradeData.setFIELD57Data(FIELD57DataStr);
			}
			// The static reserved value is replaced here, before the reply's MAC has been checked.
			if (receivedTradeData.getReserved() != null) {
				byte[] reservedBytes = receivedTradeData
						.getReserved().getBytes("ISO8859-1");
				logDebug("reservedBytes:"
						+ HexUtil.byte2hex(reservedBytes));
				reserved = new String(reservedBytes, "UTF-8");
				logDebug("reserved:" + reserved);
				receivedTradeData.setReserved(reserved);
			}
			if (progressListener != null) {
				progressListener.onTradeProgress("接收成功");
			}
			if (requiresServerMac()) {
				// The MAC is computed over the raw body bytes, not over the re-decoded fields.
				calculateServerMac(macBody);
			} else {
				onTradeSucceeded();
			}
		} catch (Exception e) {
			Log.e(logTag, "接收数据出错", e);
			String errorCode = "FF000008";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		}
	}

	@Override
	public void onDataSent(byte[] data) {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据成功");
		}

		// Reading starts only after the send is confirmed, which keeps each exchange to a single
		// request followed by a single reply.
		receive();

	}

	@Override
	public void onDisconnected() {
	}

	@Override
	public void onError(SocketOperatorError error) {
		// The global order-info flag is cleared on every socket error before the error is mapped
		// to a failure code.
		AipGlobalParams.isSendOrderInfo = false;
		if (error == SocketOperatorError.CONNECTED_FIAILED) {
			String errorCode = "FF000000";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		} else if (error == SocketOperatorError.SEND_FAILED) {
			String errorCode = "FF000003";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		} else {
			String errorCode = "FF000007";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
		}
	}

	protected void receive() {
		if (progressListener != null) {
			progressListener.onTradeProgress("接收数据");
		}

		socketOperator.recv();
	}

	protected void send() {
		if (progressListener != null) {
			progressListener.onTradeProgress("发送数据");
		}
		String json = JSON.toJSONString(sendTradeData);
		if (AipGlobalParams.isLog) {
			logDebug("send json: " + json);
		}
		byte[] tipMsg;
		try {
			if (mac != null) {
				String macStr = StringUtil.bytesToHexString(mac, mac.length);
				// transCode is the first 8 hex characters of the MAC, that is, its first 4 bytes.
				this.transCode = macStr.substring(0, 8);
				if (AipGlobalParams.isLog) {
					logDebug("MAC:" + macStr);
					logDebug("transCode:" + transCode);
				}
				byte[] macBytes = mac;
				byte[] msg = json.getBytes("GBK");
				// The MAC bytes are appended to the body after the GBK JSON, and the header length
				// covers both parts.
				tipMsg = new byte[macBytes.length + msg.length];
				System.arraycopy(msg, 0, tipMsg, 0, msg.length);
				System.arraycopy(macBytes, 0, tipMsg, msg.length,
						macBytes.length);
			} else {
				logDebug("MAC is NULL");
				tipMsg = json.getBytes("GBK");
			}
		} catch (UnsupportedEncodingException e) {
			Log.e(logTag, "待发送的数据格式错误", e);
			String errorCode = "FF000001";
			onTradeFailed2(ErrorCodes.getErrorDesc(errorCode));
			return;
		}
		// Big-endian 16-bit length of the body, excluding the header; a 300-byte body gives 0x01
		// 0x2C. Only the low 16 bits are kept, so the body must stay under 65536 bytes.
		byte[] head = new byte[2];
		head[0] = (byte) ((tipMsg.length >> 8) & 0xFF);
		head[1] = (byte) (tipMsg.length & 0xFF);
		byte[] packet = new byte[tipMsg.length + head.length];
		System.arraycopy(head, 0, packet, 0, head.length);
		System.arraycopy(tipMsg, 0, packet, head.length, tipMsg.length);
		socketOperator.send(packet);

	}

	public void setOnTradeProgressListener(
			TradeListeners.TradeProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	/**
	 * The reader passed in replaces the one fetched from the factory; both socket constructors
	 * register this object as the socket listener.
	 */
	public ReaderSocketBase(AIPReaderInterface reader,
			SSLSocketOperator socketOperator) {
		readerInterface = AIPReaderFactoryManager.getFactory("M35")
				.getAIPReaderInstance();
		readerInterface = reader;
		this.socketOperator = socketOperator;
		receivedTradeData = new JsonTradeData();
		sendTradeData = new JsonTradeData();
		socketOperator.setSocketOperatorListener(this);
	}

	public ReaderSocketBase(SSLSocketOperator socketOperator) {
		readerInterface = AIPReaderFactoryManager.getFactory("M35")
				.getAIPReaderInstance();
		this.socketOperator = socketOperator;
		receivedTradeData = new JsonTradeData();
		sendTradeData = new JsonTradeData();
		socketOperator.setSocketOperatorListener(this);
	}

}
