/*
 * A courseware panel fragment that reuses the base courseware logic with its own layout, while
 * subclasses supply the presenter, child data, view listener and live room. onCreateView wires
 * things in a fixed order: the presenter, then subclass data and view ids, then the view listener,
 * container, click handlers and tab state. Last, it hides teacher-only parts from other users. For
 * cloud-drive navigation, dirRecordList holds the path of opened folders. Each update reports the
 * deepest folder to a CloudTitleChangeListener, and back2ParentDir asks the room's cloud file view
 * model for the parent. A popup on the more button starts document, homework or image uploads.
 */
package com.baijiayun.liveuiee.menu.pptmanage;

import android.content.res.Configuration;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.context.LPConstants;
import com.baijiayun.livebase.utils.ThemeDataUtil;
import com.baijiayun.livecore.context.LiveRoom;
import com.baijiayun.livecore.models.file.cloudfile.LPCloudFileModel;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.base.BaseUIConstant;
import com.baijiayun.liveuibase.utils.ExtensionKt;
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareContract;
import com.baijiayun.liveuibase.widgets.courseware.BaseCourseWareFragment;
import com.baijiayun.liveuibase.widgets.courseware.ICourseWareViewListener;
import com.baijiayun.liveuibase.widgets.courseware.models.TabState;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;

import java.util.List;

public abstract class LiveEECourseWareFragment extends BaseCourseWareFragment {
    /**
     * Must be set through setCloudTitleChangeListener before a directory update arrives on the
     * cloud tab, because updateCloudDirRecord calls it without a null check.
     */
    private CloudTitleChangeListener cloudTitleChangeListener;

    protected LiveEECourseWareFragment() {
        defaultPickImageOrientation = Configuration.ORIENTATION_PORTRAIT;
    }

    /**
     * Non-teachers are moved to the homework tab, and the permission and search containers are
     * hidden. Teachers and assistants keep whatever tab was already applied.
     */
    private void showAsUserType() {
        if (!isTeacherOrAssistant()) {
            //老师端包含教学、作业、云盘的tab；非老师端只有作业
            updateTabView(TabState.HomeworkFile);
            setVisibility(com.baijiayun.liveuiee.R.id.window_course_ware_homework_stu_permission_container, false);
            setVisibility(com.baijiayun.liveuiee.R.id.window_course_ware_search_container, false);
        }
    }

    @Override
    protected abstract BaseCourseWareContract.BaseCourseWarePresenter initPresenter();

    @Override
    protected abstract void initChildData();

    @Override
    protected abstract ICourseWareViewListener initCourseWareViewListener();

    @Override
    protected abstract LiveRoom getLiveRoom();

    @Override
    protected void initTabsAndDirTextView() {
    }

    @Override
    protected void updateTabSelected() {
    }

    @Override
    public void updateCloudDirRecord(List<LPCloudFileModel> dirRecordList) {
        // The path is stored and the more button is refreshed on every tab. The title is only
        // reported while the cloud tab is shown.
        this.dirRecordList = dirRecordList;
        updateFinderRecordView();
        if (tabState != TabState.CloudFile) {
            return;
        }
        // An empty path means the cloud root, so the title is null and isRoot is true. Otherwise
        // the last entry names the title; for a path [A, B] the title is B.
        if (dirRecordList.isEmpty()) {
            cloudTitleChangeListener.changeTitle(null, true);
        } else {
            cloudTitleChangeListener.changeTitle(dirRecordList.get(dirRecordList.size() - 1).getName(), false);
        }
    }

    @Override
    protected void updateUploadText() {
    }

    @Override
    protected void updateHomeworkHintVisibility() {
        //设置bottomBar显示为作业时，提示可见
        setVisibility(com.baijiayun.liveuiee.R.id.window_course_ware_homework_stu_permission_container, tabState == TabState.HomeworkFile);
    }

