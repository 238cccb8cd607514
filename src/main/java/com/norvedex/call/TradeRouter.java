/*
 * Turns one call request, identified by the numeric trade type in AipCallParams, into a configured
 * trade object and starts it. The constructor does all the work: it creates a Handler, switches on
 * the trade type and calls one builder method per case. Each builder constructs a trade, copies
 * the request fields that trade needs, wraps the caller's TradeEventListener in the trade's start,
 * progress and finish listeners, and starts it. Most builders publish the running trade in the
 * static AipGlobalParams.mCurrentTrade, and the transfer cases depend on that field to continue an
 * earlier trade. Several builders also read the static isOther and callInParameter values to
 * choose where the business code and extra JSON data come from.
 */
package com.norvedex.call;

import android.os.Handler;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AnalysisDomain;
import com.norvedex.core.model.CallInParameter;
import com.norvedex.core.model.TradeResult;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.trade.AipReaderCardTrade;
import com.norvedex.trade.BalanceTrade;
import com.norvedex.trade.CheckInTrade;
import com.norvedex.trade.CreditCardTrade;
import com.norvedex.trade.DefaultTrade;
import com.norvedex.trade.IcCardTrade;
import com.norvedex.trade.MacSignedTrade;
import com.norvedex.trade.OrderNotifyTrade;
import com.norvedex.trade.PbocConsumeTrade;
import com.norvedex.trade.PosPrintTrade;
import com.norvedex.trade.PosPrintTrade2;
import com.norvedex.trade.PosTradeFlow;
import com.norvedex.trade.PrintSalesSlipTrade;
import com.norvedex.trade.QpbocPrintTradeFlow;
import com.norvedex.trade.ReaderMacTrade;
import com.norvedex.trade.ReaderPrintTrade;
import com.norvedex.trade.ReaderPrintTrade2;
import com.norvedex.trade.ReaderTrade;
import com.norvedex.trade.RevokeTrade;
import com.norvedex.trade.SalesSlipPrintTrade;
import com.norvedex.trade.SearchCreditCardTrade;
import com.norvedex.trade.SearchSuperTransferTrade;
import com.norvedex.trade.SearchTelephoneRechargeTrade;
import com.norvedex.trade.SocketTradeSender;
import com.norvedex.trade.TelephoneRechargeNewTrade;
import com.norvedex.trade.TelephoneRechargeQueryTrade;
import com.norvedex.trade.TelephoneRechargeTrade;
import com.norvedex.trade.TobaccoConsumeTrade;
import com.norvedex.trade.TradeListeners;
import com.norvedex.trade.TradeListeners.TradeResultListener;
import com.norvedex.trade.TradeListeners.TradeEventListener;
import com.norvedex.trade.TradeListeners.TradeProgressListener;
import com.norvedex.trade.TradeListeners.TradeStartListener;
import com.norvedex.trade.TransferTrade;
import com.norvedex.trade.VoidTrade;
import com.norvedex.utils.DateUtils3;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Has no fields. An instance exists only as a side effect of its constructor, which picks and
 * starts a trade before returning, so callers get every outcome through the listener they pass in
 * and never through the object.
 */
public class TradeRouter {

