/*
 * Pairs a narration string with a used flag; both are set only through the constructors and
 * setters.
 */
package app.narration;

public class NarrationInfo {

    private String narration;
    /**
     * Starts false with either constructor, so a new entry counts as unused.
     */
    private boolean used;

    public NarrationInfo() {

    }

    public NarrationInfo(String narration) {
        this.narration = narration;
    }

    public String getNarration() {
        return narration;
    }

    public boolean isUsed() {
        return used;
    }

    public void setNarration(String narration) {
        this.narration = narration;
    }

    public void setUsed(boolean used) {
        this.used = used;
    }
}
