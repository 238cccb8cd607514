/*
 * Shows a satisfaction survey in which the user picks a 1–5 star score, marks the issue solved or
 * unsolved, toggles keyword tags, types a remark and submits. onCreateView sizes the window to 60%
 * of screen height at the bottom, and onViewCreated then calls initView to bind views and
 * listeners. Each star change clears the tags and asks KeFuClient for the tags that fit that
 * score. tagRequestSeq lets only the newest reply fill tagList, and refreshTagVisibility grows the
 * window to 80% when tags exist. Submitting builds a SatisfactionContent for postChatSessionScore,
 * guarded by submitting; on success it notifies OnSurveyListener and dismisses.
 */
package com.android.tuhukefu.widget.dialogframent;

import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.v_2;

import com.android.tuhukefu.KeFuClient;
import com.android.tuhukefu.bean.ApiResponseBean;
import com.android.tuhukefu.bean.SatisfactionContent;
import com.android.tuhukefu.bean.SatisfactionTagBean;
import com.android.tuhukefu.callback.ApiCallback;
import com.android.tuhukefu.utils.KeFuUtils;
import com.android.tuhukefu.widget.KeFuExpandGridView;
import com.android.tuhukefu.widget.KeFuRatingBar;
import com.android.tuhukefu.widget.SatisfactionTagAdapter;
import com.hyphenate.util.DensityUtil;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.kefu.R;

import java.util.ArrayList;
import java.util.List;

/**
 * @description 满意度调查弹框
 */
public class SatisfactionSurveyDialog extends v_2 {
    private TextView tvSatisfaction,tvDissatisfaction;
    private KeFuRatingBar starRating;
    private KeFuExpandGridView tagGridView;
    private EditText remarkEdit;
    private TextView editHint;
    private OnSurveyListener surveyListener;
    private List<SatisfactionTagBean> tagList;
    private SatisfactionTagAdapter tagAdapter;
    /**
     * Pixel paddings computed once in initView from 12, 16 and 24 dp. The remark box's bottom
     * padding switches between verticalPadding and bottomPadding so the character counter has room
     * when text is present.
     */
    private int verticalPadding;
    private int horizontalPadding;
    private int bottomPadding;
    private TextView unsolvedView, resolvedView,commentView;
    /**
     * null means neither solved nor unsolved has been tapped yet, and updateCommentButton keeps
     * the comment button disabled while it stays null.
     */
    private Boolean solveState = null;
    //是否提交中
    private boolean submitting;
    // Incremented for each tag request; only the latest request's answer is applied.
    private int tagRequestSeq;

