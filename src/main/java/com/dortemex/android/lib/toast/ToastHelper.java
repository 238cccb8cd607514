/*
 * Shows short messages as a system Toast, or as a Snackbar attached to an Activity's content view
 * or a given view when the app's notifications are disabled. Toasts are built on the application
 * context. The plain text paths first call onCancel, which cancels the stored toast and dismisses
 * the stored snackbar, and then hand the toast to CallbackExecutor, which on Android posts it to
 * the main thread. Snackbar builders return null unless the context is a live Activity, and
 * callers then skip show(). Snackbar text over 30 characters is broken into 30-character lines,
 * and on Android 7.x each posted toast's internal handler is wrapped by SafeHandler.
 */
package com.dortemex.android.lib.toast;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.snackbar.Snackbar;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.lang.reflect.Field;

public class ToastHelper {
    /**
     * Static, so it is shared by every caller; holds the last toast created by the text paths so
     * onCancel can cancel it.
     */
    private static Toast currentToast;
    /**
     * Static like currentToast; holds the last snackbar assigned by a showInfo variant so onCancel
     * can dismiss it.
     */
    private static Snackbar currentSnackbar;
    /**
     * Set to true after postToast has wrapped a toast's handler on Android 7.x.
     */
    private static boolean hookInstalled;

    /**
     * Drops the stored references without cancelling or dismissing what is on screen, so a later
     * onCancel no longer reaches them.
     */
    public static void clearToast() {
        currentToast = null;
        currentSnackbar = null;
    }

    /**
     * Resolves the string resource and falls back to the id's decimal text if the lookup throws,
     * e.g. resId 42 becomes "42". A null context also lands in the catch, and the String overload
     * then shows nothing because it checks the context.
     */
    public static void showInfo(Context context, int resId, boolean isLongPeriod) {
        String info = null;
        try {
            info = context.getString(resId);
        } catch (Exception e) {
            info = resId + "";
        }
        showInfo(context, info, isLongPeriod);
    }

    public static void showInfo(Context context, String msg) {
        showInfo(context, msg, false);
    }

