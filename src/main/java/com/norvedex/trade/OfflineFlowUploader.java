/*
 * Reads every offline flow record held on the card reader, packs each into an upload message, then
 * uploads them one at a time over the socket, deleting each from the reader once the server
 * accepts it. startReadFlow resets state, opens the reader if needed and asks for the flow count.
 * onReadOfflineFlow then reads positions 1 up to that count through chained reader callbacks,
 * filling flowResults and tradeDataList side by side and summing totalAmount. start uploads entry
 * 0, and each "00" reply advances uploadIndex, deletes a reader flow and lets flowHandler post the
 * next upload until the list is done. Results reach callbackHandler as what 1 (all read or all
 * uploaded), 2 (nothing stored) or 0 with an error text, and the count and amount are mirrored
 * into preferences.
 */
package com.norvedex.trade;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.widget.Toast;

import com.norvedex.core.model.AipGlobalParams;
import com.norvedex.core.model.AipSharedPreferences;
import com.norvedex.core.model.JsonTradeData;
import com.norvedex.utils.CommonUtil;
import com.landicorp.mpos.allinpay.reader.AIPReaderFactoryManager;
import com.landicorp.mpos.allinpay.reader.AIPReaderInterface;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.CloseDeviceListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.DeleteAOfflineFlowListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.GetOfflineFlowNumListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.OpenDeviceListener;
import com.landicorp.mpos.allinpay.reader.AIPReaderListeners.ReadAOfflineFlowListener;
import com.landicorp.mpos.allinpay.reader.model.AIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPDeviceInfo;
import com.landicorp.mpos.allinpay.reader.model.MPosAIPQpbocReadFlowResult;
import com.landicorp.mpos.network.SSLSocketOperator;
import com.landicorp.mpos.util.StringUtil;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class OfflineFlowUploader extends ReaderSocketBase {
	protected Context context;
	/**
	 * Flow count reported by the reader; reading continues while readIndex is below it.
	 */
	private int offlineFlowCount = 0;
	/**
	 * Position in both lists of the flow being uploaded; a "00" reply increments it before the
	 * reader delete, so afterwards it equals the number of flows accepted.
	 */
	private int uploadIndex = 0;
	protected int state;
	protected QpbocTcUploadTrade2 helper;
	/**
	 * 如果一个圈存泪流水读取成功了，但是因故还未上送，我们就会将流水实例存存到list里面
	 */
	private List<MPosAIPQpbocReadFlowResult> flowResults;
	/**
	 * The caller's own list object from the constructor, so every clear and add here changes the
	 * caller's list too; it must stay index-aligned with flowResults.
	 */
	public List<JsonTradeData> tradeDataList = null;
	private int readIndex = 1;
	// 将结果通知这个handler，通知有错误输出，或者TC都上送了
	private Handler callbackHandler = null;
	/**
	 * Running sum of flow amounts, written to preferences once every flow is read.
	 */
	private Double totalAmount = 0d;
	// 获取设备类型和sn号等数据
	protected AIPDeviceInfo deviceInfo;
	private String memberNo;
	private AipSharedPreferences preferences = null;
	private Message lastMessage = null;
	private AIPReaderInterface reader = AIPReaderFactoryManager.getFactory("M35").getAIPReaderInstance();
	// 上送下一条流水
	Handler flowHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			// Only what 1 is handled; onDeleteOfflineFlow posts it so the next upload starts from
			// the message queue instead of inside the delete callback.
			if (msg.what == 1) {
				prepareTcUpload(flowResults.get(uploadIndex), tradeDataList.get(uploadIndex));
			}
		}
	};

	public void finishTrade() {
		logDebug("finishTrade");
		reader.closeDevice(new CloseDeviceListener() {
			@Override
			public void closeSucc() {

			}
		});
	}

	@Override
	protected void onTradeFailed2(String errMsg) {
		logDebug(errMsg);
		tradeDataList.clear();
		flowResults.clear();
		totalAmount = 0d;
		uploadIndex = 0;
		readIndex = 1;
		// 交易失败就出现，就将暂存中的交易数据清空了再说
		preferences.setCount("0");
		preferences.setAmount("0");
		reader.getOfflineFlowNum(new GetOfflineFlowNumListener() {
			@Override
			public void onGetOfflineFlowNumSucc(int flowNum) {
				onGetOfflineFlowNum(flowNum);

			}

			@Override
			public void onError(int ErrorCode, String errMsg) {
				OfflineFlowUploader.this.onError(ErrorCode, errMsg);
			}
		});
		Message msg = new Message();
		msg.what = 0;
		msg.obj = "上送失败：" + errMsg;
		callbackHandler.sendMessage(msg);
	}

	@Override
	protected void onTradeSucceeded() {
		// 获得上送交易响应数据
		handleUploadResult(receivedTradeData.getReturn_code());
	}

	public void onDeleteOfflineFlow() {
		// uploadIndex reaches the list size only after the last flow is accepted: with 3 flows the
		// third "00" makes it 3 and ends the batch, while 1 or 2 post the next upload.
		if (uploadIndex == tradeDataList.size()) {
			// The socket stays open between uploads because prepareTcUpload connects only for
			// index 0, so it is closed here once all are sent.
			socketOperator.disconnect();
			// 上送完了就将count清空好了
			preferences.setAmount("0");
			preferences.setCount("0");
			tradeDataList.clear();
			Toast.makeText(context, "上送成功", Toast.LENGTH_SHORT).show();
			callbackHandler.sendEmptyMessage(1);
		} else {
			flowHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Shared sink for reader errors: closes any socket and resets the same state as
	 * onTradeFailed2, but does not reread. The sent message is kept as lastMessage.
	 */
	public void onError(int ErrorCode, String errMsg) {
		Log.d(logTag, ErrorCode + errMsg);
		if (socketOperator != null) {
			socketOperator.disconnect();
		}
		tradeDataList.clear();
		flowResults.clear();
		totalAmount = 0d;
		uploadIndex = 0;
		readIndex = 1;
		// 交易失败就出现，就将暂存中的交易数据清空了再说
		preferences.setCount("0");
		preferences.setAmount("0");
		lastMessage = new Message();
		lastMessage.what = 0;
		lastMessage.obj = "读卡器出错：" + errMsg + ",请稍候重试";
		callbackHandler.sendMessage(lastMessage);
	}

	/**
	 * The count is stored as text before branching. Zero clears the stored amount and reports what
	 * 2; any other value starts reading at readIndex, which the reset paths set to 1.
	 */
	public void onGetOfflineFlowNum(int flowNum) {
		Log.e(logTag, "count=" + flowNum);
		preferences.setCount(flowNum + "");
		if (flowNum == 0) {
			Log.e(logTag, "暂无数据");
			// 上面如果提示为空，这里将抵值也更新为空
			preferences.setAmount("0");
			callbackHandler.sendEmptyMessage(2);
		} else {
			Log.e(logTag, "readAOfflineFlow");
			offlineFlowCount = flowNum;
			// 开始读取流水
			reader.readAOfflineFlow(readIndex, new ReadAOfflineFlowListener() {

				@Override
				public void onError(int ErrorCode, String errMsg) {
					OfflineFlowUploader.this.onError(ErrorCode, errMsg);
				}

				@Override
				public void onReadAOfflineFlowSucc(MPosAIPQpbocReadFlowResult result) {
					onReadOfflineFlow(result);
				}
			});
		}
	}

	public void onOpenFail() {
		lastMessage = new Message();
		lastMessage.what = 0;
		lastMessage.obj = "连接设备失败，请检查设备是否开机";
		callbackHandler.sendMessage(lastMessage);
	}

	public void onOpenSucc() {
		Log.e(logTag, "isConnected=true");
		reader.getOfflineFlowNum(new GetOfflineFlowNumListener() {

			@Override
			public void onError(int ErrorCode, String errMsg) {
				OfflineFlowUploader.this.onError(ErrorCode, errMsg);
			}

			@Override
			public void onGetOfflineFlowNumSucc(int flowNum) {
				onGetOfflineFlowNum(flowNum);
			}
		});
	}

	/**
	 * Adds the raw flow and its packed message at the same position in both lists;
	 * packTCUploadData also adds to totalAmount. With a count of 3, reads go 1, 2, 3; after the
	 * third, readIndex 3 is not below 3, so the total is stored and what 1 is sent.
	 */
	public void onReadOfflineFlow(MPosAIPQpbocReadFlowResult result) {
		flowResults.add(result);
		// 将流水数据放到集合中
		JsonTradeData data = packTCUploadData(result);
		tradeDataList.add(data);
		if (readIndex < offlineFlowCount) {
			// 表示还有流水转在
			readIndex = ++readIndex;
			reader.readAOfflineFlow(readIndex, new ReadAOfflineFlowListener() {

				@Override
				public void onError(int ErrorCode, String errMsg) {
					OfflineFlowUploader.this.onError(ErrorCode, errMsg);
				}

				@Override
				public void onReadAOfflineFlowSucc(MPosAIPQpbocReadFlowResult result) {
					onReadOfflineFlow(result);
				}
			});
		} else {
			preferences.setAmount(totalAmount + "");
			// 如果全部读卡成功了
			callbackHandler.sendEmptyMessage(1);
		}
	}

	/**
	 * Same open path as startReadFlow, but without resetting the lists or indexes.
	 */
	public void openDevice() {
		reader.openDevice(context, deviceInfo, new OpenDeviceListener() {
			@Override
			public void openSucc() {
				onOpenSucc();
			}

			@Override
			public void openFail() {
				onOpenFail();
			}
		});
	}

	/***
	 * 每读取到一条流水，就将这条流水和pos设备信息一起组装成上送数据，并累加总金额
	 */
	public JsonTradeData packTCUploadData(MPosAIPQpbocReadFlowResult result) {
		Double recoverAmount = Double.valueOf(CommonUtil.recoverAmount(result.getAmount()));
		// The running total is rebuilt from its decimal text, and the new amount is added as a
		// BigDecimal before converting back to double.
		BigDecimal b1 = new BigDecimal(recoverAmount);
		BigDecimal b2 = new BigDecimal(Double.toString(totalAmount));
		totalAmount = b2.add(b1).doubleValue();
		// 获得pos设备的所有信息
		MPosAIPDeviceInfo mposDeviceInfo = AipSharedPreferences.getInstance(context).getMPosDeviceInfo();
		// Fields not set below keep whatever sendTradeData's clone carries.
		JsonTradeData uploadData = (JsonTradeData) sendTradeData.clone();
		uploadData.setTrans_name("qpboc TC/SC上送");
		uploadData.setBusiness_code("0000000001");
		uploadData.setEMVCardNo(result.getPanSerial());
		uploadData.setPan(result.getPan());
		uploadData.setAmount(result.getAmount());
		// 流水中有交易日期和时间就使用流水中的
		if (result.getDate() != null && !result.getDate().equals("")) {
			uploadData.setPos_date(CommonUtil.formatYear(result.getDate()));
		}
		if (result.getTime() != null && !result.getTime().equals("")) {
			uploadData.setPos_time(result.getTime());
		}
		uploadData.setPsam_no(mposDeviceInfo.getHardwareSN());
		return uploadData;
	}

	/**
	 * tradeData must be a non-null, modifiable list because the read, failure and reset paths add
	 * to it and clear it.
	 */
	public OfflineFlowUploader(Handler callbackHandler, SSLSocketOperator socketOperator, Context context,
			List<JsonTradeData> tradeData, String memberNo) {
		super(socketOperator);
		this.context = context;
		this.callbackHandler = callbackHandler;
		this.memberNo = memberNo;
		this.tradeDataList = tradeData;
		flowResults = new ArrayList<MPosAIPQpbocReadFlowResult>();
		deviceInfo = AipSharedPreferences.getInstance(context).getDeviceInfo();
		socketOperator.setSocketOperatorListener(this);
		preferences = AipSharedPreferences.getInstance(context);
	}

	/**
	 * Fills the packed message for sending: the TC field is the flow bytes as hex and EMVTCLen is
	 * the byte count, so 60 bytes give 60 and a 120-character string. data and sendTradeData are
	 * the same object after the assignment, so old_trace, set from TRACE, is then replaced by 0.
	 */
	private void prepareTcUpload(MPosAIPQpbocReadFlowResult result, JsonTradeData data) {
		sendTradeData = new JsonTradeData();
		data.setOld_trace(AipGlobalParams.TRACE);
		data.setEMVTCLen(result.getFlowData().length);
		socketOperator.setSocketOperatorListener(this);
		data.setEMVTC(StringUtil.bytesToHexString(result.getFlowData(), result.getFlowData().length));
		data.setEMVDataLen(0);
		data.setEMVData(null);
		sendTradeData = data;
		sendTradeData.setTrans_type(920);
		sendTradeData.setOld_trace(0);
		sendTradeData.setMember_no(memberNo);
		sendTradeData.setTerm_ret_code("00");
		// Only the first upload connects; later ones call the base onConnected directly on the
		// socket left open by the earlier upload.
		if (uploadIndex == 0) {
			connect();
		} else {
			// 直接发送，不用连接
			super.onConnected();
		}
	}

	/**
	 * Advancing uploadIndex before the delete lets onDeleteOfflineFlow compare it with the list
	 * size, and every delete passes index 0. A non-"00" code reports what 0 with the server text
	 * and leaves the lists, index and socket as they are.
	 */
	protected void handleUploadResult(String returnCode) {
		if (returnCode.equals("00")) {
			// 当前上送成功，但是还没删除,uploadIndex自加
			uploadIndex++;
			reader.deleteAOfflineFlow(0, new DeleteAOfflineFlowListener() {
				@Override
				public void onDeleteAOfflineFlowSucc() {
					onDeleteOfflineFlow();
				}

				@Override
				public void onError(int ErrorCode, String errMsg) {
					OfflineFlowUploader.this.onError(ErrorCode, errMsg);
				}
			});
		} else {
			// 失败的情况
			Message msg = new Message();
			msg.what = 0;
			msg.obj = "上送失败：" + receivedTradeData.getReturn_describe();
			callbackHandler.sendMessage(msg);
		}
	}

	/**
	 * Needs a completed read: if nothing was read, flowResults.get(0) throws
	 * IndexOutOfBoundsException.
	 */
	public void start() {
		Log.d(logTag, "start send qpboc TC");
		uploadIndex = 0;
		AipGlobalParams.isTradeProcess = true;
		// 从流水集合中去一条流水，再连接服务器。。。接着发数据
		prepareTcUpload(flowResults.get(0), tradeDataList.get(0));
	}

	/**
	 * Clears all read and upload state before asking the reader, so repeated calls build a fresh
	 * list; an already connected reader skips straight to the count query.
	 */
	public void startReadFlow() {
		offlineFlowCount = 0;
		uploadIndex = 0;
		totalAmount = 0d;
		readIndex = 1;
		tradeDataList.clear();
		flowResults.clear();
		if (!reader.isConnected()) {
			Log.e(logTag, "isConnected=false");
			reader.openDevice(context, deviceInfo, new OpenDeviceListener() {

				@Override
				public void openSucc() {
					onOpenSucc();
				}

				@Override
				public void openFail() {
					onOpenFail();
				}
			});
		} else {
			Log.e(logTag, "isConnected=true");
			reader.getOfflineFlowNum(new GetOfflineFlowNumListener() {

				@Override
				public void onError(int ErrorCode, String errMsg) {
					OfflineFlowUploader.this.onError(ErrorCode, errMsg);
				}

				@Override
				public void onGetOfflineFlowNumSucc(int flowNum) {
					onGetOfflineFlowNum(flowNum);
				}
			});
		}
	}

	@Override
	protected boolean requiresServerMac() {
		return true;
	}
}
