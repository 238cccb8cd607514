package com.dortemex.android.business.adaptation.maintenance.config;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.view.View;
import android.widget.TextView;

import com.dortemex.android.business.adaptation.maintenance.inter.ResultCallback;
import com.dortemex.android.business.base.toolkit.FunctionSwitchManager;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import io.reactivex.Observable;
import io.reactivex.disposables.CompositeDisposable;

/**
 * 保养/轮胎适配页面共用的配置与小工具：
 * <ul>
 * <li>特殊商品与套餐类型的名单（不可改数量、不可删除、可编辑、选中类型拼接时排除的类型，大陆与港澳各一份）。
 * 这些名单是业务配置，源码中没有给出内容，这里为空名单：没有商品或类型被特殊处理。</li>
 * <li>价格文字（小数部分缩小显示）、大仓库存提示、防连点的点击监听、功能开关查询（按开关编码缓存，clear 清除）。</li>
 * </ul>
 */
public class PackageTypeConfig {

    public static final String[] NO_COUNT_PIDS = {};
    public static final String[] NO_COUNT_PIDS_HKG = {};
    public static final String[] NO_DELETE_PIDS = {};
    public static final String[] NO_DELETE_PIDS_HKG = {};
    public static final String[] EDITABLE_PIDS = {};
    public static final String[] EDITABLE_PIDS_HKG = {};
    public static final String[] EDITABLE_PIDS_EXTRA = {};
    public static final String[] EDITABLE_PIDS_EXTRA_HKG = {};
    public static final String[] TYPES_EXCLUDED = {};
    public static final String[] TYPES_EXCLUDED_HKG = {};
    public static final String[] TYPES_EXCLUDED_EXTRA = {};
    public static final String[] TYPES_EXCLUDED_EXTRA_HKG = {};
    /**
     * 需要显示轮胎服务类型切换头部的套餐类型
     */
    public static final String[] tireFbPackageTypes = {};

    /**
     * 同一次点击后这段时间内的再次点击被忽略（毫秒）
     */
    private static final long CLICK_INTERVAL_MS = 800;

    private static final Map<String, Boolean> FUNCTION_STATES = new HashMap<>();

    /**
     * Price text such as "123.45" with the decimal part (from the point on) drawn at
     * decimalSizeDp; text without a point is returned unchanged.
     */
    public static CharSequence setPriceText(String price, int decimalSizeDp) {
        if (TextUtils.isEmpty(price)) {
            return "";
        }
        int point = price.indexOf('.');
        SpannableString span = new SpannableString(price);
        if (point >= 0) {
            span.setSpan(new AbsoluteSizeSpan(decimalSizeDp, true), point, price.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        return span;
    }

    /**
     * Price text with a 12dp decimal part.
     */
    public static CharSequence setPriceText(String price) {
        return setPriceText(price, 12);
    }

    /**
     * Shows "大仓" and the central-warehouse stock in view. No stock value (or a non-numeric one)
     * hides the view and reports onFail; otherwise the callback gets "full" when the stock
     * covers count, "part" when some stock exists and "none" when it is 0.
     */
    public static void bigWareHouse(TextView view, String wareHouseStock, String count, ResultCallback<String> callback) {
        if (view == null) {
            return;
        }
        int stock;
        try {
            stock = Integer.parseInt(wareHouseStock.trim());
        } catch (Exception e) {
            view.setVisibility(View.GONE);
            if (callback != null) {
                callback.onFail("no warehouse stock");
            }
            return;
        }
        int need;
        try {
            need = Integer.parseInt(count.trim());
        } catch (Exception e) {
            need = 1;
        }
        view.setVisibility(View.VISIBLE);
        view.setText("大仓" + stock);
        if (callback != null) {
            callback.onSuccess(stock >= need && stock > 0 ? "full" : (stock > 0 ? "part" : "none"));
        }
    }

    /**
     * Clicks on view reach listener at most once per CLICK_INTERVAL_MS; the subscription is kept
     * in disposables so that clearing them stops the listener.
     */
    public static void setViewClick(CompositeDisposable disposables, View view, View.OnClickListener listener) {
        if (view == null || listener == null) {
            return;
        }
        Observable<View> clicks = Observable.create(emitter -> {
            view.setOnClickListener(emitter::onNext);
            emitter.setCancellable(() -> view.setOnClickListener(null));
        });
        io.reactivex.disposables.Disposable disposable = clicks
                .throttleFirst(CLICK_INTERVAL_MS, TimeUnit.MILLISECONDS)
                .subscribe(listener::onClick);
        if (disposables != null) {
            disposables.add(disposable);
        }
    }

    /**
     * Whether the function switch is on; answered from the cache after the first lookup.
     */
    public static void getFunctionOn(String functionCode,
                                     com.dortemex.android.business.adaptation.tirechoose.helper.ResultCallback<Boolean> callback) {
        Boolean cached = FUNCTION_STATES.get(functionCode);
        if (cached != null) {
            if (callback != null) {
                callback.finish(cached);
            }
            return;
        }
        FunctionSwitchManager.getInstance().queryFunctionState(functionCode, isOpened -> {
            FUNCTION_STATES.put(functionCode, isOpened);
            if (callback != null) {
                callback.finish(isOpened);
            }
        });
    }

    /**
     * Forgets the cached function switches, so the next lookups ask again.
     */
    public static void clear() {
        FUNCTION_STATES.clear();
    }
}
