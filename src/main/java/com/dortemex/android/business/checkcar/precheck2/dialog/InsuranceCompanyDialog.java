/*
 * A bottom-anchored dialog for choosing one insurance company from a list, with a search field, a
 * close icon and a confirm button. bindData fills the list with six fixed entries and then wires
 * the views. Tapping a row marks only that row as checked and enables the confirm button. The
 * close handlers hide the keyboard and dismiss the dialog, and every click handler reports the
 * click to the analytics tracker.
 */
package com.dortemex.android.business.checkcar.precheck2.dialog;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.sensorsdata.analytics.android.autotrack.aop.SensorsDataAutoTrackHelper;
import com.sensorsdata.analytics.android.sdk.SensorsDataInstrumented;
import com.dortemex.android.business.checkcar.R;
import com.dortemex.android.business.checkcar.precheck2.adapter.InsuranceCompanyAdapter;
import com.dortemex.android.business.checkcar.precheck2.model.InsuranceCompanyListModel;
import com.dortemex.android.lib.dialog.base.BaseDialog;
import com.dortemex.android.lib.dialog.base.ViewHolder;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;

public class InsuranceCompanyDialog extends BaseDialog {

    private RecyclerView companyList;
    private ArrayList<InsuranceCompanyListModel> companies;
    private ImageView cancelView;
    private Button ensureButton;
    private InsuranceCompanyAdapter companyAdapter;
    private EditText searchEdit;

    /**
     * Passes the selection layout, a wrap-content size, bottom placement and an empty bundle to
     * configs. The -1 arguments are passed through as given.
     */
    public static InsuranceCompanyDialog newInstance() {
        InsuranceCompanyDialog insuranceCompanyDialog = new InsuranceCompanyDialog();
        Bundle bundle = new Bundle();
        insuranceCompanyDialog.configs(-1, R.layout.dialog_selected_insurance_company, -1,
                RecyclerView.LayoutParams.WRAP_CONTENT, BaseDialog.LayoutIndexs.Bottom, bundle);
        return insuranceCompanyDialog;
    }

    @Override
    protected void bindData(@Nullable ViewHolder holder) {
        // The list is rebuilt on every bind, so the checked flags from an earlier bind are not
        // kept.
        companies = new ArrayList<>();
        companies.add(new InsuranceCompanyListModel("中国银行"));
        companies.add(new InsuranceCompanyListModel("中国银行"));
        companies.add(new InsuranceCompanyListModel("中国银行"));
        companies.add(new InsuranceCompanyListModel("中国银行"));
        companies.add(new InsuranceCompanyListModel("中国银行"));
        companies.add(new InsuranceCompanyListModel("中国银行"));
        // With a null holder the views stay unbound and the list is prepared but never shown.
        if (holder != null) {
            // bindViews must run before bindClickListeners, because it assigns ensureButton and
            // cancelView, which the listeners are attached to.
            bindViews(holder);
            bindClickListeners(holder);
        }
    }

    private void bindViews(ViewHolder holder) {
        searchEdit = (EditText) holder.getView(R.id.search_key_word);
        searchEdit.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                if (hasFocus) {
                    // Opens the soft keyboard as soon as the search field gains focus.
                    showInputMethod(searchEdit);
                }
            }
        });
        ensureButton = (Button) holder.getView(R.id.btn_ensure);
        // ensureButton must already be assigned, since setEnsureEnabled writes to it. The button
        // stays unclickable and grey until a row is tapped.
        setEnsureEnabled(false);
        cancelView = (ImageView) holder.getView(R.id.iv_dialog_cancel);
        companyList = (RecyclerView) holder.getView(R.id.rv_insurance_company_list);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext());
        companyList.setLayoutManager(layoutManager);
        companyAdapter = new InsuranceCompanyAdapter();
        companyList.setAdapter(companyAdapter);
        companyAdapter.setNewData(companies);
        companyAdapter.setOnItemClickListener(this::onCompanyItemClick);

    }

    private void bindClickListeners(ViewHolder holder) {
        // cancelView is the same iv_dialog_cancel view, and the setOnClickListener call below
        // replaces this listener, so taps on the icon end up in onCloseClick.
        holder.getView(R.id.iv_dialog_cancel).setOnClickListener(this::onCancelClick);
        ensureButton.setOnClickListener(InsuranceCompanyDialog::onEnsureClick);
        cancelView.setOnClickListener(this::onCloseClick);
    }

    @SensorsDataInstrumented
    private static void onEnsureClick(View view) {
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onCompanyItemClick(BaseQuickAdapter adapter, View view, int position) {
        updateList(position);
    }

    /**
     * Checks only the tapped row and clears every other row, so at most one row is checked.
     * Tapping position 2 of six leaves only index 2 checked.
     */
    private void updateList(int positon) {
        for (int i = 0; i < companyAdapter.getData().size(); i++) {
            companyAdapter.getData().get(i).setCheck(i == positon);
        }
        setEnsureEnabled(true);
        // Redraws the whole list so that rows which were just unchecked refresh too.
        companyAdapter.notifyDataSetChanged();
    }

    /**
     * The button's selected and clickable states switch together with its text colour: white when
     * enabled, grey when disabled.
     */
    private void setEnsureEnabled(boolean enable) {
        if (enable) {
            ensureButton.setSelected(true);
            ensureButton.setClickable(true);
            ensureButton.setTextColor(Color.WHITE);
        } else {
            ensureButton.setSelected(false);
            ensureButton.setClickable(false);
            ensureButton.setTextColor(getResources().getColor(R.color.th_color_C5CAD3));
        }
    }

    @SensorsDataInstrumented
    private void onCancelClick(View view) {
        dismiss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    @SensorsDataInstrumented
    private void onCloseClick(View view) {
        hideSoftKeyBoard();
        // Hides the keyboard first, then dismisses in a way that still works if the host's state
        // has already been saved.
        dismissAllowingStateLoss();
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

}