    /**
     * Does nothing for a null context or null or empty text. With notifications enabled, the toast
     * uses the application context. Otherwise a snackbar is built, which needs an Activity context
     * and is skipped when createSnackBar returns null.
     */
    public static void showInfo(Context context, String msg, boolean isLongPeriod) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (isNotifyEnable(context)) {
                context = context.getApplicationContext();
                // Clears whatever the previous text call left on screen before currentToast is
                // replaced.
                onCancel();
                currentToast = Toast.makeText(context, msg, isLongPeriod ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                postToast(currentToast);
            } else {
                currentSnackbar = createSnackBar(context, msg, isLongPeriod, Gravity.CENTER);
                if (currentSnackbar != null) {
                    currentSnackbar.show();
                }
            }
        }
    }

    /**
     * Overload for CharSequence text. The snackbar branch goes through buildSnackBar rather than
     * buildTextSnackBar.
     */
    public static void showInfo(Context context, CharSequence msg, boolean isLongPeriod) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (isNotifyEnable(context)) {
                context = context.getApplicationContext();
                onCancel();
                currentToast = Toast.makeText(context, msg, isLongPeriod ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                postToast(currentToast);
            } else {
                currentSnackbar = createSnackBar(context, msg, isLongPeriod, Gravity.CENTER);
                if (currentSnackbar != null) {
                    currentSnackbar.show();
                }
            }
        }
    }

    /**
     * Same resource fallback as the overload above, but passes t on so the snackbar branch anchors
     * to that view instead of the Activity content view.
     */
    public static void showInfo(Context context, int resId, boolean isLongPeriod, View t) {
        String info = null;
        try {
            info = context.getString(resId);
        } catch (Exception e) {
            info = resId + "";
        }
        showInfo(context, info, isLongPeriod, t);
    }

    /**
     * t only affects the snackbar branch; the toast branch ignores it.
     */
    public static void showInfo(Context context, String msg, boolean isLongPeriod, View t) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (isNotifyEnable(context)) {
                context = context.getApplicationContext();
                onCancel();
                currentToast = Toast.makeText(context, msg, isLongPeriod ? Toast.LENGTH_LONG : Toast.LENGTH_SHORT);
                postToast(currentToast);
            } else {
                currentSnackbar = createSnackBar(context, msg, isLongPeriod, Gravity.CENTER, t);
                if (currentSnackbar != null) {
                    currentSnackbar.show();
                }
            }
        }
    }

    /**
     * Shows a success or failure result using the toast_trade_success layout. This toast is always
     * shown for LENGTH_LONG, whatever isLongPeriod says. It is shown directly rather than through
     * postToast and is not stored in currentToast, so onCancel does not cancel it.
     */
    public static void showInfo(Context context, String msg, boolean isLongPeriod, boolean success) {
        if (context != null && !TextUtils.isEmpty(msg)) {
            if (isNotifyEnable(context)) {
                Toast toast = Toast.makeText(context.getApplicationContext(), msg, Toast.LENGTH_SHORT);
                View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_trade_success, null);
                toast.setGravity(Gravity.CENTER, 0, 10);
                ImageView iv = (ImageView) v.findViewById(R.id.iv_state);
                TextView tv = (TextView) v.findViewById(R.id.tv_msg);
                // On failure the icon is swapped and the text turned white; on success the
                // layout's own text color stays.
                if (!success) {
                    iv.setImageResource(R.drawable.result_faile);
                    tv.setTextColor(Color.WHITE);
                } else {
                    iv.setImageResource(R.drawable.result_success);
                }
                if (msg != null && msg.length() > 0) {
                    tv.setText(msg);
                }

                toast.setView(v);
                toast.setDuration(Toast.LENGTH_LONG);
                toast.show();
            } else {
                currentSnackbar = buildResultSnackBar(context, msg, isLongPeriod, Gravity.CENTER, success);
                if (currentSnackbar != null) {
                    currentSnackbar.show();
                }
            }
        }
    }

    /**
     * Returns null for a non-Activity context or a finishing or destroyed Activity. Otherwise it
     * splits the text into lines and lets applyResultLayout replace the default snackbar content.
     */
    private static Snackbar buildResultSnackBar(Context context, String msg, boolean isLongPeriod, int gravity, boolean success) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (isActivityDestroyed(activity)) {
            return null;
        }
        int duration = isLongPeriod ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
        int oneLineLength = 30;
        int length = msg.length();
        // Worked example: for a 65-character message, 65 % 30 = 5, so length becomes 66 and the
        // loop takes chunks 0–30, 30–60, then 60–65, where end falls back to msg.length(). Each
        // chunk is followed by a newline. A 60-character message keeps length 60 and yields
        // exactly two chunks.
        if (length > oneLineLength) {
            if (length % oneLineLength > 0) {
                length = length + 1;
            }
            String subString = "";
            for (int i = 0; i < length; i += oneLineLength) {
                int end = i + oneLineLength < length ? i + oneLineLength : msg.length();
                subString += msg.subSequence(i, end) + "\n";
            }
            msg = subString;
        }
        return applyResultLayout(Snackbar.make(activity.findViewById(android.R.id.content), msg, duration), context, gravity, msg, success);
    }

    /**
     * Hides the built-in snackbar text, makes the layout wrap its content at the given gravity,
     * and removes padding. It then inserts the inflated result view at index 0 so it comes before
     * the hidden text. Tapping the snackbar dismisses it.
     */
    private static Snackbar applyResultLayout(Snackbar snackbar, Context context, int gravity, String msg, boolean success) {
        if (snackbar == null) {
            return null;
        }
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView tv = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        p.gravity = gravity;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        View v = LayoutInflater.from(context).inflate(R.layout.toast_trade_success, null);
        if (v != null) {
            ImageView iv = (ImageView) v.findViewById(R.id.iv_state);
            TextView tvMsg = (TextView) v.findViewById(R.id.tv_msg);
            if (!success) {
                iv.setImageResource(R.drawable.result_faile);
                tvMsg.setTextColor(Color.WHITE);
            } else {
                iv.setImageResource(R.drawable.result_success);
            }
            if (!TextUtils.isEmpty(msg)) {
                tvMsg.setText(msg);
            }
        }
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.setLayoutParams(p);
        snackbarLayout.addView(v, 0);
        snackbarLayout.setOnClickListener(v1 -> dismissSnackBarOnClick(snackbar, v1));
        return snackbar;
    }

    /**
     * context must be non-null here because it is used directly. The toast_trade_success layout is
     * shown as inflated, with no text or icon set.
     */
    public static void showInfo(Context context, boolean isLongPeriod) {
        if (isNotifyEnable(context)) {
            Toast toast = Toast.makeText(context.getApplicationContext(), "", Toast.LENGTH_SHORT);
            View v = LayoutInflater.from(context.getApplicationContext()).inflate(R.layout.toast_trade_success, null);
            toast.setGravity(Gravity.CENTER, 0, 10);
            toast.setView(v);
            toast.setDuration(Toast.LENGTH_LONG);
            toast.show();
        } else {
            currentSnackbar = buildEmptySnackBar(context, isLongPeriod, Gravity.CENTER);
            if (currentSnackbar != null) {
                currentSnackbar.show();
            }
        }
    }

    /**
     * Builds a snackbar with empty text whose visible content comes from the
     * view_toast_scan_success layout added by applyLayout.
     */
    private static Snackbar buildEmptySnackBar(Context context, boolean isLongPeriod, int gravity) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (isActivityDestroyed(activity)) {
            return null;
        }
        int duration = isLongPeriod ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;
        return applyLayout(Snackbar.make(activity.findViewById(android.R.id.content), "", duration), context, gravity);
    }

    /**
     * Unlike the two-argument overloads, this one does not check context or msg first. The toast
     * is placed at gravity with zero offsets.
     */
    public static void showInfo(Context context, String msg, boolean isLongPeriod, int gravity) {
        if (isNotifyEnable(context)) {
            context = context.getApplicationContext();
            onCancel();
            if (isLongPeriod) {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            } else {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            currentToast.setGravity(gravity, 0, 0);
            postToast(currentToast);
        } else {
            currentSnackbar = createSnackBar(context, msg, isLongPeriod, gravity);
            if (currentSnackbar != null) {
                currentSnackbar.show();
            }
        }
    }

    /**
     * Same as the gravity overload, but the toast also gets xOffset and yOffset. The snackbar
     * branch ignores the offsets and uses only gravity.
     */
    public static void showInfo(Context context, String msg, boolean isLongPeriod, int gravity, int xOffset, int yOffset) {
        if (isNotifyEnable(context)) {
            context = context.getApplicationContext();
            onCancel();
            if (isLongPeriod) {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_LONG);
            } else {
                currentToast = Toast.makeText(context, msg, Toast.LENGTH_SHORT);
            }
            currentToast.setGravity(gravity, xOffset, yOffset);
            postToast(currentToast);
        } else {
            currentSnackbar = createSnackBar(context, msg, isLongPeriod, gravity);
            if (currentSnackbar != null) {
                currentSnackbar.show();
            }
        }
    }

    /**
     * Either field may be null; each is acted on only when present. The references are kept
     * afterwards, so calling this again repeats cancel and dismiss on the same objects.
     */
    public static void onCancel(){
        if (currentToast != null) {
            currentToast.cancel();
        }
        if (currentSnackbar != null) {
            currentSnackbar.dismiss();
        }
    }

    /**
     * Every public builder passes offset=true, so its result always goes through centerSnackBar.
     */
    public static Snackbar createSnackBar(Context context, CharSequence cs, boolean isLongPeriod, int gravity) {
        return buildSnackBar(context, cs, isLongPeriod, gravity, true, null);
    }

    public static Snackbar createSnackBar(Context context, String cs, boolean isLongPeriod, int gravity) {
        return buildTextSnackBar(context, cs, isLongPeriod, gravity, true, null);
    }

    public static Snackbar createSnackBar(Context context, String cs, boolean isLongPeriod, int gravity, View t) {
        return buildTextSnackBar(context, cs, isLongPeriod, gravity, true, t);
    }

    /**
     * Returns null for a non-Activity context or a finishing or destroyed Activity. Text over 30
     * characters is split into 30-character lines, each ending in a newline, following the same
     * numbers as in buildResultSnackBar.
     */
    private static Snackbar buildSnackBar(Context context, CharSequence cs, boolean isLongPeriod, int gravity, boolean offset, View t) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (isActivityDestroyed(activity)) {
            return null;
        }
        int duration = isLongPeriod ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;

        int oneLineLength = 30;
        int length = cs.length();
        if (length > oneLineLength) {
            if (length % oneLineLength > 0) {
                length = length + 1;
            }
            StringBuilder stringBuilder = new StringBuilder();
            for (int i = 0; i < length; i += oneLineLength) {
                int end = i + oneLineLength < length ? i + oneLineLength : cs.length();
                stringBuilder.append(cs.subSequence(i, end));
                stringBuilder.append("\n");
            }
            cs = stringBuilder.toString();

        }
        Snackbar snackbar;
        // When t is given, the snackbar is made on t, and Snackbar.make searches upward from it
        // for a suitable parent. Otherwise it is made on the Activity's android.R.id.content view.
        if (t != null) {
            snackbar = Snackbar.make(t, cs, duration);
        } else {
            snackbar = Snackbar.make(activity.findViewById(android.R.id.content), cs, duration);
        }
        return offset ? centerSnackBar(snackbar, context, gravity) : snackbar;
    }

    /**
     * String twin of buildSnackBar; it joins the lines by string concatenation instead of a
     * StringBuilder.
     */
    private static Snackbar buildTextSnackBar(Context context, String cs, boolean isLongPeriod, int gravity, boolean offset, View t) {
        if (!(context instanceof Activity)) {
            return null;
        }
        Activity activity = (Activity) context;
        if (isActivityDestroyed(activity)) {
            return null;
        }
        int duration = isLongPeriod ? Snackbar.LENGTH_LONG : Snackbar.LENGTH_SHORT;

        int oneLineLength = 30;
        int length = cs.length();
        if (length > oneLineLength) {
            if (length % oneLineLength > 0) {
                length = length + 1;
            }
            String subString = "";
            for (int i = 0; i < length; i += oneLineLength) {
                int end = i + oneLineLength < length ? i + oneLineLength : cs.length();
                subString += cs.substring(i, end) + "\n";
            }
            cs = subString;
        }

        Snackbar snackbar;
        if (t != null) {
            snackbar = Snackbar.make(t, cs, duration);
        } else {
            snackbar = Snackbar.make(activity.findViewById(android.R.id.content), cs, duration);
        }
        return offset ? centerSnackBar(snackbar, context, gravity) : snackbar;
    }

    /**
     * Wraps Activity.isDestroyed, which needs API 17, behind the RequiresApi annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isActivityDestroyedSafe(Activity activity) {
        return activity.isDestroyed();
    }

    /**
     * True for a finishing or destroyed Activity. Any non-Activity context, including null,
     * returns false.
     */
    public static boolean isActivityDestroyed(Context context) {
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return isActivityDestroyedSafe(activity);
        }

        return false;
    }

    /**
     * Width in pixels of the default display, used by centerSnackBar to derive side margins.
     */
    private static int getScreenWidth(Context context) {
        WindowManager manager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics outMetrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(outMetrics);
        return outMetrics.widthPixels;
    }

    /**
     * Every showInfo variant uses this result to choose between a toast and a snackbar.
     */
    public static boolean isNotifyEnable(Context context) {
        return NotificationManagerCompat.from(context).areNotificationsEnabled();
    }

    /**
     * Same layout changes as applyResultLayout, but it inserts the scan-success layout without
     * setting any icon or text.
     */
    private static Snackbar applyLayout(Snackbar snackbar, Context context, int gravity) {
        if (snackbar == null) {
            return null;
        }
        Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
        TextView tv = (TextView) snackbarLayout.findViewById(R.id.snackbar_text);
        tv.setVisibility(View.INVISIBLE);

        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
        p.gravity = gravity;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        View v = LayoutInflater.from(context).inflate(R.layout.view_toast_scan_success, null);
        snackbarLayout.setPadding(0, 0, 0, 0);
        snackbarLayout.setLayoutParams(p);
        snackbarLayout.addView(v, 0);

        snackbarLayout.setOnClickListener(v1 -> dismissSnackBarOnTap(snackbar, v1));
        return snackbar;
    }

    /**
     * Narrows the snackbar by giving each side 17% of the screen width (34% halved). On a 1080 px
     * wide screen, margin is 367.2 and newMargin is 183, leaving about 714 px. A vertical margin
     * of the same size is set only on the edge matching gravity TOP or BOTTOM; other gravities get
     * none.
     */
    private static Snackbar centerSnackBar(Snackbar snackbar, Context context, int gravity) {
        if (snackbar == null) {
            return null;
        }
        View snackbarView = snackbar.getView();
        TextView tv = (TextView) snackbarView.findViewById(R.id.snackbar_text);
        FrameLayout.LayoutParams p = (FrameLayout.LayoutParams) snackbarView.getLayoutParams();
        p.gravity = gravity;
        p.height = FrameLayout.LayoutParams.WRAP_CONTENT;

        float margin = getScreenWidth(context) * 0.34f;

        int newMargin = (int) (margin / 2);
        p.setMargins(newMargin,
                Gravity.TOP == gravity ? newMargin : 0,
                newMargin,
                Gravity.BOTTOM == gravity ? newMargin : 0);
        snackbarView.setLayoutParams(p);
        // setTextAlignment is used from API 23 up; older versions fall back to horizontal gravity
        // on the TextView.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            tv.setTextAlignment(Snackbar.SnackbarLayout.TEXT_ALIGNMENT_CENTER);
        } else {
            tv.setGravity(Gravity.CENTER_HORIZONTAL);
        }

        // Tapping dismisses the snackbar if it is still shown, then reports the click to the
        // Sensors Data tracking helper.
        snackbarView.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                if (snackbar.isShown()) {
                    snackbar.dismiss();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });

        return snackbar;
    }

    /**
     * Reaches by reflection into the Toast's private mTN object and replaces its mHandler with a
     * SafeHandler that forwards to the old handler. Any reflection failure, such as a missing
     * field, is caught and printed, and the toast is then shown with its original handler.
     */
    private static void hookToastHandler(Toast toast) {
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Field field = mTNField.getType().getDeclaredField("mHandler");
            field.setAccessible(true);
            Object mTN = mTNField.get(toast);
            Handler mHandler = (Handler) field.get(mTN);
            Handler handler = new SafeHandler(mHandler);
            field.set(mTN, handler);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Runs through CallbackExecutor, which on Android posts to the main looper. The handler hook
     * is applied only for API 24 and 25 (N up to but excluding O), and it has to happen before
     * show() so the wrapped handler receives the toast's messages.
     */
    private static void postToast(final Toast toast) {
        CallbackExecutor.get().execute(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // On Android 7.x, wrap each toast's internal handler so its exceptions are swallowed
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        hookToastHandler(toast);
                        hookInstalled = true;
                    }
                    toast.show();
                }
            }
        });

    }

    /**
     * Forwards each message to the wrapped handler and discards any Exception it throws. Errors
     * that are not Exception subclasses still propagate.
     */
    public static class SafeHandler extends Handler {
        private Handler target;

        SafeHandler(Handler impl) {
            target = impl;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                target.dispatchMessage(msg);
            } catch (Exception e) {
                // ignore
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                target.handleMessage(msg);
            } catch (Exception e) {
                // ignore
            }
        }
    }

    /**
     * Dismisses the snackbar if it is shown and records the click with the tracking helper;
     * applyResultLayout uses it as its click listener.
     */
    @SensorsDataInstrumented
    private static void dismissSnackBarOnClick(Snackbar snackbar, View v) {
        if (snackbar.isShown()) {
            snackbar.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Behaves like dismissSnackBarOnClick; applyLayout uses it as its click listener.
     */
    @SensorsDataInstrumented
    private static void dismissSnackBarOnTap(Snackbar snackbar,View v) {
        if (snackbar.isShown()) {
            snackbar.dismiss();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick( v );
    }

}
