/*
 * Builds and shows a bottom action sheet inside a BottomPopup. The sheet has a title area, a
 * RecyclerView of buttons laid out as a list or a grid, and an optional cancel button. The
 * constructor inflates the layout once and keeps its child views. The chained setters mostly just
 * record options in fields, while the popup-behaviour setters forward straight to the BottomPopup.
 * show() checks its preconditions, then updateViews() replaces every unset option with a per-style
 * default and builds a fresh ActionSheetAdapter, and only then is the content view attached and
 * the popup shown on the FragmentActivity context.
 */
package com.dortemex.android.lib.uikit.actionSheet;

import android.content.Context;
import android.content.DialogInterface;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.actionSheet.enumtype.THActionSheetType;
import com.dortemex.android.lib.uikit.popup.BottomPopup;
import com.dortemex.android.lib.uikit.popup.enumtype.THBottomPopupTitleType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

/**
 * 上滑弹出、灵活选择、快捷操作
 */
public class THActionSheetBuilder {
    /**
     * Log tag used by every error message in this class.
     */
    private final String tag = "THActionSheet";
    private Context context;
    /**
     * Created in the constructor and set to null by onDestroy. Every later call that needs it (the
     * popup setters, dismiss, show) checks for null and then does nothing.
     */
    private BottomPopup bottomPopup;
    private LinearLayout contentView;

    // 正常样式的Item默认边距15
    private int defaultItemPadding = DensityUtils2.dp2px(15);
    // 宫格样式的Item默认边距12
    private int gridItemPadding = DensityUtils2.dp2px(12);
    // 宫格样式的左右区域默认边距8
    private int gridRecyclerPadding = DensityUtils2.dp2px(8);
    // 图片前后默认间隔4
    private int defaultSpaceBetweenTextAndImage = DensityUtils2.dp2px(4);
    // Item图片默认图片的尺寸
    private int defaultImageSize = DensityUtils2.dp2px(16);
    // 宫格模式下，默认配图大小
    private int gridImageSize = DensityUtils2.dp2px(28);

    // 变量
    private int dividerLineMargin = 0;
    private boolean showCancelBtn = true;  // 默认展示
    private String titleText;
    private String mainTitleText;
    private int cancelMarginTop = DensityUtils2.dp2px(8);  // 取消按钮上面的margin
    /**
     * 0 is the unset marker; updateViews replaces it with a style default.
     */
    private int itemTextSize = 0;  // Item文字的字体大小
    private int itemDetailTextSize = 0;  // Item额外文字的字体大小
    /**
     * Selects the branch updateViews takes: GRID gets a GridLayoutManager, and any other value
     * takes the LinearLayoutManager list branch.
     */
    private THActionSheetType actionSheetType = THActionSheetType.LIST;  // 默认列表样式
    private int gridColCount = 3;  // 宫格模式下，每行显示个数，默认3
    private boolean itemShowArrow;  // Item是否展示右侧箭头【只有在列表样式下才展示】
    private boolean itemShowImage;  // Item是否展示图片
    /**
     * Handed to the adapter unchanged in both styles.
     */
    private int itemTextGravity = Gravity.CENTER;
    /**
     * -1 means unset, and updateViews replaces each -1 with a style default, so -1 itself can
     * never be applied as a padding.
     */
    private int itemPaddingTop = -1;
    private int itemPaddingBottom = -1;
    private int itemPaddingLeft = -1;
    private int itemPaddingRight = -1;
    /**
     * Same -1 convention for the RecyclerView's own padding. In list style unset sides become 0;
     * in grid style unset left and right become gridRecyclerPadding.
     */
    private int recyclerPaddingTop = -1;
    private int recyclerPaddingBottom = -1;
    private int recyclerPaddingLeft = -1;
    private int recyclerPaddingRight = -1;
    /**
     * Initialized from defaultSpaceBetweenTextAndImage, which is declared above and so already
     * holds its value. There is no unset marker; the stored value is always passed through as is.
     */
    private int itemSpaceBetweenTextAndImage = defaultSpaceBetweenTextAndImage;
    /**
     * -1 means unset: it falls back to gridImageSize in grid style and defaultImageSize in list
     * style.
     */
    private int itemImageWidth = -1;
    private int itemImageHeight = -1;
    private int titleTextGravity = Gravity.CENTER;
    private int mainTitleTextGravity = Gravity.CENTER;

