/*
 * Builds a vertical container from the activity_new_rn_container layout and pads its top by the
 * status bar height. It wires the back and reload controls to a ContainerDelegate that callers
 * attach through setDelegate, and reports both clicks to the Sensors Data auto-track helper. An
 * error image is fetched once at construction, and the title, tip and reload views are shown or
 * hidden together as a group.
 */
package com.dortemex.rn.delegate;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.bumptech.glide.Glide;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.rn.R;

public class ReactActivityContainerView extends LinearLayout {
  private ImageView backButton;
  private TextView titleView;
  private TextView tipView;
  private TextView reloadView;
  private ImageView errorImageView;
  private ContainerDelegate delegate;

  private String errorImageUrl = "https://img.example/orgrimmar/7944/DOZo6zFi43gNJh0MlCXYrg_w480_h324.png";

  public ReactActivityContainerView(Context context) {
    this(context, null);
  }

  public ReactActivityContainerView(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public ReactActivityContainerView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    // Inflation must come first, because initViews looks up child views by id and they only exist
    // once the layout is attached to this view.
    inflate(context, R.layout.activity_new_rn_container, this);
    setOrientation(VERTICAL);
    // The top padding equals the status bar height, so content starts below the bar; the padding
    // is 0 if the platform dimen is not found.
    setPadding(0, getStatusBarHeight(), 0, 0);
    initViews();
  }

  private void initViews() {
    backButton = findViewById(R.id.rn_back);
    titleView = findViewById(R.id.rn_tv_title);
    tipView = findViewById(R.id.rn_error_tip);
    reloadView = findViewById(R.id.tv_reload);
    errorImageView = findViewById(R.id.iv_error);
    reloadView.setOnClickListener(this::onReloadClicked);
    backButton.setOnClickListener(new OnClickListener() {
      @SensorsDataInstrumented
      @Override
      public void onClick(View v) {
        // The delegate is attached after construction, so a back click before setDelegate does
        // nothing but is still tracked.
        if (delegate != null) {
          delegate.onLeftClick();
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
      }
    });

    // Loads the fixed errorImageUrl into the error image asynchronously; this runs only here, so a
    // reload does not fetch it again.
    Glide.with(this)
        .load(errorImageUrl)
        .into(errorImageView);
  }

  @SensorsDataInstrumented
  private void onReloadClicked(View view) {
    delegate.onReload();
    SensorsDataAutoTrackHelper.trackViewOnClick(view);
  }

  public int getStatusBarHeight() {
    int result = 0;
    int resourceId = getResources()
        .getIdentifier("status_bar_height", "dimen", "android");
    // getIdentifier returns 0 when no resource matches, and this guard then keeps the result at 0
    // instead of asking for an invalid id.
    if (resourceId > 0) {
      result = getResources().getDimensionPixelSize(resourceId);
    }
    return result;
  }

  public void hideTitleAndTip() {
    // INVISIBLE keeps each view's layout space, so hiding and then showing them does not shift the
    // rest of the layout.
    titleView.setVisibility(View.INVISIBLE);
    tipView.setVisibility(INVISIBLE);
    reloadView.setVisibility(INVISIBLE);
  }

  public void showTitleAndTip() {
    titleView.setVisibility(View.VISIBLE);
    tipView.setVisibility(VISIBLE);
    reloadView.setVisibility(VISIBLE);
  }

  public void setTipContent(String tip) {
    this.tipView.setText(tip);
  }

  public void setDelegate(ContainerDelegate delegate) {
    this.delegate = delegate;
  }
}
