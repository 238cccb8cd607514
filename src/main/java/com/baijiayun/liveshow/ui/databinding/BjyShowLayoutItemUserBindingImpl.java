/*
 * Generated data binding for a user list item. It shows a user's avatar and a display name derived
 * from the user's name. setUser and invalidateAll record changes as bits in mDirtyFlags and
 * request a rebind. executeBindings later reads and clears those bits under a lock, then
 * recomputes the avatar URL and name text from the current user. This pairing lets several quick
 * setUser calls collapse into one pass over the views.
 */
package com.baijiayun.liveshow.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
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
import com.baijiayun.liveshow.ui.BR;
import com.baijiayun.liveshow.ui.R;
import com.baijiayun.liveuibase.utils.DatabindingUtils;

public class BjyShowLayoutItemUserBindingImpl extends BjyShowLayoutItemUserBinding {

    /**
     * No included layouts, so mapBindings has nothing extra to resolve for includes.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Maps plain ID-carrying views to their slots in the bindings array. Slots 0 to 2 (root,
        // avatar, name) are the views with binding expressions, which mapBindings finds without
        // IDs here.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.end_type_iv, 3);
        sViewsWithIds.put(R.id.speak_state_tv, 4);
        sViewsWithIds.put(R.id.user_role_tv, 5);
    }
    @NonNull
    private final RelativeLayout mboundView0;
    /**
     * Bit 0x1 means the user changed and bit 0x2 means everything is invalid. The initial -1 keeps
     * hasPendingBindings true until the first binding pass.
     */
    private long mDirtyFlags = -1L;

    public BjyShowLayoutItemUserBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // The count 6 sizes the bindings array to the three expression views plus the three
        // ID-only views.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 6, sIncludes, sViewsWithIds));
    }
    private BjyShowLayoutItemUserBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The array slots must match the numbers in sViewsWithIds and the generated tags. Slot 1
        // is the avatar and slot 2 the name, even though they are passed out of slot order.
        super(bindingComponent, root, 0
            , (AppCompatImageView) bindings[3]
            , (TextView) bindings[4]
            , (RoundImageView) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[5]
            );
        this.mboundView0 = (RelativeLayout) bindings[0];
        // Clears the tags that mapBindings used to locate these views, so they no longer carry
        // binding markers.
        this.mboundView0.setTag(null);
        this.userAvatarIv.setTag(null);
        this.userNameTv.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces any earlier bits with the invalidate-all bit. Because it falls under
                // the 0x3 mask, the next executeBindings rewrites every bound view.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any nonzero bit, including the initial -1, means views are out of date.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Only BR.user is a known variable. Any other ID returns false, and the value is ignored.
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
        // The field is written before the flag, so a binding pass that sees the 0x1 bit also sees
        // the new user.
        this.mUser = User;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        // notifyPropertyChanged informs listeners of the getUser property, and requestRebind
        // schedules executeBindings to refresh the views.
        notifyPropertyChanged(BR.user);
        super.requestRebind();
    }

    @Override
    protected boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing observable is registered, so no field change ever triggers a rebind.
        return false;
    }

    @Override
    protected void executeBindings() {
        long dirtyFlags = 0;
        // Copying and clearing the flags under the lock means a setUser arriving during this pass
        // sets fresh bits and triggers a later pass, rather than being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        String userEncodePhoneNumber = null;
        String userAvatar = null;
        IUserModel user = mUser;
        boolean userAvatarStartsWithSlashes = false;
        String userName = null;
        String httpsUserAvatar = null;
        String avatarUrl = null;

        // Mask 0x3 covers both a user change and a full invalidation. A null user leaves userName
        // and userAvatar null, so the avatar URL comes out null.
        if ((dirtyFlags & 0x3L) != 0) {
                if (user != null) {
                    // read user.name
                    userName = user.getName();
                    // read user.avatar
                    userAvatar = user.getAvatar();
                }

                // read UtilsKt.getEncodePhoneNumber(user.name)
                userEncodePhoneNumber = UtilsKt.getEncodePhoneNumber(userName);

                if (userAvatar != null) {
                    // read user.avatar.startsWith("//")
                    userAvatarStartsWithSlashes = userAvatar.startsWith("//");
                }
            if((dirtyFlags & 0x3L) != 0) {
                if(userAvatarStartsWithSlashes) {
                        dirtyFlags |= 0x8L;
                }
                else {
                        dirtyFlags |= 0x4L;
                }
            }
        }
        if ((dirtyFlags & 0x8L) != 0) {
                    // read ("https:") + (user.avatar)
                    httpsUserAvatar = ("https:") + (userAvatar);
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // protocol-relative avatar URLs get the https scheme
            avatarUrl = userAvatarStartsWithSlashes ? httpsUserAvatar : userAvatar;
        }
        if ((dirtyFlags & 0x3L) != 0) {
            // Avatar and name are written together, only when one of the user or invalidate bits
            // was set.
            DatabindingUtils.loadImg(this.userAvatarIv, avatarUrl);
            TextViewBindingAdapter.setText(this.userNameTv, userEncodePhoneNumber);
        }
    }
}
