package com.dortemex.mpos.charge.pos.mpos.shangying;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.widget.Toast;

import com.norvedex.core.model.AipSharedPreferences;
import com.landicorp.android.basetran.shangying.LandiTrans;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.dortemex.mpos.charge.pos.OnTradeCompleteListener;
import com.dortemex.mpos.charge.pos.utils.Constant;
import com.dortemex.mpos.charge.pos.utils.PreferenceUtil;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.ui.progresshud.WLProgressHUD;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.LinkedList;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

/**
 * 线程 基于Executors
 *
 */

public class SYTrade implements Runnable {
	

	private Toast mToast;

	private Activity mactivity;

	private WLProgressHUD loadingdialog;

	String dialogmsg;

	private int tradeType;

	private OnTradeCompleteListener ontradeCompleteListener;

	public static List<ExecutorService> executorList = new LinkedList<ExecutorService>();
	long costtime;
	LandiTrans.LandiTransResult sytransresult;

	private String downloadUrl;
	/** 交易的事务 */
	private ExecutorService executorService = Executors.newSingleThreadExecutor();

	double amount;

	Handler handler;

	SYResultData startdata;

	@Override
	public void run() {
		handler.sendEmptyMessage(100);
		costtime=System.currentTimeMillis();
		try {
			switch (tradeType) {
																
				case 105:
					if (LandiTrans.getInstance().closeDevice()) {//例地公版关闭设备
						sendEmptyMsg(201);
					} else {
						sendEmptyMsg(203);
					}
					break;
				case 101:
					AIPDeviceInfo mamdeviceInfo= AipSharedPreferences.getInstance(mactivity).getDeviceInfo();
					if (mamdeviceInfo != null && mamdeviceInfo.getIdentifier().length() > 0) {
						if (LandiTrans.getInstance().openDevice(mamdeviceInfo.getIdentifier())) {//例地公版开启设备
							sendEmptyMsg(201);
						} else {
							sendEmptyMsg(203);
						}
					} else {
						sendEmptyMsg(203);
					}
					break;
				case 102:
					LandiTrans.getInstance().loginTran(lianditransresult,sessionId);//例地公版登录

					break;
				case 104:

					LandiTrans.getInstance().signUpTran(lianditransresult, signData, traceNo,sessionId);//例地公版签到

					break;
				case 103:/**
					 * 例地公版消费
					 */

					String longitude = PreferenceUtil.getString(mactivity, "longitude", "未添加");
					String latitude = PreferenceUtil.getString(mactivity, "latitude", "未添加");

					String coordinate = PreferenceUtil.getString(mactivity, "coordinate", "未添加");
					LandiTrans.getInstance().setPosition(longitude, latitude, coordinate);
					StringBuffer locaBuffer=new StringBuffer("");
					locaBuffer.append("\n经度：").append(longitude).append("\n纬度：").append(latitude)
					.append("\n坐标系：").append(coordinate);
					AccountSender.payEventAccount(Constant.getOrderinfo().get("orderNo")+locaBuffer.toString(), "shangying",
							Thread.currentThread().getStackTrace()[2].getFileName().concat(":").concat(Thread.currentThread().getStackTrace()[2].getLineNumber()+"行"));
					Constant.getOrderinfo().put("sessionId", sessionId);
					LandiTrans.getInstance().consumeTran(lianditransresult, amount, sessionId);
					break;
				case 113:
					LandiTrans.getInstance().voidTran(lianditransresult, sessionId);
					break;
				case 112:

					LandiTrans.getInstance().transResultEnsureTran(lianditransresult, sessionId);
					break;
				case 110:
					LandiTrans.getInstance().updateFirmware(downloadUrl, lianditransresult);
					break;
				case 106:
					LandiTrans.getInstance().getTerminalMsgTran(lianditransresult, sessionId);
					break;
				case 107:
					LandiTrans.getInstance().kEKDownloadTran(lianditransresult, sessionId);
					break;
				case 111:
					LandiTrans.getInstance().settleTran(lianditransresult, sessionId);
					break;
				case 114://显示管理界面
					String defaultDevcie = PreferenceUtil.getInstance().getString("default_device", "");
					PreferenceUtil.getInstance().getString(defaultDevcie, "");
					break;
				case 109:
					if (downloadUrl != null && downloadUrl.length() > 0) {
						downDeviceVersion(downloadUrl);
					} else {
						sendEmptyMsg(203);
					}
					break;
				default:
					break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	/**
	   * 下载新固件文件
	   *
	   * @param path
	   */
	  private void downDeviceVersion(final String path) {
	    try {
	      if (Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)) {
	        File SdCardDir = Environment.getExternalStorageDirectory();
	        File fileDir = new File(SdCardDir.getPath() + File.separator + "tuhu");
	        if (!fileDir.exists()) {
	          fileDir.mkdirs();

	        }
	        String fileName = path.substring(path.lastIndexOf("/") + 1);
	        File saveFile = new File(fileDir, fileName);
	        if (saveFile.exists()) {
	          saveFile.delete();
	        }
	        try {
	          saveFile.createNewFile();
	        } catch (IOException e) {
	          sendEmptyMsg(203);
	          e.printStackTrace();
	        }

	        URL url = new URL(path);
	        HttpURLConnection connection = (HttpURLConnection) url.openConnection();
	        connection.setConnectTimeout(10000);

	        InputStream is = connection.getInputStream();
	        OutputStream os = new BufferedOutputStream(new FileOutputStream(saveFile));
	        BufferedInputStream bis = new BufferedInputStream(is);//创建缓冲输入流
	        int total_read = 0;
	        byte[] buffer = new byte[1024];
	        int len;
	        Message msg;
	        while ((len = bis.read(buffer)) != -1) {
	          os.write(buffer, 0, len);
	          total_read += len;
	          msg = Message.obtain();
	          msg.what = 109;
	          msg.arg1 = 202;//下载进度
	          msg.obj = total_read * 100 / connection.getContentLength();//获取当前下载量
	          handler.sendMessage(msg);
	        }

	        os.close();
	        bis.close();
	        is.close();
	        msg = Message.obtain();
	        msg.what = 109;
	        msg.arg1 = 201;//下载完成
	        msg.obj = saveFile;
	        handler.sendMessage(msg);

	      } else {
	        sendEmptyMsg(203);
	      }
	    } catch (Exception e) {
	      sendEmptyMsg(203);
	      e.printStackTrace();
	    }

	  }
	public static void clearTreads() {
		if (executorList != null && executorList.size() > 0) {
			for (ExecutorService executorService : executorList) {
				try {
					executorService.shutdown();
					if (!executorService.awaitTermination(5000, TimeUnit.SECONDS)) {
						executorService.shutdownNow();
					}
				} catch (InterruptedException e) {
					e.printStackTrace();
					break;
				}
			}
		}
	}

	public void sendEmptyMsg(int code) {
		Message message = Message.obtain();
		message.what = tradeType;
		message.arg1 = code;
		handler.sendMessage(message);
	}

	public final void clearExecutor() {
		if (executorService != null) {
			executorService.shutdown();
			try {

				executorService.shutdown();
				if (!executorService.awaitTermination(5000, TimeUnit.MILLISECONDS)) {
					executorService.shutdownNow();
				}
			} catch (InterruptedException e) {
				executorService.shutdownNow();
			}

		}
	}

	public double getAmount() {
		return amount;
	}

	public SYTrade setAmount(double amount) {
		this.amount = amount;
		return this;
	}

	private String sessionId;

	private LandiTrans.LandiTransResult lianditransresult;

	String traceNo;

	Bitmap signData;

	public String getDialogmsg() {
		return dialogmsg;
	}

	public void setDialogmsg(String dialogmsg) {
		this.dialogmsg = dialogmsg;
	}

	/**
	 * 显示对话框
	 *
	 * @param msg
	 */
	public final void showDialog(String msg) {
		if (loadingdialog == null) {
			loadingdialog = new WLProgressHUD(mactivity);
			loadingdialog.setCanceledOnTouchOutside(false);
			loadingdialog.setCancellable(false);
		}
		loadingdialog.setLabel(msg);
		if (!mactivity.isFinishing()) {
			loadingdialog.show();
		}
	}

	public WLProgressHUD getLoadingdialog() {
		return loadingdialog;
	}

	public void setLoadingdialog(WLProgressHUD loadingdialog) {
		this.loadingdialog = loadingdialog;
	}

	public final void dismissDialog() {
		try {
			if (loadingdialog != null && loadingdialog.isShowing() && !mactivity.isFinishing()) {
				loadingdialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public final void showToast(String msg) {
		if (mToast == null) {
			mToast = Toast.makeText(mactivity, msg, Toast.LENGTH_SHORT);
		} else {
			mToast.setText(msg);
		}
		mToast.setGravity(Gravity.CENTER, 0, 10);
		if (!mactivity.isFinishing()) {
			mToast.show();
		}
	}

	public int getTradeType() {
		return tradeType;
	}

	public void setTradeType(int tradeType) {
		this.tradeType = tradeType;
	}

	public Activity getMactivity() {
		return mactivity;
	}

	public void setMactivity(Activity mactivity) {
		this.mactivity = mactivity;
	}

	public Toast getmToast() {
		return mToast;
	}

	public void setmToast(Toast mToast) {
		this.mToast = mToast;
	}

	public LandiTrans.LandiTransResult getSytransresult() {
		return sytransresult;
	}

	public void setSytransresult(LandiTrans.LandiTransResult sytransresult) {
		this.sytransresult = sytransresult;
	}

	public OnTradeCompleteListener getOntradeCompleteListener() {
		return ontradeCompleteListener;
	}

	public SYTrade setOntradeCompleteListener(OnTradeCompleteListener ontradeCompleteListener) {
		this.ontradeCompleteListener = ontradeCompleteListener;
		return this;
	}

	public void sendMessage(int code) {
		Message message = Message.obtain();
		message.what = tradeType;
		message.arg1 = code;
		message.obj = startdata;
		handler.sendMessage(message);
	}

	/**
	 * 开始
	 */

	public final void start() {
		executorService.execute(this);
	}

	public static String getUUID() {
		return UUID.randomUUID().toString().replace("-", "");
	}

}
