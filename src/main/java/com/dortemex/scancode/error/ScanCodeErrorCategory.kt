/*
 * Three categories of scan failure, each with a display description.
 */
package com.dortemex.scancode.error

/**
 * 扫码失败类型枚举
 * 定义不同的失败处理策略
 */
enum class ScanCodeErrorCategory(val description: String) {
    NORMAL_FAILURE("正常失败"),
    RETRYABLE_ERROR("可重试错误"),
    FATAL_ERROR("致命错误");
}
