package com.dortemex.android.lib.http.request;

import com.dortemex.android.lib.http.ThHttp;
import com.dortemex.android.lib.http.callback.ThCallBack;
import com.dortemex.android.lib.http.exception.ThApiException;
import com.dortemex.android.lib.http.interceptor.ThBaseDynamicInterceptor;
import com.dortemex.android.lib.http.model.ThHttpHeaders;
import com.dortemex.android.lib.http.model.ThHttpParams;
import com.dortemex.android.lib.http.transformer.ThHandleErrTransformer;
import com.dortemex.android.lib.http.utils.HttpLog;
import com.dortemex.android.lib.http.utils.RxUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Cancellable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.io.IOException;
import java.net.ConnectException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.Headers;
import okhttp3.HttpUrl;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * 描述：请求的公共部分：地址、头、参数、签名/动态参数开关，以及执行。
 * 地址可以是完整地址，也可以是相对 ThHttp 的 baseUrl 的路径。执行在 io 线程，回调在主线程。
 */
@SuppressWarnings("unchecked")
public abstract class ThBaseRequest<R extends ThBaseRequest<R>> {
    protected String url;
    protected String baseUrl;
    protected final ThHttpHeaders headers = new ThHttpHeaders();
    protected final ThHttpParams params = new ThHttpParams();
    protected boolean sign;
    protected boolean dynamicParam;
    protected boolean needResponseHeader;
    protected int retryCount;
    protected int retryDelay;
    protected int retryIncreaseDelay;

    public ThBaseRequest(String url) {
        this.url = url;
        ThHttp config = ThHttp.getInstance();
        this.baseUrl = ThHttp.getBaseUrl();
        headers.put(config.getCommonHeaders());
        params.put(config.getCommonParams());
        retryCount = ThHttp.getRetryCount();
        retryDelay = ThHttp.getRetryDelay();
        retryIncreaseDelay = ThHttp.getRetryIncreaseDelay();
    }

    /**
     * 是否签名（由 ThBaseDynamicInterceptor.isSign() 读取）
     */
    public R sign(boolean sign) {
        this.sign = sign;
        return (R) this;
    }

    /**
     * 是否加动态参数（由 ThBaseDynamicInterceptor.isDynamicParam() 读取）
     */
    public R dynamicParam(boolean dynamicParam) {
        this.dynamicParam = dynamicParam;
        return (R) this;
    }

    /**
     * 是否把响应头交给 ThCallBack.onResponseHeader
     */
    public R needResponseHeader(boolean needResponseHeader) {
        this.needResponseHeader = needResponseHeader;
        return (R) this;
    }

    public R headers(ThHttpHeaders headers) {
        this.headers.put(headers);
        return (R) this;
    }

    public R headers(String key, String value) {
        this.headers.put(key, value);
        return (R) this;
    }

    public R params(Map<String, String> params) {
        this.params.put(params);
        return (R) this;
    }

    public R params(String key, String value) {
        this.params.put(key, value);
        return (R) this;
    }

    public R retryCount(int retryCount) {
        if (retryCount < 0) {
            throw new IllegalArgumentException("retryCount must > 0");
        }
        this.retryCount = retryCount;
        return (R) this;
    }

    /**
     * The request address: url as given when absolute, else resolved against the base url.
     */
    protected HttpUrl httpUrl() {
        HttpUrl parsed = url != null ? HttpUrl.parse(url) : null;
        if (parsed == null && baseUrl != null) {
            HttpUrl base = HttpUrl.parse(baseUrl);
            if (base != null) {
                parsed = url != null ? base.resolve(url) : base;
            }
        }
        if (parsed == null) {
            throw new IllegalArgumentException("invalid url: " + url + " (baseUrl: " + baseUrl + ")");
        }
        return parsed;
    }

    /**
     * The address with the params as query parameters.
     */
    protected HttpUrl httpUrlWithParams() {
        HttpUrl.Builder builder = httpUrl().newBuilder();
        for (Map.Entry<String, String> entry : params.urlParamsMap.entrySet()) {
            builder.addQueryParameter(entry.getKey(), entry.getValue());
        }
        return builder.build();
    }

    /**
     * Sets method, address and body on the builder.
     */
    protected abstract void generateRequest(Request.Builder builder);

    protected Request buildRequest() {
        Request.Builder builder = new Request.Builder();
        generateRequest(builder);
        for (Map.Entry<String, String> entry : headers.headersMap.entrySet()) {
            builder.header(entry.getKey(), entry.getValue());
        }
        builder.tag(ThBaseDynamicInterceptor.Flags.class, new ThBaseDynamicInterceptor.Flags(sign, dynamicParam));
        return builder.build();
    }