    /**
     * Null until setButtonList receives a non-null list; show() refuses to run while it is null.
     */
    private List<THActionSheetModel> buttonList;  // Item列表数据源

    /**
     * These views are found once in the constructor and reused by every show().
     */
    private RecyclerView listView;
    private View cancelMarginView;
    private THTextView cancelButton;
    private THTextView titleTextView;
    private THTextView mainTitleTextView;
    private LinearLayout titleContainer;
    private View titleMarginBottomView;

    /**
     * Rebuilt on every updateViews call, so it stays null until the first show and the notify
     * methods do nothing before that.
     */
    private ActionSheetAdapter listAdapter;

    // listener
    private View.OnClickListener cancelClickListener;  // 取消按钮点击回调
    /**
     * Read only when updateViews builds the adapter, so replacing it after show takes effect at
     * the next show.
     */
    private ActionSheetAdapter.OnItemClickListener2 buttonClickListener;  // Item点击监听

    public THActionSheetBuilder(Context context) {
        this.bottomPopup = new BottomPopup();
        bottomPopup.setTitleType(THBottomPopupTitleType.NONE);
        this.context = context;
        // Inflated with no parent; it is attached later through bottomPopup.setCustomView in
        // show().
        this.contentView = (LinearLayout) LayoutInflater.from(context).inflate(R.layout.uikit_tuhu_layout_action_sheet, null);
        this.listView = contentView.findViewById(R.id.rv_utlas_list);
        this.cancelMarginView = contentView.findViewById(R.id.view_utlas_cancel_margin_top);
        this.cancelButton = contentView.findViewById(R.id.tv_utlas_btn_cancel);
        this.titleTextView = contentView.findViewById(R.id.tv_utlas_title);
        this.mainTitleTextView = contentView.findViewById(R.id.tv_utlas_title_main);
        this.titleContainer = contentView.findViewById(R.id.ll_utlas_title_view);
        this.titleMarginBottomView = contentView.findViewById(R.id.view_utlas_title_margin_bottom);
        // Wired once here. The listener field is read at click time, so setCancelClickListener
        // works whether it is called before or after construction. This handler does not call
        // dismiss, so a callback that wants to close the sheet must call dismiss() itself.
        cancelButton.setOnClickListener(new View.OnClickListener() {
            @Override
            @SensorsDataInstrumented
            public void onClick(View view) {
                if (cancelClickListener != null) {
                    cancelClickListener.onClick(view);
                }
                // Reports the click to the analytics auto-track helper after the caller's callback
                // has run.
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            }
        });
    }

