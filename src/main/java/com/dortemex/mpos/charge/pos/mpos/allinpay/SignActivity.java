/*
 * Runs the signature step of a card payment. A customer draws on the pad and confirms, then the
 * merchant confirms. The signature is then compressed on a worker thread, and the result returns
 * through a Handler to the UI thread. That step stores a printer image on the global current trade
 * and passes header-plus-JBIG bytes to a static one-shot callback. It also installs a receipt
 * requester that closes the screen. Pressing Home after the customer confirmed forces a new
 * signature when the screen resumes.
 */
package com.dortemex.mpos.charge.pos.mpos.allinpay;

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

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.trade.TradeListeners;
import com.norvedex.utils.BitmapUtil2;
import com.landicorp.android.mposcomm.bitmap.JBigUtil;
import com.dortemex.mpos.R;
import com.dortemex.mpos.charge.pos.listener.HomeListener;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.CustomUtils;
import com.dortemex.mpos.charge.pos.utils.NetworkUtil;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.charge.pos.utils.ScreenUtils;
import com.dortemex.android.lib.widget.view.PaintView;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.utils.WLLog;
import com.dortemex.mpos.utils.WLSharedPreferencesMgr;

public class SignActivity extends BasePayActivity {

	private static final String DEBUG_TAG = "SignActivity";
	/**
	 * JBIG body only, without the BMP header; copied into serverJBIGData after the header.
	 */
	protected byte[] compressdata;
	String amount;
	String paycard;
	private PaintView mView;
	private Button mConfirmButton;
	private Button mClearButton;
	// 判断是否已经离开当前界面
	private boolean hasLeave = false;
	/**
	 * Static, so it is shared by all instances and must be set before this screen runs;
	 * startCurrentTrade fires it once and then clears it.
	 */
	private static TradeListeners.SignatureCompleteCallback onSignatureListener;
	private int heightPixels;
	private int widthPixels;
	private TextView tv_amount;
	private View titleBar;

	private TextView tv_warn;
	/**
	 * Header bytes followed by compressed bytes, handed to the signature callback; null until a
	 * compression succeeds.
	 */
	protected byte[] serverJBIGData;
	private Bitmap bitmap;
	private HomeListener mHomeListener;
	private TextView tv_paycard;

	/**
	 * Field initialisation runs on the UI thread, so this Handler delivers the worker thread's
	 * codes there: 100 disables confirm, 200 means success, 400 means the PNG did not decode, 500
	 * carries the exception.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {

				case 500:// 签名发生异常

					showToast("签名处理失败,请重试");
					mConfirmButton.setClickable(true);
					break;

				case 100:
					mConfirmButton.setClickable(false);// 按键设置为不可用,签名在子线程中处理
					break;

				case 200:// 签名处理完成
					mConfirmButton.setClickable(true);
					// Guards against a 200 arriving before any compressed data exists.
					if (serverJBIGData == null) {
						PreferenceUtil.getInstance().getString("default_device", "");
						showToast("签名处理失败,请重试!");
						return;
					}
					startCurrentTrade();

					break;
				case 400:
					showToast("签名处理失败,请重试");
					mConfirmButton.setClickable(true);

					break;


				default:
					break;
			}
		}
	};

	/**
	 * Returns the screen to the customer stage, clearing the canvas and allowing drawing again.
	 * Both flags are reset so the next confirm press counts as the customer's again.
	 */
	private void cleanSign() {
		mView.clear(true);
		mView.setHasdraw(false);
		mView.setIscandraw(true);
		mClearButton.setText("清除签名");
		mConfirmButton.setText("顾客确认");// 设置按钮信息
		tv_warn.setText("本人确认本次交易,同意将其计入本卡账户");
		mConfirmButton
				.setBackgroundResource(R.drawable.aip_selector_btn_custom_confirm_sign);
		isCustomeConfirmed = false;// 将是否已经确认设置为false
		isShopperConfirmed = false;// 将是否已经确认设置为false
	}

	public static TradeListeners.SignatureCompleteCallback getOnSignatureListener() {
		return onSignatureListener;
	}

	public static void setOnSignatureListener(
			TradeListeners.SignatureCompleteCallback onSignatureListener) {
		SignActivity.onSignatureListener = onSignatureListener;
	}

	/**
	 * Alias of setOnSignatureListener.
	 */
	public static void setSignConfirmComplete(
			TradeListeners.SignatureCompleteCallback listener) {
		setOnSignatureListener(listener);
	}

