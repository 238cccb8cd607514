/*
 * A factory function returning a fresh ErrorFragmentModel on each call.
 */
package com.baijiayun.liveuibase.base

import com.baijiayun.liveuibase.error.ErrorFragmentModel

object CreateErrorFragmentModel : () -> ErrorFragmentModel {

    override fun invoke(): ErrorFragmentModel {
        return ErrorFragmentModel()
    }
}
