/*
 * Runs a wait timer alongside a device exchange. setWaitTimeout stores the time, startTimer arms a
 * MisposTimerhelper that calls onTimeout, onProgress resets it, and onError, onReceive and
 * onTimeout stop it and set the time to zero. A time of zero or less turns off all timer handling.
 */
package com.landicorp.android.mispos;

import com.landicorp.android.util.DebugHelper;
import com.landicorp.android.util.MisposTimerhelper;
import com.landicorp.robert.comm.api.CommunicationCallBack;

public class TimeoutCallBack implements CommunicationCallBack {

	/**
	 * Setting this to zero after a stop keeps a later callback from ending the timer a second
	 * time.
	 */
	private int time;
	private MisposTimerhelper timerhelper = new MisposTimerhelper();
	/**
	 * 设置超时时间
	 */
	public void setWaitTimeout(int t) {
		time = t;
	}

	/**
	 * Gives the Chinese text for listed transport codes only when the language is Chinese;
	 * otherwise, or for unlisted codes, it returns ifnull. For example, code 5 gives the Chinese
	 * timeout text in Chinese and ifnull in English.
	 */
	public String getErrorDes(int errCode,String ifnull)
	{
		if (!LG.isCh())
			return ifnull;
		switch (errCode) {
		case 3:
			return "音频波形解码失败";
		case 4:
			return "内存不足";
		case 5:
			return "通信超时";
		case 6:
			return "字节格式错误";
		case 7:
			return "帧格式错误";
		case 8:
			return "未知错误";
		case 9:
			return "音频播放异常";
		case 10:
			return "音频录音异常";
		case 11:
			return "数据交互状态异常";
		case 12:
			return "取消操作成功";
		case 13:
			return "取消操作失败";
		case 14:
			return "未检测到可用设备";
		case 15:
			return "音频资源被其他应用抢占";
		case 20:
			return "蓝牙连接已断开";
		default:
			return ifnull;
		}
	}
	/**
	 * 打开设备或发送数据时。设备接口出现错误时的回调事件。错误包括：蓝牙通信异常，音频播放异常，音频录音异常，解码异常，超时等。
	 */
	@Override
	public void onError(int code,String reason) {
		DebugHelper.fwh("onError  "+code + "  " +reason);
		if (time > 0) {
			timerhelper.endTimeout();
			time = 0;
		}
	}

	/**
	 * 设备回复过程数据时的回调事件，重置超时计时。
	 */
	@Override
	public void onProgress(byte[] data) {
		DebugHelper.fwh("onProgress");
		if (time>0)
			timerhelper.resetTimeout();
	}

	/**
	 * 接收到设备回复数据时的回调事件。
	 */
	@Override
	public void onReceive(byte[] data) {
		DebugHelper.fwh("onReceive");
		if (time > 0) {
			timerhelper.endTimeout();
			time = 0;
		}
	}

	/**
	 * 发送数据超时时的回调，此处表明已经超过业务等待服务器回复的时间。
	 */
	@Override
	public void onTimeout() {
		DebugHelper.fwh("onTimeout");
		if (time > 0) {
			timerhelper.endTimeout();
			time = 0;
		}
	}

	/**
	 * 发送数据包成功时的回调。
	 */
	@Override
	public void onSendOK() {
	}

	/**
	 * Called after a send is accepted, despite the log text; does nothing when no positive time
	 * was set.
	 */
	public void startTimer() {
		DebugHelper.fwh("onSendOK timeout = " + time);
		if (time > 0) {
			timerhelper.startTimeout(new Runnable() {
				@Override
				public void run() {
					onTimeout();
				}
			}, time);
		}
	}

	public void onHealthDataChange(byte[] data) {
	}

}
