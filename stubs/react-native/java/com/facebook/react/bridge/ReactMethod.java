// Stand-in for React Native (com.facebook.react:react-android). React Native is a whole host program (JS
// engine and about 200 native libraries) that is not part of this build; these are the members the app's
// native modules and view managers use, so they compile. With no JS engine nothing calls them from a page.
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/** Marks a native module's method that JS may call. */
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
