/*
 * Hosts a THKeyboardView in a PopupWindow that spans the screen width, sizes its height to the
 * content and uses a bottom-to-top animation. The constructor builds the keyboard view immediately
 * and registers the given listener on it, so key events go straight to the caller. Every other
 * method forwards to that view. Getters fall back to "", false or null when no view exists, and
 * setters then do nothing. The shorter overloads fill in no extra keys, recommendation index 0 or
 * a null item listener.
 */
package com.dortemex.android.lib.uikit.keyboard;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.PopupWindow;

import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.keyboard.adapter.THKeyboardRecommendAdapter;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardRecommendInputModel;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.uikit.util.ScreenUtil;

import java.util.List;

/**
 * @tuhu.java.library.description - 键盘PopupWindow
 */
public class KeyboardPopup extends PopupWindow {

    /**
     * Set once in the constructor; keyboardView is both the popup's content and the target of
     * every delegating method.
     */
    private Activity activity;
    private THKeyboardView.KeyboardSelectListener listener;
    private THKeyboardView keyboardView;

    public KeyboardPopup(Activity activity, THKeyboardView.KeyboardSelectListener l) {
        super(activity);
        this.activity = activity;
        this.listener = l;

        initView();
    }

    /**
     * Sizes the window from ScreenUtil's screen width with wrap-content height, then sets a
     * transparent background drawable before attaching the keyboard view.
     */
    private void initView() {
        setAnimationStyle(R.style.THBottomPopup_BottomToTopAnim);
        setWidth(ScreenUtil.getScreenWidth(activity));
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

        Drawable dw = activity.getResources().getDrawable(R.color.transparent);
        setBackgroundDrawable(dw);


        keyboardView = new THKeyboardView(activity);
        setContentView(keyboardView);

        // The listener is passed through as given, including null.
        keyboardView.setOnKeyboardSelectListener(listener);

    }


    /**
     * Returns null only when no keyboard view exists.
     */
    public EditText getEditText() {
        return keyboardView != null ? keyboardView.getEditText() : null;
    }

    /**
     * Text getters return an empty string rather than null when there is no view.
     */
    public CharSequence getInputPrefixText() {
        return keyboardView != null ? keyboardView.getInputPrefixText() : "";
    }

    public CharSequence getInputSuffixText() {
        return keyboardView != null ? keyboardView.getInputSuffixText() : "";
    }

    public CharSequence getTitleText() {
        return keyboardView != null ? keyboardView.getTitleText() : "";
    }

    /**
     * Flag getters report false when there is no view.
     */
    public boolean isShowConfirmButton() {
        return keyboardView != null && keyboardView.isShowConfirmButton();
    }

    public boolean isShowEditText() {
        return keyboardView != null && keyboardView.isShowEditText();
    }

    public boolean isShowRecommendInput() {
        return keyboardView != null && keyboardView.isShowRecommendInput();
    }

    public boolean isShowTitle() {
        return keyboardView != null && keyboardView.isShowTitle();
    }

    public void setConfirmButtonText(String buttonText) {
        if (keyboardView != null) {
            keyboardView.setConfirmButtonText(buttonText);
        }
    }

    public void setEditText(EditText input) {
        if (keyboardView != null) {
            keyboardView.setEditText(input);
        }
    }

    public void setInputPrefixText(CharSequence prefix) {
        if (keyboardView != null) {
            keyboardView.setInputPrefixText(prefix);
        }
    }

    public void setInputSuffixText(CharSequence suffix) {
        if (keyboardView != null) {
            keyboardView.setInputSuffixText(suffix);
        }
    }

    /**
     * Same as the two-argument form with null as the extra key array.
     */
    public void setKeyboardType(THKeyboardType type) {
        setKeyboardType(type, null);
    }

    /**
     * otherKeyArray is handed to the view unchanged; see CarPlateKeyboardHelper for {"I"} and
     * {"I", "Q", "O"} used with the same view method.
     */
    public void setKeyboardType(THKeyboardType type, String[] otherKeyArray) {
        if (keyboardView != null) {
            keyboardView.setKeyboardType(type, otherKeyArray);
        }
    }

    /**
     * The overloads default recommendAccessibilityIndex to 0 and the item listener to null, then
     * all end in the four-argument form.
     */
    public void setRecommendInputList(List<THKeyboardRecommendInputModel> cacheInputList) {
        setRecommendInputList(cacheInputList, 0, null);
    }

    public void setRecommendInputList(List<THKeyboardRecommendInputModel> cacheInputList, int recommendAccessibilityIndex) {
        setRecommendInputList(cacheInputList, recommendAccessibilityIndex, null);
    }

    public void setRecommendInputList(List<THKeyboardRecommendInputModel> cacheInputList, THKeyboardRecommendAdapter.OnItemClickListener2 itemListener) {
        setRecommendInputList(cacheInputList, 0, itemListener);
    }

    /**
     * The list, index and listener go to the view unchanged; nothing happens when the view is
     * absent.
     */
    public void setRecommendInputList(List<THKeyboardRecommendInputModel> cacheInputList, int recommendAccessibilityIndex, THKeyboardRecommendAdapter.OnItemClickListener2 itemListener) {
        if (keyboardView != null) {
            keyboardView.setRecommendInputList(cacheInputList, recommendAccessibilityIndex, itemListener);
        }
    }

    public void setShowConfirmButton(boolean showConfirmButton) {
        if (keyboardView != null) {
            keyboardView.setShowConfirmButton(showConfirmButton);
        }
    }

    public void setShowEditText(boolean showEditText) {
        if (keyboardView != null) {
            keyboardView.setShowEditText(showEditText);
        }
    }

    public void setShowRecommendInput(boolean showRecommendInput) {
        if (keyboardView != null) {
            keyboardView.setShowRecommendInput(showRecommendInput);
        }
    }

    public void setShowTitle(boolean showTitle) {
        if (keyboardView != null) {
            keyboardView.setShowTitle(showTitle);
        }
    }

    public void setTitleText(CharSequence title) {
        if (keyboardView != null) {
            keyboardView.setTitleText(title);
        }
    }
}
