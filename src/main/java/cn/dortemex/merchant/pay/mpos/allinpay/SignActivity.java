/*
 * Captures a customer's handwritten signature for a card payment and hands it to the current
 * trade. Clicking next is a two-step flow: the first click, with a drawing present, locks the pad
 * and asks the merchant to confirm. The second click sets merchantConfirmed and starts a
 * background thread. That thread turns the drawing into a small bitmap, builds a BMP header plus
 * JBIG data for the server and a printer-format image for the trade, then reports back through
 * handler codes. On success, submitSignature sends the bytes once to the static signature listener
 * and finishes when a receipt is requested. Leaving with Home between the two steps resets the
 * pad.
 */
package cn.dortemex.merchant.pay.mpos.allinpay;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import cn.dortemex.merchant.R;
import cn.dortemex.merchant.common.watcher.HomeKeyWatcher;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.trade.TradeListeners;
import com.norvedex.utils.BitmapUtils;
import com.norvedex.utils.CardUtils;
import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.util.CommonUtils2;
import com.dortemex.android.lib.util.NetworkUtils;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ScreenUtils2;
import com.dortemex.android.lib.util.log.AppLog;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.android.midlib.lanhu.TuHuApplication;
import com.dortemex.android.midlib.lanhu.businsee.TitleBarHolder;

public class SignActivity extends BasePayActivity implements View.OnClickListener {
	private static final String TAG = "SignActivity";
	private PaintView paintView;
	private Button clearButton;
	private Button nextButton;
	private TextView amountText;
	private TextView payCardText;
	private TextView warnText;

	private View titleBarView;
	private TitleBarHolder titleBar;

	String payCardNo;

	protected byte[] signJbigData;

	protected byte[] serverJbigData;

	private Bitmap signBitmap;

	private int screenWidth;
	private int layoutHeight;

	private double amount;
	private String orderId;
	private String orderNo;
	private String orderType;
	private String payer;

	private HomeKeyWatcher homeKeyWatcher;
	/**
	 * This is static so a caller can register it before the activity exists. It is cleared after
	 * one use, so the signature is delivered at most once per registration.
	 */
	private static TradeListeners.OnSignatureListener signatureListener;
	/**
	 * 是否收到Home键
	 */
	private boolean homePressed = false;


	/**
	 * 本次打印需要重新签名,商家不认可该签名
	 */
	private boolean needResign;

	/**
	 * Set on the merchant's confirming click. From then on the clear button refuses to wipe the
	 * pad.
	 */
	private boolean merchantConfirmed;


	/**
	 * Callers register the listener here before launching the screen, because onSignatureComplete
	 * reaches only the static field.
	 */
	public static void setSignConfirmComplete(TradeListeners.OnSignatureListener listener) {
		setOnSignatureListener(listener);
	}

