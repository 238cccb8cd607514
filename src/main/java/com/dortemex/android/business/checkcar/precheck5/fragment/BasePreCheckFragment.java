/*
 * Base screen for one pre-check step, showing a zoomable car diagram, a two-column grid of items
 * that have exception photos, and back, next and refuse buttons. On lazy load the step's item is
 * fetched through PreCheckHelper2, and updateCheckingView marks every child item on the car
 * diagram and fills the grid with the children that have images. Deleting photos changes the
 * item's image list first, then saves through the helper, and restores the list from a snapshot if
 * the save fails. Subclasses supply the layout and the analytics label prefix, and must assign
 * carBaseView, which nothing in this class sets.
 */
package com.dortemex.android.business.checkcar.precheck5.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.LayoutRes;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.airbnb.lottie.LottieAnimationView;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckItemModel;
import com.dortemex.android.business.checkcar.precheck.model.PreCheckOptionModel;
import com.dortemex.android.business.checkcar.precheck2.PreCheckCameraActivity;
import com.dortemex.android.business.checkcar.precheck2.PreCheckViewPhotoActivity;
import com.dortemex.android.business.checkcar.precheck2.adapter.InnerCheckExceptionImageListAdapter;
import com.dortemex.android.business.checkcar.precheck2.model.CarPartModel;
import com.dortemex.android.business.checkcar.precheck2.view.CarCheckBaseView;
import com.dortemex.android.business.checkcar.precheck5.helper.PreCheckHelper2;
import com.dortemex.android.business.checkcar.zoomlayout.ZoomLayout;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.uikit.smartrefresh.THSmartRefreshLayout;
import com.dortemex.android.lib.util.MmkvStore;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.android.ContextHolder;
import com.dortemex.android.platform.dialog.THDialogHelper;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import precheck.callback.PreStepListener;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import kotlin.Unit;

public abstract class BasePreCheckFragment extends PreCheckParamsFragment {

    /**
     * Never assigned in this class, so a subclass must set it before hideGuide, initCarBaseView or
     * any update chain runs, since all of them dereference it without a null check.
     */
    protected CarCheckBaseView carBaseView;

    private View exceptionGroupView;

    protected ZoomLayout zoomLayout;

    private TextView addButton;

    private TextView minusButton;

    protected LottieAnimationView guideAnimationView;

    protected View rootView;

    private InnerCheckExceptionImageListAdapter imageListAdapter;

    protected View overlayView;

    private View refuseButton;

    private THSmartRefreshLayout refreshLayout;

    /**
     * Pending delayed update chain. A new updateCheckingView call disposes it, onChildrenLoaded
     * clears it when the chain finishes, and onDestroyView clears it so no late result touches the
     * views.
     */
    private Disposable updateDisposable;

    /**
     * Only one snapshot is held. Each deleteImage call replaces it with a new snapshot of the item
     * being changed, and a failed save sets it back to that call's snapshot before restoring.
     */
    private ArrayList<PreCheckItemModel.ImgModel> copiedImages;

    private final String pagePath = "/welcome/preCheck";

    /**
     * Amount added to or taken from the current zoom per button press, clamped to the layout's
     * limits; from 1.0 with a maximum of 1.2, zoom in gives min(1.3, 1.2) = 1.2.
     */
    private final float zoomStep = 0.3f;

    /**
     * Written by the update chain on a background thread and read on the main thread by
     * refreshAfterSave, which rebuilds the grid from it after every image of an item is deleted.
     */
    private List<PreCheckItemModel> currentChildren;

