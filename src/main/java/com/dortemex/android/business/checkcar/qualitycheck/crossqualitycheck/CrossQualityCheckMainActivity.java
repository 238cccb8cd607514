/*
 * Drives the cross quality-check screen for one reception record identified by recId. It loads the
 * car, inspector and check items from the shop gateway, lets the user attach photos or videos to
 * each item, and saves or submits what was collected. The adapter's data list holds the items and
 * is also the body of the save and submit requests, so every media add or delete changes that
 * list, sets dataChanged and refreshes the commit button. Photos come from PhotoUtil or a
 * take-photo screen and videos from VideoRecordActivity; each file is uploaded first and the
 * returned URL is then added as a resource. Failed video uploads are kept per item position as
 * local drafts, which a Flutter page can later offer for a second upload or a new recording.
 * Leaving the screen saves pending changes and then finishes, while going to the background saves
 * without feedback.
 */
package com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.ArrayMap;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.alibaba.android.arouter.facade.annotation.Autowired;
import com.alibaba.android.arouter.facade.annotation.Route;
import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.base.router.RouterHelper;
import com.dortemex.android.business.base.tuhuutils.CarPlateUtil;
import com.dortemex.android.business.base.view.activity.TuhuShopBaseActivity;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTakePhotoActivity;
import com.dortemex.android.business.checkcar.qualitycheck.QualityCheckTakePhotoActivityV2;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.adapter.CrossQualityCheckMainAdapter;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckData;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityCheckMainModel;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityVideoDraftDataModel;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.CrossQualityVideoDraftInfoModel;
import com.dortemex.android.business.checkcar.qualitycheck.crossqualitycheck.model.QualityMediaResourceModel;
import com.dortemex.android.business.checkcar.qualitycheck.dialog.CrossQualityTechDialog;
import com.dortemex.android.business.checkcar.qualitycheck.dialog.UploadProgressDialog;
import com.dortemex.android.business.checkcar.qualitycheck.model.QualityCheckPersonModel;
import com.dortemex.android.business.checkcar.threecheck.model.QualityDispatchModel;
import com.dortemex.android.business.checkcar.threecheck.model.UserCarSimpleInfo;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.imageloader.ImageLoaderUtils;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.toast.Toaster;
import com.dortemex.android.lib.util.FileUtils2;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.titlebar.TitleBarHelper;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.dispatch.login.ILoginDispatch;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.takephoto.util.PhotoUtil;
import com.dortemex.android.platform.tool.guidekit.GuideUtil;
import com.dortemex.android.platform.tool.listener.IGuideFinishListener;
import com.dortemex.android.platform.tool.model.GuideInfoListModel;
import com.dortemex.android.platform.tool.model.GuideModel;
import com.dortemex.android.platform.upload.UploadConfig;
import com.dortemex.android.platform.upload.hepler.TuHuUpload;
import com.dortemex.android.platform.upload.model.UploadResultResponse;
import com.dortemex.android.platform.video.recorder.VideoConfigV2;
import com.dortemex.android.platform.video.recorder.VideoRecordActivity;
import com.dortemex.flutter.thf_common_plugin.ThfCommonPlugin;

import kotlin.jvm.functions.Function1;
import permission.PermissionRequester;
import app.permission2.PermissionResultListener;
import listener.JudgeIntroListener;
import listener.TechDialogListener;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import kotlin.Unit;

/**
 * Callers reach this screen through the router at this path and pass recId as an int extra.
 */
@Route(path = "/checkCar/crossQualityCheckMain")
public class CrossQualityCheckMainActivity extends TuhuShopBaseActivity implements IGuideFinishListener {
    /**
     * Reception record id. It defaults to 0 and is sent with the main-data, plate-check,
     * photo-screen and single-user requests.
     */
    @Autowired(name = "recId")
    int recId;

    private ImageView brandLogo;
    private TextView vehicleText;
    private TextView saleNameText;
    private TextView carNoText;
    private TextView checkPersonText;
    private TagView reassignTag;
    private View emptyDataView;
    private RecyclerView recyclerView;
    private CrossQualityCheckMainAdapter adapter;
    /**
     * Set from each main-data response and used as the key of the save, submit and preview
     * requests; null until the first load succeeds.
     */
    private String checkId;
    private THButton goResultButton;
    private THButton saveButton;
    private THButton commitButton;
    private String checkPersonName;
    private CrossQualityTechDialog checkPersonDialog;
    private PhotoUtil photoUtil;
    /**
     * Local path of the photo being uploaded; deleteTempMediaFile removes that file and clears the
     * field.
     */
    private String mediaPath;
    /**
     * Chooses which delete call deleteTempMediaFile uses. With the worker variant the path is
     * cleared in its callback; otherwise it is cleared right after the call.
     */
    private boolean deleteFileEnabled;
    private final int defaultRequestCode = 9999;
    /**
     * Item position of the video being recorded; startVideoRecord sets it because the 9001
     * recorder result carries no position.
     */
    private int currentPosition;
    private UploadProgressDialog uploadDialog;
    /**
     * Request code whose result either picks an inspector or switches to the single-user check;
     * handled in onActivityResult.
     */
    public static final int REQUEST_SELECT_PERSON = 40000;

    /**
     * Stays 0 until requestGuideInfo stores the id from the server; readGuide reports whatever
     * value it holds.
     */
    private int guideId = 0;
    private String guideCode = "QualityCheck/Guide";
    /**
     * Local video drafts keyed by adapter item position. Each entry holds up to five recordings
     * that failed to upload, plus the item's maximum video length.
     */
    private Map<Integer, CrossQualityVideoDraftDataModel> videoDrafts = new HashMap<>();
    /**
     * Per item position, true after a video upload failed and a draft was kept. The adapter reads
     * it through getVideoUploadStatus, and a tap on such an item opens the draft list instead of
     * the recorder.
     */
    private Map<Integer, Boolean> uploadStatus = new HashMap<>();
    private int employeeId;

