/*
 * Concrete binding that keeps the certification screen in step with its view model. It copies the
 * privacy info's name, mobile and ID number into three text views, and turns the canCheck flag
 * into the checkbox state, the submit enabled state and the visibility of a check icon and a
 * warning. Setters and observable-field callbacks set bits in mDirtyFlags and request a rebind;
 * executeBindings then reads and clears those bits and updates only the views tied to them. Clicks
 * on back and submit return through ClickCallback and are routed by id to goBack or startCheck.
 */
package com.dortemex.android.business.certification.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.certification.BR;
import com.dortemex.android.business.certification.R;
import com.dortemex.android.business.certification.generated.callback.ClickCallback;

public class CertificationActivityBindingImpl extends CertificationActivityBinding implements ClickCallback.ClickHandler {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;

    static {
        sIncludes = null;
        // Maps view ids to slots 9 to 18 of the array that mapBindings fills; slots 0 to 8 are
        // filled from the layout's binding tags instead.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tv_back_text, 9);
        sViewsWithIds.put(R.id.view_line, 10);
        sViewsWithIds.put(R.id.tv_deal, 11);
        sViewsWithIds.put(R.id.tv_private, 12);
        sViewsWithIds.put(R.id.imv_circle_one, 13);
        sViewsWithIds.put(R.id.view_line_one, 14);
        sViewsWithIds.put(R.id.imv_circle_two, 15);
        sViewsWithIds.put(R.id.tv_title_info, 16);
        sViewsWithIds.put(R.id.tv_title_face, 17);
        sViewsWithIds.put(R.id.imv_id_card, 18);
    }
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout rootLayout;
    @NonNull
    private final TextView tvName;
    @NonNull
    private final TextView tvMobile;
    @NonNull
    private final TextView tvIdNumber;
    @NonNull
    private final TextView tvWarning;
    @Nullable
    private final android.view.View.OnClickListener startCheckListener;
    @Nullable
    private final android.view.View.OnClickListener goBackListener;

    public CertificationActivityBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // 19 is the size of the bindings array, one slot per indexed view from 0 through 18.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }

    private CertificationActivityBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 2 is the number of observable fields this binding can watch: slot 0 for the view model's
        // data field and slot 1 for its canCheck field, matching the ids used in
        // updateRegistration and onFieldChange.
        super(bindingComponent, root, 2
                , (android.widget.ImageView) bindings[1]
                , (android.widget.CheckBox) bindings[3]
                , (android.widget.ImageView) bindings[4]
                , (android.widget.ImageView) bindings[13]
                , (android.widget.ImageView) bindings[15]
                , (android.widget.ImageView) bindings[18]
                , (android.widget.TextView) bindings[9]
                , (android.widget.TextView) bindings[11]
                , (android.widget.TextView) bindings[12]
                , (android.widget.TextView) bindings[2]
                , (android.widget.TextView) bindings[17]
                , (android.widget.TextView) bindings[16]
                , (android.view.View) bindings[10]
                , (android.view.View) bindings[14]
        );
        // Clears the tags that mapBindings used to find the views in slots 0 to 8.
        this.imvBack.setTag(null);
        this.agreementCheckBox.setTag(null);
        this.imvCheckIcon.setTag(null);
        this.rootLayout = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.rootLayout.setTag(null);
        this.tvName = (android.widget.TextView) bindings[5];
        this.tvName.setTag(null);
        this.tvMobile = (android.widget.TextView) bindings[6];
        this.tvMobile.setTag(null);
        this.tvIdNumber = (android.widget.TextView) bindings[7];
        this.tvIdNumber.setTag(null);
        this.tvWarning = (android.widget.TextView) bindings[8];
        this.tvWarning.setTag(null);
        this.tvSubmit.setTag(null);
        // Stores this binding in the root view's tag so it can be looked up from that view later.
        setRootTag(root);
        // Each listener carries the id that _internalCallbackOnClick switches on: 2 for submit
        // (startCheck) and 1 for back (goBack).
        startCheckListener = new com.dortemex.android.business.certification.generated.callback.ClickCallback(this, 2);
        goBackListener = new com.dortemex.android.business.certification.generated.callback.ClickCallback(this, 1);
        // Marks everything dirty so the first executeBindings attaches the listeners and fills all
        // views.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized (this) {
            // This assigns rather than ORs, and 0x8 alone is enough because both masks 0xd and 0xe
            // include it, so every view group is refreshed.
            mDirtyFlags = 0x8L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized (this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        boolean variableSet = true;
        // Only the certificationViewModel variable is known; any other id returns false so the
        // caller can tell that it was not accepted.
        if (BR.certificationViewModel == variableId) {
            setCertificationViewModel((com.dortemex.android.business.certification.viewmodel.CertificationViewModel) variable);
        } else {
            variableSet = false;
        }
        return variableSet;
    }