    /**
     * Applies all stored options to the cached views and to a new adapter. It is called only from
     * show(), after that method's null checks, so every view used here is non-null.
     */
    private void updateViews() {
        // 是否展示取消按钮
        cancelMarginView.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        cancelButton.setVisibility(showCancelBtn ? View.VISIBLE : View.GONE);
        // 标题
        boolean titleVisible = ObjectUtil.checkNotNull(titleText) || ObjectUtil.checkNotNull(mainTitleText);
        if (ObjectUtil.checkNotNull(titleText)) {
            titleTextView.setText(titleText);
            titleTextView.setVisibility(View.VISIBLE);
            titleTextView.setGravity(titleTextGravity);
        } else {
            titleTextView.setVisibility(View.GONE);
        }
        if (ObjectUtil.checkNotNull(mainTitleText)) {
            mainTitleTextView.setText(mainTitleText);
            mainTitleTextView.setVisibility(View.VISIBLE);
            mainTitleTextView.setGravity(mainTitleTextGravity);
        } else {
            mainTitleTextView.setVisibility(View.GONE);
        }
        titleContainer.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        titleMarginBottomView.setVisibility(titleVisible ? View.VISIBLE : View.GONE);
        // 根据参数修改cancel按钮上的margin
        LinearLayout.LayoutParams cancelParams = (LinearLayout.LayoutParams) cancelMarginView.getLayoutParams();
        cancelParams.height = cancelMarginTop;
        cancelMarginView.setLayoutParams(cancelParams);
        // 处理列表数据
        listAdapter = new ActionSheetAdapter(buttonList);
        listAdapter.setOnClickListener(buttonClickListener);
        listAdapter.setDividerLineMargin(dividerLineMargin);
        // 不同的样式，修改对应属性
        int itemPaddingTop, itemPaddingBottom, itemPaddingLeft, itemPaddingRight;
        int recyclerViewPaddingTop, recyclerViewPaddingBottom, recyclerViewPaddingLeft, recyclerViewPaddingRight;
        int imageWidth, imageHeight;
        int finalItemDetailTextSize;
        int finalItemTextSize;
        // Example, grid style with nothing set: item padding is gridItemPadding top and bottom and
        // 0 left and right; RecyclerView padding is 0 top and bottom and gridRecyclerPadding left
        // and right; the image is gridImageSize square.
        if (actionSheetType == THActionSheetType.GRID) {
            // 宫格样式
            listView.setLayoutManager(new GridLayoutManager(context, gridColCount));
            itemPaddingTop = this.itemPaddingTop == -1 ? gridItemPadding : this.itemPaddingTop;
            itemPaddingBottom = this.itemPaddingBottom == -1 ? gridItemPadding : this.itemPaddingBottom;
            itemPaddingLeft = this.itemPaddingLeft == -1 ? 0 : this.itemPaddingLeft;
            itemPaddingRight = this.itemPaddingRight == -1 ? 0 : this.itemPaddingRight;
            recyclerViewPaddingTop = recyclerPaddingTop == -1 ? 0 : recyclerPaddingTop;
            recyclerViewPaddingBottom = recyclerPaddingBottom == -1 ? 0 : recyclerPaddingBottom;
            recyclerViewPaddingLeft = recyclerPaddingLeft == -1 ? gridRecyclerPadding : recyclerPaddingLeft;
            recyclerViewPaddingRight = recyclerPaddingRight == -1 ? gridRecyclerPadding : recyclerPaddingRight;
            imageWidth = itemImageWidth == -1 ? gridImageSize : itemImageWidth;
            imageHeight = itemImageHeight == -1 ? gridImageSize : itemImageHeight;
            // Text sizes default per style when not set (0): 14/18 in grid, 18/26 in list.
            finalItemTextSize = itemTextSize == 0 ? 14 : itemTextSize;
            finalItemDetailTextSize = itemDetailTextSize == 0 ? 18 : itemDetailTextSize;
        } else {
            // 列表样式
            listView.setLayoutManager(new LinearLayoutManager(context));
            listAdapter.setItemShowArrow(itemShowArrow);
            itemPaddingTop = this.itemPaddingTop == -1 ? defaultItemPadding : this.itemPaddingTop;
            itemPaddingBottom = this.itemPaddingBottom == -1 ? defaultItemPadding : this.itemPaddingBottom;
            itemPaddingLeft = this.itemPaddingLeft == -1 ? defaultItemPadding : this.itemPaddingLeft;
            itemPaddingRight = this.itemPaddingRight == -1 ? defaultItemPadding : this.itemPaddingRight;
            recyclerViewPaddingTop = recyclerPaddingTop == -1 ? 0 : recyclerPaddingTop;
            recyclerViewPaddingBottom = recyclerPaddingBottom == -1 ? 0 : recyclerPaddingBottom;
            recyclerViewPaddingLeft = recyclerPaddingLeft == -1 ? 0 : recyclerPaddingLeft;
            recyclerViewPaddingRight = recyclerPaddingRight == -1 ? 0 : recyclerPaddingRight;
            imageWidth = itemImageWidth == -1 ? defaultImageSize : itemImageWidth;
            imageHeight = itemImageHeight == -1 ? defaultImageSize : itemImageHeight;
            finalItemTextSize = itemTextSize == 0 ? 18 : itemTextSize;
            finalItemDetailTextSize = itemDetailTextSize == 0 ? 26 : itemDetailTextSize;
        }
        // 设置标题
        listAdapter.setHasTitle(titleVisible);
        // Item是否展示图片
        listAdapter.setItemShowImage(itemShowImage);
        // 图片尺寸
        listAdapter.setItemImageSize(imageWidth, imageHeight);
        // 展示样式
        listAdapter.setActionSheetType(actionSheetType);
        // 图片和文字之间的间距
        listAdapter.setItemSpaceBetweenTextAndImage(itemSpaceBetweenTextAndImage);
        // item内容区域中padding
        listAdapter.setItemPadding(itemPaddingLeft, itemPaddingTop, itemPaddingRight, itemPaddingBottom);
        // 文字对齐方式
        listAdapter.setItemTextGravity(itemTextGravity);
        // 是否展示划线
        listAdapter.setShowLine(actionSheetType != THActionSheetType.GRID);
        listAdapter.setItemTextSizeStyle(finalItemTextSize, finalItemDetailTextSize);
        // With no item animator, notifyItemChanged rebinds the row without the default change
        // animation.
        listView.setItemAnimator(null);
        listView.setAdapter(listAdapter);
        // 对整个区域内padding
        listView.setPadding(recyclerViewPaddingLeft, recyclerViewPaddingTop, recyclerViewPaddingRight, recyclerViewPaddingBottom);
    }

