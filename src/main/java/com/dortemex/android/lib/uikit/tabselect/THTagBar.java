/*
 * A horizontal tag selector view that shows tags in a scrolling strip. When collapsing is enabled,
 * it lets the user open a drop-down popup listing all tags. The strip and each popup adapter work
 * over the same list of THTagBarModel objects, whose chosen flags are the shared selection state,
 * mirrored by selectedIndexes and, for single choice, selectedPosition. Opening the popup
 * snapshots the chosen indexes. In multi-select mode, closing the popup restores that snapshot
 * unless dismissDropDownPopup(true) asked to keep the new choice. Style, size and button text set
 * through the public setters reach the popup only when it is next built.
 */
package com.dortemex.android.lib.uikit.tabselect;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.button.THButton;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.popup.TopPopupWindow;
import com.dortemex.android.lib.uikit.tabselect.adapter.THTagBarAdapter;
import com.dortemex.android.lib.uikit.tabselect.enumtype.THTagBarSizeType;
import com.dortemex.android.lib.uikit.tabselect.model.THTagBarModel;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 标签选择器
 */
public class THTagBar extends LinearLayout {
    /**
     * 标签点击监听
     */
    public interface OnTagItemClickListener {
        /**
         * Receives the tag's position in the tag list, the clicked view and that tag's model. From
         * the popup it fires for disabled tags too, after any selection change has been applied.
         */
        void onItemClick(int index, View view, THTagBarModel tagBarModel);
    }

    /** 日志类名 */
    private final String className = getClass().getName();

    /** 下拉列表是否展开 */
    private boolean collapseState = false;

    /** 是否支持收起功能标识 */
    private boolean collapsable;
    /** 是否支持多选功能标识 */
    private boolean multipleSelect;

    /** 标签尺寸 */
    private THTagBarSizeType sizeType;

    /**
     * Normal and disabled tag colors. They start from the theme color and its 50 and 200 shades,
     * may be overridden by XML attributes or setItemStyle, and are handed to each new popup
     * adapter when the popup is built.
     */
    private int textColor;
    private int fillColor;
    private int borderColor;
    private int disableTextColor;
    private int disableBorderColor;

    /** 横向标签列表控件 */
    private THTagHorizontalScrollView tagScrollView;
    /** RecyclerView 控件 */
    private RecyclerView extendList;
    /** 展开收起按钮 */
    private THTextView dropDownButton;
    /** 标题栏 */
    private THTextView titleView;
    /** 阴影 */
    private ImageView shadowView;

    /** 左侧按钮 */
    private THButton leftButton;
    /** 右侧按钮 */
    private THButton rightButton;

    /** Tag适配器 */
    private THTagBarAdapter adapter;

    /** Tag标签数据列表 */
    private List<THTagBarModel> tagModels;

    /** Tag选中数据列表 */
    private List<Integer> selectedIndexes;

    /** 展开下拉列表时已选中的索引列表，用于多选取消时恢复 */
    private List<Integer> chosenIndexes;

    /** Tag选中事件 */
    private OnTagItemClickListener onTagItemClickListener;

    /** 是否允许取消已选中的标签 */
    private boolean deselect;

    /** 单选时选中的索引 */
    private int selectedPosition = -1;

    /** 上弹对话框 */
    private TopPopupWindow popupWindow;

    /** 左侧按钮文字标签 */
    private String leftButtonText = "";
    /** 右侧按钮文字标签 */
    private String rightButtonText = "";

    /** 左侧按钮Click事件监听 */
    private OnClickListener leftClickListener;
    /** 右侧按钮Click事件监听 */
    private OnClickListener rightClickListener;

    /** 当选项弹出框 dismiss 时，是否保留当前选择状态，默认释放选择前的状态（包含在 dismissDropDownPopup 方法中改变此属性） */
    private boolean keepSelectionOnDismiss = false;

    public THTagBar(@NonNull Context context) {
        // Chains to the three-argument constructor, so every construction path runs init once.
        this(context, null);
    }

    public THTagBar(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public THTagBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Inflation and attribute reading run after super, once the LinearLayout itself is set up.
        init(context, attrs);
    }

