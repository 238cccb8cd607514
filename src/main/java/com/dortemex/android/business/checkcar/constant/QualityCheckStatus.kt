package com.dortemex.android.business.checkcar.constant

/**
 * 质检状态 0：正常，1：质检需要照片，2 质检返工
 */
enum class QualityCheckStatus {
    /**
     * Declaration order matches the codes 0, 1 and 2 listed above.
     */
    NORMAL,//正常
    NEED_PHOTO,//质检需要照片
    NEED_REWORK
}
