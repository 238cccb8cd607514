/*
 * Exposes a function object that maps each user model to its userId string.
 */
package com.baijiayun.liveshow.ui

import com.baijiayun.livebase.models.imodels.IUserModel

internal object AfterNavigateToMainUserIdFunction : Function1<IUserModel, String> {
    override fun invoke(user: IUserModel): String {
        return user.userId
    }
}