	/**
	 * Dispatch happens synchronously inside the constructor, while outcomes arrive later through
	 * the listener. A null params returns without any callback. A trade type that matches no case
	 * falls to the default branch and also does nothing, so the listener never fires.
	 */
	public TradeRouter(AipCallParams params, TradeEventListener listener) {

		// new Handler() with no arguments binds to the calling thread's Looper and throws if that
		// thread has none. The router must therefore be built on a Looper thread, and this happens
		// even before the null check below. The same handler instance is given to each trade
		// constructor that takes one.
		Handler handler = new Handler();
		if (params == null) {
			return;
		}
		switch (params.getTradeType()) {
		// For 900 with isOther set, a fresh CallInParameter replaces any earlier one before the
		// check-in starts, and it carries only the trade origin and its key. The order builders
		// test callInParameter for null, so this replacement changes which branch they take on
		// later calls.
		case 900:
			if (AipGlobalParams.isOther) {
				AipGlobalParams.callInParameter = new CallInParameter();
				AipGlobalParams.callInParameter.setTradeOrin(params
						.getTradeOrin());
				AipGlobalParams.callInParameter.setTradeOrinKey(params
						.getTradeOrinKey());
			}
			startDefaultTrade(params, handler, listener);
			break;
		case 905:
			Balance(params, handler, listener);
			break;
		case 901:
			Consume(params, handler, listener);
			break;
		case 903:
			Revoke(params, handler, listener);
			break;
		case 902:
			Void(params, handler, listener);
			break;
		// these types continue the transfer held in AipGlobalParams.mCurrentTrade
		case 909:
		case 913:
		case 914:
		case 923:
			Transfer(params, listener);
			break;
		case 911:
			CreditCardPay(params, handler, listener);
			break;
		case 912:
			CreditCardPaySerach(params, handler, listener);
			break;
		case 915:
			TransferSuperSearch(params, handler, listener);
			break;
		case 916:
			TelRecharge(params, handler, listener);
			break;
		case 917:
			TelephoneRechargeSearch(params, handler, listener);
			break;
		case 918:
			TelephoneRechargeNew(params, handler, listener);
			break;
		case 919:
			TelephoneRechargeNewSearch(params, handler, listener);
			break;
		case 930:
			Cash(params, handler, listener);
			break;
		case 927:
			// The order-based builders may throw JSONException while parsing params.getArg(). It
			// is caught here and only printed. Because parsing happens before start(), a malformed
			// argument leaves the trade unstarted and the listener is never called.
			try {
				OrderConsume(params, handler, listener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// ConsumeOrder sends this request with trade type 927, not 9011.
		case 9011:
			ConsumeOrder(params, handler, listener);
			break;
		// OrderConsumeVoid builds an AipReaderCardTrade that also carries trade type 927 and trans
		// code "927".
		case 9271:
			try {
				OrderConsumeVoid(params, handler, listener);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 936:
			queryLastTrace(params, listener);
			break;
		case 943:
			startOldTraceReversal(params, handler, listener);
			break;
		// startAccountTransfer copies the incoming type, so the trade receives 939 or 940 exactly
		// as given.
		case 939:
		case 940:
			startAccountTransfer(params, listener, handler);
			break;
		// startOrderInfoTrade sends this request with trade type 926, not 9261.
		case 9261:
			startOrderInfoTrade(params, handler, listener);
			break;
		// TaxiPay also copies the incoming type, so 929 and 934 reach the trade unchanged.
		case 929:
		case 934:
			TaxiPay(params, handler, listener);
			break;
		case 937:
			try {
				startMemberQuery(params, listener, handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		// startOrderNoTrade sends 928 requests under trade type 926.
		case 928:
			try {
				startOrderNoTrade(params, listener, handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
		case 942:
			startPanLastQuery(params, listener, handler);
			break;
		case 932:
			startEntryModeTrade(params, listener, handler);
			break;
		case 938:
			startPanEntryTrade(params, listener, handler);
			break;
		case 910:
			startOrderPayment(params, handler, listener);
			break;
		case 935:
			startDeviceTrace(params, listener);
			break;
		case 941:
			startTelephoneTrade(params, listener, handler);
			break;
		case 944:
			try {
				startOrderScanCodeTrade(params, listener, handler);
			} catch (JSONException e) {
				e.printStackTrace();
			}
			break;
			
		case 933:
			startAccountTrade(params, listener, handler);
			break;
		default:
			break;
		}
	}

	/**
	 * Handles 933 with a ReaderMacTrade built from account2, business code, amount, member number
	 * and holder name, and the type is copied from params. This builder does not store the trade
	 * in mCurrentTrade, so code that reads that field still sees whatever trade was stored before.
	 */
	private void startAccountTrade(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		// Each network trade in this class is built with the same argument order: the host from
		// AnalysisDomain.analysisDomain, the fixed 29100, the certificate from AipGlobalParams,
		// the fixed password string, the timeout, device info, the Android context and the shared
		// handler. The timeout is SOCKETTIMEOUT multiplied by 1000, so a value of 30 gives 30000.
		ReaderMacTrade fcTrade = new ReaderMacTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setAccount2(params.getAccount2());
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setHolder_name2(params.getHolder_name());
		// Each of the three listener adapters only forwards to the matching method of the caller's
		// TradeEventListener, so start, progress and both finish outcomes reach the caller
		// unchanged.
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);

			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);

			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);

			}
		});
		// Signature and receipt requests are handed to the handlers the caller supplied in params.
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());

		// start() runs last so that every field and listener is in place before the trade begins.
		fcTrade.start();
	}

