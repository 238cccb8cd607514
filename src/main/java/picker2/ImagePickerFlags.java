/*
 * Single process-wide switch, false by default, read and written directly.
 */
package picker2;

public class ImagePickerFlags {
    public static boolean enabled =  false;
}
