/*
 * Declares a static applyAvatar entry point that takes an avatar target and a Drawable.
 */
package quanotor;

import android.graphics.drawable.Drawable;

import com.hyphenate.easeui.modules.interfaces.IAvatarSet;

public final class AvatarBindings {
    public static void applyAvatar(IAvatarSet avatarSet, Drawable avatarDrawable) {


    }

}
