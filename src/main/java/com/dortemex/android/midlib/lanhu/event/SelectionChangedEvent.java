package com.dortemex.android.midlib.lanhu.event;

/**
 * 列表中选中项变化的事件（EventBus）：选中状态在各行的数据上，收到后重新读取
 */
public class SelectionChangedEvent {
}
