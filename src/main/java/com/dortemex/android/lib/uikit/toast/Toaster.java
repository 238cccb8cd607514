/*
 * Builds and shows a styled tip message, either through a registered strategy and view factory or
 * through a legacy system Toast or Snackbar. Builder collects text, icon, image and layout options
 * and passes them to the private constructor. When the custom frame is off or init has not run,
 * the constructor at once prepares a legacy Toast (notifications enabled) or a Snackbar in the
 * Activity's content view. That Toast or Snackbar sits in static fields shared by all instances,
 * so show() on any instance displays the most recently prepared one. show() also schedules an
 * optional dismiss callback.
 */
package com.dortemex.android.lib.uikit.toast;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.annotation.RequiresApi;
import androidx.core.app.NotificationManagerCompat;

import com.google.android.material.snackbar.Snackbar;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.toast.strategy.DefaultToastStrategy;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.lang.reflect.Field;

import toastapi.ToastCallback;
import toastapi.ViewFactory;

public class Toaster {

    /**
     * Last prepared legacy Toast. showSystemToast sets it, and preparing a Snackbar or calling
     * clearToast clears it, so after a preparation at most one of toast and snackbar is non-null.
     */
    private static Toast toast;
    private static Snackbar snackbar;
    /**
     * Set after the handler wrap is applied on API 24 and 25.
     */
    private static boolean toastHookInstalled;

    /**
     * Set by init; together with strategy and toastFactory it decides isInit().
     */
    private static Application application;
    private static ToastCallback strategy;
    private static ViewFactory<?> toastFactory;

    /**
     * Static and overwritten by every constructed Toaster from its useToastFrame option, so the
     * last built instance decides which path show() takes for all instances.
     */
    private static boolean useNewToast = true;

    private String message;
    private String additionalText;
    private int duration;
    private int gravity;
    private Toaster.DismissListener dismissListener;
    private int xOffset;
    private int yOffset;

    private String iconText;
    private int iconSize;
    private int iconOrientation;


    private String imageUrl;
    private int imageResId;
    private int imageWidth;
    private int imageHeight;
    private int textSizeResId;

    /**
     * 提示框显示的文字
     *
     * @param context     Context
     * @param toastString 提示文字
     * @return Builder
     */
    public static Builder builder(Context context, String toastString) {
        // Entry point, since the Builder constructor is private.
        return new Toaster.Builder(context, toastString);
    }

    public static class Builder {
        private Context context;
        private String additionalText;
        private String toastText;
        private String iconText;
        private String imageUrl;
        private int duration;
        /**
         * Defaults: centered, a 50x50 dp image, icon text size 20, and duration 0, which is
         * Toast.LENGTH_SHORT.
         */
        private int gravity = Gravity.CENTER;
        private int xOffset;
        private int yOffset;
        private int imageWidth = 50;
        private int imageHeight = 50;
        private int imageResId;
        private int iconOrientation;
        private int iconSize = 20;
        private int textSizeResId = R.style.UIKIT_CN14_regular22;

        /**
         * When true (the default) and init has run, show() goes through the strategy; otherwise
         * the constructor prepares a legacy Toast or Snackbar.
         */
        private boolean useToastFrame = true;
        private Toaster.DismissListener dismissListener;

        /**
         * 提示框显示的文字
         *
         * @param toastText String
         * @return Builder
         */
        public Builder toastText(String toastText) {
            this.toastText = toastText;
            return this;
        }

        /**
         * 具体文字的具体描述
         *
         * @param additionalText String
         * @return Builder
         */
        public Builder toastAdditionalText(String additionalText) {
            this.additionalText = additionalText;
            return this;
        }

        /**
         * 提示框显示的icon
         *
         * @param iconText String
         * @return Builder
         */
        public Builder toastIcon(String iconText) {
            this.iconText = iconText;
            return this;
        }

        /**
         * 上下文对象
         *
         * @param context Context
         * @return Builder
         */
        public Builder context(Context context) {
            this.context = context;
            return this;
        }

        /**
         * 提示显示时长：默认为短整型
         *
         * @param duration int
         * @return Builder
         */
        public Builder duration(int duration) {
            this.duration = duration;
            return this;
        }

        /**
         * 提示框显示的位置：默认为Gravity.CENTER
         *
         * @param gravity int
         * @return Builder
         */
        public Builder gravity(int gravity) {
            this.gravity = gravity;
            return this;
        }

