/*
 * Shows a custom key popup at the bottom of an activity and reports each key event to a
 * caller-supplied callback and to two Flutter plugin entry points. showTHKeyBoard stores the
 * latest callback and reuses the popup while calls come from the same live activity; otherwise it
 * builds a new one. It then applies the keyboard type, disabled keys and title from the parameter
 * map before showing the popup. Each listener event builds a map tagged with "onTapType" and
 * passes it to resultListener and postResultToFlutter. closeTHKeyBoard dismisses the popup from
 * outside.
 */
package cn.dortemex.merchant.init.helper;

import android.app.Activity;
import android.view.Gravity;
import android.view.View;

import kotlin.jvm.functions.Function1;

import com.dortemex.android.lib.uikit.keyboard.KeyboardPopup;
import com.dortemex.android.lib.uikit.keyboard.THKeyboardView;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBaseCallback;
import com.dortemex.flutter.thf_libbase_plugin.ThfLibBasePlugin;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;
import logging.Logger2;

/**
 * THKeyboard助手类
 *
 * @see KeyboardPopup
 */
public class THKeyboardHelper {

    /**
     * Built with the activity of a show call, and reused by later calls from that same activity.
     */
    private KeyboardPopup keyBoard;
    /**
     * Weak, so the helper does not keep the activity alive; once the activity is collected, get()
     * returns null, which fails the same-activity test below and forces a new popup.
     */
    private WeakReference<Activity> keyBoardActivity;
    /**
     * Replaced on every showTHKeyBoard call, and the popup's listener reads this field only when a
     * key fires. Events therefore go to the most recent caller, even when the popup itself is
     * reused.
     */
    private ThfLibBaseCallback resultListener;
    /**
     * Method name sent with every result to ThfLibBasePlugin in postResultToFlutter.
     */
    private final String flutterMethodName = "openTHKeyBoard";
    /**
     * Route sent with every result to ThfCommonPlugin in postResultToFlutter.
     */
    private final String keyBoardRoute = "/businessCheckCar/modifyCarInfoKeyBoard";

    /**
     * Public, so instances with their own popup state can exist alongside the one returned by
     * getInstance.
     */
    public THKeyboardHelper() {

    }

    private static class SingletonHolder {
        private static final THKeyboardHelper instance = new THKeyboardHelper();
    }

    public static THKeyboardHelper getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * 关闭弹窗
     */
    public void closeTHKeyBoard() {
        if (this.keyBoard != null && this.keyBoard.isShowing()) {
            this.keyBoard.dismiss();
        }
    }

