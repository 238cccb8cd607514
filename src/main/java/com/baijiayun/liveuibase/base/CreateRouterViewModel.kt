/*
 * A factory function returning a new RouterViewModel on each invocation.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.viewmodel.RouterViewModel

object CreateRouterViewModel : () -> RouterViewModel {

    override fun invoke(): RouterViewModel {
        return RouterViewModel()
    }
}
