package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
 * Keeps titleText and the basic list in step with basic.baseInfo. Dirty bits: 0x1 means the
 * baseInfo value changed, 0x2 means basic was replaced, 0x4 means a full invalidate.
 */
public class ItemCertificationBasicInfoBindingImpl extends ItemCertificationBasicInfoBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(com.dortemex.android.business.shop.R.id.reject_background_view, 3);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  private long mDirtyFlags = -1L;

  public ItemCertificationBasicInfoBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    // Slots: 0 the root layout, 1 titleText, 2 the list (both tagged), 3 the stamp image (by id).
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ItemCertificationBasicInfoBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    super(bindingComponent, root, 1
        , (RecyclerView) bindings[2]
        , (ImageView) bindings[3]
        , (TextView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.basic.setTag(null);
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
        return onBaseInfoChanged((ObservableField<BaseInfo>) object, fieldId);
    }
    return false;
  }
  private boolean onBaseInfoChanged(ObservableField<BaseInfo> mBasicBaseInfo, int fieldId) {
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
    java.lang.String baseInfoTitle = null;
    BaseInfo basicBaseInfoGetValue = null;
    ObservableField<BaseInfo> basicBaseInfo = null;
    List<BaseInfo.BaseInfoData> baseInfoDataList = null;

    if ((dirtyFlags & 0x7L) != 0) {

        if (basic != null) {
          // read basic.baseInfo
          basicBaseInfo = basic.getBaseInfo();
        }
        updateRegistration(0, basicBaseInfo);

        if (basicBaseInfo != null) {
          // read basic.baseInfo.get()
          basicBaseInfoGetValue = basicBaseInfo.get();
        }

        if (basicBaseInfoGetValue != null) {
          // read basic.baseInfo.get().title
          baseInfoTitle = basicBaseInfoGetValue.getTitle();
          // read basic.baseInfo.get().data
          baseInfoDataList = basicBaseInfoGetValue.getData();
        }
    }

    if ((dirtyFlags & 0x7L) != 0) {
      // setItems takes a non-null list, so an absent list is shown as an empty one.
      if (baseInfoDataList != null) {
        com.dortemex.android.business.shop.servicecertification.ServiceCertificationBindings.setItems(this.basic, (List) baseInfoDataList);
      } else {
        com.dortemex.android.business.shop.servicecertification.ServiceCertificationBindings.setItems(this.basic, (List) java.util.Collections.emptyList());
      }
      TextViewBindingAdapter.setText(this.titleText, baseInfoTitle);
    }
  }
}
