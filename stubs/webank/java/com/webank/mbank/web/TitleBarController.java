// Stand-in for the wallet web SDK (com.webank), which the package registry does not serve.
package com.webank.mbank.web;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.webank.mbank.web.webview.WeBridgeWebView;

/** Drives the views of the browser's title bar. */
public class TitleBarController {
    private final Context context;
    private final BrowserStatus status;
    private RelativeLayout root;
    private ImageView bgFull;
    private View topBg;
    private RelativeLayout titleBar;
    private TextView pageTitle;
    private RelativeLayout backLayout;
    private ImageView upIcon;
    private TextView titleText;
    private LinearLayout moreLayout;
    private ImageView rightIcon;
    private ProgressBar progressBar;
    private WeBridgeWebView webView;

    public TitleBarController(Context context, BrowserStatus status) {
        this.context = context;
        this.status = status;
    }

    public void init(RelativeLayout root, ImageView bgFull, View topBg, RelativeLayout titleBar, TextView pageTitle,
                     RelativeLayout backLayout, ImageView upIcon, TextView titleText, LinearLayout moreLayout,
                     ImageView rightIcon, ProgressBar progressBar, WeBridgeWebView webView) {
        this.root = root;
        this.bgFull = bgFull;
        this.topBg = topBg;
        this.titleBar = titleBar;
        this.pageTitle = pageTitle;
        this.backLayout = backLayout;
        this.upIcon = upIcon;
        this.titleText = titleText;
        this.moreLayout = moreLayout;
        this.rightIcon = rightIcon;
        this.progressBar = progressBar;
        this.webView = webView;
    }

    public void applyTheme(ThemeUtils theme) {
        if (theme == null) {
            return;
        }
        if (titleBar != null) {
            titleBar.setBackgroundColor(theme.titleBarColor);
        }
        if (topBg != null) {
            topBg.setBackgroundColor(theme.titleBarColor);
        }
        if (pageTitle != null) {
            pageTitle.setTextColor(theme.titleTextColor);
        }
        if (titleText != null) {
            titleText.setTextColor(theme.titleTextColor);
        }
    }

    public void showBackBtn() {
        setVisible(backLayout, true);
    }

    public void hideBackBtn() {
        setVisible(backLayout, false);
    }

    public void showBackIcon(boolean visible, Drawable drawable) {
        if (upIcon != null) {
            if (drawable != null) {
                upIcon.setImageDrawable(drawable);
            }
            setVisible(upIcon, visible);
        }
    }

    public void showRightIcon(boolean visible, Drawable drawable) {
        if (rightIcon != null) {
            if (drawable != null) {
                rightIcon.setImageDrawable(drawable);
            }
            setVisible(rightIcon, visible);
        }
    }

    public void setTitleRes(int titleResId, int subTitleResId) {
        if (pageTitle != null && titleResId != 0) {
            pageTitle.setText(titleResId);
        }
    }

    /** Title shown in the title bar's own text view. */
    public void setTitleResAlt(int titleResId, int subTitleResId) {
        if (titleText != null && titleResId != 0) {
            titleText.setText(titleResId);
        }
    }

    /** Title bar colour; progress 0..100 sets its opacity, alpha the colour's alpha. */
    public void setBrowserColor(int progress, int alpha) {
        if (titleBar != null) {
            int a = Math.max(0, Math.min(255, alpha * Math.max(0, Math.min(100, progress)) / 100));
            int base = status.theme == null ? Color.WHITE : status.theme.titleBarColor;
            titleBar.setBackgroundColor(Color.argb(a, Color.red(base), Color.green(base), Color.blue(base)));
        }
    }

    public void setBrowserBgDrawable(Drawable drawable, int position, boolean back, boolean more) {
        if (bgFull != null) {
            bgFull.setImageDrawable(drawable);
        }
        setVisible(backLayout, back);
        setVisible(moreLayout, more);
    }

    /** Page background: progress 0..100 from white to transparent. */
    public void setWebViewBgColor(int progress) {
        if (webView != null) {
            int a = 255 - 255 * Math.max(0, Math.min(100, progress)) / 100;
            webView.setBackgroundColor(Color.argb(a, 255, 255, 255));
        }
    }

    public void show(boolean showTitle, boolean showBack, boolean showMore) {
        setVisible(titleBar, showTitle);
        setVisible(backLayout, showBack);
        setVisible(moreLayout, showMore);
    }

    private static void setVisible(View v, boolean visible) {
        if (v != null) {
            v.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }
}