    /**
     * Set by each successful upload and each confirmed delete; saveCrossQualityData posts only
     * while it is true.
     */
    private boolean dataChanged = false;
    /**
     * Set before an exit save so that onStop does not start a second, silent save.
     */
    private boolean exiting = false;
    private final String draftVideoRoute = "/businessCheckCar/qualityCheckDraftVideo";


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.check_car_activity_quality_cross_main);
        // Injection has to run before getData here and before the plate check in onResume, because
        // both send recId.
        RouterHelper.inject(this);
        initTitleBar();
        initView();
        getData();
        // Defaults to the worker-thread delete when the flag was never stored.
        deleteFileEnabled = MmkvStore.getBoolean(this, "openChildDeleteFile", true);
        MmkvStore.getBoolean(this, "crossCheckShowPopUp", true);

    }


    @Override
    protected void onResume() {
        // Runs on every return to the screen, so the plate warning is checked again after the
        // photo, recorder or plate-recognition screens close.
        super.onResume();
        checkPlateRecognition();
    }


    private void initTitleBar() {
        TitleBarHelper.setImmersiveTitleBar(this, findViewById(R.id.status_bar));
    }

    private void initView() {
        mEmptyView = findViewById(R.id.empty_view);

        brandLogo = findViewById(R.id.iv_brand_logo);
        vehicleText = findViewById(R.id.tv_vehicle);
        saleNameText = findViewById(R.id.tv_saleName);
        carNoText = findViewById(R.id.tv_carNo);

        TextView tagText = findViewById(R.id.tv_text);
        tagText.setText(R.string.check_car_cross_quality_hint);

        findViewById(R.id.iv_vin).setVisibility(View.GONE);
        findViewById(R.id.tv_vin).setVisibility(View.GONE);
        findViewById(R.id.tv_copy).setVisibility(View.GONE);

        // The back arrow follows the same path as onBackPressed: it marks the exit, saves pending
        // changes (the activity finishes when the save answers, or at once when nothing changed),
        // then deletes the temporary photo.
        findViewById(R.id.back).setOnClickListener(v -> {
            exiting = true;
            saveCrossQualityData(true, false);
            deleteTempMediaFile();
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        checkPersonText = findViewById(R.id.tv_check_person);
        reassignTag = findViewById(R.id.tv_reassign_tech);

        // checkPersonName has not been loaded yet at this point; bindCheckPerson replaces the
        // label once getData answers.
        setCheckPersonName(checkPersonName);

        emptyDataView = findViewById(R.id.view_empty_data);
        recyclerView = findViewById(R.id.recycler_view);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));

        reassignTag.setOnClickListener(this::showReassignDialog);

        goResultButton = findViewById(R.id.btn_ccaqcm_go_quality_result);
        saveButton = findViewById(R.id.btn_ccaqcm_save_cross_quality);
        commitButton = findViewById(R.id.btn_ccaqcm_commit_cross_quality);

        goResultButton.setOnClickListener(this::onPreviewClick);
        saveButton.setOnClickListener(this::onSaveClick);
        commitButton.setOnClickListener(this::onCommitClick);


        adapter = new CrossQualityCheckMainAdapter();

        // Routes taps and deletes from the item rows. parentPosition and viewType are both used as
        // the item's index in the adapter data.
        adapter.setServiceInterface(new CrossQualityCheckMainAdapter.ChildItemListener() {
            @Override
            public boolean getVideoUploadStatus(int position) {
                // A missing entry counts as false.
                return Boolean.TRUE.equals(uploadStatus.get(position));
            }

            @Override
            public void onChildItemClick(int parentPosition, int childPosition, int endIndex, boolean shouldRecord) {
                // Video items that have a failed-upload draft open the draft list. Other video
                // items first ask for media permission and then start the recorder.
                if (TextUtils.equals(adapter.getItem(parentPosition).getPhotographConfig().getCaptureType(), "video")) {
                    if (Boolean.TRUE.equals(uploadStatus.get(parentPosition))) {
                        openDraftVideoRecorder(parentPosition);
                    } else {
                        requestMediaForItem(parentPosition);
                    }
                } else {
                    // For photo items, shouldRecord chooses the full-screen take-photo activity
                    // (result code 9999) over PhotoUtil's camera flow.
                    if (shouldRecord) {
                        openTakePhotoActivity(parentPosition, childPosition);
                    } else {
                        takePhotoForItem(parentPosition);
                    }
                }

            }

            @Override
            public void onDel(int viewType, int position, String mediaType) {
                // Any capture type other than "pic" gets the video wording.
                boolean isPhoto = TextUtils.equals(adapter.getData().get(viewType).getPhotographConfig().getCaptureType(), "pic");
                String mediaTypeDeleteText = isPhoto ? "确认删除照片吗？" : "确认删除视频吗?";
                showDeleteConfirmDialog(mediaTypeDeleteText, viewType, position, mediaType);
            }
        });

        recyclerView.setAdapter(adapter);

    }


    /**
     * Passes the item's drafts to a Flutter page and acts on its answer. A returned url picks a
     * draft to upload again, retake=true records a new video, and anything else does nothing.
     * Without drafts for the position, the page gets empty params and the list stays empty, so a
     * returned url matches nothing.
     */
    private void openDraftVideoRecorder(int position) {
        Map<String, Object> params = new HashMap<>();
        List<CrossQualityVideoDraftInfoModel> draftVideoInfoList = new ArrayList<>();
        if (videoDrafts.get(position) != null) {
            draftVideoInfoList = videoDrafts.get(position).getDraft();

            params.put("videoMaxSeconds", videoDrafts.get(position).getVideoMaxSeconds());
            params.put("draft", JSON.toJSONString(draftVideoInfoList));
        }
        // Final copy of the list so the callback below can read it.
        List<CrossQualityVideoDraftInfoModel> draftInfoList = draftVideoInfoList;

        ThfCommonPlugin.Companion.getFlutterServicesResult(draftVideoRoute, params, new Function1<Object, Unit>() {
            @Override
            public Unit invoke(Object result) {
                if (result != null) {
                    if (result instanceof Map) {
                        Map<String, Object> returnData = (Map<String, Object>) result;

                        String selectedPath = "";
                        boolean submitDraftRecord = false;
                        try {
                            // A url takes precedence; retake is read only when the url check fails
                            // and the value is a Boolean.
                            if (ObjectUtil.checkNotNull(returnData.get("url"))) {
                                selectedPath = returnData.get("url").toString();
                            } else {
                                if (ObjectUtil.checkNotNull(returnData.get("retake")) && returnData.get("retake") instanceof Boolean) {
                                    submitDraftRecord = (Boolean) returnData.get("retake");
                                }
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        if (submitDraftRecord) {
                            // Recording starts 300 ms after the page answers, going through the
                            // media permission request again.
                            postDelayed(() -> requestMediaForItem(position), 300);
                        } else {
                            if (!draftInfoList.isEmpty()) {
                                CrossQualityVideoDraftInfoModel selectedDraftInfo = null;

                                for (CrossQualityVideoDraftInfoModel draftInfo : draftInfoList) {
                                    // Drafts are matched by exact URL. The stored duration string
                                    // was written with String.valueOf(int) in updateVideoDraft, so
                                    // it parses back to whole seconds.
                                    if (selectedPath.equals(draftInfo.getUrl())) {
                                        selectedDraftInfo = draftInfo;
                                        break;
                                    }
                                }
                                if (selectedDraftInfo != null) {
                                    // fromDraft=true stops a retry that fails again from adding
                                    // the same file as a new draft.
                                    uploadVideoFile(selectedDraftInfo.getUrl(), position, Integer.parseInt(selectedDraftInfo.getDuration()), true);
                                }
                            }

                            return null;
                        }

                    }
                }
                return null;
            }
        });

    }


    private void deleteTempMediaFile() {
        // Does nothing when no photo upload left a file behind.
        if (!TextUtils.isEmpty(mediaPath)) {
            if (deleteFileEnabled) {
                FileUtils2.deleteFileInWorkerThread(mediaPath, isSuccess -> clearMediaPath(isSuccess));
            } else {
                FileUtils2.deleteFile(mediaPath);
                mediaPath = null;
            }
        }
    }

    private void checkPlateRecognition() {
        CarPlateUtil.dismissSnackBar();
        // Clears any plate warning still on screen, then waits 600 ms before asking for plate
        // anomalies for scene "4" of this record. The check is given one callback that reloads the
        // car info and one that opens plate recognition.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                CarPlateUtil.getReceiveCarPlateAbnormalWarn(
                        CrossQualityCheckMainActivity.this,
                        "4",
                        "",
                        String.valueOf(recId),
                        () -> reloadMainDataCallback(),
                        () -> openPlateRecognition()
                );
            }

            private void reloadMainDataCallback() {
                reloadMainData();
            }
            private void openPlateRecognition() {
                Bundle bundle = new Bundle();
                bundle.putString("processChannel", "INTELLIGENT_CAR_PLATE_RECOGNITION_PROCESS");
                bundle.putString("scene", "4");
                bundle.putString("recId", String.valueOf(recId));
                // Plate recognition returns with request code 7004, and onActivityResult reloads
                // the car info only on RESULT_OK.
                RouterHelper.goAnyActivityByRouterWithBundle(
                        CrossQualityCheckMainActivity.this, "/checkCar/plateTakePhotoRecognition",
                        bundle, 7004);
            }
        }, 600);
    }

    @SensorsDataInstrumented
    private void showReassignDialog(View view) {
        // Confirming dismisses this dialog and opens the inspector picker; cancelling only
        // dismisses it.
        THDialogHelper.showDialog(
                this,
                "",
                "确认是否改派\n质检技师",
                false,
                "确定",
                this::dismissAndShowPersonDialog,
                "取消",
                BaseDialog::dismiss
        );
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void showCheckPersonDialog() {
        // Replaces any earlier picker. A picker that is still showing is dismissed with state loss
        // allowed, so the dismissal does not fail after the activity has saved its state.
        if (checkPersonDialog != null) {
            if (Boolean.TRUE.equals(checkPersonDialog.isShowing())) {
                checkPersonDialog.dismissAllowingStateLoss();
            }
            checkPersonDialog = null;
        }
        checkPersonDialog = CrossQualityTechDialog.newInstance();
        checkPersonDialog.setCancelable(true);
        checkPersonDialog.setData(this, recId, checkId);
        checkPersonDialog.setDialogListener(new TechDialogListener() {
            @Override
            public void getCrossQualityData(QualityDispatchModel model, boolean needRedirect) {
                // needRedirect sends this record to the single-user flow and closes this screen.
                if (needRedirect) {
                    openSingleUserCheck();
                    return;
                }
                // A null model or an empty name leaves the current inspector label unchanged.
                if (model != null && !TextUtils.isEmpty(model.getEmployeeName())) {
                    setCheckPersonName(model.getEmployeeName());
                }
            }
        });

        checkPersonDialog.setJudgeIntroShowDListener(new JudgeIntroListener() {
            @Override
            public void isShowIntro(boolean isShowingDialog) {
                // Guides are checked only when the picker reports that it is showing.
                if (isShowingDialog) {
                    judgeIntro();
                }
            }
        });

        checkPersonDialog.show("showCrossQualityDialog", getSupportFragmentManager());


    }

    private void openSingleUserCheck() {
        // The record id goes in the query string, and this screen closes right after opening the
        // route.
        RouterHelper.goAnyActivityByRouterUrl(this, "/th_flutter_router/checkCar/singleUser/crossQualityCheckMain?recId=" + recId);
        finishTransparent();
    }

    private boolean isHKG() {
        return THServiceManager.get(ILoginDispatch.class).isHKG();
    }

    /**
     * Asks the server whether this check can be previewed. Only a true answer opens the preview
     * route with checkId and recId and closes this screen; false does nothing, and a failure shows
     * the server message.
     */
    private void checkAndOpenPreview() {
        Map<String, Object> params = new ArrayMap<>();
        params.put("checkId", checkId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_cross_can_preview))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        if (data) {
                            String url = "/checkCar/qualityCheckPreview?checkId=" + checkId + "&recId=" + recId;
                            openRouterUrl(url);
                            finishTransparent();
                        }
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        showToast(message);
                    }
                })
                .build().get(params);
    }

    /**
     * Keeps videoDrafts and uploadStatus up to date for one item position, by action. removeDraft
     * deletes the item's draft files and its entry and marks the status false. add appends a new
     * draft. removeAll deletes every draft file and clears both maps. Any other action, or
     * removeDraft on a position with no drafts, changes nothing; path and duration are used only
     * by add.
     */
    private void updateVideoDraft(String path, int mediaDurationSeconds, int position, String action) {
        switch (action) {
            case "removeDraft":
                if (videoDrafts.get(position) != null) {
                    CrossQualityVideoDraftDataModel draftData = videoDrafts.get(position);

                    if (ObjectUtil.checkNotNull(draftData.getDraft())) {

                        for (CrossQualityVideoDraftInfoModel draftInfo : draftData.getDraft()) {
                            if (!TextUtils.isEmpty(draftInfo.getUrl())) {
                                FileUtils2.deleteFileInWorkerThread(draftInfo.getUrl(), isSuccess -> logDraftFileDeleted(draftInfo, isSuccess));
                            }
                        }

                    }
                    videoDrafts.remove(position);
                    // Leaves a false entry instead of removing it, which getVideoUploadStatus
                    // treats like a missing one.
                    uploadStatus.put(position, false);
                }
                break;

            case "add":
                CrossQualityVideoDraftInfoModel newDraftInfo = new CrossQualityVideoDraftInfoModel();
                Date date = new Date();
                // The draft's start time is the moment it is stored, as minute-precision text.
                SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);
                String formattedDate = format.format(date);

                newDraftInfo.setUrl(path);
                newDraftInfo.setDuration(String.valueOf(mediaDurationSeconds));
                newDraftInfo.setStartTime(formattedDate);
                if (videoDrafts.get(position) != null) {
                    List<CrossQualityVideoDraftInfoModel> draftList = videoDrafts.get(position).getDraft();
                    if (draftList != null) {
                        // Keeps at most five drafts. With five stored, the oldest (index 0) is
                        // dropped first, so after six failed uploads drafts two to six remain.
                        if (draftList.size() == 5) {
                            draftList.remove(0);
                        }
                        draftList.add(newDraftInfo);
                        videoDrafts.get(position).setDraft(draftList);
                    } else {
                        List<CrossQualityVideoDraftInfoModel> singleDraftList = new ArrayList<>();
                        singleDraftList.add(newDraftInfo);
                        videoDrafts.get(position).setDraft(singleDraftList);
                    }
                } else {
                    List<CrossQualityVideoDraftInfoModel> newDraftList = new ArrayList<>();
                    newDraftList.add(newDraftInfo);
                    // Used when startVideoRecord did not create the entry; the model is built from
                    // the list alone.
                    videoDrafts.put(position, new CrossQualityVideoDraftDataModel(newDraftList));
                }
                break;

            case "removeAll":
                // Deletes the files of every draft; each deletion only logs when its worker
                // callback finishes.
                for (Map.Entry<Integer, CrossQualityVideoDraftDataModel> entry : videoDrafts.entrySet()) {
                    CrossQualityVideoDraftDataModel draftData = entry.getValue();

                    if (ObjectUtil.checkNotNull(draftData.getDraft())) {
                        for (CrossQualityVideoDraftInfoModel draftInfo : draftData.getDraft()) {
                            if (!TextUtils.isEmpty(draftInfo.getUrl())) {
                                FileUtils2.deleteFileInWorkerThread(draftInfo.getUrl(), isSuccess -> logAllDraftsDeleted(isSuccess));
                            }
                        }
                    }

                }
                // Both maps are cleared right after the loop, so later status reads see no drafts.
                uploadStatus.clear();
                videoDrafts.clear();
                break;

            default:
                break;
        }
    }


    private void bindCarInfo(UserCarSimpleInfo carInfo) {
        // A null car leaves the header views as they were.
        if (carInfo != null) {
            ImageLoaderUtils.INSTANCE.displayIcon(brandLogo, carInfo.getCarBrandUrl());
            vehicleText.setText(carInfo.getVehicleAndNian());
            saleNameText.setText(carInfo.getSalesName());
            carNoText.setText(carInfo.getCarPlate());
        }
    }

    private void bindCheckData(List<CrossQualityCheckData> checkDataList) {
        // With items, the list and the save and commit buttons show and the result button hides.
        // Otherwise only the empty view and the result button show, so a check with no items can
        // still go to the preview.
        if (ObjectUtil.checkNotNull(checkDataList)) {
            emptyDataView.setVisibility(View.GONE);
            recyclerView.setVisibility(View.VISIBLE);
            adapter.setNewData(checkDataList);
            goResultButton.setVisibility(View.GONE);
            saveButton.setVisibility(View.VISIBLE);
            commitButton.setVisibility(View.VISIBLE);
        } else {
            emptyDataView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.GONE);
            goResultButton.setVisibility(View.VISIBLE);
            saveButton.setVisibility(View.GONE);
            commitButton.setVisibility(View.GONE);
        }
    }

    private void bindCheckPerson(QualityCheckPersonModel checkPerson, boolean isReassignTech) {
        // Without an inspector, the label is blanked and the picker opens at once. The reassign
        // tag shows only when the response allows reassignment.
        if (checkPerson != null) {
            checkPersonName = checkPerson.getEmployeeName();

            checkPersonText.setText(getString(R.string.check_car_quality_inspector_person, checkPersonName));
        } else {
            checkPersonText.setText(getString(R.string.check_car_quality_inspector_person, ""));

            showCheckPersonDialog();
        }
        reassignTag.setVisibility(isReassignTech ? View.VISIBLE : View.GONE);
    }


    private void ensurePhotoUtil() {
        // Creates PhotoUtil once, on first use, with watermark time and tech id turned on and
        // gallery saving turned off. takePhotoForItem and the 9999 result path both call this
        // first.
        if (photoUtil == null) {
            photoUtil = new PhotoUtil(this, "order");
            photoUtil.setSaveResourceToLibrary(false);
            photoUtil.setEditType(1);
            photoUtil.setNeedWaterTime(true);
            photoUtil.setNeedTechId(true);
            photoUtil.setRecId("" + recId);
            photoUtil.setTakePhotoCancel(() -> logCancelAddPhoto());
        }


    }

    private boolean isAllItemsDone() {
        // Returns at the first unfinished item; an empty list counts as done.
        int index = 0;
        while (index < adapter.getData().size()) {
            CrossQualityCheckData checkData = adapter.getData().get(index);
            if (!checkData.isDone()) {
                return false;
            }
            index++;
        }
        return true;
    }

    private void openRouterUrl(String url) {
        // Null or empty URLs are ignored.
        if (!TextUtils.isEmpty(url)) {
            Uri uri = Uri.parse(url);
            RouterHelper.goActivityByRouter(uri);
        }
    }


    private void clearMediaPath(Boolean result) {
        mediaPath = null;
    }


    private static void logDraftFileDeleted(CrossQualityVideoDraftInfoModel draftInfo, Boolean result) {
        Logger2.i("视频草稿手机文件删除成功:" + draftInfo.getUrl());
    }

    private static void logAllDraftsDeleted(Boolean result) {
        Logger2.i("视频草稿手机文件删除成功");
    }

    private static void logCancelAddPhoto() {
        Logger2.e("取消添加照片");
    }

    private void dismissAndShowPersonDialog(BaseDialog dialog) {
        dialog.dismiss();
        showCheckPersonDialog();
    }

    @SensorsDataInstrumented
    private void onPreviewClick(View view) {
        checkAndOpenPreview();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onSaveClick(View view) {
        saveCrossQualityData(false, false);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCommitClick(View view) {
        // Unlike isAllItemsDone, this loop visits every item so that each unfinished one gets its
        // notice flag and a row refresh. Submission happens only when no item is unfinished, which
        // includes an empty list.
        boolean allItemsComplete = true;
        int index = 0;
        while (index < adapter.getData().size()) {
            CrossQualityCheckData checkData = adapter.getData().get(index);
            if (!checkData.isDone()) {
                adapter.getData().get(index).setShowNotice(true);
                adapter.notifyItemChanged(index);
                allItemsComplete = false;
            }
            index++;
        }

        if (!allItemsComplete) {
            Toaster.builder(this, "请按要求完成拍摄")
                    .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_jinggao)).build().show();
        } else {
            submitCheckData();
        }

        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private static void dismissDialogButton(THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
    }

    private void onDeleteConfirmed(String mediaType, int viewType, int position, String mediaTypeSuccessText,
                                   THDialogContract dialog, THDialogButtonModel button) {
        dialog.dismiss();
        // For "take", the item's whole draft set is removed, not just one entry. For other types,
        // the resource at position is removed only if that index exists, so a stale position is
        // ignored.
        if (TextUtils.equals(mediaType, "take")) {
            updateVideoDraft("", -1, viewType, "removeDraft");
        } else if (adapter.getData().get(viewType).getResources().size() > position) {
            adapter.getData().get(viewType).getResources().remove(position);
        }

        // Set on every confirmed delete, so the next save or exit posts the list.
        dataChanged = true;
        adapter.notifyItemChanged(viewType);
        updateCommitButton();

        // Video items get the text chosen in showDeleteConfirmDialog; photo items get fixed photo
        // wording.
        String successMessage = TextUtils.equals(adapter.getData().get(viewType).getPhotographConfig().getCaptureType(), "video")
                ? mediaTypeSuccessText : "照片已删除";

        Toaster.builder(this, successMessage)
                .toastIcon(getResources().getString(R.string.uikit_icon_mianxing_gouxuan)).build().show();
    }

    private void onTakePhotoCallback(int viewType, String path, boolean showProgress) {
        uploadPhotoFile(path, showProgress, viewType);
    }

    private void takePhoto() {
        photoUtil.takePhoto();
    }

    /**
     * Remembers the target position, stores the item's maximum length in its draft entry, and
     * starts the recorder with request code 9001.
     */
    private void startVideoRecord(int viewType) {
        currentPosition = viewType;
        CrossQualityCheckData checkData = adapter.getData().get(viewType);

        int maxVideoSeconds = 180;
        // A configured limit of 0 means the default. For example, 0 gives 180 s, while 60 gives 60
        // s.
        if (checkData.getPhotographConfig().getVideoMaxSeconds() != 0) {
            maxVideoSeconds = checkData.getPhotographConfig().getVideoMaxSeconds();
        }
        if (videoDrafts.get(viewType) != null) {
            videoDrafts.get(viewType).setVideoMaxSeconds(maxVideoSeconds);
        } else {
            videoDrafts.put(viewType, new CrossQualityVideoDraftDataModel(maxVideoSeconds));
        }



        // Records at 1,048,576 bit/s and 15 fps, with no minimum length and no compression, into
        // the temp folder.
        VideoConfigV2 config = new VideoConfigV2.Builder()
                .setRecordMaxTime(maxVideoSeconds)
                .setRecordMinTime(0)
                .setBitRate(1024 * 1024)
                .setFrameRate(15)
                .setTempFilePathFolder(FileUtils2.getTempFolderBaseUrl(this, false))
                .setNeedCompress(false)
                .build();
        VideoRecordActivity.goVideoRecorder(this, 9001, config);

    }

    /**
     * Posts checkId and the full item list only when data is present and something changed. With
     * isExiting the screen finishes after either answer, or at once when nothing is posted.
     * Otherwise isTemporaryStorage true keeps both outcomes silent and false shows a toast:
     * onSaveClick passes (false, false), onStop passes (false, true), and back passes (true,
     * false).
     */
    private void saveCrossQualityData(boolean isExiting, boolean isTemporaryStorage) {
        if (!ObjectUtil.checkNull(adapter.getData()) && dataChanged) {
            JSONObject json = new JSONObject();
            json.put("checkId", checkId);
            json.put("checkData", adapter.getData());

            THHttpPlatFormRequest.builder(this,
                            AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_part_save))
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void success(Boolean data) {
                            if (isExiting) {
                                finishTransparent();
                            } else if (!isTemporaryStorage) {
                                showToast("交叉质检保存成功");
                            }
                        }

                        @Override
                        public void failed(int failedCode, String message, String apiName) {
                            if (isExiting) {
                                finishTransparent();
                            } else if (!isTemporaryStorage) {
                                showToast(message);
                            }
                        }
                    })
                    .build().postBody(json);
        } else if (isExiting) {
            finishTransparent();
        }
    }

    private void getData() {
        // Shows the loading view for the first full load; a failure replaces it with a retry view
        // that runs this method again.
        showLoadingView();

        JSONObject json = new JSONObject();
        json.put("recId", recId);

        String apiEndpoint = AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_main_data);

        THHttpPlatFormRequest.builder(this, apiEndpoint)
                .response(new THHttpPlatFormResponse<CrossQualityCheckMainModel>() {
                    @Override
                    public void success(CrossQualityCheckMainModel data) {
                        // A null body is reported as missing data and leaves the header, inspector
                        // and items unbound.
                        if (data != null) {
                            checkId = data.getCheckId();
                            bindCarInfo(data.getCarInfo());
                            bindCheckPerson(data.getCheckPerson(), data.isReassignTech());
                            bindCheckData(data.getCheckData());
                        } else {
                            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                                THServiceManager.get(ITrackUsabilityDispatch.class).trackDataMissing(apiEndpoint, "交叉质检数据缺失");
                            }
                        }
                        // Runs on both success branches, so the commit label matches the items
                        // that were just bound.
                        updateCommitButton();
                        finishLoadView();
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        failedLoadView("", message, "点击重试", v -> {
                            getData();
                            SensorsDataAutoTrackHelper.trackViewOnClick(v);
                        });
                    }
                })
                .build().postBody(json);
    }


    /**
     * Repeats the main-data request after plate changes but only refreshes checkId and the car
     * header, leaving the items and inspector as they are. Failures just hide the loading view.
     */
    private void reloadMainData() {
        showLoadingView();
        JSONObject requestBody = new JSONObject();
        requestBody.put("recId", recId);
        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_main_data))
                .response(new THHttpPlatFormResponse<CrossQualityCheckMainModel>() {
                    @Override
                    public void success(CrossQualityCheckMainModel data) {
                        if (data != null) {
                            checkId = data.getCheckId();
                            bindCarInfo(data.getCarInfo());
                        }
                        finishLoadView();
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        finishLoadView();
                    }
                })
                .build().postBody(requestBody);
    }


    private void requestMediaForItem(int position) {
        // The recorder starts only after media permission is granted; a refusal does nothing.
        PermissionRequester.requestMedia(this, new PermissionResultListener() {
            @Override
            public void onUserCancelPermission(String... permissionType) {

            }

            @Override
            public void onHasPermission() {
                startVideoRecord(position);
            }
        });
    }


    /**
     * Sets every progress stage back to 0 so the next video upload starts from 0.
     */
    private void resetUploadProgress() {
        setProgressStage1(0L);
        setProgressStage2(0L);
        setProgressStage3(0L);
        smoothedProgress = 0;
    }

    /**
     * Uses the newer camera screen unless the stored flag is false. The item and slot positions go
     * along with the request so the 9999 result can be tied back to them.
     */
    private void openTakePhotoActivity(int rootPosition, int index) {
        Intent intent;
        boolean newCameraStyle = MmkvStore.getInstance(this).getBoolean("function_camera_view", true);
        if (newCameraStyle) {
            intent = new Intent(this, QualityCheckTakePhotoActivityV2.class);
        } else {
            intent = new Intent(this, QualityCheckTakePhotoActivity.class);
        }

        intent.putExtra("parentPosition", rootPosition);
        intent.putExtra("position", index);
        // Sent as a String extra, unlike the int that the router passes into this screen.
        intent.putExtra("recId", "" + recId);
        startActivityForResult(intent, 9999);
        openTransparent();
    }

    /**
     * PhotoUtil is shared across items, so its callbacks are bound to this item on every call. The
     * photo is taken only after camera permission is granted.
     */
    private void takePhotoForItem(int viewType) {
        ensurePhotoUtil();
        photoUtil.setTakePhotoCallBack((path, showProgress) -> onTakePhotoCallback(viewType, path, showProgress));
        photoUtil.setPermissionAllowedCallBack(() -> takePhoto());
        photoUtil.checkCameraPermission();
    }

    private void updateCommitButton() {
        // Only the label and the background alpha change (255 when done, 128 otherwise);
        // onCommitClick itself turns away unfinished items.
        if (isAllItemsDone()) {
            commitButton.setText("提交交叉质检");
            commitButton.getBackground().setAlpha(255);
        } else {
            commitButton.setText("请按要求拍摄");
            commitButton.getBackground().setAlpha(128);
        }
    }

    private void setCheckPersonName(String techName) {
        checkPersonName = techName;
        checkPersonText.setText(getString(R.string.check_car_quality_inspector_person, techName));
    }

    @Override
    public void onGuideFinish() {
        readGuide();
    }

    @Override
    public void readGuide() {
        JSONObject json = new JSONObject();
        json.put("guideId", guideId);
        json.put("guideCode", guideCode);
        json.put("channel", 2);

        THHttpPlatFormRequest.builder(null,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.read))
                .response(new THHttpPlatFormResponse<String>() {
                    @Override
                    public void success(String data) {
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        showToast(message);
                    }
                })
                .build().postBody(json);
    }

    @Override
    public void judgeIntro() {
        if (!TextUtils.isEmpty(guideCode)) {

            JSONObject json = new JSONObject();
            json.put("channel", "2");

            List<String> healthDataCodes = new ArrayList<>();
            healthDataCodes.add(guideCode);
            json.put("guideCodeList", healthDataCodes);

            THHttpPlatFormRequest.builder(null,
                            AppConfig.getShopGateWayHost() + getResources().getString(R.string.has_guide))
                    .response(new THHttpPlatFormResponse<Boolean>() {
                        @Override
                        public void success(Boolean data) {
                            if (data) {
                                requestGuideInfo();
                            }
                        }

                        @Override
                        public void failed(int failedCode, String message, String apiName) {
                            showToast(message);
                        }
                    })
                    .build().postBody(json);
        }
    }

    /**
     * Stores the guide id for readGuide and starts the guide only when it has steps, with this
     * activity as the host.
     */
    private void requestGuideInfo() {

        JSONObject json = new JSONObject();
        json.put("guideCode", guideCode);
        json.put("channel", 2);

        THHttpPlatFormRequest.builder(null,
                        AppConfig.getShopGateWayHost() + getResources().getString(R.string.get_by_guide_code))
                .response(new THHttpPlatFormResponse<GuideInfoListModel>() {
                    @Override
                    public void success(GuideInfoListModel data) {
                        if (data != null) {
                            guideId = data.getGuideId();
                            List<GuideModel> guideSteps = data.getGuideList();
                            if (guideSteps != null && !guideSteps.isEmpty()) {

                                GuideUtil.getInstance().startGuide(CrossQualityCheckMainActivity.this, guideSteps);
                            }
                        }
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        showToast(message);
                    }
                })
                .build().postBody(json);
    }

    /**
     * Adds a resource to the end of the item's list, creating the list if needed. The item's
     * notice is cleared once the list holds at least the configured minimum; for example, with a
     * minimum of 2 and the notice showing, the first photo keeps it and the second clears it. The
     * row and the commit button are then refreshed.
     */
    private void addMediaResource(String mediaType, int mediaDurationSeconds, String mediaUrl, String previewImage, int position) {
        if (adapter != null) {
            CrossQualityCheckData checkData = adapter.getData().get(position);

            QualityMediaResourceModel resource = new QualityMediaResourceModel();
            resource.setMediaType(mediaType);
            resource.setVideoSeconds(mediaDurationSeconds);
            resource.setUrl(mediaUrl);
            resource.setVideoFirstImageUrl(previewImage);

            if (checkData.getResources() == null) {
                checkData.setResources(new ArrayList<>());
            }

            checkData.getResources().add(resource);
            if (checkData.isShowNotice() && checkData.getResources().size() >= checkData.getPhotographConfig().getCaptureMinSize()) {
                checkData.setShowNotice(false);
            }
            adapter.notifyItemChanged(position);
            String resourcesData = "" + checkData.getResources();
            Logger2.d("debug", resourcesData);


            updateCommitButton();
        }
    }

    /**
     * Shows loading, records the file as mediaPath and uploads it as an image. Success adds a
     * "pic" resource with duration -1, and both outcomes hide loading and delete the local file.
     */
    private void uploadPhotoFile(String path, boolean showProgress, int viewType) {
        loading();
        mediaPath = path;
        TuHuUpload.startNotRefreshToken(path, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentProgress, long totalProgress) {
            }

            @Override
            public void success(UploadResultResponse data) {
                // A null response still counts as a change but adds nothing.
                dataChanged = true;

                if (data != null) {
                    addMediaResource("pic", -1, data.getUrl(), null, viewType);
                }

                dismissLoading();
                deleteTempMediaFile();
            }

            @Override
            public void failed(String errorMessage) {
                showToast(errorMessage);
                dismissLoading();
                deleteTempMediaFile();
            }
        }, UploadConfig.Type.IMG, UploadConfig.UploadBizType.certificates);
    }

    /**
     * 上传进度分段记录，显示进度取前两段的平均值
     */
    private long progressStage1 = 0L;
    private long progressStage2 = 0L;
    private long progressStage3 = 0L;

    private void setProgressStage1(long progressStage1) {
        this.progressStage1 = progressStage1;
    }

    private void setProgressStage2(long progressStage2) {
        this.progressStage2 = progressStage2;
    }

    private void setProgressStage3(long progressStage3) {
        this.progressStage3 = progressStage3;
    }

    /**
     * Percentage shown in the upload dialog.
     */
    private double smoothedProgress = 0;

    /**
     * Uploads a recorded or draft video behind a progress dialog. Success clears the item's drafts
     * and adds a "video" resource whose preview URL is the default host followed by the frame
     * path. Failure marks the item as having a draft and, for a new recording, keeps the file as a
     * draft.
     */
    private void uploadVideoFile(String url, int rootPosition, int duration, boolean fromDraft) {
        Logger2.d("uploadVideo", "触发");
        Map<String, Object> param = new HashMap<>();
        try {
            param.put("file", url);
        } catch (Exception e) {
            e.printStackTrace();
            if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(e, "");
            }
            return;
        }
        uploadDialog = UploadProgressDialog.getInstance(new WeakReference<>(this));
        if (uploadDialog != null) {
            uploadDialog.show();
        }
        TuHuUpload.startNotRefreshToken(url, new TuHuUpload.TuHuUploadListener() {
            @Override
            public void Progress(long currentProgress, long totalProgress) {
                Logger2.e("Progress  current:" + currentProgress + ";total:" + totalProgress);
                // Each value goes to the first stage that is still below 100 and smaller than the
                // value. For example: 40 sets stage1 to 40, shown as 20; 100 sets stage1 to 100,
                // shown as 50; a later 30 sets stage2 to 30, shown as 65. A value no larger than
                // stage1 also falls through to stage2.
                if (progressStage1 < 100 && progressStage1 < currentProgress) {
                    setProgressStage1(currentProgress);
                } else if (progressStage2 < 100 && progressStage2 < currentProgress) {
                    setProgressStage2(currentProgress);
                } else if (progressStage3 < 100 && progressStage3 < currentProgress) {
                    setProgressStage3(currentProgress);
                }
                smoothedProgress = ((progressStage1 + progressStage2) * 0.5);

                // runOnUiThread makes the dialog update run on the main thread, whichever thread
                // reports progress.
                runOnUiThread(() -> updateUploadText());
            }

            @SuppressLint("Range")
            @Override
            public void success(UploadResultResponse data) {
                dataChanged = true;

                uploadDialog.hideLoading();
                resetUploadProgress();

                // removeDraft ignores the path and deletes every draft file of the item, including
                // the uploaded file when it came from a draft.
                updateVideoDraft(url, -1, rootPosition, "removeDraft");
                adapter.notifyItemChanged(rootPosition);

                if (data != null) {
                    String previewImage = data.getDefaultHost() + data.getFrame();

                    if (adapter != null) {
                        addMediaResource("video", duration, data.getUrl(), previewImage, rootPosition);
                    }
                }

            }

            @Override
            public void failed(String errorMessage) {
                // Marking the item before the row refresh makes it show its draft state; later
                // taps on it open the draft list.
                uploadStatus.put(rootPosition, true);
                uploadDialog.hideLoading();
                resetUploadProgress();
                adapter.notifyItemChanged(rootPosition);
                // A draft that fails again is not stored a second time.
                if (!fromDraft) {
                    updateVideoDraft(url, duration, rootPosition, "add");
                }
                showToast(errorMessage);
            }

            private void updateUploadText() {
                uploadDialog.setText("上传中", Double.valueOf(smoothedProgress).intValue());
            }

        }, UploadConfig.Type.VIDEO);
    }


    private void showDeleteConfirmDialog(String title, int viewType, int position, String mediaType) {
        // For "take", both the confirmation text and the success text use the draft wording and
        // title is ignored; otherwise title is the confirmation text. Cancel only dismisses.
        String successMessage = TextUtils.equals(mediaType, "take") ? "草稿视频已删除" : "视频已删除";
        String message;
        if (TextUtils.equals(mediaType, "take")) {
            message = "确认要删除草稿视频吗？";
        } else {
            message = title;
        }

        THDialogHelper2.showTHDialog(
                this,
                null,
                message,
                "取消",
                (dialog, button) -> dismissDialogButton(dialog, button),
                "确定",
                ((dialog, button) -> onDeleteConfirmed(mediaType, viewType, position, successMessage, dialog, button))
        );
    }

    /**
     * Submits checkId with all items. On success every local draft is deleted and the preview
     * check runs, which may close the screen; a failure only shows the message.
     */
    private void submitCheckData() {
        JSONObject json = new JSONObject();
        json.put("checkId", checkId);
        json.put("checkData", adapter.getData());

        THHttpPlatFormRequest.builder(this,
                        AppConfig.getShopGateWayHost() + getString(R.string.check_car_quality_check_cross_submit))
                .response(new THHttpPlatFormResponse<Boolean>() {
                    @Override
                    public void success(Boolean data) {
                        updateVideoDraft("", -1, -1, "removeAll");
                        adapter.notifyDataSetChanged();
                        checkAndOpenPreview();
                    }

                    @Override
                    public void failed(int failedCode, String message, String apiName) {
                        showToast(message);
                    }
                })
                .build().postBody(json);
    }


    @Override
    public void onBackPressed() {
        exiting = true;
        saveCrossQualityData(true, false);
        deleteTempMediaFile();
    }

    @Override
    protected void onStop() {
        // Skipped once an exit is under way; otherwise pending changes are saved without any
        // toast.
        super.onStop();
        if (!exiting) {
            saveCrossQualityData(false, true);
            Logger2.i("AppLifecycleObserver", "应用回到后台");
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Handles results by request code: 7004 plate recognition, 9999 the take-photo screen,
        // 8001 PhotoUtil, 9001 the video recorder, and REQUEST_SELECT_PERSON the inspector picker.
        switch (requestCode) {
            case 7004:
                if (resultCode == RESULT_OK) {
                    reloadMainData();
                }
                break;
            case 9999:
                if (data != null) {
                    String photoPath = data.getStringExtra("photoPath");
                    int parentPosition = data.getIntExtra("parentPosition", -1);
                    int position = data.getIntExtra("position", -1);
                    // All three extras must be present. The slot position is only checked; the
                    // photo is still added to the end of the item's resource list.
                    if (!TextUtils.isEmpty(photoPath) && parentPosition != -1 && position != -1) {
                        ensurePhotoUtil();
                        uploadPhotoFile(photoPath, false, parentPosition);
                    }
                }
                break;
            case 8001:
                // Forwarded only if PhotoUtil was created in this activity instance.
                if (photoUtil != null) {
                    photoUtil.onActivityResult(requestCode, resultCode, data);
                }
                break;
            case 9001:
                if (data != null) {
                    String url = data.getStringExtra("path");
                    String cover = data.getStringExtra("imagePath");
                    int timer = data.getIntExtra("timer", 0);
                    int type = data.getIntExtra("type", -1);
                    // Type 0 is a video and is uploaded into the item stored in currentPosition;
                    // type 1 only logs its image path.
                    if (type == 0) {
                        Logger2.i("视频地址：\n" + url + "\n缩略图地址：" + cover);
                        uploadVideoFile(url, currentPosition, timer, false);

                    } else if (type == 1) {
                        Logger2.i("图片地址：\n" + cover);
                    }
                }
                break;
            case REQUEST_SELECT_PERSON:
                if (resultCode == RESULT_OK) {
                    if (data != null) {
                        boolean isSingleCheck = data.getBooleanExtra("isSingleCheck", false);
                        if (isSingleCheck) {
                            openSingleUserCheck();
                            // This early return skips super.onActivityResult for this result.
                            return;
                        } else {
                            employeeId = data.getIntExtra("employeeId", 0);
                            String employeeName = data.getStringExtra("employeeName");
                            // An id of 0 (extra missing) leaves the inspector label unchanged and
                            // the picker open.
                            if (employeeId != 0) {
                                setCheckPersonName(employeeName);
                                if (checkPersonDialog != null) {
                                    checkPersonDialog.dismiss();
                                }
                            }
                        }
                    }
                } else if (data != null) {
                    // A result other than OK closes the screen unless reassignTech is true;
                    // without data nothing happens.
                    boolean reassignTech = data.getBooleanExtra("reassignTech", false);
                    if (!reassignTech) {
                        finishTransparent();
                    }
                }
                break;
        }
        // Reached by every other path, so the base class still receives these results.
        super.onActivityResult(requestCode, resultCode, data);
    }


}