    @Override
    public void updateAllowUpdateHomework(boolean allowUpload) {
        // The checkbox mirrors the given state. For students, the document operation container
        // also shows only while uploads are allowed.
        cbEnableStudentUpload.setChecked(allowUpload);
        if (!isTeacherOrAssistant()) {
            contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_doc_operate_container).setVisibility(allowUpload ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    protected void updateFinderRecordView() {
        // 更多按钮只在云盘的子目录中隐藏
        boolean canCreate = tabState == TabState.CloudFile && dirRecordList.size() != 0;
        setVisibility(com.baijiayun.liveuiee.R.id.window_course_ware_cloud_more_iv, !canCreate);
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        context = getContext();
        contentView = LayoutInflater.from(context).inflate(com.baijiayun.liveuiee.R.layout.bjy_ee_courseware_content_list, container, false);
        // The presenter is created before initChildData and the view ids are bound before the
        // listener, container and field-based handlers below use them.
        presenter = initPresenter();
        initChildData();
        initViewId();
        courseWareViewListener = initCourseWareViewListener();
        contentView.setOnTouchListener(this);
        contentView.setBackground(ThemeDataUtil.getCommonWindowBg(context));
        initCoursewareContainer();
        // The panel starts in the allowed state (checked, and for students the operate container
        // visible) until a later updateAllowUpdateHomework call changes it.
        updateAllowUpdateHomework(true);
        // Tapping the label forwards to the checkbox's performClick, so the label and the box
        // toggle and report through the same path.
        contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_enable_student_upload_tv).setOnClickListener(v -> {
            cbEnableStudentUpload.performClick();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);  //让每一个点击的view经过自动埋点
        });
        cbEnableStudentUpload.setOnClickListener(v -> {
            // By the time this handler runs, the checkbox has already toggled, so isChecked is the
            // new state.
            courseWareViewListener.onUpdateAllowUploadHomework(cbEnableStudentUpload.isChecked());
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // Any editor action just drops focus and is consumed by returning true, so no default
        // action runs.
        etSearcher.setOnEditorActionListener((v, actionId, event) -> {
            clearEditFocus(etSearcher);
            return true;
        });
        contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_search_clear).setOnClickListener(v -> {
            clearEditFocus(etSearcher);
            etSearcher.setText("");
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_cloud_more_iv).setOnClickListener(v -> {
            showMoreMenuPopupWindow();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The stored tab is applied first, and then showAsUserType may override it with the
        // homework tab for non-teachers.
        updateTabView(tabState);
        showAsUserType();
        return contentView;
    }

    /**
     * Acts only on the cloud tab with a non-empty path. The target index is size - 2: for [A, B,
     * C] it is 1, which returns to B. With one entry the parent is the root, so the full root
     * listing is also requested and the back request gets index -1.
     */
    public void back2ParentDir() {
        if (tabState != TabState.CloudFile) {
            return;
        }
        if (dirRecordList.isEmpty()) {
            return;
        }
        if (dirRecordList.size() == 1) {
            getLiveRoom().getCloudFileVM().requestCloudFileAll();
        }
        getLiveRoom().getCloudFileVM().requestBackDirRecord(dirRecordList.size() - 2);
    }

    public void setCloudTitleChangeListener(CloudTitleChangeListener cloudTitleChangeListener) {
        this.cloudTitleChangeListener = cloudTitleChangeListener;
    }

    protected void showMoreMenuPopupWindow() {
        // This local view shadows the contentView field; the popup anchor at the end uses
        // this.contentView instead.
        View contentView = View.inflate(context, com.baijiayun.liveuiee.R.layout.bjy_ee_popup_window_cloud_create_layout, null);
        contentView.setBackground(ThemeDataUtil.getPopWindowBg(context));
        ((TextView) contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_upload_name)).setText(
                tabState == TabState.HomeworkFile ? R.string.base_course_manage_upload_homework_file : R.string.base_course_manage_upload_file);

        PopupWindow popupWindow = new PopupWindow(contentView);
        contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_upload).setOnClickListener(v -> {
            popupWindow.dismiss();
            // The popup is dismissed first. An assistant without document upload rights then only
            // sees a toast.
            if (getLiveRoom().getCurrentUser().getType() == LPConstants.LPUserType.Assistant && !getLiveRoom().getAdminAuth().documentUpload) {
                showToast(getString(R.string.base_ui_forbid_upload_ppt));
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // The homework tab opens the system file manager with the homework upload type; any
            // other tab shows the upload dialog.
            if (tabState == TabState.HomeworkFile) {
                ExtensionKt.openSystemFileManager(this, BaseUIConstant.UploadType.HomeWork.getValue(), false);
            } else {
                showUploadDialog();
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_upload_image).setOnClickListener(v -> {
            popupWindow.dismiss();
            doUploadImage();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
        // The width is fixed at 150 dp and the height wraps the two menu rows.
        popupWindow.setWidth(UtilsKt.getDp(150));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setFocusable(true);
        // The popup drops down under the more button, which is the same view whose click opened
        // it.
        popupWindow.showAsDropDown(this.contentView.findViewById(com.baijiayun.liveuiee.R.id.window_course_ware_cloud_more_iv));
        popupWindow.update();
    }

    /**
     * Receives the deepest cloud folder name with isRoot false, or a null title with isRoot true
     * at the cloud root.
     */
    interface CloudTitleChangeListener {
        void changeTitle(String title, boolean isRoot);
    }
}
