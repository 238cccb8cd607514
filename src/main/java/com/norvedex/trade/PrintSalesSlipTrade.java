/*
 * Reprints the slip for the most recent transaction on a card reader's printer. getLastTrace opens
 * the reader and reads its device info. It then signs and sends a last-trace query that carries
 * the reader's serial number, builds slip lines from the returned record and prints them. Every
 * terminal path ends in finishWithResult, which reports a TradeResult, closes the reader and
 * clears the listeners, so they must be set again before the next getLastTrace. An out-of-paper
 * print error passes this object to the paper requester, and onPutPaperComplete prints the stored
 * record again.
 */
package com.norvedex.trade;

import android.content.Context;
import android.util.Log;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.dao.MemberShip;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.utils.ApkUtil;
import com.norvedex.utils.CommonUtil;
import com.norvedex.utils.RsaHelper;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintLine;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPPrintTextLine;

import java.security.PublicKey;
import java.util.ArrayList;

/**
 * Implements PaperCompleteCallback so that proError can hand this object to requestPaper and
 * printing can resume once paper is loaded.
 */
public class PrintSalesSlipTrade implements TradeListeners.PaperCompleteCallback{
	
	/**
	 * One reader instance is shared by the open, device-info, print and close calls, so all of
	 * them act on the same connection.
	 */
	private AIPReaderInterface reader;
	protected TradeListeners.TradeStartListener startListener;
	protected TradeListeners.TradeProgressListener progressListener;
	protected TradeListeners.TradeResultListener finishListener;
	/**
	 * Set only when a query succeeds with details; onPutPaperComplete reprints from it, so it must
	 * hold a record before paper is requested.
	 */
	private LastQuertTraceReponse lastTraceResponse;
	
	/** 设备信息 */
	protected AIPDeviceInfo deviceInfo;
	/**
	 * requestPrint is called before each print attempt, and requestPaper is called on an
	 * out-of-paper error.
	 */
	protected TradeListeners.PrintRequester requestPaperListener;

	protected Context context;
    private AipSharedPreferences sharedPreferences=null;
	protected int tradeState;

	/**
	 * Set true when printing starts and false on a print error; proError ends the trade only when
	 * it is false.
	 */
	private Boolean printing = false;

	public static final String TAG = "PrintSalesSlipTrade";
	/**
	 * 60 * 1000 = 60000, passed as the timeout argument of reader.print.
	 */
	private static final int PRINT_TIMEOUT = 60 * 1000;
	
	/**
	 * Style byte used for every slip line except the first two, which carry 1 and 2.
	 */
	private static final int DEFAULT_INDEX = 0;

	/**
	 * Loads the saved device info that openDevice later connects with, and takes the reader from
	 * the factory registered under "M35".
	 */
	public PrintSalesSlipTrade(Context context) {
		this.context = context;
		deviceInfo = AipSharedPreferences.getInstance(context).getDeviceInfo();
		sharedPreferences=AipSharedPreferences.getInstance(context);
		reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
		
	}
	