    // 关闭弹窗
    public void dismiss() {
        // Does nothing after onDestroy, because bottomPopup is then null.
        if (bottomPopup != null) {
            bottomPopup.dismiss();
        }
    }

    public void notifyDataSetChanged() {
        // Only reaches the adapter built by the last show(). A list passed to setButtonList after
        // that is not used until show() runs again.
        if (listAdapter != null) {
            listAdapter.notifyDataSetChanged();
        }

    }

    public void notifyItemChanged(int position) {
        // Does nothing before the first show; the position is passed to the adapter without any
        // range check.
        if (listAdapter != null) {
            listAdapter.notifyItemChanged(position);
        }
    }

    public void onDestroy() {
        // Drops the popup reference without dismissing it. Afterwards show() logs and returns, and
        // the popup setters are ignored.
        if (null == bottomPopup) {
            return;
        }
        bottomPopup = null;
    }

    // ----------------------|Api|Start----------------------------

    // Custom Api
    // 底部弹出框样式
    public THActionSheetBuilder setActionSheetType(THActionSheetType actionSheetType) {
        // Only stored; it takes effect at the next show().
        this.actionSheetType = actionSheetType;
        return this;
    }

    // 设置弹窗是否可取消
    public THActionSheetBuilder setBottomPopupCancelable(boolean cancelable) {
        if (bottomPopup != null) {
            // Forwarded to the popup at once rather than stored, and ignored after onDestroy; the
            // three popup setters below follow the same pattern.
            bottomPopup.setBottomPopupCancelable(cancelable);
        }
        return this;
    }

    // 设置点击对话框外是否消失
    public THActionSheetBuilder setBottomPopupCanceledOnTouchOutside(boolean canceledOnTouchOutside) {
        if (bottomPopup != null) {
            bottomPopup.setBottomPopupCanceledOnTouchOutside(canceledOnTouchOutside);
        }
        return this;
    }

