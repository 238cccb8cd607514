/*
 * Shows a bottom sheet of maintenance items and parts from which the user picks what to expand,
 * then reports the choice through ExpandPackageAction. setExceptionData pre-selects items and
 * marks the last row for bottom spacing, and bindData builds the list, the selected-count label
 * and the two buttons. On confirm, loadExceptionData walks every maintenance on the io scheduler.
 * expandMaintenance and buildRelateItems fill three shared collections: selected package types,
 * exception serial numbers per package type, and PackageOption objects. Once all maintenances are
 * done, notifyExpand passes these collections to the callback on the main thread. The
 * CompositeDisposable and the callback must be set before confirm; without the disposable, confirm
 * only dismisses.
 */
package com.dortemex.android.business.adaptation.maintenance.dialog;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.style.ForegroundColorSpan;
import android.text.style.StyleSpan;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.business.adaptation.R;
import com.dortemex.android.business.adaptation.maintenance.adapter.RepairExceptionDialogAdapterV2;
import com.dortemex.android.business.adaptation.maintenance.model.CheckItemQa;
import com.dortemex.android.business.adaptation.maintenance.model.PackageOption;
import com.dortemex.android.business.adaptation.maintenance.model.RelatedPackage;
import com.dortemex.android.business.adaptation.maintenance.model.exception.AbnormalItems;
import com.dortemex.android.business.adaptation.maintenance.model.exception.Items;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.AbnormalItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ExceptionDataV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.ItemsV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.MaintenancesV2;
import com.dortemex.android.business.adaptation.maintenance.model.exceptionV2.RecItemsV2;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.DismissListener;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.widget.jk.text.JKRoundTextView;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.maintenance2.PackageDependItem;
import app.refresh.UIRefreshListener;
import io.reactivex.Observable;
import io.reactivex.ObservableSource;
import io.reactivex.Observer;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.BiFunction;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.functions.Predicate;
import io.reactivex.schedulers.Schedulers;
import logging.Logger2;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * Created through newInstance and configured with the chained setters, which return this.
 */
public class RepairExceptionDialogV2 extends BaseDialog {

    public static final int DEFAULT_VALUE = 0;

    private static final String TAG = "RepairExceptionDialogV2";
    private Context context;
    private DismissListener dismissListener;
    private ExceptionDataV2 exceptionData;
    private TextView selectProjectView;

    /**
     * Receives the collected results; while it is null, notifyExpand does nothing.
     */
    private ExpandPackageAction expandAction;           //需要项目的操作

    /**
     * Supplied by the caller; loadExceptionData only runs its pipeline when this is set, and
     * adding the subscription here lets the owner dispose it.
     */
    private CompositeDisposable compositeDisposable;

    //needExpand
    private LinkedList<String> expandPackageTypes = new LinkedList<>();
    /**
     * Maps a package type to comma-joined groups of semicolon-joined abnormal serial numbers; for
     * example, two selected maintenances with serials "11;12" and "13" that share a selected
     * package give "11;12,13".
     */
    private HashMap<String, String> exceptionIds = new HashMap<>();
    /**
     * Holds one PackageOption per recommended item, built by buildRelateItems. All three
     * collections are cleared at the start of each loadExceptionData, filled on the io thread, and
     * read on the main thread after completion.
     */
    private List<PackageOption> expandItems = new LinkedList<>();

    private static boolean checkAbnormalItem(AbnormalItemsV2 abnormalItemsV2) throws Exception {
        return ObjectUtil.checkNotNull(abnormalItemsV2);
    }

    private static boolean hasDependItem(PackageDependItem packageDependItem) throws Exception {
        return ObjectUtil.checkNotNull(packageDependItem) && ObjectUtil.checkNotNull(packageDependItem.getDependItem());
    }

    /**
     * Only called after hasDependItem has passed, so the depend item here is not null.
     */
    private static ObservableSource toRecItemsFlow(PackageDependItem packageDependItem) throws Exception {
        return Observable.fromIterable(packageDependItem.getDependItem().getItems());
    }

    private static boolean checkMaintenance(MaintenancesV2 maintenancesV2) throws Exception {
        return ObjectUtil.checkNotNull(maintenancesV2);
    }

