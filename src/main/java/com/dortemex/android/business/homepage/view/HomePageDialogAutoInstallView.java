/*
 * Fills a push-dialog body with HTML hint text and a single action button, both taken from a grade
 * template model. setData reads the model's first action and keeps its redirect URL if present. If
 * that action has no text, setData hides the button; bindText then writes the hint and the button
 * label. A tap opens the redirect URL when the context is an Activity, dismisses the host dialog
 * and reports the click to Sensors analytics. collectionButton is assigned in initView, so
 * initView must run before setData.
 */
package com.dortemex.android.business.homepage.view;

import android.app.Activity;
import android.content.Context;
import android.text.Html;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.model.message.GradeTemplateModel;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.homepage.R;
import com.dortemex.android.lib.uikit.push.view.PushDialogBaseView;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.util.ObjectUtil;

public class HomePageDialogAutoInstallView extends PushDialogBaseView {

    private String content = "";//提示内容
    private String buttonText = "";//按钮文字
    /**
     * Stays null when the action gives no URL; a tap then only dismisses the dialog.
     */
    private String redirectUrl;

    private THTextView collectionButton;
    private TextView hintView;

    public HomePageDialogAutoInstallView(@NonNull Context context) {
        super(context);
    }

    public HomePageDialogAutoInstallView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public HomePageDialogAutoInstallView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void initView() {
        collectionButton = findViewById(R.id.tv_dai_collection_button);
        collectionButton.setOnClickListener(this::onCollectionClick);
    }

    @SensorsDataInstrumented
    private void onCollectionClick(View view) {
        // Routing needs an Activity context and a non-null URL; in any other case the tap only
        // dismisses the dialog.
        if (context instanceof Activity && ObjectUtil.checkNotNull(redirectUrl)) {
            RouterHelper.goAnyActivityByRouterUrl((Activity) context, redirectUrl);
        }
        if (ObjectUtil.checkNotNull(pushDialog)) {
            pushDialog.dismiss();
        }
        // Reports the click explicitly to Sensors analytics, after routing and dismissal.
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setData(GradeTemplateModel.GradeTemplateParamsMapModel model) {
        // Only the first action is used, so getGradeActionList must be non-null and non-empty or
        // this line throws.
        GradeTemplateModel.GradeTemplateParamsMapModel.GradeActionListModel gradeActionList = model.getGradeActionList().get(0);
        GradeTemplateModel.GradeTemplateParamsMapModel.GradeActionListModel.ActionParamsMapModel actionParamsMap = gradeActionList.getActionParamsMap();
        if (ObjectUtil.checkNotNull(actionParamsMap) && ObjectUtil.checkNotNull(actionParamsMap.getRedirectUrl())) {
            redirectUrl = actionParamsMap.getRedirectUrl();
        }

        content = model.getContent();
        // If there is no action text, the button is hidden and buttonText keeps its previous
        // value, initially empty.
        if(ObjectUtil.checkNotNull(gradeActionList.getGradeActionText())){
            buttonText = gradeActionList.getGradeActionText();
        }else {
            collectionButton.setVisibility(GONE);
        }
        bindText();
    }

    @Override
    public int viewLayoutId() {
        return R.layout.dialog_auto_install;
    }

    private void bindText() {
        hintView = findViewById(R.id.tv_dai_hint);
        // content is parsed as HTML, so markup in the model's content is rendered, not shown as
        // text.
        hintView.setText(Html.fromHtml(content));
        collectionButton.setText(buttonText);
    }

}