    // 设置弹窗dismiss
    public THActionSheetBuilder setBottomPopupOnDismissListener(DialogInterface.OnDismissListener listener) {
        if (bottomPopup != null) {
            bottomPopup.setBottomPopupOnDismissListener(listener);
        }
        return this;
    }

    // 设置弹窗show
    public THActionSheetBuilder setBottomPopupOnShowListener(DialogInterface.OnShowListener listener) {
        if (bottomPopup != null) {
            bottomPopup.setBottomPopupOnShowListener(listener);
        }
        return this;
    }

    // 设置Item点击事件
    public THActionSheetBuilder setButtonClickListener(ActionSheetAdapter.OnItemClickListener2 buttonClickListener) {
        this.buttonClickListener = buttonClickListener;
        return this;
    }

    // 按钮列表
    public THActionSheetBuilder setButtonList(List<THActionSheetModel> buttonList) {
        // A null list is logged and ignored, so any previously set list stays in place.
        if (buttonList == null) {
            Log.e(tag, "setButtonList: buttonList is null");
            return this;
        }
        this.buttonList = buttonList;
        return this;
    }

    // 设置取消按钮点击事件
    public THActionSheetBuilder setCancelClickListener(View.OnClickListener cancelClickListener) {
        this.cancelClickListener = cancelClickListener;
        return this;
    }

    // 设置取消按钮上的margin
    public THActionSheetBuilder setCancelMarginTop(int cancelMarginTop) {
        // The argument is converted with dp2px here, whereas the padding, image size and spacing
        // setters store their arguments exactly as given.
        this.cancelMarginTop = DensityUtils2.dp2px(cancelMarginTop);
        return this;
    }

    // 划线边距
    public THActionSheetBuilder setDividerLineMargin(int dividerLineMargin) {
        // Converted with dp2px, like setCancelMarginTop; the result goes to the adapter at the
        // next show.
        this.dividerLineMargin = DensityUtils2.dp2px(dividerLineMargin);
        return this;
    }

    // 宫格样式下，每行数量，GRID模式下有效，传入值大于0时有效
    public THActionSheetBuilder setGridColCount(int gridColCount) {
        // Values of 0 or less are ignored. For example, setGridColCount(0) keeps the current
        // count, which is 3 by default.
        if (gridColCount > 0) {
            this.gridColCount = gridColCount;
        }
        return this;
    }

    // Item图片尺寸
    public THActionSheetBuilder setItemImageSize(int itemImageWidth, int itemImageHeight) {
        // Stored unconverted; passing -1 for either dimension keeps that dimension at the style
        // default.
        this.itemImageWidth = itemImageWidth;
        this.itemImageHeight = itemImageHeight;
        return this;
    }

    // Item的内边距
    public THActionSheetBuilder setItemPadding(int itemPaddingLeft, int itemPaddingTop, int itemPaddingRight, int itemPaddingBottom) {
        // Stored unconverted; passing -1 for a side keeps that side at its style default.
        this.itemPaddingLeft = itemPaddingLeft;
        this.itemPaddingTop = itemPaddingTop;
        this.itemPaddingRight = itemPaddingRight;
        this.itemPaddingBottom = itemPaddingBottom;
        return this;
    }

    // 是否展示箭头
    public THActionSheetBuilder setItemShowArrow(boolean itemShowArrow) {
        // Has an effect only in list style, because the grid branch of updateViews never passes it
        // to the adapter.
        this.itemShowArrow = itemShowArrow;
        return this;
    }

    // 设置是否显示图片
    public THActionSheetBuilder setItemShowImage(boolean itemShowImage) {
        this.itemShowImage = itemShowImage;
        return this;
    }

