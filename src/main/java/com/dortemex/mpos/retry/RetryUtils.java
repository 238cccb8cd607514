/*
 * Runs a business action on a fixed timer until a definite result arrives or the attempts run out.
 * start() disposes any earlier run and schedules an RxJava interval on the io scheduler that calls
 * RetryAction.doBiz up to times times, delay seconds apart and starting at once, then
 * doAfterFailBiz once before disposing itself. end() parses a server message, rejects unknown
 * action values and stops the running timer. The isStart, isRetring and disposable fields are
 * shared by these paths; start and end are synchronized on the instance, but the timer callback
 * runs on an io thread without that lock.
 */
package com.dortemex.mpos.retry;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.dortemex.mpos.charge.correspond.message.msgaction.Iac.BAction;
import com.dortemex.mpos.monitor.AccountSender;
import com.dortemex.mpos.utils.GsonUtils;
import com.dortemex.mpos.utils.WLLog;

import io.reactivex.Observable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;

/**
 * 重试机制，按delay秒的间隔执行，最多重试times次
 */
public class RetryUtils<T> {


    protected String name;
    /**
     * Number of doBiz calls per run; zero means doAfterFailBiz is called at once with no doBiz.
     */
    protected int times;
    protected int delay;//retry intvel time,unit is second

    /**
     * Whitelist checked by end(); any other action value makes end() throw.
     */
    private String[] actions = {"SUCCESS", "FAIL", "PROCESSING", "CANCEL", "SIGN", "REVERSE", "SETTLE"};

    /**
     * Set by start() and cleared only by end(); end() does nothing while it is false.
     */
    private boolean isStart;

    Disposable disposable;

    private boolean isRetring;//重试标识

    public RetryUtils(String name, int times, int delay) {
        this.name = name;
        this.times = times;
        this.delay = delay;
    }


    /**
     * 收到明确的action结果，立刻停止执行
     */
    public final synchronized void end(Object msg) throws Exception {
        // A null message returns before any parsing, so nothing is validated or stopped.
        if (msg == null) return;
        // msg must be a String holding JSON; the parsed value is serialised again and parsed as an
        // object to read its action field.
        String json = JSON.parse((String) msg).toString();
        String action = JSON.parseObject(json).getString("action");
        // Validation comes before the running check, so an unknown action throws even when no run
        // is active.
        if (!Arrays.asList(actions).contains(action)) {
            throw new Exception("bad action type!", new Throwable("the server`s action value is invalid!"));
        }
        // Only an active, undisposed run is stopped; calls after the first return here.
        if (!isStart || msg == null || disposable == null || disposable.isDisposed()) return;
        isStart = false;
        isRetring = false;
        disposable.dispose();

        String monitorMsg = getClass().getSimpleName() + " end method excute！";
        WLLog.e("mpos", monitorMsg);
    }


    public String getName() {
        return name;
    }

    public boolean isRetring() {
        return isRetring;
    }

    public void setRetring(boolean retring) {
        isRetring = retring;
    }
    /**
     * @param activity       页面activity
     * @param bizOrderNo     业务单号
     * @param bizOrderAmount 业务金额
     * @param bizData        业务数据
     * @param action         callback
     */
    public final synchronized void start(final Activity activity, final String bizOrderNo, final String bizOrderAmount,
                                   final T bizData, final RetryAction action, final BAction iVActionf) {

        // Logs the start with bizData as JSON, the thread name, and a file and line read from a
        // fixed stack-frame index.
        AccountSender.addInfoEvent(AccountSender.MPOS_RETRY_START, new AccountSender.Response(GsonUtils.toJson(bizData),
                "mpos-应答报文", new StringBuffer().append('[')
                .append(Thread.currentThread().getName()).append("]")
                .append(Thread.currentThread().getStackTrace()[2].getFileName())
                .append(":")
                .append(Thread.currentThread().getStackTrace()[2].getLineNumber())
                .toString(), "" + bizOrderNo));

        // A run already in progress is cancelled, so at most one timer per instance is active.
        if (disposable != null && !disposable.isDisposed()) disposable.dispose();
        isStart = true;
        // interval emits 0, 1, 2, ... with the first value at once; take keeps times+1 values and
        // map shifts them to 1..times+1. Example: times 3 and delay 5 give doBiz with 1, 2, 3 at 0
        // s, 5 s, 10 s, then doAfterFailBiz with 4 at 15 s.
        disposable = Observable
                .interval(0, delay, TimeUnit.SECONDS)
                .take(times + 1)
                .map(new Function<Long, Long>() {
                    @Override
                    public Long apply(Long aLong) {
                        return aLong + 1;
                    }
                })
                .subscribeOn(Schedulers.io())
                .observeOn(Schedulers.io())
                .subscribe(
                        new Consumer<Long>() {
                            @Override
                            public void accept(Long aLong) {
                                // Values up to times are attempts, and the attempt number goes to
                                // doBiz; only the last value, times+1, reaches the else branch.
                                if (aLong <= times) {
                                    AccountSender.addInfoEvent(AccountSender.MPOS_RETRY_DOBIZ, new AccountSender.Response(GsonUtils.toJson(bizData),
                                            "mpos-doBiz-callback", new StringBuffer().append('[')
                                            .append(Thread.currentThread().getName()).append("]")
                                            .append(Thread.currentThread().getStackTrace()[2].getFileName())
                                            .append(":")
                                            .append(Thread.currentThread().getStackTrace()[2].getLineNumber())
                                            .toString(), "" + bizOrderNo));
                                    // Set before doBiz so the flag is already true while the
                                    // action runs.
                                    isRetring = true;
                                    action.doBiz(activity, bizOrderNo, bizOrderAmount, bizData, iVActionf, aLong);

                                    // getClass() here is the anonymous Consumer's class, not
                                    // RetryUtils.
                                    String monitorMsg = getClass().getSimpleName() + " start method excute->doBiz" + aLong;
                                    WLLog.e("mpos", monitorMsg);
                                } else {
                                    AccountSender.addInfoEvent(AccountSender.MPOS_RETRY_AFTERDOBZ, new AccountSender.Response(GsonUtils.toJson(bizData),
                                            "mpos-doAfterFailBiz-callback", new StringBuffer().append('[')
                                            .append(Thread.currentThread().getName()).append("]")
                                            .append(Thread.currentThread().getStackTrace()[2].getFileName())
                                            .append(":")
                                            .append(Thread.currentThread().getStackTrace()[2].getLineNumber())
                                            .toString(), "" + bizOrderNo));

                                    isRetring = false;
                                    action.doAfterFailBiz(activity, bizOrderNo, bizOrderAmount, bizData);

                                    String monitorMsg = getClass().getSimpleName() + " start method excute->doAfterFailBiz" + aLong;
                                    WLLog.e("mpos", monitorMsg);

                                    // isStart stays true after this, but a later end() returns
                                    // early because the disposable is now disposed.
                                    if (disposable != null && !disposable.isDisposed())
                                        disposable.dispose();
                                }
                            }
                        }
                );
    }
}
