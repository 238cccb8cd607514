// Stand-in for the one-tap phone-number login SDK (cn.jiguang.verifysdk), which the registry does not
// serve. No carrier sign-in is reachable here: the environment is reported as unable to verify, and
// an attempt to log in ends with a failure through the listener, so the app falls back to its other
// login screens.
package cn.jiguang.verifysdk.api;

import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The look of the auth page, as set on the builder. */
public class JVerifyUIConfig {

    private final Map<String, Object> settings;
    private final List<View> customViews;

    private JVerifyUIConfig(Map<String, Object> settings, List<View> customViews) {
        this.settings = settings;
        this.customViews = customViews;
    }

    public static class Builder {

        private final Map<String, Object> settings = new HashMap<>();
        private final List<View> customViews = new ArrayList<>();

        private Builder put(String key, Object value) {
            settings.put(key, value);
            return this;
        }

        public Builder setStatusBarTransparent(boolean v) { return put("statusBarTransparent", v); }
        public Builder setNavTransparent(boolean v) { return put("navTransparent", v); }
        public Builder setNavColor(int v) { return put("navColor", v); }
        public Builder setStatusBarColorWithNav(boolean v) { return put("statusBarColorWithNav", v); }
        public Builder setStatusBarDarkMode(boolean v) { return put("statusBarDarkMode", v); }
        public Builder setVirtualButtonTransparent(boolean v) { return put("virtualButtonTransparent", v); }
        public Builder setNavReturnImgPath(String v) { return put("navReturnImgPath", v); }
        public Builder setNavReturnBtnHeight(int v) { return put("navReturnBtnHeight", v); }
        public Builder setNavReturnBtnWidth(int v) { return put("navReturnBtnWidth", v); }
        public Builder setNavReturnBtnOffsetX(int v) { return put("navReturnBtnOffsetX", v); }
        public Builder setNavReturnBtnOffsetY(int v) { return put("navReturnBtnOffsetY", v); }
        public Builder setLogoImgPath(String v) { return put("logoImgPath", v); }
        public Builder setLogoWidth(int v) { return put("logoWidth", v); }
        public Builder setLogoHeight(int v) { return put("logoHeight", v); }
        public Builder setLogoHidden(boolean v) { return put("logoHidden", v); }
        public Builder setLogoOffsetY(int v) { return put("logoOffsetY", v); }
        public Builder setNumberColor(int v) { return put("numberColor", v); }
        public Builder setNumFieldOffsetY(int v) { return put("numFieldOffsetY", v); }
        public Builder setNumberSize(Number v) { return put("numberSize", v); }
        public Builder setNumberTextBold(boolean v) { return put("numberTextBold", v); }
        public Builder setSloganTextColor(int v) { return put("sloganTextColor", v); }
        public Builder setSloganOffsetY(int v) { return put("sloganOffsetY", v); }
        public Builder setSloganTextSize(int v) { return put("sloganTextSize", v); }
        public Builder setSloganTextBold(boolean v) { return put("sloganTextBold", v); }
        public Builder setLogBtnText(String v) { return put("logBtnText", v); }
        public Builder setLogBtnTextColor(int v) { return put("logBtnTextColor", v); }
        public Builder setLogBtnImgPath(String v) { return put("logBtnImgPath", v); }
        public Builder setLogBtnOffsetY(int v) { return put("logBtnOffsetY", v); }
        public Builder setLogBtnTextSize(int v) { return put("logBtnTextSize", v); }
        public Builder setLogBtnWidth(int v) { return put("logBtnWidth", v); }
        public Builder setLogBtnHeight(int v) { return put("logBtnHeight", v); }
        public Builder setCheckedImgPath(String v) { return put("checkedImgPath", v); }
        public Builder setUncheckedImgPath(String v) { return put("uncheckedImgPath", v); }
        public Builder setPrivacyText(String before, String after) { put("privacyTextBefore", before); return put("privacyTextAfter", after); }
        public Builder setPrivacyWithBookTitleMark(boolean v) { return put("privacyWithBookTitleMark", v); }
        public Builder setPrivacyCheckboxHidden(boolean v) { return put("privacyCheckboxHidden", v); }
        public Builder setPrivacyCheckboxInCenter(boolean v) { return put("privacyCheckboxInCenter", v); }
        public Builder setPrivacyTextCenterGravity(boolean v) { return put("privacyTextCenterGravity", v); }
        public Builder setPrivacyTextSize(int v) { return put("privacyTextSize", v); }
        public Builder setAppPrivacyColor(int base, int link) { put("appPrivacyBaseColor", base); return put("appPrivacyLinkColor", link); }
        public Builder setPrivacyOffsetX(int v) { return put("privacyOffsetX", v); }
        public Builder setPrivacyCheckboxSize(int v) { return put("privacyCheckboxSize", v); }
        public Builder setPrivacyTopOffsetY(int v) { return put("privacyTopOffsetY", v); }
        public Builder setNeedStartAnim(boolean v) { return put("needStartAnim", v); }
        public Builder setNeedCloseAnim(boolean v) { return put("needCloseAnim", v); }

        public Builder enableHintToast(boolean enable, Toast toast) {
            put("hintToastEnabled", enable);
            return put("hintToast", toast);
        }

        public Builder addCustomView(View view, boolean finishFlag, JVerifyUIClickCallback callback) {
            if (view != null) {
                if (callback != null) {
                    view.setOnClickListener(v -> callback.onClicked(v.getContext(), v));
                }
                customViews.add(view);
            }
            return this;
        }

        public JVerifyUIConfig build() {
            return new JVerifyUIConfig(new HashMap<>(settings), new ArrayList<>(customViews));
        }
    }
}
