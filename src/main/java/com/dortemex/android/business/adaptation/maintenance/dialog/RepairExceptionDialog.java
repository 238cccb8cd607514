/*
 * Shows, as a bottom dialog, the maintenance packages and parts reported abnormal, and on confirm
 * works out what the caller should expand. bindData lists one row per Maintenances, followed by a
 * single QplParts group. Confirm starts an RxJava pipeline that walks each maintenance and its
 * dependent items on an io thread. It fills three shared fields: types to expand, abnormal serial
 * numbers per type, and one PackageOption per maintenance. On clean completion, ExpandCallback
 * receives those collections on the main thread.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairExceptionDialogAdapter;
import com.dortemex.android.business.adaptation.maintenance.model.CheckItemQa;
import com.dortemex.android.business.adaptation.maintenance.model.PackageOption;
import com.dortemex.android.business.adaptation.maintenance.model.RelatedPackage;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.business.adaptation.maintenance.model.exception.ExceptionData;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Items;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Maintenances;
import com.dortemex.android.business.adaptation.maintenance.model.exception.QplParts;
import com.dortemex.android.business.adaptation.maintenance.model.exception.RecItems;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import logging.Logger2;

public class RepairExceptionDialog extends BaseDialog {

    public final static int DEFAULT_VALUE = 0;
    private static final String TAG = "RepairExceptionDialog";
    private ExceptionData exceptionData;
    private Context context;
    /**
     * Supplied by the caller and owns the confirm pipeline's subscription; without it, confirm
     * starts nothing and the callback never fires.
     */
    private CompositeDisposable compositeDisposable;
    /**
     * Filled during the pipeline with each selected maintenance's type and each selected dependent
     * item's type; duplicates are kept.
     */
    private LinkedList<String> packageTypes = new LinkedList<>();
    /**
     * Maps a selected maintenance's package type to its abnormal serial numbers joined by ';'; a
     * later maintenance with the same type overwrites the entry.
     */
    private HashMap<String, String> exceptionIds = new HashMap<>();
    /**
     * One PackageOption per non-null maintenance, each carrying its exception and related lists.
     */
    private List<PackageOption> expandItems = new LinkedList<>();

    private ExpandCallback expandAction;

    /**
     * Uses the repair layout anchored at the bottom, an empty argument bundle, and leaves the
     * dialog cancelable.
     */
    public static RepairExceptionDialog newInstance() {
        RepairExceptionDialog dialog = new RepairExceptionDialog();
        Bundle bundle = new Bundle();
        dialog.configs(-1, R.layout.business_adaptation_dialog_repair, -1, -2, LayoutIndexs.Bottom, bundle);
        dialog.setCancelable(true);
        return dialog;
    }

    private void trackClick(String content) {
        // Any tracking failure is swallowed so analytics can never block the button's own action.
        try {
            SensorBuryData.trackClickElement(
                    "a17.b670.c861.d319.clickElement",
                    "repair_dialog_exception_rec_click",
                    "/fit/maintainList/repairAlertView",
                    content,
                    "clickElement");
        } catch (Exception e) {
            // do nothing
        }
    }

    /**
     * Rows go in a fixed order: every maintenance first, then at most one QplParts wrapper holding
     * all parts, so the parts group is always last.
     */
    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        List<Object> list = new ArrayList<>();
        if (exceptionData != null) {
            if (ObjectUtil.checkNotNull(exceptionData.getMaintenances())) {
                list.addAll(exceptionData.getMaintenances());
            }
        }
        if (exceptionData != null) {
            if (ObjectUtil.checkNotNull(exceptionData.getQplParts())) {
                QplParts qplParts = new QplParts();
                qplParts.setList(exceptionData.getQplParts());
                list.add(qplParts);
            }
        }
        JKRoundTextView okView = (JKRoundTextView) holder.getView(R.id.ok_button);
        int[] colors = new int[]{Color.parseColor("#3D6FF5"), Color.parseColor("#3D6FF5"), Color.parseColor("#305DF0")};
        okView.getDelegate().setGradientColors(colors);
        okView.setOnClickListener(this::onConfirmClick);
        JKRoundTextView cancelView = (JKRoundTextView) holder.getView(R.id.cancel_button);
        cancelView.setOnClickListener(this::onCancelClick);
        View closeView = holder.getView(R.id.iv_close);
        closeView.setOnClickListener(this::onCloseClick);

        // The adapter reaches the host activity only through a WeakReference and gets the same
        // list that setNewData passes again below.
        RepairExceptionDialogAdapter repairExceptionDialogAdapter = new RepairExceptionDialogAdapter(new WeakReference<>(getActivity()), list);

        RecyclerView rv = (RecyclerView) holder.getView(R.id.repair_list);
        rv.setNestedScrollingEnabled(false);
        // The guard stops repeated bindData calls from stacking extra spacing decorations; 20f / 5
        // * 2 evaluates to 8f.
        if (rv.getItemDecorationCount() == 0)
            rv.addItemDecoration(new SpaceItemDecoration(20f / 5 * 2, Decoration.BOTTOM));
        // Vertical scrolling is disabled on the layout manager, and nested scrolling above, so the
        // list does not scroll by itself.
        LinearLayoutManager mManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };
        rv.setLayoutManager(mManager);
        rv.setAdapter(repairExceptionDialogAdapter);
        repairExceptionDialogAdapter.setNewData(list);
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);

        if (context != null) {
            this.context = context;
        } else {
            this.context = getContext();
        }
    }

    /**
     * These setters return this for chaining. bindData reads exceptionData, so it must be set
     * before the views bind, and all three must be set before confirm.
     */
    public RepairExceptionDialog setCompositeDisposable(CompositeDisposable cd) {
        this.compositeDisposable = cd;
        return this;
    }

    public RepairExceptionDialog setExceptionData(ExceptionData data) {
        this.exceptionData = data;
        return this;
    }

    public RepairExceptionDialog setExpandPackageAction(ExpandCallback callback) {
        this.expandAction = callback;
        return this;
    }

    @SensorsDataInstrumented
    private void onCloseClick(View bt) {
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(bt);
    }

    @SensorsDataInstrumented
    private void onConfirmClick(View bt) {
        trackClick("确定");
        if (ObjectUtil.checkNotNull(exceptionData)) {
            loadExpandData(exceptionData);
        }
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(bt);
    }

    @SensorsDataInstrumented
    private void onCancelClick(View bt) {
        trackClick("取消");
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(bt);
    }

    /**
     * Clears the three result fields so results never mix between confirms. notifyExpand passes
     * these same objects to the callback, so a callback that keeps them sees them cleared on the
     * next confirm.
     */
    private void loadExpandData(ExceptionData mExceptionData) {
        // 清空数据
        packageTypes.clear();
        exceptionIds.clear();
        expandItems.clear();

        // With a null maintenance list or no CompositeDisposable, nothing is emitted and the
        // callback is not called.
        if (ObjectUtil.checkNotNull(mExceptionData.getMaintenances())) {
            if (ObjectUtil.checkNotNull(compositeDisposable)) {
                // collectExceptionIds records each non-null maintenance on an io thread.
                // Maintenances with dependent items are then flattened to RecItems and to Items,
                // whose selected types are collected. concatMapDelayError keeps source order and
                // holds errors until every inner source ends. An error is logged and then
                // swallowed by the empty error consumer, so doOnComplete, and with it the
                // callback, runs only after a clean run.
                compositeDisposable.add(Observable.fromIterable(mExceptionData.getMaintenances())
                        .filter(RepairExceptionDialog::isValidMaintenance)
                        .subscribeOn(Schedulers.io())
                        .doOnNext(this::collectExceptionIds)
                        .filter(RepairExceptionDialog::hasDependItems)
                        .concatMapDelayError(RepairExceptionDialog::dependItemsSource)
                        .filter(RepairExceptionDialog::isValidRecItems)
                        .concatMapDelayError(RepairExceptionDialog::recItemsSource)
                        .filter(RepairExceptionDialog::isValidItem)
                        .observeOn(Schedulers.trampoline())
                        .doOnNext(this::collectSelectedPackage)
                        .doOnError(RepairExceptionDialog::logExpandError)
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnComplete(this::notifyExpand)
                        .subscribe(item -> { }, throwable -> { }));
            }
        }
    }

    /**
     * Builds one maintenance's PackageOption and fills it synchronously on the calling thread,
     * because none of these observables switch schedulers. combineLatest pairs the single option
     * from Observable.just with each abnormal or dependent item, so the add methods run once per
     * item on that same option. For example, three non-null abnormal items give three CheckItemQa
     * entries. If a flow is empty, the option keeps an empty list.
     */
    private void loadMaintenanceData(Maintenances maintenances) {
        PackageOption gone = new PackageOption();
        gone.setBypackage(maintenances.getPackageName());
        gone.setTag(maintenances.getLevel());
        gone.setSelected(maintenances.isSelected());
        // Added before its lists are set; the next lines assign them before any item is appended.
        expandItems.add(gone);
        gone.setException(new LinkedList<>());
        gone.setRelate(new LinkedList<>());
        Observable<PackageOption> handledObservable = Observable.just(gone);
        Observable<AbnormalItems> goneMaintenance = Observable.just(maintenances)
                .filter(RepairExceptionDialog::hasAbnormalItems)
                .concatMapDelayError(RepairExceptionDialog::abnormalItemsFlow)
                .filter(RepairExceptionDialog::isValidAbnormalItem);
        Observable<Items> relateItems = Observable.just(maintenances)
                .filter(RepairExceptionDialog::hasDependItem)
                .concatMapDelayError(RepairExceptionDialog::dependItemsFlow)
                .filter(RepairExceptionDialog::isValidRecItems)
                .concatMapDelayError(RepairExceptionDialog::recItemsFlow);
        Observable.combineLatest(handledObservable, goneMaintenance,
                (pkgOption, abnormalItem) -> addExceptionItem(pkgOption, abnormalItem))
                .subscribe(new Observer<Object>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger2.e(TAG, "needExpandData|异常信息line-285：" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {

                    }
                });
        Observable.combineLatest(handledObservable, relateItems,
                (pkgOption, maintItem) -> addRelateItem(pkgOption, maintItem))
                .subscribe(new Observer<Object>() {
                    Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull Object o) {

                    }

                    @Override
                    public void onError(@NonNull Throwable t) {
                        Logger2.e(TAG, "needExpandData|异常信息line-315：" + t.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        // Releases the relate subscription once that flow has finished.
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
    }

    /**
     * Called for each non-null maintenance inside the pipeline. It always builds the PackageOption
     * first, and only for a selected maintenance with a package type does it also record the type
     * and serial numbers.
     */
    private void collectExceptionIds(Maintenances maintenances) {
        loadMaintenanceData(maintenances);
        if (maintenances.isSelected()) {
            if (ObjectUtil.checkNotNull(maintenances.getPackageType())) {
                packageTypes.add(maintenances.getPackageType());

                if (ObjectUtil.checkNotNull(maintenances.getAbnormalItems())) {
                    // Serial numbers are joined with ';' and the trailing separator is cut:
                    // serials A1 and B2 build "A1;B2;" and store "A1;B2".
                    StringBuffer buffer = new StringBuffer();
                    for (int i = 0; i < maintenances.getAbnormalItems().size(); i++) {
                        if (ObjectUtil.checkNotNull(maintenances.getAbnormalItems().get(i))) {
                            buffer.append(maintenances.getAbnormalItems().get(i).getSerialNumber());
                            buffer.append(";");
                            Logger2.d(TAG, "SerialNumber:" + maintenances.getAbnormalItems().get(i).getSerialNumber());
                        }
                    }
                    // No entry is stored when every abnormal item was null, since the buffer stays
                    // empty.
                    if (buffer.length() > 0) {
                        exceptionIds.put(maintenances.getPackageType(), buffer.subSequence(0, buffer.length() - 1).toString());
                        Logger2.d(TAG, "exceptionIds:" + exceptionIds.toString());
                    }
                }
            }
        }
        PackageOption handleExpandMaintenance = new PackageOption();
    }

    /**
     * Adds the type of each selected dependent item reaching the end of the pipeline, without
     * checking for types already present.
     */
    private void collectSelectedPackage(Items item) throws Exception {
        if (item.isSelected()) {
            if (ObjectUtil.checkNotNull(item.getPackageType())) {
                packageTypes.add(item.getPackageType());
            }

        }
    }

    /**
     * Runs on the main thread after a clean completion; with no callback set, the collected data
     * is left unused until the next confirm clears it.
     */
    private void notifyExpand() throws Exception {
        if (ObjectUtil.checkNotNull(expandAction) && ObjectUtil.checkNotNull(packageTypes)) {
            Logger2.d(TAG, "needExpandList的信息：" + packageTypes + " exceptionIds的信息：" + exceptionIds);
            expandAction.expand(packageTypes, exceptionIds, expandItems);
        }

    }

    /**
     * Flattens a maintenance's dependent RecItems; hasDependItems has already checked the
     * dependency and its list.
     */
    private static ObservableSource<RecItems> dependItemsSource(Maintenances maintenances) throws Exception {
        return Observable.fromIterable(maintenances.getDependItem().getItems());
    }

    private static boolean hasDependItems(Maintenances maintenances) throws Exception {
        return ObjectUtil.checkNotNull(maintenances.getDependItem()) && ObjectUtil.checkNotNull(maintenances.getDependItem().getItems());
    }

    private static boolean isValidItem(Items items) throws Exception {
        return ObjectUtil.checkNotNull(items);
    }

    /**
     * Flattens one RecItems group into its Items; isValidRecItems runs first and rejects a null
     * list.
     */
    private static ObservableSource<Items> recItemsSource(RecItems recItems) throws Exception {
        return Observable.fromIterable(recItems.getItems());
    }

    private static boolean isValidRecItems(RecItems recItems) throws Exception {
        return ObjectUtil.checkNotNull(recItems) && ObjectUtil.checkNotNull(recItems.getItems());
    }

    /**
     * Checks that the dependency exists but not its item list, unlike hasDependItems.
     */
    private static boolean hasDependItem(Maintenances maintenances) throws Exception {
        return ObjectUtil.checkNotNull(maintenances) && ObjectUtil.checkNotNull(maintenances.getDependItem());
    }

    /**
     * Same flattening as dependItemsSource, used by the relate flow in loadMaintenanceData.
     */
    private static ObservableSource<RecItems> dependItemsFlow(Maintenances maintenances) throws Exception {
        return Observable.fromIterable(maintenances.getDependItem().getItems());
    }

    private static ObservableSource<Items> recItemsFlow(RecItems recItems) throws Exception {
        return Observable.fromIterable(recItems.getItems());
    }

    private static boolean isValidAbnormalItem(AbnormalItems abnormalItems) throws Exception {
        return ObjectUtil.checkNotNull(abnormalItems);
    }

    private static boolean hasAbnormalItems(Maintenances maintenances) throws Exception {
        return ObjectUtil.checkNotNull(maintenances) && ObjectUtil.checkNotNull(maintenances.getAbnormalItems());
    }

    /**
     * Copies only non-null abnormal items, because RxJava 2 ends fromIterable with an error on a
     * null element.
     */
    private static ObservableSource<AbnormalItems> abnormalItemsFlow(Maintenances maintenances) throws Exception {
        List<AbnormalItems> items = new ArrayList<>();
        for (AbnormalItems item : maintenances.getAbnormalItems()) {
            if (item != null) {
                items.add(item);
            }
        }
        return Observable.fromIterable(items);
    }

    /**
     * Appends one CheckItemQa built from the item's combined options and display name to the
     * exception list prepared in loadMaintenanceData.
     */
    private static PackageOption addExceptionItem(PackageOption pkgOption, AbnormalItems abnormalItem) throws Exception {
        CheckItemQa checkItemQa = new CheckItemQa();
        checkItemQa.setQa(abnormalItem.getOptionsCombine());
        checkItemQa.setCheckitem(abnormalItem.getDisplayName());
        pkgOption.getException().add(checkItemQa);
        return pkgOption;
    }

    /**
     * Records a related package by its type and selection state in the option's relate list.
     */
    private static PackageOption addRelateItem(PackageOption pkgOption, Items items) throws Exception {
        RelatedPackage r = new RelatedPackage();
        r.setBypackage(items.getPackageType());
        r.setSelect(items.isSelected());
        pkgOption.getRelate().add(r);
        return pkgOption;
    }

    private static boolean isValidMaintenance(Maintenances maintenances) throws Exception {
        return ObjectUtil.checkNotNull(maintenances);
    }

    private static void logExpandError(Throwable throwable) throws Exception {
        Logger2.e(TAG, "needExpandData|异常信息line-218：" + throwable.getMessage());
    }

    /**
     * Receives the live field collections, not copies: types to expand, serial numbers per type,
     * and the per-maintenance options.
     */
    public interface ExpandCallback {
        void expand(List<String> needExpandList, Map<String, String> exceptionIds, List<PackageOption> expandItems);
    }
}
