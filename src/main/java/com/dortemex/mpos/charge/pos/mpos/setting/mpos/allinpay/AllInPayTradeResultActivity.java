/*
 * Shows the outcome of a card payment trade on the result layout it inherits from
 * BasePayResultActivity. onCreate first restores the static state saved by onSaveInstanceState. It
 * then runs initView, initTitleBar, initData and initResult. initData reads the TradeResult and
 * its flags from the intent. initResult branches on the server return code and the transaction
 * type to set the icon, the texts, the notifications and the screenshots. showBaseResultInfo and
 * showTradeInfo fill the shared rows, and for a paid trade they also build a relative receipt
 * path. The query link opens AllinpayQueryActivity with request code 3333, and data it returns
 * with RESULT_OK overwrites tradeResult before the screen is drawn again.
 */
package com.dortemex.mpos.charge.pos.mpos.setting.mpos.allinpay;

import android.content.Intent;
import android.graphics.Paint;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.core.model.TradeResult;
import com.norvedex.utils.OrmliteDBHelper;
import com.j256.ormlite.android.apptools.OpenHelperManager;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.mpos.setting.BasePayResultActivity;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.MposConfig;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.StringUtil;
import com.dortemex.mpos.charge.pos.utils.WLDateUtil;
import zendetor.ZendetorParser;

import java.util.HashMap;

/**
 * 支付结果
 */

public class AllInPayTradeResultActivity extends BasePayResultActivity implements View.OnClickListener {
	private static final String DEBUG_TAG = "AllInPayTradeResultActivity";
	/**
	 * This is null when the intent has no "TradeResult" extra, and initResult then takes the
	 * void-failure path.
	 */
	private TradeResult tradeResult;
	private AIPDeviceInfo deviceInfo;
	private String merchantNo;
	private String terminalNo;
	/**
	 * A relative receipt image path. showTradeInfo builds it, or onActivityResult takes it from
	 * the query result with the shop URL prefix removed.
	 */
	private String salesSlipurl;
	private boolean isUnknow;
	private String payLogtag;
	private String localtradetime;
	private long costtime;
	/**
	 * True when the screen is opened to show a query. It changes how the trade time is formatted
	 * and lets return code "10" count as reversed.
	 */
	private boolean isQuery;
	/**
	 * Defaults to "", so showTradeChongZhengFailue does nothing unless the intent sends
	 * "voidfaile".
	 */
	private String voidresult = "";
	/**
	 * Set once the query screen has returned data. It stops showTradeInfo from replacing the
	 * receipt path taken from that result.
	 */
	private boolean isQueryResult = false;

	@Override
	public void finish(){
		super.finish();
		// The static current trade is cleared on every finish, including the one the tv_check
		// button triggers.
		AipGlobalParams.mCurrentTrade = null;
	}


	protected OrmliteDBHelper getHelper() {
		return OpenHelperManager.getHelper(this, OrmliteDBHelper.class);
	}
	
	private void initData() {
		// getExtras() must be non-null, or this throws before any field is set. A missing
		// "costtime" reads as 0.
		if (getIntent().getExtras().containsKey("TradeResult"))
			tradeResult = (TradeResult) getIntent().getParcelableExtra("TradeResult");
		if (getIntent().getExtras().containsKey("voidresult"))
			voidresult = getIntent().getExtras().getString("voidresult");
		if (getIntent().getExtras().containsKey("isQuery"))
			isQuery = getIntent().getBooleanExtra("isQuery", false);
		costtime = getIntent().getExtras().getLong("costtime");
		// orderType comes from the base class. "Batch" gives "付款" and anything else gives "收款",
		// and swipemode then prefixes almost every result text.
		if ("Batch".equals(orderType))
			swipemode = "付款";
		else
			swipemode = "收款";
	}

	/**
	 * 补齐6位
	 */
	private String make6invoice(String invoice) {
		// Left-pads with zeros to six characters, so "123" becomes "000123". Longer strings come
		// back unchanged, and null becomes "".
		if (invoice != null) {
			if (invoice.length() < 6) {
				int k = 6 - invoice.length();
				for (int j = 0; j < k; j++) {
					invoice = "0" + invoice;
				}
			}
		} else {
			invoice = "";
		}
		return invoice;
	}