        /**
         * 提示框显示的x轴偏移量
         *
         * @param xOffset int
         * @return Builder
         */
        public Builder xOffset(int xOffset) {
            this.xOffset = xOffset;
            return this;
        }


        /**
         * 提示框显示的y轴偏移量
         *
         * @param yOffset int
         * @return Builder
         */
        public Builder yOffset(int yOffset) {
            this.yOffset = yOffset;
            return this;
        }

        /**
         * 提示框显示的图片url
         *
         * @param imageUrl String
         * @return Builder
         */
        public Builder imageUrl(String imageUrl) {
            this.imageUrl = imageUrl;
            return this;
        }

        /**
         * 提示框显示的图片宽
         *
         * @param imageWidth int
         * @return Builder
         */
        public Builder imageWidth(int imageWidth) {
            this.imageWidth = imageWidth;
            return this;
        }

        /**
         * 提示框显示的图片高
         *
         * @param imageHeight int
         * @return Builder
         */
        public Builder imageHeight(int imageHeight) {
            this.imageHeight = imageHeight;
            return this;
        }

        public Builder textSizeResId(int textSizeResId) {
            this.textSizeResId = textSizeResId;
            return this;
        }

        /**
         * 提示框显示的图片
         *
         * @param imageResId int
         * @return Builder
         */
        public Builder imageResId(int imageResId) {
            this.imageResId = imageResId;
            return this;
        }

        /**
         * 提示框的图标方向类型
         *
         * @param iconOrientation int
         */

        public Builder iconOrientationType(int iconOrientation) {
            this.iconOrientation = iconOrientation;
            return this;
        }

        /**
         * 提示框图标大小
         *
         * @param iconSize SP
         */
        public Builder iconSize(int iconSize) {
            this.iconSize = iconSize;
            return this;
        }

        /**
         * 提示框消失监听
         *
         * @param dismissListener Toaster.DismissListener
         * @return Toaster.Builder
         */
        public Builder dismissListener(Toaster.DismissListener dismissListener) {
            this.dismissListener = dismissListener;
            return this;
        }

        /**
         * 是否使用自定义提示框，默认是true
         *
         * @param useToastFrame boolean
         * @return Toaster.Builder
         */
        public Builder useToastFrame(boolean useToastFrame) {
            this.useToastFrame = useToastFrame;
            return this;
        }

        /**
         * Constructing the Toaster may already inflate views and prepare a legacy Toast or
         * Snackbar; show() must still be called to display it.
         */
        public Toaster build() {
            return new Toaster(context, toastText, additionalText, iconText, duration,
                    gravity, xOffset, yOffset, dismissListener, useToastFrame,
                    iconOrientation, iconSize, textSizeResId, imageWidth, imageHeight, imageUrl, imageResId);
        }

        private Builder(Context context, String toastText) {
            this.context = context;
            this.toastText = toastText;
        }
    }

    public interface DismissListener {
        void onDismiss();
    }

    /**
     * Must run before show() can use the strategy path; it replaces any strategy set earlier with
     * a fresh DefaultToastStrategy registered against the application.
     */
    public static void init(Application application) {
        Toaster.application = application;
        strategy = new DefaultToastStrategy();
        strategy.registerStrategy(application);
        toastFactory = new ToastViewCreator();
    }

    /**
     * 用于清理toast缓存
     */
    public static void clearToast() {
        // With the cached references dropped, a later show() on the legacy path finds nothing to
        // display until another Toaster is built.
        toast = null;
        snackbar = null;
    }

