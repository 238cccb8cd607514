/*
 * Empty public class that declares nothing beyond its name.
 */
package androidx.databinding.a;

public class z {
}