    /**
     * With state true, marks as chosen only the options whose first result word is exactly
     * "Normal"; with false, only those whose first word is "AbNormal". Options with no result
     * words compare against "" and end up unchosen in both cases. Callers pass whether the item
     * has no images left, so removing the last photo moves the item to its normal option.
     */
    private void updateOptionChosenState(PreCheckItemModel item, boolean state) {
        if (item != null) {
            if (item.getOptions() != null) {
                for (PreCheckOptionModel option : item.getOptions()) {
                    if (state) {
                        String resultFlag = "";
                        if (!option.getResultWords().isEmpty()) {
                            resultFlag = option.getResultWords().get(0);
                        }
                        option.setChosen(TextUtils.equals(resultFlag, "Normal"));
                    } else {
                        String resultFlag = "";
                        if (!option.getResultWords().isEmpty()) {
                            resultFlag = option.getResultWords().get(0);
                        }
                        option.setChosen(TextUtils.equals(resultFlag, "AbNormal"));
                    }
                }
            }
        }
    }

    /**
     * Hides the hint text, the guide animation (cancelling it if it is still running) and the
     * overlay, then stores false under "showPreCheckGuide" so the guide flag stays cleared.
     * overlayView comes from initView, so this must not run before the view is created.
     */
    protected final void hideGuide() {
        View textHintView = this.carBaseView.getTextHintView();
        if (textHintView != null) {
            textHintView.setVisibility(View.GONE);
        }
        LottieAnimationView lottieAnimationView = this.carBaseView.getLottieAnimationView();
        guideAnimationView = lottieAnimationView;
        if (lottieAnimationView != null) {
            guideAnimationView.setVisibility(View.GONE);
            if (guideAnimationView.isAnimating()) {
                guideAnimationView.cancelAnimation();
            }
        }
        overlayView.setVisibility(View.GONE);
        MmkvStore.setBoolean(getActivity(), "showPreCheckGuide", false);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The root view is inflated only once and reused when the fragment's view is recreated, so
        // the arguments are read and the listeners bound only on the first call.
        super.onCreateView(inflater, container, savedInstanceState);
        if (rootView == null) {
            rootView = LayoutInflater.from(getActivity()).inflate(getLayoutId(), null);
            Bundle arguments = getArguments();
            if (arguments != null) {
                recId = arguments.getString("recId");
                checkId = arguments.getString("checkId");
                stepId = arguments.getString("stepId");
            }
            // initView must run before bindListener, which dereferences the buttons, overlay,
            // adapter and zoom layout that initView looks up or creates.
            initView();
            bindListener();
        }
        return rootView;
    }

    @Override
    public void onDestroyView() {
        // Stops a delayed update that has not yet delivered, so it cannot reach the views after
        // they are torn down.
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
        super.onDestroyView();
    }

    /**
     * Prefix placed before every analytics label this class sends, so each subclass's events can
     * be told apart.
     */
    protected abstract String getBuryPrefix();

    @LayoutRes
    protected abstract int getLayoutId();