	/**
	 * Runs only after fetchDeviceInfo has copied the reader's serial number into the request,
	 * because that serial becomes part of the signed string.
	 */
	private void queryLastTrace(final QueryTraceRequest traceRequest) {
		PublicKey APPKey = ApkUtil.getAPPPublicKey(traceRequest.getBuffer());
		String appver = traceRequest.getAppver();
		String devicecd = traceRequest.getDevicecd();
		String username = traceRequest.getUsername();
		// The string is "10000", appver, devicecd and username joined with "|", for example
		// "10000|v|SN|u", and it is signed with the key read from the request buffer.
		String sign = "10000"+ "|" + appver + "|" + devicecd + "|" + username;
		traceRequest.setSign(RsaHelper.Sign(sign, APPKey));
		// The password sent is replaced by its signature under the same key, so the plain value
		// never goes into the request.
		traceRequest.setPassword(RsaHelper.Sign(traceRequest.getPassword(), APPKey));
		MemberShip memberShip = new MemberShip(context);
		memberShip.qursyLastTrace("https://boss.example/mus/smart/lastQuery.service", traceRequest, new MembershipListeners.TraceQueryCallback() {
			@Override
			public void onLastFlowingResult(MemberShip.RequestResult result, LastQuertTraceReponse records) {
				// A success with null details is reported as "no records" rather than printed,
				// since buildPrintLines reads every field through getDetails().
				if (result == MemberShip.RequestResult.REQUEST_SUCCESS) {
					if (records.getDetails() != null) {
						// Stored before printing so that a later paper-complete callback can
						// reprint the same record.
						lastTraceResponse = records;
						progressListener.onTradeProgress("打开设备");
						printSalesSlip(lastTraceResponse);
					} else {
						finishWithResult("暂无流水", "02");
					}


				} else {
					// A request failure, an open failure and an error all end the trade with the
					// same message and code "02".
					finishWithResult("获取流水失败", "02");
				}
			}
			
			@Override
			public void onOpenFail() {
				finishWithResult("获取流水失败", "02");
				
			}
			
			@Override
			public void onError(int code, String msg) {
				finishWithResult("获取流水失败", "02");
				
			}
		});
	}


	/**
	 * Closes the reader; the close callback does nothing, so the trade result does not wait for
	 * the close to finish.
	 */
	public void finishTrade() {
		
		reader.closeDevice(new AIPReaderListeners.CloseDeviceListener() {
			
			@Override
			public void closeSucc() {
				
			}
		});
	}

	/**
	 * 发起打印
	 */
	private void printSalesSlip(LastQuertTraceReponse response) {

		// Capability here comes from the preferences copy, not from the live info checked in
		// fetchDeviceInfo.
		MPosAIPDeviceInfo mPosAIPDeviceInfo = AipSharedPreferences.getInstance(context).getMPosDeviceInfo();
		if (mPosAIPDeviceInfo.getCapability().isSupportPrint()) {
			printing = true;
			// The requester is told a print is starting before the lines are built and sent.
			requestPaperListener.requestPrint();
			ArrayList<MPosAIPPrintLine> printLines = new ArrayList<MPosAIPPrintLine>();
		    // The list is rebuilt on every call, so a reprint after loading paper sends the full
		    // slip again.
		    buildPrintLines(printLines, response, DEFAULT_INDEX);

			// The copy count comes from preferences, and success ends the trade with code "00".
			reader.print(AipSharedPreferences.getInstance(context).getPageCount(), printLines, PRINT_TIMEOUT, new AIPReaderListeners.PrintListener() {
				public void onPrintSucc() {
					finishWithResult("打印签购单成功", "00");
				}

				public void onError(int error, String errorMessage) {
					AipGlobalParams.isTradeProcess = false;
					// Clearing the flag before proError makes any error other than out-of-paper
					// end the trade.
					printing = false;
					proError(error, errorMessage);
				}
			});
		} else {
			AipGlobalParams.isTradeProcess = false;
			Log.i(TAG, "不支持打印");
			// A reader without print support ends with code "8E13" and that code's description.
			String message = ErrorCodes.getErrorDesc("8E13");
			finishWithResult(message, "8E13");
		}
	}

	/**
	 * Second step after a successful open: it checks print support on the live device before
	 * querying the server.
	 */
	private void fetchDeviceInfo(final QueryTraceRequest traceRequest) {
		progressListener.onTradeProgress("获取设备信息中...");
		reader.getDeviceInfo(new AIPReaderListeners.GetDeviceInfoListener() {
			@Override
			public void onError(int error, String errorMessage) {

				// The numeric error is converted to hex for the lookup, but the result code is
				// always "8E13".
				String message = ErrorCodes.getErrorDesc(Integer.toHexString(error));
				finishWithResult(message, "8E13");
			}
			
			@Override
			public void onGetDeviceInfoSucc(MPosAIPDeviceInfo m35AIPDeviceInfo) {
				if (m35AIPDeviceInfo.getCapability().isSupportPrint()) {
					progressListener.onTradeProgress("正在打印中.....");
					// The device serial number overwrites devicecd so the query and its signature
					// refer to this reader.
					traceRequest.setDevicecd(m35AIPDeviceInfo.getDeviceSN());
					queryLastTrace(traceRequest);
				} else {
					String message = ErrorCodes.getErrorDesc("8E13");
					finishWithResult(message, "8E13");
				}
			}
		});
	}

