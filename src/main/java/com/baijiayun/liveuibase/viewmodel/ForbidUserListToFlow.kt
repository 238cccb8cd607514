/*
 * Turns a list of forbidden users into an RxJava Observable that emits each user in list order and
 * then completes; an empty list completes at once without emitting.
 */
package com.baijiayun.liveuibase.viewmodel

import com.baijiayun.livecore.models.LPForbidUserModel
import io.reactivex.Observable
import io.reactivex.ObservableSource

class ForbidUserListToFlow : (List<LPForbidUserModel>) -> ObservableSource<out LPForbidUserModel> {

    override fun invoke(it: List<LPForbidUserModel>): ObservableSource<out LPForbidUserModel> = Observable.fromIterable(it)
}