	@Override
	protected boolean canFinish() {
		// Reads tl_signboard_can_return and gives false when it is absent.
		return WLSharedPreferencesMgr.getBoolean("tl_signboard_can_return",
				false);
	}

	@Override
	protected void initView() {
		super.initView();
		tv_amount = (TextView) findViewById(R.id.tv_amount);
		tv_paycard = (TextView) findViewById(R.id.tv_paycard);
		tv_warn = (TextView) findViewById(R.id.tv_warn);
		mView = (PaintView) findViewById(R.id.paintView);
		mClearButton = (Button) findViewById(R.id.clear_btn);
		mConfirmButton = (Button) findViewById(R.id.next_btn);

		setOnClickListener(R.id.clear_btn);
		setOnClickListener(R.id.next_btn);
		tv_amount.setText(amount + "元");

		tv_warn.setText("本人确认本次交易,同意将其计入本卡账户");

		tv_paycard.setText(paycard);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.ll_container);

		widthPixels = ScreenUtils.getScreenWidth(this);
		// Pad height follows the screen width; for example a width of 1080 gives 1080*2/5 - 150 =
		// 282 pixels.
		heightPixels = widthPixels * 2 / 5 - 150;

		linearLayout.setLayoutParams(new LinearLayout.LayoutParams(widthPixels,
				heightPixels));

