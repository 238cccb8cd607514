/*
 * Provides one shared object whose methods each build and show a single toast through Toaster's
 * builder. Every show method starts a new builder from the context and message and sets whichever
 * of duration, gravity, icon string, additional text, text appearance, dismiss listener and icon
 * orientation its parameters cover. It always adds the instance's useToastFrame flag, then calls
 * build().show(). That flag is the only state the methods share, so setUseToastFrame affects every
 * later toast shown through the instance. Success and fail variants read different icon string
 * resources from the context's resources; Long variants pass duration 1.
 */
package com.dortemex.android.lib.uikit.toast;

import android.content.Context;

import com.dortemex.android.lib.uikit.R;

/**
 * Holds no toast state of its own: each call creates and shows a fresh Toaster, so calls are
 * independent apart from the shared useToastFrame flag.
 */
public class THToast {
    /**
     * Defaults to true and is read anew by each show method at the moment it builds its toast, so
     * a toast already built keeps the value it was given.
     */
    private boolean useToastFrame = true;

    /**
     * Returns the single instance created by SingletonHolder; the JVM initializes that holder
     * class only on the first call, so the instance is created lazily and exactly once.
     */
    public static THToast getInstance() {
        return SingletonHolder.instance;
    }

    /**
     * A Toaster builder already holding the context and text; the caller sets the rest and calls
     * build().show().
     */
    public static Toaster.Builder builder(Context context, String text) {
        // Static, so it never reads the singleton's useToastFrame flag; a builder obtained here
        // keeps Toaster's own setting unless the caller calls useToastFrame on it.
        return Toaster.builder(context, text);
    }

    /**
     * Nested holder class whose static field is initialized only when the class is first touched,
     * which happens inside getInstance.
     */
    private static class SingletonHolder {
        private static final com.dortemex.android.lib.uikit.toast.THToast instance = new com.dortemex.android.lib.uikit.toast.THToast();
    }

    /**
     * Delegates to Toaster's static clearToast and does not reset useToastFrame.
     */
    public void clearToast() {
        Toaster.clearToast();
    }

    /**
     * 是否依赖HUD的提示框
     */
    public void setUseToastFrame(boolean show) {
        // Changes the flag for all callers of the shared instance, not just the caller that sets
        // it, because getInstance always returns the same object.
        useToastFrame = show;
    }

    /**
     * The caller's appearance id goes through textSizeResId; text must be non-null because
     * toString() is called on it before the builder sees it.
     */
    public void showTHShortToast(Context context, CharSequence text, int TextAppearanceId) {
        Toaster
                .builder(context, text.toString())
                .useToastFrame(useToastFrame)
                .textSizeResId(TextAppearanceId)
                .build()
                .show();
    }

    /**
     * Plain toast with only text and the frame flag; duration and gravity stay at whatever
     * Toaster's builder defaults to.
     */
    public void showTHToast(Context context, CharSequence text) {
        Toaster
                .builder(context, text.toString())
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Same as showTHToast(Context, CharSequence) except it passes duration 1, the value every Long
     * variant here uses.
     */
    public void showTHLongToast(Context context, CharSequence text) {
        Toaster
                .builder(context, text.toString())
                .duration(1)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Horizontal toast with the icon read from R.string.uikit_icon_mianxing_gouxuan and the
     * default appearance R.style.UIKIT_CN14_regular22; all work is done in the five-argument
     * showTHToastHorizontalIcon.
     */
    public void showHorizontalSuccessIconTHToast(Context context, CharSequence text, String extendText) {
        showTHToastHorizontalIcon(context, text,
                context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan), extendText, R.style.UIKIT_CN14_regular22);
    }

    /**
     * Same as the three-argument form, but the caller chooses the text appearance instead of the
     * UIKIT_CN14_regular22 default.
     */
    public void showHorizontalSuccessIconTHToast(Context context, CharSequence text, String extendText, int TextAppearanceId) {
        showTHToastHorizontalIcon(context, text,
                context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan), extendText, TextAppearanceId);
    }

    /**
     * Fail counterpart of showHorizontalSuccessIconTHToast: identical path, but the icon string
     * comes from R.string.uikit_icon_mianxing_jinggao.
     */
    public void showHorizontalFailIconTHToast(Context context, CharSequence text, String extendText) {
        showTHToastHorizontalIcon(context, text,
                context.getResources().getString(R.string.uikit_icon_mianxing_jinggao), extendText, R.style.UIKIT_CN14_regular22);
    }

    public void showHorizontalFailIconTHToast(Context context, CharSequence text, String extendText, int TextAppearanceId) {
        showTHToastHorizontalIcon(context, text,
                context.getResources().getString(R.string.uikit_icon_mianxing_jinggao), extendText, TextAppearanceId);
    }


