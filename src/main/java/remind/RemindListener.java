package remind;

/**
 * Called when one reminder page was answered, with the index of that page.
 */
public interface RemindListener {
    void doNextRemind(int remindCount);
}