	/**
	 * Runs on the main thread and receives status codes from the compression thread. 100 disables
	 * next, 200 means the data is ready, 400 means decoding gave no bitmap, and 500 carries the
	 * thrown exception in obj.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case 100:
					nextButton.setClickable(false);
					break;
				case 200:
					nextButton.setClickable(true);
					// serverJbigData is assigned on the worker thread before code 200 is sent, so
					// null here means no data was produced. In that case it logs, shows a toast
					// and stops without submitting.
					if(serverJbigData == null){
						String devicename = MmkvStore.getInstance(SignActivity.this).getString("default_device", "");
						String  content = orderNo + "设备号:" + devicename + ",交易金额" + CommonUtils2.formatPrice(amount)+ ",失败原因:serverJBIGData==null";
						TuHuApplication.getInstance().makeYunPosPayLog("通联支付签名处理失败",orderNo, CommonUtils2.formatPrice(amount), "", content, "", "通联支付");
						showToast("签名处理失败,请重试!");
						return;
					}
					submitSignature();
					break;
				case 400:
					showToast("签名处理失败,请重试");
					String devicename = MmkvStore.getInstance(SignActivity.this).getString("default_device", "");
					String  content = orderNo + "设备号:" + devicename + ",交易金额" + CommonUtils2.formatPrice(amount)+ ",失败原因:bitmap==null";
					TuHuApplication.getInstance().makeYunPosPayLog("通联支付签名处理失败",orderNo, CommonUtils2.formatPrice(amount), "", content, "", "通联支付");
					nextButton.setClickable(true);
					break;
				// msg.obj is always the Exception set in the worker's catch block, so toString()
				// here has a value.
				case 500:
					showToast("签名处理失败,请重试");
					nextButton.setClickable(true);
					String devicename1 = MmkvStore.getInstance(SignActivity.this).getString("default_device", "");
					String  content1 = orderNo + "设备号:设备号:" + devicename1 + ",交易金额" + CommonUtils2.formatPrice(amount)+ ",异常详情:" + msg.obj.toString();
					TuHuApplication.getInstance().makeYunPosPayLog("通联支付签名处理失败",orderNo, CommonUtils2.formatPrice(amount), "", content1, "", "通联支付");
					break;
			}

		}
	};

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON, WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.v2_paint_activity);

		initHomeKeyWatcher();

		initTitleBar();

		// The card number comes from a plain extra while the rest is read from the extras bundle.
		// getExtras() returning null would throw here.
		payCardNo = getIntent().getStringExtra("paycard");

		orderId = getIntent().getExtras().getString("orderId");
		orderNo = getIntent().getExtras().getString("orderNo");
		orderType = getIntent().getExtras().getString("orderType");
		payer = getIntent().getExtras().getString("payer");
		amount = getIntent().getExtras().getDouble("amount");
		initView();
	}


	public void initView() {
		amountText = (TextView) findViewById(R.id.tv_amount);
		payCardText = (TextView) findViewById(R.id.tv_paycard);
		warnText = (TextView) findViewById(com.example.lib_dialog.R.id.tv_warn);
		paintView = (PaintView) findViewById(com.example.lib_dialog.R.id.paintView);
		clearButton = (Button) findViewById(R.id.clear_btn);
		nextButton = (Button) findViewById(R.id.next_btn);

		amountText.setText(amount + "元");
		warnText.setText("本人确认本次交易,同意将其计入本卡账户");
		payCardText.setText(CardUtils.formatCard(payCardNo));

		clearButton.setOnClickListener(this);
		nextButton.setOnClickListener(this);

		// 签名区域宽度为屏幕宽度,高度为宽度的3/5
		LinearLayout llContainer = (LinearLayout) findViewById(R.id.ll_container);
		screenWidth = ScreenUtils2.getScreenWidth(this);
		// Integer math: a 1080-pixel-wide screen gives 1080 * 3 / 5 = 648 pixels of pad height.
		layoutHeight = screenWidth * 3 / 5;
		llContainer.setLayoutParams(new LinearLayout.LayoutParams(screenWidth, layoutHeight));

		paintView.requestFocus();
	}


	private void initTitleBar() {
		titleBarView = findViewById(com.dortemex.mpos.R.id.view_title_bar_ref);
		titleBar = new TitleBarHolder(titleBarView);
		titleBar.titleView.setText("电子签名");


		setTitleBarColor(titleBar.titleBarLayout,R.color.head_colors);
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Home key-down is consumed; other keys get the default key-down handling.
		if (keyCode == KeyEvent.KEYCODE_HOME) {
			AppLog.i("onKeyDown", "KEYCODE_HOME");
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Home键监听
	 */
	private void initHomeKeyWatcher() {
		homeKeyWatcher = new HomeKeyWatcher(this);
		homeKeyWatcher.setOnHomeBtnPressListener(new HomeKeyWatcher.HomeKeyListener() {

			@Override
			public void onHomeBtnPress() {
				showToast("请不要按Home键离开本页面！");
				homePressed = true;
			}

			@Override
			public void onHomeBtnLongPress() {
				showToast("请不要按Home键离开本页面！");
				homePressed = true;
			}

		});
		homeKeyWatcher.start();
	}

	@Override
	public void onResume() {
		super.onResume();
		AppLog.i("onresume", "onresume");

		// The flag is cleared first, so a single Home press triggers at most one reset. The pad
		// resets only when the customer had confirmed and the merchant had not (needResign true).
		if (homePressed) {
			homePressed = false;
			if (needResign) {
				showToast("你需要重新签名!");
				resetSignPad();
			}
		}

	}

