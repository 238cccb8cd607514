/*
 * Dialog that asks for the last four characters of a logistics number and returns the full number.
 * setData supplies the prefix shown at the top. An EditText receives the keystrokes, and its
 * TextWatcher turns each change into appendDigit or deleteDigit. Those fill or clear one of four
 * cells in codeDigits and move selectedIndex. The grid adapter draws the cells and highlights
 * selectedIndex, and tapping a cell moves the cursor there. onEnsureClick joins the cells and,
 * when they make four characters, passes the prefix plus those characters to the callback.
 */
package com.dortemex.android.business.order.dialog;

import android.app.Activity;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.order.R;
import com.dortemex.android.business.order.dialog.adapter.OrderLogisticsCodeAdapter;
import com.dortemex.android.business.order.employeeDispatch.SoftInputHelper;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;
import com.dortemex.android.lib.util.ToastUtil2;

import java.util.ArrayList;
import java.util.List;


public class LogisticsCodeDialog extends BaseDialog {

    private EditText codeEdit;
    private LogisticsCodeCallBack callBackListener;
    /**
     * Number of cells. It also sets the grid's column count, so all cells sit in one row.
     */
    private int codeLength = 4;
    /**
     * Cell that the next character fills. -1 means every cell has been filled and the cursor is
     * past the end.
     */
    private int selectedIndex = 0;
    /**
     * Holds the EditText's text: the old text in beforeTextChanged, then the new text in
     * afterTextChanged. The watcher compares the two lengths.
     */
    private String inputText;
    private List<String> codeDigits = new ArrayList<>();
    private OrderLogisticsCodeAdapter codeAdapter;
    private InputMethodManager inputMethodManager;
    private String logisticsCode;
    private Activity hostActivity;
    private SoftInputHelper keyboardHelper;