    /**
     * A client from ThHttp's shared builder, so interceptors, timeouts and the connection pool set
     * there apply.
     */
    protected OkHttpClient client() {
        return ThHttp.getOkHttpClientBuilder().build();
    }

    /**
     * Runs the call on the current thread, cancelling it when the emitter is disposed.
     */
    protected Response call(ObservableEmitter<?> emitter) throws IOException {
        final Call call = client().newCall(buildRequest());
        emitter.setCancellable(new Cancellable() {
            @Override
            public void cancel() {
                call.cancel();
            }
        });
        return call.execute();
    }

    protected static ThApiException httpError(Response response) {
        String message = response.message();
        if (message == null || message.length() == 0) {
            message = "HTTP " + response.code();
        }
        return new ThApiException(new Throwable(message), response.code());
    }

    /**
     * Retries failures where the server was not reached or did not answer in time.
     */
    protected <T> Observable<T> withRetry(Observable<T> observable) {
        if (retryCount <= 0) {
            return observable;
        }
        return observable.retryWhen(new Function<Observable<Throwable>, ObservableSource<?>>() {
            private int attempt;

            @Override
            public ObservableSource<?> apply(Observable<Throwable> errors) {
                return errors.flatMap(new Function<Throwable, ObservableSource<?>>() {
                    @Override
                    public ObservableSource<?> apply(Throwable throwable) {
                        boolean retryable = throwable instanceof ConnectException
                                || throwable instanceof SocketTimeoutException
                                || throwable instanceof UnknownHostException;
                        if (retryable && attempt < retryCount) {
                            long delay = retryDelay + (long) attempt * retryIncreaseDelay;
                            attempt++;
                            HttpLog.i("retry " + attempt + "/" + retryCount + " in " + delay + "ms: " + throwable);
                            return Observable.timer(delay, TimeUnit.MILLISECONDS);
                        }
                        return Observable.error(throwable);
                    }
                });
            }
        });
    }

    private static final class Result {
        final Headers headers;
        final String body;
        final ThApiException error;

        Result(Headers headers, String body, ThApiException error) {
            this.headers = headers;
            this.body = body;
            this.error = error;
        }
    }

    /**
     * 执行请求。callBack 收到 subscription、onStart（在调用线程），其余在主线程：
     * onResponseHeader（needResponseHeader 时）、onSuccess（响应体文本）、onCompleted；
     * HTTP 状态不是 2xx 或请求失败时为 onError。
     */
    public Disposable execute(final ThCallBack<String> callBack) {
        Observable<Result> observable = Observable.create(new ObservableOnSubscribe<Result>() {
            @Override
            public void subscribe(ObservableEmitter<Result> emitter) throws Exception {
                Response response = null;
                try {
                    response = call(emitter);
                    if (!response.isSuccessful()) {
                        emitter.onNext(new Result(response.headers(), null, httpError(response)));
                    } else {
                        ResponseBody body = response.body();
                        emitter.onNext(new Result(response.headers(), body != null ? body.string() : "", null));
                    }
                    emitter.onComplete();
                } catch (IOException e) {
                    emitter.tryOnError(e);
                } finally {
                    if (response != null) {
                        response.close();
                    }
                }
            }
        });
        final AtomicReference<Disposable> disposable = new AtomicReference<>();
        withRetry(observable.subscribeOn(Schedulers.io()))
                .observeOn(RxUtil.mainThread())
                .compose(new ThHandleErrTransformer<Result>())
                .subscribe(new Observer<Result>() {
                    private boolean failed;

                    @Override
                    public void onSubscribe(Disposable d) {
                        disposable.set(d);
                        if (callBack != null) {
                            callBack.subscription(d);
                            callBack.onStart();
                        }
                    }

                    @Override
                    public void onNext(Result result) {
                        if (callBack == null) {
                            return;
                        }
                        if (needResponseHeader) {
                            callBack.onResponseHeader(result.headers);
                        }
                        if (result.error != null) {
                            failed = true;
                            callBack.onError(result.error);
                        } else {
                            callBack.onSuccess(result.body);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        HttpLog.e("request failed: " + url, e);
                        if (callBack != null) {
                            callBack.onError(ThApiException.handleException(e));
                        }
                    }

                    @Override
                    public void onComplete() {
                        if (callBack != null && !failed) {
                            callBack.onCompleted();
                        }
                    }
                });
        return disposable.get();
    }
}