    /**
     * 加载自定义样式
     * @param context
     * @param attrs
     */
    private void init(Context context, AttributeSet attrs) {
        setOrientation(LinearLayout.HORIZONTAL);
        setBackgroundColor(getResources().getColor(R.color.white100));

        // Start empty so getSelectedData, clearSelect and the popup loops work before any list is
        // set.
        selectedIndexes = new ArrayList<>();
        tagModels = new ArrayList<>();

        // Attaches the layout to this view, so the findViewById calls below search its children.
        LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_tag_bar, this, true);
        titleView = findViewById(R.id.tv_luttb_title);
        tagScrollView = findViewById(R.id.thsv_luttb_horizontal_list);
        shadowView = findViewById(R.id.iv_luttb_shadow);

        dropDownButton = findViewById(R.id.tv_luttb_btn_drop_down);
        // Toggles the popup. A collapseState of true means it is open, so a click closes it;
        // otherwise a click opens it and snapshots the current choice.
        dropDownButton.setOnClickListener(new OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {

                if (collapseState) {
                    collapseState = false;

                    if (null != popupWindow && popupWindow.isShowing() && null != tagModels) {

                        // In multi-select mode, put the chosen flags back to the snapshot taken on
                        // open, so tags tapped since then are discarded.
                        if (multipleSelect) {
                            for (int i = 0; i < tagModels.size(); i++) {
                                boolean isChosen = chosenIndexes.contains(i);
                                tagModels.get(i).setChosen(isChosen);
                            }
                        }

                        // Passing false leaves keepSelectionOnDismiss off, so onDismiss also
                        // resets selectedIndexes from the snapshot.
                        dismissDropDownPopup(false);
                    }

                } else {
                    collapseState = true;
                    // The popup's item listener reads the selectedIndexes field when clicked, so
                    // the fresh list assigned below is the one it updates.
                    showDropDownPopup(view);

                    // Swap the strip for the title while the popup is open; onDismiss reverses
                    // these three steps.
                    dropDownButton.setText(getResources().getString(R.string.uikit_icon_xianxing_shouqi));
                    titleView.setVisibility(VISIBLE);
                    tagScrollView.setVisibility(GONE);

                    // chosenIndexes is the restore point for a cancelled multi-select, while
                    // selectedIndexes starts as the same content and then follows the taps.
                    // Example: tags A, B, C with B chosen gives both lists [1].
                    chosenIndexes = new ArrayList<>();
                    selectedIndexes = new ArrayList<>();

                    if (null != tagModels) {

                        for (int i = 0; i < tagModels.size(); i++) {
                            if (tagModels.get(i).isChosen()) {
                                chosenIndexes.add(i);
                                selectedIndexes.add(i);
                            }
                        }
                    }
                }

                Log.d(className, "mTvBtnDropDown.onClick.mCollapseState: " + collapseState);
                Log.d(className, "mTvBtnDropDown.onClick.selectList" + selectedIndexes.toString());
                // Reports the click to the analytics helper after the state change.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });

        // 当列表绘制完成后，将列表滑动到选中项
        tagScrollView.getViewTreeObserver().addOnGlobalLayoutListener(this::scrollToSelectedTag);

        // Theme defaults used when no XML attributes are given; the 200 shade serves both disabled
        // colors.
        int defaultColor = ThemeManager.getInstance().themeColor;
        int color50 = ThemeManager.getInstance().getThemeColor50(ThemeManager.getInstance().themeType);
        int color200 = ThemeManager.getInstance().getThemeColor200(ThemeManager.getInstance().themeType);

        int typeId = 0;
        textColor = defaultColor;
        fillColor = color50;
        borderColor = defaultColor;
        disableTextColor = color200;
        disableBorderColor = color200;
        boolean visibleCollapseBtn = false; // 是否显示收起按钮

        // 读取自定义属性值
        if (null != context && null != attrs) {
            // Attributes not set in XML fall back to the theme defaults above, and the two button
            // texts come back null when absent.
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THTagBar);

            if (null != typedArray) {
                typeId = typedArray.getInt(R.styleable.THTagBar_uikitTagItemSizeType, 1);
                textColor = typedArray.getColor(R.styleable.THTagBar_uikitTagItemTextColor, defaultColor);
                fillColor = typedArray.getColor(R.styleable.THTagBar_uikitTagItemFillColor, color50);
                borderColor = typedArray.getColor(R.styleable.THTagBar_uikitTagItemBorderColor, defaultColor);
                disableTextColor = typedArray.getColor(R.styleable.THTagBar_uikitTagItemDisableTextColor, color200);
                disableBorderColor = typedArray.getColor(R.styleable.THTagBar_uikitTagItemDisableBorderColor, color200);
                visibleCollapseBtn = typedArray.getBoolean(R.styleable.THTagBar_uikitTagItemCollapsable, false);
                multipleSelect = typedArray.getBoolean(R.styleable.THTagBar_uikitTagItemMultipleSelect, false);
                leftButtonText = typedArray.getString(R.styleable.THTagBar_uikitTagItemLeftBtnText);
                rightButtonText = typedArray.getString(R.styleable.THTagBar_uikitTagItemRightBtnText);
                // Deselect defaults to the multi-select value, so a multi-select bar lets tapped
                // tags be unchosen unless XML says otherwise.
                deselect = typedArray.getBoolean(R.styleable.THTagBar_uikitTagItemDeselect, multipleSelect);

                // Recycled after all reads; the TypedArray must not be used afterwards.
                typedArray.recycle();
            }

            // 获取类型
            sizeType = THTagBarSizeType.getType(typeId);
        }

        tagScrollView.setSizeType(sizeType);
        tagScrollView.setItemStyle(textColor, fillColor, borderColor, disableTextColor, disableBorderColor);

        // setCollapsable must come first, because setMultipleSelect forwards the flag to the strip
        // only when collapsable is already true.
        setCollapsable(visibleCollapseBtn);
        setMultipleSelect(multipleSelect);
        setDeselect(deselect);
    }