		mView.requestFocus();
	}

	@Override
	public void onBackPressed() {
		// Back does nothing unless a trade is active. When one is, it cancels the trade and clears
		// the global reference before closing.
		if (AipGlobalParams.mCurrentTrade != null) {
			Log.d(DEBUG_TAG, "Trade Cancel");
			AipGlobalParams.mCurrentTrade.cancelTrade();
			AipGlobalParams.mCurrentTrade = null;
			finish();
		}

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keeps the display awake while the customer signs.
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON,
				WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
		setContentView(R.layout.sdk_v2_paint_activity);
		initHomeListener();
		amount = getIntent().getStringExtra("Amount");
		paycard = getIntent().getStringExtra("paycard");

		try {
			showTitleBar("签名", null);
			// The back arrow shows only when show_tl_signboard_returnbtn is true.
			if(WLSharedPreferencesMgr.getBoolean("show_tl_signboard_returnbtn", false)){
				toolbar.setNavigationIcon(getResources().getDrawable(R.drawable.icon_back));
			}else{
				toolbar.setNavigationIcon(null);
			}
			initView();
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (mHomeListener != null) {
			mHomeListener.stop();

		}
	}

	@Override
	public void onResume() {
		super.onResume();
		// After a Home press, a signature the customer already confirmed is wiped and must be
		// drawn again. An unconfirmed drawing is kept.
		if (hasLeave) {
			hasLeave = false;
			if (isCustomeConfirmed) {// 如果已经确认过则从新操作
				showToast("你需要重新签名!");
				cleanSign();
			}
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return super.onKeyDown(keyCode, event);
	}

	/**
	 * Set by the first confirm press after drawing; the second press sets isShopperConfirmed and
	 * starts compression.
	 */
	private boolean isCustomeConfirmed;

	private boolean isShopperConfirmed;

	@Override
	public void treatClickEvent(View v) {
		super.treatClickEvent(v);
		// Each click is logged with a file:line label taken from stack frame index 2.
		if (v.getId() == R.id.clear_btn) {
			//清除签名
			AccountSender.addInfoEvent(
					AccountSender.MPOS_TL_SIGN_CLEARBTN_CLICK,
					new AccountSender.Request("通联签到页面清除按钮点击！", Thread.currentThread().getStackTrace()[2]
							.getFileName().concat(":")
							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));
			WLLog.d("mpos", "MPOS_TL_SIGN_CLEARBTN_CLICK");
			// Once the merchant has confirmed, clearing is refused and the pad stays locked.
			if (isShopperConfirmed == true) {
				showToast("签名已经确认,不能清除");
				mView.setIscandraw(false);
				return;
			}
			cleanSign();

		} else if (v.getId() == R.id.next_btn) {
			//NEXT按钮
			AccountSender.addInfoEvent(
					AccountSender.MPOS_TL_SIGN_NEXTBTN_CLICK,
					new AccountSender.Request("通联签到页面NEXT按钮点击！", Thread.currentThread().getStackTrace()[2]
							.getFileName().concat(":")
							.concat(Thread.currentThread().getStackTrace()[2].getLineNumber() + "行")));
			WLLog.d("mpos", "MPOS_TL_SIGN_NEXTBTN_CLICK");
			// Both confirm presses need a drawing. Either one switches the labels to the merchant
			// stage. The first press only locks the pad, and the second one compresses.
			if (mView.isHasdraw()) {
				mClearButton.setText("重新签名");
				mConfirmButton.setText("商家确认");// 设置按钮信息
				tv_warn.setText("请商家确认该签名与卡背面签名是否一致,如因签名引发纠纷，该笔交易可能无法清算");
				mConfirmButton
						.setBackgroundResource(R.drawable.aip_selector_btn_shop_confirm_sign);
				if (!isCustomeConfirmed) {
					mView.isHasdraw();
					mView.setIscandraw(false);
					isCustomeConfirmed = true;
				} else {
					isShopperConfirmed = true;
					mView.isHasdraw();
					if (NetworkUtil.checkNet(this)) {
						// Compression runs off the UI thread. The confirm button is disabled
						// before the thread starts, and 200, 400 and 500 turn it back on, so only
						// one compression runs at a time.
						mConfirmButton.setClickable(false);
						new Thread() {
							@Override
							public void run() {
								try {
									handler.sendEmptyMessage(100);
									byte[] imageBytes = mView
											.saveBmpToPngByte();

									BitmapFactory.Options opts = new BitmapFactory.Options();
									// inSampleSize 2 halves each side while decoding, so a
									// 1080x282 capture decodes to 540x141.
									opts.inSampleSize = 2;
									opts.inJustDecodeBounds = false;
									bitmap = BitmapFactory.decodeByteArray(
											imageBytes, 0, imageBytes.length,
											opts);

									if (bitmap != null) {
										// The decoded bitmap is replaced by the result of
										// SamllBitMap with 256 and 80, and both encodings below
										// use that result.
										bitmap = BitmapUtil2.SamllBitMap(bitmap, 256,
												80);
										byte[] header = JBigUtil
												.createBMPHeader(bitmap);
										compressdata = JBigUtil
												.JBIGCompressVerticalReverse(bitmap);
										// Header and body are joined, with the body starting right
										// after the header. A 10-byte header and a 300-byte body
										// give 310 bytes, with the body from index 10.
										serverJBIGData = new byte[header.length
												+ compressdata.length];
										System.arraycopy(header, 0,
												serverJBIGData, 0, header.length);
										System.arraycopy(compressdata, 0,
												serverJBIGData, header.length,
												compressdata.length);
										// The trade gets its own printer-form compression. If
										// there is no current trade, the exception path sends 500.
										AipGlobalParams.mCurrentTrade
												.setSignJbgImage(JBigUtil
														.JBIGCompressForPinter(bitmap));
										handler.sendEmptyMessage(200);
									} else {
										handler.sendEmptyMessage(400);
									}
								} catch (Exception e) {
									android.os.Message msg = android.os.Message
											.obtain();
									msg.what = 500;
									msg.obj = e;
									handler.sendMessage(msg);
									e.printStackTrace();
								}

							}
						}.start();

					} else {
						showToast("请检查你的网络");
					}
				}
			} else {
				showToast("请先签名!");
			}

		}

	}

	/**
	 * Short and long Home presses both warn and set hasLeave, which onResume checks.
	 */
	private void initHomeListener() {
		mHomeListener = new HomeListener(this);
		mHomeListener
				.setOnHomeBtnPressListener(new HomeListener.OnHomeBtnPressLitener() {

					@Override
					public void onHomeBtnPress() {
						showToast("请不要按Home键离开本页面！");
						hasLeave = true;
					}

					@Override
					public void onHomeBtnLongPress() {
						showToast("请不要按Home键离开本页面！");
						hasLeave = true;
					}
				});
		// Listening continues until onDestroy stops it.
		mHomeListener.start();
	}

	private void startCurrentTrade() {
		try {
			// The requester completes at once with null, frees the pad bitmap, stores the current
			// time in milliseconds as costtime, and closes this screen and the transparent helper.
			AipGlobalParams.mCurrentTrade
					.setRequestReceiptListener(new TradeListeners.ReceiptRequester() {

						private String telephone;

						@Override
						public void requestReceipt(
								TradeListeners.ReceiptCompleteCallback receiptListener) {
							receiptListener.onReceiptComplete(null);
							mView.recycleBitmap();
							Constant.getOrderinfo().put("costtime",
									System.currentTimeMillis() + "");
							finish();
							CustomUtils.finishTransparent(SignActivity.this);
						}
					});

			// Clearing the listener after the call means each registration is notified at most
			// once.
			if (onSignatureListener != null) {
				onSignatureListener.onSignatureComplete(serverJBIGData);
				onSignatureListener = null;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
