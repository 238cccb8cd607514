/*
 * Declares the abstract binding for one job certification list item. It exposes no views, only a
 * bindable PreJobCertificationList bean and static factories tied to
 * R.layout.item_job_certification. The concrete subclass keeps the item's text views and
 * implements setJobBean.
 */
package com.dortemex.android.business.shop.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.shopguide.model.JobCertificationBean;

public abstract class ItemJobCertificationBinding extends ViewDataBinding {

    /**
     * The bean the row displays. The subclass setter assigns it, and the subclass's binding pass
     * reads it.
     */
    @Bindable
    protected JobCertificationBean.PreJobCertificationList mJobBean;

    /**
     * No view references are taken here; the concrete subclass keeps its views as private fields.
     */
    protected ItemJobCertificationBinding(Object _bindingComponent, View root, int localFieldCount
    ) {
        super(_bindingComponent, root, localFieldCount);
    }

    public abstract void setJobBean(@Nullable JobCertificationBean.PreJobCertificationList jobBean);

    @Nullable
    public JobCertificationBean.PreJobCertificationList getJobBean() {
        return mJobBean;
    }

    @NonNull
    public static ItemJobCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent) {
        return inflate(inflater, container, attachToParent, DataBindingUtil.getDefaultComponent());
    }

    @NonNull
    public static ItemJobCertificationBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }

    /**
     * Builds the row with a null parent and without attaching it. Inside a RecyclerView, the
     * three-argument form with attachToParent false is the usual choice.
     */
    @Deprecated
    @NonNull
    public static ItemJobCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_job_certification, null, false, bindingComponent);
    }

    @Deprecated
    @NonNull
    public static ItemJobCertificationBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, boolean attachToParent, @Nullable Object bindingComponent) {
        return ViewDataBinding.inflateInternal(inflater, R.layout.item_job_certification, container, attachToParent, bindingComponent);
    }

    /**
     * Casts the binding found for an existing row view; the view must come from
     * item_job_certification.
     */
    @Deprecated
    public static ItemJobCertificationBinding bind(@NonNull View view, @Nullable Object bindingComponent) {
        return (ItemJobCertificationBinding) ViewDataBinding.bind(bindingComponent, view, R.layout.item_job_certification);
    }

    public static ItemJobCertificationBinding bind(@NonNull View root) {
        return bind(root, DataBindingUtil.getDefaultComponent());
    }
}