    /**
     * Runs from onViewCreated, so the inflated layout already exists. tagList and tagAdapter are
     * created before the rating listener that clears and refills them is registered. The closing
     * updateCommentButton call sees the null solveState and so starts the comment button disabled.
     */
    private void initView() {
        verticalPadding = DensityUtil.dip2px(d, 12);
        horizontalPadding = DensityUtil.dip2px(d, 16);
        bottomPadding = DensityUtil.dip2px(d, 24);
        ((TextView) c.findViewById(R.id.tv_title)).getPaint().setFakeBoldText(true);
        starRating = c.findViewById(R.id.rb_satisfaction_survey);
        tvSatisfaction = c.findViewById(R.id.tv_satisfaction);
        tvDissatisfaction = c.findViewById(R.id.tv_dissatisfaction);
        tagGridView = c.findViewById(R.id.gv_satisfaction_tag);
        tagList = new ArrayList<>();
        tagAdapter = new SatisfactionTagAdapter(d, tagList);
        tagGridView.setAdapter(tagAdapter);
        remarkEdit = c.findViewById(R.id.et_remark);
        editHint = c.findViewById(R.id.tv_edit_hint);
        tagGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Flips the tapped tag's selection on the bean itself and writes the same object
                // back. notifyDataSetChanged redraws the grid so the selected look appears, and
                // submitSurvey later collects beans whose isSelected is true.
                SatisfactionTagBean item = (SatisfactionTagBean) parent.getItemAtPosition(position);
                item.setSelected(!item.isSelected());
                tagList.set(position, item);
                tagAdapter.notifyDataSetChanged();
                SensorsDataAutoTrackHelper.trackListView(parent, view, position);
            }
        });
        remarkEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Empty text hides the counter and restores even padding. Otherwise the counter
                // shows length over 60, e.g. typing "ok" shows "2/60", and the bottom padding
                // grows to 24 dp so the counter sits below the text. The 60 here is only the
                // displayed figure.
                if (TextUtils.isEmpty(s)) {
                    remarkEdit.setPadding(horizontalPadding, verticalPadding, horizontalPadding, verticalPadding);
                    editHint.setText("");
                    editHint.setVisibility(View.GONE);
                } else {
                    remarkEdit.setPadding(horizontalPadding, verticalPadding, horizontalPadding, bottomPadding);
                    editHint.setText(String.format("%d/%d", s.length(), 60));
                    editHint.setVisibility(View.VISIBLE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
        remarkEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Reports the action as handled only for a key event whose code is Enter. Editor
                // actions that arrive with a null event return false and go to default handling.
                return event != null && event.getKeyCode() == KeyEvent.KEYCODE_ENTER;
            }
        });
        c.findViewById(R.id.iv_close).setOnClickListener(this);
        unsolvedView = c.findViewById(R.id.tv_unsolved);
        unsolvedView.setOnClickListener(this);
        resolvedView = c.findViewById(R.id.tv_resolved);
        resolvedView.setOnClickListener(this);
        commentView = c.findViewById(R.id.tv_comment);
        commentView.setOnClickListener(this);
        starRating.setOnRatingChangeListener(new KeFuRatingBar.OnRatingChangeListener() {
            @Override
            public void onRatingChange(float ratingCount) {
                // The rating is truncated to int before matching. Each score from 1 to 5 picks a
                // filled drawable, an empty drawable and a label; for example, 3.0 gives "一般" with
                // kefu_satissfation_3 filled and kefu_satissfation_4_no_selected empty. Values
                // outside 1–5 match no case, so the drawables and label stay as they were, though
                // the tags are still reset below.
                switch ((int) ratingCount) {
                    case 1:
                        setStarDrawables(getResources().getDrawable(R.drawable.kefu_satissfation_1), getResources().getDrawable(R.drawable.kefu_satissfation_2_no_selected));
                        tvSatisfaction.setText("非常不满意");
                        break;
                    case 2:
                        setStarDrawables(getResources().getDrawable(R.drawable. kefu_satissfation_2), getResources().getDrawable(R.drawable.kefu_satissfation_3_no_selected));
                        tvSatisfaction.setText("不满意");
                        break;

                    case 3:
                        setStarDrawables(getResources().getDrawable(R.drawable. kefu_satissfation_3), getResources().getDrawable(R.drawable.kefu_satissfation_4_no_selected));
                        tvSatisfaction.setText("一般");
                        break;
                    case 4:
                        setStarDrawables(getResources().getDrawable(R.drawable.kefu_satissfation_4), getResources().getDrawable(R.drawable. kefu_satissfation_5_no_selected));
                        tvSatisfaction.setText("满意");
                        break;
                    case 5:
                        setStarDrawables(getResources().getDrawable(R.drawable. kefu_satissfation_5), getResources().getDrawable(R.drawable. kefu_satissfation_5));
                        tvSatisfaction.setText("非常满意");
                        break;
                }
                // Clears the old score's tags at once so they can't be toggled or submitted while
                // the request for the new score is pending.
                tagList.clear();
                tagAdapter.notifyDataSetChanged();
                loadTagsByScore(ratingCount);
                updateCommentButton();
            }
        });
        updateCommentButton();
    }

    public static SatisfactionSurveyDialog newInstance() {
        // An empty Bundle is attached, so callers configure the dialog only through
        // setSatisfactionSurveyOnClick.
        Bundle args = new Bundle();
        SatisfactionSurveyDialog fragment = new SatisfactionSurveyDialog();
        fragment.setArguments(args);
        return fragment;
    }

    private void updateCommentButton() {
        // Submission is allowed only once a positive star step and a solve state both exist.
        // setSelected drives the button's enabled look, and setClickable controls whether it takes
        // taps.
        if (starRating.getStarStep() > 0 && solveState != null) {
            commentView.setClickable(true);
            commentView.setSelected(true);
        } else {
            commentView.setClickable(false);
            commentView.setSelected(false);
        }
    }

    private void loadTagsByScore(float ratingCount) {
        // Numbers each request before it is sent so callbacks can compare against the latest one.
        // If the user taps 2 stars and then 4 stars, the requests get seq 1 and 2. A late reply
        // for the 2-star request sees 1 != 2 and is dropped, so it can't overwrite the 4-star
        // tags.
        final int seq = ++tagRequestSeq;
        KeFuClient.getInstance().getKeyWordListForScore((int) ratingCount, new ApiCallback<ApiResponseBean<List<String>>>() {
            @Override
            public void onFailure(Exception e) {
                if (seq != tagRequestSeq) {
                    return;
                }
                // A failed request leaves no tags, which hides the grid and shrinks the window
                // back to 60%.
                tagList.clear();
                refreshTagVisibility();
            }

            @Override
            public void onSuccess(ApiResponseBean<List<String>> objectApiResponseBean) {
                if (seq != tagRequestSeq) {
                    return;
                }
                tagList.clear();
                // A null response, a false isSuccess, a null result or an empty result all leave
                // tagList empty. Otherwise each returned string becomes a new SatisfactionTagBean
                // in server order.
                if (objectApiResponseBean != null && objectApiResponseBean.isSuccess()
                        && objectApiResponseBean.getResult() != null && objectApiResponseBean.getResult().size() > 0) {
                    for (String tag : objectApiResponseBean.getResult()) {
                        SatisfactionTagBean bean = new SatisfactionTagBean();
                        bean.setTag(tag);
                        tagList.add(bean);
                    }
                }
                refreshTagVisibility();
            }
        });
    }

    private void refreshTagVisibility() {
        // Replies can arrive after the dialog's context is gone, so layout work is skipped when it
        // is null or destroyed.
        if (null == d || KeFuUtils.isContextDestroyed(d)) {
            return;
        }
        // Heights come from the full display height of Resources.getSystem. On a 2000 px tall
        // screen the window becomes 1600 px with tags and 1200 px without.
        if (tagList.size() > 0) {
            tagGridView.setVisibility(View.VISIBLE);
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.8));
            }
        } else {
            tagGridView.setVisibility(View.GONE);
            if (getDialog() != null && getDialog().getWindow() != null) {
                getDialog().getWindow().setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.6));
            }
        }
        tagAdapter.notifyDataSetChanged();
    }

    /**
     * Sets which drawable the rating bar uses for filled stars and which it uses for empty stars.
     */
    private void setStarDrawables(Drawable starSelectedDrawable, Drawable starNoSelectedDrawable) {
        starRating.setStarFillDrawable(starSelectedDrawable);
        starRating.setStarEmptyDrawable(starNoSelectedDrawable);
    }

    private void submitSurvey(boolean solveState) {
        // Set before the request is sent, so onClick ignores further comment taps until a callback
        // clears it.
        submitting = true;
        List<String> checkedTag = new ArrayList<>();
        for (SatisfactionTagBean item : tagList) {
            if (item.isSelected()) {
                checkedTag.add(item.getTag());
            }
        }
        SatisfactionContent content = new SatisfactionContent();
        // The score is the truncated star step, and the remark is the raw text. Selected tags are
        // sent in their grid order.
        content.setScore((int) starRating.getStarStep());
        content.setRemark(remarkEdit.getText().toString());
        content.setSelectedKeyWord(checkedTag.toArray(new String[]{}));
        content.setSolveState(solveState);
        KeFuClient.getInstance().postChatSessionScore(content, new ApiCallback<ApiResponseBean<String>>() {
            @Override
            public void onFailure(Exception e) {
                // Cleared so the user can retry after a network or server failure; the dialog
                // stays open.
                submitting = false;
                KeFuUtils.showShortToast(getActivity(), "服务器异常，请稍后再试");
            }

            @Override
            public void onSuccess(ApiResponseBean<String> objectApiResponseBean) {
                // Cleared before the context check so the flag is reset even when the dialog is
                // already gone.
                submitting = false;
                if (d == null || KeFuUtils.isContextDestroyed(d)) {
                    return;
                }
                // A null response shows nothing and keeps the dialog open. A response with
                // isSuccess false shows the server's error message when one is given, and a
                // generic failure toast otherwise.
                if (objectApiResponseBean != null) {
                    if (objectApiResponseBean.isSuccess()) {
                        KeFuUtils.showShortToast(getActivity(), "评价提交成功");
                        if (surveyListener != null) {
                            surveyListener.commentSuccess();
                        }
                        dismissAllowingStateLoss();
                    } else if (objectApiResponseBean.getError() != null) {
                        KeFuUtils.showShortToast(getActivity(), objectApiResponseBean.getError().getMessage());
                    } else {
                        KeFuUtils.showShortToast(getActivity(), "评价提交失败,请稍后再试");
                    }
                }
            }
        });
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        // Closing notifies the listener and dismisses without submitting anything.
        if (v.getId() == R.id.iv_close) {
            if (surveyListener != null) {
                surveyListener.close();
            }
            dismissAllowingStateLoss();
        } else if (v.getId() == R.id.tv_unsolved) {
            // The chosen option gets red text and the selected background, and the other reverts
            // to grey. Re-checking the button keeps it in step with the new state.
            solveState = false;
            unsolvedView.setTextColor(Color.parseColor("#DF3348"));
            unsolvedView.setBackgroundResource(R.drawable. kefu_satisfation_tag_selected);
            resolvedView.setTextColor(Color.parseColor("#333333"));
            resolvedView.setBackgroundResource(R.drawable. kefu_satisfation_tag_no_selected);
            updateCommentButton();
        } else if (v.getId() == R.id.tv_resolved) {
            solveState = true;
            unsolvedView.setTextColor(Color.parseColor("#333333"));
            unsolvedView.setBackgroundResource(R.drawable. kefu_satisfation_tag_no_selected);
            resolvedView.setTextColor(Color.parseColor("#DF3348"));
            resolvedView.setBackgroundResource(R.drawable.kefu_satisfation_tag_selected);
            updateCommentButton();
        } else if (v.getId() == R.id.tv_comment) {
            // Taps while a submission is pending are ignored, preventing duplicate posts.
            if (!submitting) {
                submitSurvey(solveState);
            }
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The title feature is requested first, because Android requires window features to be set
        // before the dialog's content is added. Touches outside the dialog don't cancel it.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        getDialog().setCanceledOnTouchOutside(false);
        Window window = getDialog().getWindow();
        View parentView;
        if (window != null) {
            // The layout is inflated against the window's content view with attachToRoot false, so
            // its layout params resolve without it being attached here.
            parentView = inflater.inflate(R.layout.kefu_satisfaction_survey_dialog, (ViewGroup) window.findViewById(android.R.id.content), false);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            // The window is anchored to the bottom at full width with its own animation style.
            // Zero decor padding and a transparent background let the layout's own background
            // reach the edges. It starts at 60% of screen height until tags arrive.
            layoutParams.gravity = Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL;
            layoutParams.width = WindowManager.LayoutParams.MATCH_PARENT;
            layoutParams.windowAnimations = R.style.kefu_satisfaction_survey_dialog_style;
            window.setAttributes(layoutParams);
            window.getDecorView().setPadding(0, 0, 0, 0);
            window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            window.setLayout(WindowManager.LayoutParams.MATCH_PARENT, (int) (Resources.getSystem().getDisplayMetrics().heightPixels * 0.6));
        } else {
            // When no window exists, the layout is inflated against the supplied container
            // instead, and no window setup is done.
            parentView = inflater.inflate(R.layout.kefu_satisfaction_survey_dialog, container, false);
        }
        return parentView;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /**
     * Returns this so the call can be chained after newInstance. The listener is optional, and
     * each callback site checks it for null.
     */
    public SatisfactionSurveyDialog setSatisfactionSurveyOnClick(OnSurveyListener surveyListener) {
        this.surveyListener = surveyListener;
        return this;
    }

    /**
     * close fires from the close button, and commentSuccess fires after a successful submission,
     * just before the dialog dismisses itself.
     */
    public interface OnSurveyListener {
        void close();

        void commentSuccess();
    }
}
