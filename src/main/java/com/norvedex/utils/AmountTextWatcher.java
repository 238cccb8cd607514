/*
 * Keeps an EditText showing an amount with two decimals, where new digits shift in from the right
 * and deletions shift digits back out. beforeTextChanged stores the old text and onTextChanged
 * stores the new text. afterTextChanged then works out the replacement and writes it back. The
 * selfChange flag makes the afterTextChanged call caused by that write-back return at once, while
 * the other two callbacks still record it.
 */
package com.norvedex.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.Spannable;
import android.text.TextWatcher;
import android.widget.EditText;

import java.math.BigDecimal;

/**
 * @Description: 金额输入框监听
 */
public class AmountTextWatcher implements TextWatcher {
    protected EditText editText;
    boolean selfChange = false;
    String previousText = "0.00";
    String currentText = "0.00";

    public AmountTextWatcher(EditText edt) {
        this.editText = edt;
        // Starts with the cursor at the end, because digits are only meant to be added or removed
        // there.
        setCursorToEnd(editText);
    }

    // 将EditText的光标设置到EditText内容的末尾
    private void setCursorToEnd(EditText edt) {
        Editable editable = edt.getText();
        if (editable instanceof Spannable) {
            Selection.setSelection(editable, editable.length());
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        // 如果是自己改变的，直接返回
        if (selfChange) {
            return;
        }
        String newText = "0.00";
        int len = currentText.length();

        // A result longer than nine characters is rejected and the last accepted text comes back.
        if(len > 9){// 超过最大长度，恢复原值
            newText = previousText;
        } else if(currentText.length() < previousText.length()){
            if(!previousText.toString().equals("0.00") && currentText.length() > 0){
                BigDecimal b = new BigDecimal(currentText.toString());
                BigDecimal ten = new BigDecimal(10);
                newText = String.valueOf(b.divide(ten, 2, BigDecimal.ROUND_DOWN));
            }
        }else if(currentText.length() > previousText.length()){
            BigDecimal old = new BigDecimal(currentText.toString());
            BigDecimal ten = new BigDecimal(10);
            double ndValue = old.multiply(ten).doubleValue();
            newText = FormatUtils.getFormatAmount(ndValue);
        }else{
            newText = currentText;
        }

        // setText fires this watcher again, and the flag makes that inner afterTextChanged call
        // return at once.
        selfChange = true;
        editText.setText(newText);
        selfChange = false;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        previousText = s.toString();
        if("".equals(previousText)){
            previousText = "0.00";
        }
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        currentText = s.toString();
        // Typing one character into an empty field gives a single character, which is padded here.
        // For example "5" becomes "0.005", so the multiply path above can shift it in.
        if(currentText.length() == 1){
            currentText = "0.00"+currentText;
        }
        setCursorToEnd(editText);
    }
}
