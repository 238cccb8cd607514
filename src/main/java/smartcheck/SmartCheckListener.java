package smartcheck;

/**
 * Outcome of the smart check of a shop photo.
 */
public interface SmartCheckListener {
    /**
     * @param result          whether the check request succeeded
     * @param isReTake        whether the user chose to take the photo again
     * @param isBelowStandard whether the photo was kept although it failed the check
     * @param resultString    the checked photo's url or the server's data
     */
    void smartResult(boolean result, boolean isReTake, boolean isBelowStandard, String resultString);
}
