/*
 * Builds an on-screen keyboard view that types into an EditText, either one given with setEditText
 * or its own inner input field. For KEYBOARD_CARPLATE, KEYBOARD_VIN and KEYBOARD_PROVINCE it
 * builds a list of key models and shows them in a RecyclerView whose GridLayoutManager fixes each
 * key's span. Any other type shows a fixed layout of ten digit buttons plus delete and clear. Both
 * paths send presses to onKeyInput, onDeleteClick or onConfirmClick, which edit the target's
 * Editable at its cursor and then report to the KeyboardSelectListener. Pressing a grid key shows
 * a popup placed by the key's column, and releasing it dismisses the popup. No keys exist until
 * setKeyboardType runs, from XML attributes or from code, and each call rebuilds the grid from the
 * current confirm text and visibility fields.
 */
package com.dortemex.android.lib.uikit.keyboard;

import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.dortemex.android.lib.uikit.R;
import com.dortemex.android.lib.uikit.color.ThemeManager;
import com.dortemex.android.lib.uikit.keyboard.adapter.THKeyboardCommonAdapter;
import com.dortemex.android.lib.uikit.keyboard.adapter.THKeyboardRecommendAdapter;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardCommonModel;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardRecommendInputModel;
import com.dortemex.android.lib.uikit.keyboard.model.THKeyboardType;
import com.dortemex.android.lib.uikit.textview.THTextView;
import com.dortemex.android.lib.uikit.util.ObjectUtil;
import com.dortemex.android.lib.uikit.util.DensityUtils;
import com.dortemex.android.lib.uikit.util.DrawableUtil;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 键盘组件
 */
public class THKeyboardView extends LinearLayout implements View.OnClickListener, View.OnTouchListener {
    /**
     * Log tag taken from the runtime class, so a subclass logs under its own name.
     */
    private final String tag = getClass().getName();

    private RelativeLayout titleArea;
    private THTextView closeButton;
    private THTextView titleText;

    // 输入框区域
    private LinearLayout inputArea;
    private THTextView inputPrefixText;
    private THTextView inputSuffixText;
    private EditText inputEdit;
    //推荐输入
    private RecyclerView recommendInputList;

    //键盘
    //数字键存在
    private THTextView confirmButton;

    //字母数字公用
    private RecyclerView commonList;

    //数字键盘
    private View numberLayout;

    //EditText
    private EditText targetEditText;

    //PopView
    private PopupWindow popupWindow;

    //常用键盘适配器
    private THKeyboardCommonAdapter commonAdapter;

    //特殊车牌小类别
    private String[] specialPlates = {"港", "澳", "学", "警", "领"};

    //数字键盘样式
    private String[] digits = {"1", "2", "3", "4", "5", "6", "7", "8", "9", "0"};
    //字母键盘样式
    private String[] letters = {"Q", "W", "E", "R", "T", "Y", "U", "I", "O", "P", "A", "S", "D", "F", "G", "H", "J", "K", "L", "delete", "Z", "X", "C", "V", "B", "N", "M"};
    //省份键盘样式
    private String[] provinceNames = {"京", "津", "冀", "晋", "蒙", "辽", "吉", "黑", "沪", "苏", "皖",
            "浙", "闽", "赣", "鲁", "豫", "鄂", "湘", "粤", "桂", "琼", "陕", "甘", "青", "宁", "新", "渝", "川", "贵", "云", "藏"};

    /**
     * Written by setKeyboardType and read by the span lookup, showKeyPopup and the confirm setters
     * to choose between the grid path and the number path. updateCommonView replaces any type
     * outside the three grid cases with KEYBOARD_NUMBER.
     */
    private THKeyboardType keyboardType;

    /**
     * When null, every callback below is skipped, but text edits on the target still happen.
     */
    private KeyboardSelectListener keyboardSelectListener;

    // 显示相关属性
    private boolean showTitle = true;
    private boolean showEditText;
    private boolean showRecommendInput;
    /**
     * Read when the confirm key model is built, so a new value set before setKeyboardType is used
     * by the next grid built.
     */
    private boolean showConfirmButton = true;

    //文本内容属性
    private String confirmButtonText;

    /**
     * 键盘常用列数
     */
    private int spanCount;

    public THKeyboardView(Context context) {
        this(context, null);
    }

