/*
 * Runs one card-payment trade against a card reader and an SSL server connection, as a chain of
 * reader calls in which each success callback starts the next step. start() checks the settings
 * and opens the reader, then reads device info and the reader's date and time and waits for a
 * card. onWaitingCard sends the flow down the contact EMV, contactless qPBOC or magnetic path, and
 * these paths meet at PIN entry, signature, receipt and connect(). Reader errors go through
 * proError to failTrade, and server success returns through onTradeSucceeded, which finishes
 * contact EMV before completeTrade. State is shared through sendTradeData, the flag fields and
 * AipGlobalParams, and location reports and follow-up void, query and notice trades also start
 * from this object.
 */
package com.norvedex.trade;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.BaseBundle;
import android.os.Build;
import android.os.Handler;
import android.telephony.TelephonyManager;
import android.telephony.cdma.CdmaCellLocation;
import android.telephony.gsm.GsmCellLocation;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.norvedex.call.AipCallParams;
import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.AnalysisDomain;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.core.model.OrderInfo;
import com.norvedex.core.model.ServerCode;
import com.norvedex.core.model.TradeInfoForSign;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.PositionRequest;
import com.norvedex.utils.ApkUtil;
import com.norvedex.utils.BitmapUtil2;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.HexUtil;
import com.norvedex.utils.MPosParameterUtil;
import com.norvedex.utils.OrmliteDBHelper;
import com.norvedex.utils.RsaHelper;
import com.amap.api.location.AMapLocation;
import com.amap.api.location.AMapLocationClient;
import com.amap.api.location.AMapLocationClientOption;
import com.amap.api.location.AMapLocationListener;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPCardHolderValidResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDOLType;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVCompleteResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVContinueTradeResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPEMVProcessResult;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPGetPANParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPBOCOnlineData;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQPBOCStartTradeParameter;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPSelectApplicationResult;
import com.landicorp.mpos.network.ISocketOperatorListener;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.BERTLV;
import com.landicorp.mpos.util.StringUtil;
import com.landicorp.mpos.util.TlvUtils;

import java.io.InputStream;
import java.security.PublicKey;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;

/**
 * The class implements the signature, receipt, paper, position, TC-upload, transfer and location
 * callbacks itself, so each outside component calls straight back into the trade object;
 * Runnable's run() is the fallback position report.
 */