	/**
	 * Runs the 900 check-in with a CheckInTrade. The member number is applied only when present,
	 * so a null is never passed to the setter. No signature or receipt handlers are registered,
	 * and mCurrentTrade is left unchanged.
	 */
	private void startDefaultTrade(final AipCallParams params,
			final Handler handler, final TradeEventListener listener) {
		CheckInTrade cardTrade = new CheckInTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		if (params.getMember_no() != null) {
			cardTrade.setMember_no(params.getMember_no());
		}
		// The type is fixed to 900 here rather than copied from params. Only case 900 routes to
		// this method.
		cardTrade.setTradeType(900);
		if (params.getMember_no() != null) {
			cardTrade.setMember_no(params.getMember_no());
		}
		cardTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		cardTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		cardTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		cardTrade.start();
	}

	/**
	 * Handles 941 with a ReaderTrade carrying business code, the incoming type, account2, amount,
	 * phone number and member number. The member number is copied even when null. Like
	 * startAccountTrade, this builder leaves mCurrentTrade untouched.
	 */
	private void startTelephoneTrade(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		ReaderTrade fcTrade = new ReaderTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setAccount2(params.getAccount2());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setTelephone(params.getTelephone());
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);

			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);

			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());

		fcTrade.start();
	}

	/**
	 * Handles 938 with an IcCardTrade that takes the card number, amount and member number from
	 * params. The entry mode is fixed to "0000" and the type to 938. No signature or receipt
	 * handlers are registered.
	 */
	private void startPanEntryTrade(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		IcCardTrade fcTrade = new IcCardTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setAmount(params.getAmount());
		fcTrade.setEntryMode("0000");
		fcTrade.setPan(params.getPan());
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setTradeType(938);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		// The trade is published before start, so any code reading mCurrentTrade sees this trade
		// from the moment it starts. It replaces whatever trade was stored there before.
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 939 and 940 with a PosPrintTrade2. It gets the same fields as startAccountTrade,
	 * plus the paper-request handler from params. Like startAccountTrade, it does not publish the
	 * trade in mCurrentTrade.
	 */
	private void startAccountTransfer(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		PosPrintTrade2 fcTrade = new PosPrintTrade2(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setAccount2(params.getAccount2());
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setHolder_name2(params.getHolder_name());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.start();
	}

	/**
	 * Handles 944 by sending a ReaderPrintTrade2 with order type "2502". Depending on the
	 * response, the trade may chain a last-query step or an order notice before the caller hears
	 * the outcome. Any JSONException from parsing propagates to the constructor.
	 */
	private void startOrderScanCodeTrade(final AipCallParams params,
			final TradeEventListener listener, final Handler handler)
			throws JSONException {
		final ReaderPrintTrade2 fcTrade = new ReaderPrintTrade2(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		// The source of the business code and extra data is chosen as follows. With isOther true,
		// both come from params. With isOther false and no callInParameter, both also come from
		// params. With a callInParameter whose arg is non-empty, both come from the JSON in
		// params.getArg(). With a callInParameter whose arg is empty, neither value is set. The
		// three other order builders use the same rules.
		if (AipGlobalParams.isOther) {
			fcTrade.setBusinessCode(params.getBusinessCode());
			fcTrade.setAddJsonString(params.getTNLData());

		} else {
			if (AipGlobalParams.callInParameter == null) {
				fcTrade.setBusinessCode(params.getBusinessCode());
				fcTrade.setAddJsonString(params.getTNLData());
			} else if (!AipGlobalParams.callInParameter.getArg().equals("")) {
				JSONObject args;

				// getString and getJSONObject throw JSONException when a key is missing or has the
				// wrong type. For example, {"businesscode":"01"} without add_data fails at the
				// second call, after the business code has already been set on the trade.
				args = new JSONObject(params.getArg());

				fcTrade.setBusinessCode(args.getString("businesscode"));
				// add_data is turned back into a JSON string with toString(), so the trade
				// receives text rather than a JSONObject.
				fcTrade.setAddJsonString(args.getJSONObject("add_data")
						.toString());
			}
		}
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setOrder_type("2502");
		fcTrade.setOrderId(params.getOrderId());
		fcTrade.setPan(params.getPan());
		fcTrade.setAmount(params.getAmount());
		// A null member number is skipped, so the setter is only called with a real value.
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			// On failure, the result's own flag decides. When isNeedLastQuery is true, the trade's
			// last-query step is called with the caller's listener, so the caller hears from that
			// step instead of from this callback.
			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedLastQuery()) {
					fcTrade.doOrderScanCodeLastQuery(params, listener, result,
							params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				// On a result, three checks run in order. A pending last query wins even when the
				// code is "00". Otherwise a server return code of exactly "00" triggers the order
				// notice. Any other code is forwarded as a plain result. Writing "00".equals(...)
				// lets a null code fall through to the plain result without throwing.
				if (result.isNeedLastQuery()) {
					fcTrade.doOrderScanCodeLastQuery(params, listener, result,
							params.getInsStream());
				} else if ("00".equals(result.getServerReturnCode())) {
					fcTrade.doOrderNotice(params, listener, result,
							params.getInsStream(), null);
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		// Both statics are set before start: mCurrentTrade points at this trade, and isWaitingCard
		// is raised to true. No code in this class sets isWaitingCard back to false.
		AipGlobalParams.mCurrentTrade = fcTrade;
		AipGlobalParams.isWaitingCard = true;
		fcTrade.start();

	}

	/**
	 * Handles 942 with a ReaderPrintTrade carrying card number, amount and business code. Success
	 * or failure flagged isNeedLastQuery is passed to doLastQuery along with params, the caller's
	 * listener, the result and the input stream from params. Unflagged outcomes keep their own
	 * kind.
	 */
	private void startPanLastQuery(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		final ReaderPrintTrade fcTrade;
		fcTrade = new ReaderPrintTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setPan(params.getPan());
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				// doLastQuery takes over the caller's listener, so this branch does not call the
				// listener itself. Calling it here as well would deliver two outcomes for one
				// request.
				if (result.isNeedLastQuery()) {
					fcTrade.doLastQuery(params, listener, result,
							params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedLastQuery()) {
					fcTrade.doLastQuery(params, listener, result,
							params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		AipGlobalParams.isWaitingCard = true;
		fcTrade.start();

	}

	/**
	 * Has the same shape as startPanEntryTrade, but the type is fixed to 932. Case 932 is the only
	 * route here.
	 */
	private void startEntryModeTrade(final AipCallParams params,
			final TradeEventListener listener, final Handler handler) {
		IcCardTrade fcTrade = new IcCardTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setAmount(params.getAmount());
		// "0000" is the only entry mode that either IcCardTrade builder sends.
		fcTrade.setEntryMode("0000");
		fcTrade.setPan(params.getPan());
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setTradeType(932);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 943 with a PosPrintTrade. It refers back to an earlier transaction through the
	 * retrieval reference number and old trace number, together with card number and amount.
	 * Follow-up handling matches startPanLastQuery: results flagged for a last query go to
	 * doLastQuery rather than to the caller directly.
	 */
	private void startOldTraceReversal(final AipCallParams params,
			final Handler handler, final TradeListeners.TradeEventListener listener) {
		final PosPrintTrade fcTrade;
		fcTrade = new PosPrintTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(943);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setOldRetriRefNum(params.getRetriRefNum());
		fcTrade.setOldTraceNum(params.getOldTraceNum());
		fcTrade.setPan(params.getPan());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeListeners.TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeListeners.TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedLastQuery()) {
					fcTrade.doLastQuery(params, listener, result,
							params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedLastQuery()) {
					fcTrade.doLastQuery(params, listener, result,
							params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		AipGlobalParams.isWaitingCard = true;
		fcTrade.start();
	}

	/**
	 * Handles 937 with a SocketTradeSender that carries only member number, type and business
	 * code. This class's setter is spelled setBusiness_code. The sender is stored in
	 * mCurrentTrade, and its outcome is forwarded unchanged.
	 */
	private void startMemberQuery(AipCallParams params,
			final TradeEventListener listener, Handler handler)
			throws JSONException {
		SocketTradeSender sender = new SocketTradeSender(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		sender.setMember_no(params.getMember_no());
		sender.setTradeType(params.getTradeType());
		sender.setBusiness_code(params.getBusinessCode());
		sender.setTradeStartListener(new TradeListeners.TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		sender.setTradeProgressListener(new TradeListeners.TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		sender.setTradeFinishListener(new TradeListeners.TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = sender;
		sender.start();
	}

	/**
	 * Builds the 928 request as a MacSignedTrade with trade type 926 and order type "2101". The
	 * order is identified by order id, merchant id and terminal id. Business code and extra JSON
	 * follow the same source rules as startOrderScanCodeTrade, and outcomes are forwarded without
	 * any follow-up step.
	 */
	private void startOrderNoTrade(AipCallParams params,
			final TradeEventListener listener, Handler handler)
			throws JSONException {
		MacSignedTrade fcTrade = new MacSignedTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setMember_no(params.getMember_no());
		fcTrade.setTradeType(926);
		fcTrade.setMerchant_id(params.getMerchant_id());
		fcTrade.setTerminal_id(params.getTerminal_id());
		fcTrade.setOrder_no(params.getOrderId());
		fcTrade.setOrder_type("2101");
		// When the JSON branch applies, the business code goes through setBusiness_code. A missing
		// businesscode key throws before any listener is attached.
		if (AipGlobalParams.isOther) {
			fcTrade.setBusiness_code(params.getBusinessCode());
			fcTrade.setAddJsonString(params.getTNLData());

		} else {
			if (AipGlobalParams.callInParameter == null) {
				fcTrade.setBusiness_code(params.getBusinessCode());
				fcTrade.setAddJsonString(params.getTNLData());
			} else if (!AipGlobalParams.callInParameter.getArg().equals("")) {
				JSONObject args;

				args = new JSONObject(params.getArg());

				fcTrade.setBusiness_code(args.getString("businesscode"));
				fcTrade.setAddJsonString(args.getJSONObject("add_data")
						.toString());
			}
		}
		fcTrade.setTradeStartListener(new TradeListeners.TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeListeners.TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeListeners.TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 910 with a TobaccoConsumeTrade that uses the order id from params as its order
	 * number. An outcome flagged isNeedVoid goes to doAutoVoid, which receives the caller's
	 * listener and so reports the result of the void itself.
	 */
	private void startOrderPayment(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final TobaccoConsumeTrade fcTrade = new TobaccoConsumeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(910);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setOrderNumber(params.getOrderId());
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 935 without any gateway connection. A SalesSlipPrintTrade is made from the context
	 * and the trace data in params, and openDevice() starts it instead of start(). Besides the
	 * forwarding listeners, only the paper handler is registered, and mCurrentTrade is left as it
	 * was.
	 */
	private void startDeviceTrace(final AipCallParams params,
			final TradeEventListener listener) {
		SalesSlipPrintTrade salesSlipPrintTrade = new SalesSlipPrintTrade(
				params.getContext(), params.getTraceData());
		salesSlipPrintTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		salesSlipPrintTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		salesSlipPrintTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);

			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		salesSlipPrintTrade.setRequestPaperListener(params
				.getRequestPaperListener());
		salesSlipPrintTrade.openDevice();
	}

	/**
	 * Handles 936 by filling a QueryTraceRequest from global app and device values plus the
	 * caller's user name, password and buffer. It then asks a PrintSalesSlipTrade for the last
	 * trace through getLastTrace. No handler is used and mCurrentTrade is not touched.
	 */
	private void queryLastTrace(AipCallParams params,
			final TradeEventListener listener) {
		QueryTraceRequest request = new QueryTraceRequest();
		request.setAppver(AipGlobalParams.appVersionName);
		request.setHwver(AipGlobalParams.hardware);
		request.setAppcd("10000");
		request.setDevicecd(AipGlobalParams.POSSN);
		request.setUsername(params.getUserName());
		request.setPassword(params.getPassword());
		// Both date bounds take the same DateUtils3.getData() value, so the query spans a single
		// date.
		request.setStartdate(DateUtils3.getData());
		request.setEnddate(DateUtils3.getData());
		request.setBuffer(params.getBuffer());
		PrintSalesSlipTrade salesSlipPrintTrade = new PrintSalesSlipTrade(
				params.getContext());
		salesSlipPrintTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		salesSlipPrintTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		salesSlipPrintTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);

			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		salesSlipPrintTrade.setRequestPaperListener(params
				.getRequestPaperListener());
		salesSlipPrintTrade.getLastTrace(request);
	}

	/**
	 * Handles 905 with a BalanceTrade. Whatever params holds, the amount is forced to "0.00". Only
	 * a signature handler is registered, with no receipt or paper handler.
	 */
	public void Balance(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		BalanceTrade fcTrade = new BalanceTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(905);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setAmount("0.00");
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 930 with a DefaultTrade whose type is copied from params. An outcome flagged
	 * isNeedVoid is handed to doAutoVoid along with the caller's listener.
	 */
	public void Cash(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final DefaultTrade fcTrade = new DefaultTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		// This start listener is empty, so the caller's onTradeStart is not called on this path.
		// Progress and finish events still reach the caller.
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 901 with a PbocConsumeTrade. The type is fixed to 901, and the order number comes
	 * from getOrder_num rather than getOrderId. A success or failure flagged isNeedVoid is
	 * replaced by an automatic void that takes over reporting to the caller. Unflagged outcomes
	 * keep their own kind.
	 */
	public void Consume(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final PbocConsumeTrade fcTrade = new PbocConsumeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setAmount(params.getAmount());
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(901);
		fcTrade.setOrderNumber(params.getOrder_num());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();

	}

	/**
	 * Matches Consume field for field, except that the type sent is 927. That is the type a 9011
	 * request goes out as.
	 */
	public void ConsumeOrder(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final PbocConsumeTrade fcTrade = new PbocConsumeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setAmount(params.getAmount());
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(927);
		fcTrade.setOrderNumber(params.getOrder_num());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();

	}

	/**
	 * Handles 911 with a CreditCardTrade. It sets only-get-PAN to false and passes amount, member
	 * number and account2. Outcomes are forwarded unchanged, and no automatic void is attempted.
	 */
	public void CreditCardPay(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final CreditCardTrade fcTrade = new CreditCardTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(911);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setOnlyGetPan(false);
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setAccount2(params.getAccount2());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 912 by forcing the amount to "0.00" and naming the earlier transaction by date and
	 * old trace. No signature, receipt or paper handler is registered.
	 */
	public void CreditCardPaySerach(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final SearchCreditCardTrade fcTrade = new SearchCreditCardTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(912);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setAmount("0.00");
		fcTrade.setDate(params.getDate());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setOldTrace(params.getOldTrace());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 927 with a PosTradeFlow carrying the order id, an optional order number, order type
	 * "2502", trans code "927" and the trade flag set to true. Business code and extra JSON follow
	 * the same source rules as startOrderScanCodeTrade. A JSONException here therefore stops
	 * before start() and reaches the constructor's catch.
	 */
	public void OrderConsume(AipCallParams params, Handler handler,
			final TradeEventListener listener) throws JSONException {
		final PosTradeFlow fcTrade = new PosTradeFlow(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		if (AipGlobalParams.isOther) {
			fcTrade.setBusinessCode(params.getBusinessCode());
			fcTrade.setAddJsonString(params.getTNLData());

		} else {
			if (AipGlobalParams.callInParameter == null) {
				fcTrade.setBusinessCode(params.getBusinessCode());
				fcTrade.setAddJsonString(params.getTNLData());
			} else if (!AipGlobalParams.callInParameter.getArg().equals("")) {
				JSONObject args;

				args = new JSONObject(params.getArg());

				fcTrade.setBusinessCode(args.getString("businesscode"));
				fcTrade.setAddJsonString(args.getJSONObject("add_data")
						.toString());
			}
		}
		// The order number is set only when non-null, while the order id on the next line is
		// passed unconditionally.
		if (params.getOrder_num() != null) {
			fcTrade.setOrder_num(params.getOrder_num());
		}
		fcTrade.setOrder_no(params.getOrderId());
		fcTrade.setOrder_type("2502");
		fcTrade.setTrans_code("927");
		fcTrade.setTrade(true);
		fcTrade.setTradeType(927);
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				// As in Consume, a flagged outcome is handed to doAutoVoid together with the
				// caller's listener, and only unflagged outcomes are reported from this callback.
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}

			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();

	}

	/**
	 * Handles 9271. The field setup matches OrderConsume line for line, including type 927 and
	 * trans code "927", so only the trade class, AipReaderCardTrade, differs from that method.
	 */
	public void OrderConsumeVoid(AipCallParams params, Handler handler,
			final TradeEventListener listener) throws JSONException {
		final AipReaderCardTrade fcTrade = new AipReaderCardTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		if (AipGlobalParams.isOther) {
			fcTrade.setBusinessCode(params.getBusinessCode());
			fcTrade.setAddJsonString(params.getTNLData());

		} else {
			if (AipGlobalParams.callInParameter == null) {
				fcTrade.setBusinessCode(params.getBusinessCode());
				fcTrade.setAddJsonString(params.getTNLData());
			} else if (!AipGlobalParams.callInParameter.getArg().equals("")) {
				JSONObject args;

				args = new JSONObject(params.getArg());

				fcTrade.setBusinessCode(args.getString("businesscode"));
				fcTrade.setAddJsonString(args.getJSONObject("add_data")
						.toString());
			}
		}
		if (params.getOrder_num() != null) {
			fcTrade.setOrder_num(params.getOrder_num());
		}
		// The order id is always set, separately from the order number above.
		fcTrade.setOrder_no(params.getOrderId());
		fcTrade.setOrder_type("2502");
		fcTrade.setTrans_code("927");
		fcTrade.setTrade(true);
		fcTrade.setTradeType(927);
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}

			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();

	}

	/**
	 * Handles 903 with a RevokeTrade. It names the original transaction by retrieval reference
	 * number and old trace number, the latter passed through setOldTraceNumber. No automatic void
	 * is attempted.
	 */
	public void Revoke(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final RevokeTrade fcTrade = new RevokeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(903);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setOldRetriRefNum(params.getRetriRefNum());
		fcTrade.setOldTraceNumber(params.getOldTraceNum());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeResult(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 929 and 934 with a QpbocPrintTradeFlow that receives amount and discount from
	 * params. It registers a communication handler instead of a signature handler, plus receipt
	 * and paper handlers. Its start listener is empty, so onTradeStart is not forwarded. Flagged
	 * outcomes go to doAutoVoid.
	 */
	public void TaxiPay(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final QpbocPrintTradeFlow fcTrade = new QpbocPrintTradeFlow(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTradeType(params.getTradeType());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setDiscount(params.getDiscount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}

			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		// The communication handler comes from params.getCommunicationHandlerListener(). No other
		// builder in this class sets one.
		fcTrade.setRequestCommListener(params.getCommunicationHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();

	}

	/**
	 * Handles 916 by sending phone number and amount with type 916. Outcomes pass straight through
	 * to the caller.
	 */
	public void TelRecharge(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		TelephoneRechargeTrade fcTrade = new TelephoneRechargeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(916);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTelephone(params.getTelephone());
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Takes the same fields as TelRecharge but builds a TelephoneRechargeNewTrade and sends type
	 * 918.
	 */
	public void TelephoneRechargeNew(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		TelephoneRechargeNewTrade fcTrade = new TelephoneRechargeNewTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(918);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setTelephone(params.getTelephone());
		fcTrade.setAmount(params.getAmount());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 919 by looking up an earlier recharge by date and old trace, also sending amount and
	 * card number. The trade is published in mCurrentTrade but has no signature or receipt
	 * handler.
	 */
	public void TelephoneRechargeNewSearch(AipCallParams params,
			Handler handler, final TradeEventListener listener) {
		SearchTelephoneRechargeTrade fcTrade = new SearchTelephoneRechargeTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(919);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setDate(params.getDate());
		fcTrade.setOldTrace(params.getOldTrace());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setPan(params.getPan());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 917 with a lookup that uses only date and old trace, without amount or card number.
	 */
	public void TelephoneRechargeSearch(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		TelephoneRechargeQueryTrade fcTrade = new TelephoneRechargeQueryTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(917);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setDate(params.getDate());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setOldTrace(params.getOldTrace());
		fcTrade.setTradeStartListener(new TradeStartListener() {
			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Continues the transfer already stored in mCurrentTrade rather than building a new trade, so
	 * it takes no handler. It acts only when that field holds a TransferTrade. In any other state
	 * it returns silently and the caller's listener never fires.
	 */
	public void Transfer(AipCallParams params,
			final TradeEventListener listener) {
		if (AipGlobalParams.mCurrentTrade instanceof TransferTrade) {
			TransferTrade fcTrade = (TransferTrade) AipGlobalParams.mCurrentTrade;
			if (params.getMember_no() != null) {
				fcTrade.setMember_no(params.getMember_no());
			}
			// Setting the listeners again binds the stored trade to this request's listener, so
			// the rest of the transfer is reported to the current caller.
			fcTrade.setTradeStartListener(new TradeStartListener() {
				@Override
				public void onTradeStart() {
					listener.onTradeStart();
				}
			});
			fcTrade.setTradeProgressListener(new TradeProgressListener() {

				@Override
				public void onTradeProgress(String progress) {
					listener.onTradeProgress(progress);
				}
			});
			fcTrade.setTradeFinishListener(new TradeResultListener() {

				@Override
				public void onTradeFailed(TradeResult result) {
					listener.onTradeFailed(result);
				}

				@Override
				public void onTradeResult(TradeResult result) {
					listener.onTradeResult(result);
				}
			});
			fcTrade.setRequestSignatureListener(params
					.getSignatureHandlerListener());
			fcTrade.setRequestReceiptListener(null);
			fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
			// onEnterTransfer is called instead of start(), and only after all listeners and
			// handlers are bound.
			fcTrade.onEnterTransfer();
		}
	}

	/**
	 * Handles 915 by searching by date and old trace. Only the paper handler is registered.
	 */
	public void TransferSuperSearch(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		SearchSuperTransferTrade fcTrade = new SearchSuperTransferTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(915);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setDate(params.getDate());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setOldTrace(params.getOldTrace());
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.setRequestPaperListener(params.getRequestPaperListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 902 with a VoidTrade that names the original transaction by retrieval reference and
	 * old trace number. The empty start listener means onTradeStart is not forwarded. A flagged
	 * outcome launches doAutoVoid from this trade.
	 */
	public void Void(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		final VoidTrade fcTrade = new VoidTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(902);
		fcTrade.setBusinessCode(params.getBusinessCode());
		fcTrade.setAmount(params.getAmount());
		fcTrade.setOldRetriRefNum(params.getRetriRefNum());
		fcTrade.setOldTraceNum(params.getOldTraceNum());
		if (params.getMember_no() != null) {
			fcTrade.setMember_no(params.getMember_no());
		}
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeFailed(result);
				}
			}

			@Override
			public void onTradeResult(TradeResult result) {
				if (result.isNeedVoid()) {
					fcTrade.doAutoVoid(listener, result, params.getInsStream());
				} else {
					listener.onTradeResult(result);
				}

			}
		});
		fcTrade.setRequestSignatureListener(params
				.getSignatureHandlerListener());
		fcTrade.setRequestReceiptListener(null);
		fcTrade.setRequestReceiptListener(params.getReceiptHandlerListener());
		AipGlobalParams.mCurrentTrade = fcTrade;
		fcTrade.start();
	}

	/**
	 * Handles 9261 with an OrderNotifyTrade of type 926. The order info from params is passed
	 * straight into start(), the only trade in this class that receives its payload that way. No
	 * signature, receipt or paper handler is registered, and mCurrentTrade is left unchanged.
	 */
	private void startOrderInfoTrade(AipCallParams params, Handler handler,
			final TradeEventListener listener) {
		OrderNotifyTrade fcTrade = new OrderNotifyTrade(
				AnalysisDomain.analysisDomain("gateway.example"),
				29100, AipGlobalParams.cert,
				"KEYSTORE_PASSWORD", AipGlobalParams.SOCKETTIMEOUT
						* 1000, params.getDeviceInfo(), params.getContext(),
				handler);
		fcTrade.setTradeType(926);
		fcTrade.setTradeStartListener(new TradeStartListener() {

			@Override
			public void onTradeStart() {
				listener.onTradeStart();
			}
		});
		fcTrade.setTradeProgressListener(new TradeProgressListener() {

			@Override
			public void onTradeProgress(String progress) {
				listener.onTradeProgress(progress);
			}
		});
		fcTrade.setTradeFinishListener(new TradeResultListener() {

			@Override
			public void onTradeFailed(TradeResult result) {
				listener.onTradeFailed(result);
			}

			@Override
			public void onTradeResult(TradeResult result) {
				listener.onTradeResult(result);
			}
		});
		fcTrade.start(params.getOrderInfo());

	}
}