    /**
     * Joins the serial numbers of the abnormal items with ";" and picks the strongest tag: Urgency
     * over Suggest over Attention. For example, result words [Suggest, Urgency, Suggest] set
     * Suggest, then Urgency, and the final Suggest cannot lower it again because of the
     * not-Urgency check. It then records selected package types and exception ids into the shared
     * collections.
     */
    private void expandMaintenance(MaintenancesV2 maintenancesV2) throws Exception {
        StringBuilder orderLevelBuf = new StringBuilder();
        String tag = "Attention"; //检查项

        List<AbnormalItemsV2> abnormalItems = maintenancesV2.getAbnormalItems();

        // 获取异常项的id
        if (abnormalItems != null && !abnormalItems.isEmpty()) {
            for (int i = 0; i < abnormalItems.size(); i++) {
                AbnormalItemsV2 abnormalItemsV2 = abnormalItems.get(i);
                orderLevelBuf.append(abnormalItemsV2.getSerialNumber());
                // The separator goes only between entries, so serials 11 and 12 give "11;12".
                if (i < abnormalItems.size() - 1) {
                    orderLevelBuf.append(";");
                }
                //需要更换的优先级最高
                if ("Suggest".equals(abnormalItemsV2.getResultWord()) && !"Urgency".equals(tag)) {
                    tag = "Suggest";   //建议项
                }

                if ("Urgency".equals(abnormalItemsV2.getResultWord())) {
                    tag = "Urgency";      //需要项
                }
            }
        }
        // A failure while building PackageOptions is printed and not rethrown, so collecting the
        // selected types below still runs.
        try {
            buildRelateItems(maintenancesV2, tag);
        } catch (Exception e) {
            e.printStackTrace();
        }
        List<PackageDependItem> recommendItems = maintenancesV2.getRecommendItems();
        if (recommendItems == null) {
            return;
        }
        for (PackageDependItem packageDependItem : recommendItems) {
            // A selected recommended item adds its own type, and each selected RecItemsV2 group
            // adds the type of every ItemsV2 under it; because this is a list, the same type can
            // appear more than once.
            if (packageDependItem.isSelect()) {
                expandPackageTypes.add(packageDependItem.getPackageType());
            }
            try {
                if (packageDependItem.getDependItem() != null) {
                    for (RecItemsV2 recItemsV2 : packageDependItem.getDependItem().getItems()) {
                        if (recItemsV2.getItems() == null) {
                            continue;
                        }
                        for (ItemsV2 itemsV2 : recItemsV2.getItems()) {
                            if (recItemsV2.isSelect()) {
                                expandPackageTypes.add(itemsV2.getPackageType());
                            }
                        }
                    }
                }

                // Exception ids are recorded only when the maintenance has at least one abnormal
                // serial and both the maintenance and this recommended item are selected.
                if (orderLevelBuf.length() > 0 && packageDependItem.isSelect() && maintenancesV2.isSelected()) {
                    appendExceptionId(exceptionIds, packageDependItem.getPackageType(), orderLevelBuf.toString()); //异常项
                }
            } catch (Exception e) {
                Logger2.e("dbg=================start");
                e.printStackTrace();
                Logger2.e(e.getMessage());
                Logger2.e("dbg=================end");
            }
        }

    }

    private void notifyExpand() throws Exception {
        // expandPackageTypes is set at declaration and never reassigned, so in practice only
        // expandAction decides whether the callback runs.
        if (ObjectUtil.checkNotNull(expandAction) && ObjectUtil.checkNotNull(expandPackageTypes)) {
            Logger2.d(TAG, "needExpandList的信息：" + expandPackageTypes + " exceptionIds的信息：" + exceptionIds);
            expandAction.expand(expandPackageTypes, exceptionIds, expandItems);
        }
    }

    /**
     * 收集需要展开的项目并回调
     */
    private void loadExceptionData(ExceptionDataV2 exceptionData) {
        // Checks the field, not the parameter; bindData passes the field, so both are the same
        // object. When there are no maintenances, it returns before clearing, and expand is not
        // called.
        if (this.exceptionData == null || this.exceptionData.getMaintenances() == null
                || this.exceptionData.getMaintenances().isEmpty()) {
            return;
        }
        // Clears the collections so that pressing confirm more than once does not pile up entries
        // from earlier runs.
        expandPackageTypes.clear();
        exceptionIds.clear();
        expandItems.clear();

        if (ObjectUtil.checkNotNull(exceptionData.getMaintenances()) && ObjectUtil.checkNotNull(compositeDisposable)) {
            // Drops null maintenances, runs expandMaintenance for each one on the io thread, and
            // then switches to the main thread. notifyExpand runs once, after the last
            // maintenance. An exception thrown from expandMaintenance outside its inner catches
            // ends the stream before notifyExpand runs.
            compositeDisposable.add(Observable.fromIterable(exceptionData.getMaintenances())
                            .filter(new Predicate<MaintenancesV2>() {
                                @Override
                                public boolean test(MaintenancesV2 maintenancesV2) throws Exception {
                                    return checkMaintenance(maintenancesV2);
                                }
                            })
                            .subscribeOn(Schedulers.io())
                            .doOnNext(new Consumer<MaintenancesV2>() {
                                @Override
                                public void accept(MaintenancesV2 maintenancesV2) throws Exception {
                                    RepairExceptionDialogV2.this.expandMaintenance(maintenancesV2);
                                }
                            })
                            .observeOn(AndroidSchedulers.mainThread())
                            .doOnComplete(new Action() {
                                @Override
                                public void run() throws Exception {
                                    RepairExceptionDialogV2.this.notifyExpand();
                                }
                            })
                            .subscribe()
            );
        }
    }

