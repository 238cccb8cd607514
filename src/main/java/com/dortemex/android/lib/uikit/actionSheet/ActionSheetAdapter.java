/*
 * Binds a possibly null list of THActionSheetModel entries to action-sheet rows, laid out either
 * as horizontal list rows or as vertical grid cells. The setters only store options in fields.
 * onBindViewHolder reads those fields on every bind, so a change shows only on rows bound after
 * it. Each bind rebuilds the image size, text style, divider, padding and a per-row background
 * from createItemBackground. Taps go through onItemClick, which passes only enabled models to the
 * registered listener and reports every tap to Sensors Data auto-tracking.
 */
package com.dortemex.android.lib.uikit.actionSheet;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.actionSheet.enumtype.THActionSheetType;
import com.dortemex.android.lib.uikit.color.ColorPalette;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.DensityUtils2;
import com.dortemex.android.lib.uikit.util.DrawableUtil;
import com.dortemex.android.lib.uikit.util.ImageUtil;
import com.dortemex.android.lib.uikit.util.ObjectUtil;

import java.util.List;

/**
 * @Description : THActionSheetListAdapter
 */

public class ActionSheetAdapter extends RecyclerView.Adapter<ActionSheetAdapter.ActionSheetViewHolder> {

    private final String logTag = "THActionSheet";

    /**
     * The constructor assigns the caller's list directly and does not copy it. It may be null, and
     * the adapter then reports zero rows.
     */
    private List<THActionSheetModel> models;

    /**
     * All three flags start false, so rows show no divider, arrow or image until the setters turn
     * them on.
     */
    private boolean showLine;
    private boolean showArrow;
    private boolean showItemImage;
    /**
     * 标题
     */
    private boolean hasTitle;

    /**
     * Both colors are read once from the palette when the adapter is built. They are the normal
     * and pressed row backgrounds in createItemBackground.
     */
    private final int gray50Color = ColorPalette.getInstance().getGray50();
    private final int white100Color = ColorPalette.getInstance().getWhite100();

    /**
     * item 字体大小
     */
    private int itemTextSize = 18;
    /**
     * item 行高
     */
    private int itemLineHeight = 26;
    /**
     * item 文字对齐方式
     */
    private int itemTextGravity = Gravity.CENTER;

    /**
     * 项目的类型，默认为LIST
     */
    private THActionSheetType actionSheetType = THActionSheetType.LIST;

    /**
     * Used as both the left and the right margin of each divider, and only when the divider sits
     * in a LinearLayout.
     */
    private int dividerLineMargin;

    /**
     * Padding of the body layout inside each row; all four values default to 0.
     */
    private int paddingLeft;
    private int paddingRight;
    private int paddingTop;
    private int paddingBottom;
    /**
     * 图片和文字间距
     */
    private int textImageSpacing = DensityUtils2.dp2px(4.0F);
    /**
     * 图片宽度
     */
    private int itemImageWidth = DensityUtils2.dp2px(16.0F);
    /**
     * 图片高度
     */
    private int itemImageHeight = DensityUtils2.dp2px(16.0F);

    /**
     * May stay null; taps are then still tracked but not forwarded.
     */
    private OnItemClickListener2 onClickListener;

    /**
     * Later changes to the caller's list appear once the RecyclerView rebinds its rows.
     */
    public ActionSheetAdapter(List<THActionSheetModel> models) {
        this.models = models;
    }

    @Override
    public int getItemCount() {
        return models != null ? models.size() : 0;
    }

    public void setActionSheetType(THActionSheetType actionSheetType) {
        this.actionSheetType = actionSheetType;
    }

    public void setDividerLineMargin(int dividerLineMargin) {
        this.dividerLineMargin = dividerLineMargin;
    }

    public void setHasTitle(boolean hasTitle) {
        this.hasTitle = hasTitle;
    }

    /**
     * Sizes are in the same units as the dp2px defaults. They become the image's layout width and
     * height on the next bind.
     */
    public void setItemImageSize(int itemImageWidth, int itemImageHeight) {
        this.itemImageWidth = itemImageWidth;
        this.itemImageHeight = itemImageHeight;
    }

    /**
     * The parameter order is left, top, right, bottom, the same as View.setPadding.
     */
    public void setItemPadding(int paddingLeft, int paddingTop, int paddingRight, int paddingBottom) {
        this.paddingLeft = paddingLeft;
        this.paddingTop = paddingTop;
        this.paddingRight = paddingRight;
        this.paddingBottom = paddingBottom;
    }

    public void setItemShowArrow(boolean showArrow) {
        this.showArrow = showArrow;
    }

    public void setItemShowImage(boolean showItemImage) {
        this.showItemImage = showItemImage;
    }

    /**
     * In a list row this value becomes the image's right margin; in a grid cell it becomes the
     * image's bottom margin.
     */
    public void setItemSpaceBetweenTextAndImage(int textImageSpacing) {
        this.textImageSpacing = textImageSpacing;
    }

