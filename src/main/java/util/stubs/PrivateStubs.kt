package util.stubs

// Placeholders that always throw when called.
private fun unsupportedCall(arg: Any?): Unit = throw UnsupportedOperationException("This function can only be used privately")
/**
 * Same as unsupportedCall: the argument is ignored and every call throws.
 */
private fun unsupportedCallAlt(arg: Any?): Unit = throw UnsupportedOperationException("This function can only be used privately")