	/**
	 * 获取签购单打印内容
	 * @param printLines
	 * @param printStyleIndex 
	 */
	private void buildPrintLines(ArrayList<MPosAIPPrintLine> printLines, LastQuertTraceReponse response, int printStyleIndex) {
		// The first two lines use style bytes 1 and 2 instead of printStyleIndex, and the logo
		// line is centred.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)1, "商户存根"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)2, "持卡人存根"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "logo1"));

		String merchantName = AipSharedPreferences.getInstance(context).getMerchantName();
		// Merchant name lines are added only when the stored merchant id equals the record's
		// merchant code; otherwise the slip starts at the merchant number.
		if (AipSharedPreferences.getInstance(context).getMerchantId().equals(response.getDetails().getMchtCd())) {
			printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "商户名称(MERCHANT NAME):"));
			int len = merchantName.length();
			// Names longer than 12 characters are split into two double-size lines; a 15-character
			// name gives 12 then 3, and 12 or fewer stays on one line.
			if (len > 12) {
				String topName = merchantName.substring(0, 12);
				String bottomName = merchantName.substring(12, len);
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, topName));
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, bottomName));
			} else {
				printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, merchantName));
			}
		}
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "商户编码(MERCHANT NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, response.getDetails().getMchtCd()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "终端编码(TERMINAL NO):   操作号(OPERATOR NO):"));
		// Terminal code and the fixed operator "0001" share one line, separated by five spaces to
		// line up under the two headings.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, response.getDetails().getTermCd()+"     " + "0001"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "卡号(CARD NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, CommonUtil.formatCard(response.getDetails().getPan())));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "发卡机构(ISSUER):        收单机构(ACQUIRE):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, response.getDetails().getBankName()+"     " + response.getDetails().getAcqInsIdCd()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "交易类别(TRANS TYPE):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, response.getDetails().getTransType()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "日期/时间(DATE/TIME):"));
		// Dashes become slashes, so a date in yyyy-MM-dd form prints as yyyy/MM/dd, followed by a
		// space and the time.
		String date = response.getDetails().getTransDate().replace("-", "/");
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, date+" "+response.getDetails().getTransTime()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "有效期(EXP DATE):"));

		String expirtionDate = response.getDetails().getDateExpr();
		// An empty value prints only the heading; otherwise the value must have at least four
		// characters, and "2512" prints as "25/12".
		if (!expirtionDate.equals("")) {
			printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, expirtionDate.substring(0, 2)+"/"+expirtionDate.substring(2, 4)));
		}

		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "批次号(BATCH NO):        凭证号(VOUCHER NO):"));
		// Batch number is formatted by formatSixData and then followed by the voucher number after
		// six spaces.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, CommonUtil.formatSixData(response.getDetails().getPartno())+"      " + response.getDetails().getTransNo()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "参考号(REFER NO):"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, response.getDetails().getSysTraceNum()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "金额(AMOUNT):"));
		// The amount is printed as it comes, prefixed with "RMB ", centred and double size.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.ZOME2X2, (byte)printStyleIndex, "RMB " + response.getDetails().getAmount()));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "重打印凭证(DUPLICATED)"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "持卡人签名(CARDHOLDER SIGNATURE)"));
		// These two blank lines leave room for the cardholder signature.
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "                   "));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.LEFT, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "                   "));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "本人确认以上交易，同意将其记入本卡账户"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "I ACKNOWLEDGE SATISFATORY RECEIPT OF RELATIVE"));
		printLines.add(new MPosAIPPrintTextLine(MPosAIPPrintLine.AlignPosition.MID, MPosAIPPrintLine.Font.NORMAL, (byte)printStyleIndex, "GOODS SERVICES"));
	}
	//返回交易结果
	private void finishWithResult(String msg, String serReturnCode) {
		// Builds the result from the message and return code, for example "00" after a successful
		// print and "02" for query and open failures.
		TradeResult result = new TradeResult();
		result.setResultDescription(msg);
		result.setServerReturnCode(serReturnCode);

		// The finish listener is optional, but the progress listener is called without a check and
		// must be non-null here.
		if (finishListener != null) {
			finishListener.onTradeResult(result);
		}
		progressListener.onTradeProgress(msg);
		// The reader is closed and the listeners are cleared, so no later callback from this trade
		// reaches the old listeners.
		finishTrade();
		resetState();
	}

	/**
	 * Also clears the global trade-in-progress flag; after this, the setters must be called again
	 * before another trade.
	 */
	protected void resetState() {
		AipGlobalParams.isTradeProcess = false;
		finishListener = null;
		progressListener = null;
		startListener = null;
	}

	public void setTradeStartListener(TradeListeners.TradeStartListener startListener) {
		this.startListener = startListener;
	}

	/**
	 * Required for every run, since the progress listener is called at each step and in
	 * finishWithResult.
	 */
	public void setTradeProgressListener(TradeListeners.TradeProgressListener progressListener) {
		this.progressListener = progressListener;
	}

	public void setTradeFinishListener(TradeListeners.TradeResultListener finishListener) {
		this.finishListener = finishListener;
	}
	
	/**
	 * Required whenever printing starts, since both requestPrint and requestPaper are called on
	 * it.
	 */
	public void setRequestPaperListener(TradeListeners.PrintRequester requestPaperListener) {
		this.requestPaperListener = requestPaperListener;
	}

	/**
	 * Entry point: notifies the start listener if present, then runs open, device info, query and
	 * print in that order through callbacks.
	 */
	public void getLastTrace(QueryTraceRequest traceRequest) {
		if (startListener != null) {
			startListener.onTradeStart();
		}

		openDevice(traceRequest);
	}

	@Override
	public void onPutPaperComplete() {
		// Prints the record saved by queryLastTrace; printSalesSlip calls requestPrint again and
		// sets printing back to true.
		printSalesSlip(lastTraceResponse);
	}

	public void openDevice(final QueryTraceRequest traceRequest) {
		// Connects using the device info loaded in the constructor.
		reader.openDevice(context, deviceInfo, new AIPReaderListeners.OpenDeviceListener() {

			public void openFail() {
				// A failed open ends the trade with code "02".
				finishWithResult("打开蓝牙失败", "02");
			}

			public void openSucc() {
				// Saves the device info that opened successfully before the next step reads the
				// device.
				AipSharedPreferences.getInstance(context).setDeviceInfo(deviceInfo);
				fetchDeviceInfo(traceRequest);

			}
		});
	}

	public void proError(int error, String errorMessage) {
		// 8E31: printer is out of paper
		if ("8E31".equalsIgnoreCase(Integer.toHexString(error))) {
			// Integer.toHexString gives lowercase text, so 0x8E31 (36401) becomes "8e31" and
			// matches only through equalsIgnoreCase; the trade then stays open until paper is
			// loaded.
			requestPaperListener.requestPaper(this);
		} else {
			// While printing is true, other errors are ignored here; the print error callback
			// clears it first, so its errors do end the trade.
			if (!printing) {
				// The hex text is the key used to look up the error description.
				String desc = Integer.toHexString(error);
				Log.e(TAG, "读卡器错误 code: " + desc + " message: " + errorMessage);
				String msg = ErrorCodes.getErrorDesc(desc);
				// Codes without a description fall back to the description for "FFF".
				if ( msg == null) {
					msg = ErrorCodes.getErrorDesc("FFF");
				}
				Log.e(TAG, "TradeErrorCode.desc msg: " + msg);
				// Any non-paper error reaching this point ends the trade with code "02", whatever
				// the reader's code was.
				finishWithResult(msg, "02");
			}
		}
	}
}