    private void bindListener() {
        rootView.findViewById(R.id.tb_bottom_pre_operate).setOnClickListener(v -> onBackClick(v));

        rootView.findViewById(R.id.tb_bottom_next_operate).setOnClickListener(v -> onNextClick(v));

        refuseButton.setOnClickListener(v -> onRefuseClick(v));

        overlayView.setOnClickListener(v -> onGuideDismissClick(v));

        // Clicks inside a grid cell are routed by view id in onItemChildClick.
        imageListAdapter.setOnItemChildClickListener((adapter, view, position) -> onItemChildClick(adapter, view, position));

        // After each scale change, zoom in stays enabled only while the scale is below the maximum
        // and zoom out only while it is above the minimum; a disabled button gets the lighter
        // color.
        zoomLayout.setZoomLayoutGestureListener(new ZoomLayout.ZoomListener() {
            @Override
            public void onScale(Float scale) {
                final float maxZoom = zoomLayout.getMaxZoom();
                if (Float.compare(scale, maxZoom) < 0) {
                    addButton.setEnabled(true);
                    addButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                } else {
                    addButton.setEnabled(false);
                    addButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
                float minZoom = zoomLayout.getMinZoom();
                if (Float.compare(scale, minZoom) > 0) {
                    minusButton.setEnabled(true);
                    minusButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                } else {
                    minusButton.setEnabled(false);
                    minusButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }

            @Override
            public void onDoubleTap() {
            }

            @Override
            public void onScrollBegin() {

            }
        });
        addButton.setOnClickListener(v -> onZoomInClick(v));
        minusButton.setOnClickListener(v -> onZoomOutClick(v));
    }

    @SensorsDataInstrumented
    private void onZoomOutClick(View v) {
        float curZoom = zoomLayout.getCurrentZoom();
        float minZoom = zoomLayout.getMinZoom();
        if (Float.compare(curZoom, minZoom) > 0) {
            float scale = Math.max(curZoom - zoomStep, minZoom);
            int measuredWidth = zoomLayout.getWidth();
            int measuredHeight = zoomLayout.getHeight();
            zoomLayout.setScale(scale, measuredWidth / 2, measuredHeight / 2, true);
            SensorBuryData.trackClickElement("zoom_scale_minus", "/welcome/preCheck", getBuryPrefix() + "缩小", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onZoomInClick(View v) {
        float curZoom = zoomLayout.getCurrentZoom();
        float maxZoom = zoomLayout.getMaxZoom();
        if (Float.compare(curZoom, maxZoom) < 0) {
            float scale = Math.min(curZoom + zoomStep, maxZoom);
            int measuredWidth = zoomLayout.getWidth();
            int measuredHeight = zoomLayout.getHeight();
            zoomLayout.setScale(scale, measuredWidth / 2, measuredHeight / 2, true);
            SensorBuryData.trackClickElement("zoom_scale_add", "/welcome/preCheck", getBuryPrefix() + "放大", "");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Ignores positions outside the adapter's data. A delete-all click passes index -1, the first
     * and second image cells pass 0 and 1 for viewing or deleting that single photo, and any other
     * child view id does nothing.
     */
    private void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
        // Always -1 here, so after a save from the grid the car diagram is updated with position
        // -1.
        Integer oldVersionIndex = -1;
        if (position > -1 && position < imageListAdapter.getData().size()) {
            PreCheckItemModel item = imageListAdapter.getData().get(position);
            if (item != null) {
                int viewId = view.getId();//删除图片
                if (viewId == R.id.tv_delete) {
                    SensorBuryData.trackClickElement("del_all_abnormal_img", "/welcome/preCheck", getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "所有照片", "");
                    deleteImage(item, -1, item.getKeyName(), oldVersionIndex);
                } else if (viewId == R.id.iv_exception_image_one) {//查看第一个图片
                    PreCheckViewPhotoActivity.startStandardPreCheckCameraActivity(getActivity(), item, checkId, stepId, recId, 0);
                } else if (viewId == R.id.fl_exception_image_delete_one) {//删除第一个图片
                    SensorBuryData.trackClickElement("del_single_abnormal_img", "/welcome/preCheck", getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "单张照片", "");
                    deleteImage(item, 0, item.getKeyName(), oldVersionIndex);
                } else if (viewId == R.id.iv_exception_image_two) {//查看第二个图片
                    PreCheckViewPhotoActivity.startStandardPreCheckCameraActivity(getActivity(), item, checkId, stepId, recId, 1);
                } else if (viewId == R.id.fl_exception_image_delete_two) {//删除第二个图片
                    SensorBuryData.trackClickElement("del_single_abnormal_img", "/welcome/preCheck", getBuryPrefix() + "预览 - 删除" + item.getDisplayName() + "单张照片", "");
                    deleteImage(item, 1, item.getKeyName(), oldVersionIndex);
                }
            }
        }
    }

    @SensorsDataInstrumented
    private void onGuideDismissClick(View v) {
        hideGuide();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onRefuseClick(View v) {
        PreCheckHelper2.Companion.getInstance().showRefusePreCheckDialog(getActivity(), checkId);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onNextClick(View v) {
        // The step is advanced only if the helper invokes the completion callback.
        PreCheckHelper2.Companion.getInstance().completeCheckStep(getActivity(), checkId, stepId, () -> goNextStep());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returns null as the Kotlin Unit result, and moves on only when the host activity implements
     * PreStepListener; otherwise the click has no effect on navigation.
     */
    private Unit goNextStep() {
        if (getActivity() instanceof PreStepListener) {
            ((PreStepListener) getActivity()).doNextStep(stepId);
        }
        return null;
    }

    @SensorsDataInstrumented
    private void onBackClick(View v) {
        if (getActivity() instanceof PreStepListener) {
            ((PreStepListener) getActivity()).backToPreStep(stepId);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The layout from getLayoutId must contain rv_exception_image_list, which is used without a
     * null check. The zoom buttons start enabled or disabled by the same rule as onScale, based on
     * the zoom at creation time.
     */
    protected void initView() {
        zoomLayout = rootView.findViewById(R.id.zl_layout);
        addButton = rootView.findViewById(R.id.tv_add);
        minusButton = rootView.findViewById(R.id.tv_minus);
        exceptionGroupView = rootView.findViewById(R.id.group_exception_image);

        RecyclerView imageRecyclerView = rootView.findViewById(R.id.rv_exception_image_list);
        if (zoomLayout != null) {
            if (zoomLayout.getCurrentZoom() < zoomLayout.getMaxZoom()) {
                if (addButton != null) {
                    addButton.setEnabled(true);
                    addButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                }
            } else {
                if (addButton != null) {
                    addButton.setEnabled(false);
                    addButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }

            if (zoomLayout.getCurrentZoom() > zoomLayout.getMinZoom()) {
                if (minusButton != null) {
                    minusButton.setEnabled(true);
                    minusButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_363D4D));
                }
            } else {
                if (minusButton != null) {
                    minusButton.setEnabled(false);
                    minusButton.setTextColor(ContextCompat.getColor(ContextHolder.getContext(), R.color.business_check_car_color_BAC1CF));
                }
            }
        }
        overlayView = rootView.findViewById(R.id.view_transparent_overlay);
        refuseButton = rootView.findViewById(R.id.tb_refuse_pre_check);
        // Two columns, one cell per item that has exception photos.
        imageRecyclerView.setLayoutManager(new GridLayoutManager(getActivity(), 2));
        imageListAdapter = new InnerCheckExceptionImageListAdapter();
        imageRecyclerView.setAdapter(imageListAdapter);
    }

    /**
     * Called on the main thread at the start of each update chain, so the car part listener is
     * registered again before the diagram is marked.
     */
    protected void initCarBaseView() {
        carBaseView.setCarPartClickListener((keyName, part, isDelete) -> onCarPartClick(keyName, part, isDelete));
    }

    /**
     * Index below 0 clears every image; any other index removes that image only if it exists, so
     * an out-of-range index leaves the list unchanged. The image list is copied before the change
     * so a failed save can put it back.
     */
    private void deleteImage(final PreCheckItemModel item, final int index, final String keyName, final Integer position) {
        copiedImages = new ArrayList<>();
        final ArrayList<PreCheckItemModel.ImgModel> snapshot = copiedImages;
        if (ObjectUtil.checkNotNull(item.getImgs())) {
            copiedImages.addAll(item.getImgs());
        }
        if (index < 0) {
            item.getImgs().clear();
        } else {
            if (ObjectUtil.checkNotNull(item.getImgs()) && item.getImgs().size() > index) {
                item.getImgs().remove(index);
            }
        }

        if (getActivity() != null) {
            final FragmentActivity activity = getActivity();
            // Computed after the removal, so it reflects the images that are left; removing index
            // 0 from a one-photo item leaves none, while removing index 1 from a two-photo item
            // leaves one.
            final boolean isDelete = ObjectUtil.checkNull(item.getImgs());
            // The option state is changed locally before the save, so the saved item already
            // carries the new choice.
            updateOptionChosenState(item, isDelete);
            // Save with two callbacks: success refreshes the diagram and grid, while failure
            // restores the images and option state from this call's copy.
            PreCheckHelper2.Companion.getInstance().saveSingleCheck(activity,
                    item,
                    isDelete,
                    checkId,
                    stepId,
                    () -> refreshAfterSave(keyName, position, item),
                    () -> {
                        copiedImages = snapshot;
                        return restoreImages(item);
                    }
            );
        }
    }

    /**
     * Updates the car diagram for the item, then handles two cases. If no images remain, the grid
     * is rebuilt from currentChildren keeping only children that still have images, and the group
     * is hidden when none do; for children A with 2 photos, B with none and C just emptied, the
     * grid becomes [A]. If images remain, the same objects are redrawn in place.
     */
    private Unit refreshAfterSave(String keyName, Integer position, PreCheckItemModel item) {
        carBaseView.setCarParModelCheckItem(keyName, position == null ? -1 : position, item, true);
        if (ObjectUtil.checkNull(item.getImgs())) { //如果全部删除
            List<PreCheckItemModel> newItemList = new ArrayList<>();
            if (currentChildren != null) {
                for (PreCheckItemModel childrenItem : currentChildren) {
                    if (ObjectUtil.checkNotNull(childrenItem.getImgs())) {
                        newItemList.add(childrenItem);
                    }
                }
            }
            if (ObjectUtil.checkNotNull(newItemList)) {
                exceptionGroupView.setVisibility(View.VISIBLE);
            } else {
                exceptionGroupView.setVisibility(View.GONE);
            }
            imageListAdapter.setNewData(newItemList);
        } else { //如果只是删除了一个
            imageListAdapter.notifyDataSetChanged();
        }
        return null;
    }

    /**
     * Creates or empties the item's list and refills it from copiedImages, so the item ends with
     * exactly the copied photos. It then recomputes the option state from the restored list and
     * redraws the grid. Returns null as the Kotlin Unit result.
     */
    private Unit restoreImages(PreCheckItemModel item) {
        if (item.getImgs() == null) {
            item.setImgs(new ArrayList<>());
        } else {
            item.getImgs().clear();
        }
        if (ObjectUtil.checkNotNull(copiedImages)) {
            item.getImgs().addAll(copiedImages);
        }
        updateOptionChosenState(item, ObjectUtil.checkNull(item.getImgs()));
        imageListAdapter.notifyDataSetChanged();
        return null;
    }

    private void showDeleteConfirmDialog(PreCheckItemModel item, String keyName, Integer position, int index) {
        // Does nothing without an item or a host activity. Confirming deletes with the given index
        // and dismisses; cancelling only dismisses.
        if (item != null && getActivity() != null) {
            THDialogHelper.showDialog(getActivity(),
                    "提示",
                    "确认删除该异常部位吗",
                    "确定",
                    dialog -> onDeleteConfirmed(item, index, keyName, position, dialog),
                    "取消",
                    dialog -> onDeleteCancelled(dialog));
        }
    }

    private void loadItemData(String recId, String stepId) {
        // The loaded item is passed on to updateCheckingView through onItemLoaded.
        PreCheckHelper2.Companion.getInstance().getItemData(getActivity(), checkId, stepId, item -> onItemLoaded(item));
    }

    private Unit onItemLoaded(PreCheckItemModel item) {
        updateCheckingView(item);
        return null;
    }

    /**
     * A delete click asks for confirmation and then deletes every photo (index -1) using the
     * part's old version index. A normal click opens the photo viewer at the first photo if the
     * part's item has images, or the camera otherwise. Parts without an item model are ignored.
     */
    private void onCarPartClick(String keyName, CarPartModel part, boolean isDelete) {
        if (isDelete) {
            if (part.getItemModel() != null) {
                showDeleteConfirmDialog(part.getItemModel(), keyName, part.getOldVersionIndex(), -1);
                SensorBuryData.trackClickElement("del_all_abnormal_img", "/welcome/preCheck", getBuryPrefix() + "车部位 - 删除" + part.getPartName() + "所有照片", "");
            }
        } else {
            if (part.getItemModel() != null) {
                if (ObjectUtil.checkNotNull(part.getItemModel().getImgs())) {
                    SensorBuryData.trackClickElement("modify_abnormal_picture", "/welcome/preCheck", getBuryPrefix() + part.getPartName() + "预览异常照片", "");
                    PreCheckViewPhotoActivity.startStandardPreCheckCameraActivity(
                            getActivity(),
                            part.getItemModel(),
                            checkId,
                            stepId,
                            recId,
                            0
                    );
                } else {
                    SensorBuryData.trackClickElement("take_abnormal_picture", "/welcome/preCheck", getBuryPrefix() + part.getPartName() + "拍照", "");
                    PreCheckCameraActivity.startStandardPreCheckCameraActivity(
                            getActivity(),
                            part.getItemModel(),
                            checkId,
                            stepId,
                            recId,
                            0
                    );
                }
            }
        }
    }

    /**
     * A null item is ignored. Any earlier pending chain is disposed first, so only the most recent
     * item is drawn. After a 300 ms delay the car part listener is bound on the main thread. On a
     * new thread the children, or an empty list if there are none, are stored in currentChildren,
     * and each is marked on the car diagram. Only children with images are collected into a list
     * that is delivered on the main thread.
     */
    public void updateCheckingView(final PreCheckItemModel item) {
        if (item != null) {
            if (updateDisposable != null && !updateDisposable.isDisposed()) {
                updateDisposable.dispose();
            }
            updateDisposable = Observable.just(1)
                    .delay(300, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .doOnNext(integer -> initCarBaseView())
                    .observeOn(Schedulers.newThread())
                    .flatMap(new Function<Integer, ObservableSource<PreCheckItemModel>>() {
                        @Override
                        public ObservableSource<PreCheckItemModel> apply(Integer integer) {
                            List<PreCheckItemModel> children = item.getChildren();
                            if (children == null) {
                                children = new ArrayList<>();
                            }
                            currentChildren = children;
                            return Observable.fromIterable(currentChildren);
                        }
                    })
                    .doOnNext(child ->
                            carBaseView.setCarParModelCheckItem(child.getKeyName(), -1, child, true))
                    .filter(t -> ObjectUtil.checkNotNull(t.getImgs()))
                    .toList()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(list -> onChildrenLoaded(list));
        }
    }

    /**
     * Refreshes the diagram's spec view, shows the exception group only when some child has
     * images, and hands the list to the grid. Disposing afterwards clears the field, so the next
     * update starts with no pending chain.
     */
    private void onChildrenLoaded(List<PreCheckItemModel> list) {
        carBaseView.updateSpecView();
        if (ObjectUtil.checkNotNull(list)) {
            exceptionGroupView.setVisibility(View.VISIBLE);
        } else {
            exceptionGroupView.setVisibility(View.GONE);
        }
        imageListAdapter.setNewData(list);
        if (updateDisposable != null && !updateDisposable.isDisposed()) {
            updateDisposable.dispose();
            updateDisposable = null;
        }
    }

    /**
     * Both the confirm and cancel handlers dismiss the dialog themselves.
     */
    private void onDeleteConfirmed(PreCheckItemModel item, int index, String keyName, Integer position, BaseDialog dialog) {
        deleteImage(item, index, keyName, position);
        dialog.dismiss();
    }

    private static void onDeleteCancelled(BaseDialog dialog) {
        dialog.dismiss();
    }

    /**
     * recId and stepId come from the arguments read in onCreateView.
     */
    @Override
    public void onLazyLoad() {
        super.onLazyLoad();
        loadItemData(recId, stepId);
    }
}
