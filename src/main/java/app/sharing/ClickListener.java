/*
 * Single callback with no arguments, fired when a click occurs.
 */
package app.sharing;

public interface ClickListener {
    void onClick();
}
