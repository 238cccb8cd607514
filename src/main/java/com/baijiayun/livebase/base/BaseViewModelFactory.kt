/*
 * Builds ViewModels that need constructor arguments by returning whatever the creator yields.
 */
package com.baijiayun.livebase.base

import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import bg.ClickCallback

/**
 * 带参数使用：
 *
 * val viewModel = this.getViewModel {
 *    AnyViewModel(...)
 * }
 */
class BaseViewModelFactory<T>(val creator: ClickCallback<out T>) : ViewModelProvider.Factory {
    override fun <T : ViewModel> create(modelClass: Class<T>): T {
        // This cast is unchecked, so the creator must produce the requested class.
        return creator.invoke() as T
    }
}
