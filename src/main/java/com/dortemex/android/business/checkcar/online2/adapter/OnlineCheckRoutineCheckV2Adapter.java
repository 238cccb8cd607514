/*
 * Renders each routine check item of an online car check as one row and hosts, inside each row, a
 * nested list of that item's options driven by OnlineCheckOperateV2Adapter. Every bind builds a
 * fresh nested adapter, copies this adapter's check id, rec id and user-define flag into it, and
 * routes its item and child clicks back to the handlers here. A selection, check box toggle or
 * scan first goes through callback.onlineCheckBeforeUpdate, and only its confirm result changes
 * the option and item models before the callback is asked to refresh the row. The notice bar at
 * the top of each row is picked from the item's local completion status, alert message and tip
 * texts, and is rebound on its own when a nested input option reports an edit.
 */
package com.dortemex.android.business.checkcar.online2.adapter;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.online2.helper.OnlineCheckHelper;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigAlertMessageModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineCheckBatteryOptionShowConfigRequestModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineImageScreenInfoModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckDetailModel;
import com.dortemex.android.business.checkcar.online2.model.OnlineRoutineCheckOptionModel;
import com.dortemex.android.business.checkcar.online2.model.TechSupportModel;
import com.dortemex.android.business.checkcar.online2.model.battery.CheckItemOptionList;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBar;
import com.dortemex.android.lib.uikit.noticebar.THNoticeBarType;
import com.dortemex.android.lib.util.DensityUtils2;
import com.dortemex.android.lib.util.FastClickUtil;
import com.dortemex.android.lib.util.FormatUtils;
import com.dortemex.android.lib.util.ObjectUtil;
import com.dortemex.android.lib.util.service.THServiceManager;
import com.dortemex.android.lib.widget.TagView;
import com.dortemex.android.lib.widget.recyclerview.Decoration;
import com.dortemex.android.lib.widget.recyclerview.SpaceItemDecoration;
import com.dortemex.android.platform.dispatch.usability.ITrackUsabilityDispatch;
import com.dortemex.android.platform.sensor.bury.SensorBuryData;

import app.checkcar2.InputOptionViewCallback;
import app.checkcar2.OnlineCheckActionCallback;

import java.util.List;
import java.util.Objects;

/**
 * Implements InputOptionViewCallback so nested option rows can report edits back; each nested
 * adapter receives this instance through setCheckOptionsStatusChanged.
 */
public class OnlineCheckRoutineCheckV2Adapter extends BaseQuickAdapter<OnlineRoutineCheckDetailModel, BaseViewHolder> implements InputOptionViewCallback {
    /**
     * Receives every user action and refresh request; when it is also a Context it is used to
     * build the option background gradient.
     */
    private final OnlineCheckActionCallback callback;
    /**
     * The outer list, set only by the two-argument constructor; while it stays null the one-pixel
     * nudge after a confirmed selection is skipped.
     */
    private RecyclerView recyclerView;
    /**
     * One drawable instance shared by all nested option adapters; it stays null when the callback
     * is not a Context.
     */
    private GradientDrawable gradientDrawable;
    /**
     * Copied into each nested adapter at bind time; when true, tapping an option opens the manual
     * add screen instead of selecting it.
     */
    private boolean userDefine;
    /**
     * Passed to nested adapters at bind time and used as the check id of the battery option config
     * request.
     */
    private String checkId;
    private String recId;
    /**
     * When true, the notice bar reflects the item's local completion status with warnings; when
     * false it only shows tips, alerts or overselling text.
     */
    private boolean needShowHighLight;
    /**
     * Combined with the item's storage battery flag to decide whether the row's scan button shows;
     * read only while binding.
     */
    private boolean showBatteryScanBtn;
    /**
     * Receives clicks on alert buttons shown in the notice bar; may be null, in which case clicks
     * are only tracked.
     */
    private NoticeBarButtonClickListener noticeBarButtonClickListener;

