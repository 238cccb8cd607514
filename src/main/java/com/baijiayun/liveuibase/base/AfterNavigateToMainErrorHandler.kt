package com.baijiayun.liveuibase.base

/**
 * Error callback that drops every throwable without logging or rethrowing it.
 */
object AfterNavigateToMainErrorHandler : (Throwable) -> Unit {

    override fun invoke(throwable: Throwable) {
        // errors are intentionally ignored
    }
}