    /**
     * 仅在Android 7.0和7.1上调用
     *
     * @param toast 产生异常的Toast对象
     */
    private static void wrapToastHandler(Toast toast) {
        // Reads the Toast's private mTN object and its mHandler field by reflection and replaces
        // that handler with a ToastHandlerProxy, so exceptions raised while it dispatches messages
        // are caught instead of propagating. Any reflection failure is printed and the Toast is
        // left as it was.
        try {
            Field mTNField = Toast.class.getDeclaredField("mTN");
            mTNField.setAccessible(true);
            Field mHandlerField = mTNField.getType().getDeclaredField("mHandler");
            mHandlerField.setAccessible(true);
            Object mTN = mTNField.get(toast);
            Handler mHandler = (Handler) mHandlerField.get(mTN);
            // Already wrapped: returning here keeps repeated show() calls on the same cached Toast
            // from nesting proxies.
            if (mHandler instanceof ToastHandlerProxy) {
                return;
            }
            mHandlerField.set(mTN, new ToastHandlerProxy(mHandler));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Passes both message entry points to the wrapped handler and catches exceptions:
     * dispatchMessage discards them silently, while handleMessage prints the stack trace.
     */
    public static class ToastHandlerProxy extends Handler {
        private Handler delegate;

        ToastHandlerProxy(Handler delegate) {
            this.delegate = delegate;
        }

        @Override
        public void dispatchMessage(Message msg) {
            try {
                delegate.dispatchMessage(msg);
            } catch (Exception e) {
                //Swallow
            }
        }

        @Override
        public void handleMessage(Message msg) {
            try {
                delegate.handleMessage(msg);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * 显示合适的Toast
     *
     * @param context 当前界面的上下文
     */
    private void showAppropriateToast(Context context) {
        // A null context, or a message that ObjectUtil.checkNull rejects, prepares nothing, so
        // toast and snackbar keep their previous values.
        if (context == null || ObjectUtil.checkNull(message)) {
            return;
        }
        // A system Toast is used when the app's notifications are enabled; otherwise the message
        // goes into a Snackbar, which needs an Activity.
        if (notificationsEnabled(context)) {
            showSystemToast(context);
        } else {
            showSnackbar(context);
        }
    }

    /**
     * 显示Snackbar
     *
     * @param context 当前界面的上下文
     */
    private void showSnackbar(Context context) {
        // A non-Activity context, or a finishing or destroyed Activity, prepares nothing.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (isActivityUnavailable(activity)) {
                return;
            }
            // Maps the Toast duration onto Snackbar constants: only Toast.LENGTH_LONG gives
            // Snackbar.LENGTH_LONG, so the default 0 or any other value gives LENGTH_SHORT.
            int duration = Snackbar.LENGTH_SHORT;
            if (Toast.LENGTH_LONG == this.duration) {
                duration = Snackbar.LENGTH_LONG;
            }

            // Clearing toast makes show() fall through to the Snackbar branch.
            toast = null;
            snackbar = Snackbar.make(activity.findViewById(android.R.id.content), "", duration);
            final Snackbar preparedSnackbar = snackbar;
            // When the content view leaves its window, the cached Snackbar is released only if no
            // newer Snackbar has replaced it since. The listener removes itself, so it fires once.
            activity.findViewById(android.R.id.content).addOnAttachStateChangeListener(
                    new View.OnAttachStateChangeListener() {
                        @Override
                        public void onViewAttachedToWindow(View v) {
                        }

                        @Override
                        public void onViewDetachedFromWindow(View v) {
                            v.removeOnAttachStateChangeListener(this);
                            if (snackbar == preparedSnackbar) {
                                snackbar = null;
                            }
                        }
                    });
            View toastView = createToastView(context);
            // Turns the Snackbar's own layout into a transparent, padding-free, wrap-content
            // container placed by this Toaster's gravity, then adds the custom view inside it. The
            // Snackbar is made with empty text because the custom view carries the message.
            Snackbar.SnackbarLayout snackbarLayout = (Snackbar.SnackbarLayout) snackbar.getView();
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) snackbarLayout.getLayoutParams();
            params.gravity = gravity;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.WRAP_CONTENT;
            snackbarLayout.setPadding(0, 0, 0, 0);
            snackbarLayout.setBackgroundColor(context.getResources().getColor(R.color.transparent));
            snackbarLayout.setLayoutParams(params);
            snackbarLayout.addView(toastView);
        }
    }

    /**
     * 显示系统的Toast
     *
     * @param context 当前界面的上下文
     */
    private void showSystemToast(Context context) {
        // Builds both the view and the Toast from the application context rather than the passed
        // one; clearing snackbar makes show() pick this Toast.
        View toastView = createToastView(context.getApplicationContext());
        snackbar = null;
        toast = Toast.makeText(context.getApplicationContext(), "", duration);
        toast.setView(toastView);
        // xOffset and yOffset are pixel offsets from the gravity position.
        toast.setGravity(gravity, xOffset, yOffset);
    }

    /**
     * 创建Toast的Layout对象
     *
     * @param context 当前界面的上下文
     * @return Toast的view
     */
    private View createToastView(Context context) {
        // Inflates the shared toast layout and fills it by priority. Icon text wins over any
        // image. An image is shown when imageResId is non-zero or imageUrl is set. Otherwise all
        // icon and image views are hidden. The message and additional text rows appear only when
        // ObjectUtil.checkNotNull accepts them.
        View toastView;
        // 创建toast view
        toastView = LayoutInflater.from(context.getApplicationContext()).inflate(
                R.layout.uikit_tuhu_layout_toast, null);
        LinearLayout toastLayoutView = toastView.findViewById(R.id.ll_utlt_toast);
        final THTextView toastIconHorizontal = toastView.findViewById(R.id.tv_utlt_toast_icon);
        final THTextView toastIconVertical = toastView.findViewById(R.id.tv_utlt_toast_icon_left);
        final THTextView toastTextView = toastView.findViewById(android.R.id.message);
        final THTextView toastAdditionTextView = toastView.findViewById(R.id.tv_utlt_toast_text_extend);
        final ImageView toastImageView = toastView.findViewById(R.id.iv_utlt_toast_image);
        // iconSize is applied as a text size because the icons are text views that show iconText.
        toastIconHorizontal.setTextSize(iconSize);
        toastIconVertical.setTextSize(iconSize);
        toastTextView.setTextAppearance(textSizeResId);
        toastAdditionTextView.setTextAppearance(textSizeResId);

        if (ObjectUtil.checkNotNull(iconText)) {
            toastIconHorizontal.setText(iconText);
            toastImageView.setVisibility(View.GONE);
            toastIconVertical.setText(iconText);
            // Orientation 1 shows the icon in tv_utlt_toast_icon_left; any other value, including
            // the default 0, uses tv_utlt_toast_icon.
            if (iconOrientation == 1) {
                toastIconHorizontal.setVisibility(View.GONE);
                toastIconVertical.setVisibility(View.VISIBLE);
            } else {
                toastIconHorizontal.setVisibility(View.VISIBLE);
                toastIconVertical.setVisibility(View.GONE);
            }
        } else if (imageResId != 0 || ObjectUtil.checkNotNull(imageUrl)) {
            toastIconHorizontal.setVisibility(View.GONE);
            toastImageView.setVisibility(View.VISIBLE);
            // Image width and height are in dp and are converted to pixels before the layout
            // params are built; with the Builder default of 50, both sides use dp2px(50).
            int dp2PxWidth = DensityUtils.dp2px(imageWidth);
            int dp2PxHeight = DensityUtils.dp2px(imageHeight);

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(dp2PxWidth, dp2PxHeight);
            toastImageView.setLayoutParams(params);

            // A URL takes precedence over a resource id when both are set.
            if (ObjectUtil.checkNotNull(imageUrl)) {
                ImageUtil.displayImage(toastImageView, imageUrl);
            } else {
                ImageUtil.displayImage(toastImageView, imageResId);
            }
        } else {
            toastIconHorizontal.setVisibility(View.GONE);
            toastIconVertical.setVisibility(View.GONE);
            toastImageView.setVisibility(View.GONE);
        }
        if (ObjectUtil.checkNotNull(message)) {
            toastTextView.setText(message);
            toastTextView.setVisibility(View.VISIBLE);
        } else {
            toastTextView.setVisibility(View.GONE);
        }

        if (ObjectUtil.checkNotNull(additionalText)) {
            toastAdditionTextView.setText(additionalText);
            toastAdditionTextView.setVisibility(View.VISIBLE);
        } else {
            toastAdditionTextView.setVisibility(View.GONE);
        }
        // Gives the content container a background built from 8 dp converted to pixels and the
        // black60 color.
        Drawable gradientDrawable = DrawableUtil.getDrawable(DensityUtils.dp2px(8f),
                context.getResources().getColor(R.color.black60), 0, 0);
        toastLayoutView.setBackground(gradientDrawable);
        return toastView;
    }

    /**
     * 当前Activity是否已经结束或销毁
     *
     * @param context 当前界面的上下文
     */
    private boolean isActivityUnavailable(Context context) {
        // Non-Activity contexts count as available; the only caller passes an Activity.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            if (activity.isFinishing()) {
                return true;
            }
            return isActivityDestroyed(activity);
        }
        return false;
    }