    /**
     * Sends one click event with fixed identifiers and the button title; any exception is
     * swallowed so tracking cannot block the confirm action.
     */
    private void trackConfirmClick(String title) {
        try {
            SensorBuryData.trackClickElement("a17.b670.c861.d319.clickElement",
                    "repair_dialog_exception_rec_click", "/fit/maintainList/repairAlertView", title,
                    "clickElement");
        } catch (Exception e) {

        }
    }

    public static RepairExceptionDialogV2 newInstance() {
        RepairExceptionDialogV2 dialog = new RepairExceptionDialogV2();
        Bundle args = new Bundle();
        // Places the dialog at the bottom, with an empty argument bundle.
        dialog.configs(-1, R.layout.business_adaptation_dialog_repair_v2, -1, -2, BaseDialog.LayoutIndexs.Bottom, args);
        return dialog;
    }

    /**
     * Appends with a comma when the key exists; for example, putting "7" and then "9" under one
     * key stores "7,9". A null map is ignored.
     */
    private void appendExceptionId(HashMap<String, String> maps, String key, String exceptionId) {
        if (maps != null && maps.containsKey(key)) {
            maps.put(key, maps.get(key) + "," + exceptionId);
        } else if (maps != null) {
            maps.put(key, exceptionId);
        }
    }

