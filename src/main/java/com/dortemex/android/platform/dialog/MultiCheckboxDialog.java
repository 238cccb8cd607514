/*
 * Bottom-sheet dialog listing choices from a caller-supplied BaseQuickAdapter, with an optional
 * free-text "other" field and confirm and cancel buttons. Item taps, confirm and cancel go to the
 * OnFinishSelect callback, which receives the dialog and decides whether to dismiss it; without a
 * callback, both buttons simply dismiss. When the other field is enabled, tapping the last list
 * item opens the soft keyboard on it and any other item closes it. setOtherMaxLength adds a length
 * cap that shows a toast when input is cut, plus a live "typed/max" counter.
 */
package com.dortemex.android.platform.dialog;

import android.app.Activity;
import android.content.Context;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.qmuiteam.qmui.widget.dialog.QMUIBottomSheet;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.dortemex.android.lib.toast.ToastHelper;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

/**
 * 多选弹窗
 */
public class MultiCheckboxDialog {

    private Activity mActivity;
    TextView tv_dialog_title;
    TextView tv_notice;
    TextView tv_limit;
    ButtonBgUi bt_cancel;
    RecyclerView recyclerView;
    LinearLayout ll_other;
    EditText et_reason;
    private QMUIBottomSheet popup;
    /**
     * Set from the constructor; gates the other-field row, the keyboard handling on item taps and
     * the hint and value setters.
     */
    boolean hasOther;


    public MultiCheckboxDialog(Activity activity, String title, String confirm, String cancel, boolean hasOther, BaseQuickAdapter adapter, final OnFinishSelect onFinishSelect) {
        this(activity, title, false, confirm, cancel, hasOther, adapter, onFinishSelect);
    }

    public MultiCheckboxDialog(Activity activity, String title, boolean leftConfirm, String confirm, String cancel, boolean hasOther, BaseQuickAdapter adapter, final OnFinishSelect onFinishSelect) {
        this.mActivity = activity;
        initPop(activity, title, leftConfirm, confirm, cancel, hasOther, adapter, onFinishSelect);
    }

