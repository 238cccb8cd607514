/*
 * Extends l with create, start, resume, pause, stop and destroy callbacks taking m.
 */
package androidx.lifecycle;

interface f extends l {
    void onStart(m holder);

    void onResume(m holder);

    void onPause(m holder);

    void onStop(m holder);

    void onDestroy(m holder);

    void onCreate(m holder);
}