	/**
	 * 显示基本上的参数
	 */
	private void showBaseResultInfo() {
		ll_amount.setVisibility(View.VISIBLE);
		tv_amount.setText(StringUtil.formatPriceWithoutMark(amount));
		ll_orderNo.setVisibility(View.VISIBLE);
		tv_orderNo.setText(orderNo);
		ll_tradetime.setVisibility(View.VISIBLE);
		// Without a trade result only the current time is shown, and the card row is left as it
		// was.
		if (tradeResult == null) {
			tv_tradetime.setText(WLDateUtil.getNowSystemTime());
			return;
		}

		// Query results join the date and time with a space exactly as received. Otherwise both
		// are concatenated with no separator and parsed by WLDateUtil.formatDate, and the current
		// time is used if either part is empty.
		if (isQuery) {
			tv_tradetime.setText(tradeResult.getTradedate() + " " + tradeResult.getTradetime());
		} else {
			if (!TextUtils.isEmpty(tradeResult.getTradedate()) && !TextUtils.isEmpty(tradeResult.getTradetime()))
				tv_tradetime.setText(WLDateUtil.formatDate(tradeResult.getTradedate() + tradeResult.getTradetime()));
			else
				tv_tradetime.setText(WLDateUtil.getNowSystemTime());
		}

		if (!TextUtils.isEmpty(tradeResult.getPayPan())) {
			ll_paycard.setVisibility(View.VISIBLE);
			// Only PANs longer than 15 characters are masked. Characters 8–11 become "****", e.g.
			// "6222021234567890123" becomes "62220212****7890123". A shorter PAN leaves the row
			// visible with its previous text.
			if (tradeResult.getPayPan().length() > 15) {
				tv_paycard.setText(tradeResult.getPayPan().substring(0, 8) + "****" + tradeResult.getPayPan().substring(12));
			}
		}
	}

	/**
	 * 显示查询按钮
	 */
	private void showQuery() {
		// This title bar button sends the raw amount and uses startActivity. Unlike tv_query, it
		// sends no formatted price and nothing comes back to onActivityResult.
		titlBarViewController.tv.setVisibility(View.VISIBLE);
		titlBarViewController.tv.setText("查询");
		titlBarViewController.tv.setOnClickListener(v -> {
			Intent intent = new Intent(AllInPayTradeResultActivity.this, AllinpayQueryActivity.class);
			intent.putExtra("money", amount);// 金额
			intent.putExtra("orderNo", orderNo);// 订单号
			startActivity(intent);
			CustomUtils.openTransparent(AllInPayTradeResultActivity.this);
			SensorsDataAutoTrackHelper.trackViewOnClick(v);
		});
	}

	/**
	 * 显示撤销冲正的失败的页面结果
	 */
	private void showTradeChongZhengFailue() {
		// Only a void result of "voidfaile" changes the screen. It marks the outcome unknown and
		// asks for manual reconciliation.
		if ("voidfaile".equals(voidresult)) {
			showBaseResultInfo();
			iv_result_state.setImageResource(R.drawable.result_unknow);
			tv_confirm_info.setVisibility(View.VISIBLE);
			tv_confirm_info.setText(swipemode + "可能失败，需要人工对账");
			tv_trade_type.setText("撤销" + swipemode);
			isUnknow = true;
			tv_result_value.setText("获取不到撤销" + swipemode + "的结果，请联系门店负责人或通联支付客服95516进行对账！");
			createScreenshots(2222);
		}
	}

	/**
	 * 显示撤销冲正的结果
	 */
	private void showTradeChongZhengSuccess(LastQuertTraceReponse.Details merchantSignInfo) {
		// Drops the entry stored under this order number, so no saved record survives for an order
		// that was reversed.
		PreferenceUtil.remove(this, this.orderNo, "TUHU_MERCHANT");
		tv_confirm_info.setVisibility(View.VISIBLE);
		tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);

