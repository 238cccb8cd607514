/*
 * Renders one filter chip: a centred horizontal row inflated from a layout, with optional left and
 * right icon-font glyphs, left, right and centre images, and a text label. The chip has an action
 * type and an action state. Each state can map to an ItemStyle, and switching to a state applies
 * that state's style if one is stored. A click computes the next state from the type, reports the
 * old and new state to the callback, then applies the new state. setActionType must come before
 * addItemStyle and setActionState, because it clears every stored style and rebuilds only the
 * default for the current state.
 */
package cn.DorteMex.weidget;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.ColorInt;
import androidx.annotation.DrawableRes;
import androidx.annotation.IntDef;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.dortemex.android.lib.util.DensityUtils2;

import cn.DorteMex.designlibrary.R;

import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;

import java.util.HashMap;

/**
 * 筛选项样式View
 */
public class THDesignFilterItemView extends LinearLayout implements View.OnClickListener {

    /**
     * Child views are looked up once in initViews; every style and size call below writes straight
     * into these.
     */
    private THDesignIconFontTextView iconLeftView;
    private THDesignIconFontTextView iconRightView;
    private ImageView imgLeftView;
    private ImageView imgRightView;
    private THDesignTextView textView;
    private ImageView imgView;

    public THDesignFilterItemView(Context context) {
        this(context, null);
    }

    public THDesignFilterItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * All three constructors end here. Field initializers such as the style map and
     * clickSortAscDefault run before this body, so the map already exists. text is still null at
     * this point, so the label starts empty. No style is applied until setActionType is called;
     * until then the type is cancel and the state is normal, both 0.
     */
    public THDesignFilterItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setGravity(Gravity.CENTER);
        initViews(context);
        // The default icon size of 16dp is converted to pixels, e.g. 32px at density 2.0;
        // setIconSizePx also gives the icon-font glyphs the same text size.
        setIconSizePx(DensityUtils2.dip2px(context, ICON_SIZE_DP));
        setTextSizePx(DensityUtils2.sp2px(context, TEXT_SIZE_SP));
        setText(text);

