/*
 * Updates the medal item views from basic.medalData. executeBindings reads the BaseInfo held in
 * that ObservableField, then hands its title to titleText and its data list to medalList through
 * ServiceCertificationBindings.setItems. Three entry points mark work and request a rebind:
 * setBasic, a notification from the registered medalData field through onFieldChange, and
 * invalidateAll. executeBindings takes the flags and clears them under the object lock, so changes
 * that arrive during a pass set fresh bits for the next one.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.servicecertification.viewmodel.ServiceCertificationDetailViewModel;

import java.util.List;

import info.BaseInfo;

/**
 * Keeps titleText and medalList in step with basic.medalData. Dirty bits: 0x1 means the medalData
 * value changed, 0x2 means basic was replaced, 0x4 means a full invalidate. The mask 0x7 covers
 * all three.
 */
public class ItemCertificationMedalBindingImpl extends ItemCertificationMedalBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = null;
  }

  // views
  @NonNull
  private final RelativeLayout rootLayout;

  /**
   * -1 sets every bit until the constructor's invalidateAll replaces it with 0x4.
   */
  private long mDirtyFlags = -1L;

  public ItemCertificationMedalBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Three view slots: 0 is the root layout, 1 is titleText, 2 is medalList. They are located by
    // layout tags because sViewsWithIds is null.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 3, sIncludes, sViewsWithIds));
  }
  private ItemCertificationMedalBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field slot, used to observe the medalData ObservableField.
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[2]
        , (TextView) bindings[1]
        );
    this.rootLayout = (RelativeLayout) bindings[0];
    // The layout tags used by mapBindings are cleared once the views are found. setRootTag then
    // marks the root as owned by this binding.
    this.rootLayout.setTag(null);
    this.medalList.setTag(null);
    this.titleText.setTag(null);
    setRootTag(root);
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
        mDirtyFlags = 4L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
        if (mDirtyFlags != 0) {
            return true;
        }
    }
    return false;
  }

  @Override
  protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
      case 0 :
        return onMedalDataChanged((ObservableField<BaseInfo>) object, fieldId);
    }
    return false;
  }
  private boolean onMedalDataChanged(ObservableField<BaseInfo> mBasicMedalData, int fieldId) {
    // Only BR._all, which an ObservableField reports when set is called, marks the data dirty.
    if (fieldId == BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
    }
    return false;
  }

  @Override
  public void setBasic(@Nullable ServiceCertificationDetailViewModel Basic) {
    this.mBasic = Basic;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    // Listeners on this binding are told that basic changed, and then a rebind is requested so the
    // 0x2 bit is applied.
    notifyPropertyChanged(BR.basic);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    if (BR.basic == variableId) {
      setBasic((ServiceCertificationDetailViewModel) variable);
    }
    else {
      variableSet = false;
        }
    return variableSet;
  }

  @Override
  protected void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
        dirtyFlags = mDirtyFlags;
        mDirtyFlags = 0;
    }
    ServiceCertificationDetailViewModel basic = mBasic;
    java.lang.String medalDataTitle = null;
    BaseInfo basicMedalDataGetValue = null;
    ObservableField<BaseInfo> basicMedalData = null;
    List<BaseInfo.BaseInfoData> medalDataDataList1 = null;

    if ((dirtyFlags & 0x7L) != 0) {

        if (basic != null) {
          // read basic.medalData
          basicMedalData = basic.getMedalData();
        }
        // Re-registers slot 0 on the current medalData field, so that a later set on that field,
        // and not on a replaced model's field, triggers onMedalDataChanged. A null field clears
        // the registration.
        updateRegistration(0, basicMedalData);

        if (basicMedalData != null) {
          // read basic.medalData.get()
          basicMedalDataGetValue = basicMedalData.get();
        }

        // If basic, medalData or its value is null, both title and list stay null and are still
        // pushed to the views.
        if (basicMedalDataGetValue != null) {
          // read basic.medalData.get().title
          medalDataTitle = basicMedalDataGetValue.getTitle();
          // read basic.medalData.get().data
          medalDataDataList1 = basicMedalDataGetValue.getData();
        }
    }

    if ((dirtyFlags & 0x7L) != 0) {
      com.dortemex.android.business.shop.servicecertification.ServiceCertificationBindings.setItems(this.medalList, medalDataDataList1);
      TextViewBindingAdapter.setText(this.titleText, medalDataTitle);
    }
  }
}
