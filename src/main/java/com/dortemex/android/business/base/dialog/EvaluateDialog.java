/*
 * Bottom rating dialog with five face icons, up to six toggleable tags for the chosen score, a
 * remark box whose counter stops at 200, and a submit button. newInstance asks
 * CommentDialogPresenter for the config of an application code, and the presenter's callback
 * passes it to buildDialog. At submit time the presenter reads the config, the selections and the
 * remark back through the CommentView methods. Selection state lives on the config's own ScoreItem
 * and LabelInfo objects, and refreshViews redraws everything from them. The icon views, the score
 * text views and both drawable lists share one index order, from very bad to very good, which
 * lines up with the config's score list.
 */
package com.dortemex.android.business.base.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.graphics.Paint;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.R;
import com.dortemex.android.business.base.dialog.present.CommentDialogPresenter;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import app.view.EvaluateDialogListener;
import evaluation.model.AppInfo2;
import evaluation.model.LabelInfo;
import evaluation.model.ScoreItem;
import evaluateview.CommentView;

public class EvaluateDialog extends BaseDialog implements CommentView{
    /**
     * Same instance that fetched the config in newInstance; used again for the close and submit
     * calls.
     */
    CommentDialogPresenter presenter;
    Activity activity;
    /**
     * Its ScoreItem and LabelInfo objects are changed in place by clicks, so the presenter sees
     * the selections through getCommentConfigBean.
     */
    private AppInfo2 configBean;
    private RelativeLayout evaluateEditLayout;
    private LinearLayout evaluateContainer, labelLayout, labelContentLayout;
    private TextView titleView, labelTipView, remarkNumView;
    private Button submitButton;
    private EditText remarkEdit;
    /**
     * Drawable ids by score index 0 to 4, from very bad to very good; filled in initData together
     * with normalIconResIds.
     */
    private List<Integer> selectedIconResIds;
    private List<Integer> normalIconResIds;
    /**
     * Index i here matches score item i in the config; the order is set when the lists are filled
     * in initViewData, not by the order of the lookups.
     */
    private List<ImageView> commentIconViews;
    private List<TextView> commentTextViews;
    /**
     * Six fixed tag slots; labels beyond the sixth are never shown.
     */
    private List<TextView> labelContentViews;
    /**
     * Maps each tag view to the LabelInfo it currently shows; when another score is selected and
     * reuses the slot, its entry is overwritten.
     */
    private HashMap<TextView,LabelInfo> labelViewBeanMap;


    /**
     * Private, so instances are created only through buildDialog.
     */
    private EvaluateDialog(){}

    private void initData() {
        selectedIconResIds = new ArrayList<>();
        normalIconResIds = new ArrayList<>();
        labelViewBeanMap = new HashMap<>();

        selectedIconResIds.add(R.drawable.business_base_very_bad_select);
        selectedIconResIds.add(R.drawable.business_base_bad_select);
        selectedIconResIds.add(R.drawable.business_base_no_say_select);
        selectedIconResIds.add(R.drawable.business_base_goods_select);
        selectedIconResIds.add(R.drawable.business_base_very_good_select);
        normalIconResIds.add(R.drawable.business_base_very_bad_no_select);
        normalIconResIds.add(R.drawable.business_base_bad_no_select);
        normalIconResIds.add(R.drawable.business_base_no_say_no_select);
        normalIconResIds.add(R.drawable.business_base_goods_no_select);
        normalIconResIds.add(R.drawable.business_base_very_good_no_select);

    }

