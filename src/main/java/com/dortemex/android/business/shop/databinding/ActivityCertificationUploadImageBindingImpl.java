/*
 * Implements the upload-image binding by pushing the list in uploadImage.imgData into imageList
 * through ServiceCertificationBindings.setItems. Changes are recorded as bits in mDirtyFlags: 0x1
 * when the observed imgData field notifies, 0x2 when setUploadImage replaces the view model, and
 * 0x4 from invalidateAll. Each of these paths requests a rebind. executeBindings later takes and
 * clears the flags under the lock, and refreshes the list if any of the three bits is set.
 */
package com.dortemex.android.business.shop.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ObservableField;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

import com.dortemex.android.business.shop.BR;
import com.dortemex.android.business.shop.R;
import com.dortemex.android.business.shop.servicecertification.viewmodel.UploadImageViewModel;
import com.dortemex.android.lib.widget.textview.ButtonBgUi;

import java.util.ArrayList;

public class ActivityCertificationUploadImageBindingImpl extends ActivityCertificationUploadImageBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;

  @Nullable
  private static final SparseIntArray sViewsWithIds;

  static  {
    sIncludes = null;
    // uploadBar and saveButton are found by id into slots 2 and 3. Slot 0 is the root, and slot 1,
    // imageList, is located by its layout tag.
    sViewsWithIds = new SparseIntArray();
    sViewsWithIds.put(R.id.certification_upload_bar, 2);
    sViewsWithIds.put(R.id.certification_save, 3);
  }

  // views
  @NonNull
  private final LinearLayout rootLayout;

  /**
   * Starts with every bit set, so no change is missed before the constructor's invalidateAll
   * narrows it to 0x4.
   */
  private long mDirtyFlags = -1L;

  public ActivityCertificationUploadImageBindingImpl(@Nullable DataBindingComponent bindingComponent,
      @NonNull View root) {
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private ActivityCertificationUploadImageBindingImpl(DataBindingComponent bindingComponent, View root,
      Object[] bindings) {
    // One local field slot: slot 0 observes the imgData ObservableField.
    super(bindingComponent, root, 1
        , (ButtonBgUi) bindings[3]
        , (View) bindings[2]
        , (RecyclerView) bindings[1]
        );
    this.rootLayout = (LinearLayout) bindings[0];
    this.rootLayout.setTag(null);
    this.imageList.setTag(null);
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
        return onImgDataChanged((ObservableField<ArrayList<String>>) object, fieldId);
    }
    return false;
  }
  private boolean onImgDataChanged(ObservableField<ArrayList<String>> mUploadImageImgData,
      int fieldId) {
    // BR._all is the id an ObservableField reports when its value is set, so only whole-value
    // replacements mark the list dirty.
    if (fieldId == BR._all) {
        synchronized(this) {
                mDirtyFlags |= 0x1L;
            }
            return true;
    }
    return false;
  }

  @Override
  public void setUploadImage(@Nullable UploadImageViewModel UploadImage) {
    this.mUploadImage = UploadImage;
    synchronized(this) {
        mDirtyFlags |= 0x2L;
    }
    notifyPropertyChanged(BR.uploadImage);
    super.requestRebind();
  }

  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
      boolean variableSet = true;
    if (BR.uploadImage == variableId) {
      setUploadImage((UploadImageViewModel) variable);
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
    UploadImageViewModel uploadImage = mUploadImage;
    java.util.ArrayList<java.lang.String> imgDataGet = null;
    androidx.databinding.ObservableField<java.util.ArrayList<java.lang.String>> uploadImageImgData = null;
    java.util.ArrayList<java.lang.String> imgDataGetValue = null;

    if ((dirtyFlags & 0x7L) != 0) {

        if (uploadImage != null) {
          // read uploadImage.imgData
          uploadImageImgData = uploadImage.getImgData();
        }
        // updateRegistration moves the observer from any previous imgData field to the current
        // one, or drops it when the view model or field is null. This way a replaced view model
        // stops triggering rebinds from its old field.
        updateRegistration(0, uploadImageImgData);

        if (uploadImageImgData != null) {
          // read uploadImage.imgData.get()
          imgDataGetValue = uploadImageImgData.get();
        }
        // read uploadImage.imgData.get()
        imgDataGet = imgDataGetValue;
    }

    // A null view model, a null field and a null value all reach setItems as null.
    if ((dirtyFlags & 0x7L) != 0) {
      com.dortemex.android.business.shop.servicecertification.ServiceCertificationBindings.setItems(this.imageList, imgDataGet);
    }
  }
}