    /**
     * Builds the gradient only when the callback is a Context, because the dp conversion needs its
     * display metrics. This constructor leaves recyclerView null.
     */
    public OnlineCheckRoutineCheckV2Adapter(OnlineCheckActionCallback callback) {
        super(R.layout.business_check_car_item_online_routine_item_v2);
        this.callback = callback;
        if (callback instanceof Context) {
            Context mContext = (Context) callback;
            // Colours use the #AARRGGBB form, so each of the four left-to-right stops carries its
            // own alpha and the background is translucent.
            int[] mColorsArea = {Color.parseColor("#33DAFFED"), Color.parseColor("#80D5F4F2"), Color.parseColor("#B3C8DBFF"), Color.parseColor("#1AE6D3FF")};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColorsArea);
            // Moves the gradient centre left of the middle, to 43 percent of the width, at half
            // the height.
            gradientDrawable.setGradientCenter(0.43f, 0.5f);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            //设置固定圆角弧度
            float tRadii[] = {0, 0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics())};
            // The eight values are four x/y pairs in the order top-left, top-right, bottom-right,
            // bottom-left, so only the two bottom corners are rounded, each by 4dp converted to
            // pixels.
            gradientDrawable.setCornerRadii(tRadii);
        }

    }

    /**
     * Same gradient set-up as the one-argument constructor; it also keeps the outer RecyclerView
     * so a confirmed selection can nudge it.
     */
    public OnlineCheckRoutineCheckV2Adapter(OnlineCheckActionCallback callback, RecyclerView recyclerView) {
        super(R.layout.business_check_car_item_online_routine_item_v2);
        this.callback = callback;
        if (callback instanceof Context) {
            Context mContext = (Context) callback;
            int[] mColorsArea = {Color.parseColor("#33DAFFED"), Color.parseColor("#80D5F4F2"), Color.parseColor("#B3C8DBFF"), Color.parseColor("#1AE6D3FF")};
            gradientDrawable = new GradientDrawable(GradientDrawable.Orientation.LEFT_RIGHT, mColorsArea);
            gradientDrawable.setGradientCenter(0.43f, 0.5f);
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            //设置固定圆角弧度
            float tRadii[] = {0, 0, 0, 0, TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics()), TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, mContext.getResources().getDisplayMetrics())};
            gradientDrawable.setCornerRadii(tRadii);
        }
        this.recyclerView = recyclerView;

    }

    public String getCheckId() {
        return checkId;
    }

    /**
     * Read whenever a row binds and when a battery config request is built, so set it before data
     * is bound; rows already shown keep the old value in their nested adapters until they rebind.
     */
    public void setCheckId(String checkId) {
        this.checkId = checkId;
    }

    public String getRecId() {
        return recId;
    }

    /**
     * Like the check id, copied into a nested adapter only when its row binds.
     */
    public void setRecId(String recId) {
        this.recId = recId;
    }

    public boolean isUserDefine() {
        return userDefine;
    }

    /**
     * Affects nested adapters of rows bound afterwards; onItemClick reads it at click time, so
     * taps switch behaviour at once.
     */
    public void setUserDefine(boolean userDefine) {
        this.userDefine = userDefine;
    }

    /**
     * Binds one check item row: notice bar, title, delete and scan visibility, recommendation
     * tags, explanation texts, divider height and a freshly built nested option list, then
     * registers the row's own child click views.
     */
    @Override
    protected void convert(@NonNull BaseViewHolder helper, final OnlineRoutineCheckDetailModel item) {
        //上检规范
        bindNoticeBar(helper, item);
        // In this helper's setGone, true means visible: delete shows only for items that are not
        // required, and the scan button only when the item holds a storage battery option and
        // showBatteryScanBtn is on.
        helper.setText(R.id.tv_title, item.getDisplayName())
                .setGone(R.id.tb_delete, !item.isRequired())
                .setGone(R.id.tbtn_bccioriv2_scan_code, item.isContainStorageBatteryOption() && showBatteryScanBtn);
        // The same LayoutParams object is changed and reapplied below, depending on whether a
        // check method exists.
        View view = helper.getView(R.id.view_inspection_standards_line);
        ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
        // Tag colours are set only when there is a recommendation; otherwise the whole group is
        // hidden and the tags keep whatever colours they were last given.
        if (!TextUtils.isEmpty(item.getRecommendDesc())) {
            helper.setText(R.id.tag_recommended_tag, item.getRecommendPrefix());
            // Fallback colour kept when the item's colour string cannot be parsed;
            // Color.parseColor throws in that case, and the error is reported to the usability
            // tracker only if that service is registered.
            int color = Color.parseColor("#FF8A00");
            try {
                color = Color.parseColor(item.getRecommendColor());
            } catch (Exception ignore) {
                if (THServiceManager.get(ITrackUsabilityDispatch.class) != null) {
                    THServiceManager.get(ITrackUsabilityDispatch.class).trackCodeError(ignore, "");
                }
            }

            // The same colour fills the prefix tag and outlines the reason tag; each setter takes
            // three state colours, all set alike here.
            TagView tagView = helper.getView(R.id.tag_recommended_tag);
            tagView.setStateBackgroundColor(color, color, color);
            TagView tagViewReason = helper.getView(R.id.tag_recommended_reason);
            tagViewReason.setStrokeColor(color, color, color);
            tagViewReason.setTextColor(color, color, color);
        }
        // Hidden for an empty or null description; the reason text is set either way.
        helper.setGone(R.id.group_recommended, !TextUtils.isEmpty(item.getRecommendDesc()));
        helper.setText(R.id.tag_recommended_reason, item.getRecommendDesc());
        //电池异常解读
        helper.setGone(R.id.tv_anomaly_interpretation, !TextUtils.isEmpty(item.getErrorExplanation()))
                .setText(R.id.tv_anomaly_interpretation, FormatUtils.fromHtml(mContext.getString(R.string.business_check_car_battery_anomaly_interpretation, item.getErrorExplanation())));
        // Both texts go through string resources with a format argument and are parsed as HTML, so
        // markup in the item's text is rendered; each view is visible only when its text is
        // non-empty.
        helper.setGone(R.id.tv_inspection_standards, !TextUtils.isEmpty(item.getCheckStandard()))
                .setText(R.id.tv_inspection_standards, FormatUtils.fromHtml(mContext.getString(R.string.business_check_car_check_standard, item.getCheckStandard())));
        // The method button shows only when a check method exists; the divider height below
        // follows the same test.
        helper.setGone(R.id.tb_inspection_method, !TextUtils.isEmpty(item.getCheckMethod()));
        // With no check method button, the divider is set to 8dp. When a method exists, it is
        // restored to the height it had on the first bind.
        if (!(view.getTag(R.id.view_inspection_standards_line) instanceof Integer)) {
            // The first bind stores the layout's declared height on the view; because view holders
            // are reused across items, a later bind could not recover it once it was replaced by
            // 8dp.
            view.setTag(R.id.view_inspection_standards_line, layoutParams.height);
        }
        if (TextUtils.isEmpty(item.getCheckMethod())) {
            // dp2px converts 8dp to pixels for the current display.
            layoutParams.height = DensityUtils2.dp2px(mContext, 8);
            view.setLayoutParams(layoutParams);
        } else {
            layoutParams.height = (Integer) view.getTag(R.id.view_inspection_standards_line);
            view.setLayoutParams(layoutParams);
        }

        RecyclerView recyclerView = helper.getView(R.id.rv_routine_items);
        // Disabling change animations stops notifyItemChanged on an option from cross-fading the
        // inner row.
        RecyclerView.ItemAnimator animator = recyclerView.getItemAnimator();
        if (animator != null) {
            animator.setChangeDuration(0);
        }
        // A new nested adapter is made on every bind. The row's adapter position taken now is what
        // the nested adapter later returns as getAncestralPosition, and it stays fixed until the
        // row binds again.
        OnlineCheckOperateV2Adapter mCheckOperateV2Adapter = new OnlineCheckOperateV2Adapter(callback, helper.getAdapterPosition(),
                helper, item.getDisplayName(), item.getCheckItemOptionList(), gradientDrawable);
        mCheckOperateV2Adapter.setParentItem(item);
        mCheckOperateV2Adapter.setUserDefine(userDefine);
        mCheckOperateV2Adapter.setCheckOptionsStatusChanged(this);
        mCheckOperateV2Adapter.setCheckId(getCheckId());
        mCheckOperateV2Adapter.setItemSv(item.getItemSv());
        mCheckOperateV2Adapter.setRecId(getRecId());
        // The lambdas capture this holder and item, so clicks are handled against the row and item
        // as they were when bound.
        OnItemClickListener mOnItemClickListener = (adapter, clickedView, position) -> onItemClick(helper, adapter, clickedView, position);
        mCheckOperateV2Adapter.setOnItemClickListener(mOnItemClickListener);
        OnItemChildClickListener mOnItemChildClickListener = (adapter, childView, position) -> onItemChildClick(item, helper, adapter, childView, position);
        mCheckOperateV2Adapter.setOnItemChildClickListener(mOnItemChildClickListener);
        // Recycled rows keep their inner RecyclerView, so adding the decoration on every bind
        // would stack extra spacing; this adds it only once.
        if (0 == recyclerView.getItemDecorationCount()) {
            SpaceItemDecoration itemDecoration = new SpaceItemDecoration(8, Decoration.BOTTOM);
            recyclerView.addItemDecoration(itemDecoration);
        }
        // Vertical scrolling is turned off so the inner list does not scroll on its own inside the
        // outer list.
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        recyclerView.setAdapter(mCheckOperateV2Adapter);
        // The list is handed over again after the adapter is attached, although the constructor
        // already received the same list.
        mCheckOperateV2Adapter.setNewData(item.getCheckItemOptionList());

        // 上检单规范列表 删除监听
        helper.addOnClickListener(R.id.tb_delete);
        // 上检规范列表 检测标准监听
        helper.addOnClickListener(R.id.tb_inspection_method);
        // 点击扫一扫
        helper.addOnClickListener(R.id.tbtn_bccioriv2_scan_code);
    }

    /**
     * Called by a nested input option after the user edits it. It bounds-checks the position,
     * recomputes the item's local status, rebinds only the notice bar on the given holder rather
     * than the whole row, then asks the callback to refresh the header list at that position.
     */
    @Override
    public void onInputOptionViewUpdate(BaseViewHolder viewHolder, int position) {
        if (position >= 0 && position < getData().size()) {
            OnlineRoutineCheckDetailModel detailModelEntity = getData().get(position);
            if (null != detailModelEntity) {
                detailModelEntity.updateRoutineCheckLocalStatus();
                bindNoticeBar(viewHolder, detailModelEntity);
                callback.refreshHeadRecyclerView(true, position);
            }
        }

    }

    /**
     * Scrolls the outer list by one pixel; posted after a confirmed selection that did not jump to
     * another item.
     */
    private void nudgeRecyclerView() {
        recyclerView.scrollBy(0, 1);
    }

    /**
     * Result of the confirmation started in onItemClick. A chosen option is cleared; an unchosen
     * one is selected, with battery exclusivity, status-based clearing and an optional photo or
     * jump to the next item. The dialog and Flutter flags on the helper are reset whatever the
     * answer.
     */
    private void onOptionDialogResult(OnlineRoutineCheckOptionModel optionModel, OnlineRoutineCheckDetailModel detailModel, int position, Boolean confirm) {
        // Cleared first, whether or not the user confirmed.
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (confirm) {
            boolean refreshed = false;
            if (optionModel.isChosen()) {
                // The option is leaving its selected state, so a guiding tip triggered by
                // "selected" has its appeared flag reset.
                if (null != optionModel.getGuidingTip() && Objects.equals(optionModel.getGuidingTip().getTriggerActionType(), "selected")) {
                    optionModel.setLocalGuidingTipAppeared(false);
                }
                optionModel.clearChosenOption();
                detailModel.updateRoutineCheckLocalStatus();
            } else {
                // The option is leaving its unselected state, so a tip triggered by "unselected"
                // has its appeared flag reset.
                if (null != optionModel.getGuidingTip() && Objects.equals(optionModel.getGuidingTip().getTriggerActionType(), "unselected")) {
                    optionModel.setLocalGuidingTipAppeared(false);
                }
                // A storage battery option is exclusive within its item: every other option loses
                // its choice and the error explanation is emptied. Matching is by option id, so
                // entries sharing this option's id keep their state.
                if (optionModel.isContainStorageBatteryOption() && ObjectUtil.checkNotNull(optionModel.getOptionId()) && ObjectUtil.checkNotNull(detailModel) && ObjectUtil.checkNotNull(detailModel.getCheckItemOptionList())) {
                    for (OnlineRoutineCheckOptionModel item : detailModel.getCheckItemOptionList()) {
                        if (!optionModel.getOptionId().equals(item.getOptionId())) {
                            item.clearChosenOption();
                        }
                    }
                    detailModel.setErrorExplanation("");
                    detailModel.updateRoutineCheckLocalStatus();
                }
                // List type 2 hands the choice to a selection dialog through the callback; the
                // option is not marked chosen here.
                if (optionModel.getListItemType() == 2) {
                    callback.showSelectOptionsDialog(optionModel, detailModel, position);
                } else {
                    // Options whose status differs from this one are cleared before it is marked
                    // chosen, and the item's status is then recomputed.
                    detailModel.clearDiffStatusOptions(optionModel.getStatus(), optionModel.getListItemType());
                    optionModel.setChosen(true);
                    detailModel.updateRoutineCheckLocalStatus();
                    // Example: needPhoto 1, list type 1 and a Flutter dialog in use open the
                    // camera straight away. List type 3 never opens the camera in this method.
                    if (ObjectUtil.checkNotNull(optionModel.getNeedPhoto()) && optionModel.getNeedPhoto() == 1 && OnlineCheckHelper.getInstance().isFlutterDialog() && optionModel.getListItemType() != 3) {
                        callback.takePhoto(optionModel, "", position);
                    } else {
                        // Example with auto-redirect on: needPhoto 1 on list type 1 opens the
                        // camera; needPhoto 2 on a normal-status option jumps to the next
                        // incomplete item and sets refreshed, which skips the nudge below.
                        if (OnlineCheckHelper.getInstance().isItemAutoRedirectOpen()) {
                            if (optionModel.getNeedPhoto() == 1 && optionModel.getListItemType() != 3) {
                                callback.takePhoto(optionModel, "", position);
                            } else if (optionModel.getCheckIsNormalStatus()) {
                                if (optionModel.getNeedPhoto() == 2 && optionModel.getListItemType() != 3) {
                                    callback.jumpToNextUnCompleteItem();
                                    refreshed = true;
                                }
                            }
                        }
                    }
                }
            }
            // The row is refreshed in every confirmed case, including after a jump.
            callback.refreshRecyclerView(true, position);
            if (!refreshed) {
                if (null != this.recyclerView) {
                    this.recyclerView.post(this::nudgeRecyclerView);
                }
            }
        }
        // Reset even when the user cancelled, so the next confirmation starts without it.
        OnlineCheckHelper.getInstance().setFlutterDialog(false);
    }

    /**
     * Handles a tap on a whole option row in a nested list. Storage battery options are ignored
     * here because their check box arrives as a child click. The outer item is found by the
     * position saved when the nested adapter was built, and disabled options do nothing.
     */
    private void onItemClick(BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        OnlineCheckOperateV2Adapter operateV2Adapter = (OnlineCheckOperateV2Adapter) adapter;
        if (position < 0 || position >= operateV2Adapter.getData().size()) {
            return;
        }
        OnlineRoutineCheckOptionModel optionEntity = operateV2Adapter.getData().get(position);
        if ("STORAGE_BATTERY".equals(optionEntity.getOptionType())) {
            return;
        }
        int ancestralPosition = operateV2Adapter.getAncestralPosition();
        if (ancestralPosition >= 0 && ancestralPosition < getData().size()) {
            OnlineRoutineCheckDetailModel detailModelEntity = getData().get(ancestralPosition);
            if (null != detailModelEntity) {
                //是否可点击
                if (!optionEntity.isEnable()) {
                    return;
                }
                if (userDefine) {
                    // In user-define mode the tap opens the manual add screen with the item's name
                    // and id and the row's current position instead of toggling the option.
                    callback.goOnlineCheckManualAddActivity(detailModelEntity.getDisplayName(), detailModelEntity.getItemId(), optionEntity, helper.getAdapterPosition());
                } else {
                    // The action follows the current state: a chosen option sends "unselect", any
                    // other sends "select"; the real change waits for onOptionDialogResult.
                    String actionType = optionEntity.isChosen() ? "unselect" : "select";
                    callback.onlineCheckBeforeUpdate(true, false, actionType, optionEntity.getOptionSv(), detailModelEntity.getItemSv(), optionEntity, aBoolean -> onOptionDialogResult(optionEntity, detailModelEntity, ancestralPosition, aBoolean));
                }
            }
        }
    }

    /**
     * Runs when the scan pre-check resolves. On confirm it reads the option from the nested data
     * again, links it to its parent item, and starts the scan with the item sv and the row's
     * current position.
     */
    private void onBatteryScanConfirmed(BaseQuickAdapter adapter, int position, OnlineRoutineCheckDetailModel detailModelEntity, BaseViewHolder helper, Boolean aBoolean) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (aBoolean) {
            OnlineRoutineCheckOptionModel optionEntity = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
            optionEntity.setOnlineRoutineCheckDetailModel(detailModelEntity);
            callback.doScan(optionEntity, detailModelEntity.getItemSv(), helper.getAdapterPosition());
        }
    }

    /**
     * Given to getBatteryOptionShowConfig as its follow-up action; refreshes the row at the
     * position saved when the tap happened.
     */
    private void refreshItem(int position) {
        callback.refreshRecyclerView(true, position);
    }

    /**
     * Confirmation result of a battery check box tap. It toggles the option; when it becomes
     * chosen, other options in the item are cleared for a battery option and a config request is
     * sent with refreshItem as its follow-up. When it becomes unchosen the row is just refreshed.
     * isEnable is checked again at confirm time.
     */
    private void onCheckBoxConfirmed(OnlineRoutineCheckOptionModel optionEntity, OnlineRoutineCheckDetailModel detailModelEntity, int ancestralPosition1, Boolean aBoolean) {
        OnlineCheckHelper.getInstance().setIsShowingDialog(false);
        if (aBoolean && optionEntity.isEnable()) {
            optionEntity.setChosen(!optionEntity.isChosen());
            if (optionEntity.isChosen()) {
                if (optionEntity.isContainStorageBatteryOption() && ObjectUtil.checkNotNull(optionEntity.getOptionId()) && ObjectUtil.checkNotNull(detailModelEntity) && ObjectUtil.checkNotNull(detailModelEntity.getCheckItemOptionList())) {
                    for (OnlineRoutineCheckOptionModel item : detailModelEntity.getCheckItemOptionList()) {
                        if (!optionEntity.getOptionId().equals(item.getOptionId())) {
                            item.clearChosenOption();
                        }
                    }
                    detailModelEntity.updateRoutineCheckLocalStatus();
                }
                // The request marks the choice as "MANUAL" and carries the check id, the option's
                // item sv, option sv and option type; the operate type is also passed separately
                // as the first argument.
                OnlineCheckBatteryOptionShowConfigRequestModel request = new OnlineCheckBatteryOptionShowConfigRequestModel();
                request.setCheckId(checkId);
                request.setItemSv(optionEntity.getItemSv());
                request.setChooseOptionResultOperateType("MANUAL");
                request.setChooseOptionType(optionEntity.getOptionType());
                request.setChooseOptionSv(optionEntity.getOptionSv());
                callback.getBatteryOptionShowConfig(request.getChooseOptionResultOperateType(),
                        request,
                        detailModelEntity, () -> refreshItem(ancestralPosition1));
            } else {
                callback.refreshRecyclerView(true, ancestralPosition1);
            }
        }
    }

    /**
     * Dispatches clicks on child views inside a nested option row by view id. Every branch checks
     * the position against the nested data before reading it, and most also require the entry to
     * be an option model.
     */
    private void onItemChildClick(OnlineRoutineCheckDetailModel item, BaseViewHolder helper, BaseQuickAdapter adapter, View view, int position) {
        if (view.getId() == R.id.include_take_photo) {
            //检测项点击拍照
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) instanceof OnlineRoutineCheckOptionModel) {
                OnlineRoutineCheckOptionModel model = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
                if (model.isEnable()) {
                    callback.takePhoto(model, item.getItemSerialNumber(), helper.getAdapterPosition());
                }

            }
        } else if (view.getId() == R.id.include_view_photo) {
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) instanceof OnlineRoutineCheckOptionModel) {
                OnlineRoutineCheckOptionModel model = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
                callback.takePhoto(model, item.getItemSerialNumber(), helper.getAdapterPosition());
            }
        } else if (view.getId() == R.id.cl_bcciocc_guiding_tip_layout
                || view.getId() == R.id.tv_bcgtl_expand_icon
                || view.getId() == R.id.cl_bccioccwco_guiding_tip_layout
                || view.getId() == R.id.cl_bcciocci_guiding_tip_layout) {
            // Any of these four views expands a collapsed guiding tip; an already expanded tip
            // stays as it is, and only the nested row is redrawn.
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) instanceof OnlineRoutineCheckOptionModel) {
                OnlineRoutineCheckOptionModel model = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
                if (!model.isLocalExpended()) {
                    //如果是收缩状态，才调用展开的功能
                    model.setLocalExpended(!model.isLocalExpended());
                    adapter.notifyItemChanged(position);
                }
            }
        } else if (view.getId() == R.id.thb_tech_support) {
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) instanceof OnlineRoutineCheckOptionModel) {
                // Tracked before the list is read, so the click is counted even when no link
                // follows.
                SensorBuryData.trackClickElement("tech_support_btn_click", "/onlineCheckV2/detail", "上检详情页 - 技术支持按钮", "clickElement");
                OnlineRoutineCheckOptionModel model = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
                List<TechSupportModel> techSupportList = model.getTechSupportList();
                if (ObjectUtil.checkNotNull(techSupportList)) {
                    // Only the first tech-support entry is used, and its link is forwarded only
                    // when present.
                    TechSupportModel techSupport = techSupportList.get(0);
                    if (techSupport != null) {
                        String jumpLinkUrl = techSupport.getJumpLinkUrl();
                        if (ObjectUtil.checkNotNull(jumpLinkUrl)) {
                            callback.checkRightForQuestion(jumpLinkUrl);
                        }
                    }
                }
            }
        } else if (view.getId() == R.id.btn_bccitocsb_scan_code) {
            // Taps in quick succession are dropped before tracking or the pre-check.
            if (FastClickUtil.isFastDoubleClick()) {
                return;
            }
            if (position >= 0 && position < adapter.getData().size()) {
                SensorBuryData.trackClickElement("battery_scan_click", "/onlineCheckV2/batteryScan", "上检-蓄电池性能-扫一扫", "clickElement");
                // The pre-check runs with "batteryScan" as its action and an empty option sv; the
                // option is read now for the check and again in onBatteryScanConfirmed.
                callback.onlineCheckBeforeUpdate(true, false, "batteryScan", "", item.getItemSv(), (OnlineRoutineCheckOptionModel) adapter.getData().get(position), aBoolean -> onBatteryScanConfirmed(adapter, position, item, helper, aBoolean));
            }
        } else if (view.getId() == R.id.tv_bccitocsb_battery_view_photo || view.getId() == R.id.btn_bccitocsb_battery_take_photo) {
            if (position >= 0 && position < adapter.getData().size() && adapter.getData().get(position) instanceof OnlineRoutineCheckOptionModel) {
                OnlineRoutineCheckOptionModel model = (OnlineRoutineCheckOptionModel) adapter.getData().get(position);
                String url = "";
                boolean isImage = false;
                // Takes the URL of the first non-null error image whose scene type is null;
                // isImage records whether such an image was found.
                if (ObjectUtil.checkNotNull(model.getErrorImageInfoList())) {
                    for (OnlineImageScreenInfoModel imageScreenInfoModelEntity : model.getErrorImageInfoList()) {
                        if (ObjectUtil.checkNotNull(imageScreenInfoModelEntity) && ObjectUtil.checkNull(imageScreenInfoModelEntity.getImageSceneType())) {
                            url = imageScreenInfoModelEntity.getUrl();
                            isImage = true;
                            break;
                        }
                    }
                }
                OnlineCheckBatteryOptionShowConfigModel localBatteryOptionShowConfig = model.getLocalBatteryOptionShowConfig();
                // showBattery needs both show flags true; a missing config makes both showBattery
                // and scanEnableFlag false.
                boolean showBattery = ObjectUtil.checkNotNull(localBatteryOptionShowConfig) ? localBatteryOptionShowConfig.isShowBatteryTypeOptionFlag() && localBatteryOptionShowConfig.isShowNotBatteryTypeOptionFlag() : false;
                boolean scanEnableFlag = ObjectUtil.checkNotNull(localBatteryOptionShowConfig) ? localBatteryOptionShowConfig.isScanEnableFlag() : false;
                // Example: an option scanned by a smart device (operate type "SCAN"), with a
                // matching image and showBattery false, opens the image viewer, passing
                // scanEnableFlag along; any other combination goes to the battery photo flow.
                if (ObjectUtil.checkNotNull(model.getSmartDeviceCheckResult()) && "SCAN".equals(model.getSmartDeviceCheckResult().getOperateType()) && !showBattery && isImage) {
                    callback.viewAndScanImageForBattery(item.getItemSv(), item.getItemSerialNumber(), this, helper.getAdapterPosition(), url, scanEnableFlag);
                } else {
                    // Only the take-photo button is tracked; the view-photo text reaches the same
                    // flow untracked.
                    if (view.getId() == R.id.btn_bccitocsb_battery_take_photo) {
                        SensorBuryData.trackClickElement("battery_item_car_plate_photograph", "/onlineCheckV2/batteryScan", "上检-蓄电池性能-题目拍照", "clickElement");
                    }
                    // Example: configs [car plate with status 1, car plate with status 0] end with
                    // false; with no car plate config at all it stays true.
                    boolean needCarPlate = true;
                    List<CheckItemOptionList> localOptionConfigs = model.getLocalOptionConfigs();
                    if (ObjectUtil.checkNotNull(localOptionConfigs)) {
                        // 以最后一个车牌配置的可编辑状态为准
                        for (CheckItemOptionList phConfig : localOptionConfigs) {
                            if ("batteryItemCarPlate".equals(phConfig.getOptionKey()) && phConfig.getPhotoEditableStatus() == 1) {
                                needCarPlate = true;
                            } else if ("batteryItemCarPlate".equals(phConfig.getOptionKey()) && phConfig.getPhotoEditableStatus() != 1) {
                                needCarPlate = false;
                            }
                        }
                    }
                    callback.batteryTakePhoto(model, helper.getAdapterPosition(), "batteryItemCarPlate", needCarPlate, false);
                }
            }
        } else if (view.getId() == R.id.view_bccitocsb_check_box_click) {
            // Check box tap on a battery option row; the outer item comes from the nested
            // adapter's saved position, and disabled options are ignored.
            OnlineCheckOperateV2Adapter operateV2Adapter = (OnlineCheckOperateV2Adapter) adapter;
            if (position >= 0 && position < operateV2Adapter.getData().size()) {
                OnlineRoutineCheckOptionModel optionEntity = operateV2Adapter.getData().get(position);
                int ancestralPosition = operateV2Adapter.getAncestralPosition();
                if (ancestralPosition >= 0 && ancestralPosition < getData().size()) {
                    OnlineRoutineCheckDetailModel detailModelEntity = getData().get(ancestralPosition);
                    if (null != detailModelEntity && optionEntity != null) {
                        //是否可点击
                        if (!optionEntity.isEnable()) {
                            return;
                        }
                        int ancestralPosition1 = ancestralPosition;
                        // The smart device result is marked "MANUAL" before the confirmation
                        // shows, so it stays "MANUAL" even if the user cancels.
                        if (null != optionEntity.getSmartDeviceCheckResult()) {
                            optionEntity.getSmartDeviceCheckResult().setOperateType("MANUAL");
                        }
                        // Same select or unselect rule as onItemClick; the toggle itself happens
                        // in onCheckBoxConfirmed.
                        String actionType = optionEntity.isChosen() ? "unselect" : "select";
                        callback.onlineCheckBeforeUpdate(true, false, actionType, optionEntity.getOptionSv(), item.getItemSv(), (OnlineRoutineCheckOptionModel) adapter.getData().get(position), aBoolean -> onCheckBoxConfirmed(optionEntity, detailModelEntity, ancestralPosition1, aBoolean));

                    }
                }
            }
        }
    }

    /**
     * The listener is read at click time, so it may be set before or after rows bind.
     */
    public void setOnNoticeBarButtonClickListener(NoticeBarButtonClickListener noticeBarButtonClickListener) {
        this.noticeBarButtonClickListener = noticeBarButtonClickListener;
    }

    /**
     * Used for the alert button when highlighting is off. Like the two handlers below, it forwards
     * to the listener when one is set and then reports the click to Sensors tracking.
     */
    @SensorsDataInstrumented
    private void onAlertButtonClick(OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel batteryAlertButtonModel, View v) {
        if (ObjectUtil.checkNotNull(this.noticeBarButtonClickListener)) {
            this.noticeBarButtonClickListener.onClick(v, batteryAlertButtonModel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Used for the battery alert button under local status -4.
     */
    @SensorsDataInstrumented
    private void onBatteryAlertButtonClick(OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel batteryAlertButtonModel, View view) {
        if (ObjectUtil.checkNotNull(this.noticeBarButtonClickListener)) {
            this.noticeBarButtonClickListener.onClick(view, batteryAlertButtonModel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Used for the alert button under local status 0 or 1 when highlighting is on.
     */
    @SensorsDataInstrumented
    private void onStorageAlertButtonClick(OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel batteryAlertButtonModel, View view) {
        if (ObjectUtil.checkNotNull(this.noticeBarButtonClickListener)) {
            this.noticeBarButtonClickListener.onClick(view, batteryAlertButtonModel);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Picks the notice bar content for one item. Without highlighting, and for statuses 0 and 1
     * with it, the order is item tooltip, then alert message with optional button, then
     * overselling text. With highlighting, negative statuses show fixed warnings. It finally sets
     * the exception tag.
     */
    private void bindNoticeBar(BaseViewHolder helper, OnlineRoutineCheckDetailModel detailModelEntity) {
        THNoticeBar noticeBar = helper.getView(R.id.tb_bccioriv2_notice_bar);
        // The expanded state lives in the model and is written back when the user toggles it, so
        // it survives rebinding a reused holder.
        noticeBar.setIsExpand(detailModelEntity.isTipExpand());
        noticeBar.setNoticeBarCollapsibleClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View v) {
                detailModelEntity.setTipExpand(noticeBar.isExpand());
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            }
        });
        if (needShowHighLight) {
            // 根据检测项的本地完成状态展示提示
            switch (detailModelEntity.getLocalCompleteStatus()) {
                // Statuses 0 and 1 follow the same order as the branch without highlighting, with
                // the alert button routed to onStorageAlertButtonClick. A status not listed here
                // leaves the bar as it was last bound.
                case 0:
                case 1:
                    if (ObjectUtil.checkNotNull(detailModelEntity.getLocalItemToolTipText())) {
                        helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                        noticeBar.setNoticeBarType(THNoticeBarType.TIPS);
                        noticeBar.setNoticeBarText(detailModelEntity.getLocalItemToolTipText());
                        noticeBar.setNoticeBarButtonText("");
                        noticeBar.setNoticeBarCollapsible(true, 2);
                    } else if (ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage()) && ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage().getContent())) {
                        helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                        noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                        noticeBar.setNoticeBarCollapsible(false, 99);
                        noticeBar.setNoticeBarText(detailModelEntity.getLocalAlertMessage().getContent());
                        OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel alertButton = detailModelEntity.getLocalAlertMessage().getButton();
                        if (ObjectUtil.checkNotNull(alertButton) && ObjectUtil.checkNotNull(alertButton.getName())) {
                            noticeBar.setNoticeBarButtonText(alertButton.getName());
                            noticeBar.setNoticeBarButtonClickListener(v -> onStorageAlertButtonClick(alertButton, v));
                        } else {
                            noticeBar.setNoticeBarButtonText("");
                        }
                    } else {
                        // The bar is hidden when there is no overselling text.
                        helper.setGone(R.id.tb_bccioriv2_notice_bar, ObjectUtil.checkNotNull(detailModelEntity.getOversellingText()));
                        noticeBar.setNoticeBarType(THNoticeBarType.TIPS);
                        noticeBar.setNoticeBarText(detailModelEntity.getOversellingText());
                        noticeBar.setNoticeBarButtonText("");
                        noticeBar.setNoticeBarCollapsible(true, 2);
                    }
                    break;
                // Shows the item's limit-pictures hint when set, otherwise the take-photo string,
                // as a collapsed warning without button text.
                case -3:
                    helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                    noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                    noticeBar.setIsExpand(false);
                    noticeBar.setNoticeBarButtonText("");
                    if (ObjectUtil.checkNotNull(detailModelEntity.getLocalLimitPicturesHint())) {
                        noticeBar.setNoticeBarText(detailModelEntity.getLocalLimitPicturesHint());
                    } else {
                        noticeBar.setNoticeBarText(mContext.getString(R.string.business_check_car_please_take_photo));
                    }
                    break;
                // Fixed collapsed warning with the please-enter string and no button text.
                case -2:
                    helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                    noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                    noticeBar.setIsExpand(false);
                    noticeBar.setNoticeBarButtonText("");
                    noticeBar.setNoticeBarText(mContext.getString(R.string.business_check_car_please_enter));
                    break;
                // Fixed collapsed warning with the please-fill-out string and no button text.
                case -1:
                    helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                    noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                    noticeBar.setIsExpand(false);
                    noticeBar.setNoticeBarButtonText("");
                    noticeBar.setNoticeBarText(mContext.getString(R.string.business_check_car_please_fill_out));
                    break;
                // The battery alert shows only when the item has a storage battery option, an
                // alert with content, and ObjectUtil.checkNull is true for its option list;
                // otherwise a generic complete-the-check warning shows.
                case -4:
                    if (detailModelEntity.isContainStorageBatteryOption() && ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage()) && ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage().getContent()) && ObjectUtil.checkNull(detailModelEntity.getCheckItemOptionList())) {
                        helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                        noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                        noticeBar.setNoticeBarCollapsible(false, 99);
                        noticeBar.setNoticeBarText(detailModelEntity.getLocalAlertMessage().getContent());
                        OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel alertButton = detailModelEntity.getLocalAlertMessage().getButton();
                        if (ObjectUtil.checkNotNull(alertButton) && ObjectUtil.checkNotNull(alertButton.getName())) {
                            noticeBar.setNoticeBarButtonText(alertButton.getName());
                            noticeBar.setNoticeBarButtonClickListener(v -> onBatteryAlertButtonClick(alertButton, v));
                        } else {
                            noticeBar.setNoticeBarButtonText("");
                        }
                    } else {
                        helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                        noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                        noticeBar.setIsExpand(false);
                        noticeBar.setNoticeBarText(mContext.getString(R.string.business_check_car_please_complete_the_check));
                        noticeBar.setNoticeBarButtonText("");
                    }

            }
        } else {
            // Without highlighting the completion status is not consulted; only the tooltip, alert
            // and overselling texts decide.
            if (ObjectUtil.checkNotNull(detailModelEntity.getLocalItemToolTipText())) {
                helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                noticeBar.setNoticeBarType(THNoticeBarType.TIPS);
                noticeBar.setNoticeBarText(detailModelEntity.getLocalItemToolTipText());
                noticeBar.setNoticeBarButtonText("");
                noticeBar.setNoticeBarCollapsible(true, 2);
            } else if (ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage()) && ObjectUtil.checkNotNull(detailModelEntity.getLocalAlertMessage().getContent())) {
                helper.setGone(R.id.tb_bccioriv2_notice_bar, true);
                noticeBar.setNoticeBarType(THNoticeBarType.WARNING);
                noticeBar.setNoticeBarCollapsible(false, 99);
                noticeBar.setNoticeBarText(detailModelEntity.getLocalAlertMessage().getContent());
                OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel alertButton = detailModelEntity.getLocalAlertMessage().getButton();
                if (ObjectUtil.checkNotNull(alertButton) && ObjectUtil.checkNotNull(alertButton.getName())) {
                    noticeBar.setNoticeBarButtonText(alertButton.getName());
                    noticeBar.setNoticeBarButtonClickListener(v -> onAlertButtonClick(alertButton, v));
                } else {
                    noticeBar.setNoticeBarButtonText("");
                }
            } else {
                helper.setGone(R.id.tb_bccioriv2_notice_bar, ObjectUtil.checkNotNull(detailModelEntity.getOversellingText()));
                noticeBar.setNoticeBarType(THNoticeBarType.TIPS);
                noticeBar.setNoticeBarText(detailModelEntity.getOversellingText());
                noticeBar.setNoticeBarButtonText("");
                noticeBar.setNoticeBarCollapsible(true, 2);
            }
        }
        // The exception tag is visible only when the local chosen option status equals 1,
        // whichever branch ran.
        helper.setGone(R.id.tag_exception, 1 == detailModelEntity.getLocalChosenOptionStatus());
    }

    /**
     * Read in bindNoticeBar, so rows already on screen change only when they bind again.
     */
    public void setNeedShowHighLight(boolean needShowHighLight) {
        this.needShowHighLight = needShowHighLight;
    }

    /**
     * Read in convert, so rows already on screen change only when they bind again.
     */
    public void setShowBatteryScanBtn(boolean showBatteryScanBtn) {
        this.showBatteryScanBtn = showBatteryScanBtn;
    }

    /**
     * Receives the clicked view and the button model of the alert shown in the notice bar.
     */
    public interface NoticeBarButtonClickListener {
        void onClick(View view, OnlineCheckBatteryOptionShowConfigAlertMessageModel.BatteryAlertButtonModel buttonModel);
    }
}