    private void initPop(Activity activity, String title, boolean leftConfirm, String confirm, String cancel, boolean hasOther, BaseQuickAdapter adapter, final OnFinishSelect onFinishSelect) {
        this.hasOther = hasOther;
        // popup is null on the only path here (the constructor), so the sheet and its views are
        // always built once per instance.
        if (popup == null) {
            popup = new QMUIBottomSheet(activity);
            View view;
            if (leftConfirm) {
                view = activity.getLayoutInflater().inflate(R.layout.platform_dialog_multi_check_left_confirm, null);
            } else {
                view = activity.getLayoutInflater().inflate(R.layout.platform_dialog_multi_check_right_comfirm, null);
            }
            tv_dialog_title = (TextView) view.findViewById(R.id.tv_dialog_title);
            tv_notice = (TextView) view.findViewById(R.id.tv_notice);
            tv_limit = (TextView) view.findViewById(R.id.tv_limit);
            recyclerView = (RecyclerView) view.findViewById(R.id.recyclerView);
            ll_other = (LinearLayout) view.findViewById(R.id.ll_other);
            et_reason = (EditText) view.findViewById(R.id.et_reason);
            tv_dialog_title.setText(title);
            if (adapter != null) {
                // Turning off vertical scrolling makes the list lay out every row inside the sheet
                // rather than scrolling on its own.
                recyclerView.setLayoutManager(new LinearLayoutManager(mActivity) {
                    @Override
                    public boolean canScrollVertically() {
                        return false;
                    }
                });
                recyclerView.setAdapter(adapter);
                adapter.bindToRecyclerView(recyclerView);
                adapter.disableLoadMoreIfNotFullPage();
                adapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                    @Override
                    public void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position) {
                        if (hasOther) {
                            // The last adapter position opens the keyboard on the reason field;
                            // every other position closes it.
                            if (baseQuickAdapter.getData() != null && baseQuickAdapter.getData().size() - 1 == position) {
                                showKeyBoard();
                            } else {
                                hideKeyBoard();
                            }
                        }

                        if (onFinishSelect != null) {
                            onFinishSelect.onItemClick(baseQuickAdapter, view, position);
                        }
                    }
                });
            }
            bt_cancel = (ButtonBgUi) view.findViewById(R.id.bt_cancel);
            // An empty or null cancel label hides the button; its text is still set below.
            if(TextUtils.isEmpty(cancel)){
                bt_cancel.setVisibility(View.GONE);
            }
            ButtonBgUi btn_confirm = (ButtonBgUi) view.findViewById(R.id.btn_confirm);
            if (hasOther) {
                ll_other.setVisibility(View.VISIBLE);
            } else {
                ll_other.setVisibility(View.GONE);
            }
            bt_cancel.setText(cancel);
            btn_confirm.setText(confirm);

            // With a callback, dismissal is left to the callback; it gets this dialog so it can
            // read the reason or call dismissDialog.
            bt_cancel.setOnClickListener(v -> {
                if (onFinishSelect != null) {
                    onFinishSelect.cancel(MultiCheckboxDialog.this);
                } else {
                    dismissDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            btn_confirm.setOnClickListener(v -> {
                if (onFinishSelect != null) {
                    onFinishSelect.confirm(MultiCheckboxDialog.this);
                } else {
                    dismissDialog();
                }
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });
            popup.addContentView(view);

        }

    }

    public void hideCancelButton() {
        if (bt_cancel != null) {
            bt_cancel.setVisibility(View.GONE);
        }
    }


    /**
     * Null or empty hides the notice line altogether instead of leaving a blank row.
     */
    public void setNotice(String notice) {
        if (TextUtils.isEmpty(notice)) {
            tv_notice.setVisibility(View.GONE);
        } else {
            tv_notice.setVisibility(View.VISIBLE);
            tv_notice.setText(notice);
        }
    }

    /**
     * Both show and dismiss check the current state, so extra calls are harmless.
     */
    public void dismissDialog() {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }

    public void showDialog() {
        if (popup != null && !popup.isShowing()) {
            popup.show();
        }
    }

    public void setOtherHint(String hint) {
        if (hasOther) {
            et_reason.setHint(hint);
        }
    }

    /**
     * Puts the cursor after the inserted text; ignored when the other field is off or reason is
     * null.
     */
    public void setOtherValue(String reason) {
        if (hasOther && reason != null) {
            et_reason.setText(reason);
            et_reason.setSelection(reason.length());
        }

    }

    /**
     * Reads the field whatever hasOther is, returning an empty string if nothing was typed.
     */
    public String getOtherReaseon() {
        return et_reason.getText().toString();
    }

    /**
     * 设置其他理由的最大长度,如果超过则弹该msg吐司
     */
    public void setOtherMaxLength(final int maxLength, final String msg) {
        // setFilters replaces any filters already on the field; the overridden filter carries the
        // whole length logic.
        et_reason.setFilters(new InputFilter[]{new InputFilter.LengthFilter(maxLength) {
            @Override
            public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
                // keep is how many characters of the new input still fit. With maxLength 10, 8
                // characters present and "xyz" typed at the end with nothing replaced, keep is 10
                // - (8 - 0) = 2, which is less than 3, so the toast shows and "xy" is inserted.
                int keep = maxLength - (dest.length() - (dend - dstart));

                if (keep < (end - start)) {
                    ToastHelper.showInfo(et_reason.getContext(), msg);
                }
                if (keep <= 0) {
                    return "";
                } else if (keep >= end - start) {
                    // Returning null accepts the input unchanged.
                    return null;
                } else {
                    int destLen = keep + start;
                    //避免截断代理对字符
                    if (!Character.isHighSurrogate(source.charAt(destLen - 1))) {
                    } else if (--destLen == start) {
                        return "";
                    }
                    return source.subSequence(start, destLen);

                }
            }
        }});

        et_reason.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The counter only runs for a positive limit, e.g. "3/50" after three characters.
                if (maxLength > 0) {
                    tv_limit.setText(s.length() + "/" + maxLength);
                }
            }
        });
        if (maxLength > 0) {
            tv_limit.setText("0/" + maxLength);
        }


    }

    public interface OnFinishSelect {
        void confirm(MultiCheckboxDialog dialog);

        void cancel(MultiCheckboxDialog dialog);

        void onItemClick(BaseQuickAdapter baseQuickAdapter, View view, int position);
    }

    public boolean isHasOther() {
        return hasOther;
    }

    /**
     * Created lazily by showKeyBoard, so hideKeyBoard does nothing until the keyboard has been
     * shown once.
     */
    private InputMethodManager imm;

    public void hideKeyBoard() {
        if (imm != null && imm.isActive()) {
            imm.hideSoftInputFromWindow(et_reason.getWindowToken(), 0);
            et_reason.clearFocus();
        }
    }

    public void showKeyBoard() {
        if (imm == null) {
            imm = (InputMethodManager) mActivity.getSystemService(Context.INPUT_METHOD_SERVICE);
        }
        // Enabling and focusing the field first gives showSoftInput a focused view to attach the
        // keyboard to.
        et_reason.setEnabled(true);
        et_reason.requestFocus();
        if (imm.isActive()) {
            imm.showSoftInput(et_reason, 2);
        }
    }
}