        // The view is its own click listener; calling setOnClickListener elsewhere replaces it and
        // so skips the state transitions in onClick.
        setOnClickListener(this);
    }

    private static final int ICON_SIZE_DP = 16;
    private static final int PADDING_DP = 8;
    private static final int TEXT_SIZE_SP = 14;
    private String text;
    /**
     * Read only in setStyle, so a change takes effect at the next style application.
     */
    private boolean withPadding;
    @ActionType
    private int actionType;
    @ActionState
    private int actionState;
    /**
     * Whether the bound entity already has a chosen value; it decides where a drop-down or filter
     * chip goes when it closes from activated.
     */
    private boolean hasSelected;
    private ActionChangeCallback callback;

    /**
     * State values double as keys in the style map, so each state holds at most one ItemStyle.
     */
    @IntDef({ActionState.normal, ActionState.activated, ActionState.selected, ActionState.selected_asc
            , ActionState.selected_desc})
    public @interface ActionState {
        int normal = 0;
        int activated = 1;
        int selected = 2;
        int selected_asc = 3;
        int selected_desc = 4;
    }

    /**
     * The type selects both the default style in setupWithDefaultStyle and the click transition in
     * onClick.
     */
    @IntDef({ActionType.cancel, ActionType.segment, ActionType.dropDown, ActionType.delete
            , ActionType.sort, ActionType.filter})
    public @interface ActionType {
        int cancel = 0;
        int segment = 1;
        int dropDown = 2;
        int delete = 3;
        int sort = 4;
        int filter = 5;
    }

    /**
     * Inflates with this view as the root, so the layout's views are added under this chip before
     * the lookups below.
     */
    private void initViews(Context context) {
        inflate(context, R.layout.layout_filter_item, this);
        iconLeftView = findViewById(R.id.tv_icon_left);
        iconRightView = findViewById(R.id.tv_icon_right);
        imgLeftView = findViewById(R.id.iv_img_left);
        imgRightView = findViewById(R.id.iv_img_right);
        textView = findViewById(R.id.tv_text);
        imgView = findViewById(R.id.iv_img);
    }

    /**
     * Builds the built-in style for one state without a background, stores it under that state,
     * then applies it through setActionState so the map and the screen agree.
     */
    private void applyDefaultStyle(@ActionType int actionType, @ActionState int state) {
        ItemStyle style = setupWithDefaultStyle(getContext(), actionType, state, false);
        itemStyles.put(state, style);
        setActionState(state);
    }

    /**
     * Visual spec for one state. A zero resource id or a null or empty string hides that part, and
     * textColor is Color.GRAY unless set. actionState is the key addItemStyle stores it under.
     */
    public static class ItemStyle {
        @ActionState
        int actionState;
        @DrawableRes
        int bgRes;
        String iconLeft, iconRight;
        @DrawableRes
        int imgLeftRes, imgRightRes;
        @DrawableRes
        int imgRes;
        String imgLeftUrl, imgRightUrl, imgUrl;
        @ColorInt
        int textColor = Color.GRAY;

        public ItemStyle setBgRes(int bgRes) {
            this.bgRes = bgRes;
            return this;
        }

        public ItemStyle setIconLeft(String iconLeft) {
            this.iconLeft = iconLeft;
            return this;
        }

        public ItemStyle setIconRight(String iconRight) {
            this.iconRight = iconRight;
            return this;
        }

        public ItemStyle setImgLeftRes(int imgLeftRes) {
            this.imgLeftRes = imgLeftRes;
            return this;
        }

        public ItemStyle setImgLeftUrl(String imgLeftUrl) {
            this.imgLeftUrl = imgLeftUrl;
            return this;
        }

        public ItemStyle setImgRes(int imgRes) {
            this.imgRes = imgRes;
            return this;
        }

        public ItemStyle setImgRightRes(int imgRightRes) {
            this.imgRightRes = imgRightRes;
            return this;
        }

        public ItemStyle setImgRightUrl(String imgRightUrl) {
            this.imgRightUrl = imgRightUrl;
            return this;
        }

        public ItemStyle setImgUrl(String imgUrl) {
            this.imgUrl = imgUrl;
            return this;
        }

        /**
         * Returns void, so unlike the other setters it cannot be chained.
         */
        public void setTextColor(@ColorInt int textColor) {
            this.textColor = textColor;
        }
    }

    /**
     * Sets every part, hiding each one that has no content, so nothing from a previously applied
     * state lingers.
     */
    private void setStyle(@NonNull ItemStyle style) {
        if (!TextUtils.isEmpty(style.iconLeft)) {
            iconLeftView.setVisibility(VISIBLE);
            iconLeftView.setText(style.iconLeft);
        } else {
            iconLeftView.setVisibility(GONE);
        }

        if (!TextUtils.isEmpty(style.iconRight)) {
            iconRightView.setVisibility(VISIBLE);
            iconRightView.setText(style.iconRight);
        } else {
            iconRightView.setVisibility(GONE);
        }

        // A non-empty URL takes precedence over a resource id: the view is shown but the resource
        // is not set here. Example: URL empty and imgLeftRes 0 hides it; URL empty and imgLeftRes
        // set shows that drawable.
        if (TextUtils.isEmpty(style.imgLeftUrl) && style.imgLeftRes == 0) {
            imgLeftView.setVisibility(GONE);
        } else {
            imgLeftView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(style.imgLeftUrl)) {
                imgLeftView.setImageResource(style.imgLeftRes);
            }
        }

        if (TextUtils.isEmpty(style.imgRightUrl) && style.imgRightRes == 0) {
            imgRightView.setVisibility(GONE);
        } else {
            imgRightView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(style.imgRightUrl)) {
                imgRightView.setImageResource(style.imgRightRes);
            }
        }

        if (TextUtils.isEmpty(style.imgUrl) && style.imgRes == 0) {
            imgView.setVisibility(GONE);
        } else {
            imgView.setVisibility(VISIBLE);
            if (TextUtils.isEmpty(style.imgUrl)) {
                imgView.setImageResource(style.imgRes);
            }
        }

        // Both glyphs and the label share one colour, so the icons follow the same normal versus
        // highlighted colouring as the text.
        iconLeftView.setTextColor(style.textColor);
        iconRightView.setTextColor(style.textColor);
        textView.setTextColor(style.textColor);
        // A zero bgRes clears the background left by an earlier state instead of keeping it.
        if (style.bgRes != 0) {
            setBackgroundResource(style.bgRes);
        } else {
            setBackground(null);
        }

        // Horizontal padding is 8dp when there is a background or withPadding is set, otherwise 0;
        // e.g. at density 3.0 that is 24px on the left and right. Top and bottom are always 0.
        int padding = style.bgRes != 0 || withPadding ? DensityUtils2.dip2px(getContext(), PADDING_DP)
                : 0;
        setPadding(padding, 0, padding, 0);
    }

    /**
     * @param context       上下文
     * @param actionType    Item类型
     * @param actionState   Item当前的选中状态
     * @param withBg        指定配置是否需要包含 ItemView 背景图
     * @return 默认配置的 ItemStyle
     */
    public static ItemStyle setupWithDefaultStyle(Context context, @ActionType int actionType,
                                                  @ActionState int actionState, boolean withBg) {
        // Only fields that match the type and state are filled; the rest keep ItemStyle's
        // defaults, so setStyle hides those parts.
        ItemStyle itemStyle = new ItemStyle();
        itemStyle.actionState = actionState;
        switch (actionType) {
            // Drop-down shows one right glyph while activated and another, shared glyph in every
            // other state.
            case ActionType.dropDown: {
                if (actionState == ActionState.normal) {
                    itemStyle.iconRight = context.getString(R.string.icon_font_xe80d);
                } else if (actionState == ActionState.activated) {
                    itemStyle.iconRight = context.getString(R.string.icon_font_xe808);
                } else {
                    itemStyle.iconRight = context.getString(R.string.icon_font_xe80d);
                }
                break;
            }
            // Delete shows its right glyph only in the selected state; in every other state it is
            // text only.
            case ActionType.delete: {
                if (actionState == ActionState.selected) {
                    itemStyle.iconRight = context.getString(R.string.icon_font_xe7fb);
                }
                break;
            }
            // Sort uses right-side drawables, one each for normal, ascending and descending;
            // selected and activated get no image.
            case ActionType.sort: {
                if (actionState == ActionState.normal) {
                    itemStyle.imgRightRes = R.drawable.icon_filter_item_sort_normal;
                } else if (actionState == ActionState.selected_asc) {
                    itemStyle.imgRightRes = R.drawable.icon_filter_item_sort_selected_asc;
                } else if (actionState == ActionState.selected_desc) {
                    itemStyle.imgRightRes = R.drawable.icon_filter_item_sort_selected_desc;
                }
                break;
            }
            // Filter shows the same right glyph in every state, so only colour and background tell
            // its states apart. Cancel and segment fall to default and get no icons.
            case ActionType.filter: {
                itemStyle.iconRight = context.getString(R.string.icon_font_xe803);
                break;
            }
            default:
                break;
        }

        // Every state other than normal, including activated and both sort directions, uses the
        // second colour resource.
        if (actionState == ActionState.normal) {
            itemStyle.textColor = ContextCompat.getColor(context, R.color.ued_blackblue9);
        } else {
            itemStyle.textColor = ContextCompat.getColor(context, R.color.ued_red6);
        }
        // The chip's own default path passes false here, so its automatic styles never carry a
        // background.
        if (withBg) {
            if (actionState == ActionState.normal) {
                itemStyle.bgRes = R.drawable.bg_filter_item_normal;
            } else {
                itemStyle.bgRes = R.drawable.bg_filter_item_selected;
            }
        }
        return itemStyle;
    }

    /**
     * Per-state styles keyed by ActionState; a later put for the same state replaces the earlier
     * one.
     */
    private final HashMap<Integer, THDesignFilterItemView.ItemStyle> itemStyles = new HashMap<>();

    /**
     * Stores the style under its own actionState without applying it; call setActionState
     * afterwards to show it. Null is ignored.
     */
    public void addItemStyle(ItemStyle itemStyle) {
        if (itemStyle != null) {
            itemStyles.put(itemStyle.actionState, itemStyle);
        }
    }

    @Override
    @SensorsDataInstrumented
    public void onClick(View v) {
        int oldState = actionState; // 这个状态值是用于回调用的
        // Starts from the current state. The switch below rewrites it by type, and an unknown type
        // leaves it unchanged.
        int newState = actionState;

        switch (actionType) {
            // Cancel toggles: normal goes to selected, and every other state goes back to normal.
            case ActionType.cancel:
                if (newState == ActionState.normal) {
                    newState = ActionState.selected;
                } else {
                    newState = ActionState.normal;
                }
                break;
            // Segment only turns on. Clicking a segment that is not normal returns early, so there
            // is no callback and no state change, though the click is still tracked.
            case ActionType.segment:
                if (newState == ActionState.normal) {
                    newState = ActionState.selected;
                } else {
                    SensorsDataAutoTrackHelper.trackViewOnClick(v);
                    return;
                }
                break;
            // Drop-down and filter: normal or selected opens to activated, and activated closes to
            // selected or normal. The sort states are left as they are.
            case ActionType.dropDown:
            case ActionType.filter: {
                if (newState == ActionState.normal || newState == ActionState.selected) {
                    newState = ActionState.activated;
                } else if (newState == ActionState.activated) {
                    // 收起时按是否已有选中值回到 selected 或 normal
                    newState = hasSelected ? ActionState.selected : ActionState.normal;
                }
                break;
            }
            // Delete takes two clicks. The first selects it; the second returns it to normal and
            // calls onDelete before onChangeActionState.
            case ActionType.delete: {
                if (newState == ActionState.normal) {
                    newState = ActionState.selected;
                } else {
                    newState = ActionState.normal;
                    if (callback != null) {
                        callback.onDelete();
                    }
                }
                break;
            }
            // Sort: the first click from normal picks the direction from clickSortAscDefault, and
            // later clicks alternate. With the default true: normal → ascending → descending →
            // ascending. Selected and activated stay put.
            case ActionType.sort: {
                if (newState == ActionState.normal) {
                    newState = clickSortAscDefault ? ActionState.selected_asc : ActionState.selected_desc;
                } else if (newState == ActionState.selected_asc) {
                    newState = ActionState.selected_desc;
                } else if (newState == ActionState.selected_desc) {
                    newState = ActionState.selected_asc;
                }
                break;
            }
            default:
                break;
        }

        // The callback runs before the new state is applied, so during it this view still reports
        // the old state and shows the old style. It also fires when the old and new states are
        // equal.
        if (callback != null) {
            callback.onChangeActionState(oldState, newState);
        }
        setActionState(newState);

        // Click tracking for the analytics SDK on the normal path; the segment early return makes
        // its own call.
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * The state is recorded even when no style is stored for it; in that case the look from the
     * previous style stays.
     */
    public void setActionState(@ActionState int actionState) {
        this.actionState = actionState;
        ItemStyle itemStyle = itemStyles.get(actionState);
        if (itemStyle != null) {
            setStyle(itemStyle);
        }
    }

    /**
     * Clears all stored styles, including any added earlier, and rebuilds only the default for the
     * view's current state. Styles for other states must be added again after this call.
     */
    public void setActionType(int actionType) {
        this.actionType = actionType;
        itemStyles.clear();
        applyDefaultStyle(actionType, this.actionState);
    }

    /**
     * onDelete fires only for a delete chip leaving a non-normal state. onChangeActionState fires
     * on every click except the segment early return.
     */
    public interface ActionChangeCallback {
        void onChangeActionState(@ActionState int oldState, @ActionState int newState);

        void onDelete();
    }

    public void setCallback(ActionChangeCallback callback) {
        this.callback = callback;
    }

    /**
     * Defaults to true, so sort chips go ascending first unless told otherwise.
     */
    private boolean clickSortAscDefault = true;

    /**
     * 设置点击 sort 类型的 item 时默认是否点击后变为升序
     * @param clickSortAscDefault true：升序；false：降序
     */
    public void setClickSortAscDefault(boolean clickSortAscDefault) {
        this.clickSortAscDefault = clickSortAscDefault;
    }

    /**
     * Read only in onClick, when a drop-down or filter chip closes from activated.
     */
    public void setHasSelected(boolean hasSelected) {
        this.hasSelected = hasSelected;
    }

    /**
     * 设置icon的大小
     *
     * @param iconSize 大小
     */
    public void setIconSizePx(float iconSize) {
        // Zero or negative sizes are ignored, so passing 0 keeps the current size.
        if (iconSize <= 0) {
            return;
        }

        ViewGroup.LayoutParams paramsLeft = iconLeftView.getLayoutParams();
        ViewGroup.LayoutParams paramsRight = iconRightView.getLayoutParams();
        ViewGroup.LayoutParams paramsImgLeft = imgLeftView.getLayoutParams();
        ViewGroup.LayoutParams paramsImgRight = imgRightView.getLayoutParams();
        // The four side icon and image views become square at the given size, truncated to whole
        // pixels (e.g. 42.6 gives 42). The centre image is not resized.
        paramsLeft.height = paramsRight.height = paramsImgLeft.height = paramsImgRight.height = (int) iconSize;
        paramsLeft.width = paramsRight.width = paramsImgLeft.width = paramsImgRight.width = (int) iconSize;
        iconLeftView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
        iconRightView.setTextSize(TypedValue.COMPLEX_UNIT_PX, iconSize);
    }

    /**
     * 设置文字
     *
     * @param text 文字内容
     */
    public void setText(String text) {
        this.text = text;
        // Null or empty shows an empty label.
        textView.setText(TextUtils.isEmpty(text) ? "" : text);
    }

    /**
     * 设置文字的大小, 单位:px
     *
     * @param textSize 大小
     */
    public void setTextSizePx(float textSize) {
        // Zero or negative keeps the current size, which is how an unset size from the list passes
        // through.
        if (textSize <= 0) {
            return;
        }
        textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, textSize);
    }

    /**
     * 设置是否需要水平内边距
     * 默认为无边距
     *
     * @param withPadding 是否需要水平内边距
     */
    public void setWithPadding(boolean withPadding) {
        // Only stores the flag. The padding changes at the next setStyle, which runs on the next
        // setActionState that finds a stored style.
        if (this.withPadding != withPadding) {
            this.withPadding = withPadding;
        }
    }

}