		iv_result_state.setImageResource(R.drawable.result_faile);
		tv_trade_type.setText("撤销" + swipemode);
		tv_result_value.setText(swipemode + "失败," + swipemode + "已退回");
		tv_check.setText("重新" + swipemode);

		showBaseResultInfo();
		createScreenshots(2222);
	}

	/**
	 * 显示交易结果
	 */
	private void showTradeInfo() {
		showBaseResultInfo();
		tv_trade_type.setText("刷卡消费");
		// When the trade is unpaid, only the shared rows and this text are set, and everything
		// below is skipped.
		tv_result_value.setText(swipemode + (paySuccess ? "成功" : "失败"));

		if (paySuccess) {
			// Builds "date/posSN_time_invoice.png". For example, date "YYYY-MM-DD", posSN "P1",
			// query time "10:30:00" and invoice 42 give "YYYYMMDD/P1_103000_000042.png". Any
			// exception, such as a null date, leaves the path "".
			if (!isQueryResult) {
				try {
					StringBuilder s = new StringBuilder();
					s.append(tradeResult.getTradedate().replace("-", ""));
					s.append("/");
					s.append(tradeResult.getPosSN());
					s.append("_");
					if (isQuery)
						s.append(tradeResult.getTradetime().replace(":", ""));
					else
						s.append(tradeResult.getTradetime());
					s.append("_");
					s.append(make6invoice("" + tradeResult.getInvoice()));// 补6位
					s.append(".png");
					salesSlipurl = s.toString();
				} catch (Exception e) {
					salesSlipurl = "";
					e.printStackTrace();
				}
			}
			// Stores the retrieval reference and the merchant number, so later screens can read
			// the last merchant number from preferences.
			tranRefNum = tradeResult.getRetriRefNumber();
			PreferenceUtil.getInstance().saveString("allinpay_merchantNo", tradeResult.getMerchant_id());
			paySuccess = true;
			ll_paycard.setVisibility(View.VISIBLE);
			// A PAN that already contains "****", or is shorter than 12 characters, is shown as is.
			String pan = tradeResult.getPayPan();
			if (!pan.contains("****") && pan.length() >= 12) {
				tv_paycard.setText(pan.substring(0, 8) + "****" + pan.substring(12));
			} else {
				tv_paycard.setText(tradeResult.getPayPan());
			}
			ll_tranRefNum.setVisibility(View.VISIBLE);
			tv_tranRefNum.setText(tranRefNum);
			tv_shopsalesslip.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
			// Only order numbers with this test prefix take the 1111 screenshot on success.
			if (orderNo.startsWith("TuhuTest")) {
				createScreenshots(1111);
			}
		}

	}

	/**
	 * 初始化结果
	 */
	public void initResult() {
		// Any exception while building the screen falls to the catch below. The catch shows the
		// unknown icon and asks the store to check the result.
		try {
			if (tradeResult != null) {
				// A null server return code means the server never answered. The failure
				// description decides whether the outcome counts as unknown or as failed.
				if (tradeResult.getServerReturnCode() == null) {
					CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "收款失败", false);
					tv_trade_type.setText(AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType()));
					tv_result_value.setText(tradeResult.getFailedDescription());
					if (tradeResult.getFailedDescription() != null) {
						// A description containing "接收数据" means the request may have been
						// processed. The screen marks the outcome unknown and shows the query
						// link, so the cashier can look the trade up.
						if (tradeResult.getFailedDescription().contains("接收数据")) {
							tv_confirm_info.setVisibility(View.VISIBLE);
							iv_result_state.setImageResource(R.drawable.result_unknow);
							tv_confirm_info.setText("由于网络原因获取不到交易的结果，请尝试\"刷卡交易结果查询\"，如果疑问请联系门店负责人或通联支付客服95516进行对账！");
							tv_query.setVisibility(View.VISIBLE);
							tv_query.setText("刷卡交易结果查询");
							tv_query.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
							tv_check.setText("请门店核对");
							isUnknow = true;
							showTradeInfo();
							createScreenshots(3333);
						} else if (tradeResult.getFailedDescription().contains("连接服务器出错") || tradeResult.getFailedDescription().contains("发送数据")) {
							iv_result_state.setImageResource(R.drawable.result_faile);
							tv_confirm_info.setVisibility(View.VISIBLE);
							tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
							tv_check.setText("重新" + swipemode);
							showTradeInfo();
							createScreenshots(2222);
							PreferenceUtil.remove(this, this.orderNo, "TUHU_MERCHANT");
						} else {
							iv_result_state.setImageResource(R.drawable.result_faile);
							tv_confirm_info.setVisibility(View.VISIBLE);
							tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode);
							tv_check.setText("重新" + swipemode);
							showTradeInfo();
							createScreenshots(2222);
							PreferenceUtil.remove(this, this.orderNo, "TUHU_MERCHANT");
						}

					} else {
						// With no failure description, only the failure icon, the shared rows and
						// a screenshot are shown.
						iv_result_state.setImageResource(R.drawable.result_faile);
						showTradeInfo();
						createScreenshots(2222);
					}

				} else if (tradeResult.getServerReturnCode().equals("00")) {
					if (tradeResult.getTransactionType() == 927) {
						// 应答码为00表示交易成功
						if (orderNo.startsWith("TH") || orderNo.startsWith("HB"))
							PreferenceUtil.getInstance().saveString(orderNo, tradeResult.getRetriRefNumber());
						// The notification goes out after the reference number is saved. TH and HB
						// orders keep that number under the order number.
						CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "收款成功", true);
						paySuccess = true;

						showTradeInfo();
					} else if (tradeResult.getTransactionType() == 904) {
						showQuery();
						CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "已冲正", false);
						showTradeChongZhengSuccess(null);
					}
				} else if (tradeResult.getServerReturnCode().equals("10") && isQuery) {// 查询已冲正
					// Under a query, return code "10" is shown the same way as a 904 reversal.
					showQuery();
					CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "已冲正", false);
					showTradeChongZhengSuccess(null);
				} else {
					// Every other return code counts as a failure. The title bar query button is
					// shown so the cashier can check again.
					showQuery();
					CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "收款失败", false);
					// These five codes reset TERMLOGINFLAG to 0. "SG" also clears the saved
					// last-login value.
					if (tradeResult.getServerReturnCode().equals("94")) {
						AipGlobalParams.TERMLOGINFLAG = 0;
					} else if (tradeResult.getServerReturnCode().equals("C201")) {
						AipGlobalParams.TERMLOGINFLAG = 0;
					} else if (tradeResult.getServerReturnCode().equals("99")) {
						AipGlobalParams.TERMLOGINFLAG = 0;
					} else if (tradeResult.getServerReturnCode().equals("A0")) {
						AipGlobalParams.TERMLOGINFLAG = 0;
					}else if (tradeResult.getServerReturnCode().equals("SG")) {
						AipGlobalParams.TERMLOGINFLAG = 0;
						PreferenceUtil.getInstance().saveString("allinpaylastlogindate", "");
					}

					iv_result_state.setImageResource(R.drawable.result_faile);
					tv_confirm_info.setVisibility(View.VISIBLE);
					tv_check.setText("重新" + swipemode);
					tv_trade_type.setText(AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType()));
					tv_result_value.setText(swipemode + "失败");

					// The failure and result descriptions are appended to the result text and also
					// collected for the confirmation message, in that order.
					StringBuilder sb = new StringBuilder();
					if (!TextUtils.isEmpty(tradeResult.getFailedDescription())) {
						tv_result_value.append(tradeResult.getFailedDescription());
						sb.append(tradeResult.getFailedDescription());
					}
					if (!TextUtils.isEmpty(tradeResult.getResultDescription())) {
						tv_result_value.append(tradeResult.getResultDescription());
						sb.append(tradeResult.getResultDescription());
					}
					tv_confirm_info.setText(swipemode + "失败，请重新" + swipemode + ";\n" + sb.toString());
					String tradetypename = AipGlobalParams.tradeTypeMap.get(tradeResult.getTransactionType());
					if(AipGlobalParams.TERMLOGINFLAG == 0){
							String errorc = tradeResult.getServerReturnCode();
					}
					showTradeInfo();
					createScreenshots(2222);
				}
			} else {
				CustomUtils.ShowPayNotification(AllInPayTradeResultActivity.this, orderNo + "收款失败", false);
				showTradeChongZhengFailue();
			}
		} catch (Exception e) {
			e.printStackTrace();
			iv_result_state.setImageResource(R.drawable.result_unknow);
			tv_confirm_info.setVisibility(View.VISIBLE);
			tv_confirm_info.setText(swipemode + "结果显示异常，请门店核对");
		}
	}

	@Override
	@SensorsDataInstrumented
	public void onClick(View v) {
		int id = v.getId();
		// tv_check only closes the screen, which through finish also clears the current trade.
		if (id == R.id.tv_check) {
			finish();
		} else if (id == R.id.tv_query) {
			Intent intent = new Intent(AllInPayTradeResultActivity.this, AllinpayQueryActivity.class);
			intent.putExtra("money", StringUtil.formatPriceWithoutMark(amount));// 金额
			intent.putExtra("orderNo", orderNo);// 订单号
			// Request code 3333 must match the check in onActivityResult. The amount is sent as a
			// formatted price.
			startActivityForResult(intent, 3333);
			CustomUtils.openTransparent(AllInPayTradeResultActivity.this);
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only a successful return from the query screen updates the trade. Cancelled or other
		// results leave the screen as it was.
		if (requestCode == 3333 && resultCode == RESULT_OK) {
			try {
				if (data != null) {
					// This is set before showTradeInfo runs, so that method keeps the receipt path
					// returned by the query.
					isQueryResult = true;
					// A missing "qgdurl" or a null tradeResult throws here. The catch then leaves
					// the screen unchanged.
					salesSlipurl = data.getStringExtra("qgdurl").replace(MposConfig.getShopUrl(), "");
					tradeResult.setMerchant_id(data.getStringExtra("merchantNo"));
					merchantNo = data.getStringExtra("merchantNo");
					terminalNo = data.getStringExtra("termCd");
					tradeResult.setPosSN(data.getStringExtra("devicecd"));
					tradeResult.setTerminal_id(data.getStringExtra("termCd"));
					tradeResult.setTradedate(data.getStringExtra("transDate"));
					tradeResult.setTradetime(data.getStringExtra("transTime"));
					tradeResult.setRetriRefNumber(data.getStringExtra("sysTraceNum"));
					tradeResult.setPayPan(data.getStringExtra("pan"));
					paySuccess = true;

					showTradeInfo();
				}
			} catch (Exception e) {
				e.printStackTrace();
				
			}
			
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Restores the static ZendetorParser.codeMap and the AipGlobalParams instance saved in
		// onSaveInstanceState. This happens before initResult reads AipGlobalParams.tradeTypeMap.
		if (savedInstanceState != null) {
			ZendetorParser.codeMap = (HashMap) savedInstanceState.getSerializable("zendetorMap");
			AipGlobalParams.setInstance((AipGlobalParams) savedInstanceState.getParcelable("AipGlobalParams"));
		}
		setContentView(R.layout.sdk_swipe_result_activity_setting);
		// Keeps the display on while the result screen is showing.
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

		try {
			// posSN is the default device saved in preferences, or "" if none is saved.
			posSN = PreferenceUtil.getInstance().getString("default_device", "");
			// The order matters: views before data, and data before initResult, which needs both.
			// An exception skips every later step.
			initView();
			initTitleBar();
			initData();
			initResult();
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Asks for a garbage collection after the screen is destroyed. The VM may ignore this
		// request.
		System.gc();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// Saves the static AipGlobalParams instance and ZendetorParser.codeMap, so that onCreate
		// can put them back after the activity is recreated.
		outState.putParcelable("AipGlobalParams", AipGlobalParams.getInstance());
		outState.putSerializable("zendetorMap", ZendetorParser.codeMap);
	}

}
