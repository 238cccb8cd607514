/*
 * Sends asynchronous HTTP requests through the afinal HttpRequester and reports their outcome
 * through a CallbackListener. post copies the request parameters and any caller headers into the
 * request, then adds fixed client and device headers and a 60-second timeout. The response body or
 * the failure reaches the listener only after post has returned.
 */
package com.chinaums.commondhjt.net;

import android.content.ContentValues;
import android.os.Build;

import com.chinaums.commondhjt.model.ServerParams;
import com.chinaums.commondhjt.service.DHJTManager;
import com.chinaums.commondhjt.utils.MyLog;

import java.util.Set;

import net.tsz.afinal.HttpRequester;
import net.tsz.afinal.http.AjaxCallBack;
import net.tsz.afinal.http.AjaxParams;

/**
 * 介绍:http异步请求类
 */
public class HttpAsyncConnection {

	/**
	 * Log tag used inside the post callbacks.
	 */
	private static String Tag = "HttpAsyncConnection";
	public String TAG = HttpAsyncConnection.class.getSimpleName();

	public void get(String url, final CallbackListener listener) {
		HttpRequester requester = new HttpRequester();
		AjaxCallBack<String> aj = new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				super.onSuccess(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				super.onFailure(t, errorNo, strMsg);
			}
		};
		requester.get(url, aj);
	}

	/**
	 * 方法内根据相应参数进行post请求，1.有参数，无自定义请求头 2.有参数，有自定义头
	 * 
	 */
	public void post(String url, ContentValues values, final CallbackListener listener) {
		post(url, values, listener, null);
	}

	/**
	 * values and header may be null. Each entry is read with getAsString, so numeric values go out
	 * as their string form. Caller headers are added before the fixed ones below.
	 */
	public void post(String url, ContentValues values, final CallbackListener listener, ContentValues header) {
		HttpRequester client = new HttpRequester();
		AjaxParams params = new AjaxParams();// 请求参数

		/**
		 * 设置请求参数
		 */
		if (null != values) {
			Set<String> keySet = values.keySet();
			for (String key : keySet) {
				String value = values.getAsString(key);
				params.put(key, value);
			}
		}

		/**
		 * 设置请求头
		 */
		if (null != header) {
			Set<String> keySet = header.keySet();
			for (String key : keySet) {
				String value = header.getAsString(key);
				client.addHeader(key, value);
			}
		}
		// 设置超时时间
		client.configTimeout(60 * 1000);

		// Fixed headers sent with every post, followed by client identity headers built from
		// ServerParams, the DHJTManager app name (DhjtPlugin when it is null) and Build fields.
		client.addHeader("accept", "*/*");
		client.addHeader("connection", "Keep-Alive");
		client.addHeader("Accept-Encoding", "gzip,deflate,sdch");
		// 设置user_agent
		client.addHeader("User-Agent", "DHJTAndroidApp/" + ServerParams._version);
		// 设置app_name
		client.addHeader("App-Name", DHJTManager.getInstance().getAppname() == null ? "DhjtPlugin" : DHJTManager.getInstance().getAppname());
		// 设置app_version
		client.addHeader("App-Version", "2.3.16");
		// 设备名称
		client.addHeader("Os-Name", "Android");
		// 设备系统版本
		client.addHeader("Os-Version", Build.VERSION.RELEASE);
		// 设备型号
		client.addHeader("Device-Model", Build.MODEL);
		// 设备序列号
		client.addHeader("Device-SN", ServerParams.IMEI);
		// 打印请求参数
		MyLog.e("request_params", params.toString());

		// onSuccess logs the raw body and hands it on unchanged. onFailure passes a fixed message
		// and the throwable, so errorNo and strMsg never reach the listener.
		client.post(url, params, new AjaxCallBack<String>() {
			@Override
			public void onSuccess(String t) {
				MyLog.e(Tag, "网络请求后返回参数：" + t.toString());
				listener.callBack(t);
			}

			@Override
			public void onFailure(Throwable t, int errorNo, String strMsg) {
				MyLog.e(Tag, "网络请求失败");
				listener.onFail("网络请求失败！", t);
			}
		});

	}

	/**
	 * callBack receives the response body; onFail receives a message and the cause of the failure.
	 */
	public static interface CallbackListener {
		public void callBack(String in);

		public void onFail(String strMsg, Throwable t);
	}
}
