/*
 * Implements the service certification detail binding by mapping twenty-two views, six of them the
 * roots of included layouts, and drives the nested bindings from one shared view model.
 * setDetailViewModel or invalidateAll sets a bit in mDirtyFlags and requests a rebind.
 * executeBindings then hands detailViewModel to all six nested bindings through setBasic and runs
 * each one's bindings. invalidateAll, hasPendingBindings and setLifecycleOwner forward to every
 * nested binding, so the parent refreshes and reports for the whole tree. onFieldChange turns a
 * notification from local field 0 to 5 into dirty bits 0x1 to 0x20.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;

public class ServiceCertificationDetailBindingImpl2 extends ServiceCertificationDetailBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Twenty-two slots match the count given to mapBindings. setIncludes attaches six layouts
        // under slot 1 and places their bindings in slots 3 to 8, in the listed order.
        sIncludes = new ViewDataBinding.IncludedLayouts(22);
        sIncludes.setIncludes(1, 
            new String[] {"item_certification_basic_info", "item_certification_medal", "item_certification_condition", "item_certification_basic_certificate", "item_certification_recommend", "item_certification_scale"},
            new int[] {3, 4, 5, 6, 7, 8},
            new int[] {com.dortemex.android.business.shop.R.layout.item_certification_basic_info, com.dortemex.android.business.shop.R.layout.item_certification_medal, com.dortemex.android.business.shop.R.layout.item_certification_condition, com.dortemex.android.business.shop.R.layout.item_certification_basic_certificate, com.dortemex.android.business.shop.R.layout.item_certification_recommend, com.dortemex.android.business.shop.R.layout.item_certification_scale});
        // These views are found by id: slots 2 and 9 to 21. Slots 0 and 1, the two root-level
        // LinearLayouts, are absent from this table.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.certification_detail_bar, 2);
        sViewsWithIds.put(R.id.service_detail_ns, 9);
        sViewsWithIds.put(R.id.certification_ll_reject, 10);
        sViewsWithIds.put(R.id.certification_tx_reject, 11);
        sViewsWithIds.put(R.id.sc_tv_premium_rl, 12);
        sViewsWithIds.put(R.id.sc_tv_premium_title, 13);
        sViewsWithIds.put(R.id.sc_tv_premium_tech_num, 14);
        sViewsWithIds.put(R.id.sc_tv_premium_tech_name, 15);
        sViewsWithIds.put(R.id.ll_Position_container, 16);
        sViewsWithIds.put(R.id.description_ll, 17);
        sViewsWithIds.put(R.id.description_et, 18);
        sViewsWithIds.put(R.id.description_tx, 19);
        sViewsWithIds.put(R.id.certification_detail_ll_submit, 20);
        sViewsWithIds.put(R.id.btn_submit, 21);
    }
    // views
    @NonNull
    private final android.widget.LinearLayout mboundView0;
    @NonNull
    private final android.widget.LinearLayout mboundView1;

    public ServiceCertificationDetailBindingImpl2(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // The bindings array from mapBindings supplies every view and nested binding passed to the
        // private constructor.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 22, sIncludes, sViewsWithIds));
    }
    private ServiceCertificationDetailBindingImpl2(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // 6 is the local field count, one per nested binding, matching the ids 0 to 5 in
        // onFieldChange. Example: the fourth include, item_certification_basic_certificate, went
        // to slot 6, so bindings[6] is passed as basic.
        super(bindingComponent, root, 6
            , (com.dortemex.android.business.shop.databinding.ItemCertificationBasicInfoBinding) bindings[3]
            , (com.dortemex.android.business.shop.databinding.BasicCertificateBinding) bindings[6]
            , (com.dortemex.android.lib.widget.textview.ButtonBgUi) bindings[21]
            , (android.view.View) bindings[2]
            , (android.widget.LinearLayout) bindings[20]
            , (android.widget.LinearLayout) bindings[10]
            , (android.widget.TextView) bindings[11]
            , (com.dortemex.android.business.shop.databinding.ItemCertificationConditionBinding) bindings[5]
            , (com.dortemex.android.lib.widget.ClearEditText) bindings[18]
            , (android.widget.LinearLayout) bindings[17]
            , (android.widget.TextView) bindings[19]
            , (android.widget.LinearLayout) bindings[16]
            , (com.dortemex.android.business.shop.databinding.ItemCertificationMedalBinding) bindings[4]
            , (com.dortemex.android.business.shop.databinding.ItemCertificationRecommendBinding) bindings[7]
            , (android.widget.RelativeLayout) bindings[12]
            , (android.widget.TextView) bindings[15]
            , (android.widget.TextView) bindings[14]
            , (android.widget.TextView) bindings[13]
            , (com.dortemex.android.business.shop.databinding.CertificationScaleBinding) bindings[8]
            , (androidx.core.widget.NestedScrollView) bindings[9]
            );
        // setContainedBinding links each nested binding to this parent; all six are linked before
        // invalidateAll runs.
        setContainedBinding(this.basicInfo);
        setContainedBinding(this.basic);
        setContainedBinding(this.tools);
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.mboundView1 = (android.widget.LinearLayout) bindings[1];
        this.mboundView1.setTag(null);
        setContainedBinding(this.medal);
        setContainedBinding(this.recommend);
        setContainedBinding(this.scale);
        setRootTag(root);
        // Runs last because invalidateAll calls into every nested binding, and those fields must
        // already be set.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only 0x80 survives, dropping any pending nested-binding bits. 0x80 lies inside
                // the 0xc0 mask, so the next pass hands out the view model again.
                mDirtyFlags = 0x80L;
        }
        // Each nested binding is marked fully dirty too, so its own views are rewritten in the
        // next pass.
        basicInfo.invalidateAll();
        medal.invalidateAll();
        tools.invalidateAll();
        basic.invalidateAll();
        recommend.invalidateAll();
        scale.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checked in the same order as invalidateAll; the first nested binding with pending work
        // ends the search with true.
        if (basicInfo.hasPendingBindings()) {
            return true;
        }
        if (medal.hasPendingBindings()) {
            return true;
        }
        if (tools.hasPendingBindings()) {
            return true;
        }
        if (basic.hasPendingBindings()) {
            return true;
        }
        if (recommend.hasPendingBindings()) {
            return true;
        }
        if (scale.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.detailViewModel is accepted; any other id returns false and changes nothing.
        if (BR.detailViewModel == variableId) {
            setDetailViewModel((com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    public void setDetailViewModel(@Nullable com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel DetailViewModel) {
        this.detailViewModel = DetailViewModel;
        synchronized(this) {
            // 0x40 is the detailViewModel bit. A null model is passed on to all six nested
            // bindings as null.
            mDirtyFlags |= 0x40L;
        }
        notifyPropertyChanged(BR.detailViewModel);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        // The same owner goes to every nested binding, so all six share this screen's lifecycle
        // owner.
        super.setLifecycleOwner(lifecycleOwner);
        basicInfo.setLifecycleOwner(lifecycleOwner);
        medal.setLifecycleOwner(lifecycleOwner);
        tools.setLifecycleOwner(lifecycleOwner);
        basic.setLifecycleOwner(lifecycleOwner);
        recommend.setLifecycleOwner(lifecycleOwner);
        scale.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Local field ids map as 0 medal, 1 scale, 2 basic, 3 tools, 4 basicInfo and 5 recommend;
        // any other id returns false.
        switch (localFieldId) {
            case 0 :
                return onChangeMedal((com.dortemex.android.business.shop.databinding.ItemCertificationMedalBinding) object, fieldId);
            case 1 :
                return onChangeScale((com.dortemex.android.business.shop.databinding.CertificationScaleBinding) object, fieldId);
            case 2 :
                return onChangeBasic((com.dortemex.android.business.shop.databinding.BasicCertificateBinding) object, fieldId);
            case 3 :
                return onChangeCondition((com.dortemex.android.business.shop.databinding.ItemCertificationConditionBinding) object, fieldId);
            case 4 :
                return onChangeBasicInfo((com.dortemex.android.business.shop.databinding.ItemCertificationBasicInfoBinding) object, fieldId);
            case 5 :
                return onChangeRecommend((com.dortemex.android.business.shop.databinding.ItemCertificationRecommendBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeMedal(com.dortemex.android.business.shop.databinding.ItemCertificationMedalBinding Medal, int fieldId) {
        // Only a BR._all notification marks the nested binding dirty. A change to one property
        // returns false and sets no bit; the other five helpers follow the same rule.
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeScale(com.dortemex.android.business.shop.databinding.CertificationScaleBinding Scale, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x2L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBasic(com.dortemex.android.business.shop.databinding.BasicCertificateBinding Basic, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x4L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeCondition(com.dortemex.android.business.shop.databinding.ItemCertificationConditionBinding Condition, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x8L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeBasicInfo(com.dortemex.android.business.shop.databinding.ItemCertificationBasicInfoBinding BasicInfo, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x10L;
            }
            return true;
        }
        return false;
    }
    private boolean onChangeRecommend(com.dortemex.android.business.shop.databinding.ItemCertificationRecommendBinding Recommend, int fieldId) {
        if (fieldId == BR._all) {
            synchronized(this) {
                    mDirtyFlags |= 0x20L;
            }
            return true;
        }
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            // Copying and clearing under the lock keeps any bits set while binding runs for the
            // next pass.
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // localize variables for thread safety
        com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel detailViewModel = this.detailViewModel;

        // 0xc0 is 0x40 (detailViewModel) plus 0x80 (invalidateAll). Example: if only medal
        // reported a change, dirtyFlags is 0x1, 0x1 & 0xc0 is 0, and the view model is not handed
        // out again. The nested bindings still run below.
        if ((dirtyFlags & 0xc0L) != 0) {

                // The same model instance goes to all six nested bindings, so each one reads its
                // data from the detail view model.
                this.basicInfo.setBasic(detailViewModel);
                this.basic.setBasic(detailViewModel);
                this.tools.setBasic(detailViewModel);
                this.medal.setBasic(detailViewModel);
                this.recommend.setBasic(detailViewModel);
                this.scale.setBasic(detailViewModel);
        }
        // Runs every nested binding's pending work after the model is set, whatever bits were
        // dirty, in the same order as invalidateAll.
        executeBindingsOn(basicInfo);
        executeBindingsOn(medal);
        executeBindingsOn(tools);
        executeBindingsOn(basic);
        executeBindingsOn(recommend);
        executeBindingsOn(scale);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): medal
        flag 1 (0x2L): scale
        flag 2 (0x4L): basic
        flag 3 (0x8L): condition
        flag 4 (0x10L): basicInfo
        flag 5 (0x20L): recommend
        flag 6 (0x40L): detailViewModel
        flag 7 (0x80L): null
    flag mapping end*/
}