    /**
     * Runs from bindData after the layout is bound: it looks up the views and wires listeners,
     * then calls initData before refreshViews, because refreshViews reads the drawable lists that
     * initData fills.
     */
    private void initViewData(final ViewHolder holder) {
        commentIconViews = new ArrayList<>();
        commentTextViews = new ArrayList<>();
        ImageView closeIv = holder.getView(R.id.iv_close);
        titleView = holder.getView(R.id.tv_comment_title);
        closeIv.setOnClickListener(v -> onCloseClick(v));
        ImageView veryGoodIv = holder.getView(R.id.iv_verygood);
        veryGoodIv.setOnClickListener(iconClickListener);
        ImageView badIv = holder.getView(R.id.iv_bad);
        badIv.setOnClickListener(iconClickListener);
        ImageView goodIv = holder.getView(R.id.iv_good);
        goodIv.setOnClickListener(iconClickListener);
        ImageView veryBadIv = holder.getView(R.id.iv_verybad);
        veryBadIv.setOnClickListener(iconClickListener);
        ImageView noSayIv = holder.getView(R.id.iv_no_say);
        noSayIv.setOnClickListener(iconClickListener);

        labelLayout = holder.getView(R.id.ll_label);
        labelContentLayout = holder.getView(R.id.ll_label_content);

        // Order very bad, bad, no-say, good, very good, so index i in these lists means score item
        // i.
        commentIconViews.add(veryBadIv);
        commentIconViews.add(badIv);
        commentIconViews.add(noSayIv);
        commentIconViews.add(goodIv);
        commentIconViews.add(veryGoodIv);

        TextView veryGoodTv = holder.getView(R.id.tv_verygood);
        TextView badTv = holder.getView(R.id.tv_bad);
        TextView goodTv = holder.getView(R.id.tv_good);
        TextView veryBadTv = holder.getView(R.id.tv_verybad);
        TextView noSayTv = holder.getView(R.id.tv_no_say);

        commentTextViews.add(veryBadTv);
        commentTextViews.add(badTv);
        commentTextViews.add(noSayTv);
        commentTextViews.add(goodTv);
        commentTextViews.add(veryGoodTv);

        labelContentViews = new ArrayList<>();
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_1));
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_2));
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_3));
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_4));
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_5));
        labelContentViews.add((TextView)holder.getView(R.id.tv_label_content_6));

        labelTipView = holder.getView(R.id.tv_label);
        remarkEdit = holder.getView(R.id.et_remark);
        remarkNumView = holder.getView(R.id.tv_remark_num);
        submitButton = holder.getView(R.id.bt_sumbit);
        evaluateEditLayout = holder.getView(R.id.rl_edittext);
        evaluateContainer = holder.getView(R.id.ll_evaluate);

        // Tapping the dialog body outside the remark box hides the soft keyboard.
        evaluateContainer.setOnClickListener(v -> hideKeyboard(v));

        evaluateEditLayout.setOnClickListener(v -> onRemarkClick(v));

        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @SuppressLint("SetTextI18n")
            @Override
            public void afterTextChanged(Editable s) {
                // The counter stops at 200 without cutting the text: 230 typed characters still
                // show "200/200".
                int curSize = s.toString().length();
                curSize = Math.min(curSize, 200);
                remarkNumView.setText(curSize + "/200");
            }
        });

        submitButton.setOnClickListener(v -> onSubmitClick(v));

        // initData must run before refreshViews.
        initData();

        refreshViews();

    }

    /**
     * Tells the presenter about the close, along with the config's application code, before the
     * dialog is dismissed.
     */
    @SensorsDataInstrumented
    private void onCloseClick(View v) {
        presenter.closeEvaluateDialog(activity, this.configBean.getApplicationCode());
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Any view in the dialog's window will do as the token source; the edit layout is used here.
     */
    @SensorsDataInstrumented
    private void hideKeyboard(View v) {
        // 隐藏键盘
        InputMethodManager manager = (InputMethodManager) activity
                .getSystemService(Activity.INPUT_METHOD_SERVICE);
        manager.hideSoftInputFromWindow(
                evaluateEditLayout.getWindowToken(),
                InputMethodManager.RESULT_UNCHANGED_SHOWN);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns nothing: the dialog is built only if the presenter invokes the callback with a
     * config, and an empty code or a null activity does nothing at all.
     */
    public static void newInstance(final Activity activity, String code, EvaluateDialogListener listener) {
        if (TextUtils.isEmpty(code) || activity == null) {
            return;
        }
        final CommentDialogPresenter presenter = new CommentDialogPresenter();
        presenter.getEvaluateDialogConfig(activity, code, listener,
                configBean -> buildDialog(activity, presenter, configBean));
    }

    @SensorsDataInstrumented
    private void onRemarkClick(View v) {
        // Keyboard calls are wrapped so a failure is reported to usability tracking instead of
        // breaking the click, and the click is still tracked afterwards.
        try {
            //获取焦点
            remarkEdit.requestFocus();
            // Forces the keyboard three ways: a soft-input mode on the activity window, a forced
            // show on the edit text, and a toggle.
            activity.getWindow().setSoftInputMode(
                    WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_VISIBLE);
            //弹出软件盘
            InputMethodManager imm = (InputMethodManager) activity
                    .getSystemService(Activity.INPUT_METHOD_SERVICE);
            imm.showSoftInput(remarkEdit, InputMethodManager.SHOW_FORCED);
            imm.toggleSoftInput(InputMethodManager.SHOW_FORCED,
                    InputMethodManager.HIDE_IMPLICIT_ONLY);
        } catch (Exception e) {
            THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "弹出软件盘异常");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The presenter pulls the selections and remark through getCommentConfigBean and getRemark, so
     * nothing is passed here beyond the activity.
     */
    @SensorsDataInstrumented
    private void onSubmitClick(View v) {
        presenter.addComment(activity);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private static EvaluateDialog buildDialog(Activity activity, CommentDialogPresenter presenter, AppInfo2 configBean) {
        EvaluateDialog evaluateDialog = new EvaluateDialog();
        // Uses the evaluate layout anchored at the bottom of the screen.
        evaluateDialog.configs(-1, R.layout.business_base_dialog_evaluate, -1, -2, BaseDialog.LayoutIndexs.Bottom, null);
        evaluateDialog.setConfigBean(configBean);
        evaluateDialog.activity = activity;
        evaluateDialog.presenter = presenter;
        return evaluateDialog;
    }

    /**
     * Selects only the score item whose index matches the tapped icon and clears the others, then
     * redraws. Icons past the end of the list are skipped, and items past the fifth are left as
     * they are. Example: tapping the no-say icon (index 2) with five items sets item 2 to true and
     * items 0, 1, 3 and 4 to false.
     */
    private View.OnClickListener iconClickListener = new View.OnClickListener() {
        @Override
        @SensorsDataInstrumented
        public void onClick(View view) {
            try {
                List<ScoreItem> scoreItemList = configBean.getModelInfoList();
                for (int i = 0; i < commentIconViews.size(); i++) {
                    ImageView imageView = commentIconViews.get(i);
                    if (scoreItemList != null && scoreItemList.size()>i) {
                        ScoreItem scoreItem = scoreItemList.get(i);
                        if (imageView == view) {
                            scoreItem.setSelected(true);
                        } else {
                            scoreItem.setSelected(false);
                        }
                    }
                }
                refreshViews();
            } catch (Exception e) {
                // Exceptions from bad config data are reported to usability tracking rather than
                // thrown; the click is still tracked.
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "通用评价弹窗后端返回数据异常");
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        }
    };

    /**
     * Flips the tag's selection on its shared LabelInfo and restyles only that view; a view with
     * no entry in the map does nothing.
     */
    @SensorsDataInstrumented
    private void onLabelClick(View view) {
        LabelInfo labelInfo = labelViewBeanMap.get(view);
        if (labelInfo != null) {
            labelInfo.setSelected(!labelInfo.isSelected());
            updateLabelStyle((TextView) view, labelInfo.isSelected());
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Redraws every slot from the config state. count adds one for each drawn item and takes one
     * back if it is selected, so it equals the list size only when every item got a slot and none
     * is selected; only then are the tags, remark box and submit button collapsed. Example: five
     * items with none selected gives 5, which collapses them; one selected gives 4, which keeps
     * them shown.
     */
    @SuppressLint("ResourceAsColor")
    private void refreshViews() {
        // A null config draws nothing, so the layout keeps its defaults.
        if (configBean == null) {
            return;
        }
        titleView.setText(configBean.getCommentTitle());
        List<ScoreItem> scoreItemList = configBean.getModelInfoList();
        if(scoreItemList != null) {
            int count = 0;
            for (int i = 0; i < scoreItemList.size(); i++) {
                ScoreItem scoreItem = scoreItemList.get(i);
                if (scoreItem != null && i < commentTextViews.size() && i < commentIconViews.size()) {
                    TextView textView = commentTextViews.get(i);
                    ImageView imageView = commentIconViews.get(i);
                    int iconResid = normalIconResIds.get(i);
                    count++;
                    if (scoreItem.isSelected()) {
                        count--;
                        labelContentLayout.setVisibility(View.VISIBLE);
                        labelLayout.setVisibility(View.VISIBLE);
                        evaluateEditLayout.setVisibility(View.VISIBLE);
                        submitButton.setVisibility(View.VISIBLE);
                        iconResid = selectedIconResIds.get(i);
                        labelTipView.setText(scoreItem.getLabelTip());
                        List<LabelInfo> labelInfoList = scoreItem.getLabelInfoList();
                        if (labelInfoList != null ) {
                            // Shows at most six tags; unused slots become INVISIBLE, which keeps
                            // their space. Example: four labels fill slots 0 to 3 and hide slots 4
                            // and 5.
                            int labelSize = Math.min(labelInfoList.size(), 6);
                            if(labelSize < 6) {
                                for (int j = labelSize; j < 6; j++) {
                                    labelContentViews.get(j).setVisibility(View.INVISIBLE);
                                }
                            }

                            for (int j = 0; j < labelSize; j++) {
                                LabelInfo labelInfo = labelInfoList.get(j);
                                TextView labelView = labelContentViews.get(j);
                                labelView.setVisibility(View.VISIBLE);
                                labelView.setText(labelInfoList.get(j).getDesc());
                                updateLabelStyle(labelView, labelInfo.isSelected());
                                // The listener and the map entry are set again on every redraw, so
                                // the slot always points at the currently shown label.
                                labelView.setOnClickListener(v -> onLabelClick(v));
                                labelViewBeanMap.put(labelView, labelInfo);
                            }
                        }
                        // The selected score's caption turns black and the others gray, matching
                        // the selected or normal icon chosen above.
                        textView.setTextColor(getResources().getColor(R.color.th_color_black));
                    } else {
                        textView.setTextColor(getResources().getColor(R.color.th_color_666F80));
                    }
                    imageView.setImageResource(iconResid);
                    textView.setText(scoreItem.getScoreDesc());
                }
            }


            //用户未选择过,收起标签和评论
            if (count == scoreItemList.size()) {
                // Submit goes INVISIBLE rather than GONE, so the space it takes stays reserved.
                labelContentLayout.setVisibility(View.GONE);
                labelLayout.setVisibility(View.GONE);
                evaluateEditLayout.setVisibility(View.GONE);
                submitButton.setVisibility(View.INVISIBLE);
            }
        }
    }

    private void setConfigBean(AppInfo2 configBean) {
        this.configBean = configBean;
    }

    private void updateLabelStyle(TextView textView, boolean isSelected) {
        Paint textPaint = textView.getPaint();
        if (isSelected) {
            // A selected tag is blue with fake-bold text; an unselected one is dark gray with
            // normal weight.
            textView.setTextColor(getResources().getColor(R.color.th_color_305DF0));
            textPaint.setFakeBoldText(true);
        } else {
            textView.setTextColor(getResources().getColor(R.color.th_color_363D4D));
            textPaint.setFakeBoldText(false);
        }
    }

    /**
     * A null holder skips all view setup, so refreshViews never runs and the view fields stay
     * null.
     */
    @Override
    public void bindData(ViewHolder holder) {
        if (holder != null) {
            initViewData(holder);
        }
    }

    @Override
    public AppInfo2 getCommentConfigBean() {
        return configBean;
    }

    @Override
    public String getRemark() {
        // Returns an empty string before the views are bound, never null.
        if(remarkEdit != null) {
            return remarkEdit.getText().toString();
        }
        return "";
    }

    /**
     * Ignores the argument and always passes false, so the back key can't dismiss the dialog; the
     * close icon, which notifies the presenter, is the way out.
     */
    @Override
    public void setCancelable(boolean cancelable) {
        super.setCancelable(false);
    }

}
