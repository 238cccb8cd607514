package faqsupport;

import java.util.List;

/**
 * Image list and current index shared between the FAQ detail page and its full-screen preview.
 * The detail page sets both before opening the preview; the preview pages through them.
 */
public class PreviewImages {
    public static List<String> urls;
    public static int index;
}