    /**
     * 获取选中的子项，并将当前Views滑动到子项
     */
    private void scrollToSelectedTag() {
        // Runs on every global layout of the strip, so it is called again after each relayout,
        // such as data refreshes or visibility changes.
        tagScrollView.scrollToSelectTag();
    }

    /**
     * 显示列表
     * @param v
     */
    private void showDropDownPopup(View v) {

        // A popup still showing is dismissed first, which runs its dismiss listener, before a new
        // one replaces it.
        if (null != popupWindow && popupWindow.isShowing()) {
            popupWindow.dismiss(); // 释放窗口
        }

        // A new popup, adapter and button pair are built on each open, so current colors, size
        // type, button texts and listeners are picked up here.
        popupWindow = new TopPopupWindow(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        View contentView = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_tag_bar_collapse, null);
        leftButton = contentView.findViewById(R.id.btn_luttb_capsule_left);
        rightButton = contentView.findViewById(R.id.btn_luttb_capsule_right);
        extendList = contentView.findViewById(R.id.rv_luttb_extend_list);

        // Extra bottom padding in multi-select mode, where the button row is shown: 8dp versus
        // 4dp, with 16dp at both sides.
        int selectListVerticalPadding = DensityUtils2.dp2px(multipleSelect ? 8 : 4);
        int selectListHorizontalPadding = DensityUtils2.dp2px(16);
        extendList.setPadding(selectListHorizontalPadding, 0, selectListHorizontalPadding, selectListVerticalPadding);

        leftButton.setText(leftButtonText);
        rightButton.setText(rightButtonText);

        // Listeners are attached only when set through setMultipleButton; otherwise this class
        // gives the buttons no click action.
        if (null != leftClickListener) {
            leftButton.setOnClickListener(leftClickListener);
        }

        if (null != rightClickListener) {
            rightButton.setOnClickListener(rightClickListener);
        }

        // The button row only appears in multi-select mode.
        contentView.findViewById(R.id.ll_luttb_btn).setVisibility(multipleSelect ? View.VISIBLE : View.GONE);

        // The adapter wraps the same tagModels list as the strip, so chosen flags changed here
        // show in the strip after it is refreshed.
        adapter = new THTagBarAdapter(tagModels, sizeType);
        adapter.setTagItemColor(textColor, fillColor, borderColor, disableTextColor, disableBorderColor);
        adapter.setOnItemClickListener(new OnTagItemClickListener() {
            @Override
            public void onItemClick(int index, View view, THTagBarModel tagBarModel) {
                if (null == tagModels) {
                    return;
                }

                if (null == selectedIndexes) {
                    selectedIndexes = new ArrayList<>();
                }

                // Disabled tags keep their state, but the outer listener is still notified below.
                if (tagModels.get(index).isEnable()) {
                    if (!multipleSelect) { // 单选功能，点击一项，其他的就关闭
                        // Tapping the already-selected tag unchooses it only when deselect is on.
                        // Otherwise the tap changes nothing but still closes the popup.
                        if (selectedPosition == index) {
                            if (deselect) {
                                tagModels.get(index).setChosen(false);
                                selectedIndexes.clear();
                                selectedPosition = -1;
                            }
                        } else {
                            // Choosing a new tag clears every other chosen flag. For example,
                            // moving selectedPosition from 1 to 3 leaves only tag 3 chosen and
                            // selectedIndexes as [3].
                            selectedPosition = index;
                            selectedIndexes.clear();
                            selectedIndexes.add(selectedPosition);

                            for (int i = 0; i < tagModels.size(); i++) {
                                tagModels.get(i).setChosen(i == selectedPosition);
                            }
                        }

                        // Single choice closes the popup at once. onDismiss restores from the
                        // snapshot only in multi-select mode, so this choice stays.
                        dismissDropDownPopup(false);
                    } else {
                        // Multi-select toggles membership without closing the popup.
                        if (selectedIndexes.contains(index)) {
                            if (deselect) { // 取消选择
                                // The Integer cast makes remove work by value, not by position.
                                // With [0, 2] and index 2 it removes the value 2 rather than
                                // looking up element 2.
                                selectedIndexes.remove((Integer)index);
                                tagModels.get(index).setChosen(!tagModels.get(index).isChosen());
                            }
                        } else {
                            // Appended in tap order, so selectedIndexes can be out of tag order
                            // until dismissDropDownPopup(true) rebuilds it.
                            selectedIndexes.add(index);
                            tagModels.get(index).setChosen(true);
                        }
                    }
                }

                if (null != onTagItemClickListener) {
                    onTagItemClickListener.onItemClick(index, view, tagModels.get(index));
                }

                // Redraw all popup tags, since single choice can change many flags at once.
                adapter.notifyDataSetChanged();
            }
        });
        extendList.setAdapter(adapter);

        THFlowLayoutManager layoutManager = new THFlowLayoutManager();
        extendList.setLayoutManager(layoutManager);

        // Runs on every dismissal, whether started from the drop-down button, dismissDropDownPopup
        // or the popup itself, so state and views are reset here rather than in the callers.
        popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                collapseState = false;

                // Unless a keep was requested, multi-select state rolls back to the open-time
                // snapshot. Example: opened with [1], tapped C giving [1, 2]; a plain dismissal
                // gives [1] with C unchosen, while dismissDropDownPopup(true) keeps [1, 2].
                if (multipleSelect && !keepSelectionOnDismiss) {
                    // A copy, so later taps do not change the snapshot.
                    selectedIndexes = new ArrayList<>(chosenIndexes);
                    if (null != tagModels) {
                        for (int i = 0; i < tagModels.size(); i++) {
                            boolean isChosen = chosenIndexes.contains(i);
                            tagModels.get(i).setChosen(isChosen);
                        }
                    }
                }

                dropDownButton.setText(getResources().getString(R.string.uikit_icon_xianxing_zhankai));
                titleView.setVisibility(GONE);
                tagScrollView.setVisibility(VISIBLE);
                tagScrollView.notifyDataSetChanged();
                // Asks the strip to scroll to the selected tag now that it is visible again.
                tagScrollView.setNeedScrollToSelectPosition(true);
                // Reset so the next dismissal rolls back by default.
                keepSelectionOnDismiss = false;

                Log.d(className, "mTopPopup.onDismiss.mCollapseState: " + collapseState);
                Log.d(className, "mTopPopup.onDismiss.selectList" + selectedIndexes.toString());
            }
        });

        popupWindow.show(v, contentView);
    }

    /**
     * 清空选中的标签
     */
    public void clearSelect() {
        // Clears only enabled tags; disabled tags that are chosen stay chosen and stay in
        // selectedIndexes. Example: [enabled chosen, disabled chosen] becomes selectedIndexes [1].
        if (null == selectedIndexes) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();

        for (int i = 0; i < tagModels.size() ; i++) {
            THTagBarModel model = tagModels.get(i);
            if (model.isEnable()) {
                model.setChosen(false);
            } else {
                if (model.isChosen()) {
                    selectedIndexes.add(i);
                }
            }
        }

        // The single-choice position is reset even if a disabled chosen tag remains.
        selectedPosition = -1;

        if (null != tagScrollView) {
            tagScrollView.notifyDataSetChanged();
        }

        // The adapter only exists after the popup has been opened once.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 隐藏弹出对话框
     * @param isUseCurrentSelectionResult   是否能够使用当前选择的结果（如果为true，则需要使用当前选中的index刷新选中状态）
     */
    public void dismissDropDownPopup(boolean isUseCurrentSelectionResult) {
        // Does nothing when no popup is showing, so keepSelectionOnDismiss is set only when a
        // dismissal follows that reads and resets it.
        if (null != popupWindow && popupWindow.isShowing()) {
            keepSelectionOnDismiss = isUseCurrentSelectionResult;
            // Rebuild selectedIndexes in tag order from the chosen flags, so the popup's choices
            // become the result instead of being rolled back.
            if (isUseCurrentSelectionResult) {
                selectedIndexes.clear();
                for (int i = 0 ; i < tagModels.size(); i++) {
                    if (tagModels.get(i).isChosen()) {
                        selectedIndexes.add(i);
                    }
                }

                if (null != tagScrollView) {
                    tagScrollView.notifyDataSetChanged();
                }
            }

            // Triggers the dismiss listener, which reads keepSelectionOnDismiss as set above.
            popupWindow.dismiss();
        }
    }

    /**
     * 获取当面选中的数据列表
     * @return
     */
    public String[] getSelectedData() {
        // Returns names in the order of selectedIndexes. Each stored index is looked up directly
        // in tagModels, so an index passed to setSelect must lie within the list.
        String[] datas = new String[]{};

        // An empty array comes back when ObjectUtil.checkNull rejects the tag list.
        if (ObjectUtil.checkNull(tagModels)) {
            return datas;
        }

        List<String> list = new ArrayList<>();
        for (int index : selectedIndexes) {
            list.add(tagModels.get(index).getItemName());
        }

        datas = list.toArray(new String[list.size()]);
        return datas;
    }

    /**
     * 通知数据列表刷新
     */
    public void notifyDataSetChanged() {
        // Refreshes the strip and, if the popup has been built, its adapter, after the caller
        // changed models in place.
        if (null != tagScrollView) {
            tagScrollView.notifyDataSetChanged();
        }

        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

    /**
     * 设置是否支持收缩功能
     * @param enableCollapsable
     */
    public void setCollapsable(boolean enableCollapsable) {

        // Takes effect only once the views are inflated, and hides both the drop-down button and
        // its shadow when collapsing is off.
        if ((null != dropDownButton) && (null != shadowView)) {
            collapsable = enableCollapsable;
            dropDownButton.setVisibility(collapsable ? VISIBLE : GONE);
            shadowView.setVisibility(collapsable ? VISIBLE : GONE);

            tagScrollView.setCollapsable(enableCollapsable);
        }
    }

    /**
     * 设置是否允许取消已选中的标签
     * @param enable
     */
    public void setDeselect(boolean enable) {
        // Stored for the popup's tap handling and forwarded to the strip.
        deselect = enable;
        if (null != tagScrollView) {
            tagScrollView.setDeselect(enable);
        }
    }

    /**
     * 设置标签基本样式
     * @param normalTextColorResId
     * @param normalFillColorResId
     * @param normalBorderColorResId
     * @param disableTextColorResId
     * @param disableBorderColorResId
     */
    public void setItemStyle(@ColorInt int normalTextColorResId, @ColorInt int normalFillColorResId, @ColorInt int normalBorderColorResId, @ColorInt  int disableTextColorResId, @ColorInt  int disableBorderColorResId) {

        // Values are saved for the next popup build and applied to the strip at once; an already
        // open popup keeps its old colors.
        if (null == tagScrollView) {
            return;
        }

        textColor = normalTextColorResId;
        fillColor = normalFillColorResId;
        borderColor = normalBorderColorResId;
        disableTextColor = disableTextColorResId;
        disableBorderColor = disableBorderColorResId;

        tagScrollView.setItemStyle(normalTextColorResId, normalFillColorResId, normalBorderColorResId, disableTextColorResId, disableBorderColorResId);
    }

    /**
     * 设置数据列表
     * @param list
     */
    public void setList(List<String> list) {
        // Wraps each string in a new model and resets the selection before handing the models to
        // setTagBarList.
        if ((null == tagScrollView) || (null == list)) {
            return;
        }

        List<THTagBarModel> models = new ArrayList<>();

        for (int i = 0; i < list.size(); i++) {
            models.add(new THTagBarModel(list.get(i)));
        }

        if (null == tagModels) {
            tagModels = new ArrayList<>();
        }
        tagModels.clear();

        if (null == selectedIndexes) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();
        selectedPosition = -1;

        // setTagBarList then rebuilds selectedIndexes from the models' chosen flags.
        setTagBarList(models);
    }

    /**
     * 设置多选按钮的文字和点击事件
     * @param leftTitle     左侧按钮标题
     * @param rightTitle    右侧按钮标题
     * @param leftListener  点击事件
     * @param rightListener 点击事件
     */
    public void setMultipleButton(String leftTitle, String rightTitle, OnClickListener leftListener, OnClickListener rightListener) {
        // Only stored here; the values reach the buttons when the popup is next opened.
        leftButtonText = leftTitle;
        rightButtonText = rightTitle;
        leftClickListener = leftListener;
        rightClickListener = rightListener;
    }

    /**
     * 设置是否支持多选功能
     * @param enabled
     */
    public void setMultipleSelect(boolean enabled) {
        // Ignored unless collapsing is enabled, so setCollapsable(true) must be called first.
        if (collapsable && null != dropDownButton) {
            multipleSelect = enabled;
            tagScrollView.setMultipleSelect(enabled);
        }
    }

    /**
     * 设置标签点击事件
     * @param l
     */
    public void setOnTagItemClickListener(OnTagItemClickListener l) {
        // The same listener serves the strip directly and, through the field, the popup adapter's
        // callbacks.
        if (null == tagScrollView) {
            return;
        }

        onTagItemClickListener = l;

        tagScrollView.setSelectListener(l);
    }

    /**
     * 设置选中的项索引
     * @param position
     */
    public void setSelect(int position) {
        // Replaces the whole selection with this single index and records it as the single-choice
        // position.
        if (null == selectedIndexes) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();
        selectedPosition = position;
        selectedIndexes.add(position);

        if (null != tagScrollView) {
            tagScrollView.setSelect(position);
        }
    }

    /**
     * 设置选中的项索引列表
     * @param indexes
     */
    public void setSelect(List<Integer> indexes) {
        // A null list leaves the selection unchanged. Otherwise selectedIndexes is emptied and
        // refilled only when the strip exists; selectedPosition is left as it was.
        if (null == indexes) {
            return;
        }

        if (null == selectedIndexes) {
            selectedIndexes = new ArrayList<>();
        }
        selectedIndexes.clear();

        if (null != tagScrollView) {
            for (int index : indexes) {
                selectedIndexes.add(index);
            }
            tagScrollView.setSelect(indexes);
        }
    }
    
    /**
     * 设置尺寸大小
     * @param type
     */
    public void setSizeType(THTagBarSizeType type) {
        // The popup picks up the new size on its next build.
        if (null == tagScrollView) {
            return;
        }

        sizeType = type;

        tagScrollView.setSizeType(type);
    }

    /**
     * 设置数据列表
     * @param list
     */
    public void setTagBarList(List<THTagBarModel> list) {
        // Keeps a reference to the caller's list, so chosen flags changed by taps are visible in
        // it. The selection is rebuilt from the chosen flags, and selectedPosition ends at the
        // last chosen tag: chosen at 1 and 3 gives [1, 3] and position 3.
        if ((null == tagScrollView) || (null == list)) {
            return;
        }

        tagModels = list;
        selectedIndexes = new ArrayList<>();
        selectedPosition = -1;
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i).isChosen()) {
                selectedIndexes.add(i);
                selectedPosition = i;
            }
        }

        tagScrollView.setList(list);

        // Refreshes the popup adapter only if the popup has been built before.
        if (null != adapter) {
            adapter.notifyDataSetChanged();
        }
    }

}