    public THKeyboardView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * initView must run first so the view fields are bound before the setters called from
     * initAttributes touch them. With no attrs, no key list is built until setKeyboardType is
     * called.
     */
    public THKeyboardView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
        initAttributes(context, attrs);
    }


    /**
     * Dismisses the key popup only if one exists and is showing. It is called when a grid key is
     * released.
     */
    private void dismissPopup() {
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Linear search of the adapter's models by show text. It returns the first match, or -1 when
     * none matches. For example, in KEYBOARD_CARPLATE the key "1" is at index 5, after the five
     * special plate keys.
     */
    private int findIndex(String name) {
        if (commonAdapter == null) {
            Log.e(tag, "findIndex: mKeyboardCommonAdapter is null!");
        }

        List<THKeyboardCommonModel> data = commonAdapter.getData();
        if (ObjectUtil.checkNull(data)) {
            Log.e(tag, "findIndex: mKeyboardCommonAdapter.getData() is null!");
        }
        for (int i = 0; i < data.size(); i++) {
            if (name.equals(data.get(i).getShowText())) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 获得常用键盘布局管理器
     */
    private GridLayoutManager createGridLayoutManager(final List<THKeyboardCommonModel> list, int spanCount) {
        // Stored in the field because showKeyPopup needs the column count to work out a key's
        // column.
        this.spanCount = spanCount;
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getContext(), this.spanCount) {
            @Override
            public boolean canScrollVertically() {
                // Vertical scrolling is turned off so the keyboard stays as a fixed block of rows.
                return false;
            }
        };
        gridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                if (ObjectUtil.checkNotNull(list) && position < list.size()) {
                    // Wide keys take two spans. In KEYBOARD_CARPLATE with 10 columns, the five
                    // type-2 plate keys (2 spans each) fill row one exactly: 5 × 2 = 10.
                    if ((keyboardType == THKeyboardType.KEYBOARD_VIN && 4 == list.get(position).getType()) || (keyboardType == THKeyboardType.KEYBOARD_PROVINCE && (4 == list.get(position).getType() || 5 == list.get(position).getType())) || (keyboardType == THKeyboardType.KEYBOARD_CARPLATE && 2 == list.get(position).getType())) {
                        return 2;
                    }
                    // The carplate confirm key takes 3 spans so the last row fills: Z to M is 7
                    // keys, and 7 + 3 = 10.
                    if (keyboardType == THKeyboardType.KEYBOARD_CARPLATE && 4 == list.get(position).getType()) {
                        return 3;
                    }
                    return 1;
                }
                // Positions outside the list, or a null list, fall back to a single span.
                return 1;
            }
        });
        return gridLayoutManager;
    }

    /**
     * 初始化属性
     */
    private void initAttributes(Context context, AttributeSet attrs) {
        if (context != null && attrs != null) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.THKeyboardView);
            if (typedArray != null) {
                // 获取属性值
                String titleText = typedArray.getString(R.styleable.THKeyboardView_uikitKeyboardTitleText);
                String inputPrefixText = typedArray.getString(R.styleable.THKeyboardView_uikitKeyboardInputPrefixText);
                String inputSuffixText = typedArray.getString(R.styleable.THKeyboardView_uikitKeyboardInputSuffixText);
                String confirmButtonText = typedArray.getString(R.styleable.THKeyboardView_uikitKeyboardConfirmButtonText);
                // Defaults: confirm button and title are shown, and the edit field and
                // recommendations are hidden unless the XML enables them.
                boolean showConfirm = typedArray.getBoolean(R.styleable.THKeyboardView_uikitKeyboardShowConfirmButton, true);
                boolean showEditText = typedArray.getBoolean(R.styleable.THKeyboardView_uikitKeyboardShowEditText, false);
                boolean showRecommendInput = typedArray.getBoolean(R.styleable.THKeyboardView_uikitKeyboardShowRecommendInput, false);
                boolean showTitle = typedArray.getBoolean(R.styleable.THKeyboardView_uikitKeyboardShowTitle, true);
                // An integer of 0 (the default when the attribute is absent) goes through
                // THKeyboardType.getType like any other value.
                THKeyboardType keyboardType = THKeyboardType.getType(typedArray.getInt(R.styleable.THKeyboardView_uikitKeyboardType, 0));
                typedArray.recycle();
                setTitleText(titleText);
                setInputPrefixText(inputPrefixText);
                setInputSuffixText(inputSuffixText);
                // These go straight into the fields, with no setter, because updateCommonView
                // reads them when setKeyboardType below builds the confirm key.
                this.confirmButtonText = confirmButtonText;
                this.showConfirmButton = showConfirm;
                setShowEditText(showEditText);
                setShowRecommendInput(showRecommendInput);
                setShowTitle(showTitle);
                // Called last so that the keys are built with the confirm text and visibility that
                // were already stored above.
                setKeyboardType(keyboardType);
            }
        }
    }

    private void initRecommendInput(List<THKeyboardRecommendInputModel> list, int spanCount, THKeyboardRecommendAdapter.OnItemClickListener2 listener) {
        if (recommendInputList == null) {
            Log.e(tag, "initRecommendInput: rv_utlkn_recommend_input is null!");
            return;
        }
        if (ObjectUtil.checkNull(list)) {
            Log.e(tag, "initRecommendInput: list is null!");
            return;
        }
        // A new adapter is made on each call, so earlier recommendations and their listener are
        // replaced.
        THKeyboardRecommendAdapter recommendInputAdapter = new THKeyboardRecommendAdapter(list, (position, view, data) -> onRecommendItemClick(listener, position, view, data));
        // A spanCount of 0 or less puts every item in one row. For example, 3 recommendations give
        // 3 columns.
        recommendInputList.setLayoutManager(new GridLayoutManager(getContext(), spanCount <= 0 ? list.size() : spanCount));
        recommendInputList.setAdapter(recommendInputAdapter);

    }

    /**
     * 初始化布局
     */
    private void initView() {
        // The layout is inflated into this view (attachToRoot true), so the findViewById calls
        // below search its own children.
        LayoutInflater.from(getContext()).inflate(R.layout.uikit_tuhu_layout_keyboard, this, true);
        // 设置容器背景
        setOrientation(LinearLayout.VERTICAL);
        setBackground(getResources().getDrawable(R.drawable.uikit_bg_gray200_top_radius_8dp));
        // 初始化关联到findViewByID
        confirmButton = findViewById(R.id.tv_utlkn_keyboard_confirm);
        titleArea = findViewById(R.id.rl_utlk_title_area);
        closeButton = findViewById(R.id.tv_utlk_close);
        titleText = findViewById(R.id.tv_utlk_title_text);
        inputArea = findViewById(R.id.ll_utlkn_input_area);
        inputPrefixText = findViewById(R.id.tv_utlkn_input_prefix_text);
        inputSuffixText = findViewById(R.id.tv_utlkn_input_suffix_text);
        inputEdit = findViewById(R.id.et_utlkn_input);
        recommendInputList = findViewById(R.id.rv_utlkn_recommend_input);
        commonList = findViewById(R.id.rv_utlk_common_list);
        numberLayout = findViewById(R.id.view_utlk_layout_keyboard_number);

        // The confirm button gets the theme gradient with a 4dp corner radius.
        confirmButton.setBackground(DrawableUtil.getDrawable(ThemeManager.getInstance().getThemeGradient(), DensityUtils.dp2px(4), 0, 0));

        // Fixed number-layout keys: ten digits plus delete and clear. onClick tells them apart by
        // id.
        findViewById(R.id.tv_utlkn_keyboard_1).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_2).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_3).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_4).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_5).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_6).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_7).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_8).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_9).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_0).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_delete).setOnClickListener(this);
        findViewById(R.id.tv_utlkn_keyboard_clear).setOnClickListener(this);

        // Touch handling here only changes elevation to show a press. Clicks are still delivered
        // because onTouch returns false.
        findViewById(R.id.tv_utlkn_keyboard_1).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_2).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_3).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_4).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_5).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_6).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_7).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_8).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_9).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_0).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_delete).setOnTouchListener(this);
        findViewById(R.id.tv_utlkn_keyboard_clear).setOnTouchListener(this);

        confirmButton.setOnClickListener(this);
        // The title area, input area, prefix, suffix and inner edit field have no branch in
        // onClick, so their clicks are taken by this view and do nothing.
        titleArea.setOnClickListener(this);
        closeButton.setOnClickListener(this);
        titleText.setOnClickListener(this);
        inputArea.setOnClickListener(this);
        inputPrefixText.setOnClickListener(this);
        inputSuffixText.setOnClickListener(this);
        inputEdit.setOnClickListener(this);
    }

    private void onRecommendItemClick(THKeyboardRecommendAdapter.OnItemClickListener2 listener, int position, View view, THKeyboardRecommendInputModel model) {
        // The target's text is replaced with the model's true text and the cursor moves to the
        // end, but only while recommendations are shown. The caller's listener runs either way.
        if (showRecommendInput && targetEditText != null) {
            targetEditText.setText(model.getTrueText());
            targetEditText.setSelection(targetEditText.getText().length());
        }
        if (listener != null) {
            listener.onItemClick(position, view, model);
        }
    }

    /**
     * Types the pressed key's text into the target, then reports it. Views that are not THTextView
     * are ignored entirely.
     */
    private void onKeyInput(View view) {
        if (view instanceof THTextView) {
            THTextView tvSelect = (THTextView) view;
            String str = String.valueOf(tvSelect.getText());
            if (targetEditText != null) {
                int index = targetEditText.getSelectionStart();
                Editable editable = targetEditText.getEditableText();

                // getSelectionStart is -1 without a cursor. A cursor at or after the end also
                // appends. For example, with "AB" and the cursor at 2 the result is "AB5", while
                // with the cursor at 1 it is "A5B".
                if (index < 0 || index >= targetEditText.length()) {
                    editable.append(str);
                } else {
                    editable.insert(index, str);
                }
            }
            // The listener still receives the key text when there is no target EditText.
            if (keyboardSelectListener != null) {
                keyboardSelectListener.onSelect(tvSelect, str);

            }
        }

    }

    private void onConfirmClick(View view) {
        if (keyboardSelectListener != null) {
            keyboardSelectListener.onConfirm(view);
        }
    }

    private void onDeleteClick(View view) {
        if (targetEditText != null) {
            int index = targetEditText.getSelectionStart();

            Editable editable = targetEditText.getEditableText();
            // Deletes the one character before the cursor. At index 0 or -1 nothing is removed,
            // but onDelete is still reported.
            if (index > 0) {
                editable.delete(index - 1, index);
            }
        }

        if (keyboardSelectListener != null) {
            keyboardSelectListener.onDelete(view);
        }
    }

    /**
     * Disables every model whose show text is in models. A set makes each lookup constant-time,
     * and duplicate entries in models have no extra effect.
     */
    private void disableModels(List<THKeyboardCommonModel> list, String[] models) {
        if (ObjectUtil.checkNotNull(models)) {
            Set<String> set = new HashSet<>(Arrays.asList(models));
            for (THKeyboardCommonModel model : list) {
                if (set.contains(model.getShowText())) {
                    model.setEnable(false);
                }
            }
        }
    }


    /**
     * Shows an enlarged copy of the pressed key above it. The arrow direction comes from the key's
     * column, so keys at either edge point their popup inward.
     */
    private void showKeyPopup(THTextView view) {
        boolean isNumber = false;
        // Only one popup exists at a time. A still-open one is closed and replaced on every press.
        if (popupWindow != null) {
            if (popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            popupWindow = null;
        }
        //创建弹框view
        popupWindow = new PopupWindow();
        // Style 0 turns off the window animation so the popup appears at once.
        popupWindow.setAnimationStyle(0);
        THKeyPopView popupView = new THKeyPopView(getContext());
        popupWindow.setContentView(popupView);
        popupWindow.setWidth(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setBackgroundDrawable(getResources().getDrawable(R.color.transparent));
        int itemWidth = view.getWidth();
        String textString = String.valueOf(view.getText());
        int index = findIndex(textString);
        int position;
        // In KEYBOARD_CARPLATE the five plate keys fill the first row, so later keys are counted
        // from index 5. For example, "Q" is at index 15, giving (15 - 5) % 10 = 0, so it points
        // LEFT. A -1 index gives -1 % 10 = -1 in Java, which leads to CENTER.
        if (keyboardType == THKeyboardType.KEYBOARD_CARPLATE && index >= 5) {
            position = (index - 5) % spanCount; // 跳过 5 个特殊车牌
        } else {
            position = index % spanCount;
        }

        int rightPosition = spanCount - 1;
        // The plate row has five keys of two spans each, so its last column is index 4 rather than
        // spanCount - 1.
        if (keyboardType == THKeyboardType.KEYBOARD_CARPLATE && index < 5) { // 因为车牌列数不固定
            rightPosition = 4;
        }
        THKeyBgView.KeyboardPopDirection direction;
        if (position == 0) {
            direction = THKeyBgView.KeyboardPopDirection.LEFT;
        } else if (position == rightPosition) {
            direction = THKeyBgView.KeyboardPopDirection.RIGHT;
        } else {
            direction = THKeyBgView.KeyboardPopDirection.CENTER;
        }
        int popXoff = 0;
        // Every key outside the first column shifts the popup 13dp left.
        if (position != 0) {
            popXoff = -DensityUtils.dp2px(13);
        }
        // The popup is told whether the key is a number item so it can style the key differently.
        if (view.getId() == R.id.tv_utikcn_common_number_item) {
            isNumber = true;
        }
        popupView.changeView(itemWidth, direction, textString, isNumber);
        //防崩溃处理
        if (getContext() instanceof Activity) {
            Activity activity = (Activity) getContext();
            if (activity.isFinishing() || activity.isDestroyed()) {
                return;
            }
            try {
                // The -100dp y offset lifts the popup from below the key to above it.
                popupWindow.showAsDropDown(view, popXoff, -DensityUtils.dp2px(100));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }


    }

    /**
     * 数字字母键盘适配器初始化
     */
    private void setupCommonList(GridLayoutManager manager, List<THKeyboardCommonModel> list) {
        //初始化recyclerview
        commonList.setLayoutManager(manager);
        // The adapter is made once and reused, so later rebuilds only swap the layout manager and
        // the data.
        if (commonAdapter == null) {
            commonAdapter = new THKeyboardCommonAdapter();
            commonList.setAdapter(commonAdapter);
        }
        // Listeners are set again on each rebuild. Each press is routed by the child view's id to
        // confirm, key input or delete.
        commonAdapter.setOnItemChildClickListener(new BaseQuickAdapter.OnItemChildClickListener() {
            @Override
            public void onItemChildClick(BaseQuickAdapter adapter, View view, int position) {
                int id = view.getId();
                if (id == R.id.btn_utikcc_common_confirm_item) {
                    onConfirmClick(view);
                } else if (id == R.id.tv_utikcl_common_letter_item || id == R.id.tv_utikcn_common_number_item) {
                    onKeyInput(view);
                } else if (id == R.id.tv_utikcd_common_delete_item) {
                    onDeleteClick(view);
                }

            }
        });

        commonAdapter.setOnCommonKeyboardTouch(new THKeyboardCommonAdapter.OnKeyTouchListener() {
            @Override
            public void onTouch(View view, boolean down) {
                // A down event shows the popup, but only for letter and number keys. Any up or
                // cancel dismisses it, whichever key it came from.
                if (down) {
                    int id = view.getId();
                    if (view instanceof THTextView && (id == R.id.tv_utikcl_common_letter_item || id == R.id.tv_utikcn_common_number_item)) {
                        showKeyPopup((THTextView) view);
                    }
                } else {
                    dismissPopup();
                }
            }
        });
        // Replaces all key data, so models from a previous keyboard type are dropped.
        commonAdapter.setNewData(list);

    }

    /**
     * Rebuilds the key set for keyboardType. If any required view is missing it logs and returns,
     * leaving the keyboard as it was.
     */
    private void updateCommonView(String[] models) {
        if (numberLayout == null) {
            Log.e(tag, "setKeyboardType: view_utlk_layout_keyboard_number is null!");
            return;
        }
        if (commonList == null) {
            Log.e(tag, "updateCommonView: rv_utlkl_common_list is null!");
            return;
        }
        if (inputEdit == null) {
            Log.e(tag, "updateCommonView: et_utlkn_input is null!");
            return;
        }
        List<THKeyboardCommonModel> list = new ArrayList<>();
        // This is the default confirm text, used when ObjectUtil.checkNotNull rejects
        // confirmButtonText.
        String confirmText = "完成";
        switch (keyboardType) {
            case KEYBOARD_CARPLATE:
                numberLayout.setVisibility(GONE);
                commonList.setVisibility(VISIBLE);
                if (inputEdit != null) {
                    inputEdit.clearFocus();
                }
                // Carplate order: 5 plate keys, 10 digits, 19 letters, the delete placeholder as
                // type 3 after "L", 7 letters, then confirm. In 10 columns that makes five full
                // rows.
                for (String specialPlate : specialPlates) {
                    list.add(new THKeyboardCommonModel(specialPlate, 2));
                }
                //车牌号、车架号都支持数字键盘
                for (String number : digits) {
                    list.add(new THKeyboardCommonModel(number, 0));
                }
                for (String letter : letters) {
                    if ("delete".equals(letter)) {
                        list.add(new THKeyboardCommonModel(letter, 3));
                    } else
                        list.add(new THKeyboardCommonModel(letter, 1));
                }
                list.add(new THKeyboardCommonModel((ObjectUtil.checkNotNull(confirmButtonText) ? confirmButtonText : confirmText), 4, showConfirmButton));
                // Keys whose text appears in models are disabled. When ObjectUtil.checkNotNull
                // rejects models, nothing is disabled.
                disableModels(list, models);
                setupCommonList(createGridLayoutManager(list, 10), list);
                break;
            // VIN rows: 10 digits, then Q to P, then A to L with delete, then Z to M, "-" and a
            // two-span confirm key, since 7 + 1 + 2 = 10.
            case KEYBOARD_VIN:
                numberLayout.setVisibility(GONE);
                commonList.setVisibility(VISIBLE);
                if (inputEdit != null) {
                    inputEdit.clearFocus();
                }
                for (String number : digits) {
                    list.add(new THKeyboardCommonModel(number, 0));
                }
                for (String letter : letters) {
                    if ("delete".equals(letter)) {
                        list.add(new THKeyboardCommonModel(letter, 3));
                    } else {
                        list.add(new THKeyboardCommonModel(letter, 1));
                    }
                }
                list.add(new THKeyboardCommonModel("-", 1));
                list.add(new THKeyboardCommonModel((ObjectUtil.checkNotNull(confirmButtonText) ? confirmButtonText : confirmText), 4, showConfirmButton));
                disableModels(list, models);
                setupCommonList(createGridLayoutManager(list, 10), list);
                break;
            case KEYBOARD_PROVINCE:
                numberLayout.setVisibility(GONE);
                commonList.setVisibility(VISIBLE);
                if (inputEdit != null) {
                    inputEdit.clearFocus();
                }
                // The 31 province keys fill four rows of 7 (28 keys), leaving 3 keys for the last
                // row.
                for (String provinceName : provinceNames) {
                    list.add(new THKeyboardCommonModel(provinceName, 1));
                }
                // An empty type-5 key of two spans plus a two-span confirm key complete the last
                // row: 3 + 2 + 2 = 7.
                list.add(new THKeyboardCommonModel("", 5));
                list.add(new THKeyboardCommonModel((ObjectUtil.checkNotNull(confirmButtonText) ? confirmButtonText : confirmText), 4, showConfirmButton));
                disableModels(list, models);
                setupCommonList(createGridLayoutManager(list, 7), list);
                break;
            default:
                numberLayout.setVisibility(VISIBLE);
                commonList.setVisibility(GONE);
                if (inputEdit != null) {
                    inputEdit.clearFocus();
                }
                // Normalises any other type to KEYBOARD_NUMBER so the confirm setters take the
                // number-button branch later.
                keyboardType = THKeyboardType.KEYBOARD_NUMBER;
                if (confirmButton != null) {
                    if (ObjectUtil.checkNotNull(confirmButtonText)) {
                        confirmButton.setText(confirmButtonText);
                    }
                    // INVISIBLE, unlike GONE, keeps the button's space, so the number layout does
                    // not shift.
                    confirmButton.setVisibility(showConfirmButton ? VISIBLE : INVISIBLE);
                }
                break;
        }
    }

    /**
     * Returns whichever EditText currently receives input. This can be the inner field after
     * setShowEditText(true).
     */
    public EditText getEditText() {
        return targetEditText;
    }

    /**
     * Returns an empty string when the view is missing. The same holds for the suffix and title
     * getters below.
     */
    public CharSequence getInputPrefixText() {
        return inputPrefixText != null ? inputPrefixText.getText() : "";
    }

    public CharSequence getInputSuffixText() {
        return inputSuffixText != null ? inputSuffixText.getText() : "";
    }

    public CharSequence getTitleText() {
        return titleText != null ? titleText.getText() : "";
    }

    public boolean isShowConfirmButton() {
        return showConfirmButton;
    }

    public boolean isShowEditText() {
        return showEditText;
    }

    public boolean isShowRecommendInput() {
        return showRecommendInput;
    }

    public boolean isShowTitle() {
        return showTitle;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == R.id.tv_utlkn_keyboard_1 || id == R.id.tv_utlkn_keyboard_2 || id == R.id.tv_utlkn_keyboard_3 || id == R.id.tv_utlkn_keyboard_4 || id == R.id.tv_utlkn_keyboard_5 || id == R.id.tv_utlkn_keyboard_6 || id == R.id.tv_utlkn_keyboard_7 || id == R.id.tv_utlkn_keyboard_8 || id == R.id.tv_utlkn_keyboard_9 || id == R.id.tv_utlkn_keyboard_0) {
            onKeyInput(v);
        } else if (id == R.id.tv_utlkn_keyboard_delete) {
            onDeleteClick(v);
        } else if (id == R.id.tv_utlkn_keyboard_clear) {
            // Clear empties the target, puts the cursor at 0, then reports onClear, which is
            // called even with no target.
            if (targetEditText != null) {
                targetEditText.setText("");
                targetEditText.setSelection(0);
            }
            if (keyboardSelectListener != null) {
                keyboardSelectListener.onClear(v);
            }
        } else if (id == R.id.tv_utlkn_keyboard_confirm) {
            onConfirmClick(v);
        } else if (id == R.id.tv_utlk_close) {
            if (keyboardSelectListener != null) {
                keyboardSelectListener.onClose(v);
            }
        }
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        int id = view.getId();
        // Each key sinks to elevation 0 while pressed and returns to 3dp on release or cancel.
        if (id == R.id.tv_utlkn_keyboard_1 || id == R.id.tv_utlkn_keyboard_2 || id == R.id.tv_utlkn_keyboard_3 || id == R.id.tv_utlkn_keyboard_4 || id == R.id.tv_utlkn_keyboard_5 || id == R.id.tv_utlkn_keyboard_6 || id == R.id.tv_utlkn_keyboard_7 || id == R.id.tv_utlkn_keyboard_8 || id == R.id.tv_utlkn_keyboard_9 || id == R.id.tv_utlkn_keyboard_0 || id == R.id.tv_utlkn_keyboard_delete || id == R.id.tv_utlkn_keyboard_clear) {
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setElevation(DensityUtils.dp2px(3));
                    break;
                case MotionEvent.ACTION_DOWN:
                    view.setElevation(0);
                    break;
            }
        }
        // Returning false lets the normal click handling still run after the elevation change.
        return false;
    }

    /**
     * 设置确认文本
     *
     * @param text 文本
     */
    public void setConfirmButtonText(String text) {
        // On the number path the text goes to the confirm button. On grid paths it goes to the
        // first model whose getListItemType() is 4. The confirmButtonText field is not updated, so
        // a later setKeyboardType rebuild uses the earlier text.
        if (keyboardType == THKeyboardType.KEYBOARD_NUMBER) {
            if (confirmButton != null) {
                confirmButton.setText(text);
            }
        } else {
            if (commonAdapter != null) {

                List<THKeyboardCommonModel> list = commonAdapter.getData();

                if (ObjectUtil.checkNull(list)) {
                    Log.e(tag, "findIndex: mKeyboardCommonAdapter.getData() is null!");
                }

                for (THKeyboardCommonModel commonModel : list) {
                    // Only the first such model is changed before the loop stops. The whole
                    // adapter is then redrawn.
                    if (4 == commonModel.getListItemType()) {
                        commonModel.setShowText(text);
                        commonAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * Key presses edit this field's Editable at its cursor. With null, keys only report to the
     * listener.
     */
    public void setEditText(EditText editText) {
        targetEditText = editText;
    }

    /**
     * 设置输入前缀文本
     */
    public void setInputPrefixText(CharSequence text) {
        if (inputPrefixText != null) {
            inputPrefixText.setText(text);
        }
    }

    /**
     * 设置输入后缀文本
     */
    public void setInputSuffixText(CharSequence text) {
        if (inputSuffixText != null) {
            inputSuffixText.setText(text);
        }
    }

    /**
     * 设置键盘类型
     *
     * @param keyboardType THKeyboardType
     */
    public void setKeyboardType(THKeyboardType keyboardType) {
        // Passes null models, so no key is disabled.
        setKeyboardType(keyboardType, null);
    }

    public void setOnKeyboardSelectListener(KeyboardSelectListener keyboardSelectListener) {
        this.keyboardSelectListener = keyboardSelectListener;
    }

    public void setRecommendInputList(List<THKeyboardRecommendInputModel> list) {
        setRecommendInputList(list, 0, null);
    }

    /**
     * 设置是否显示确认按钮
     */
    public void setShowConfirmButton(boolean showConfirmButton) {
        // The field is updated as well, so a later rebuild keeps this visibility. On grid paths it
        // changes the first model whose getListItemType() is 4.
        this.showConfirmButton = showConfirmButton;
        if (keyboardType == THKeyboardType.KEYBOARD_NUMBER) {
            if (confirmButton != null) {
                confirmButton.setVisibility(showConfirmButton ? VISIBLE : INVISIBLE);
            }
        } else {
            if (commonAdapter != null) {

                List<THKeyboardCommonModel> list = commonAdapter.getData();

                if (ObjectUtil.checkNull(list)) {
                    Log.e(tag, "findIndex: mKeyboardCommonAdapter.getData() is null!");
                }

                for (THKeyboardCommonModel commonModel : list) {
                    if (4 == commonModel.getListItemType()) {
                        commonModel.setVisible(showConfirmButton);
                        commonAdapter.notifyDataSetChanged();
                        break;
                    }
                }
            }
        }
    }

    /**
     * 设置是否显示输入框
     */
    public void setShowEditText(boolean showEditText) {
        // Showing the input area makes the inner field the input target and focuses it. Hiding it
        // only clears focus, so targetEditText keeps pointing at the inner field.
        this.showEditText = showEditText;
        if (inputArea != null) {
            inputArea.setVisibility(showEditText ? VISIBLE : GONE);
            if (inputEdit != null) {
                if (this.showEditText) {
                    setEditText(inputEdit);
                    inputEdit.requestFocus();
                } else {
                    inputEdit.clearFocus();
                }
            }
        }
    }

    /**
     * 设置是否显示推荐输入
     */
    public void setShowRecommendInput(boolean showRecommendInput) {
        this.showRecommendInput = showRecommendInput;
        if (recommendInputList != null) {
            recommendInputList.setVisibility(showRecommendInput ? VISIBLE : GONE);
        }
    }

    /**
     * 设置是否显示标题
     */
    public void setShowTitle(boolean showTitle) {
        this.showTitle = showTitle;
        if (titleArea != null) {
            titleArea.setVisibility(showTitle ? VISIBLE : GONE);
            // With the title hidden, 4dp of top padding keeps the keys off the view's top edge.
            this.setPadding(0, this.showTitle ? 0 : DensityUtils.dp2px(4), 0, 0);
        }
    }

    public void setTitleText(CharSequence text) {
        if (titleText != null) {
            titleText.setText(text);
        }
    }

    /**
     * 设置键盘类型
     *
     * @param keyboardType THKeyboardType
     */
    public void setKeyboardType(THKeyboardType keyboardType, String[] models) {
        // The type is stored before the rebuild because updateCommonView and the span lookup read
        // the field. Keys whose text appears in models are disabled.
        this.keyboardType = keyboardType;
        updateCommonView(models);

    }

    /**
     * 设置推荐输入数据
     */
    public void setRecommendInputList(List<THKeyboardRecommendInputModel> list, int spanCount) {
        setRecommendInputList(list, spanCount, null);
    }

    /**
     * 设置推荐输入数据
     */
    public void setRecommendInputList(List<THKeyboardRecommendInputModel> list, THKeyboardRecommendAdapter.OnItemClickListener2 listener) {
        // A spanCount of 0 puts all recommendations in one row.
        setRecommendInputList(list, 0, listener);
    }

    /**
     * 设置推荐输入数据
     */
    public void setRecommendInputList(List<THKeyboardRecommendInputModel> list, int spanCount, THKeyboardRecommendAdapter.OnItemClickListener2 listener) {
        // A list rejected by ObjectUtil.checkNotNull leaves the current recommendations as they
        // are.
        if (ObjectUtil.checkNotNull(list)) {
            initRecommendInput(list, spanCount, listener);
        }
    }

    /**
     * Callbacks run after this view has already applied the edit. For example, onSelect receives
     * the key's text after it is inserted, and onDelete fires even when nothing was deleted.
     */
    public interface KeyboardSelectListener {
        void onSelect(View view, String value);

        void onDelete(View view);

        void onClear(View view);

        void onConfirm(View view);

        void onClose(View view);
    }
}