    /**
     * Activity.isDestroyed exists from API 17, hence the annotation.
     */
    @RequiresApi(api = Build.VERSION_CODES.JELLY_BEAN_MR1)
    private static boolean isActivityDestroyed(Activity activity) {
        return activity.isDestroyed();
    }

    /**
     * 检查系统通知是否开启
     *
     * @param context 当前界面的上下文
     * @return 通知状态
     */
    private boolean notificationsEnabled(Context context) {
        // Reports whether the user allows notifications for this app, which decides between Toast
        // and Snackbar.
        NotificationManagerCompat manager = NotificationManagerCompat.from(context);
        return manager.areNotificationsEnabled();
    }

    /**
     * 在主线程显示toast
     *
     * @param toast 需要显示的Toast对象
     */
    private static void showToastOnMainThread(final Toast toast) {
        // Posts through the shared dispatcher, so toast.show() runs on the main thread whenever a
        // main looper exists.
        CallbackDispatcher.get().execute(new Runnable() {
            @Override
            public void run() {
                if (toast != null) {
                    // Applied only on API 24 and 25, once per toast.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N && Build.VERSION.SDK_INT < Build.VERSION_CODES.O) {
                        wrapToastHandler(toast);
                        Toaster.toastHookInstalled = true;
                    }
                    toast.show();
                }

            }
        });
    }

    public static void setStrategy(ToastCallback strategy) {
        // Ignored before init has set the application, because registration needs it.
        if (strategy == null || application == null) {
            return;
        }
        Toaster.strategy = strategy;
        strategy.registerStrategy(application);
    }

    public boolean isInit() {
        // True only after init; the strategy path in show() requires it.
        return application != null && strategy != null && toastFactory != null;
    }

    public void show() {
        // A null or empty message shows nothing and schedules no dismiss callback.
        if (ObjectUtil.checkNull(message)) {
            return;
        }
        // Strategy path: copies the options into a ToastStyle and lets the strategy show it.
        // xOffset and yOffset travel as toastWidth and toastHeight, and iconSize travels as
        // textSize. Otherwise the cached legacy Toast is preferred over the cached Snackbar, and
        // if neither exists nothing is shown.
        if (useNewToast && this.isInit()) {
            ToastStyle toastStyle = new ToastStyle();
            toastStyle.toastText = this.message;
            toastStyle.toastAdditionalText = this.additionalText;
            toastStyle.toastIcon = this.iconText;
            toastStyle.dismissCallback = strategy;
            toastStyle.viewFactory = toastFactory;
            toastStyle.duration = this.duration;
            toastStyle.gravity = this.gravity;
            toastStyle.toastWidth = this.xOffset;
            toastStyle.toastHeight = this.yOffset;
            toastStyle.iconOrientationType = this.iconOrientation;
            toastStyle.textSize = this.iconSize;
            toastStyle.textAppearanceResId = this.textSizeResId;
            toastStyle.iconWidth = this.imageWidth;
            toastStyle.iconHeight = this.imageHeight;
            toastStyle.imageUrl = this.imageUrl;
            toastStyle.imageResId = this.imageResId;
            strategy.showToast(toastStyle);
            Log.i("THToast", "show: use new toast!");
        } else if (toast != null) {
            Toaster.showToastOnMainThread(toast);
            Log.i("THToast", "show: use old toast!");
        } else if (snackbar != null) {
            snackbar.show();
            Log.i("THToast", "show: use old snackbar!");
        }
        // The dismiss callback is timed, not tied to the real dismissal. It fires 3500 ms after
        // show() for Toast.LENGTH_LONG and 2000 ms for any other duration. It runs on the looper
        // of the thread calling show(), which must have one.
        if (dismissListener != null) {
            Handler dismissHandler = new Handler();
            int duration = 2000;
            if (this.duration == Toast.LENGTH_LONG) {
                duration = 3500;
            }
            dismissHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    dismissListener.onDismiss();
                }
            }, duration);
        }
    }

    /**
     * Copies the options. Writing useToastFrame into the static useNewToast affects every
     * instance. When the frame is off or init has not run, a legacy Toast or Snackbar is prepared
     * here rather than in show().
     */
    private Toaster(Context context, String message, String additionalText, String iconText, int duration, int gravity,
                    int xOffset, int yOffset, Toaster.DismissListener dismissListener,
                    boolean useToastFrame,
                    int iconOrientation,
                    int iconSize,
                    int textSizeResId,
                    int imageWidth,
                    int imageHeight,
                    String imageUrl,
                    int imageResId) {
        this.message = message;
        this.additionalText = additionalText;
        this.iconText = iconText;
        this.duration = duration;
        this.gravity = gravity;
        this.xOffset = xOffset;
        this.yOffset = yOffset;
        this.imageWidth = imageWidth;
        this.imageHeight = imageHeight;
        this.imageUrl = imageUrl;
        this.imageResId = imageResId;
        this.iconOrientation = iconOrientation;
        this.iconSize = iconSize;
        this.textSizeResId = textSizeResId;
        this.dismissListener = dismissListener;
        Toaster.useNewToast = useToastFrame;
        if (!useToastFrame || !this.isInit()) {
            this.showAppropriateToast(context);
        }
    }

}