    /**
     * 显示键盘弹窗
     *
     * @param activity   用于对当前activity是否已销毁的判断
     * @param params     设置参数
     * @param listener   点击回调
     */
    public void showTHKeyBoard(Activity activity, HashMap<String, Object> params, final ThfLibBaseCallback listener) {
        // Stored before the parameter checks, so even a call that returns early replaces the
        // callback used by an already built popup.
        this.resultListener = listener;
        if (ObjectUtil.checkNull(params)) {
            return;
        }
        if (ObjectUtil.checkNull(activity)) {
            Logger2.e("THKeyBoardHelper - showTHKeyBoard - activity为空");
            return;
        }
        // Rebuilds when there is no popup yet, no remembered activity, or the remembered activity
        // differs or has been collected. A second call from the same activity skips this block and
        // only reconfigures the popup.
        if (ObjectUtil.checkNull(this.keyBoard) || this.keyBoardActivity == null || this.keyBoardActivity.get() != activity) {
            Activity oldActivity = this.keyBoardActivity == null ? null : this.keyBoardActivity.get();
            // The old popup is dismissed only while its activity is still alive; if that activity
            // was destroyed, its popup is simply dropped.
            if (this.keyBoard != null && this.keyBoard.isShowing() && oldActivity != null && !oldActivity.isDestroyed()) {
                this.keyBoard.dismiss();
            }
            this.keyBoardActivity = new WeakReference<>(activity);
            this.keyBoard = new KeyboardPopup(activity, new THKeyboardView.KeyboardSelectListener() {
                @Override
                public void onSelect(View view, String text) {
                    // The pressed key's text goes under "resultData"; tapping "A", for example,
                    // sends {resultData: "A", onTapType: "onSelect"}.
                    Logger2.e("openTHKeyBoard onSelect: " + text);
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("resultData", text);
                    resultData.put("onTapType", "onSelect");
                    resultListener.onSuccess(resultData);
                    postResultToFlutter(resultData);
                }

                @Override
                public void onConfirm(View view) {
                    Logger2.e("openTHKeyBoard onConfirm ");
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("onTapType", "onConfirm");
                    resultListener.onSuccess(resultData);
                    postResultToFlutter(resultData);
                    // Confirm and close dismiss the popup after the result is sent, while select,
                    // delete and clear leave it open.
                    if (keyBoard != null && keyBoard.isShowing()){
                        keyBoard.dismiss();
                    }
                }

                @Override
                public void onDelete(View view) {
                    Logger2.e("openTHKeyBoard onDelete ");
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("onTapType", "onDelete");
                    resultListener.onSuccess(resultData);
                    postResultToFlutter(resultData);
                }

                @Override
                public void onClose(View view) {
                    Logger2.e("openTHKeyBoard onClose ");
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("onTapType", "onClose");
                    resultListener.onSuccess(resultData);
                    postResultToFlutter(resultData);
                    if (keyBoard != null && keyBoard.isShowing()){
                        keyBoard.dismiss();
                    }
                }

                @Override
                public void onClear(View view) {
                    Logger2.e("openTHKeyBoard onClear ");
                    HashMap<String, Object> resultData = new HashMap<>();
                    resultData.put("onTapType", "onClear");
                    resultListener.onSuccess(resultData);
                    postResultToFlutter(resultData);
                }
            });
        }

        // String.valueOf turns a missing value into "null", which matches no case below, so the
        // popup keeps the type it already had.
        String type = String.valueOf(params.get("keyboardType"));
        String tips = "";
        if (ObjectUtil.checkNotNull(params.get("tips"))) {
            tips = String.valueOf(params.get("tips"));
        }
        List<String> disabledList = new ArrayList<>();
        if (params.get("disabled") instanceof List) {
            disabledList = (List<String>) params.get("disabled");
        }
        // With no usable "disabled" list, the keyboard gets an empty array, so no key is passed as
        // disabled.
        String[] disableds = new String[0];
        if (ObjectUtil.checkNotNull(disabledList)) {
            disableds = disabledList.toArray(new String[0]);
        }
        switch (type) {
            case "province":
                this.keyBoard.setKeyboardType(THKeyboardType.KEYBOARD_PROVINCE, disableds);
                break;
            case "carPlate":
                this.keyBoard.setKeyboardType(THKeyboardType.KEYBOARD_CARPLATE, disableds);
                break;
            case "numberAndCharacters":
                // A "numberAndCharacters" request is shown with the KEYBOARD_VIN layout.
                this.keyBoard.setKeyboardType(THKeyboardType.KEYBOARD_VIN, disableds);
                break;
            case "number":
                this.keyBoard.setKeyboardType(THKeyboardType.KEYBOARD_NUMBER, disableds);
                break;
            default:
        }
        this.keyBoard.setTitleText(tips);
        // 当本次Activity已销毁，不再显示键盘
        if (activity.isDestroyed() || activity.isFinishing()) {
            Logger2.e("THKeyBoardHelper - showTHKeyBoard - 页面已销毁，不显示键盘");
            return;
        }
        // Anchored to the decor view with bottom gravity and zero offsets, so the popup sits along
        // the window's bottom edge.
        this.keyBoard.showAtLocation(activity.getWindow().getDecorView(), Gravity.BOTTOM, 0, 0);
    }

    /**
     * 将数据回传给flutter
     */
    private void postResultToFlutter(HashMap<String, Object> resultMap) {
        if (ObjectUtil.checkNull(resultMap)) {
            return;
        }
        // The same map goes to both plugins. Each completion callback ignores its argument and
        // returns null, so nothing here waits on or checks Flutter's reply.
        ThfLibBasePlugin.Companion.getFlutterServicesResultAsync(flutterMethodName, resultMap, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object map) {
                return null;
            }
        });
        ThfCommonPlugin.Companion.getFlutterServicesResult(keyBoardRoute, resultMap, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object result) {
                return null;
            }
        });
    }
}