    @SensorsDataInstrumented
    private void onCancelClick(View v) {
        // Closes the dialog and hides the keyboard without calling the callback.
        this.dismiss();
        hideKeyBoard();
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    @SensorsDataInstrumented
    private void onEnsureClick(View v) {
        // Accepts only when the joined cells make exactly four characters. For example, cells 1,
        // 2, 3 and an empty one give "123", which shows a toast and keeps the dialog open.
        if (getInputCode().length() == 4) {
            if (callBackListener != null) {
                callBackListener.callBackLogisticsCode(logisticsCode + getInputCode());
            }
            hideKeyBoard();
            dismiss();
        } else {
            ToastUtil2.getInstance().showShort(hostActivity, "请填写物流单号末4位");
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    private void deleteDigit() {
        // After all cells are filled (-1), delete clears the last cell and stays on it. Otherwise
        // it clears the current cell, or if that cell is empty it first steps back, stopping at 0,
        // e.g. from an empty cell 2 it moves to 1 and clears cell 1.
        if (selectedIndex == -1) {
            selectedIndex = 3;
            codeDigits.set(selectedIndex, "");
        } else {
            if (TextUtils.isEmpty(codeDigits.get(selectedIndex))) {
                selectedIndex--;
                if (selectedIndex <= 0){
                    selectedIndex = 0;
                }
            }
            codeDigits.set(selectedIndex, "");
        }
        codeAdapter.setSelectPos(selectedIndex);
        codeAdapter.notifyDataSetChanged();
    }

    private String getInputCode() {
        // Joins the cells in order. Empty cells add nothing, so the length counts filled cells
        // only.
        StringBuilder code = new StringBuilder();
        for (String digit : codeDigits) {
            code.append(digit);
        }
        return code.toString();
    }

    public static LogisticsCodeDialog newInstance() {
        LogisticsCodeDialog dialog = new LogisticsCodeDialog();
        int width = -1;
        int layoutResId = R.layout.business_order_dialog_logistics_code_verify;
        int theme = -1;
        int height = -2;
        LayoutIndexs index = LayoutIndexs.Bottom;
        dialog.configs(theme,layoutResId,width,height,index,null);
        return dialog;
    }

    // 调用这个方法后，输入的code就增加一位
    private void appendDigit() {
        // Makes sure the list holds codeLength cells before any index is written.
        while (codeDigits.size() < codeLength) {
            codeDigits.add(codeDigits.size(), "");
        }
        // Only the last character of the new text is used, so pasting several characters fills a
        // single cell with the last one.
        String digit = inputText.substring(inputText.length() - 1, inputText.length());
        if (selectedIndex >= 0 && selectedIndex < codeDigits.size()) {
            codeDigits.set(selectedIndex, digit);
        }

        // For example, with cells 1, 2, empty, empty, index 2 and text "125", cell 2 becomes 5 and
        // the index moves to 3. Filling cell 3 moves it to 4, which becomes -1. At -1 nothing is
        // written and the index stays -1.
        if (selectedIndex != -1) {
            selectedIndex++;
            if (selectedIndex >= codeDigits.size()) {
                selectedIndex = -1;
            }
        }
        codeAdapter.setSelectPos(selectedIndex);
        codeAdapter.notifyDataSetChanged();
    }

    private void setUpViews(ViewHolder viewHolder) {
        keyboardHelper = new SoftInputHelper();
        // Fills codeDigits with codeLength empty strings, which the adapter shows as empty cells.
        for (int i = 0; i < codeLength; i++) {
            codeDigits.add("");
        }
        viewHolder.getView(R.id.tv_cancel).setOnClickListener(v -> onCancelClick(v));
        codeEdit = (EditText) viewHolder.getView(R.id.et_in_code);
        codeEdit.requestFocus();
        // Focus is requested at once. focusCodeInput, which also shows the keyboard, runs 300 ms
        // later.
        codeEdit.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusCodeInput();
            }
        }, 300);

        codeEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                inputText = s.toString();
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // A change exactly one character shorter than before is a delete: "123" to "12"
                // qualifies, since 2 + 1 equals 3. Any other change, such as "12" to "123", is an
                // append. An emptied box is always a delete.
                if (!TextUtils.isEmpty(s)) {
                    if (s.toString().length() == 0 || (s.toString().length() + 1 != inputText.length())) {
                        inputText = s.toString();
                        appendDigit();
                    } else {
                        inputText = s.toString();
                        deleteDigit();
                    }
                } else {
                    inputText = s.toString();
                    deleteDigit();
                }
            }
        });
        viewHolder.getView(R.id.tv_enSure).setOnClickListener(v -> onEnsureClick(v));

        viewHolder.getTextView(R.id.tv_logistics_code).setText(formatCode(logisticsCode));

        //验证码列表
        RecyclerView codeList = (RecyclerView) viewHolder.getView(R.id.rv_input_logistics_code);
        GridLayoutManager layoutManager = new GridLayoutManager(hostActivity, codeLength);
        codeList.setLayoutManager(layoutManager);
        codeAdapter = new OrderLogisticsCodeAdapter();
        // Cells come from codeDigits, and the highlighted cell comes from selectedIndex. Each
        // change calls setSelectPos and then a full refresh.
        codeAdapter.setSelectPos(selectedIndex);
        codeList.setAdapter(codeAdapter);
        codeAdapter.setNewData(codeDigits);
        // Tapping a cell moves the cursor there, even from the -1 state, so the next character
        // overwrites that cell. The keyboard is shown again.
        codeAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                selectedIndex = position;
                focusCodeInput();
                codeAdapter.setSelectPos(selectedIndex);
                codeAdapter.notifyDataSetChanged();
            }
        });
        ConstraintLayout contentLayout = (ConstraintLayout) viewHolder.getView(R.id.cl_content);
        // When the keyboard appears, the content moves up by the keyboard's height from its
        // current offset; for example, 0 becomes -700 for a 700 px keyboard. When the keyboard
        // hides, the offset returns to 0.
        keyboardHelper.attachSoftInput(contentLayout, new SoftInputHelper.KeyboardChangeListener() {
            @Override
            public void onChanged(boolean isShow, int navigationBarHeight, int keyboardHeight) {
                if (isShow) {
                    contentLayout.setTranslationY(contentLayout.getTranslationY() - keyboardHeight);
                } else {
                    contentLayout.setTranslationY(0);
                }
            }
        });
    }

    /**
     * 物流单号每隔四位加一个空格
     *
     * @param logisticsCode 物流单号
     * @return 格式化后的单号
     */
    private String formatCode(String logisticsCode) {
        // For example, "123456789" gives "1234 5678 9". A length that is a multiple of four ends
        // with a space, and null gives an empty string.
        StringBuilder sb = new StringBuilder();
        if (logisticsCode != null) {
            int count = 0;
            for (int i = 0; i < logisticsCode.length(); i++) {
                sb.append(logisticsCode.charAt(i));
                count++;
                if (count % 4 == 0) {
                    sb.append(" ");
                }
            }
        }

        return sb.toString();
    }

    private void focusCodeInput() {
        codeEdit.setFocusable(true);
        codeEdit.requestFocus();
        SoftInputHelper.showSoftInput(codeEdit);
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        setUpViews(holder);
    }

    /**
     * Uses codeEdit, so setUpViews must have run first.
     */
    public void hideKeyBoard() {
        SoftInputHelper.hideSoftInput(codeEdit);
    }

    /**
     * Optional: onEnsureClick skips a null callback but still closes the dialog.
     */
    public void setCallBackLogisticsCode(LogisticsCodeCallBack callBackListener) {
        this.callBackListener = callBackListener;
    }

    /**
     * Must be called before binding, because setUpViews uses the host activity and shows the
     * number.
     */
    public void setData(Activity context, String logisticsCode) {
        this.hostActivity = context;
        this.logisticsCode = logisticsCode;
    }
}
