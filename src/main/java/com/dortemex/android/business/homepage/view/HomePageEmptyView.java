package com.dortemex.android.business.homepage.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.qmuiteam.qmui.widget.QMUILoadingView;
import com.dortemex.android.business.homepage.R;

/**
 * Panel for empty or loading states. Each title, detail and button is shown only when its text is
 * non-null; an empty string still shows it.
 */
public class HomePageEmptyView extends FrameLayout {

    private QMUILoadingView loadingView;
    private TextView titleView, detailView;
    protected Button primaryButton;
    protected Button secondaryButton;
    public HomePageEmptyView(Context context) {
        this(context, null);
    }

    public HomePageEmptyView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomePageEmptyView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews();
        // Afterwards the panel itself is VISIBLE, with the loading indicator, texts and primary
        // button all hidden.
        show(false, null, null, null, null);
    }

    private void initViews() {
        LayoutInflater.from(getContext()).inflate(R.layout.business_homepage_empty_view, this, true);
        loadingView = findViewById(R.id.empty_view_loading);
        titleView = findViewById(R.id.empty_view_title);
        detailView = findViewById(R.id.empty_view_detail);
        primaryButton = findViewById(R.id.empty_view_button);
        secondaryButton = findViewById(R.id.empty_view_button_two);
    }
    /**
     * Clears the contents so a later show() brings back nothing stale. The second button is not
     * reset here.
     */
    public void hide() {
        setVisibility(GONE);
        setLoadingShowing(false);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
    }
    /**
     * Reports the indicator's visibility, not whether the panel is showing.
     */
    public boolean isLoading() {
        return loadingView.getVisibility() == VISIBLE;
    }
    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }
    public void setButton(String text, OnClickListener listener) {
        primaryButton.setText(text);
        primaryButton.setVisibility(text != null ? VISIBLE : GONE);
        // A null listener removes any earlier click handler.
        primaryButton.setOnClickListener(listener);
    }
    public void setDetailColor(int color) {
        detailView.setTextColor(color);
    }
    public void setDetailText(String text) {
        detailView.setText(text);
        detailView.setVisibility(text != null ? VISIBLE : GONE);
    }

    public void setLoadingShowing(boolean showing) {
        loadingView.setVisibility(showing ? VISIBLE : GONE);
    }
    public void setSecondButton(String text, OnClickListener listener) {
        secondaryButton.setText(text);
        secondaryButton.setVisibility(text != null ? VISIBLE : GONE);
        secondaryButton.setOnClickListener(listener);
    }
    public void setTitleColor(int color) {
        titleView.setTextColor(color);
    }
    public void setTitleText(String text) {
        titleView.setText(text);
        titleView.setVisibility(text != null ? VISIBLE : GONE);
    }

    /**
     * 展示空面板。不设置第二个按钮
     *
     * @param showLoading true to show loading indicator
     * @param title title text or null for no text
     * @param detail detail text or null for no text
     * @param primaryButtonTitle title of the primary button or null for no button
     * @param primaryButtonClickListener button click listener or null for no click listen
     */
    public void show(boolean showLoading, String title, String detail, String primaryButtonTitle, OnClickListener primaryButtonClickListener) {
        // This overload leaves the second button as it was.
        setLoadingShowing(showLoading);
        setTitleText(title);
        setDetailText(detail);
        setButton(primaryButtonTitle, primaryButtonClickListener);
        show();
    }
    /**
     * Shows the empty panel. Each text or button is visible only if its text is not null.
     *
     * @param showLoading true to show loading indicator
     * @param title title text or null for no text
     * @param detail detail text or null for no text
     * @param primaryButtonTitle title of the primary button or null for no button
     * @param primaryButtonClickListener button click listener or null for no click listen
     * @param secondButtonTitle title of the second button or null for no button
     * @param secondButtonClickListener second button click listener or null for no click listen
     */
    public void show(boolean showLoading, String title, String detail, String primaryButtonTitle, OnClickListener primaryButtonClickListener,String secondButtonTitle, OnClickListener secondButtonClickListener) {
        setLoadingShowing(showLoading);
        setTitleText(title);
        setDetailText(detail);
        setButton(primaryButtonTitle, primaryButtonClickListener);
        setSecondButton(secondButtonTitle,secondButtonClickListener);
        show();
    }
    /**
     * Shows only the loading indicator. Title, detail and primary button are cleared, and the
     * second button is left as is.
     */
    public void show(boolean showRing) {
        setLoadingShowing(showRing);
        setTitleText(null);
        setDetailText(null);
        setButton(null, null);
        show();
    }
    /**
     * Shows text without the loading indicator or primary button. The second button is left as is.
     */
    public void show(String title, String detail) {
        setLoadingShowing(false);
        setTitleText(title);
        setDetailText(detail);
        setButton(null, null);
        show();
    }
    /**
     * Only makes the panel visible; its contents stay as last set.
     */
    public void show() {
        setVisibility(VISIBLE);
    }

}
