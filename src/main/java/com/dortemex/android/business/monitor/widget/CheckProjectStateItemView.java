/*
 * Compound row that inflates a fixed layout into itself and shows one check item: its name, a
 * coloured state tag, and either an error message with a location icon or a recheck or in-progress
 * label. initCheckProject sets all three parts by calling the name, state and error updaters in
 * turn, and each updater can also be called alone to refresh one part. Every updater skips its
 * work when its child views were not found.
 */
package com.dortemex.android.business.monitor.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.core.content.ContextCompat;

import com.dortemex.android.business.monitor.R;
import com.dortemex.android.lib.uikit.tag.THTagView;
import com.dortemex.android.lib.uikit.textview.THTextView;

/**
 * 检测项目和状态
 */
public class CheckProjectStateItemView extends ConstraintLayout{

    private Context context;

    private THTextView tvProjectName;

    private THTextView tvRecheck;

    private THTextView tvCheckError;

    private THTagView tagProjectCheckState;

    private ImageView ivMonitorLocation;

    private THTextView tvCheckIng;

    public CheckProjectStateItemView(@NonNull Context context) {
        this(context, null);
    }

    public CheckProjectStateItemView(@NonNull Context context, @Nullable AttributeSet attrs) {
        // Each shorter constructor passes -1 onward until the four-argument one runs, so every
        // path inflates the same child views.
        this(context, attrs, -1);
    }

    public CheckProjectStateItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        this(context, attrs, defStyleAttr, -1);
    }

    public CheckProjectStateItemView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        // The build's ConstraintLayout (1.1.3) has no four-argument constructor; defStyleRes is not passed on.
        super(context, attrs, defStyleAttr);

        this.context = context;
        initViews();
    }

    private void initViews() {
        // Inflating with attachToRoot true places the layout inside this view, so the findViewById
        // calls below search it.
        LayoutInflater.from(context).inflate(R.layout.business_monitor_layout_check_project_and_state, this, true);
        tvProjectName = findViewById(R.id.tv_project_name);
        tvRecheck = findViewById(R.id.tv_recheck);
        tvCheckError = findViewById(R.id.tv_check_error);
        tvCheckIng = findViewById(R.id.tv_check_ing);
        tagProjectCheckState = findViewById(R.id.tag_project_check_state);
        ivMonitorLocation = findViewById(R.id.iv_monitor_location);
    }

    /**
     * 初始化数据
     */
    public void initCheckProject(String projectName , CheckState checkState , String checkErrorMsg , String recheckStatus , boolean isChecking){
        // The error row also reads checkState, so passing the same state to both calls keeps the
        // tag and the location icon consistent.
        updateCheckProjectName(projectName);
        updateCheckState(checkState);
        updateCheckError(checkState,checkErrorMsg,recheckStatus,isChecking);
    }

    /**
     * 检测出错
     */
    public void updateCheckError(CheckState checkState , String checkErrorMsg , String recheckStatus , boolean isChecking){
        //先全部隐藏
        if (tvRecheck != null && tvCheckIng != null && ivMonitorLocation != null && tvCheckError != null) {

            // Hiding all four first makes the result depend only on the arguments, not on what an
            // earlier call showed.
            tvRecheck.setVisibility(View.GONE);
            tvCheckError.setVisibility(View.GONE);
            ivMonitorLocation.setVisibility(View.GONE);
            tvCheckIng.setVisibility(View.GONE);

            // recheckStatus "1" selects recheck mode: while isChecking only the in-progress label
            // shows; otherwise the recheck label shows only when an error message exists, e.g.
            // ("1", "timeout", false) shows just the recheck label and leaves the error text and
            // location icon hidden.
            if (TextUtils.equals("1",recheckStatus)) {//复测
                if (isChecking){
                    tvCheckIng.setVisibility(View.VISIBLE);
                }else {
                    tvRecheck.setVisibility(TextUtils.isEmpty(checkErrorMsg)?View.GONE:View.VISIBLE);
                }
            }else {
                if (!TextUtils.isEmpty(checkErrorMsg)){
                    tvCheckError.setVisibility(View.VISIBLE);
                }
                // The text is set even when empty, so an earlier message does not linger in the
                // hidden view.
                tvCheckError.setText(checkErrorMsg);
                // The icon shows for CHECK_RIGHT, CHECK_ERROR and also a null state; only
                // WAIT_CHECK hides it.
                if (checkState!=CheckState.WAIT_CHECK){
                    ivMonitorLocation.setVisibility(View.VISIBLE);
                } else {
                    ivMonitorLocation.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * 更新检测项目名称
     */
    public void updateCheckProjectName(String projectName){
        // A null or empty name is ignored and the previous name stays on screen.
        if (tvProjectName != null && !TextUtils.isEmpty(projectName)) {
            tvProjectName.setText(projectName);
        }
    }

    /**
     * 更新检测项目状态
     */
    public void updateCheckState(CheckState checkState){
        // A null state leaves the tag as it was; WAIT_CHECK and default share the grey waiting
        // style.
        if (tagProjectCheckState!=null && checkState != null) {
            switch (checkState) {
                case CHECK_RIGHT:
                    tagProjectCheckState.setBorderColor(ContextCompat.getColor(context, R.color.green50));
                    tagProjectCheckState.setLeftIcon(getResources().getString(R.string.icon_check_right));
                    tagProjectCheckState.setFillColor(ContextCompat.getColor(context, R.color.green50));
                    tagProjectCheckState.setTagText("正常");
                    tagProjectCheckState.setTagTextColor(ContextCompat.getColor(context, R.color.green500));
                    break;
                case CHECK_ERROR:
                    tagProjectCheckState.setBorderColor(ContextCompat.getColor(context, R.color.red50));
                    tagProjectCheckState.setLeftIcon(getResources().getString(R.string.icon_check_error));
                    tagProjectCheckState.setFillColor(ContextCompat.getColor(context, R.color.red50));
                    tagProjectCheckState.setTagText("异常");
                    tagProjectCheckState.setTagTextColor(ContextCompat.getColor(context, R.color.red500));
                    break;
                case WAIT_CHECK:
                default:
                    tagProjectCheckState.setBorderColor(ContextCompat.getColor(context, R.color.gray50));
                    tagProjectCheckState.setLeftIcon(getResources().getString(R.string.icon_check_wait));
                    tagProjectCheckState.setFillColor(ContextCompat.getColor(context, R.color.gray50));
                    tagProjectCheckState.setTagText("待检测");
                    tagProjectCheckState.setTagTextColor(ContextCompat.getColor(context,R.color.gray500));
                    break;
            }
        }
    }

    /**
     * These states drive both the tag style and, in updateCheckError, whether the location icon
     * shows.
     */
    public enum CheckState{
        WAIT_CHECK,CHECK_RIGHT,CHECK_ERROR
    }
}
