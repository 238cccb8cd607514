package com.norvedex.membership.dao;

import android.content.Context;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.dortemex.android.business.base.AppConfig;
import com.norvedex.core.model.BaseResponse;
import com.norvedex.core.model.LastQuertTraceReponse;
import com.norvedex.core.model.Request;
import com.norvedex.membership.model.LoginRequest;
import com.norvedex.membership.model.LoginResponse;
import com.norvedex.membership.model.PositionRequest;
import com.norvedex.membership.model.QueryTraceRequest;
import com.norvedex.membership.model.QueryTraceResponse;
import com.norvedex.trade.MembershipListeners;
import com.norvedex.utils.HttpUtil;

/**
 * Client of the acquirer's membership service: reader sign-in, trade-flow queries and the report
 * of where a trade took place. Each request is posted as JSON on a worker thread; the answer comes
 * back on the main thread. The service path named by the caller is sent to the app's own gateway
 * host (AppConfig), never to a fixed outside address. A failed request answers REQUEST_FAIL with no
 * data.
 */
public class MemberShip {

	private static final String TAG = "MemberShip";

	public enum RequestResult {
		REQUEST_SUCCESS, REQUEST_FAIL
	}

	/** Sign-in of a reader (DeviceLogin). */
	public interface LoginCallback {
		void onOpenFail();

		void onError(int errorCode, String message);

		void onRequestLogin(RequestResult result, LoginResponse loginResponse);
	}

	/** Trade-flow query. */
	public interface QueryTraceCallback {
		void onRequestQuerryTrace(RequestResult result, QueryTraceResponse response);
	}

	/** Report of the trade's position. */
	public interface PositionCallback {
		void onSendPositionResult(RequestResult result);
	}

	private final Context context;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());

	public MemberShip(Context context) {
		this.context = context;
	}

	public void doLogin(String url, LoginRequest request, final LoginCallback callback) {
		post(url, request, new LoginResponse(), new Answer<LoginResponse>() {
			@Override
			public void deliver(RequestResult result, LoginResponse response) {
				if (callback != null) {
					callback.onRequestLogin(result, response);
				}
			}
		});
	}

	public void queryTrace(String url, QueryTraceRequest request, final QueryTraceCallback callback) {
		post(url, request, new QueryTraceResponse(), new Answer<QueryTraceResponse>() {
			@Override
			public void deliver(RequestResult result, QueryTraceResponse response) {
				if (callback != null) {
					callback.onRequestQuerryTrace(result, response);
				}
			}
		});
	}

	public void qursyLastTrace(String url, QueryTraceRequest request,
			final MembershipListeners.TraceQueryCallback callback) {
		post(url, request, new LastQuertTraceReponse(), new Answer<LastQuertTraceReponse>() {
			@Override
			public void deliver(RequestResult result, LastQuertTraceReponse response) {
				if (callback != null) {
					callback.onLastFlowingResult(result, response);
				}
			}
		});
	}

	public void sendPosition(String url, PositionRequest request, final PositionCallback callback) {
		post(url, request, new BaseResponse(), new Answer<BaseResponse>() {
			@Override
			public void deliver(RequestResult result, BaseResponse response) {
				if (callback != null) {
					callback.onSendPositionResult(result);
				}
			}
		});
	}

	private interface Answer<T extends BaseResponse> {
		void deliver(RequestResult result, T response);
	}

	private <T extends BaseResponse> void post(final String url, final Request request, final T response,
			final Answer<T> answer) {
		new Thread(new Runnable() {
			@Override
			public void run() {
				RequestResult result;
				T parsed = null;
				try {
					String text = HttpUtil.httpPost(serviceUrl(url), request.geneteToParamStr());
					response.parseFromResponseStr(text);
					parsed = response;
					result = RequestResult.REQUEST_SUCCESS;
				} catch (Exception e) {
					Log.e(TAG, "request failed: " + e);
					result = RequestResult.REQUEST_FAIL;
				}
				final RequestResult finalResult = result;
				final T finalResponse = parsed;
				mainHandler.post(new Runnable() {
					@Override
					public void run() {
						answer.deliver(finalResult, finalResponse);
					}
				});
			}
		}, TAG).start();
	}

	/** The caller's service path on the app's gateway host. */
	private static String serviceUrl(String url) {
		Uri uri = Uri.parse(url);
		String path = uri.getEncodedPath() == null ? "" : uri.getEncodedPath();
		return AppConfig.getShopGateWayHost() + path;
	}
}
