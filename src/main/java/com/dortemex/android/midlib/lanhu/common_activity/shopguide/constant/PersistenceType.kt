/*
 * Pairs the save, submit and complete kinds with codes 0 to 2.
 */
package com.dortemex.android.midlib.lanhu.common_activity.shopguide.constant

enum class PersistenceType constructor(val type: Int) {
    SAVE(0),
    SUBMIT(1),
    COMPLETE(2)
}
