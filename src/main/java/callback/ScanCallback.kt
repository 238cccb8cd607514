package callback

/**
 * Result of one scan session: the code read (with its type and every code read), a failure with
 * its code and message, or the user's cancel.
 */
interface ScanCallback {
    fun onSuccess(code: String, codeType: String, allCodes: List<String>)

    fun onFailure(errorCode: Int, errorMessage: String)

    fun onCancelled()
}
