/*
 * Predicate that keeps only users whose type is Teacher.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livebase.context.LPConstants
import com.baijiayun.livebase.models.imodels.IUserModel

class TeacherUserFilter : (IUserModel) -> Boolean {

    override fun invoke(it: IUserModel) = it.type == LPConstants.LPUserType.Teacher
}
