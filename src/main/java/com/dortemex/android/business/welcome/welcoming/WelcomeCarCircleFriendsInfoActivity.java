/*
 * Shows a car owner friend-circle photo at full size and lets the user retake or delete it,
 * reporting the choice to the caller through the activity result code. The extras supplying the
 * image URL, plate and phone are read first, because the view setup and the delete prompt depend
 * on them. Retake returns CODE_RE_TAKE_PHOTO at once. Delete asks for confirmation and returns
 * CODE_DELETE_PHOTO only when confirmed, while cancel just closes the dialog.
 */
package com.dortemex.android.business.welcome.welcoming;

import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;

import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.welcome.R;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.photoview.PhotoView;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;
import com.dortemex.android.midlib.lanhu.base.BaseV2Activity;
import com.dortemex.android.midlib.lanhu.businsee.MessageInboxViewHolder;
import com.dortemex.android.platform.dialog.DialogUtil;

public class WelcomeCarCircleFriendsInfoActivity extends BaseV2Activity {

    /**
     * Result codes handed back through setResult; the caller tells the actions apart by these
     * values.
     */
    public static final int CODE_RE_TAKE_PHOTO = 5000;
    public static final int CODE_DELETE_PHOTO = 5001;
    public static final int CODE_OPEN_CAR_CIRCLE_FRIENDS = 5002;

    private String imageUrl;
    private String carPlate;
    private String userPhone;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_welcome_car_circle_friends_info);
        checkGuideIfNeeded();
        requestHasGuide();
        initViews();
    }

    private void checkGuideIfNeeded() {
        Bundle args = getIntent().getExtras();
        if (args != null) {
            // Each extra defaults to an empty string, but with no extras bundle the fields stay
            // null. TextUtils.isEmpty below treats both the same way for the image.
            imageUrl = args.getString("imageUrl", "");
            carPlate = args.getString("carPlate", "");
            userPhone=args.getString("userPhone","");
        }
    }

    private void requestHasGuide() {
        View view = findViewById(R.id.view_title_bar_ref);
        MessageInboxViewHolder header = new MessageInboxViewHolder(view);
        header.titleView.setText("车主朋友圈照片");
        header.backView.setVisibility(View.VISIBLE);
        header.backView.setOnClickListener(this::onBackClick);
        setTitleBarColor(header.titleBarView, R.color.th_color_white);
    }


    private void onBackClick(View v) {
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void initViews() {
        PhotoView ivIco = findViewById(R.id.iv_ico);
        ButtonBgUi btRetake = findViewById(R.id.bt_retake);
        ButtonBgUi btDelete = findViewById(R.id.bt_delete);

        if (TextUtils.isEmpty(imageUrl)) {
            // An empty or missing URL shows the default icon instead of loading.
            ivIco.setImageResource(R.drawable.icon_default);
        } else {
            ImageLoaderUtils.INSTANCE.displayBigBanner(ivIco, imageUrl);
        }

        btRetake.setOnClickListener(this::onRetakeClick);
        btDelete.setOnClickListener(this::onDeleteClick);
    }

    private void onRetakeClick(View v) {
        setResult(CODE_RE_TAKE_PHOTO);
        finishTransparent();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void onDeleteClick(View v) {
        // The message is the formatted string resource filled with the phone and then the plate,
        // parsed as HTML so its markup is rendered.
        DialogUtil.showDialog(this, "提示",
                Html.fromHtml(getString(R.string.welcome_delete_car_friend_circle, userPhone, carPlate)),
                "确认",
                this::onDeleteConfirm,
                "取消",
                WelcomeCarCircleFriendsInfoActivity::openUnknownSourcesSettings);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Runs only from the confirm button; the dialog is dismissed before the result is set and the
     * page finishes.
     */
    private void onDeleteConfirm(BaseDialog dialog) {
        dialog.dismiss();
        setResult(CODE_DELETE_PHOTO);
        finishTransparent();
    }

    /**
     * Cancel handler that only dismisses the dialog, leaving the page open with no result set.
     */
    private static void openUnknownSourcesSettings(BaseDialog dialog) {
        dialog.dismiss();
    }
}
