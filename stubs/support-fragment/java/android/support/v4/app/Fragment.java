/*
 * Stand-in: the support library's Fragment, which the route-table compiler (arouter-compiler 1.5.2) looks up by
 * name. The app uses AndroidX, and no jetifier runs here to rewrite that name, so this class only lets the
 * compiler find it.
 */
package android.support.v4.app;

public class Fragment extends androidx.fragment.app.Fragment {
}