    /**
     * Takes Gravity flags, which go straight to the text view's setGravity on each bind.
     */
    public void setItemTextGravity(int itemTextGravity) {
        this.itemTextGravity = itemTextGravity;
    }

    /**
     * Both values go to THTextView.setTextSize and setCustomLineHeight on each bind.
     */
    public void setItemTextSizeStyle(int itemTextSize, int itemLineHeight) {
        this.itemTextSize = itemTextSize;
        this.itemLineHeight = itemLineHeight;
    }

    public void setOnClickListener(OnItemClickListener2 onClickListenerAction) {
        this.onClickListener = onClickListenerAction;
    }

    public void setShowLine(boolean showLine) {
        this.showLine = showLine;
    }

    @Override
    public void onBindViewHolder(@NonNull ActionSheetViewHolder holder, int position) {
        // If ObjectUtil.checkNull flags the list, the method returns early. A recycled holder then
        // keeps whatever it showed when it was last bound.
        if (ObjectUtil.checkNull(models)) {
            Log.e(logTag, "THActionSheetListAdapter: onBindViewHolder: mList is null");
            return;
        }
        THActionSheetModel model = models.get(position);
        // A null entry is logged, and the row keeps the content its recycled holder already had.
        if (model == null) {
            Log.e(logTag, "THActionSheetListAdapter: onBindViewHolder: mList.get(position) is null");
            return;
        }
        // 设置图片
        if (showItemImage) {
            // The params are rebuilt on every bind because holders are reused across rows, and the
            // mode or size may have changed since.
            LinearLayout.LayoutParams imageLayoutParams = new LinearLayout.LayoutParams(itemImageWidth, itemImageHeight);
            // In grid mode the image sits above the text, so the spacing goes below it. In list
            // mode it sits beside the text, so the spacing goes to its right.
            imageLayoutParams.rightMargin = actionSheetType == THActionSheetType.GRID ? 0 : textImageSpacing;
            imageLayoutParams.bottomMargin = actionSheetType == THActionSheetType.GRID ? textImageSpacing : 0;
            holder.imageView.setLayoutParams(imageLayoutParams);
            // The image source is chosen in order: an image URL first, then a non-zero resource
            // id, then a placeholder picked by theme.
            if (ObjectUtil.checkNotNull(model.getImageUrl())) {
                ImageUtil.displayImage(holder.imageView, model.getImageUrl());
            } else if (model.getImageResource() != 0) {
                ImageUtil.displayImage(holder.imageView, model.getImageResource());
            } else {
                int uikitPlaceholder;
                // Only the ZHUQUE theme has its own placeholder; every other theme type uses the
                // lanhu drawable.
                switch (ThemeManager.getInstance().themeType) {
                    case ZHUQUE:
                        uikitPlaceholder = R.drawable.uikit_placeholder_zhuque;
                        break;
                    default:
                        uikitPlaceholder = R.drawable.uikit_placeholder_lanhu;
                        break;
                }
                ImageUtil.displayImage(holder.imageView, uikitPlaceholder);
            }
            holder.imageView.setVisibility(View.VISIBLE);
        } else {
            holder.imageView.setVisibility(View.GONE);
        }

        // 设置箭头、文字、分割线、布局方向
        LinearLayout.LayoutParams textViewLayoutParams;
        int bodyLayoutOrientation;
        // Grid cells stack image and text vertically, never show the arrow, and let the text span
        // the full width.
        if (actionSheetType == THActionSheetType.GRID) {
            holder.arrowView.setVisibility(View.GONE);
            textViewLayoutParams = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT,
                    LinearLayout.LayoutParams.WRAP_CONTENT);
            bodyLayoutOrientation = LinearLayout.VERTICAL;
        } else {
            // List rows lay out horizontally. A width of 0 with weight 1 makes the text take the
            // space the image and arrow leave.
            holder.arrowView.setVisibility(showArrow ? View.VISIBLE : View.GONE);
            textViewLayoutParams = new LinearLayout.LayoutParams(
                    0,
                    LinearLayout.LayoutParams.WRAP_CONTENT,
                    1);
            bodyLayoutOrientation = LinearLayout.HORIZONTAL;
        }

        // 设置分割线的左右边距
        if (holder.dividerLine.getLayoutParams() instanceof LinearLayout.LayoutParams) {
            LinearLayout.LayoutParams dividerLayoutParams = (LinearLayout.LayoutParams) holder.dividerLine.getLayoutParams();
            dividerLayoutParams.leftMargin = dividerLayoutParams.rightMargin = dividerLineMargin;
            holder.dividerLine.setLayoutParams(dividerLayoutParams);
        }
        // The divider is hidden on the last row even when showLine is set. For example, with three
        // models rows 0 and 1 show a divider and row 2 does not.
        holder.dividerLine.setVisibility(position != getItemCount() - 1 && showLine ? View.VISIBLE : View.GONE);

