/*
 * Drives the car wash pre-check step, showing one of three panels based on the node status that
 * CarWashStepHelper returns. The status is fetched on lazy load and on each pull-to-refresh. In
 * the checking state it fetches the pre-check detail. After a 300 ms delay it builds the car
 * exterior view, feeds every child item to that view, and lists the items with photos in a
 * two-column grid. Deleting photos from the grid or from a tapped car part edits the item's image
 * list in place, saves it, and restores a backup if the save fails. childItems, imageAdapter and
 * carBaseView are shared by these paths, and initView must run before bindListener.
 */
package com.dortemex.android.business.checkcar.wash.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.base.AppConfig;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.dialog.CheckCarAdvertDialog;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel;
import com.dortemex.android.business.checkcar.precheck2.PreCheckCameraActivity;
import com.dortemex.android.business.checkcar.precheck2.PreCheckViewPhotoActivity;
import com.dortemex.android.business.checkcar.precheck2.adapter.InnerCheckExceptionImageListAdapter;
import com.dortemex.android.business.checkcar.precheck2.model.CarPartModel;
import com.dortemex.android.business.checkcar.precheck2.view.CarCheckBaseView;
import com.dortemex.android.business.checkcar.service.IBusinessCheckCarService;
import com.dortemex.android.business.checkcar.wash.helper.CarWashStepHelper;
import com.dortemex.android.business.checkcar.zoomlayout.ZoomLayout;
import com.dortemex.android.lib.uikit.dialog.THDialogContract;
import com.dortemex.android.lib.uikit.dialog.model.THDialogButtonModel;
import com.dortemex.android.lib.uikit.dialog.THDialogHelper2;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshFooter;
import com.dortemex.android.lib.uikit.smartrefresh.view.LanHuRefreshHeader;
import com.dortemex.android.lib.util.ToastUtil2;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.platform.THHttpPlatFormRequest;
import com.dortemex.android.platform.THHttpPlatFormResponse;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class CarWashPreCheckFragment extends CarWashBaseFragment {

    /**
     * Page path sent with every tracking event raised in this fragment.
     */
    private final String preCheckPath = "/welcome/preCheck";
    /**
     * Cached hierarchy: onCreateView inflates and wires the views only while this is null, so a
     * recreated view reuses it without running setup again.
     */
    private View rootView;
    private View checkingLayout;
    private View refuseLayout;
    /**
     * Must be set by the host before the first node status result arrives, because queryNodeStatus
     * and updateBottomVisibility call it directly.
     */
    private ViewVisibilityController viewVisibilityController;
    /**
     * Built once in onCreateView after the arguments are read, because it needs recId; it gates
     * the bottom next-step button.
     */
    private CheckCarAdvertDialog commonDialog;
    /**
     * Children of the latest detail, assigned on a worker thread; onSingleCheckSaved rescans it to
     * rebuild the grid after a save.
     */
    private List<PreCheckItemModel> childItems;
    /**
     * The pending delayed update chain; it is disposed when a newer detail arrives, when the chain
     * delivers its result, and in onDestroyView.
     */
    private Disposable updateDisposable;
    /**
     * Inflated from a ViewStub on first use in initCarBaseView, then reused.
     */
    private CarCheckBaseView carBaseView = null;
    private LottieAnimationView lottieView;
    private View exceptionGroup = null;
    private ZoomLayout zoomLayout = null;
    private TextView zoomInButton = null;
    private TextView zoomOutButton = null;
    /**
     * Covers the view while the guide shows; tapping it hides the guide.
     */
    private View transparentOverlay;
    private View shadowView = null;
    private View bottomOperateLayout = null;
    private THSmartRefreshLayout refreshLayout;

    private View containerLayout;
    /**
     * Scale change per button tap, clamped to the bounds: from 1.0 with max 1.5 a tap gives 1.3,
     * and the next gives min(1.6, 1.5) = 1.5.
     */
    private static final float zoomStep = 0.3F;


    /**
     * The three ids are stored under the same keys that onCreateView reads back.
     */
    public static CarWashPreCheckFragment newInstance(String recId, String serviceId, String nodeKey) {
        CarWashPreCheckFragment fragment = new CarWashPreCheckFragment();
        Bundle bundle = new Bundle();
        bundle.putString("recId", recId);
        bundle.putString("serviceId", serviceId);
        bundle.putString("nodeKey", nodeKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * Asks the check-car service for a fragment that loads buildH5Url() and puts it in the
     * container. Each report-status result, including one from a refresh, commits another replace
     * and back stack entry.
     */
    private void addH5Page() {
        FragmentManager fragmentManager = getChildFragmentManager();
        FragmentTransaction transaction = fragmentManager.beginTransaction();
        Fragment fragment = THServiceManager.get(IBusinessCheckCarService.class).addH5Fragment(buildH5Url());
        transaction.replace(R.id.container, fragment);
        transaction.addToBackStack(null);
        transaction.commit();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Arguments are read and views wired only on first inflation; later calls return the
        // cached view as is.
        if (rootView == null) {
            // Inflated without a parent; the fragment manager attaches the returned view.
            rootView = LayoutInflater.from(getActivity()).inflate(R.layout.business_checkcar_fragment_car_wash_pre_check, null);

            Bundle args = getArguments();
            if (args != null) {
                recId = args.getString("recId");
                serviceId = args.getString("serviceId");
                nodeKey = args.getString("nodeKey");
            }
            commonDialog = new CheckCarAdvertDialog(getActivity(), recId, "carWashConversion");
            // initView must come first: bindListener uses imageAdapter, transparentOverlay,
            // zoomLayout and the zoom buttons that initView looks up.
            initView();
            bindListener();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // 避免RxJava内存泄漏
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
            // Cleared so the next updateCheckingView starts with no pending chain.
            updateDisposable = null;
        }
        if (commonDialog != null) {
            commonDialog.onDestory();
        }
        super.onDestroyView();
    }

    @Override
    public void onLazyLoadNew() {
        super.onLazyLoadNew();
        // The first status query happens here; pull-to-refresh repeats the same query.
        queryNodeStatus();
    }

    /**
     * Sends a GET with recId and serviceId to the shop gateway. On failure the server message is
     * toasted and the view is left as it was. On success the model goes to updateCheckingView,
     * which ignores null.
     */
    private void requestPreCheckDetail(String recId, String serviceId) {
        Map<String, String> body = new HashMap<>();
        body.put("recId", recId);
        body.put("serviceId", serviceId);
        String url = getApi(AppConfig.getShopGateWayHost(), R.string.business_check_car_wash_pre_check_detail);

        THHttpPlatFormRequest.builder(getActivity(), url)
                .params(body)
                .response(new THHttpPlatFormResponse<PreCheckItemModel>() {
                    @Override
                    public void failed(int errorCode, String errorMsg, String requestId) {
                        ToastUtil2.getInstance().showShort(getActivity(), errorMsg);
                    }

                    @Override
                    public void success(PreCheckItemModel itemModel) {
                        updateCheckingView(itemModel);
                    }
                }).build().get();
    }

    /**
     * Debug builds pick the host by apiEnvironmentCode: 50 or more gives the ut host, exactly 49
     * the test host, and lower values the dev host. Release builds always use the production host.
     * recId is appended as raw text after the hash route, so recId "R1" ends in
     * "preCheckSheet?recId=R1" and a null recId becomes the text "null".
     */
    private String buildH5Url() {
        String baseUrl;
        if (AppConfig.isDebug) {
            if (AppConfig.apiEnvironmentCode >= 50) {
                baseUrl = "https://shop-ut.example";
            } else if (AppConfig.apiEnvironmentCode == 49) {
                baseUrl = "https://shop-test.example";
            } else {
                baseUrl = "https://shop-dev.example";
            }
        } else {
            baseUrl = "https://shop.example";
        }
        String url = baseUrl + "/h5/sale2/#/shopRecord/preCheckSheet?recId=";
        url += recId;

        return url;
    }

    public void setViewVisibilityController(ViewVisibilityController viewVisibilityController) {
        this.viewVisibilityController = viewVisibilityController;
    }

    /**
     * 展示弹框
     */
    public void showDialog() {
        if (commonDialog != null) {
            // Passes false here; the bottom button instead passes true and uses the returned flag.
            commonDialog.showDialog(false);
        }
    }

    /**
     * The callback gives a checked flag and a status string. Panels change only when checked is
     * true and the status is one of the three known values. Every branch stops the refresh
     * animation, and updateBottomVisibility then runs whatever the result.
     */
    private void queryNodeStatus() {
        CarWashStepHelper.queryNodeStatus(getActivity(), recId, serviceId, nodeKey,
                (checked, status) -> {
                    if (checked) {
                        if (status != null) {
                            switch (status) {
                                case "PRE_CHECK_CHECKING": // 检测中
                                    // Checking state: shows the native checking panel and the more
                                    // button, then loads the detail that fills the car view and
                                    // the photo grid.
                                    containerLayout.setVisibility(View.GONE);
                                    checkingLayout.setVisibility(View.VISIBLE);
                                    refuseLayout.setVisibility(View.GONE);
                                    viewVisibilityController.updateMoreButtonVisibility(View.VISIBLE);
                                    requestPreCheckDetail(recId, serviceId);
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                    break;
                                case "PRE_CHECK_REFUSE": // 拒绝最新报告
                                    // Refused state: only the empty refuse panel shows, and the
                                    // more button is hidden.
                                    containerLayout.setVisibility(View.GONE);
                                    checkingLayout.setVisibility(View.GONE);
                                    refuseLayout.setVisibility(View.VISIBLE);
                                    viewVisibilityController.updateMoreButtonVisibility(View.GONE);
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                    break;
                                case "PRE_CHECK_REPORT": // 查看完工检测报告
                                    // The H5 fragment is committed before the container is made
                                    // visible.
                                    addH5Page();
                                    containerLayout.setVisibility(View.VISIBLE);
                                    checkingLayout.setVisibility(View.GONE);
                                    refuseLayout.setVisibility(View.GONE);
                                    viewVisibilityController.updateMoreButtonVisibility(View.GONE);
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                    break;
                                default:
                                    // An unknown status leaves the current panels as they are.
                                    if (refreshLayout != null) {
                                        refreshLayout.finishRefresh();
                                    }
                                    break;
                            }
                        } else if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    } else {
                        // 刷新布局
                        if (refreshLayout != null) {
                            refreshLayout.finishRefresh();
                        }
                    }
                    updateBottomVisibility();
                });
    }

    /**
     * Disposes any earlier pending chain first, so two details cannot be applied at once. After
     * 300 ms, on the main thread, it builds the car view and sets the guide. On a new thread it
     * flattens the children, passes each to the car view and keeps those with images. Back on the
     * main thread it refreshes the spec view, shows or hides the photo group, and sets the grid
     * data.
     */
    public void updateCheckingView(PreCheckItemModel itemModel) {
        if (itemModel == null) {
            return;
        }
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
        }
        updateDisposable = Observable.just(1)
                .delay(300, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(integer -> onCheckingDelay(itemModel, integer))
                .observeOn(Schedulers.newThread())
                .flatMap(integer -> {
                    List<PreCheckItemModel> children = itemModel.getChildren();
                    // A null children list counts as empty, so the grid is cleared and the car
                    // view gets no items.
                    children = children == null ? new ArrayList<>() : children;
                    // Holds the same list object the model returns, so later in-place image edits
                    // are visible through both.
                    childItems = children;
                    return Observable.fromIterable(children);
                })
                .doOnNext(this::setCarPartCheckItem)
                .filter(CarWashPreCheckFragment::hasImages)
                .toList()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(items -> {
                    // Runs on the main thread once the whole list has been collected.
                    carBaseView.updateSpecView();
                    if (ObjectUtil.checkNotNull(items)) {
                        exceptionGroup.setVisibility(View.VISIBLE);
                    } else {
                        exceptionGroup.setVisibility(View.GONE);
                    }
                    imageAdapter.setNewData(items);

                    // Cleared after delivery so onDestroyView finds nothing to dispose.
                    if (updateDisposable != null && !updateDisposable.isDisposed()) {
                        updateDisposable.dispose();
                        updateDisposable = null;
                    }
                });
    }

    /**
     * An index below zero clears every image of the item. An index of zero or more removes just
     * that image, and only if it exists. The old images are copied into backupImages first, so
     * a failed save can put them back.
     */
    private void removeExceptionImage(PreCheckItemModel model, int index, String partKey, Integer oldIndex) {
        // 备份图片列表, 如果保存失败,则恢复数据
        ArrayList<PreCheckItemModel.ImgModel> backupImages = new ArrayList<>();
        if (ObjectUtil.checkNotNull(model.getImgs())) {
            backupImages.addAll(model.getImgs());
        }

        if (index < 0) {
            model.getImgs().clear();
        } else {
            // An index past the end is ignored: index 1 on a one-image list removes nothing, but
            // the save below still runs.
            if (ObjectUtil.checkNotNull(model.getImgs()) && model.getImgs().size() > index) {
                model.getImgs().remove(index);
            }
        }

        // A detached fragment keeps the local removal and sends no save.
        if (getActivity() != null) {
            FragmentActivity activity = getActivity();
            // Options are updated before the save, treating the item as normal when
            // ObjectUtil.checkNull holds for its remaining images.
            updateOptionChosen(model, ObjectUtil.checkNull(model.getImgs()));
            // 保存单项检测结果
            CarWashStepHelper.saveSingleCheck(activity, model, ObjectUtil.checkNull(model.getImgs()), serviceId, recId,
                    () -> onSingleCheckSaved(partKey, oldIndex, model), (errorTip) -> {// 如果保存失败,则恢复数据
                        // Failure path: rebuilds the list from the backup, recomputes the options,
                        // redraws the grid, and shows errorTip in a dialog when one is given.
                        if (model.getImgs() == null) {
                            model.setImgs(new ArrayList<>());
                        } else {
                            model.getImgs().clear();
                        }
                        if (ObjectUtil.checkNotNull(backupImages)) {
                            model.getImgs().addAll(backupImages);
                        }
                        updateOptionChosen(model, ObjectUtil.checkNull(model.getImgs()));
                        imageAdapter.notifyDataSetChanged();
                        if (errorTip != null) {
                            CarWashStepHelper.showCarWashCommonDialog(getActivity(), errorTip, null);
                        }
                    });
        }
    }

    /**
     * Marks each option chosen only when its first result word equals "Normal" (for isNormal) or
     * "AbNormal". An option with no result words compares as "" and is never chosen. For example,
     * options with words ["Normal"] and ["AbNormal"] with isNormal false leave only the second
     * chosen. The comparison is case-sensitive.
     */
    private void updateOptionChosen(PreCheckItemModel mode, boolean isNormal) {
        if (mode != null) {
            List<PreCheckOptionModel> options = mode.getOptions();
            if (options != null) {
                for (PreCheckOptionModel optionModel : options) {
                    if (isNormal) {
                        optionModel.setChosen(TextUtils.equals(optionModel.getResultWords().isEmpty() ? "" : optionModel.getResultWords().get(0), "Normal"));
                    } else {
                        optionModel.setChosen(TextUtils.equals(optionModel.getResultWords().isEmpty() ? "" : optionModel.getResultWords().get(0), "AbNormal"));
                    }
                }
            }
        }
    }

    /**
     * The stub is inflated only while carBaseView is null, since a ViewStub cannot be inflated
     * twice. The part click listener is set again on every call.
     */
    private void initCarBaseView() {
        // 加载车辆外观视图
        if (carBaseView == null) {
            ViewStub viewStub = rootView.findViewById(R.id.view_stub_car_exterior_base_view);
            View inflateView = viewStub.inflate();
            View carBaseViewContainer = inflateView.findViewById(R.id.car_exterior_base_view);

            carBaseView = (CarCheckBaseView) carBaseViewContainer;
        }
        carBaseView.setCarPartClickListener(this::onCarPartClick);
    }

    /**
     * Each zoom button starts enabled in the dark color while the current zoom is strictly inside
     * its bound, and disabled in the light color at the bound, the same rule onScale applies
     * later.
     */
    private void initView() {
        refreshLayout = rootView.findViewById(R.id.smartRefreshLayout);
        zoomLayout = rootView.findViewById(R.id.zl_layout);
        zoomInButton = rootView.findViewById(R.id.tv_add);
        zoomOutButton = rootView.findViewById(R.id.tv_minus);
        exceptionGroup = rootView.findViewById(R.id.group_exception_image);
        RecyclerView mExceptionImageView = rootView.findViewById(R.id.rv_exception_image_list);
        if (zoomLayout != null) {
            if (zoomLayout.getCurrentZoom() < zoomLayout.getMaxZoom()) {
                if (zoomInButton != null) {
                    zoomInButton.setEnabled(true);
                    zoomInButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                }
            } else {
                if (zoomInButton != null) {
                    zoomInButton.setEnabled(false);
                    zoomInButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }
            if (zoomLayout.getCurrentZoom() > zoomLayout.getMinZoom()) {
                if (zoomOutButton != null) {
                    zoomOutButton.setEnabled(true);
                    zoomOutButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                }
            } else {
                if (zoomOutButton != null) {
                    zoomOutButton.setEnabled(false);
                    zoomOutButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }
        }

        refreshLayout.setRefreshHeader(new LanHuRefreshHeader(getActivity()));
        refreshLayout.setRefreshFooter(new LanHuRefreshFooter(getActivity()));
        refreshLayout.setEnableLoadmore(false);
        // Pull-to-refresh reruns the status query; load-more is turned off.
        refreshLayout.setOnRefreshListener(layout -> queryNodeStatus());
        transparentOverlay = rootView.findViewById(R.id.view_transparent_overlay);
        checkingLayout = rootView.findViewById(R.id.wash_pre_check_checking_layout);
        containerLayout = rootView.findViewById(R.id.container);
        refuseLayout = rootView.findViewById(R.id.empty_pre_check_refuse);
        // Two-column grid of the items that have exception photos.
        mExceptionImageView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        imageAdapter = new InnerCheckExceptionImageListAdapter();
        mExceptionImageView.setAdapter(imageAdapter);
    }

    private void bindListener() {
        shadowView = rootView.findViewById(R.id.iv_shadow);
        bottomOperateLayout = rootView.findViewById(R.id.fl_bottom_operate);
        rootView.findViewById(R.id.tb_bottom_operate).setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                // Goes to the next step when there is no dialog or showDialog(true) returns true;
                // the click is tracked either way.
                if (commonDialog == null || commonDialog.showDialog(true)) {// 　是否继续下一步
                    goNextStep();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);

            }
        });
        transparentOverlay.setOnClickListener(this::onGuideCloseClick);
        imageAdapter.setOnItemChildClickListener(this::onImageItemChildClick);

        // Only onScale acts; double taps and scroll starts are ignored.
        zoomLayout.setZoomLayoutGestureListener(new ZoomLayout.ZoomListener() {
            @Override
            public void onDoubleTap() {

            }

            @Override
            public void onScrollBegin() {

            }

            @Override
            public void onScale(Float scale) {
                float maxZoom = zoomLayout.getMaxZoom();
                // A scale exactly equal to the maximum disables zoom-in; likewise a scale equal to
                // the minimum disables zoom-out.
                int maxCompare = Float.compare(scale, maxZoom);
                if (maxCompare < 0) {
                    zoomInButton.setEnabled(true);
                    zoomInButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                } else {
                    zoomInButton.setEnabled(false);
                    zoomInButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }

                float minZoom = zoomLayout.getMinZoom();
                int minCompare = Float.compare(scale, minZoom);
                if (minCompare > 0) {
                    zoomOutButton.setEnabled(true);
                    zoomOutButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                } else {
                    zoomOutButton.setEnabled(false);
                    zoomOutButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }
        });

        zoomInButton.setOnClickListener(this::onZoomInClick);
        zoomOutButton.setOnClickListener(this::onZoomOutClick);
    }

    /**
     * Cancel button handler: only closes the dialog.
     */
    private static void dismissDialog(THDialogContract dialog, THDialogButtonModel buttonModel) {
        dialog.dismiss();
    }

    /**
     * Removes the images, then closes the dialog. Both callers reach this with imageIndex -1,
     * which clears every image of the item.
     */
    private void confirmDeleteImage(PreCheckItemModel item, int imageIndex, String partKey, Integer oldIndex, THDialogContract dialog, THDialogButtonModel buttonModel) {
        removeExceptionImage(item, imageIndex, partKey, oldIndex);
        dialog.dismiss();
    }

    /**
     * Called on the worker thread for each child; pushes it to the car view under its key name
     * with index -1.
     */
    private void setCarPartCheckItem(Object item) throws Exception {
        PreCheckItemModel checkItem = ((PreCheckItemModel) item);
        carBaseView.setCarParModelCheckItem(checkItem.getKeyName(), -1, checkItem, true);
    }

    /**
     * Filter that keeps only children whose image list passes ObjectUtil.checkNotNull.
     */
    private static boolean hasImages(PreCheckItemModel item) throws Exception {
        return ObjectUtil.checkNotNull(item.getImgs());
    }

    /**
     * Runs on the main thread after the delay, so the car view exists before the worker thread
     * feeds items to it.
     */
    private void onCheckingDelay(PreCheckItemModel itemModel, Integer delay) throws Exception {
        // 初始化车辆外观视图
        initCarBaseView();
        // 是否显示引导页
        setGuideVisible(itemModel.getShowAnimation());
    }

    /**
     * Does nothing for a null item or a detached fragment. Confirming calls removeExceptionImage
     * with imageIndex, which both callers pass as -1.
     */
    private void showDeleteConfirm(PreCheckItemModel item, String partKey, Integer oldIndex, int imageIndex) {

        if (item == null || getActivity() == null) {
            return;
        }

        THDialogHelper2.showTHDialog(getActivity(),
                "",
                "确认删除该异常部位么？",
                "取消", CarWashPreCheckFragment::dismissDialog,
                "确认", (dialog, buttonModel1) -> confirmDeleteImage(item, imageIndex, partKey, oldIndex, dialog, buttonModel1));
    }

    /**
     * 设置显示隐藏引导页
     */
    private void setGuideVisible(boolean visible) {
        // Shows the hint text, starts the Lottie animation and raises the overlay that catches the
        // closing tap.
        if (visible) {
            View hintView = carBaseView.getTextHintView();
            if (hintView != null) {
                hintView.setVisibility(View.VISIBLE);
            }
            lottieView = carBaseView.getLottieAnimationView();
            if (lottieView != null) {
                lottieView.setVisibility(View.VISIBLE);
                lottieView.playAnimation();
            }
            transparentOverlay.setVisibility(View.VISIBLE);
        } else {
            hideGuide();
        }
    }

    /**
     * Besides hiding the hint, animation and overlay, stores false under "showPreCheckGuide" in
     * MMKV. This write happens on every hide, including setGuideVisible(false) from a detail load.
     */
    private void hideGuide() {
        View hintView = carBaseView.getTextHintView();
        if (hintView != null) {
            hintView.setVisibility(View.GONE);
        }
        lottieView = carBaseView.getLottieAnimationView();
        if (lottieView != null) {
            lottieView.setVisibility(View.GONE);
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
        }
        transparentOverlay.setVisibility(View.GONE);
        MmkvStore.setBoolean(getActivity(), "showPreCheckGuide", false);
    }

    /**
     * 判断记录是否结束
     */
    private void updateBottomVisibility() {
        // A finished record hides the shadow, the bottom bar and the more button. Otherwise the
        // shadow and bar are shown again, and the more button keeps whatever the status branch
        // set.
        if (isRecordFinished()) {
            shadowView.setVisibility(View.GONE);
            bottomOperateLayout.setVisibility(View.GONE);
            viewVisibilityController.updateMoreButtonVisibility(View.GONE);
        } else {
            shadowView.setVisibility(View.VISIBLE);
            bottomOperateLayout.setVisibility(View.VISIBLE);
        }
    }

    @SensorsDataInstrumented
    private void onGuideCloseClick(View v) {
        // Overlay tap: hides the guide and then records the click for auto-tracking.
        hideGuide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Updates the car part with the given index, or -1 when oldIndex is null. If the item now has
     * no images, the grid is rebuilt from childItems so the item drops out. For example, three
     * children with two holding photos shrink to a one-item grid. Otherwise the same data is just
     * redrawn.
     */
    private void onSingleCheckSaved(String partKey, Integer oldIndex, PreCheckItemModel item) {
        // 更新是否已添加异常照片
        carBaseView.setCarParModelCheckItem(partKey, oldIndex != null ? oldIndex : -1, item, true);

        if (ObjectUtil.checkNull(item.getImgs())) {
            List<PreCheckItemModel> models = new ArrayList<>();
            if (childItems != null) {
                for (PreCheckItemModel itemModel : childItems) {
                    if (ObjectUtil.checkNotNull(itemModel.getImgs())) {
                        models.add(itemModel);
                    }
                }
            }

            if (ObjectUtil.checkNotNull(models)) {
                exceptionGroup.setVisibility(View.VISIBLE);
            } else {
                exceptionGroup.setVisibility(View.GONE);
            }

            imageAdapter.setNewData(models);
        } else {
            imageAdapter.notifyDataSetChanged();
        }
    }

    /**
     * 异常照片预览列表 Adapter
     */
    private InnerCheckExceptionImageListAdapter imageAdapter = null;

    private void onImageItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // The bounds check drops clicks whose position no longer matches the adapter data.
        if (position > -1 && position < imageAdapter.getData().size()) {
            PreCheckItemModel item = imageAdapter.getData().get(position);
            if (item != null) {
                int viewId = view.getId();
                if (viewId == R.id.tv_delete) {
                    // 删除图片(整个Item数据)
                    SensorBuryData.trackClickElement(
                            "del_all_abnormal_img",
                            preCheckPath,
                            getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "所有照片",
                            "");
                    // Delete-all goes through a confirm dialog, with -1 for both the old index and
                    // the image index.
                    showDeleteConfirm(item, item.getKeyName(), -1, -1);
                } else if (viewId == R.id.iv_exception_image_one) {
                    // 预览照片
                    PreCheckViewPhotoActivity.startCarWashPreCheckViewPhotoActivity(getActivity(), item, serviceId, recId, 0);
                } else if (viewId == R.id.fl_exception_image_delete_one) {
                    // 删除照片
                    SensorBuryData.trackClickElement(
                            "del_single_abnormal_img",
                            preCheckPath,
                            getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "单张照片",
                            "");
                    // Single-photo deletes run at once without confirmation, removing image 0 here
                    // and image 1 below.
                    removeExceptionImage(item, 0, item.getKeyName(), -1);
                } else if (viewId == R.id.iv_exception_image_two) {
                    PreCheckViewPhotoActivity.startCarWashPreCheckViewPhotoActivity(getActivity(), item, serviceId, recId, 1);
                } else if (viewId == R.id.fl_exception_image_delete_two) {
                    SensorBuryData.trackClickElement(
                            "del_single_abnormal_img",
                            preCheckPath,
                            getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "单张照片",
                            "");
                    removeExceptionImage(item, 1, item.getKeyName(), -1);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onZoomInClick(View v) {
        // Scales around the layout center using integer halves, so a width of 1081 gives 540. Only
        // a real change is tracked as a zoom event, while the click itself is always tracked.
        float currentZoom = zoomLayout.getCurrentZoom();
        float maxZoom = zoomLayout.getMaxZoom();
        // currentZoom < maxZoom
        int compare = Float.compare(currentZoom, maxZoom);
        if (compare < 0) {
            currentZoom = Math.min(currentZoom + zoomStep, maxZoom);
            int width = zoomLayout.getWidth();
            int height = zoomLayout.getHeight();
            zoomLayout.setScale(currentZoom, width / 2, height / 2, true);
            // 埋点
            SensorBuryData.trackClickElement(
                    "zoom_scale_add",
                    preCheckPath,
                    getBuryPrefix() + "放大",
                    "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onZoomOutClick(View v) {
        // Example: current 1.2 with min 1.0 gives max(0.9, 1.0) = 1.0, which reaches the bound
        // exactly.
        float currentZoom = zoomLayout.getCurrentZoom();
        float minZoom = zoomLayout.getMinZoom();
        // currentZoom > minZoom
        int compare = Float.compare(currentZoom, minZoom);
        if (compare > 0) {
            currentZoom = Math.max(currentZoom - zoomStep, minZoom);
            int width = zoomLayout.getWidth();
            int height = zoomLayout.getHeight();
            zoomLayout.setScale(currentZoom, width / 2, height / 2, true);
            // 埋点
            SensorBuryData.trackClickElement(
                    "zoom_scale_minus",
                    preCheckPath,
                    getBuryPrefix() + "缩小",
                    "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * A part with data opens the delete-all confirm, using the part's old-version index. A part
     * without data opens the photo viewer at image 0 when it has photos, or the camera with
     * request code 10001 when it has none. A part with a null item model does nothing.
     */
    private void onCarPartClick(String partKey, CarPartModel carPartModel, boolean hasData) {
        if (hasData) {
            if (carPartModel.getItemModel() != null) {
                showDeleteConfirm(carPartModel.getItemModel(), partKey, carPartModel.getOldVersionIndex(), -1);
                SensorBuryData.trackClickElement(
                        "del_all_abnormal_img",
                        preCheckPath,
                        getBuryPrefix() + "车部位 - 删除" + carPartModel.getPartName() + "所有照片",
                        "");
            }
        } else {
            if (carPartModel.getItemModel() != null) {
                if (ObjectUtil.checkNotNull(carPartModel.getItemModel().getImgs())) {
                    // 有照片
                    SensorBuryData.trackClickElement(
                            "modify_abnormal_picture",
                            preCheckPath,
                            getBuryPrefix() + carPartModel.getPartName() + "预览异常照片",
                            "");
                    PreCheckViewPhotoActivity.startCarWashPreCheckViewPhotoActivity(getActivity(), carPartModel.getItemModel(), serviceId, recId, 0);
                } else {
                    // 拍照
                    SensorBuryData.trackClickElement(
                            "take_abnormal_picture",
                            preCheckPath,
                            getBuryPrefix() + carPartModel.getPartName() + "拍照",
                            "");
                    PreCheckCameraActivity.startCarWashPreCheckCameraActivity(getActivity(), carPartModel.getItemModel(), serviceId, recId, 10001);
                }
            }
        }
    }

    /**
     * Implemented by the host so this fragment can show or hide its more button.
     */
    public interface ViewVisibilityController {
        void updateMoreButtonVisibility(int visibility);
    }

    private String getBuryPrefix() {
        // Constant prefix put before every tracking event description in this fragment.
        return "外饰 - ";
    }
}