    /**
     * 搭建推荐配件
     */
    private void buildRelateItems(MaintenancesV2 maintenances, String tag) {
        // For each recommended item, creates a PackageOption that carries the maintenance tag and
        // the item's selection, and adds it to expandItems before its lists are filled. The two
        // subscriptions below have no scheduler of their own, so they run synchronously on the
        // calling thread, and the lists are complete when this method returns.
        if (maintenances == null) {
            return;
        }
        List<PackageDependItem> recommendItems = maintenances.getRecommendItems();
        if (recommendItems != null && !recommendItems.isEmpty()) {
            for (PackageDependItem packageDependItem : recommendItems) {
                final PackageOption packageOption = new PackageOption();
                packageOption.setBypackage(packageDependItem.getPackageName());
                packageOption.setTag(tag);
                packageOption.setSelected(packageDependItem.isSelect());
                expandItems.add(packageOption);
                // These lists must exist before the subscriptions below add to them.
                packageOption.setException(new LinkedList<CheckItemQa>());
                packageOption.setRelate(new LinkedList<RelatedPackage>());

                // Emits one value, so combineLatest pairs this single option with each abnormal
                // item in turn and calls addExceptionItem once per item.
                Observable<PackageOption> just = Observable.just(packageOption);
                // Built from the whole maintenance, so every option of this maintenance receives
                // the same abnormal items.
                Observable<AbnormalItemsV2> abnormalItemsV2Flowable =
                        Observable.just(maintenances)
                                .filter(new Predicate<MaintenancesV2>() {
                                    @Override
                                    public boolean test(MaintenancesV2 maintenancesV2) throws Exception {
                                        return checkAbnormalItems(maintenancesV2);
                                    }
                                })
                                .concatMapDelayError(new Function<MaintenancesV2, ObservableSource<AbnormalItemsV2>>() {
                                    @Override
                                    public ObservableSource<AbnormalItemsV2> apply(MaintenancesV2 maintenancesV2) throws Exception {
                                        return toAbnormalItemsFlow(maintenancesV2);
                                    }
                                })
                                .filter(new Predicate<AbnormalItemsV2>() {
                                    @Override
                                    public boolean test(AbnormalItemsV2 abnormalItemsV2) throws Exception {
                                        return checkAbnormalItem(abnormalItemsV2);
                                    }
                                });
                // Flattens depend item to RecItemsV2 groups to Items, skipping null values at each
                // level, so an item without a depend item contributes no related packages.
                Observable<Items> recItemsFlowable = Observable.just(packageDependItem)
                        .filter(new Predicate<PackageDependItem>() {
                            @Override
                            public boolean test(PackageDependItem packageDependItem) throws Exception {
                                return hasDependItem(packageDependItem);
                            }
                        })
                        .concatMapDelayError(new Function<PackageDependItem, ObservableSource<RecItemsV2>>() {
                            @Override
                            public ObservableSource<RecItemsV2> apply(PackageDependItem packageDependItem) throws Exception {
                                return toRecItemsFlow(packageDependItem);
                            }
                        })
                        .filter(new Predicate<RecItemsV2>() {
                            @Override
                            public boolean test(RecItemsV2 recItemsV2) throws Exception {
                                return checkRecItems(recItemsV2);
                            }
                        })
                        .concatMapDelayError(new Function<RecItemsV2, ObservableSource<Items>>() {
                            @Override
                            public ObservableSource<Items> apply(RecItemsV2 recItemsV2) throws Exception {
                                return toItemsFlow(recItemsV2);
                            }
                        });


                // The result is only gathered through the side effect in addExceptionItem; onNext
                // ignores the value, and errors are only logged.
                Observable.combineLatest(just, abnormalItemsV2Flowable, new BiFunction<PackageOption, AbnormalItemsV2, PackageOption>() {
                    @Override
                    public PackageOption apply(PackageOption packageOption1, AbnormalItemsV2 abnormalItems) throws Exception {
                        return addExceptionItem(packageOption1, abnormalItems);
                    }
                }).subscribe(new Observer<PackageOption>() {

                    private Disposable disposable;

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.e(TAG, "needExpandData|异常信息line-285：" + e.getMessage());
                    }

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PackageOption packageOption) {

                    }

                    @Override
                    public void onComplete() {

                    }
                });

                // Fills the related packages the same way; onComplete disposes the subscription
                // once the single pass is over.
                Observable.combineLatest(just, recItemsFlowable, new BiFunction<PackageOption, Items, PackageOption>() {
                    @Override
                    public PackageOption apply(PackageOption packageOption1, Items items) throws Exception {
                        return addRelateItem(packageOption1, items);
                    }
                }).subscribe(new Observer<PackageOption>() {
                    private Disposable disposable;

                    @Override
                    public void onSubscribe(@NonNull Disposable d) {
                        this.disposable = d;
                    }

                    @Override
                    public void onNext(@NonNull PackageOption packageOption) {

                    }

                    @Override
                    public void onError(@NonNull Throwable e) {
                        Logger2.e(TAG, "needExpandData|异常信息line-315：" + e.getMessage());
                    }

                    @Override
                    public void onComplete() {
                        if (!disposable.isDisposed()) {
                            disposable.dispose();
                        }
                    }
                });
            }
        }
    }

    /**
     * 默认选中推荐保养的选项
     */
    private void selectDefaultItems() {
        // Selects a maintenance when any abnormal item has a result word other than Attention or
        // GoodCondition; for example, [Attention, Urgency] selects it at Urgency and stops. A
        // maintenance that is selected, whether here or already in the data, also selects all of
        // its recommended items.
        try {
            if (exceptionData != null && exceptionData.getMaintenances() != null
                    && !exceptionData.getMaintenances().isEmpty()) {
                for (MaintenancesV2 maintenancesItem : exceptionData.getMaintenances()) {
                    List<AbnormalItemsV2> abnormalItems = maintenancesItem.getAbnormalItems();
                    List<PackageDependItem> recommendItems = maintenancesItem.getRecommendItems();
                    for (AbnormalItemsV2 abnormalItemsItem : abnormalItems != null ? abnormalItems : new ArrayList<AbnormalItemsV2>()) {
                        if (!"Attention".equals(abnormalItemsItem.getResultWord()) && !"GoodCondition".equals(abnormalItemsItem.getResultWord())) { //有异常项默认勾上
                            maintenancesItem.setSelected(true);
                            break;
                        }
                    }
                    if (maintenancesItem.isSelected() && recommendItems != null) {  //当前的工时如果勾上，推荐保养默认也勾上
                        for (PackageDependItem recommendItemsItem : recommendItems) {
                            recommendItemsItem.setSelect(true);
                        }
                    }
                }
            }

            // Marks the last row for bottom spacing: the last maintenance when there are no parts,
            // otherwise the last part. A null exceptionData throws here, and the outer catch
            // leaves nothing marked.
            if (exceptionData.getMaintenances() != null && !exceptionData.getMaintenances().isEmpty()
                    && (exceptionData.getQplParts() == null || exceptionData.getQplParts().isEmpty())) {
                exceptionData.getMaintenances().get(exceptionData
                        .getMaintenances().size() - 1).setShowBottom24(true);
            } else if (exceptionData.getQplParts() != null && !exceptionData.getQplParts().isEmpty()) {
                exceptionData.getQplParts().get(exceptionData.getQplParts().size() - 1)
                        .setShowBottom24(true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取维保推荐选中的数量
     */
    private int countSelectedItems() {
        // Counts selected recommended items plus selected RecItemsV2 groups under them, not
        // individual ItemsV2. For example, one selected item with two groups of which one is
        // selected gives 2.
        if (exceptionData == null || exceptionData.getMaintenances() == null
                || exceptionData.getMaintenances().isEmpty()) {
            return 0;
        }
        int count = 0;
        for (MaintenancesV2 maintenancesItem : exceptionData.getMaintenances()) {
            if (maintenancesItem.getRecommendItems() == null) {
                continue;
            }
            for (PackageDependItem recommendItemsItem : maintenancesItem.getRecommendItems()) {
                if (recommendItemsItem.isSelect()) {
                    count++;
                }
                if (recommendItemsItem.getDependItem() == null) {
                    continue;
                }
                List<RecItemsV2> recItemsV2List = recommendItemsItem.getDependItem().getItems();
                if (recItemsV2List == null || recItemsV2List.isEmpty()) {
                    continue;
                }
                for (RecItemsV2 recItemsV2 : recItemsV2List) {
                    if (recItemsV2.isSelect()) {
                        count++;
                    }
                }
            }
        }
        return count;
    }

    @Override
    protected void bindData(@Nullable ViewHolder viewHolder) {
        // Anonymous entries with item types 2 and 3 are placed before the maintenances and before
        // the parts to head each group.
        List<MultiItemEntity> data = new ArrayList<>();
        if (exceptionData != null && ObjectUtil.checkNotNull(exceptionData.getMaintenances())) {
            data.add(new MultiItemEntity() {
                @Override
                public int getListItemType() {
                    return 2;
                }
            }); // 工时标题项
            data.addAll(exceptionData.getMaintenances());
        }

        if (exceptionData != null && ObjectUtil.checkNotNull(exceptionData.getQplParts())) {
            data.add(new MultiItemEntity() {
                @Override
                public int getListItemType() {
                    return 3;
                }
            }); // 配件标题项
            data.addAll(exceptionData.getQplParts());
        }

        // The adapter's refresh callback recomputes the count so the label follows selection
        // changes made in the list.
        BaseQuickAdapter mAdapter = new RepairExceptionDialogAdapterV2(new WeakReference<>(getActivity()), data, new UIRefreshListener() {
            @Override
            public void onUIRefresh(JSONObject jsonObject) {
                setSelectProjectNum();
            }
        });

        RecyclerView exceptionRecyclerView = viewHolder.getView(R.id.repair_list);
        exceptionRecyclerView.setNestedScrollingEnabled(false); // 关闭滑动的节操动画效果

        // The list does not scroll vertically by itself; nested scrolling is also turned off
        // above.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(context) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        };

        exceptionRecyclerView.setLayoutManager(layoutManager);
        mAdapter.setNewData(data);
        exceptionRecyclerView.setAdapter(mAdapter);

        // Must be assigned before setSelectProjectNum, which writes into this view.
        selectProjectView = viewHolder.getView(R.id.tv_selectProject);
        setSelectProjectNum();

        // 选择好数据之后点击确定
        JKRoundTextView okButton = viewHolder.getView(R.id.ok_button);
        okButton.getDelegate().setGradientColors(new int[]{Color.parseColor("#3D6FF5"),Color.parseColor("#3D6FF5"),Color.parseColor("#305DF0")});
        // Confirm starts the asynchronous collection and dismisses at once, without waiting; the
        // pipeline is held by the caller's CompositeDisposable, not by the dialog.
        okButton.setOnClickListener(view -> {
            trackConfirmClick("确定");
                if (ObjectUtil.checkNotNull(exceptionData)) {
                    loadExceptionData(exceptionData);
                }
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });

        // Close only notifies the dismiss listener and dismisses; it never calls the expand
        // callback.
        viewHolder.getView(R.id.iv_close).setOnClickListener(view -> {
            Logger2.d("保养适配弹窗关闭");
            if (dismissListener != null) {
                Logger2.d("回调弹窗关闭事件");
                dismissListener.onDismiss(this);
            }
            dismissAllowingStateLoss();
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
        });
    }

    @Override
    public void onAttach(@NonNull Context context) {
        super.onAttach(context);
        // Falls back to getContext when the passed context is null.
        if (context != null) {
            this.context = context;
        } else {
            this.context = getContext();
        }
    }

    public RepairExceptionDialogV2 setCompositeDisposable(CompositeDisposable compositeDisposable) {
        this.compositeDisposable = compositeDisposable;
        return this;
    }

    /**
     * Pre-selects items immediately, changing the selection flags of the passed data, so call this
     * before the dialog binds its list.
     */
    public RepairExceptionDialogV2 setExceptionData(ExceptionDataV2 exceptionData) {
        this.exceptionData = exceptionData;
        // 默认选中推荐保养的项
        selectDefaultItems();
        return this;
    }

    public RepairExceptionDialogV2 setExpandPackageAction(ExpandPackageAction expandAction) {
        this.expandAction = expandAction;
        return this;
    }

    public RepairExceptionDialogV2 setOnDialogDismissListener(DismissListener dismissListener) {
        this.dismissListener = dismissListener;
        return this;
    }

    /**
     * For example, a count of 3 gives "已选 3 个项目"; indexOf("3") finds index 3, because the prefix
     * "已选 " has no digits, and that digit is set in bold and blue.
     */
    public void setSelectProjectNum() {
        int selectCount = countSelectedItems();
        String text = "已选 " + selectCount + " 个项目";
        SpannableString spannableString = new SpannableString(text);
        String targetCount = selectCount + "";
        int startIndex = text.indexOf(targetCount);

        if (startIndex != -1) {
            int endIndex = startIndex + targetCount.length();
            // 加粗
            spannableString.setSpan(new StyleSpan(Typeface.BOLD), startIndex, endIndex, Spannable.SPAN_INCLUSIVE_INCLUSIVE);
            // 更改颜色
            spannableString.setSpan(new ForegroundColorSpan(Color.BLUE), startIndex, endIndex, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
        selectProjectView.setText(spannableString);
    }

    /**
     * Receives AbnormalItemsV2 values from the stream.
     */
    private static PackageOption addExceptionItem(PackageOption packageOption, final AbnormalItemsV2 abnormalItems) throws Exception {
        // Turns one abnormal item into a check entry, with its combined options as the answer and
        // its display name as the check item.
        CheckItemQa checkItemQa = new CheckItemQa();
        checkItemQa.setQa(abnormalItems.getOptionsCombine());
        checkItemQa.setCheckitem(abnormalItems.getDisplayName());
        packageOption.getException().add(checkItemQa);
        return packageOption;
    }

    private static PackageOption addRelateItem(PackageOption packageOption, Items items) throws Exception {
        // Records the package type and selection of one depend item as a related package.
        RelatedPackage relatedPackage = new RelatedPackage();
        relatedPackage.setBypackage(items.getPackageType());
        relatedPackage.setSelect(items.isSelected());
        packageOption.getRelate().add(relatedPackage);
        return packageOption;
    }

    private static boolean checkAbnormalItems(MaintenancesV2 maintenancesV2) throws Exception {
        return ObjectUtil.checkNotNull(maintenancesV2) && ObjectUtil.checkNotNull(maintenancesV2.getAbnormalItems());
    }

    private static ObservableSource toAbnormalItemsFlow(MaintenancesV2 maintenancesV2) throws Exception {
        return Observable.fromIterable(maintenancesV2.getAbnormalItems());
    }

    private static boolean checkRecItems(RecItemsV2 recItemsV2) throws Exception {
        return ObjectUtil.checkNotNull(recItemsV2) && ObjectUtil.checkNotNull(recItemsV2.getItems());
    }

    private static ObservableSource toItemsFlow(RecItemsV2 recItemsV2) throws Exception {
        return Observable.fromIterable(recItemsV2.getItems());
    }

    /**
     * Receives the selected package types, the map from package type to exception ids, and the
     * built package options.
     */
    public interface ExpandPackageAction {
        void expand(List<String> packageList, Map<String, String> typeQas, List<PackageOption> packageOptions);
    }
}