        // 设置item中text
        holder.textView.setText(model.getButtonText());
        holder.textView.setTextSize(itemTextSize);
        holder.textView.setCustomLineHeight(itemLineHeight);
        holder.textView.setTypeface(model.isBold() ? Typeface.DEFAULT_BOLD : Typeface.DEFAULT);
        // Disabled models use their disable color. The same flag also removes pressed feedback in
        // createItemBackground and blocks the listener.
        holder.textView.setTextColor(model.isEnable() ? model.getButtonTextColor() : model.getButtonTextDisableColor());
        holder.textView.setGravity(itemTextGravity);
        holder.textView.setLayoutParams(textViewLayoutParams);

        // body
        holder.bodyLayout.setOrientation(bodyLayoutOrientation);
        holder.bodyLayout.setPadding(paddingLeft, paddingTop, paddingRight, paddingBottom);

        // item
        holder.itemLayout.setBackground(createItemBackground(position, model.isEnable()));
        // The lambda captures this bind's model and position, so a tap reports the values the row
        // was last bound with.
        holder.itemLayout.setOnClickListener(v -> onItemClick(model, position, v));
    }

    @SensorsDataInstrumented
    private void onItemClick(THActionSheetModel model, int position, View v) {
        // Disabled rows, or a missing listener, skip the callback, but the tap is still passed to
        // trackViewOnClick below.
        if (model.isEnable() && onClickListener != null) {
            onClickListener.onClick(v, position, model);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @NonNull
    @Override
    public ActionSheetViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
        // The view is inflated without being attached, so the RecyclerView adds it itself.
        return new ActionSheetViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.uikit_tuhu_item_action_sheet, parent, false));
    }

    @Override
    public long getItemId(int position) {
        // Ids equal the row position, so an id names a slot rather than a particular model.
        return position;
    }

    /**
     * 创建出item的背景：无标题时第一个item顶部倒圆角；可用时按下显示gray50背景
     *
     * itemPosition 项目位置，为0时才有圆角
     * enable 是否可用
     */
    private Drawable createItemBackground(int itemPosition, boolean enable) {
        // Only the first row of a sheet without a title gets an 8dp radius. When a title is set,
        // the first row stays square like the rest.
        int radius = !hasTitle && itemPosition == 0 ? DensityUtils2.dp2px(8.0F) : 0;
        // Radii come in x/y pairs for top-left, top-right, bottom-right and bottom-left, so only
        // the top two corners round. For example, row 0 without a title gives
        // {8dp,8dp,8dp,8dp,0,0,0,0}, and every other row gives all zeros.
        float[] radiusArr = {radius, radius, radius, radius, 0, 0, 0, 0};
        GradientDrawable defaultDrawable = DrawableUtil.getDrawable(radiusArr, white100Color, 0, 0);
        GradientDrawable pressedDrawable = DrawableUtil.getDrawable(radiusArr, gray50Color, 0, 0);

        if (enable) {
            // The pressed state must be added before the empty state set. StateListDrawable uses
            // the first match, and an empty set matches every state.
            StateListDrawable stateListDrawable = new StateListDrawable();
            stateListDrawable.addState(new int[]{android.R.attr.state_pressed}, pressedDrawable);
            stateListDrawable.addState(new int[]{}, defaultDrawable);
            return stateListDrawable;
        } else {
            // Disabled rows get only the plain white drawable, so pressing them shows no change.
            return defaultDrawable;
        }
    }

    /**
     * Holds the six views of one row. They are looked up once when the holder is created and
     * reused on every bind.
     */
    public static class ActionSheetViewHolder extends RecyclerView.ViewHolder {

        private LinearLayout itemLayout;
        // 适应线性布局水平垂直方向改变的layout
        private LinearLayout bodyLayout;
        private View dividerLine;
        private THTextView textView;
        private THTextView arrowView;
        private ImageView imageView;

        public ActionSheetViewHolder(@NonNull View itemView) {
            super(itemView);
            itemLayout = itemView.findViewById(R.id.ll_iutas_action_sheet_item);
            bodyLayout = itemView.findViewById(R.id.ll_iutas_action_sheet_body);
            dividerLine = itemView.findViewById(R.id.view_iutas_line);
            textView = itemView.findViewById(R.id.tv_iutas_item_text);
            arrowView = itemView.findViewById(R.id.tv_iutas_arrow);
            imageView = itemView.findViewById(R.id.iv_iutas_item_image);
        }
    }

    /**
     * Called only for enabled models, with the tapped row view, the position from bind time and
     * the model.
     */
    public interface OnItemClickListener2 {
        /**
         * onClick
         *
         * @param view     View
         * @param position int
         * @param model    THActionSheetModel
         */
        void onClick(View view, int position, THActionSheetModel model);
    }
}
