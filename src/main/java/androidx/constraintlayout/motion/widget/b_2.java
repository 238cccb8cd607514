/*
 * Contract for objects whose named float attributes can be listed, read and written.
 */
package androidx.constraintlayout.motion.widget;

public interface b_2 {
    String[] getListOfAttributes();
    void set(String attribute, float value);
    float get(String attribute);
}
