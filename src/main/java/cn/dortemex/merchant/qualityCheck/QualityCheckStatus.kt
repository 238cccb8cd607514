package cn.dortemex.merchant.qualityCheck

/**
 * Declaration order fixes each constant's ordinal, so reordering changes ordinal values.
 */
enum class QualityCheckStatus {
    NORMAL,//正常
    NEED_PHOTO,//需拍照
    NEED_REWORK//需返工
}
