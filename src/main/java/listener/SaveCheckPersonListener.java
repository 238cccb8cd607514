package listener;

/**
 * Called when a quality inspector may be saved, after any reminders were confirmed.
 */
public interface SaveCheckPersonListener {
    void doSaveCheckPerson();
}