    @Override
    public void setCertificationViewModel(@Nullable com.dortemex.android.business.certification.viewmodel.CertificationViewModel CertificationViewModel) {
        this.certificationViewModel = CertificationViewModel;
        synchronized (this) {
            // Bit 0x4 marks a new view model; executeBindings then re-reads both observable fields
            // from it and registers listeners on them again.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(BR.certificationViewModel);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // localFieldId is the slot given to updateRegistration, 0 for data and 1 for canCheck; any
        // other id reports no change.
        switch (localFieldId) {
            case 0:
                return onChangeCertificationViewModelData((androidx.databinding.ObservableField<com.dortemex.android.business.certification.model.CertificationResult.PrivacyInfoBean>) object, fieldId);
            case 1:
                return onChangeCertificationViewModelCanCheck((androidx.databinding.ObservableField<java.lang.Boolean>) object, fieldId);
        }
        return false;
    }

    private boolean onChangeCertificationViewModelData(androidx.databinding.ObservableField<com.dortemex.android.business.certification.model.CertificationResult.PrivacyInfoBean> CertificationViewModelData, int fieldId) {
        // ObservableField reports a new value with BR._all, so only that id sets bit 0x1 and
        // counts as a change. Other ids return false and trigger no rebind.
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    private boolean onChangeCertificationViewModelCanCheck(androidx.databinding.ObservableField<java.lang.Boolean> CertificationViewModelCanCheck, int fieldId) {
        if (fieldId == BR._all) {
            synchronized (this) {
                mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }

    /**
     * Bits in mDirtyFlags: 0x1 means the data field changed, 0x2 the canCheck field changed, 0x4
     * the view model was replaced, and 0x8 a full invalidation. Mask 0xd selects the text views
     * and 0xe the canCheck views.
     */
    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // The flags are copied and cleared under the lock, so a change that arrives while views
        // are being updated sets new bits for the next pass instead of being lost.
        synchronized (this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        java.lang.String idNumber = null;
        java.lang.String name = null;
        java.lang.String mobile = null;
        com.dortemex.android.business.certification.viewmodel.CertificationViewModel certificationViewModel = this.certificationViewModel;
        androidx.databinding.ObservableField<java.lang.Boolean> certificationViewModelCanCheck = null;
        com.dortemex.android.business.certification.model.CertificationResult.PrivacyInfoBean certificationViewModelDataIdNumber = null;
        java.lang.Boolean certificationViewModelCanCheckGet = null;
        androidx.databinding.ObservableField<com.dortemex.android.business.certification.model.CertificationResult.PrivacyInfoBean> certificationViewModelData = null;
        int certificationViewModelCanCheckGetBooleanTrue = 0;
        boolean certificationViewModelCanCheckGetJavaLangBooleanFalse = false;

        if ((dirtyFlags & 0xfL) != 0) {


            // A canCheck-only change (0x2) skips this read of the data field.
            if ((dirtyFlags & 0xdL) != 0) {

                    // read CertificationViewModel.data
                    certificationViewModelData = certificationViewModel != null ? certificationViewModel.getData() : null;
                    // Registers for changes on the current data field in slot 0. A replaced view
                    // model moves the listener to the new field, and a null field drops it.
                    updateRegistration(0, certificationViewModelData);


                    if (certificationViewModelData != null) {
                        // read CertificationViewModel.data.get()
                        certificationViewModelDataIdNumber = certificationViewModelData.get();
                    }


                    // A null view model, null field or null field value leaves all three strings
                    // null, which blanks the text views.
                    if (certificationViewModelDataIdNumber != null) {
                        // read CertificationViewModel.data.idNumber
                        idNumber = certificationViewModelDataIdNumber.getIdNumber();
                        // read CertificationViewModel.data.mobile
                        mobile = certificationViewModelDataIdNumber.getMobile();
                        // read CertificationViewModel.data.name
                        name = certificationViewModelDataIdNumber.getName();
                    }
            }
            if ((dirtyFlags & 0xeL) != 0) {

                    // read CertificationViewModel.canCheck
                    certificationViewModelCanCheck = certificationViewModel != null ? certificationViewModel.getCanCheck() : null;
                    updateRegistration(1, certificationViewModelCanCheck);


                    if (certificationViewModelCanCheck != null) {
                        // read CertificationViewModel.canCheck.get()
                        certificationViewModelCanCheckGet = certificationViewModelCanCheck.get();
                    }
                if ((dirtyFlags & 0xeL) != 0) {
                    if(ViewDataBinding.safeUnbox(certificationViewModelCanCheckGet)) {
                            dirtyFlags |= 0x20L;
                    }
                    else {
                            dirtyFlags |= 0x10L;
                    }
                }


                    // read ViewDataBinding.safeUnbox(CertificationViewModel.canCheck.get())
                    certificationViewModelCanCheckGetJavaLangBooleanFalse = ViewDataBinding.safeUnbox(certificationViewModelCanCheckGet);
                if((dirtyFlags & 0xeL) != 0) {
                    // 8 is View.GONE and 0 is View.VISIBLE, so when canCheck is true the icon and
                    // warning are hidden, and otherwise they are shown.
                    if(certificationViewModelCanCheckGetJavaLangBooleanFalse) {
                            certificationViewModelCanCheckGetBooleanTrue = 8;
                    }
                    else {
                            certificationViewModelCanCheckGetBooleanTrue = 0;
                    }
                }
            }
        }
        // Bit 0x8 comes from invalidateAll, so listeners are attached on the first pass and on
        // full invalidation, not on each field change.
        if ((dirtyFlags & 0x8L) != 0) {

            this.imvBack.setOnClickListener(goBackListener);
            this.tvSubmit.setOnClickListener(startCheckListener);
        }
        // Worked case: setting canCheck to true sets bit 0x2. Because 0x2 & 0xe is nonzero, the
        // checkbox is checked, submit is enabled, and the icon and warning become GONE. Because
        // 0x2 & 0xd is zero, the text views are left untouched.
        if ((dirtyFlags & 0xeL) != 0) {

            androidx.databinding.adapters.CompoundButtonBindingAdapter.setChecked(this.agreementCheckBox, certificationViewModelCanCheckGetJavaLangBooleanFalse);
            this.imvCheckIcon.setVisibility(certificationViewModelCanCheckGetBooleanTrue);
            this.tvWarning.setVisibility(certificationViewModelCanCheckGetBooleanTrue);
            this.tvSubmit.setEnabled(certificationViewModelCanCheckGetJavaLangBooleanFalse);
        }
        if ((dirtyFlags & 0xdL) != 0) {

            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvName, name);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvMobile, mobile);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.tvIdNumber, idNumber);
        }
    }
    @Override
    public final void _internalCallbackOnClick(int sourceId , android.view.View callbackArg_0) {
        // localize variables for thread safety
        com.dortemex.android.business.certification.viewmodel.CertificationViewModel certificationViewModel = this.certificationViewModel;
        // certificationViewModel != null
        boolean certificationViewModelJavaLangObjectNull = false;



        // Ids match those given to the ClickCallback instances in the constructor. A null view
        // model makes the click do nothing, and unknown ids are ignored.
        switch(sourceId) {
            case 2: {
                // certificationViewModel != null
                certificationViewModelJavaLangObjectNull = (certificationViewModel) != (null);
                if (certificationViewModelJavaLangObjectNull) {


                    certificationViewModel.startCheck();
                }
                break;
            }
            case 1: {
                // certificationViewModel != null
                certificationViewModelJavaLangObjectNull = (certificationViewModel) != (null);
                if (certificationViewModelJavaLangObjectNull) {


                    certificationViewModel.goBack();
                }
                break;
            }
        }
    }
    // dirty flag
    private  long mDirtyFlags = -1L;
}