public abstract class BaseTrade extends ReaderSocketBase implements TradeListeners.SignatureCompleteCallback,
		TradeListeners.ReceiptCompleteCallback, MemberShip.PositionCallback, EmvTcUploadTrade.UploadListener2,
		TradeListeners.TransferListener, AMapLocationListener, Runnable, TradeListeners.PaperCompleteCallback {

	/**
	 * These are the two values of dolState; onConfigDol reads them to tell which DOL configuration
	 * stage has just finished.
	 */
	protected static final int STATE_ONLINE_DOL = 1;
	protected static final int STATE_RESPONSE_DOL = 2;
	/**
	 * configOnlineDol and configOnlineDolBasic set this to STATE_ONLINE_DOL and configResponseDol
	 * sets it to STATE_RESPONSE_DOL, each before its configDOL call, so the shared callback always
	 * sees the current stage.
	 */
	protected int dolState;

	/**
	 * Response DOL bytes taken from the EMV completion result in onEMVStop and handed to the TC
	 * upload trade.
	 */
	protected byte[] responDol;
	/**
	 * Raw TLV data that the reader returns with an online request in onEMVContinueTrade; it is
	 * split there into card sequence number, track 2 and the EMV field sent to the server.
	 */
	private byte[] dolBytes;
	/**
	 * Read by onEMVStop on the aborted path, where it becomes the result's failed description and,
	 * for trade types 901 and 902, decides whether a void is needed.
	 */
	protected String failedDesc;
	/**
	 * Printer-ready JBIG signature bytes, stored by proSignatureData through setSignJbgImage.
	 */
	private byte[] signJbgImage;
	/**
	 * Starts empty; proError sets it to "3" for one reader error code and to "2" for every other
	 * reader error.
	 */
	protected String errorType;
	public String businessCode;
	/**
	 * Free-PIN and free-signature limits from the contactless card, converted with
	 * CommonUtil.recoverAmount in startQpboc and placed in the notice text.
	 */
	String pinFreeLimit;
	String signFreeLimit;
	String receiptNote;
	/**
	 * The free-PIN or free-signature notice chosen in startQpboc and copied into the request's
	 * extinfo.
	 */
	String extInfoText;

	/**
	 * Stored by onEMVComplete. onEMVStop and both TC upload callbacks read its AC decision, and a
	 * null value tells onEMVStop that no completion result arrived.
	 */
	protected MPosAIPEMVCompleteResult emvCompleteResult;
	/**
	 * Set once in onWaitingCard; onInputPin, onTradeSucceeded and onConfigDol branch on it.
	 */
	protected AIPReaderListeners.CardType cardType;
	protected TradeInfoForSign signInfo;

	/**
	 * Transaction code given to startLocation and sent by whichever position report runs,
	 * onLocationChanged or run().
	 */
	private String locationTransCode;

	private AMapLocation mapLocation;
	private AMapLocationClient locationClient;
	private AMapLocationClientOption locationOption;

	/**
	 * When true, onEMVStop builds and reports a failure result instead of finishing the trade.
	 */
	protected boolean emvAborted;

	/**
	 * The result that completeTrade and failTrade hand to the finish listener.
	 */
	protected TradeResult tradeResult;
	protected ServerCode serverCode;
	protected TradeListeners.CommunicationListener commListener;
	protected TradeListeners.ReceiptRequester receiptListener;
	protected TradeListeners.SignatureRequester signatureListener;
	protected TradeListeners.PrintRequester paperListener;
	protected TradeListeners.TradeResultListener tradeFinishListener;
	protected TradeListeners.TradeStartListener tradeStartListener;
	/**
	 * start() copies this into the request's trans_type; startEmv and onEMVStop branch on specific
	 * values.
	 */
	protected int tradeType;
	protected String memberNo;
	protected String host;
	protected int port;
	protected String cert;
	protected String certPassword;
	protected int timeout;
	private Handler handler;
	private AIPReaderInterface reader;
	protected Context context;
	public String amount;
	public boolean needPin;
	public boolean needSignature;
	/**
	 * Set when the reader rejects EMVStop, just before that error fails the trade.
	 */
	public boolean emvStopFailed = false;
	/**
	 * True only for the two trans types that startQpboc treats as online; when it is false, the
	 * card's free-PIN and free-signature flags are overridden.
	 */
	public boolean qpbocOnline;

	private final String logTag2;

	/**
	 * Used to pick the reader implementation, to open the device and to build the follow-up
	 * trades.
	 */
	protected AIPDeviceInfo deviceInfo;

	public BaseTrade(String host, int port, String cert, String certPassword, int timeout, AIPDeviceInfo deviceInfo, Context context,
			Handler handler) {
		logTag2 = "BaseTrade";
		errorType = "";

		locationClient = null;
		locationOption = null;

		tradeResult = null;
		serverCode = null;
		amount = null;
		// The reader comes from a factory chosen by the device name and stays null when deviceInfo
		// is null, so every reader step below needs a device.
		if (deviceInfo != null) {
			this.reader = AIPReaderFactoryManager.getFactory(deviceInfo.getName()).getAIPReaderInstance();
		}

		this.host = host;
		this.port = port;
		this.cert = cert;
		this.certPassword = certPassword;
		this.timeout = timeout;
		this.handler = handler;
		this.deviceInfo = deviceInfo;
		this.context = context;
		// The SSL socket operator uses the same host, port, certificate and timeout and reports
		// back to this object. PIN and signature start as required until a contactless card clears
		// them.
		this.socketOperator = new SSLSocketOperator(host, port, cert, certPassword, timeout);
		this.socketOperator.setSocketOperatorListener(this);
		this.sendTradeData = new JsonTradeData();
		this.needPin = true;
		this.needSignature = true;
		this.qpbocOnline = false;
	}

	/**
	 * Destroys the location client and drops the reference, so later calls do nothing; it runs
	 * after the first fix and from run().
	 */
	private void stopLocation() {
		if (locationClient != null) {
			locationClient.onDestroy();
			locationClient = null;
			locationOption = null;
		}
	}

	/**
	 * Terminal-side signature capture: the reader returns hex JBIG data to proSignatureData, and a
	 * reader error fails the trade through proError. The first argument, 30, is passed to the
	 * reader unchanged.
	 */
	protected void getSignatureData() {
		if (progressListener != null) {
			progressListener.onTradeProgress("终端正在签名");
		}

		reader.getSignatureData(30, null, new AIPReaderListeners.GetSignatureDataListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onGetSignatureData(String s) {
				proSignatureData(s);
			}
		});
	}

	/**
	 * Step on the magnetic path after the plain PAN has been read: it asks the reader for
	 * encrypted track data, which onGetTrackDataCipher stores before PIN entry.
	 */
	protected void getTrackData() {
		Log.e("BaseTrade", "getTrackData====");
		if (progressListener != null) {
			progressListener.onTradeProgress("终端正在加密数据");
		}

		reader.getTrackDataCipher(MPosParameterUtil.createMPosTrackParameter((byte) 1, (byte) 0),
				new AIPReaderListeners.GetTrackDataCipherListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onGetTrackDataCipherSucc(String track1, String track2, String track3) {
				onGetTrackDataCipher(track1, track2, track3);
			}
		});
	}

	/**
	 * Chooses between a PIN-free block and PIN entry on the reader; both results reach onInputPin,
	 * so the rest of the flow is the same.
	 */
	protected void getInputPin() {
		if (!needPin) {
			// PIN-free: pass an all-0xFF PIN block
			byte[] defaultPin = new byte[8];
			for (int i = 0; i < 8; i++) {
				defaultPin[i] = (byte) 0xFF;
			}
			onInputPin(defaultPin);
			return;
		}
		if (progressListener != null) {
			progressListener.onTradeProgress("请输入密码");
		}

		// The PIN pad gets the amount as bytes decoded from its hex digits and the PAN already in
		// sendTradeData, so the PAN must be set before this call; onGetPAN or onEMVProcess sets
		// it.
		byte[] amtBytes = HexUtil.hexString2ByteArray(sendTradeData.getAmount());

		reader.inputPin(MPosParameterUtil.createMPosInputPinDataIn((byte) 0x01, (byte) 0x00, (byte) 0x3C, amtBytes,
				sendTradeData.getPan()), new AIPReaderListeners.InputPinListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onInputPinSucc(byte[] pinOut) {
				onInputPin(pinOut);
			}
		});
	}

	/**
	 * Hook run after a PIN on any card except a contact IC card; by default it goes on to the
	 * signature or the receipt.
	 */
	protected void afterInputPinSucc() {
		requestSignOrReceipt();
	}

	/**
	 * Passes the server response's return code to completeTrade, which reports tradeResult;
	 * receivedTradeData must already be set.
	 */
	protected void afterOnTransferSuccess() {
		completeTrade(receivedTradeData.getReturn_code());
	}

	/**
	 * Starts a single high-accuracy fix with address lookup and a 2000 ms interval. The fix
	 * arrives in onLocationChanged, and transCode is kept for whichever report is sent.
	 */
	protected void startLocation(String transCode) {
		locationTransCode = transCode;
		locationClient = new AMapLocationClient(context);
		locationClient.setLocationListener(this);

		locationOption = new AMapLocationClientOption();
		locationOption.setLocationMode(AMapLocationClientOption.AMapLocationMode.Hight_Accuracy);
		locationOption.setInterval(2000);
		locationOption.setOnceLocation(true);
		locationOption.setNeedAddress(true);
		locationClient.setLocationOption(locationOption);
		locationClient.startLocation();
	}

	/**
	 * Copies the reader's hardware serial, product type and firmware version into the request. For
	 * two product types, compared without regard to case, it also sets a fixed vendor id.
	 */
	protected void applyDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
		sendTradeData.setPsam_no(deviceInfo.getHardwareSN());
		sendTradeData.setPid(deviceInfo.getProductType());
		String deviceSoftVer = deviceInfo.getDeviceSoftVer();
		sendTradeData.setFw_ver(deviceSoftVer);
		Log.d(logTag, "ProductType:" + deviceInfo.getProductType());
		if ("M35".equalsIgnoreCase(deviceInfo.getProductType()) || "M36".equalsIgnoreCase(deviceInfo.getProductType())) {
			sendTradeData.setVid("landi");
		}
	}

	/**
	 * All paths meet here after the PIN. If a signature is required and the reader supports
	 * electronic signing, the reader captures it; otherwise the signature listener gets the
	 * amount, PAN and trade type. With no signature required the receipt is requested at once. The
	 * capability comes from device info that onGetDeviceInfo saved in preferences, so that call
	 * must run first.
	 */
	protected void requestSignOrReceipt() {
		if (needSignature) {
			if (AipSharedPreferences.getInstance(getContext()).getMPosDeviceInfo().getCapability().isSupportElecSign()) {
				getSignatureData();
			} else {
				this.signInfo = new TradeInfoForSign();
				String amt = sendTradeData.getAmount();
				signInfo.setAmount(CommonUtil.recoverAmount(amt));
				signInfo.setPayCard(sendTradeData.getPan());
				signInfo.setTradeType(sendTradeData.getTrans_type());
				Log.d(logTag, "signature:forSign.amount=" + signInfo.getAmount());
				signatureListener.requestSignature(this, signInfo);
			}
		} else {
			receiptListener.requestReceipt(this);
		}
	}

	/**
	 * Contact EMV start, reached after both DOL stages. The trade type picks the EMV transaction
	 * type byte: 0 for 901 and for unlisted types, 0x20 for 902 and 0x31 for 905. A null amount
	 * becomes twelve zeros, and the other amount is always zero.
	 */
	protected void startEmv() {
		Log.d(logTag, "startEMVTrade");
		String tradeAmount = sendTradeData.getAmount();
		if (tradeAmount == null) {
			tradeAmount = "000000000000";
		}
		int emvTransType = 0;
		if (tradeType == 901) {
			emvTransType = 0;
		} else if (tradeType == 902) {
			emvTransType = 0x20 & 0xFF;
		} else if (tradeType == 905) {
			emvTransType = 0x31 & 0xFF;
		}

		// The date loses its first two characters, so the 8-character date stored by onGetDateTime
		// reaches the reader as 6 characters; date and time must be set before this call.
		reader.startEMVTrade(MPosParameterUtil.createMPosEMVStartParameter(false, (byte) emvTransType, tradeAmount,
				"000000000000", sendTradeData.getPos_date().substring(2), sendTradeData.getPos_time()),
				new AIPReaderListeners.StartEmvTradeListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onStartEmvTradeSucc(MPosAIPSelectApplicationResult result) {
				onStartEmvTrade(result);
			}
		});
	}

	/**
	 * Contactless start. The DOL request is sent first, but the qPBOC start does not wait for its
	 * callback; onConfigDol then runs the response stage and stops there because cardType is
	 * RF_CARD.
	 */
	protected void startQpboc() {
		configOnlineDolBasic();
		MPosAIPQPBOCStartTradeParameter parameter = new MPosAIPQPBOCStartTradeParameter();
		String tradeAmount = sendTradeData.getAmount();
		if (tradeAmount == null) {
			tradeAmount = "000000000000";
		}
		parameter.setDate(sendTradeData.getPos_date().substring(2));
		parameter.setOtherAmount("000000000000");
		parameter.setTime(sendTradeData.getPos_time());
		parameter.setTradeAmount(tradeAmount);
		parameter.setTradeType((byte) 0);
		parameter.setForceOnline((byte) 0x80);
		int transType = sendTradeData.getTrans_type();
		// Only trans types 901 and 929 set qpbocOnline; every other type clears it.
		switch (transType) {
		case 901:
			qpbocOnline = true;
			break;
		case 929:
			qpbocOnline = true;
			break;
		default:
			qpbocOnline = false;
			break;
		}
		reader.qpbocStartTrade(parameter, new AIPReaderListeners.QpbocStartListener() {

			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onQpbocStartSucc(AIPReaderListeners.QpbocStartTradeResult op, String terminalCurrentBalance, String currencyCode,
					String icCardNo, String track2, String cardType, byte needPinFlag, byte needSignatureFlag, String pinTransactionLimit,
					String signatureLimit) {
				// Both limits are kept in the form that CommonUtil.recoverAmount returns, because
				// they are only shown in the notice text.
				pinFreeLimit = pinTransactionLimit;
				signFreeLimit = signatureLimit;
				pinFreeLimit = CommonUtil.recoverAmount(pinFreeLimit);
				signFreeLimit = CommonUtil.recoverAmount(signFreeLimit);
				// A zero flag from the card removes the PIN requirement and sets passFlag 1 in the
				// request, or removes the signature requirement.
				if (needPinFlag == 0) {
					needPin = false;
					sendTradeData.setPassFlag(1);
				}
				if (needSignatureFlag == 0) {
					needSignature = false;
				}

				// For types that are not online, the card's flags are ignored and both checks are
				// required again, so the notice below is set only for types 901 and 929.
				if (!qpbocOnline) {
					needPin = true;
					needSignature = true;
				}
				// The notice depends on needPin: without a PIN it names the free-PIN limit,
				// otherwise the free-signature limit.
				if (!needSignature) {
					String infoPin = "          交易未超过" + pinFreeLimit + "元,免密免签";
					String infoSig = "            交易未超过" + signFreeLimit + "元,免签";
					if (!needPin) {
						extInfoText = infoPin;
					} else {
						extInfoText = infoSig;
					}
					sendTradeData.setExtinfo(extInfoText);
				}
				// The flow continues in onPbocStartTrade, which does nothing in this class.
				onPbocStartTrade(op, terminalCurrentBalance, currencyCode, icCardNo, track2, cardType);
			}
		});
	}

	/**
	 * Entry checks that run before the reader is used. A socket timeout outside 0 to 120 fails
	 * with code 18, a void number of zero or less with 19, and an amount of 11 or more characters
	 * or not numeric with 17. A failure is reported only when a finish listener is set, and the
	 * method returns in either case.
	 */
	protected void checkAndOpenDevice() {
		if (AipGlobalParams.SOCKETTIMEOUT > 120 || AipGlobalParams.SOCKETTIMEOUT < 0) {
			if (tradeFinishListener != null) {
				failTrade(ErrorCodes.getErrorDesc("18"));
			}
			return;
		}
		if (AipGlobalParams.VOIDNUMBER < 0 || AipGlobalParams.VOIDNUMBER == 0) {
			if (tradeFinishListener != null) {
				failTrade(ErrorCodes.getErrorDesc("19"));
			}
			return;
		}

		if (sendTradeData.getAmount() != null) {
			String amount = sendTradeData.getAmount();
			// Example: "1000" has 4 characters and goes on to the number check; "12345678901" has
			// 11 characters and fails.
			if (amount.length() >= 11 || !CommonUtil.isNumber(amount)) {
				if (tradeFinishListener != null) {
					failTrade(ErrorCodes.getErrorDesc("17"));
				}
				return;
			}
			// The checked amount is replaced by its CommonUtil.formatAmount form, which the later
			// reader and server steps send.
			amount = CommonUtil.formatAmount(amount);
			sendTradeData.setAmount(amount);
			if (progressListener != null) {
				progressListener.onTradeProgress("连接设备");
			}
			reader.openDevice(context, deviceInfo, new AIPReaderListeners.OpenDeviceListener() {
				@Override
				public void openFail() {
					onOpenFail();
				}

				@Override
				public void openSucc() {
					onOpenSucc();
				}
			});
		} else {
			// With no amount set, the reader is opened without any amount check.
			if (progressListener != null) {
				progressListener.onTradeProgress("连接设备");
			}
			reader.openDevice(context, deviceInfo, new AIPReaderListeners.OpenDeviceListener() {
				@Override
				public void openFail() {
					onOpenFail();
				}

				@Override
				public void openSucc() {
					onOpenSucc();
				}
			});
		}
	}

	/**
	 * Success finish: clears the global trade flag, disconnects, runs the finishTrade hook and
	 * reports tradeResult. Listeners are cleared only after that, so the result is delivered once
	 * and later callbacks find no listeners.
	 */
	protected void completeTrade(String pswDecrypted) {
		AipGlobalParams.isTradeProcess = false;
		disconnect();
		finishTrade();

		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeResult(tradeResult);
		}
		clearListeners();
	}

	/**
	 * Failure finish in the same order as completeTrade, reported through onTradeFailed with the
	 * tradeResult field.
	 */
	protected void failTrade(String msg) {
		AipGlobalParams.isTradeProcess = false;
		disconnect();
		finishTrade();

		if (tradeFinishListener != null) {
			tradeFinishListener.onTradeFailed(tradeResult);
		}
		clearListeners();
	}

	/**
	 * Shows a prompt for the wait type, or an empty prompt for any other type. It then waits for a
	 * card with the amount, or twelve zeros when none is set, and passes 30 as the reader's wait
	 * argument; the card type found goes to onWaitingCard.
	 */
	protected void waitForCard(AIPReaderListeners.WaitCardType waitCardType) {
		if (progressListener != null) {
			String tips = "";
			if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_CARD) {
				tips = "请刷卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.IC_CARD) {
				tips = "请插IC卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD) {
				tips = "请刷卡或插IC卡";
			} else if (waitCardType == AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD_RFCARD) {
				tips = "请刷/插/挥卡";
			}
			progressListener.onTradeProgress(tips);
		}

		String amount = sendTradeData.getAmount();
		if (amount == null) {
			amount = "000000000000";
		}

		reader.waitingCard(waitCardType, amount, 30, new AIPReaderListeners.WaitingCardListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onWaitingCardSucc(AIPReaderListeners.CardType cardType) {
				onWaitingCard(cardType);
			}
		});
	}

	/**
	 * Stops without disconnecting or calling the finish listener; only the finishTrade hook and
	 * the clearing of listeners run.
	 */
	public void cancelTrade() {
		finishTrade();
		clearListeners();
	}

	/**
	 * Starts a separate void trade of type 904 that refers to the old trace number and trade type,
	 * and forwards its result to listener. On first use the certificate stream is read and stored
	 * as hex in AipGlobalParams.cert; later calls reuse that value and do not read the stream. Any
	 * exception reports oldResult as failed.
	 */
	public void doAutoVoid(final TradeListeners.TradeEventListener listener, TradeResult oldResult, InputStream certis) {
		Log.d("BaseTrade", "冲正");
		try {
			if (AipGlobalParams.cert == null) {
				byte[] buffer = new byte[certis.available()];
				certis.read(buffer);
				AipGlobalParams.cert = HexUtil.byte2hex(buffer);
				certis.close();
			}
			// new Handler() binds to the calling thread's Looper, so this method must run on a
			// thread that has one; otherwise the constructor throws and the catch block reports
			// failure.
			Handler tradeHandler = new Handler();
			// The socket timeout setting is multiplied by 1000 for the new trade. The voiding
			// message goes to this trade's progress listener, which may already be null after
			// clearListeners.
			AutoVoidTrade trade = new AutoVoidTrade(AnalysisDomain.analysisDomain("boss.payments.example"), 29100, AipGlobalParams.cert,
					"CERT_PASSWORD", AipGlobalParams.SOCKETTIMEOUT * 1000, deviceInfo, context, tradeHandler);
			trade.setTradeType(904);
			trade.setOldTrace(oldResult.getTraceNumber());
			trade.setOldTransactionType(oldResult.getTransactionType());
			trade.setMember_no(memberNo);
			trade.setBusinessCode(businessCode);
			trade.setTradeStartListener(new TradeListeners.TradeStartListener() {
				@Override
				public void onTradeStart() {
					if (progressListener != null) {
						progressListener.onTradeProgress("交易异常，冲正中...");
					}
				}
			});
			trade.setTradeFinishListener(new TradeListeners.TradeResultListener() {
				@Override
				public void onTradeFailed(TradeResult result) {
					listener.onTradeFailed(result);
				}

				@Override
				public void onTradeResult(TradeResult result) {
					listener.onTradeResult(result);
				}
			});
			trade.start();
		} catch (Exception e) {
			listener.onTradeFailed(oldResult);
			Log.e("BaseTrade", "冲正异常:" + e.toString());
		}
	}

	/**
	 * Starts a last-transaction query of type 915 for the old trade. respData holds the old PAN,
	 * trade type and sign page, and holds the SM data under "reserved" only when the old type is
	 * 943.
	 */
	public void doLastQuery(AipCallParams params, final TradeListeners.TradeEventListener listener, TradeResult oldResult,
			InputStream certis) {
		Log.d("BaseTrade", "末笔查询");
		try {
			if (AipGlobalParams.cert == null) {
				byte[] buffer = new byte[certis.available()];
				certis.read(buffer);
				AipGlobalParams.cert = HexUtil.byte2hex(buffer);
				certis.close();
			}
			Handler tradeHandler = new Handler();
			Map respData = new HashMap<>();
			respData.put("pan", oldResult.getPayPan());
			respData.put("transactionType", String.valueOf(oldResult.getTransactionType()));
			if (oldResult.getTransactionType() == 943) {
				respData.put("reserved", params.getSmData());
			}
			respData.put("signPage", oldResult.getSignPage());
			AutoLastQueryTrade trade = new AutoLastQueryTrade(AnalysisDomain.analysisDomain("boss.payments.example"), 29100,
					AipGlobalParams.cert, "CERT_PASSWORD", AipGlobalParams.SOCKETTIMEOUT * 1000, deviceInfo, context, tradeHandler,
					respData);
			trade.setTradeType(915);
			trade.setOldTrace(oldResult.getTraceNumber());
			trade.setOldTransactionType(oldResult.getTransactionType());
			trade.setMember_no(memberNo);
			trade.setBusinessCode(businessCode);
			trade.setTradeStartListener(new TradeListeners.TradeStartListener() {
				@Override
				public void onTradeStart() {
					if (progressListener != null) {
						progressListener.onTradeProgress("交易超时，自动发起末笔查询");
					}
				}
			});
			trade.setTradeFinishListener(new TradeListeners.TradeResultListener() {
				@Override
				public void onTradeFailed(TradeResult result) {
					listener.onTradeFailed(result);
				}

				@Override
				public void onTradeResult(TradeResult result) {
					listener.onTradeResult(result);
				}
			});
			trade.setRequestPaperListener(params.getRequestPaperListener());
			// Registers the query as the current trade and sets isWaitingCard. onGetDateTime reads
			// that flag to skip the card wait and go straight to signature or receipt.
			AipGlobalParams.mCurrentTrade = trade;
			AipGlobalParams.isWaitingCard = true;
			trade.start();
		} catch (Exception e) {
			listener.onTradeFailed(oldResult);
			Log.e("BaseTrade", "末笔查询异常:" + e.toString());
		}
	}

	/**
	 * Sends an order notice through a new AipReaderTrade, using startSend(info) instead of
	 * start(). Every progress message from that trade is replaced by one fixed notice text on this
	 * trade's progress listener.
	 */
	public void doOrderNotice(AipCallParams params, final TradeListeners.TradeEventListener listener, TradeResult oldResult,
			InputStream certis, OrderInfo info) {
		Log.d("BaseTrade", "订单通知");
		try {
			if (AipGlobalParams.cert == null) {
				byte[] buffer = new byte[certis.available()];
				certis.read(buffer);
				AipGlobalParams.cert = HexUtil.byte2hex(buffer);
				certis.close();
			}

			Handler tradeHandler = new Handler();
			AipReaderTrade trade = new AipReaderTrade(AnalysisDomain.analysisDomain("boss.payments.example"), 29100, AipGlobalParams.cert,
					"CERT_PASSWORD", AipGlobalParams.SOCKETTIMEOUT * 1000, deviceInfo, context, tradeHandler);
			trade.setTradeStartListener(new TradeListeners.TradeStartListener() {
				@Override
				public void onTradeStart() {
					if (progressListener != null) {
						progressListener.onTradeProgress("订单支付交易成功，自动发起订单通知");
					}
				}
			});
			trade.setTradeProgressListener(new TradeListeners.TradeProgressListener() {
				@Override
				public void onTradeProgress(String msg) {
					if (progressListener != null) {
						progressListener.onTradeProgress("订单支付交易成功，自动发起订单通知");
					}
				}
			});
			trade.setTradeFinishListener(new TradeListeners.TradeResultListener() {
				@Override
				public void onTradeFailed(TradeResult result) {
					listener.onTradeFailed(result);
				}

				@Override
				public void onTradeResult(TradeResult result) {
					listener.onTradeResult(result);
				}
			});
			AipGlobalParams.mCurrentTrade = trade;
			AipGlobalParams.isWaitingCard = true;
			trade.startSend(info);
		} catch (Exception e) {
			listener.onTradeFailed(oldResult);
			Log.e("BaseTrade", "订单通知" + e.toString());
		}
	}

	/**
	 * Last query for an order paid by scan code. Besides the old PAN and trade type, respData
	 * holds the original call parameters, the listener and the input stream, and the trade also
	 * gets the TNL data and the order id.
	 */
	public void doOrderScanCodeLastQuery(AipCallParams params, final TradeListeners.TradeEventListener listener, TradeResult oldResult,
			InputStream certis) {
		Log.d("BaseTrade", "订单扫码支付末笔查询");
		try {
			if (AipGlobalParams.cert == null) {
				byte[] buffer = new byte[certis.available()];
				certis.read(buffer);
				AipGlobalParams.cert = HexUtil.byte2hex(buffer);
				certis.close();
			}
			Handler tradeHandler = new Handler();
			Map<String, Object> respData = new HashMap<>();
			respData.put("pan", oldResult.getPayPan());
			respData.put("transactionType", String.valueOf(oldResult.getTransactionType()));
			respData.put("request_org", params);
			respData.put("listener_org", listener);
			respData.put("insStream_org", params.getInsStream());
			AutoLastQueryOrderScanTrade trade = new AutoLastQueryOrderScanTrade(AnalysisDomain.analysisDomain("boss.payments.example"),
					29100, AipGlobalParams.cert, "CERT_PASSWORD", AipGlobalParams.SOCKETTIMEOUT * 1000, deviceInfo, context, tradeHandler,
					respData);
			trade.setTradeType(915);
			trade.setOldTrace(oldResult.getTraceNumber());
			trade.setOldTransactionType(oldResult.getTransactionType());
			trade.setMember_no(memberNo);
			trade.setBusinessCode(businessCode);
			trade.setAddJsonString(params.getTNLData());
			trade.setOrder_no(params.getOrderId());
			trade.setTradeStartListener(new TradeListeners.TradeStartListener() {
				@Override
				public void onTradeStart() {
					if (progressListener != null) {
						progressListener.onTradeProgress("订单扫码支付交易超时，自动发起末笔查询");
					}
				}
			});
			trade.setTradeFinishListener(new TradeListeners.TradeResultListener() {
				@Override
				public void onTradeFailed(TradeResult result) {
					listener.onTradeFailed(result);
				}

				@Override
				public void onTradeResult(TradeResult result) {
					listener.onTradeResult(result);
				}
			});
			trade.setRequestPaperListener(params.getRequestPaperListener());
			AipGlobalParams.mCurrentTrade = trade;
			AipGlobalParams.isWaitingCard = true;
			trade.start();
		} catch (Exception e) {
			listener.onTradeFailed(oldResult);
			Log.e("BaseTrade", "订单扫码支付末笔查询异常:" + e.toString());
		}
	}

	/**
	 * Only logs when the object is collected; nothing is released here.
	 */
	@Override
	protected void finalize() throws Throwable {
		super.finalize();
		Log.d("Memory", "finalize _trade " + logTag + " " + this);
	}

	/**
	 * Hook run by completeTrade, failTrade, cancelTrade and the aborted EMV stop; in this class it
	 * only logs.
	 */
	protected void finishTrade() {
		logDebug("finishTrade");
	}

	public Context getContext() {
		return context;
	}

	/**
	 * Builds a cell-based location string: "L", a two-character operator flag, then base station,
	 * network id and system id, each left-padded to 8 characters by padLeft. Any exception, for
	 * example from a short operator string or from the cell-location cast, returns the fixed blank
	 * string at the end.
	 */
	public String getLocation() {
		try {
			TelephonyManager tm = (TelephonyManager) context.getApplicationContext().getSystemService(Context.TELEPHONY_SERVICE);

			String operator = tm.getNetworkOperator();
			Log.e("BaseTrade", "operator=" + operator);

			// The operator string splits into a 3-digit MCC and an MNC made of the rest; for
			// example "46001" gives mcc "460" and mnc "01", which selects flag "02".
			String mcc = operator.substring(0, 3);
			String mnc = operator.substring(3, operator.length());

			StringBuilder baseStation = new StringBuilder();
			StringBuilder networkId = new StringBuilder();
			StringBuilder systemId = new StringBuilder();

			// Operator flag: "01"/"02" read GSM cell data, anything else CDMA cell data
			String locFlag = "03";
			// With MCC 460, MNC 00, 02 or 07 maps to "01", MNC 01 or 06 to "02", MNC 03 or 05
			// keeps "03", and any other MNC gives two spaces; any other MCC also gives two spaces.
			// Both "03" and the blank flag take the CDMA branch below.
			if (mcc.equalsIgnoreCase("460")) {
				if (mnc.equalsIgnoreCase("00") || mnc.equalsIgnoreCase("02") || mnc.equalsIgnoreCase("07")) {
					locFlag = "01";
				} else if (mnc.equalsIgnoreCase("01") || mnc.equalsIgnoreCase("06")) {
					locFlag = "02";
				} else if (!mnc.equalsIgnoreCase("03") && !mnc.equalsIgnoreCase("05")) {
					locFlag = "  ";
				}
			} else {
				locFlag = "  ";
			}

			if (locFlag.equalsIgnoreCase("01") || locFlag.equalsIgnoreCase("02")) {
				GsmCellLocation loc = (GsmCellLocation) tm.getCellLocation();
				if (null != loc) {
					// The value from getLac is held in geoLat and ends up in networkId.
					int cid = loc.getCid();
					int geoLat = loc.getLac();

					Log.i(logTag, "geoLat" + geoLat + "geolnt:" + cid);
					// A cell id with more than four hex digits keeps only its last four: 0x1A2B3C
					// becomes "2b3c", which is 11068. Shorter ids are used as they are.
					String hexCid = Integer.toHexString(cid);
					logDebug("CELL ID " + hexCid);
					int bte = hexCid.length();
					if (bte > 4) {
						hexCid = hexCid.substring(bte - 4, bte);
						bte = Integer.valueOf(hexCid, 16).intValue();
					} else {
						bte = cid;
					}
					baseStation.append(bte);
					networkId.append(geoLat);
				} else {
					baseStation.append("");
					networkId.append("");
				}

			} else {
				// A value of -1 is skipped, which leaves that builder empty, and padLeft then
				// turns it into eight spaces.
				CdmaCellLocation loc = (CdmaCellLocation) tm.getCellLocation();
				if (null != loc) {
					int sid = loc.getBaseStationId();

					Log.i(logTag, "Latitude:" + loc.getBaseStationLatitude());
					Log.i(logTag, "Longitude:" + loc.getBaseStationLongitude());
					if (sid != -1) {
						baseStation.append(String.valueOf(sid));
					}
					int nid = loc.getNetworkId();
					if (nid != -1) {
						networkId.append(String.valueOf(nid));
					}
					int sysid = loc.getSystemId();
					if (sysid != -1) {
						systemId.append(String.valueOf(sysid));
					}
				} else {
					baseStation.append("");
					networkId.append("");
					systemId.append("");
				}
			}
			// systemId stays empty on the GSM path and so adds eight spaces. For example, base
			// station 11068 and LAC 4660 give "L01", "   11068", "    4660" and eight spaces.
			// Values longer than eight characters are kept whole.
			padLeft(baseStation);
			padLeft(networkId);
			padLeft(systemId);

			StringBuilder locationSB = new StringBuilder();
			locationSB.append("L");
			locationSB.append(locFlag);
			locationSB.append(baseStation);
			locationSB.append(networkId);
			locationSB.append(systemId);
			Log.e(logTag, "LOC:" + locationSB.toString());
			return locationSB.toString();
		} catch (Exception e) {
			Log.e(logTag, "error to get loaction", e);
		}
		return "L                          ";
	}

	public byte[] getSignJbgImage() {
		return signJbgImage;
	}

	public int getTradeType() {
		return tradeType;
	}

	/**
	 * A failure reported by the socket base class ends the trade through failTrade with its
	 * reason.
	 */
	@Override
	protected void onTradeFailed2(String reason) {
		failTrade(reason);
	}

	/**
	 * On server success a contact IC card still needs the reader's EMV completion, while magnetic
	 * and contactless cards finish at once.
	 */
	@Override
	protected void onTradeSucceeded() {
		if (cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvComplete();
		} else {
			afterOnTransferSuccess();
		}
	}

	/**
	 * OpenHelperManager.getHelper returns a shared, reference-counted helper, so each call should
	 * be matched by OpenHelperManager.releaseHelper.
	 */
	protected OrmliteDBHelper getDbHelper() {
		return (OrmliteDBHelper) OpenHelperManager.getHelper(context, OrmliteDBHelper.class);
	}

	/**
	 * Also clears the global trade flag. The communication and print listeners stay set.
	 */
	protected void clearListeners() {
		logDebug("clearListeners");
		AipGlobalParams.isTradeProcess = false;
		this.receiptListener = null;
		this.signatureListener = null;
		this.tradeFinishListener = null;
		this.progressListener = null;
		this.tradeStartListener = null;
	}

	/**
	 * Online DOL for the contact path: 22 EMV tags, among them 5F34 (PAN sequence number) and 57
	 * (track 2 equivalent data), which onEMVContinueTrade reads and then removes. When
	 * configuration succeeds, onConfigDol moves on to the response DOL.
	 */
	protected void configOnlineDol() {
		List<String> tags = new ArrayList();
		tags.add("9F26");
		tags.add("9F27");
		tags.add("9F10");
		tags.add("9F37");
		tags.add("9F36");
		tags.add("95");
		tags.add("9A");
		tags.add("9C");
		tags.add("9F02");
		tags.add("5F2A");
		tags.add("82");
		tags.add("9F1A");
		tags.add("9F03");
		tags.add("9F33");
		tags.add("9F34");
		tags.add("9F35");
		tags.add("9F1E");
		tags.add("84");
		tags.add("9F09");
		tags.add("9F41");
		tags.add("5F34");
		tags.add("57");
		this.dolState = STATE_ONLINE_DOL;
		Log.i("configOnlineDol", tags.toString());
		reader.configDOL(MPosAIPDOLType.ONLINE_DOL, tags, new AIPReaderListeners.ConfigDolListener() {
			@Override
			public void onConfigDolSucc() {
				onConfigDol();
			}

			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}
		});
	}

	public void onConfigDol() {
		// DOL setup runs in two stages, each finishing in this callback. After the online DOL it
		// configures the response DOL, and after the response DOL it starts the EMV trade unless
		// the card is contactless. dolState decides which stage just finished.
		if (dolState == STATE_ONLINE_DOL) {
			configResponseDol();
		} else if (cardType != AIPReaderListeners.CardType.RF_CARD) {
			startEmv();
		}
	}

	/**
	 * The completion result is kept for onEMVStop, which runs only after the reader confirms
	 * EMVStop.
	 */
	public void onEMVComplete(MPosAIPEMVCompleteResult op) {
		this.emvCompleteResult = op;
		emvStop();
	}

	/**
	 * Only an online request is handled: the TLV data is split into card sequence number, track 2
	 * and the remaining EMV data for the server. Any other option fails the trade.
	 */
	public void onEMVContinueTrade(MPosAIPEMVContinueTradeResult op) {
		if (op.getOption() == MPosAIPEMVContinueTradeResult.EMVContinueTradeOption.ONLINE_REQUEST) {
			dolBytes = op.getDol();
			Hashtable<String, BERTLV> tagTable = TlvUtils.parseTLV(dolBytes);
			BERTLV tagCardNo = tagTable.get("5F34");
			if (tagCardNo != null) {
				byte[] tagValue = tagCardNo.getValueBytes();
				String strCardNoSeq = StringUtil.bytesToHexString(tagValue, tagValue.length);
				// Tag 5F34 becomes "0" followed by its hex value, so a single byte 01 gives "001";
				// without the tag, "000" is used.
				sendTradeData.setEMVCardNo("0" + strCardNoSeq);
				Log.e("line:1144:", "0" + strCardNoSeq);
			} else {
				sendTradeData.setEMVCardNo("000");
			}

			BERTLV tagTrack2 = tagTable.get("57");
			if (tagTrack2 != null) {
				byte[] tagValue = tagTrack2.getValueBytes();
				String track2Str = StringUtil.bytesToHexString(tagValue, tagValue.length);
				// In the hex text a lower-case 'd' marks the separator and 'f' the padding, so
				// "1234d5678f" becomes "1234=5678".
				track2Str = track2Str.replaceAll("d", "=");
				track2Str = track2Str.replaceAll("f", "");
				Log.e(logTag, "等效二磁道 length:" + track2Str.length());
				sendTradeData.setTrack2(track2Str);
			}

			// Both tags are removed so the EMV field holds only the other tags; its length is the
			// byte count of the re-encoded TLV, not the length of the hex text.
			tagTable.remove("5F34");
			tagTable.remove("57");

			byte[] encodedEMV = TlvUtils.makeTlvHex(tagTable);
			sendTradeData.setEntryMode("1000");
			sendTradeData.setEMVData(StringUtil.bytesToHexString(encodedEMV, encodedEMV.length));
			Log.i("onEMVContinueTrade", StringUtil.bytesToHexString(encodedEMV, encodedEMV.length));
			sendTradeData.setEMVDataLen(encodedEMV.length);
			Log.i("onEMVContinueTrade", String.valueOf(encodedEMV.length));
			onEMVContinueTradeCompleted();
		} else {
			Log.e(logTag, "暂不支持OFFLINE");
			failTrade(ErrorCodes.getErrorDesc("FF000209"));
		}
	}

	/**
	 * Hook run after the contact-card data is packed; by default it goes on to signature or
	 * receipt.
	 */
	protected void onEMVContinueTradeCompleted() {
		requestSignOrReceipt();
	}

	/**
	 * Stores the PAN from the card; only an online-PIN result goes on to PIN entry from here.
	 */
	public void onEMVProcess(MPosAIPEMVProcessResult op) {
		sendTradeData.setPan(op.getPan());

		Log.i("MPOS", "ForceOnline 为false 终端返回：" + op.getAuthentication());
		if (op.getAuthentication() == MPosAIPEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH) {
			Log.i("onEMVProcess", "");
			getInputPin();
		}
	}

	/**
	 * Last EMV step, reached after the reader confirms EMVStop. With emvAborted set it builds a
	 * new failure result; otherwise it chooses between TC upload, approval and denial from the
	 * stored completion result and the server response.
	 */
	public void onEMVStop() {
		if (emvAborted) {
			disconnect();
			finishTrade();
			TradeResult result = new TradeResult();
			result.setTransactionType(tradeType);
			result.setResultType(TradeResult.RESULTTYPE_ERROR_COMMUNICATION_WITH_SERVER);
			result.setServerReturnCode(null);
			result.setResultDescription("交易失败");
			result.setFailedDescription(failedDesc);
			// needVoid is true only for trade types 901 and 902 when failedDesc contains one of
			// the two send or receive failure texts. Type 910 gets a trace number but never a
			// void, and every other type gets false.
			if (tradeType == 900) {
				result.setNeedVoid(false);
			} else if (tradeType == 901 || tradeType == 902 || tradeType == 910) {
				result.setTraceNumber(sendTradeData.getTrace());
				if (failedDesc.indexOf("发送数据失败") != -1 || failedDesc.indexOf("接收数据失败") != -1) {
					result.setNeedVoid(true);
				} else {
					result.setNeedVoid(false);
				}
				if (tradeType == 910) {
					result.setNeedVoid(false);
				}
			} else if (tradeType == 903) {
				result.setNeedVoid(false);
			} else if (tradeType == 904) {
				result.setNeedVoid(false);
			} else if (tradeType == 905) {
				result.setNeedVoid(false);
			} else {
				result.setNeedVoid(false);
			}

			if (tradeFinishListener != null) {
				tradeFinishListener.onTradeFailed(result);
			}
			clearListeners();
		} else {
			// A null completion result means the reader was stopped without completing EMV, as
			// when emvComplete found no EMV data in the response, so the server result decides.
			if (emvCompleteResult == null) {
				afterOnTransferSuccess();
				return;
			}

			// A response DOL is uploaded by a separate EmvTcUploadTrade that shares this reader
			// and socket and works on a clone of the server response. Its outcome returns to
			// onEmvTcUploadFailed or onEmvTcUploadSuccess.
			if (emvCompleteResult.getResponDOL() != null) {
				this.responDol = emvCompleteResult.getResponDOL();
				JsonTradeData cloneTradeData = (JsonTradeData) receivedTradeData.clone();

				EmvTcUploadTrade trade = new EmvTcUploadTrade(reader, socketOperator, cloneTradeData, sendTradeData.getPan(),
						responDol, new EmvTcUploadTrade.UploadListener2() {
							@Override
							public void onEmvTcUploadFailed(String failedDesc) {
								BaseTrade.this.onEmvTcUploadFailed(failedDesc);
							}

							@Override
							public void onEmvTcUploadSuccess(String msg) {
								BaseTrade.this.onEmvTcUploadSuccess(msg);
							}
						});
				trade.setMember_no(memberNo);
				trade.setOnTradeProgressListener(progressListener);
				trade.start();

			} else if (receivedTradeData.getReturn_code().equalsIgnoreCase("00")) {
				if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
					logDebug("onEMVComplete AC.AC_APPROVE NO EMVData");
					afterOnTransferSuccess();
				} else {
					logDebug("onEMVComplete AC.AC_DENIAL");
					completeTrade(ErrorCodes.getErrorDesc("FF00020C"));
				}
			} else {
				afterOnTransferSuccess();
			}
		}
	}

	/**
	 * A failed upload does not fail the trade. After disconnecting, the same check of server code
	 * and AC as in onEMVStop decides the outcome, with its own denial description.
	 */
	@Override
	public void onEmvTcUploadFailed(String s) {
		this.disconnect();

		logDebug("EMV上送失败");
		if (receivedTradeData != null && receivedTradeData.getReturn_code().equalsIgnoreCase("00")) {
			if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
				afterOnTransferSuccess();
			} else {
				logDebug("onEMVComplete AC.AC_DENIAL");
				completeTrade(ErrorCodes.getErrorDesc("FF00020D"));
			}
		} else {
			afterOnTransferSuccess();
		}
	}

	/**
	 * Same decision as onEmvTcUploadFailed, with a different denial description.
	 */
	@Override
	public void onEmvTcUploadSuccess(String s) {
		this.disconnect();

		logDebug("TC/脚本上送成功");
		if (receivedTradeData != null && receivedTradeData.getReturn_code().equalsIgnoreCase("00")) {
			if (emvCompleteResult.getAc() == MPosAIPEMVCompleteResult.AC.AC_APPROVE) {
				afterOnTransferSuccess();
			} else {
				logDebug("onEMVComplete AC.AC_DENIAL");
				completeTrade(ErrorCodes.getErrorDesc("FF00020E"));
			}
		} else {
			afterOnTransferSuccess();
		}
	}

	/**
	 * The reader's date-time string is split after 8 characters into date and time, and startEmv
	 * and startQpboc later shorten the date. When AipGlobalParams.isWaitingCard is set, as the
	 * follow-up queries set it, no card is read and the flow goes to signature or receipt.
	 * Otherwise it waits for a swipe or an inserted IC card, not a contactless one.
	 */
	public void onGetDateTime(String dateTime) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间成功");
		}
		sendTradeData.setPos_date(dateTime.substring(0, 8));
		sendTradeData.setPos_time(dateTime.substring(8));
		if (AipGlobalParams.isWaitingCard) {
			requestSignOrReceipt();
		} else {
			waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_IC_CARD);
		}
	}

	/**
	 * Saves the reader serial globally and the device info in preferences before asking for the
	 * date; requestSignOrReceipt later reads the signing capability from those preferences.
	 */
	public void onGetDeviceInfo(MPosAIPDeviceInfo deviceInfo) {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取序列号成功");
		}
		AipGlobalParams.POSSN = deviceInfo.getDeviceSN();
		applyDeviceInfo(deviceInfo);
		AipSharedPreferences instance = AipSharedPreferences.getInstance(getContext());
		instance.setMPosDeviceInfo(deviceInfo);
		getDateTime();
	}

	/**
	 * Magnetic path: the plain PAN is stored first because PIN entry passes it to the reader.
	 */
	public void onGetPAN(String pan) {
		sendTradeData.setPan(pan);
		getTrackData();
	}

	/**
	 * Only tracks 2 and 3 are kept; track 1 is dropped.
	 */
	public void onGetTrackDataCipher(String track1, String track2, String track3) {
		if (progressListener != null) {
			progressListener.onTradeProgress("终端加密数据成功");
		}
		Log.e("BaseTrade", "onGetTrackDataCipher====终端加密数据成功");
		sendTradeData.setTrack2(track2);
		sendTradeData.setTrack3(track3);
		getInputPin();
	}

	/**
	 * The encrypted PIN block goes into the request as hex. A contact IC card must report
	 * cardholder validation back to the reader first, so it continues with emvContinueTrade. Other
	 * cards go to afterInputPinSucc, and an exception there fails the trade.
	 */
	public void onInputPin(byte[] encPIN) {
		String pswEnc = HexUtil.byteArray2HexString(encPIN);
		sendTradeData.setPasswd(pswEnc);
		if (cardType == AIPReaderListeners.CardType.IC_CARD) {
			emvContinueTrade();
		} else {
			if (progressListener != null) {
				progressListener.onTradeProgress("输入密码成功");
			}
			try {
				afterInputPinSucc();
			} catch (Exception e) {
				Log.e(logTag, "Exception:" + e.toString());
				failTrade(ErrorCodes.getErrorDesc("FF001008"));
			}
		}
	}

	/**
	 * A null location is ignored. Storing mapLocation makes run(), the fallback path, skip its
	 * cell-based report. The client is stopped after the first fix.
	 */
	@Override
	public void onLocationChanged(AMapLocation location) {
		if (location != null) {
			mapLocation = location;
			Double geoLat = location.getLatitude();
			Double geoLng = location.getLongitude();

			Log.i(logTag, "geoLat" + geoLat + "geolnt:" + geoLng);
			String cityCode = "";
			String desc = "";
			BaseBundle locBundle = location.getExtras();
			if (locBundle != null) {
				cityCode = locBundle.getString("citycode");
				desc = locBundle.getString("desc");
			}
			// Latitude and longitude, each left-padded to 22 characters
			String position = "G" + "                      ".substring(0, 22 - geoLat.toString().length()) + geoLat.toString();
			// Example: a latitude text of 7 characters gets 15 spaces, so each coordinate field is
			// exactly 22 characters and the position is 45 characters including the leading "G".
			position += "                      ".substring(0, 22 - geoLng.toString().length()) + geoLng.toString();
			StringBuffer sb = new StringBuffer();
			sb.append("定位成功:(").append(geoLng).append(",").append(geoLat).append(")\n");
			sb.append("精    度    ").append(":").append(location.getAccuracy()).append("米\n");
			sb.append("定位方式").append(":").append(location.getProvider()).append("\n");
			sb.append("城市编码").append(":").append(cityCode).append("\n");
			sb.append("位置描述").append(":").append(desc).append("\n");
			sb.append("省").append(":").append(location.getProvince()).append("\n");
			sb.append("市").append(":").append(location.getCity()).append("\n");
			sb.append("区(县)").append(":").append(location.getDistrict()).append("\n");
			sb.append("区域编码").append(":").append(location.getAdCode());

			Log.i(logTag, sb.toString());
			stopLocation();

			// The signed text is channel|version|POS serial|user name, signed by RsaHelper.Sign
			// with the app's public key. Year and MMddHHmmss are taken from the device clock.
			String channel = "10000";
			String version = AipGlobalParams.appVersionName;
			String posSN = AipGlobalParams.POSSN;
			AipSharedPreferences instance = AipSharedPreferences.getInstance(context);
			String sign_code = instance.getUserName();
			PublicKey apkPublicKey = ApkUtil.getAPPPublicKey(context);
			StringBuffer posInfoSB = new StringBuffer();
			posInfoSB.append(channel).append("|").append(version).append("|").append(posSN).append("|").append(sign_code);

			String posInter = posInfoSB.toString();

			String signPosInfo = RsaHelper.Sign(posInter, apkPublicKey);

			Date now = new Date();
			SimpleDateFormat nnn = new SimpleDateFormat("yyyy");
			String year = nnn.format(now);
			nnn = new SimpleDateFormat("MMddHHmmss");
			String datetime = nnn.format(now);

			PositionRequest param = new PositionRequest();
			param.setAppcd(channel);
			param.setAppver(version);
			param.setHwver(AipGlobalParams.hardware);
			param.setDevicecd(posSN);
			param.setUsername(sign_code);
			param.setTranstype(locationTransCode);
			param.setApptype("01");
			param.setPassword(null);
			param.setYear(year);
			param.setDatetime(datetime);
			param.setPosition(position);
			param.setDesc(desc);
			param.setProvince(location.getProvince());
			param.setCity(location.getCity());
			param.setDistrict(location.getDistrict());
			param.setCode(cityCode);
			param.setAdCode(location.getAdCode());
			param.setSign(signPosInfo);
			MemberShip mem = new MemberShip(context);
			// The answer comes back to onSendPositionResult, which ignores it.
			mem.sendPosition("https://boss.payments.example/mus/smart/smartPosition.service", param, this);
		}
	}

	public void onOpenFail() {
		failTrade(ErrorCodes.getErrorDesc("FF000100"));
	}

	/**
	 * After the reader opens, the flow goes on to device info and then to date and time.
	 */
	public void onOpenSucc() {
		if (progressListener != null) {
			progressListener.onTradeProgress("连接设备成功");
		}
		getDeviceInfo();
	}

	/**
	 * Last step before the server exchange: stores the phone number for the receipt SMS and calls
	 * connect() in the socket base.
	 */
	@Override
	public void onReceiptComplete(String mobilePhone) {
		sendTradeData.setSms_telephone(mobilePhone);
		connect();
	}

	@Override
	public void onEnterTransfer() {
	}

	@Override
	public void onSendPositionResult(MemberShip.RequestResult result) {
	}

	/**
	 * The image from the signature listener is sent Base64-encoded with its raw byte length, and
	 * then the receipt is requested; no printer image is set on this path.
	 */
	@Override
	public void onSignatureComplete(byte[] image) {
		sendTradeData.setImage(Base64.encodeToString(image, Base64.DEFAULT));
		Log.i("BaseTrade_data_last", sendTradeData.getImage());
		sendTradeData.setImageLen(image.length);
		this.receiptListener.requestReceipt(this);
	}

	/**
	 * After application selection, a completed selection goes on to EMV processing, manual
	 * selection fails, and a fallback restarts the card wait for a swipe only. Other results make
	 * no further call.
	 */
	public void onStartEmvTrade(MPosAIPSelectApplicationResult result) {
		if (result.getResult() == MPosAIPSelectApplicationResult.SelectApplication.SELECT_COMPLETE) {
			if (progressListener != null) {
				progressListener.onTradeProgress("IC卡处理中");
			}
			Log.i("onStartEmvTrade", "");
			emvProcess();
		} else if (result.getResult() == MPosAIPSelectApplicationResult.SelectApplication.SELECT_MANUAL) {
			Log.e(logTag, "暂不支持手动选择AID");
			failTrade(ErrorCodes.getErrorDesc("FF000201"));
		} else if (result.getResult() == MPosAIPSelectApplicationResult.SelectApplication.IC_CARD_FALLBACK) {
			if (progressListener != null) {
				progressListener.onTradeProgress("IC卡暂不支持");
			}
			waitForCard(AIPReaderListeners.WaitCardType.MAGNETIC_CARD);
		}
	}

	/**
	 * Routes the card to its path: an IC card to the online DOL and EMV, an RF card to qPBOC, and
	 * anything else to the plain PAN read of the magnetic path.
	 */
	public void onWaitingCard(AIPReaderListeners.CardType cardType) {
		Log.d(logTag, "card type " + cardType);

		this.cardType = cardType;
		if (cardType == AIPReaderListeners.CardType.IC_CARD) {
			configOnlineDol();
		} else if (cardType == AIPReaderListeners.CardType.RF_CARD) {
			startQpboc();
		} else {
			readPlainPan();
		}
	}

	/**
	 * The 20 tags of configOnlineDol without 5F34 and 57, used on the contactless path; its
	 * callback runs the response DOL stage.
	 */
	protected void configOnlineDolBasic() {
		List<String> tags = new ArrayList();
		tags.add("9F26");
		tags.add("9F27");
		tags.add("9F10");
		tags.add("9F37");
		tags.add("9F36");
		tags.add("95");
		tags.add("9A");
		tags.add("9C");
		tags.add("9F02");
		tags.add("5F2A");
		tags.add("82");
		tags.add("9F1A");
		tags.add("9F03");
		tags.add("9F33");
		tags.add("9F34");
		tags.add("9F35");
		tags.add("9F1E");
		tags.add("84");
		tags.add("9F09");
		tags.add("9F41");
		dolState = STATE_ONLINE_DOL;
		Log.i("configOnlineDol", tags.toString());
		reader.configDOL(MPosAIPDOLType.ONLINE_DOL, tags, new AIPReaderListeners.ConfigDolListener() {
			@Override
			public void onConfigDolSucc() {
				onConfigDol();
			}

			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}
		});
	}

	/**
	 * Does nothing in this class, so a contactless trade goes no further here unless a subclass
	 * overrides it.
	 */
	public void onPbocStartTrade(AIPReaderListeners.QpbocStartTradeResult op, String terminalCurrentBalance, String currencyCode,
			String icCardNo, String track2, String cardType) {
	}

	/**
	 * Reader errors are looked up by their code as lower-case hex without leading zeros, so 255
	 * gives "ff", and the "FFF" description is used when no entry exists. Error 36369 sets
	 * errorType to "3" and every other error sets "2"; then the trade fails.
	 */
	public void proError(int errorCode, String message) {
		String hex = Integer.toHexString(errorCode);
		Log.e(logTag, "读卡器错误 code: " + hex + " message: " + message);
		String desc = ErrorCodes.getErrorDesc(hex);
		if (desc == null) {
			desc = ErrorCodes.getErrorDesc("FFF");
		}
		Log.e(logTag, "TradeErrorCode.desc msg: " + desc);
		if (errorCode == 36369) {
			errorType = "3";
		} else {
			errorType = "2";
		}
		failTrade(desc);
	}

	/**
	 * Returns true for this class and for any subclass that does not override it.
	 */
	@Override
	protected boolean requiresServerMac() {
		return true;
	}

	/**
	 * Turns the reader's hex JBIG signature into the two forms the trade needs and requests the
	 * receipt in both cases. An empty string stores an empty image on
	 * AipGlobalParams.mCurrentTrade and sends an empty image with length 0.
	 */
	public void proSignatureData(String signatureData) {
		Log.e("BaseTrade", "signData:" + signatureData);
		if (signatureData.length() == 0) {
			byte[] jgBytes = "".getBytes();
			AipGlobalParams.mCurrentTrade.setSignJbgImage(jgBytes);
			sendTradeData.setImage("");
			sendTradeData.setImageLen(0);
		} else {
			// The decompressed bitmap is scaled to 256 by 80. The request gets a BMP header
			// followed by the vertically compressed body, in Base64 with its byte length, and this
			// trade keeps a copy compressed for the printer.
			Bitmap bitmap_Origin = BitmapUtil2.SamllBitMap(JBigUtil.JBIGDecompressReverse(HexUtil.hex2byte(signatureData)), 256, 80);

			byte[] head = JBigUtil.createBMPHeader(bitmap_Origin);
			byte[] body = JBigUtil.JBIGCompressVerticalReverse(bitmap_Origin);
			byte[] sigImage = new byte[head.length + body.length];
			System.arraycopy(head, 0, sigImage, 0, head.length);
			System.arraycopy(body, 0, sigImage, head.length, body.length);

			byte[] smallJGBytes = JBigUtil.JBIGCompressForPinter(bitmap_Origin);
			setSignJbgImage(smallJGBytes);
			sendTradeData.setImage(Base64.encodeToString(sigImage, Base64.DEFAULT));
			sendTradeData.setImageLen(sigImage.length);
		}
		receiptListener.requestReceipt(this);
	}

	/**
	 * The 20 shared tags plus 5F34, 21 in all, without 57.
	 */
	protected void configResponseDol() {
		List<String> tags = new ArrayList();
		tags.add("9F26");
		tags.add("9F27");
		tags.add("9F10");
		tags.add("9F37");
		tags.add("9F36");
		tags.add("95");
		tags.add("9A");
		tags.add("9C");
		tags.add("9F02");
		tags.add("5F2A");
		tags.add("82");
		tags.add("9F1A");
		tags.add("9F03");
		tags.add("9F33");
		tags.add("9F34");
		tags.add("9F35");
		tags.add("9F1E");
		tags.add("84");
		tags.add("9F09");
		tags.add("9F41");
		tags.add("5F34");
		// Setting STATE_RESPONSE_DOL here makes the next onConfigDol start the EMV trade (for a
		// non-contactless card) instead of configuring again.
		this.dolState = STATE_RESPONSE_DOL;
		Log.i("configResponseDol", tags.toString());
		reader.configDOL(MPosAIPDOLType.RESPONSE_DOL, tags, new AIPReaderListeners.ConfigDolListener() {
			@Override
			public void onConfigDolSucc() {
				onConfigDol();
			}

			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}
		});
	}

	/**
	 * Server success on a contact card: builds the reader's online data from the server's EMV
	 * field. Empty EMV data skips completion and stops the reader, so onEMVStop sees no completion
	 * result.
	 */
	protected void emvComplete() {
		Log.d(logTag, "emvComplete");
		String emvData = receivedTradeData.getEMVData();
		if (TextUtils.isEmpty(emvData)) {
			emvStop();
			return;
		}

		MPosAIPPBOCOnlineData onlineData = new MPosAIPPBOCOnlineData();
		try {
			byte[] emvBytes = StringUtil.hexStringToBytes(emvData);
			Hashtable<String, BERTLV> bertlvHashtable = TlvUtils.parseTLV(emvBytes);
			// Tag 91 is passed as issuer authentication and tags 71 and 72 as scripts, each only
			// when present.
			BERTLV tag91 = bertlvHashtable.get("91");
			if (tag91 != null) {
				logDebug("has 91 tag");
				onlineData.setIssuerAuthentication(tag91.getValueBytes());
			}
			String returnCode = receivedTradeData.getReturn_code();
			// Only "00" is passed through as the response code; any other code, and any parse
			// error below, sends "01" to the card.
			if ("00".equals(returnCode)) {
				onlineData.setAuthorizationRespCode(returnCode.getBytes());
			} else {
				onlineData.setAuthorizationRespCode("01".getBytes());
			}

			BERTLV tag71 = bertlvHashtable.get("71");
			if (tag71 != null) {
				logDebug("has 71 tag");
				onlineData.setScript71(tag71.getValueBytes());
			}

			BERTLV tag72 = bertlvHashtable.get("72");
			if (tag72 != null) {
				logDebug("has 72 tag");
				onlineData.setScript72(tag72.getValueBytes());
			}
		} catch (Exception e) {
			Log.e(logTag, "服务器响应数据解析错误", e);
			onlineData.setAuthorizationRespCode("01".getBytes());
		}

		reader.EMVComplete(onlineData, new AIPReaderListeners.EMVCompleteListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onEMVCompleteSucc(MPosAIPEMVCompleteResult result) {
				onEMVComplete(result);
			}
		});
	}

	/**
	 * Fallback report when no fix has arrived: the same signed request as in onLocationChanged,
	 * with the cell string from getLocation as the position and no address fields. Once a fix is
	 * stored, it does nothing.
	 */
	@Override
	public void run() {
		if (mapLocation == null) {
			stopLocation();

			String channel = "10000";
			String version = AipGlobalParams.appVersionName;
			String posSN = AipGlobalParams.POSSN;
			AipSharedPreferences instance = AipSharedPreferences.getInstance(context);
			String sign_code = instance.getUserName();
			PublicKey apkPublicKey = ApkUtil.getAPPPublicKey(context);
			StringBuffer posInfoSB = new StringBuffer();
			posInfoSB.append(channel).append("|").append(version).append("|").append(posSN).append("|").append(sign_code);

			String posInter = posInfoSB.toString();

			String signPosInfo = RsaHelper.Sign(posInter, apkPublicKey);

			Date now = new Date();
			SimpleDateFormat nnn = new SimpleDateFormat("yyyy");
			String year = nnn.format(now);
			nnn = new SimpleDateFormat("MMddHHmmss");
			String datetime = nnn.format(now);

			PositionRequest param = new PositionRequest();
			param.setAppcd(channel);
			param.setAppver(version);
			param.setHwver(AipGlobalParams.hardware);
			param.setDevicecd(posSN);
			param.setApptype("01");
			param.setUsername(sign_code);
			param.setPassword(null);
			param.setTranstype(locationTransCode);
			param.setYear(year);
			param.setDatetime(datetime);
			param.setPosition(getLocation());
			param.setSign(signPosInfo);
			MemberShip mem = new MemberShip(context);
			mem.sendPosition("https://boss.payments.example/mus/smart/smartPosition.service", param, this);
		}
	}

	/**
	 * Tells the reader that cardholder validation finished with an online PIN; the reader answers
	 * with the online request data in onEMVContinueTrade.
	 */
	protected void emvContinueTrade() {
		Log.d(logTag, "emvContinueTrade");
		MPosAIPCardHolderValidResult vResult = new MPosAIPCardHolderValidResult();
		vResult.setStep(MPosAIPCardHolderValidResult.CardHolderValidationStep.COMPLETE);
		vResult.setWay(MPosAIPEMVProcessResult.CardHolderAuthentication.ONLINE_PIN_AUTH);
		reader.EMVContinueTrade(vResult, new AIPReaderListeners.EMVContinueTradeListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onEMVContinueTradeSucc(MPosAIPEMVContinueTradeResult result) {
				onEMVContinueTrade(result);
			}
		});
	}

	@Override
	public void onPutPaperComplete() {
	}

	/**
	 * Pads an amount with one decimal: "12.0" becomes "12.00". Only a trailing ".0" changes, so
	 * "12.5" stays as it is, and strings of two characters or fewer are never changed.
	 */
	public void setAmount(String amount) {
		if (amount.length() > 2) {
			String suffix = amount.substring(amount.length() - 2, amount.length());
			if (suffix.equals(".0")) {
				amount = new StringBuilder(amount).append("0").toString();
			}
		}
		this.amount = amount;
		sendTradeData.setAmount(amount);
	}

	/**
	 * Kept for the follow-up trades and copied into the request.
	 */
	public void setMember_no(String member_no) {
		this.memberNo = member_no;
		sendTradeData.setMember_no(memberNo);
	}

	public void setRequestCommListener(TradeListeners.CommunicationListener requestCommListener) {
		this.commListener = requestCommListener;
	}

	public void setRequestPaperListener(TradeListeners.PrintRequester requestPaperListener) {
		this.paperListener = requestPaperListener;
	}

	public void setRequestReceiptListener(TradeListeners.ReceiptRequester requestReceiptListener) {
		this.receiptListener = requestReceiptListener;
	}

	public void setRequestSignatureListener(TradeListeners.SignatureRequester requestSignatureListener) {
		this.signatureListener = requestSignatureListener;
	}

	public void setSignJbgImage(byte[] signJbgImage) {
		Log.e("BaseTrade", "signJBGImage:" + HexUtil.byte2hex(signJbgImage));
		this.signJbgImage = signJbgImage;
	}

	public void setTradeFinishListener(TradeListeners.TradeResultListener tradeFinishListener) {
		this.tradeFinishListener = tradeFinishListener;
	}

	public void setTradeProgressListener(TradeListeners.TradeProgressListener tradeProgressListener) {
		this.progressListener = tradeProgressListener;
	}

	public void setTradeStartListener(TradeListeners.TradeStartListener tradeStartListener) {
		this.tradeStartListener = tradeStartListener;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	/**
	 * Entry point: notifies the start listener, marks a trade as running globally, and fills
	 * request fields from global settings and the phone, then runs the checks and opens the
	 * reader. The trade type must be set before this call because it is copied here.
	 */
	public void start() {
		Log.d("Memory", "start trade " + logTag + " " + this);
		if (tradeStartListener != null) {
			tradeStartListener.onTradeStart();
		}
		AipGlobalParams.isTradeProcess = true;
		sendTradeData.setTrans_type(tradeType);
		if (AipGlobalParams.callInParameter != null) {
			sendTradeData.setTradeOrin(AipGlobalParams.callInParameter.getTradeOrin());
			sendTradeData.setTradeOrinKey(AipGlobalParams.callInParameter.getTradeOrinKey());
		}
		sendTradeData.setOs_category("and");
		sendTradeData.setApp_ver(AipGlobalParams.appVersionName);
		sendTradeData.setPhone_model(Build.MODEL);
		sendTradeData.setOs_ver(Build.VERSION.RELEASE);
		sendTradeData.setPos_sn(AipGlobalParams.POSSN);
		checkAndOpenDevice();
	}

	/**
	 * EMV processing with no parameter; the PAN and the authentication choice come back in
	 * onEMVProcess.
	 */
	protected void emvProcess() {
		Log.d(logTag, "emvProcess");
		reader.EMVProcess(null, new AIPReaderListeners.EMVProcessListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onEMVProcessSucc(MPosAIPEMVProcessResult result) {
				onEMVProcess(result);
			}
		});
	}

	/**
	 * Every contact completion path ends here. Only a confirmed stop reaches onEMVStop; a failed
	 * stop sets emvStopFailed and fails the trade.
	 */
	protected void emvStop() {
		reader.EMVStop(new AIPReaderListeners.EMVStopListener() {
			@Override
			public void onError(int errorCode, String message) {
				emvStopFailed = true;
				proError(errorCode, message);
			}

			@Override
			public void onEMVStopSucc() {
				onEMVStop();
			}
		});
	}

	// Left-pads the builder with spaces to 8 characters
	protected void padLeft(StringBuilder sb) {
		// Example: "1234" gets four leading spaces; a value of 8 or more characters is left as it
		// is.
		int count = 8 - sb.toString().length();
		for (int i = 0; i < count; i++) {
			sb.insert(0, ' ');
		}
	}

	/**
	 * Asks the reader for its date and time; onGetDateTime stores them in the request and then
	 * chooses between card wait and signature.
	 */
	protected void getDateTime() {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取POS时间");
		}
		reader.getDateTime(new AIPReaderListeners.GetDateTimeListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onGetDateTimeSucc(String dateStr) {
				onGetDateTime(dateStr);
			}
		});
	}

	protected void getDeviceInfo() {
		if (progressListener != null) {
			progressListener.onTradeProgress("获取序列号");
		}
		reader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);
			}

			@Override
			public void onGetDeviceInfoSucc(MPosAIPDeviceInfo deviceInfo) {
				onGetDeviceInfo(deviceInfo);
			}
		});
	}

	/**
	 * Reads the PAN in plain form without forcing a swipe; getTrackData then fetches the tracks
	 * encrypted.
	 */
	protected void readPlainPan() {
		MPosAIPGetPANParameter panParameter = new MPosAIPGetPANParameter();
		panParameter.setForceSwipe(false);

		reader.getPANPlain(panParameter, new AIPReaderListeners.GetPANListener() {
			@Override
			public void onError(int errorCode, String message) {
				proError(errorCode, message);

			}

			@Override
			public void onGetPANSucc(String s) {
				onGetPAN(s);
			}
		});
	}

	/**
	 * Socket errors: a failed connect and a failed send each have their own description, and any
	 * other error uses a third.
	 */
	public void proError(ISocketOperatorListener.SocketOperatorError error) {
		if (error == ISocketOperatorListener.SocketOperatorError.CONNECTED_FIAILED) {
			failTrade(ErrorCodes.getErrorDesc("FF000000"));
		} else if (error == ISocketOperatorListener.SocketOperatorError.SEND_FAILED) {
			failTrade(ErrorCodes.getErrorDesc("FF000003"));
		} else {
			failTrade(ErrorCodes.getErrorDesc("FF000007"));
		}
	}

}
