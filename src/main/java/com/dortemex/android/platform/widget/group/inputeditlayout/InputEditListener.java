package com.dortemex.android.platform.widget.group.inputeditlayout;

/**
 * 与 {@link EditChangedListener} 相同的回调，旧页面用这个名字。
 */
public abstract class InputEditListener extends EditChangedListener {
}