    // 文字和图片的间隔
    public THActionSheetBuilder setItemSpaceBetweenTextAndImage(int itemSpaceBetweenTextAndImage) {
        // Stored unconverted and used in both styles; no value means unset.
        this.itemSpaceBetweenTextAndImage = itemSpaceBetweenTextAndImage;
        return this;
    }

    // 文字对齐方式
    public THActionSheetBuilder setItemTextGravity(int itemTextGravity) {
        this.itemTextGravity = itemTextGravity;
        return this;
    }

    // 列表按钮的文字大小
    public THActionSheetBuilder setItemTextSizeStyle(int itemTextSize, int itemDetailTextSize) {
        // Passing 0 for either size selects the style default in updateViews.
        this.itemTextSize = itemTextSize;
        this.itemDetailTextSize = itemDetailTextSize;
        return this;
    }

    // 主标题
    public THActionSheetBuilder setMainTitleText(String mainTitleText) {
        this.mainTitleText = mainTitleText;
        return this;
    }

    // 主标题对齐方式
    public THActionSheetBuilder setMainTitleTextGravity(int mainTitleTextGravity) {
        this.mainTitleTextGravity = mainTitleTextGravity;
        return this;
    }

    // 设置Recycler的padding
    public THActionSheetBuilder setRecyclerPadding(int recyclerPaddingLeft, int recyclerPaddingTop, int recyclerPaddingRight, int recyclerPaddingBottom) {
        // Passing -1 for a side keeps that side at its style default.
        this.recyclerPaddingLeft = recyclerPaddingLeft;
        this.recyclerPaddingTop = recyclerPaddingTop;
        this.recyclerPaddingRight = recyclerPaddingRight;
        this.recyclerPaddingBottom = recyclerPaddingBottom;
        return this;
    }

    // 是否展示取消按钮
    public THActionSheetBuilder setShowCancelBtn(boolean showCancelBtn) {
        // Controls both the cancel button and the spacer above it.
        this.showCancelBtn = showCancelBtn;
        return this;
    }

    // 副标题
    public THActionSheetBuilder setTitleText(String titleText) {
        this.titleText = titleText;
        return this;
    }

    // 标题对齐方式
    public THActionSheetBuilder setTitleTextGravity(int titleTextGravity) {
        this.titleTextGravity = titleTextGravity;
        return this;
    }
    // ----------------------|Api|End----------------------------

    // 展示弹窗
    public void show() {
        // Each failed check logs one error and returns without showing. The checks run in this
        // order and stop at the first failure.
        if (context == null) {
            Log.e(tag, "show: mContext is null");
            return;
        }
        if (bottomPopup == null) {
            Log.e(tag, "show: mBottomPopup is null");
            return;
        }
        if (listView == null) {
            Log.e(tag, "show: mRvList is null");
            return;
        }
        if (cancelMarginView == null) {
            Log.e(tag, "show: mViewCancelMargin is null");
            return;
        }
        if (buttonList == null) {
            Log.e(tag, "show: mButtonList is null");
            return;
        }
        // The popup is shown on a FragmentActivity, so any other Context, such as an application
        // context, is rejected here.
        if (!(context instanceof FragmentActivity)) {
            Log.e(tag, "show: activity is not FragmentActivity");
            return;
        }
        if (mainTitleTextView == null) {
            Log.e(tag, "show: tv_utlas_title_main is null");
            return;
        }
        if (titleTextView == null) {
            Log.e(tag, "show: tv_utlas_title is null");
            return;
        }
        if (titleContainer == null) {
            Log.e(tag, "show: ll_utlas_title_view is null");
            return;
        }
        if (titleMarginBottomView == null) {
            Log.e(tag, "show: view_utlas_title_margin_bottom is null");
            return;
        }
        // Views and adapter are refreshed before the content view is handed to the popup, so each
        // show reflects every setter called so far.
        updateViews();
        bottomPopup.setCustomView(contentView);
        bottomPopup.show((FragmentActivity) this.context);
    }
}
