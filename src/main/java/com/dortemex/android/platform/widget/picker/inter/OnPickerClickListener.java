package com.dortemex.android.platform.widget.picker.inter;

/**
 * 地区选择器的回调，level 从 1 开始（省、市、区、街道）。
 */
public interface OnPickerClickListener {

    /** 点了第 level 级列表里的第 index 项 */
    void onPickerItemClick(int level, int index);

    /** 点了第 level 级的标签页 */
    void onPickerLabelClick(int level);

    /** 确认选择，level 为已选到的层级 */
    void onPickerConfirmClick(int level);
}
