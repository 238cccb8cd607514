package com.dortemex.scancode.config

/**
 * The default priority of each code type, keyed by the type's name as the engine's sorting reads
 * it: every type counts the same until a caller sets its own priorities.
 */
fun getDefaultCodeTypePriorities(): Map<String, Float> =
    ScanCodeType.values().associate { it.name to 1f }
