/*
 * Binds one IUserModel to an online-user row: the name goes through UtilsKt.getEncodePhoneNumber
 * into the name TextView, and the avatar is loaded with DatabindingUtils.loadImg, with "https:"
 * put in front of avatars that start with "//". setUser and invalidateAll only record dirty bits
 * in mDirtyFlags under synchronized(this) and request a rebind. executeBindings later takes and
 * clears those bits and touches the views only when bit 0x1 (user set) or 0x2 (invalidateAll) is
 * present. The other views are exposed by the superclass but are never written here.
 */
package com.baijiayun.liveuibase.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.baijiayun.bjyutils.kt.UtilsKt;
import com.baijiayun.livebase.models.imodels.IUserModel;
import com.baijiayun.livebase.widgets.view.RoundImageView;
import com.baijiayun.liveuibase.BR;
import com.baijiayun.liveuibase.R;
import com.baijiayun.liveuibase.utils.DatabindingUtils;

public class BjyPadLayoutItemOnlineUserBindingImpl extends BjyPadLayoutItemOnlineUserBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes = null;
    /**
     * Maps view ids to slots of the bindings array that mapBindings fills: slots 3 to 6 are listed
     * here, while slot 0 is the root and slots 1 and 2 are the avatar and name views passed to the
     * superclass.
     */
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.item_award_container, 3);
        sViewsWithIds.put(R.id.item_award_icon, 4);
        sViewsWithIds.put(R.id.item_award_count, 5);
        sViewsWithIds.put(R.id.item_online_user_role, 6);
    }
    // views
    @NonNull
    private final RelativeLayout mboundView0;

    public BjyPadLayoutItemOnlineUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The 7 is the size of the bindings array, covering slots 0 to 6 used in the constructor
        // below.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    private BjyPadLayoutItemOnlineUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observed local fields, which matches onFieldChange always
        // returning false; the casts must follow the slot numbers in sViewsWithIds, so bindings[3]
        // is the award container and bindings[6] the role text.
        super(bindingComponent, root, 0
            , (LinearLayout) bindings[3]
            , (TextView) bindings[5]
            , (AppCompatImageView) bindings[4]
            , (RoundImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[6]
            );
        this.itemOnlineUserAvatar.setTag(null);
        this.itemOnlineUserName.setTag(null);
        this.mboundView0 = (RelativeLayout) bindings[0];
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Marks the binding dirty at once so the first executeBindings fills the avatar and name
        // even if setUser is never called.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, dropping any pending 0x1; that is harmless because
                // executeBindings treats 0x1 and 0x2 the same through the 0x3 mask.
                mDirtyFlags = 0x2L;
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
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Any variable id other than BR.user returns false and stores nothing; a non-null value of
        // the wrong type for BR.user throws ClassCastException in the cast.
        if (BR.user == variableId) {
            setUser((IUserModel) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setUser(@Nullable IUserModel User) {
        // mUser is written outside the lock; executeBindings reads it after taking the flags, so
        // it sees the latest user set before that pass.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    protected void executeBindings() {
        // Copying and clearing the flags inside the lock means a setUser arriving during this pass
        // sets a fresh bit and schedules another pass instead of being lost.
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        IUserModel user = mUser;
        java.lang.String userNameEncode = null;
        boolean userAvatarStartsWithDoubleSlash = false;
        java.lang.String userAvatarHttpsUserAvatarAsString = null;
        java.lang.String userAvatar = null;
        java.lang.String userName = null;

        if ((dirtyFlags & 0x3L) != 0) {



                // With a null user, name and avatar stay null, so getEncodePhoneNumber receives
                // null and loadImg gets a null source.
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }


                // read UtilsKt.getEncodePhoneNumber(user.name)
                userNameEncode = UtilsKt.getEncodePhoneNumber(userName);
            if(userAvatar != null) {
                userAvatarStartsWithDoubleSlash = userAvatar.startsWith("//");
            }
            // Records in the local flag copy which avatar branch applies, 0x8 for a "//" avatar
            // and 0x4 otherwise.
            if((dirtyFlags & 0x3L) != 0) {
                if(userAvatarStartsWithDoubleSlash) {
                        dirtyFlags |= 0x8L;

                }
                else {
                        dirtyFlags |= 0x4L;

                }
            }


                // For example, an avatar of "//" followed by a path becomes "https:" followed by
                // that same string, while an avatar already starting with a scheme is used as it
                // is.
                if (userAvatarStartsWithDoubleSlash) {
                    // protocol-relative avatar URL gets an https scheme
                    userAvatarHttpsUserAvatarAsString = ("https:") + (userAvatar);
                }
        }

        if ((dirtyFlags & 0x3L) != 0) {

                // Both views are written only when bit 0x1 or 0x2 was set, so a pass with no
                // pending change leaves them untouched.
                DatabindingUtils.loadImg(this.itemOnlineUserAvatar, userAvatarStartsWithDoubleSlash ? userAvatarHttpsUserAvatarAsString : userAvatar);
                TextViewBindingAdapter.setText(this.itemOnlineUserName, userNameEncode);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