	/**
	 * Returns to the customer-signing state: the pad is emptied and drawable again, the labels and
	 * button background go back to their first step, and both confirmation flags are cleared.
	 */
	private void resetSignPad() {
		paintView.clear(true);
		paintView.setHasdraw(false);
		paintView.setIscandraw(true);

		clearButton.setText("清除签名");
		nextButton.setText("顾客确认");
		warnText.setText("本人确认本次交易,同意将其计入本卡账户");
		nextButton.setBackgroundResource(R.drawable.aip_selector_btn_custom_confirm_sign);
		needResign = false;
		merchantConfirmed = false;
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.clear_btn) {
			// Once the merchant has confirmed, the signature may already be in compression or
			// submitted, so the pad is kept and drawing is locked.
			if (merchantConfirmed) {
				showToast("签名已经确认,不能清除");
				paintView.setIscandraw(false);
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			if (!needResign) {
				AppLog.i("取消", "顾客重新签名");
			} else {
				AppLog.i("取消", "商家不认可签名,需要客户重新签名");
			}
			// 清除并且恢复初始的按钮文字 和背景
			resetSignPad();
		} else if (v.getId() == R.id.next_btn) {
			// Without a drawing the click is rejected before any flag changes. With one, the
			// labels switch to the merchant step on both the first and the second click.
			if (paintView.isHasdraw()) {
				AppLog.i("确认", "顾客确认了");
				clearButton.setText("重新签名");
				nextButton.setText("商家确认");
				warnText.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
				nextButton.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);
			} else {
				showToast("请先签名!");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
			// First confirming click: the pad is locked and needResign is set, so the next click
			// falls through to the merchant branch below.
			if (!needResign) {
				if (paintView.isHasdraw()) {
					AppLog.i("确认", "顾客签名了");
				} else {
					AppLog.i("确认", "顾客确认了但是未签名");
				}
				paintView.setIscandraw(false);
				needResign = true;
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}

			merchantConfirmed = true;
			if (paintView.isHasdraw()) {
				AppLog.i("确认", "顾客签了名");
			} else {
				AppLog.i("确认", "顾客确认了但是未签名");
			}
			AppLog.i("确认", "商家确认了");
			// The signature is processed only while a network is available. Without one,
			// merchantConfirmed is already true, so the clear button stays blocked.
			if (NetworkUtils.checkNet(this)) {
				new Thread() {
					@Override
					public void run() {
						try {
							// Disabling next first stops repeated clicks from starting a second
							// thread. Codes 200, 400 and 500 each make it clickable again.
							handler.sendEmptyMessage(100);
							byte[] b = paintView.saveBmpToPngByte();
							AppLog.i(TAG, "bitmap size " + b.length / 1024
								+ "kb");
							BitmapFactory.Options options = new BitmapFactory.Options();
							// A sample size of 2 halves each dimension on decode, for example
							// 1080x648 becomes 540x324, before the bitmap is reduced again to the
							// 256 by 80 target.
							options.inSampleSize = 2;
							options.inJustDecodeBounds = false;
							signBitmap = BitmapFactory.decodeByteArray(b, 0,
								b.length, options);
							if (signBitmap != null) {
								signBitmap = BitmapUtils.SamllBitMap(
									signBitmap, 256, 80);
								byte[] bmpHeader = JBigUtil
									.createBMPHeader(signBitmap);
								signJbigData = JBigUtil
									.JBIGCompressVerticalReverse(signBitmap);
								// The server payload is the header followed by the JBIG bytes.
								// With an h-byte header and j JBIG bytes, the array holds h + j
								// bytes and the JBIG data starts at offset h.
								serverJbigData = new byte[bmpHeader.length
									+ signJbigData.length];
								System.arraycopy(bmpHeader,
									0, serverJbigData, 0,
									bmpHeader.length);
								System.arraycopy(signJbigData,
									0, serverJbigData,
									bmpHeader.length,
									signJbigData.length);
								// The trade gets a separate printer-format compression of the same
								// bitmap, independent of the server payload.
								AipGlobalParams.mCurrentTrade.setSignJbgImage(JBigUtil.JBIGCompressForPinter(signBitmap));
								handler.sendEmptyMessage(200);
							} else {
								handler.sendEmptyMessage(400);
							}

						} catch (Exception e) {
							Message msg = Message.obtain();
							msg.what = 500;
							msg.obj = e;
							handler.sendMessage(msg);
							e.printStackTrace();

						}
					}
				}.start();
			} else {
				showToast("请检查你的网络");
				SensorsDataAutoTrackHelper.trackViewOnClick(v);
				return;
			}
		}
		SensorsDataAutoTrackHelper.trackViewOnClick(v);
	}

	/**
	 * 签名提交成功
	 */
	private void submitSignature() {
		try {
			// The receipt listener is registered before the signature is handed over. When the
			// trade later asks for a receipt, it completes the request with null, frees the pad
			// bitmap and closes the screen.
			AipGlobalParams.mCurrentTrade.setRequestReceiptListener(new TradeListeners.RequestReceiptListener() {
				private String customerName;

				@Override
				public void requestReceipt(final TradeListeners.ReceiptCallback receipt) {
					receipt.onReceiptComplete(null);
					paintView.recycleBitmap();
					// 完成Activity
					finishTransparent();

				}

			});
			// Without a registered listener nothing is sent, and the screen stays open with next
			// clickable again.
			if (signatureListener != null) {
				signatureListener.onSignatureComplete(serverJbigData);
				// 回调函数用完就置为空
				signatureListener = null;
				TuHuApplication.getInstance().zhuiZong("通联支付签名确认", "保存了签名");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}


	@Override
	public void onBackPressed() {
		// Back cancels the current trade and clears the global reference before finishing. With no
		// current trade, the press does nothing because super is never called.
		if (AipGlobalParams.mCurrentTrade != null) {
			Log.d(TAG, "Trade Cancel");
			AipGlobalParams.mCurrentTrade.cancelTrade();
			AipGlobalParams.mCurrentTrade = null;
			finish();
		}
	}



	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stopping the watcher here ends the Home-key monitoring started in onCreate.
		if (homeKeyWatcher != null){
			// 停止Home键监听
			homeKeyWatcher.stop();
		}
	}

	public static TradeListeners.OnSignatureListener getOnSignatureListener() {
		return signatureListener;
	}

	public static void setOnSignatureListener(
		TradeListeners.OnSignatureListener signatureListener) {
		SignActivity.signatureListener = signatureListener;
	}


}