    /**
     * Looks up the success icon string from the context's resources on each call and passes it as
     * the toast icon, with no duration or gravity set.
     */
    public void showSuccessIconTHToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Adds a caller-chosen duration to the plain success toast; a String third argument selects
     * the extendText overload instead, and a DismissListener selects the listener overload.
     */
    public void showSuccessIconTHToast(Context context, String message, int duration) {
        Toaster
                .builder(context, message)
                .duration(duration)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Uses R.string.uikit_icon_mianxing_jinggao as the icon; otherwise it matches
     * showSuccessIconTHToast(Context, String).
     */
    public void showFailIconTHToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Fail toast with a caller-chosen duration; it is the same as the two-argument form plus
     * duration(duration).
     */
    public void showFailIconTHToast(Context context, String message, int duration) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .duration(duration)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Falls back to an empty additional text and the UIKIT_CN14_regular22 appearance, then
     * forwards to the five-argument form.
     */
    public void showTHToastHorizontalIcon(Context context, CharSequence text, String iconText) {
        showTHToastHorizontalIcon(context, text, iconText, "", R.style.UIKIT_CN14_regular22);
    }

    /**
     * Same forwarding as the three-argument form, keeping the empty additional text but using the
     * caller's appearance id.
     */
    public void showTHToastHorizontalIcon(Context context, CharSequence text, String iconText, int textAppearanceId) {
        showTHToastHorizontalIcon(context, text, iconText, "", textAppearanceId);
    }

    /**
     * The single place where icon orientation is set: it passes 1, and ToastViewCreator treats an
     * iconOrientationType of 1 as showing the left icon view and hiding the other icon view. Every
     * horizontal helper above ends here.
     */
    public void showTHToastHorizontalIcon(Context context, CharSequence text, String iconText, String toastAdditionalText, int textAppearanceId) {
        Toaster
                .builder(context, text.toString())
                .toastIcon(iconText)
                .toastAdditionalText(toastAdditionalText)
                .textSizeResId(textAppearanceId)
                .useToastFrame(useToastFrame)
                .iconOrientationType(1)
                .build()
                .show();
    }

    /**
     * Success icon with duration 1 and no additional text or listener.
     */
    public void showSuccessIconTHLongToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Fail icon with duration 1, mirroring showSuccessIconTHLongToast(Context, String).
     */
    public void showFailIconTHLongToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * A String argument picks this overload over the CharSequence one. The message goes to the
     * builder unchanged, while the CharSequence version calls toString() first and so throws on
     * null.
     */
    public void showTHToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * iconResIdText is passed straight to toastIcon as a string; no resource lookup happens here.
     */
    public void showTHToast(Context context, CharSequence text, String iconResIdText) {
        Toaster
                .builder(context, text.toString())
                .toastIcon(iconResIdText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Caller-chosen duration, passed to the builder unchanged; the value range is whatever Toaster
     * accepts.
     */
    public void showTHToast(Context context, String message, int duration) {
        Toaster
                .builder(context, message)
                .duration(duration)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of showTHToast(Context, String, int); text must be non-null because of the
     * toString() call.
     */
    public void showTHToast(Context context, CharSequence text, int duration) {
        Toaster
                .builder(context, text.toString())
                .duration(duration)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Adds a caller-chosen gravity as well as duration. ToastStyle starts gravity at
     * Gravity.CENTER, so a value here is meant to override that default.
     */
    public void showTHToast(Context context, CharSequence text, int duration, int gravity) {
        Toaster
                .builder(context, text.toString())
                .duration(duration)
                .gravity(gravity)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * String twin of the duration-and-gravity overload.
     */
    public void showTHToast(Context context, String message, int duration, int gravity) {
        Toaster
                .builder(context, message)
                .duration(duration)
                .gravity(gravity)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long plain toast: duration 1 and the frame flag, nothing else.
     */
    public void showTHLongToast(Context context, String message) {
        Toaster
                .builder(context, message)
                .duration(1)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Despite its name, messageResId is used as the message text through toString(), not looked up
     * as a resource, and must be non-null.
     */
    public void showTHLongToast(Context context, CharSequence messageResId, String iconText) {
        Toaster
                .builder(context, messageResId.toString())
                .duration(1)
                .toastIcon(iconText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long toast with an icon string supplied by the caller instead of one of the success or fail
     * resources.
     */
    public void showTHLongToast(Context context, String message, String iconText) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(iconText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Success icon plus extendText as the additional text line, which ToastViewCreator shows in
     * its own view below or beside the main text.
     */
    public void showSuccessIconTHToast(Context context, String message, String extendText) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long success toast with additional text; it combines duration 1, the success icon and
     * extendText.
     */
    public void showSuccessIconTHLongToast(Context context, String message, String extendText) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long fail toast with additional text.
     */
    public void showFailIconTHLongToast(Context context, String message, String extendText) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Fail icon plus extendText at the default duration.
     */
    public void showFailIconTHToast(Context context, String message, String extendText) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long fail toast that also registers dismissListener, which is handed to the builder for
     * Toaster to call when the toast goes away.
     */
    public void showFailIconTHLongToast(Context context, String message, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long success counterpart of the fail overload with extendText and dismissListener.
     */
    public void showSuccessIconTHLongToast(Context context, String message, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Fail toast with extendText and dismissListener at the default duration.
     */
    public void showFailIconTHToast(Context context, String message, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Success toast with listener and extendText. Setting the listener before the additional text
     * only changes the order of builder calls, since each call sets a different property.
     */
    public void showSuccessIconTHToast(Context context, String message, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .dismissListener(dismissListener)
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Icon string supplied by the caller. A literal null third argument does not compile, because
     * it matches both this overload and the DismissListener one with no most specific choice.
     */
    public void showTHToast(Context context, String message, String iconResIdText) {
        Toaster
                .builder(context, message)
                .toastIcon(iconResIdText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Caller icon plus additional text.
     */
    public void showTHToast(Context context, String message, String iconResIdText, String extendText) {
        Toaster
                .builder(context, message)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of showTHToast(Context, String, String, String); message must be non-null.
     */
    public void showTHToast(Context context, CharSequence message, String iconResIdText, String extendText) {
        Toaster
                .builder(context, message.toString())
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long toast with caller icon and additional text.
     */
    public void showTHLongToast(Context context, String message, String iconResIdText, String extendText) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of the long icon-plus-additional-text overload.
     */
    public void showTHLongToast(Context context, CharSequence message, String iconResIdText, String extendText) {
        Toaster
                .builder(context, message.toString())
                .duration(1)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Success toast that only adds a dismiss listener.
     */
    public void showSuccessIconTHToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long success toast with a dismiss listener.
     */
    public void showSuccessIconTHLongToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_gouxuan))
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long fail toast with a dismiss listener.
     */
    public void showFailIconTHLongToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Fail toast with a dismiss listener at the default duration.
     */
    public void showFailIconTHToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(context.getResources().getString(R.string.uikit_icon_mianxing_jinggao))
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Plain CharSequence toast with a dismiss listener.
     */
    public void showTHToast(Context context, CharSequence text, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, text.toString())
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Most complete default-duration overload: caller icon, additional text and dismiss listener.
     */
    public void showTHToast(Context context, String message, String iconResIdText, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of the previous overload; message must be non-null.
     */
    public void showTHToast(Context context, CharSequence message, String iconResIdText, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message.toString())
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long counterpart of the caller-icon, additional-text and listener overload.
     */
    public void showTHLongToast(Context context, String message, String iconResIdText, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of the long overload with icon, additional text and listener.
     */
    public void showTHLongToast(Context context, CharSequence message, String iconResIdText, String extendText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message.toString())
                .duration(1)
                .toastIcon(iconResIdText)
                .toastAdditionalText(extendText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Plain String toast with a dismiss listener.
     */
    public void showTHToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Caller icon and dismiss listener without additional text.
     */
    public void showTHToast(Context context, String message, String iconResIdText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .toastIcon(iconResIdText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of the caller-icon-and-listener overload.
     */
    public void showTHToast(Context context, CharSequence message, String iconResIdText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message.toString())
                .toastIcon(iconResIdText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Long toast with caller icon and listener.
     */
    public void showTHLongToast(Context context, String message, String iconResIdText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .toastIcon(iconResIdText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * CharSequence twin of the long caller-icon-and-listener overload.
     */
    public void showTHLongToast(Context context, CharSequence message, String iconResIdText, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message.toString())
                .duration(1)
                .toastIcon(iconResIdText)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long plain String toast with a dismiss listener.
     */
    public void showTHLongToast(Context context, String message, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(1)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }


    /**
     * Duration, gravity and listener together; text must be non-null.
     */
    public void showTHToast(Context context, CharSequence text, int duration, int gravity, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, text.toString())
                .duration(duration)
                .gravity(gravity)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * String twin of the duration, gravity and listener overload.
     */
    public void showTHToast(Context context, String message, int duration, int gravity, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(duration)
                .gravity(gravity)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * Long plain CharSequence toast with a listener.
     */
    public void showTHLongToast(Context context, CharSequence text, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, text.toString())
                .duration(1)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)

                .build()
                .show();
    }

    /**
     * Caller-chosen duration with a listener, no gravity; text must be non-null.
     */
    public void showTHToast(Context context, CharSequence text, int duration, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, text.toString())
                .duration(duration)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }

    /**
     * String twin of the duration-and-listener overload; the message goes to the builder
     * unchanged.
     */
    public void showTHToast(Context context, String message, int duration, Toaster.DismissListener dismissListener) {
        Toaster
                .builder(context, message)
                .duration(duration)
                .dismissListener(dismissListener)
                .useToastFrame(useToastFrame)
                .build()
                .show();
    }
}
